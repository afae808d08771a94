/*
 * Stands in for com.calmetia.media.H264Decoder, the outside software H.264 decoder that the
 * PlayerActivitySW screens use: it decodes Annex-B frames with JCodec (org.jcodec:jcodec) and
 * draws each decoded frame, scaled to fit, on the view's surface.
 */
package com.calmetia.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralveria.module.utils.LogHelper;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.nio.ByteBuffer;
import java.util.List;

public class H264Decoder {
	private String TAG = "xlh*H264Decoder";

	private org.jcodec.codecs.h264.H264Decoder mDecoder = null;
	private SurfaceView mView = null;
	private boolean mReady = false;
	// Plane buffers sized from the last SPS seen, in whole macroblocks.
	private byte[][] mBuffer = null;
	private Picture mFrame = null;
	private Picture mRgb = null;
	private int[] mPixels = null;
	private Bitmap mBitmap = null;

	public H264Decoder() {
	}

	public H264Decoder(int flags) {
		nativeInit(flags);
	}

	public void nativeInit(int flags) {
		mDecoder = new org.jcodec.codecs.h264.H264Decoder();
		mBuffer = null;
		mFrame = null;
	}

	public void setViewInternal(SurfaceView view) {
		mView = view;
	}

	public void setReady(boolean ready) {
		mReady = ready;
	}

	public boolean getReady() {
		return mReady;
	}

	/**
	 * Decodes the access unit held in the first length bytes of the buffer. A frame that cannot
	 * be decoded (no SPS yet, a broken slice) leaves isFrameReady() false.
	 */
	public void consumeNalUnitsFromDirectBuffer(ByteBuffer buffer, int length, long timestamp) {
		mFrame = null;
		if (mDecoder == null) {
			return;
		}
		ByteBuffer data = buffer.duplicate();
		data.position(0);
		data.limit(length);
		try {
			List<ByteBuffer> sps = H264Utils.getRawSPS(data.duplicate());
			if (!sps.isEmpty()) {
				SeqParameterSet s = SeqParameterSet.read(sps.get(0));
				int size = ((s.picWidthInMbsMinus1 + 1) << 4) * (SeqParameterSet.getPicHeightInMbs(s) << 4);
				if (mBuffer == null || mBuffer[0].length != size) {
					mBuffer = new byte[3][size];
				}
			}
			if (mBuffer != null) {
				mFrame = mDecoder.decodeFrame(data, mBuffer);
			}
		} catch (RuntimeException e) {
			LogHelper.debugLog(TAG, "decode failed: " + e);
			mFrame = null;
		}
	}

	public boolean isFrameReady() {
		return mFrame != null;
	}

	/**
	 * Converts the last decoded frame to RGB and draws it over the whole surface.
	 */
	public void nativeViewUpdate() {
		if (mFrame == null || mView == null) {
			return;
		}
		int width = mFrame.getWidth();
		int height = mFrame.getHeight();
		if (mRgb == null || mRgb.getWidth() != width || mRgb.getHeight() != height) {
			mRgb = Picture.create(width, height, ColorSpace.RGB);
			mPixels = new int[width * height];
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		ColorUtil.getTransform(mFrame.getColor(), ColorSpace.RGB).transform(mFrame, mRgb);
		// JCodec keeps samples offset by -128.
		byte[] rgb = mRgb.getPlaneData(0);
		for (int i = 0; i < mPixels.length; i++) {
			mPixels[i] = 0xff000000 | ((rgb[3 * i] + 128) << 16) | ((rgb[3 * i + 1] + 128) << 8) | (rgb[3 * i + 2] + 128);
		}
		mBitmap.setPixels(mPixels, 0, width, 0, 0, width, height);

		SurfaceHolder holder = mView.getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas == null) {
			LogHelper.debugLog(TAG, "no surface to draw on");
			return;
		}
		Rect crop = new Rect(mFrame.getStartX(), mFrame.getStartY(), mFrame.getStartX() + mFrame.getCroppedWidth(),
				mFrame.getStartY() + mFrame.getCroppedHeight());
		canvas.drawBitmap(mBitmap, crop, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		holder.unlockCanvasAndPost(canvas);
	}

	public void nativeDestroy() {
		mDecoder = null;
		mView = null;
		mFrame = null;
	}
}
