/*
 * Plays a local video on a SurfaceView at launch, then hands off to MainActivity. onCreate sets
 * the layout and calls initPlay, which starts SimpleMediaPlay and registers a completion listener.
 * On completion the listener posts EXIT_STARTUP to mHandler, which starts MainActivity and
 * finishes this activity. A key press while the video is playing stops it and makes the same
 * handoff at once, and onPause stops playback.
 */
package com.ralveria.cloudgameclient.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.ralveria.BaseActivity;
import com.ralveria.dangbei.littletriangle.R;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.utils.LogHelper;

public class StartUpActivity extends BaseActivity {
    private String TAG = "xlh*HomeActivity";
    private static final int EXIT_STARTUP = 1;
    private SurfaceView mSurfaceView;
    private SimpleMediaPlay mSimpleMediaPlay;
    private String mVideoPath = "propaganda.mp4";

    /**
     * Completion arrives through a listener, so the handoff is posted here and run by the handler
     * on its looper thread instead of inside the callback.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "handleMessage what=" + msg.what);
            switch (msg.what) {
                case EXIT_STARTUP:
                    Intent in = new Intent();
                    // Uses the same explicit class-name intent as dispatchKeyEvent, so both exits
                    // lead to MainActivity.
                    in.setClassName(StartUpActivity.this, MainActivity.class.getName());
                    startActivity(in);
                    finish();
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        StaticFunction.getCrashHelper().setUserSceneTag(this.getBaseContext(), 100);

        initPlay();
    }

    private void initPlay() {
        Log.i(TAG, " start initPlay");
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mSimpleMediaPlay = new SimpleMediaPlay();
        mSimpleMediaPlay.initPlay(this, mSurfaceView, mVideoPath, false);
        mSimpleMediaPlay.setISimpleMediaPlay(new SimpleMediaPlay.ISimpleMediaPlay() {

            @Override
            public void onCompletion() {
                Log.i(TAG, " onCompletion EXIT_STARTUP.");
                // Only sends the message; the handler does the activity switch and finish.
                mHandler.sendEmptyMessage(EXIT_STARTUP);

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Any exception from stop is swallowed so that super.onPause is still reached, as the
        // framework requires.
        try {
            mSimpleMediaPlay.stop();
        } catch (Exception e) {
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ret starts true, so every ACTION_DOWN is consumed even when nothing is playing; only
        // other actions, such as ACTION_UP, reach the superclass.
        boolean ret = true;
        LogHelper.debugLog(TAG, "dispatchKeyEvent keyCode=" + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // A key down skips the video only while it plays; a key down while it is not playing
            // is still consumed and does nothing.
            if (mSimpleMediaPlay.isPlaying()){
                mSimpleMediaPlay.stop();
                Intent in = new Intent();
                in.setClassName(StartUpActivity.this, MainActivity.class.getName());
                startActivity(in);
                finish();
            }
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }
}
