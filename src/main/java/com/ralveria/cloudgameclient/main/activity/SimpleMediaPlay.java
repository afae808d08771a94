/*
 * Plays a video from the app's assets onto a SurfaceView, looping it if asked. initPlay only
 * registers a surface callback, and each time the surface is created, play runs on a new thread,
 * so playback starts when the surface exists and again after it returns. play and stop are
 * synchronized on the instance, so a stop cannot interleave with preparing, and stop leaves the
 * player null, which play and surfaceCreated both check. An optional ISimpleMediaPlay listener is
 * told when a clip ends or cannot be played.
 */
package com.ralveria.cloudgameclient.main.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SimpleMediaPlay {
    private Context mContext;
    private SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private int mPosition = 0;
    private String mVideoPath = "propaganda.mp4";
    private ISimpleMediaPlay mISimpleMediaPlay = null;
    private boolean mIsLoop = false;

    /**
     * Keeps the context, view, path and loop flag for later surface callbacks. No playback happens
     * here.
     */
    public void initPlay(Context context, SurfaceView sView, String path,
                         boolean isLoop) {
        mContext = context;
        mMediaPlayer = new MediaPlayer();
        mSurfaceView = sView;
        mVideoPath = path;
        mIsLoop = isLoop;
        mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // stop() released the player: a surface created again on resume plays on a new one
                    if (mMediaPlayer == null) {
                        mMediaPlayer = new MediaPlayer();
                    }
                    // prepare is synchronous, so playback is moved off the thread that delivers
                    // the surface callback.
                    new Thread() {
                        @Override
                        public void run() {
                            play(mVideoPath);
                        }
                    }.start();

                } catch (Exception e) {
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public synchronized void play(String path) {
        try {
            // a stop() that came first leaves nothing to play until the next surface
            if (mMediaPlayer == null) {
                return;
            }
            // reset returns a used player to its idle state so setDataSource can be called again
            // on a new surface.
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetManager assetMg = mContext.getApplicationContext().getAssets();
            AssetFileDescriptor fileDescriptor = assetMg
                    .openFd(path);
            // The start offset and length select the asset's bytes inside the package. The
            // descriptor is closed once the player has been given its data source.
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            // The surface is attached before prepare so frames are drawn into this view.
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // With looping on, start after completion plays again from the beginning. The
                    // listener is still notified at the end of every pass.
                    if (mIsLoop) {
                        mMediaPlayer.start();
                        mPosition = 0;
                    }
                    try {
                        if (null != mISimpleMediaPlay) {
                            mISimpleMediaPlay.onCompletion();
                        }
                    } catch (Exception e) {
                    }
                    Log.i("hqqtest:", " onCompletion in .");
                }
            });
            mMediaPlayer.start();
        } catch (Exception e) {
            // a clip that cannot play ends at once, so the caller goes on
            if (null != mISimpleMediaPlay) {
                mISimpleMediaPlay.onCompletion();
            }
        }
    }

    /**
     * Synchronized with play so a release cannot land in the middle of preparing. When the player
     * is already null, the exception is caught and the call does nothing.
     */
    public synchronized void stop() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mPosition = 0;
                mMediaPlayer.stop();
            }
            // The player is released even if it was not playing, and it is set to null so later
            // play calls return early until a new surface creates a new player.
            mMediaPlayer.release();
            mMediaPlayer = null;
        } catch (Exception e) {
        }
    }

    /**
     * Checks for null first, so this returns false after stop.
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void setISimpleMediaPlay(ISimpleMediaPlay imp) {
        mISimpleMediaPlay = imp;
    }

    /**
     * Called from the completion listener after each pass, and at once from play when a clip
     * cannot be set up or started.
     */
    public interface ISimpleMediaPlay {
        void onCompletion();
    }

}
