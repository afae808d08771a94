/*
 * A focusable dialog button built from an inflated image background and a text label. setMFocus
 * swaps the image between a focused and a normal drawable. Those drawables default to the
 * "button_dialog_double" pair and can be replaced with setStatusImg. Every constructor runs
 * initView, so the child views exist before any setter is called. Key events always pass on to the
 * superclass.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MImageView;
import com.ralveria.baseUi.MTextView;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.R;

public class DialogButton extends MAbsoluteLayout{
	private MImageView mImage;
	private MTextView mText;
	/**
	 * Holds the last value passed to setMFocus.
	 */
	private boolean mFocused;
	private String TAG = "xlh*DialogButton";
	/**
	 * Drawable ids that setMFocus applies; initView fills them with the default focused and normal
	 * resources.
	 */
	private int mImgIdFocused;
	private int mImgIdNormal;
	
	public DialogButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DialogButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DialogButton(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * A null or empty string is ignored, so the label keeps its previous text instead of being
	 * cleared.
	 */
	public void setText(String str){
		if(str != null && !"".equals(str)){
			mText.setText(str);
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// KeyCode.getKeyCode maps the raw event to the project's key constants, so the OK case
			// matches whatever keys that mapping treats as OK.
			int keyCode = KeyCode.getKeyCode(event);
			switch(keyCode) {
			// OK after KeyCode mapping only logs here; the event still goes on to the
			// superclass.
			case KeyCode.OK:
				LogHelper.debugLog(TAG, "clicked");
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void setMFocus(boolean fous) {
		super.setMFocus(fous);
		mFocused = fous;
		if(fous){
			mImage.setBackgroundResource(mImgIdFocused);
		}else{
			mImage.setBackgroundResource(mImgIdNormal);
		}
	}
	
	/**
	 * Only stores the ids without repainting; the image changes at the next setMFocus call.
	 */
	public void setStatusImg(int focused, int normal){
		mImgIdFocused = focused;
		mImgIdNormal = normal;
	}
	
	private void initView(Context context){
		mImgIdFocused = R.getBitmapRes(context, "button_dialog_double_focused");
		mImgIdNormal = R.getBitmapRes(context, "button_dialog_double_normal");
		
		// attachToRoot is true, so the inflated children join this layout and the findViewById
		// calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.getLayoutRes(context, "view_dialog_button"), this,true);
		mText = (MTextView)findViewById(R.getIdRes(context, "view_dialog_button_text"));
		mImage = (MImageView)findViewById(R.getIdRes(context, "view_dialog_button_img"));
		// Starts with the normal drawable, so the button looks unfocused until setMFocus is
		// called.
		mImage.setBackgroundResource(R.getBitmapRes(context, "button_dialog_double_normal"));
	}
	
}
