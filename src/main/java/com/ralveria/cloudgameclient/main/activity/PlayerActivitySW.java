/*
 * Decodes the game stream in software and shows it on a custom surface view. onVideoFrameReceived
 * copies each frame into a direct buffer and puts it on a queue that holds at most two buffers. A
 * thread started by startVideoDecode takes buffers one at a time, feeds them to H264Decoder,
 * pushes ready frames to the view and calls sendAck. The decoder is destroyed by either the decode
 * thread as it exits or onDestroy's delayed task. mDecoderLock and the null check let only the
 * first of them destroy it.
 */
package com.ralveria.cloudgameclient.main.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;

import com.ralveria.cloudgameclient.player.AbstractGamePlayer;
import com.ralveria.cloudgameclient.view.voSurfaceView;
import com.ralveria.dangbei.littletriangle.R;
import com.calmetia.media.H264Decoder;
import com.tencent.bugly.crashreport.CrashReport;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;

@SuppressLint("NewApi")
public class PlayerActivitySW extends AbstractGamePlayer {

    private static final String TAG = "PlayerActivitySW";

    /**
     * This is the queue capacity. Once two frames wait, queue.put blocks the receiving thread
     * until the decode thread takes one.
     */
    private static final int BUFFER_NUM = 2;

    private voSurfaceView mPlaybackView;

    private SurfaceHolder mPlaybackHolder = null;

    private H264Decoder mDecoder2;

    private Thread mVideoDecodeThread;

    // Guards mDecoder2: the decode thread and onDestroy's delayed teardown both destroy it.
    private final Object mDecoderLock = new Object();

    ArrayBlockingQueue<ByteBuffer> queue = new ArrayBlockingQueue<ByteBuffer>(BUFFER_NUM);


    private SurfaceHolder.Callback m_cbSurfaceHolder = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Log.d(TAG, "surfaceCreated======");

            // The view is handed to the decoder on every surface creation, including after a
            // recreated surface.
            mDecoder2.setViewInternal(mPlaybackView);

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        try {
            CrashReport.setUserSceneTag(this, 3);
        }catch (Exception e)
        {

        }

        setContentView(R.layout.player_sw);

        mPlaybackView = findViewById(R.id.glSurfaceRendererView);
        mPlaybackHolder = mPlaybackView.getHolder();
        mPlaybackHolder.addCallback(m_cbSurfaceHolder);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // setSecure exists only from API 17, so older devices skip it.
            mPlaybackView.setSecure(true);
        }

        mDecoder2 = new H264Decoder(0);

        // This runs the activity's own run method, inherited from AbstractGamePlayer, on a new
        // thread.
        new Thread(this).start();
    }

    protected void onDestroy(){

        // Setting doStop makes the decode loop exit at its next check.
        doStop = true;
        // wakes the decode thread if it waits on an empty queue
        if (mVideoDecodeThread != null) {
            mVideoDecodeThread.interrupt();
        }
        // The native teardown runs on mHandler one second later and only if the decode thread has
        // not already destroyed the decoder.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (mDecoderLock) {
                        if(mDecoder2 != null) {
                            mDecoder2.nativeDestroy();
                            mDecoder2 = null;
                            Log.d(TAG, "onDestroy nativeDestroy-----");
                        }
                    }
                } catch (Exception e) {
                }
            }
        },1000L);

        super.onDestroy();
    }

    protected void startVideoDecode() {

        mVideoDecodeThread = new Thread(new VideoDecodeRunnble());
        mVideoDecodeThread.start();
    }

    class VideoDecodeRunnble implements Runnable {

        @Override
        public void run() {

            while(!doStop) {

                ByteBuffer buf = null;
                try {
                    // take blocks until a frame is queued. An interrupt, as sent from onDestroy,
                    // ends the loop.
                    buf = queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

                synchronized (mDecoderLock) {
                    // onDestroy's teardown has already destroyed it
                    if (mDecoder2 == null) {
                        break;
                    }
                    // The length passed is buf.capacity(), which equals the frame length because
                    // the buffer was allocated to exactly that size. The timestamp is wall-clock
                    // milliseconds.
                    mDecoder2.consumeNalUnitsFromDirectBuffer(buf, buf.capacity(),
                            System.currentTimeMillis());
                    // The start animation is hidden and the view updated only when this input
                    // completed a frame.
                    if (mDecoder2.isFrameReady()) {
                        hideStartAni();
                        mDecoder2.nativeViewUpdate();
                    }else{
                        System.out.println("frame not ready");
                    }
                }

                // The ack is sent after each buffer is processed, whether or not a frame was
                // ready.
                sendAck();
            }

            // This is reached on doStop, an interrupt, or finding the decoder already gone.
            synchronized (mDecoderLock) {
                if (mDecoder2 != null) {
                    mDecoder2.nativeDestroy();
                    mDecoder2 = null;
                }
            }
            Log.d(TAG, "VideoDecodeRunnble nativeDestroy-----");

        }
    }


    protected void onVideoFrameReceived(byte[] data, int offset, int remaining){

        // The frame is copied out of the caller's array into a direct buffer of exactly the given
        // length.
        ByteBuffer buf = ByteBuffer.allocateDirect(remaining);
        buf.put(data, offset, remaining);

        try {
            // If interrupted while blocked on a full queue, this frame is dropped.
            queue.put(buf);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
