package com.ralveria.cloudgameclient.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.ralveria.module.utils.LogHelper;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Hardware H.264 decoding through MediaCodec, rendering each decoded frame to the surface.
 */
public class VideoDecoder implements VideoCodec {
	private String TAG = "xlh*VideoDecoder";
	// Wait at most 10 ms for a free input buffer.
	private static final long TIMEOUT_US = 10000;

	private MediaCodec mCodec = null;
	private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

	/**
	 * Creates the decoder; configure() starts it.
	 */
	public void start() throws IOException {
		// Must run before configure, which uses the codec made here.
		mCodec = MediaCodec.createDecoderByType(VIDEO_FORMAT);
	}

	/**
	 * Empty sps and pps leave the parameter sets to the stream itself.
	 */
	public void configure(Surface surface, int width, int height, ByteBuffer sps, ByteBuffer pps) {
		MediaFormat format = MediaFormat.createVideoFormat(VIDEO_FORMAT, width, height);
		// csd-1 is set whenever sps is non-empty, so pps must then hold the matching parameter
		// set.
		if (sps.remaining() > 0) {
			format.setByteBuffer("csd-0", sps);
			format.setByteBuffer("csd-1", pps);
		}
		mCodec.configure(format, surface, null, 0);
		mCodec.start();
		LogHelper.debugLog(TAG, "configure " + width + "x" + height);
	}

	/**
	 * Queues one frame with the given MediaCodec buffer flags (2 codec config, 1 key frame), then
	 * renders every output frame that is ready.
	 */
	public void decodeSample(byte[] data, int offset, int length, int flag) {
		int inIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
		if (inIndex >= 0) {
			ByteBuffer input = mCodec.getInputBuffer(inIndex);
			input.clear();
			// length must fit the input buffer's capacity, or put throws.
			input.put(data, offset, length);
			// Presentation time in microseconds, taken from the clock at queueing.
			mCodec.queueInputBuffer(inIndex, 0, length, System.nanoTime() / 1000, flag);
		} else {
			LogHelper.debugLog(TAG, "no input buffer, frame dropped");
		}

		// Zero timeout: only output already finished is drained; INFO_TRY_AGAIN_LATER ends the
		// loop.
		int outIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
		while (outIndex >= 0 || outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED
				|| outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			if (outIndex >= 0) {
				// true renders the frame to the surface as it is released.
				mCodec.releaseOutputBuffer(outIndex, true);
			}
			outIndex = mCodec.dequeueOutputBuffer(mBufferInfo, 0);
		}
	}

	public void stop() {
		if (mCodec != null) {
			// After stop, start must run again before configure.
			mCodec.stop();
			mCodec.release();
			mCodec = null;
		}
	}
}
