/*
 * Builds a focusable confirm/cancel panel by inflating a layout and looking up a root container, a
 * title and two DialogButton children. setData fills the title and stacks one centred text row per
 * string inside the root. dispatchKeyEvent moves a single highlight between the two buttons and
 * reports the user's choice through the DialogCallback. The callback must be set with
 * setDialogCallBack before the centre key is pressed, because that branch calls it without a null
 * check.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.utils.R;
import com.ralveria.widget.dialog.callback.DialogCallback;

import java.util.ArrayList;

public class DialogTwoButton extends MAbsoluteLayout {

	private String TAG = "xlh*DialogTwoButton";
	
	/**
	 * Pixel geometry of every added text row: width, height, X offset inside the root, and the top
	 * of the first row; row i sits at VIEW_TEXT_Y + VIEW_TEXT_HEIGHT * i.
	 */
	private final int VIEW_TEXT_WIDTH = 1292;
	private final int VIEW_TEXT_HEIGHT = 80;
	private final int VIEW_TEXT_X = 27;
	private final int VIEW_TEXT_Y = 85 + 72;
	
	private MAbsoluteLayout mLayoutRoot;
	private MTextView mTextViewTitle;
	private DialogButton mBtnConfirm;
	private DialogButton mBtnCancle;
	private DialogCallback mCallback;
	
	public DialogTwoButton(Context context) {
		super(context);
		initView(context);
	}
	
	public DialogTwoButton(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	public DialogTwoButton(Context context, AttributeSet attrs, int defaultStyle){
		super(context, attrs, defaultStyle);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.getLayoutRes(context, "view_dialog_two_button"), this, true);
		mLayoutRoot = (MAbsoluteLayout) findViewById(R.getIdRes(context, "view_dialog_two_button_root"));
		mTextViewTitle = (MTextView) findViewById(R.getIdRes(context, "view_dialog_two_button_title"));
		mBtnConfirm = (DialogButton) findViewById(R.getIdRes(context, "view_dialog_two_button_confirm"));
		mBtnCancle = (DialogButton) findViewById(R.getIdRes(context, "view_dialog_two_button_cancle"));
		
		mBtnConfirm.setText(getResources().getString(R.getStringRes(context, "button_game_confirm")));
		mBtnCancle.setText(getResources().getString(R.getStringRes(context, "button_game_cancel")));
		// Confirm starts highlighted, so a centre press before any arrow key reaches operation().
		mBtnConfirm.setMFocus(true);
	}
	
	public void setData(String title, ArrayList<String> array){
		mTextViewTitle.setText(title);
		// Rows are placed below one another: the row for i = 2 has its top at 157 + 80 * 2 = 317.
		// An empty list adds nothing and leaves only the title.
		if (array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				MTextView text = new MTextView(getContext());
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
				text.setTextColor(getContext().getResources().getColor(R.getColorRes(getContext(), "white")));
				text.setGravity(Gravity.CENTER);
				text.setText(array.get(i));
				this.mLayoutRoot.addIView(text, new AbsoluteLayout.LayoutParams(VIEW_TEXT_WIDTH, VIEW_TEXT_HEIGHT, VIEW_TEXT_X, VIEW_TEXT_Y + VIEW_TEXT_HEIGHT * i));
			}
		}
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
		// KeyCode.getKeyCode yields the code compared against the standard KeyEvent constants
		// below.
		int keyCode = KeyCode.getKeyCode(event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// Left always selects confirm. The guard skips the update when confirm already holds
			// the highlight, so the two buttons never both end up focused.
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
			if (mBtnConfirm.hasMFocus()) {
				// Confirm highlighted calls operation(); otherwise cancel is highlighted and
				// cancle() is called. mCallback must be non-null here.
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
		// Every event is still passed to the parent after handling, so none of these keys is
		// consumed here.
		return super.dispatchKeyEvent(event);
	}

}
