/*
 * Builds a smaller confirm/cancel panel with a title and a single description line, laid out by a
 * mini layout. setData fills both texts from the title and the first list entry. dispatchKeyEvent
 * moves a single highlight between the two buttons with left and right, and reports the choice
 * through a DialogCallback. That callback must be set before the centre key is pressed, because it
 * is called there without a null check.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.utils.R;
import com.ralveria.widget.dialog.callback.DialogCallback;

import java.util.ArrayList;

public class DialogTwoButtonMini extends MAbsoluteLayout {

	private String TAG = "xlh*DialogTwoButton";
	
	private MAbsoluteLayout mLayoutRoot;
	private MTextView mTextViewTitle;
	private MTextView mTextViewDiscrt;
	private DialogButton mBtnConfirm;
	private DialogButton mBtnCancle;
	private DialogCallback mCallback;
	
	public DialogTwoButtonMini(Context context) {
		super(context);
		initView(context);
	}
	
	public DialogTwoButtonMini(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	public DialogTwoButtonMini(Context context, AttributeSet attrs, int defaultStyle){
		super(context, attrs, defaultStyle);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.getLayoutRes(context, "view_dialog_two_button_mini"), this, true);
		mLayoutRoot = (MAbsoluteLayout) findViewById(R.getIdRes(context, "view_dialog_two_button_mini_root"));
		mTextViewTitle = (MTextView) findViewById(R.getIdRes(context, "view_dialog_two_button_mini_title"));
		mTextViewDiscrt = (MTextView) findViewById(R.getIdRes(context, "view_dialog_two_button_mini_discort"));
		mBtnConfirm = (DialogButton) findViewById(R.getIdRes(context, "view_dialog_two_button_mini_confirm"));
		mBtnCancle = (DialogButton) findViewById(R.getIdRes(context, "view_dialog_two_button_mini_cancle"));
		
		mBtnConfirm.setText(getResources().getString(R.getStringRes(context, "button_game_confirm")));
		mBtnCancle.setText(getResources().getString(R.getStringRes(context, "button_game_cancel")));
		
		// Confirm starts highlighted, so a centre press before any arrow key calls operation().
		mBtnConfirm.setMFocus(true);
	}
	
	public void setData(String title, ArrayList<String> array){
		mTextViewTitle.setText(title);
		// Only element 0 is shown, so array needs at least one entry or get(0) throws
		// IndexOutOfBoundsException.
		mTextViewDiscrt.setText(array.get(0));
	}
	
	public void setDialogCallBack(DialogCallback cb){
		mCallback = cb;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyAction = event.getAction();
		// Only down events act; up events go straight to the parent.
		if (keyAction != KeyEvent.ACTION_DOWN) {
			return super.dispatchKeyEvent(event);
		}
		int keyCode = KeyCode.getKeyCode(event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left moves the highlight to confirm and right moves it to cancel, keeping exactly
			// one of the two highlighted.
			if (!mBtnConfirm.hasMFocus()) {
				mBtnConfirm.setMFocus(true);
				mBtnCancle.setMFocus(false);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!mBtnCancle.hasMFocus()) {
				mBtnCancle.setMFocus(true);
				mBtnConfirm.setMFocus(false);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			// mCallback must be non-null here, unlike the back-key branch, which checks it first.
			if (mBtnConfirm.hasMFocus()) {
				mCallback.operation();
			}else{
				mCallback.cancle();
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			if (mCallback != null) {
				mCallback.dismissDialog();
			}
			break;
		default:
			break;
		}
		// Events are always forwarded to the parent as well, so these keys are not consumed.
		return super.dispatchKeyEvent(event);
	}

}
