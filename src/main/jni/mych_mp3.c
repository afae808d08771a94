/*
 * mych_mp3: the MP3 decoder behind AudioPlayer's initLameDecode, deinitLameDecode and
 * decodeSample2, over libmpg123 in feed mode. Output is 16-bit stereo PCM, as the track plays it.
 */
#include <jni.h>
#include <string.h>
#include <mpg123.h>

static mpg123_handle *mHandle = NULL;

JNIEXPORT jint JNICALL
Java_com_ralveria_cloudgameclient_decoder_AudioPlayer_initLameDecode(JNIEnv *env, jobject thiz)
{
	int err = MPG123_OK;
	const long *rates = NULL;
	size_t count = 0;
	size_t i;

	if (mHandle != NULL) {
		mpg123_delete(mHandle);
		mHandle = NULL;
	}
	mpg123_init();
	mHandle = mpg123_new(NULL, &err);
	if (mHandle == NULL) {
		return -1;
	}
	mpg123_param(mHandle, MPG123_FLAGS, MPG123_FORCE_STEREO | MPG123_QUIET, 0);
	mpg123_format_none(mHandle);
	mpg123_rates(&rates, &count);
	for (i = 0; i < count; i++) {
		mpg123_format(mHandle, rates[i], MPG123_STEREO, MPG123_ENC_SIGNED_16);
	}
	if (mpg123_open_feed(mHandle) != MPG123_OK) {
		mpg123_delete(mHandle);
		mHandle = NULL;
		return -1;
	}
	return 0;
}

JNIEXPORT void JNICALL
Java_com_ralveria_cloudgameclient_decoder_AudioPlayer_deinitLameDecode(JNIEnv *env, jobject thiz)
{
	if (mHandle != NULL) {
		mpg123_close(mHandle);
		mpg123_delete(mHandle);
		mHandle = NULL;
	}
}

/*
 * Feeds size bytes from offset of the direct input buffer and returns the PCM bytes written to
 * the direct output buffer (0 while mpg123 needs more data, -1 on error).
 */
JNIEXPORT jint JNICALL
Java_com_ralveria_cloudgameclient_decoder_AudioPlayer_decodeSample2(JNIEnv *env, jobject thiz,
		jobject inputData, jint offset, jint size, jobject outputData, jint outputSize)
{
	unsigned char *in = (*env)->GetDirectBufferAddress(env, inputData);
	unsigned char *out = (*env)->GetDirectBufferAddress(env, outputData);
	size_t total = 0;
	size_t done = 0;
	int ret;

	if (mHandle == NULL || in == NULL || out == NULL) {
		return -1;
	}
	ret = mpg123_decode(mHandle, in + offset, size, out, outputSize, &done);
	total += done;
	// Drains every frame the fed bytes complete, until mpg123 asks for more or the output is full.
	while ((ret == MPG123_OK || ret == MPG123_NEW_FORMAT) && total < (size_t) outputSize) {
		ret = mpg123_decode(mHandle, NULL, 0, out + total, outputSize - total, &done);
		total += done;
	}
	if (ret == MPG123_ERR) {
		return -1;
	}
	return (jint) total;
}
