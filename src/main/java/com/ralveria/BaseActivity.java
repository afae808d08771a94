/*
 * Base activity that reports each lifecycle step as an APP_STATE message carrying itself and the
 * step. It makes its window full-screen, untitled and kept awake. It turns both the back key and a
 * lost network connection into a two-button exit dialog, shown through the shared dialog helper
 * from StaticFunction; confirming that dialog finishes the activity.
 */
package com.ralveria;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.msg.IMsgListener;
import com.ralveria.module.msg.MsgEvent;
import com.ralveria.module.msg.MsgPackage;
import com.ralveria.module.msg.MsgUtils;
import com.ralveria.module.msg.pack.AppStatePackage;
import com.ralveria.module.utils.R;
import com.ralveria.widget.dialog.callback.DialogKeyListener;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsgUtils.raiseMsg(new AppStatePackage(MsgEvent.APP_STATE, this, AppStatePackage.AppStateID.CREATE));
        // The window feature must be requested before any content is set, so subclasses have to
        // call setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持亮屏
        // Bound here and unbound in onDestroy.
        MsgUtils.bindListener(MsgEvent.NETWORK_STATE_CHANGED, mMsgListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsgUtils.raiseMsg(new AppStatePackage(MsgEvent.APP_STATE, this, AppStatePackage.AppStateID.RESUME));
    }

    @Override
    protected void onStart() {
        super.onStart();
        MsgUtils.raiseMsg(new AppStatePackage(MsgEvent.APP_STATE, this, AppStatePackage.AppStateID.START));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MsgUtils.raiseMsg(new AppStatePackage(MsgEvent.APP_STATE, this, AppStatePackage.AppStateID.RESTART));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MsgUtils.raiseMsg(new AppStatePackage(MsgEvent.APP_STATE, this, AppStatePackage.AppStateID.PAUSE));
    }

    @Override
    protected void onStop() {
        super.onStop();
        MsgUtils.raiseMsg(new AppStatePackage(MsgEvent.APP_STATE, this, AppStatePackage.AppStateID.STOP));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MsgUtils.raiseMsg(new AppStatePackage(MsgEvent.APP_STATE, this, AppStatePackage.AppStateID.DESTROY));
        MsgUtils.unBindListener(MsgEvent.NETWORK_STATE_CHANGED, mMsgListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the key that KeyCode maps to BACK is taken over and consumed; its
        // key-up and all other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyCode.getKeyCode(event) == KeyCode.BACK){
            dialogBack("dialog_game_exit");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Runs on every NETWORK_STATE_CHANGED message and shows the network exit dialog only when the
     * network manager reports no connection; it returns false in every case.
     */
    IMsgListener mMsgListener = new IMsgListener() {
        @Override
        public boolean onRaised(MsgPackage msg) {
            if (!StaticFunction.getNetworkManager().isNetworkConnected()){
                dialogBack("dialog_network_unnect");
            }
            return false;
        }
    };

    public void dialogBack(String exitString){//返回确定退出对话框
        // The helper is shared, so it is pointed at this activity first. Title and message are
        // looked up by resource name, the message from the key passed in, such as
        // dialog_game_exit. Only the confirm action does anything: it finishes this activity,
        // while cancel and back-dismiss leave it open.
        StaticFunction.getDialogHelper().setContext(BaseActivity.this);
        StaticFunction.getDialogHelper().showDialogTwoButtonMini(getResources().getString(R.getStringRes(getBaseContext(), "dialog_game_title")), getResources().getString(R.getStringRes(getBaseContext(), exitString)));
        StaticFunction.getDialogHelper().setDialogKeyListener(new DialogKeyListener() {
            @Override
            public void operation() {
                BaseActivity.this.finish();
            }

            @Override
            public void cancle() {
            }

            @Override
            public void backDismiss() {
            }
        });
    }
}
