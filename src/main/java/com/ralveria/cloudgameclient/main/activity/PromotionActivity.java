/*
 * Offer page that shows a background image from the "url" extra, loops a bundled video, and has
 * one order button. It always ends by setting result code 2 with an "order" extra, 1 from the
 * button and 0 from back, which MainActivity reads to decide whether to order. Back is handled
 * here, and other keys go to mCurrentView, the only view given focus.
 */
package com.ralveria.cloudgameclient.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.ralveria.BaseActivity;
import com.ralveria.baseUi.IView;
import com.ralveria.baseUi.NetImageView;
import com.ralveria.dangbei.littletriangle.R;
import com.ralveria.module.baseFunction.InterfaceDefine;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.widget.CustomButton;

public class PromotionActivity extends BaseActivity {
	
	private String TAG = "PromotionActivity";

	private CustomButton mButtonStart;//立即开通按钮

	private NetImageView mProbackground;// 背景图控件
	private String mImageUrl;//背景图路径

    private IView mCurrentView;

	private SurfaceView mSurfaceView;
	private SimpleMediaPlay mSimpleMediaPlay;
	private String mVideoPath = "propaganda.mp4";

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion);

		mProbackground = (NetImageView) findViewById(R.id.probackground);
		mImageUrl =  getIntent().getStringExtra("url");
        Log.i(TAG, "mImageUrl ===" + mImageUrl);
		mProbackground.setSrc(mImageUrl, R.drawable.order_background);

		initView();
        StaticFunction.getCrashHelper().setUserSceneTag(getBaseContext(), 10);
	}

	private void initPlay() {
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		mSimpleMediaPlay = new SimpleMediaPlay();
		// The path names an asset that SimpleMediaPlay.play opens through AssetManager. true makes
		// the clip loop.
		mSimpleMediaPlay.initPlay(this, mSurfaceView, mVideoPath, true);
	}

	private void initView() {
		mButtonStart = (CustomButton) findViewById(R.id.view_content_btn_order);

		mButtonStart.setImageSource(new int[]{R.drawable.order_btn, R.drawable.order_btn, R.drawable.order_bt_select, R.drawable.order_bt_select});
		mButtonStart.setButtonText(getResources().getString(R.string.order_immediately));
		mButtonStart.setButtonTextSize(54);
		mButtonStart.setButtonClickListener(mClickProxy);

        mCurrentView = mButtonStart;
        // The button is the only focused view, so it gets every key that is not handled as back.
        mCurrentView.setMFocus(true);

		//初始化视频播放
		initPlay();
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
		// stop releases the player, and any exception is dropped so super.onPause still runs. A
		// surface created again later plays on a fresh player.
		try {
			mSimpleMediaPlay.stop();
		} catch (Exception e) {
		}
		super.onPause();
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        LogHelper.debugLog(TAG, "dispatchKeyEvent keyCode=" + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = KeyCode.getKeyCode(event);
            switch (keyCode) {
                // 返回键
                case KeyCode.BACK:
                    // The video is stopped before finish, then order 0 tells MainActivity not to
                    // buy.
                    mSimpleMediaPlay.stop();
                    Intent in = new Intent();
                    in.putExtra("order", 0);
                    setResult(2, in);
                    finish();
                    return true;
                default:
                    break;
            }
        }
        // Key-up events and every key except back reach the button first, and reach the base class
        // only if the button does not consume them.
        if(mCurrentView.dispatchKeyEvent(event)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    private InterfaceDefine.IClickListener mClickProxy = new InterfaceDefine.IClickListener() {
        @Override
        public void onViewClick(IView v) {
            Log.i(TAG, "onViewClick ......");
			// Only the order button reports 1, which leads MainActivity to call orderProduct(0) or
			// auth.
			if (v == mButtonStart) {
				Intent in = new Intent();
				in.putExtra("order", 1);
				setResult(2, in);
				finish();
			}
        }
    };

}
