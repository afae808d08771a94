/*
 * mych_faad: the AAC decoder behind AudioPlayer's initFaadDecode, deinitFaadDecode and
 * decodeAacSample, over libfaad2. Packets are ADTS frames or raw AAC-LC frames of the sample rate
 * and channels given at init. Output is 16-bit stereo PCM, as the track plays it.
 */
#include <jni.h>
#include <string.h>
#include <neaacdec.h>

static NeAACDecHandle mHandle = NULL;
static int mInited = 0;
static unsigned long mSampleRate = 48000;
static unsigned char mChannels = 2;

static const unsigned long mRates[] = { 96000, 88200, 64000, 48000, 44100, 32000, 24000,
		22050, 16000, 12000, 11025, 8000, 7350 };

JNIEXPORT jint JNICALL
Java_com_ralveria_cloudgameclient_decoder_AudioPlayer_initFaadDecode(JNIEnv *env, jobject thiz,
		jint nSampleRate, jint nChannels)
{
	NeAACDecConfigurationPtr config;

	if (mHandle != NULL) {
		NeAACDecClose(mHandle);
	}
	mHandle = NeAACDecOpen();
	if (mHandle == NULL) {
		return -1;
	}
	config = NeAACDecGetCurrentConfiguration(mHandle);
	config->defObjectType = LC;
	config->defSampleRate = nSampleRate;
	config->outputFormat = FAAD_FMT_16BIT;
	config->downMatrix = 1;
	NeAACDecSetConfiguration(mHandle, config);
	mSampleRate = nSampleRate;
	mChannels = nChannels;
	mInited = 0;
	return 0;
}

JNIEXPORT void JNICALL
Java_com_ralveria_cloudgameclient_decoder_AudioPlayer_deinitFaadDecode(JNIEnv *env, jobject thiz)
{
	if (mHandle != NULL) {
		NeAACDecClose(mHandle);
		mHandle = NULL;
	}
	mInited = 0;
}

/*
 * The first packet sets the stream up: from its ADTS header, or else from an AAC-LC config
 * built from the sample rate and channels given at init.
 */
static int initStream(unsigned char *in, unsigned long size)
{
	unsigned long rate = 0;
	unsigned char channels = 0;
	unsigned char asc[2];
	int index = 3;
	int i;

	if (size >= 2 && in[0] == 0xFF && (in[1] & 0xF6) == 0xF0) {
		return NeAACDecInit(mHandle, in, size, &rate, &channels) < 0 ? -1 : 0;
	}
	for (i = 0; i < 13; i++) {
		if (mRates[i] == mSampleRate) {
			index = i;
		}
	}
	// AudioSpecificConfig: object type 2 (LC), rate index, channel configuration.
	asc[0] = (2 << 3) | (index >> 1);
	asc[1] = ((index & 1) << 7) | (mChannels << 3);
	return NeAACDecInit2(mHandle, asc, 2, &rate, &channels) < 0 ? -1 : 0;
}

/*
 * Decodes every frame in the packet and returns the PCM bytes written to the direct output
 * buffer, -1 on error.
 */
JNIEXPORT jint JNICALL
Java_com_ralveria_cloudgameclient_decoder_AudioPlayer_decodeAacSample(JNIEnv *env, jobject thiz,
		jobject inputData, jint offset, jint size, jobject outputData, jint outputSize)
{
	unsigned char *in = (*env)->GetDirectBufferAddress(env, inputData);
	unsigned char *out = (*env)->GetDirectBufferAddress(env, outputData);
	unsigned long used = 0;
	jint total = 0;

	if (mHandle == NULL || in == NULL || out == NULL) {
		return -1;
	}
	in += offset;
	if (!mInited) {
		if (initStream(in, size) < 0) {
			return -1;
		}
		mInited = 1;
	}
	while (used < (unsigned long) size) {
		NeAACDecFrameInfo info;
		short *pcm = NeAACDecDecode(mHandle, &info, in + used, size - used);
		if (info.error != 0 || info.bytesconsumed == 0) {
			return total > 0 ? total : -1;
		}
		used += info.bytesconsumed;
		if (pcm == NULL || info.samples == 0) {
			continue;
		}
		if (info.channels == 1) {
			// Mono is doubled onto both channels of the stereo track.
			unsigned long i;
			short *dst = (short *) (out + total);
			if (total + (jint) info.samples * 4 > outputSize) {
				break;
			}
			for (i = 0; i < info.samples; i++) {
				dst[2 * i] = pcm[i];
				dst[2 * i + 1] = pcm[i];
			}
			total += info.samples * 4;
		} else {
			if (total + (jint) info.samples * 2 > outputSize) {
				break;
			}
			memcpy(out + total, pcm, info.samples * 2);
			total += info.samples * 2;
		}
	}
	return total;
}
