package com.ralveria.cloudgameclient.player;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;

import com.calmetia.media.H264Decoder;
import com.ralveria.cloudgameclient.view.voSurfaceView;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 游戏播放界面 used for playing games
 */
@SuppressLint("NewApi")
public class PlayerActivitySW extends AbstractGamePlayer {
	private static final String TAG = "PlayerActivitySW";
	// used for drawing images
	private voSurfaceView mPlaybackView;
	private SurfaceHolder mPlaybackHolder = null;
	// decoder
	private H264Decoder mDecoder2;
	private Thread mVideoDecodeThread;
	public Thread mFeedWorker = null;
	
	/**
	 * The queue holds at most 2 frames. When it is full, onVideoFrameReceived blocks the receiving
	 * thread until the decode thread takes one.
	 */
	private static final int BUFFER_NUM = 2;
	//data-buffer queue for video frames
	ArrayBlockingQueue<ByteBuffer> queue = new ArrayBlockingQueue<ByteBuffer>(
			BUFFER_NUM);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlaybackView = new voSurfaceView(this);
		setContentView(mPlaybackView);
		mPlaybackHolder = mPlaybackView.getHolder();
		mPlaybackHolder.addCallback(m_cbSurfaceHolder);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// setSecure needs API 17 or later. It keeps the video surface out of screenshots and
			// non-secure displays.
			mPlaybackView.setSecure(true);
		}
		mDecoder2 = new H264Decoder();
		
	}

	@Override
	protected void onDestroy() {
		doStop=true;
		// Wakes the decode loop if it waits on an empty queue, so it leaves.
		if (mVideoDecodeThread != null) {
			mVideoDecodeThread.interrupt();
		}
		// Native teardown is delayed by 1 second after doStop is set, giving the decode loop time
		// to leave before the decoder goes away.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try
				{
					// surfaceDestroyed may already have destroyed the decoder and cleared its
					// readiness, so the check avoids a second destroy.
					if(mDecoder2!=null && mDecoder2.getReady()){
						mDecoder2.nativeDestroy();
						mDecoder2=null;
						Log.d(TAG, "onDestroy nativeDestroy-----");
					}
				}
				catch(Exception e)
				{
					
				}
			}			

		}, 1000);

		super.onDestroy();
	}

	private SurfaceHolder.Callback m_cbSurfaceHolder = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder surfaceholder, int format,
				int w, int h) {

		}

		public void surfaceCreated(SurfaceHolder surfaceholder) {
			Log.d(TAG, "surfaceCreated======");
			{
				// Initialisation, readiness and feed-thread startup happen under the decoder lock,
				// so the decode loop never sees a half-initialised decoder.
				synchronized (mDecoder2) {
					mDecoder2.nativeInit(0);
					mDecoder2.setViewInternal(mPlaybackView);
					mDecoder2.setReady(true);
					// The feed worker starts at most once, even if the surface is recreated.
					if (mFeedWorker == null) {
						mFeedWorker = new Thread(PlayerActivitySW.this);
						mFeedWorker.start();
					}
				}
						
				synchronized (mAudioPlayer) {
					mAudioPlayer.setPlaying(true);
				}
			
			}

		}

		public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			{
				synchronized (mDecoder2) {
					// Readiness is cleared before destroy, under the same lock the decode loop
					// uses. The loop then skips decoding instead of touching a destroyed decoder.
					// The decoder object stays: it is the lock, and surfaceCreated inits it again.
					mDecoder2.setReady(false);	
					mDecoder2.nativeDestroy();
				}
				
				synchronized(mAudioPlayer){
					mAudioPlayer.setPlaying(false);
				}
			}
		}
	};

	@Override
	protected void startVideoDecode() {
		mVideoDecodeThread = new Thread(new VideoDecodeRunnble());
		mVideoDecodeThread.start();
	}
    
    @Override
    protected void onVideoFrameReceived(byte[] frameSample, int offset, int length){
    	
		// Copies the frame into a fresh direct buffer, because the decoder reads from a direct
		// buffer and the caller's array may be reused. The buffer's capacity equals length.
		ByteBuffer input = ByteBuffer.allocateDirect(length);
		input.put(frameSample, offset, length);
		try {
				queue.put(input);
		} catch (InterruptedException e) {
				e.printStackTrace();
		}		
    	
    }

	class VideoDecodeRunnble implements Runnable {

        public void run() {		
		// The loop exits when doStop is set or when take() is interrupted. A blocked take() only
		// returns once a frame or an interrupt arrives.
		while(!doStop){
				ByteBuffer input;
				try {
					input = queue.take();
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
				//decode frame
				
				synchronized(mDecoder2){
				
				if (mDecoder2.getReady()) {

					// Passes capacity as the data length. This holds because each queued buffer is
					// allocated at exactly the frame length.
					mDecoder2.consumeNalUnitsFromDirectBuffer(input,
							input.capacity(),System.currentTimeMillis());

					if (mDecoder2.isFrameReady()) {					
						
						hideStartAni();
						mDecoder2.nativeViewUpdate();
						
					} else {
						System.out.println("frame not ready");
					}
				}				
				}

				// An ack is sent for every dequeued frame, even one that was skipped because the
				// decoder was not ready.
				sendAck();
				
				calFPS();
				
		}
		Log.d(TAG, "VideoDecodeRunnble nativeDestroy-----");		  		
		}
	}




}
