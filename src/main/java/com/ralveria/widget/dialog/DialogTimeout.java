/*
 * Shows a title, a description and a TimerTextView countdown. When the countdown ends, the timer
 * calls DialogCallback.operation, and a Back press calls dismissDialog. Both paths use
 * mDialogCallback without a null check, so setDialogCallBack must be called before setData starts
 * the timer or Back can arrive.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MRelativeLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.module.utils.R;
import com.ralveria.widget.TimerTextView;
import com.ralveria.widget.dialog.callback.DialogCallback;

/**
 * 带有倒计时的对话框
 *
 */
public class DialogTimeout extends MRelativeLayout {
    private String TAG = "xlh*" + "DialogTimeout";

    private MAbsoluteLayout mRootLayout;
    private MTextView mTextViewTitle;
    private MTextView mTextViewDiscrt;
    private TimerTextView mTimerTextView;

    private DialogCallback mDialogCallback;

    public DialogTimeout(Context context) {
        super(context);
        init(context);
    }

    public DialogTimeout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogTimeout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(getContext()).inflate(
                R.getLayoutRes(context, "view_dialog_timeout"), this, true);

        mRootLayout = (MAbsoluteLayout) findViewById(R.getIdRes(context, "view_dialog_timeout_root"));
        mTextViewTitle = (MTextView) findViewById(R.getIdRes(context, "view_dialog_timeout_text_title"));
        mTextViewDiscrt = (MTextView) findViewById(R.getIdRes(context, "view_dialog_timeout_text_discort"));
        mTimerTextView = (TimerTextView) findViewById(R.getIdRes(context, "view_dialog_timeout_text_time"));
        // This callback fires from the timer when the countdown finishes.
        mTimerTextView.setTimeOutCallBack(new TimerTextView.TimeOutCallBack() {
            @Override
            public void onTimeOperation() {
                mDialogCallback.operation();
            }
        });
    }

    /**
     * It returns this, so it can be chained with startTimes.
     */
    public DialogTimeout setDialogCallBack(DialogCallback callback) {
        mDialogCallback = callback;
        return this;
    }

    public void setData(String title, String content, int times) {
        mTextViewTitle.setText(title);
        mTextViewDiscrt.setText(content);

        // The countdown starts as soon as the text is set.
        startTimes(times);
    }

    /**
     * The count is set before beginRun so the run uses the new value. The method returns this for
     * chaining.
     */
    public DialogTimeout startTimes(int times) {
        mTimerTextView.setTimes(times);
        mTimerTextView.beginRun();
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                mDialogCallback.dismissDialog();
            }
        }
        // Every key returns false without calling the superclass, so child views never receive
        // keys through this dialog.
        return false;
    }

}
