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

    public void play(String path) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetManager assetMg = mContext.getApplicationContext().getAssets();
            AssetFileDescriptor fileDescriptor = assetMg
                    .openFd(path);
            mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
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
        }
    }

    public void stop() {
        try {
            if (mMediaPlayer.isPlaying()) {
                mPosition = 0;
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public void setISimpleMediaPlay(ISimpleMediaPlay imp) {
        mISimpleMediaPlay = imp;
    }

    public interface ISimpleMediaPlay {
        void onCompletion();
    }

}
