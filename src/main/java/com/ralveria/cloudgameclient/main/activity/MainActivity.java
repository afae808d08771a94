/*
 * Home screen that builds the content view, DataManager and ContentManager, passes key presses to
 * the content view, and acts on results from activities it launched. onActivityResult handles
 * three request codes: 0 carries a payment outcome, 1 asks for a game info refresh, and 2 comes
 * back with an order flag that may start a purchase. The SDK is released in onDestroy through
 * DataManager.
 */
package com.ralveria.cloudgameclient.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ralveria.BaseActivity;
import com.ralveria.ContentView;
import com.ralveria.R;
import com.ralveria.cloudgameclient.main.DataDefine;
import com.ralveria.cloudgameclient.prize.PrizeActivity;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.utils.LogHelper;

public class MainActivity extends BaseActivity {
    private String TAG = "xlh*HomeActivity";
    private ContentView mContentView;
    private DataManager mDataManager;
    private ContentManager mContentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
        StaticFunction.getCrashHelper().setUserSceneTag(getBaseContext(), 1);

        mContentView = (ContentView)findViewById(R.id.activity_home_content);
        // DataManager is built first because ContentManager is given it.
        mDataManager = new DataManager(this, mContentView);
        mContentManager = new ContentManager(this, mContentView, mDataManager);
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
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        mDataManager.destroySDK();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogHelper.debugLog(TAG, "onActivityResult requestCode=" + requestCode);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bdl = intent.getExtras();
            // back is 1 for a completed payment; 0 does nothing, and any other value is reported
            // as a failure.
            int isSuccess = bdl.getInt("back");
            bdl.getString("Out_trade_no");
            if (isSuccess == 0) {

            } else if (isSuccess == 1) {
                // The PAY_SUCCESS handler shows a toast and calls updateGame, and then the prize
                // screen opens.
                mDataManager.sendMessage(DataDefine.PAY_SUCCESS);
                jumpToPrize();
            } else {
                mDataManager.sendMessage(DataDefine.PAY_ERROR);
            }
        } else if (requestCode == 1) {
            mDataManager.updateGame();
        } else if (requestCode == 2 && intent != null){
            // order is 1 when PromotionActivity's button was pressed and 0 when it was left with
            // back.
            int order = intent.getExtras().getInt("order");
            if(order == 1){
                if(mDataManager.isLogin()){
                    // orderProduct makes its pre_order call on the calling thread, so it runs on a
                    // new thread. Position 0 orders the first product in the list.
                    final Thread thread = new Thread(){
                        @Override
                        public void run() {
                            mDataManager.orderProduct(0);
                        }
                    };
                    thread.start();
                }else{
                    // Without a login this only authenticates; no order is placed.
                    mDataManager.auth();
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // The base class sees every event, but its result is ignored. true is returned only when
        // the content view consumes a key-down.
        super.dispatchKeyEvent(event);
        LogHelper.debugLog(TAG, "dispatchKeyEvent keyCode=" + event.getKeyCode());

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyCode.getKeyCode(event);
            if (mContentView.dispatchKeyEvent(event)) {
                flag = true;
            }
        }
        return flag;
    }

    public void jumpToPrize() {
        Intent intents = new Intent(this, PrizeActivity.class);
        startActivity(intents);
    }
}
