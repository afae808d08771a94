/*
 * Shows a title, a confirm button and either a text description or a caller-supplied content view.
 * Up and Down move focus between the content view and the button. OK runs DialogCallback.operation
 * when the button is focused and otherwise notifies the DialogItemClickListener. One of the
 * setData overloads must run before keys arrive, since each decides which element starts with
 * focus.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.ralveria.baseUi.IView;
import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.utils.R;
import com.ralveria.widget.dialog.callback.DialogCallback;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;

import java.util.ArrayList;

/**
 * 只有一个按钮的对话框
 *
 */
public class DialogOneButton extends MAbsoluteLayout {
    private String TAG = "xlh*" + "DialogTwoButton";

    private MAbsoluteLayout mLayoutRoot;
    private MTextView mTextViewTitle;
    private MTextView mTextViewDiscrt;
    /**
     * Until setData(title, content, confirmstr) changes it, the button shows its default label and
     * the focused and normal images set in initView.
     */
    private DialogButton mBtnConfirm;
    private DialogCallback mCallback;

    /**
     * This is null unless the content-view overload of setData was called. Up moves focus only
     * when it is set.
     */
    private IView mContentView;
    private DialogItemClickListener mClickListener;

    public DialogOneButton(Context context) {
        super(context);
        initView(context);
    }

    public DialogOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogOneButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(
                R.getLayoutRes(context, "view_dialog_one_button"), this, true);

        mLayoutRoot = (MAbsoluteLayout) findViewById(R.getIdRes(context, "view_dialog_one_button_root"));
        mTextViewTitle = (MTextView) findViewById(R.getIdRes(context, "view_dialog_one_button_title"));
        mTextViewDiscrt = (MTextView) findViewById(R.getIdRes(context, "view_dialog_one_button_discort"));
        mBtnConfirm = (DialogButton) findViewById(R.getIdRes(context, "view_dialog_one_button_confirm"));
        mBtnConfirm.setText("确定");
        mBtnConfirm.setStatusImg(
                R.getBitmapRes(context, "button_dialog_single_focused"),
                R.getBitmapRes(context, "button_dialog_single_normal"));
    }

    public void setData(String title, ArrayList<String> array) {
        mTextViewTitle.setText(title);
        mTextViewDiscrt.setText(array.get(0));
        // With text only, the confirm button has the focus.
        mBtnConfirm.setMFocus(true);
    }

    /**
     * The description view is removed and set to null, so the text overload of setData must not be
     * called after this one. The content is placed at (75, 160) with a size of 893 by 90.
     */
    public void setData(String title, IView content, String confirmstr) {
        mTextViewTitle.setText(title);
        mBtnConfirm.setText(confirmstr);
        mLayoutRoot.removeIView(mTextViewDiscrt);
        mTextViewDiscrt = null;
        mContentView = content;
        // The content view starts with focus, so a first Down moves focus to the button.
        mContentView.setMFocus(true);
        mLayoutRoot.addIView(content, new AbsoluteLayout.LayoutParams(893, 90, 75, 160));
    }

    public void setDialogCallBack(DialogCallback cb) {
        mCallback = cb;
    }

    public void setDialogListClick(DialogItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (KeyCode.getKeyCode(event)) {
                case KeyCode.BACK:
                    if (mCallback != null) {
                        mCallback.dismissDialog();
                    }
                    break;
                // Up and down move focus between the content view and the confirm button.
                case KeyCode.UP:
                    // 只有通过setData设置了内容视图时才有可切换的焦点
                    if (mContentView != null) {
                        if (!mContentView.hasMFocus()) {
                            mContentView.setMFocus(true);
                            mBtnConfirm.setMFocus(false);
                        }
                    }
                    break;
                // Down always gives the button focus, even when no content view exists.
                case KeyCode.DOWN:
                    if (!mBtnConfirm.hasMFocus()) {
                        mBtnConfirm.setMFocus(true);
                        if (mContentView != null) {
                            mContentView.setMFocus(false);
                        }
                    }
                    break;
                // If the button lacks focus, for example while the content view has it, OK reports
                // index 0 with a null item to the click listener.
                case KeyCode.OK:
                    if (mBtnConfirm.hasMFocus()) {
                        if (mCallback != null) {
                            mCallback.operation();
                        }
                    } else {
                        if (mClickListener != null) {
                            mClickListener.onItemClickListener(0, null);
                        }
                    }
                    break;
            }
        }
        // Every key still reaches the superclass, so handling here never consumes the event.
        return super.dispatchKeyEvent(event);
    }

}
