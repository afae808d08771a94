/*
 * Shows a game stream through a hardware video decoder drawing onto a SurfaceView. onCreate loads
 * the layout, makes the decoder and registers surface callbacks. The first surfaceCreated starts
 * the session through start(), and each incoming frame is then decoded and answered with sendAck.
 * The callback and the frame handler share mFirstFrame: while it is true, the next frame starts
 * the decoder and configures it on the current surface before decoding.
 */
package com.ralveria.cloudgameclient.main.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralveria.cloudgameclient.decoder.VideoDecoder;
import com.ralveria.cloudgameclient.player.AbstractGamePlayer;
import com.ralveria.dangbei.littletriangle.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.nio.ByteBuffer;

public class PlayerActivity extends AbstractGamePlayer {
    private static final String TAG = "PlayerActivity";
    private SurfaceView mPlaybackView;
    VideoDecoder mDecoder = null;
    boolean mFirstFrame = true;
    // The session starts with the first surface only.
    boolean mStarted = false;

    // Returns the index of the first 00 00 00 01 start code, or -1 if none is found.
    int findSyncCode(byte[] data, int start, int end) {

        // The end index is exclusive, since the last byte read is start+3. With start 0 and end 8,
        // positions 0 to 4 are tested, and position 4 reads bytes 4 to 7.
        while(start <= end-4) {
            if(data[start] == 0x0 && data[start+1] == 0x0 && data[start+2] == 0x0 && data[start+3] == 0x1)
                return start;
            start++;
        }

        return -1;
    }

    protected void startVideoDecode() {

    }

    /**
     * Every frame ends in sendAck, whether it decodes or fails.
     */
    protected void onVideoFrameReceived(byte[] data, int offset, int remaining) {

        try {
            if (mFirstFrame) {

                // The decoder is set up against the surface current at this frame, at the fixed
                // output size.
                mDecoder.start();
                mDecoder.configure(mPlaybackView.getHolder().getSurface(), OUTPUT_WIDTH, OUTPUT_HEIGHT,
                        ByteBuffer.wrap(new byte[]{}), ByteBuffer.wrap(new byte[]{}));

                hideStartAni();

                mFirstFrame = false;

                // The first frame after setup passes 2 as the last argument, and later frames pass
                // 1.
                mDecoder.decodeSample(data, offset, remaining, 2);

                sendAck();

            } else {
                mDecoder.decodeSample(data, offset, remaining, 1);
                sendAck();
            }

        }catch (Exception e)
        {
            // the frame is still acked, so the stream goes on (as while the surface is away)
            Log.e(TAG, "decode failed", e);
            sendAck();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.player);

        try {
            // Any exception from the crash reporter is swallowed, so it cannot stop the activity
            // from opening.
            CrashReport.setUserSceneTag(this, 2);
        }catch (Exception e)
        {

        }

        mPlaybackView = findViewById(R.id.PlaybackView);

        mDecoder = new VideoDecoder();

        mPlaybackView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "enter surfaceCreated");
                // Painting the surface black leaves a blank screen until decoded frames arrive.
                Canvas canvas = holder.lockCanvas();
                canvas.drawColor(Color.BLACK);
                holder.unlockCanvasAndPost(canvas);

                if (!mStarted) {
                    mStarted = true;
                    PlayerActivity.this.start();
                }
                // a recreated surface gets the decoder set up on it again at the next frame
                mFirstFrame = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // After this the decoder stays stopped until the next surfaceCreated sets
                // mFirstFrame and a new frame sets it up again.
                mDecoder.stop();
            }
        });

    }
}
