/*
 * Shows a title and an optional one-line description with no buttons. A Back press asks the
 * DialogCallback to dismiss, and the key is still passed to the normal dispatch afterwards.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.module.utils.R;
import com.ralveria.widget.dialog.callback.DialogCallback;

import java.util.ArrayList;

public class DialogNoButton extends MAbsoluteLayout {
    private String TAG = "xlh*" + "DialogNoButton";

    private MAbsoluteLayout mLayoutRoot;
    private MTextView mTextViewTitle;
    private MTextView mTextViewDiscrt;

    private DialogCallback mCallback;

    public DialogNoButton(Context context) {
        super(context);
        initView(context);
    }

    public DialogNoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogNoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(
                R.getLayoutRes(context, "view_dialog_no_button"), this, true);

        mLayoutRoot = (MAbsoluteLayout) findViewById(R.getIdRes(context, "view_dialog_no_button_root"));
        mTextViewTitle = (MTextView) findViewById(R.getIdRes(context, "view_dialog_no_button_title"));
        mTextViewDiscrt = (MTextView) findViewById(R.getIdRes(context, "view_dialog_no_button_discort"));
    }

    /**
     * Only the title changes; the description keeps whatever the layout or an earlier call set.
     */
    public void setData(String title) {
        mTextViewTitle.setText(title);
    }

    /**
     * Only the first string is shown. array must be non-null and non-empty, or get(0) throws.
     */
    public void setData(String title, ArrayList<String> array) {
        mTextViewTitle.setText(title);
        mTextViewDiscrt.setText(array.get(0));
    }

    public void setDialogCallBack(DialogCallback cb) {
        mCallback = cb;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Dismissal is requested on key-down only, and without a callback Back does nothing here.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (mCallback != null) {
                    mCallback.dismissDialog();
                }
            }
        }
        // The event is never consumed here, so the superclass and child views still handle it.
        return super.dispatchKeyEvent(event);
    }
}
