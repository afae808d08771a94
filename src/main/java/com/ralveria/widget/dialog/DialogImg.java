/*
 * A dialog body that shows one drawable as the background of its image view. It turns a Back key
 * press into a dismissDialog call on the registered DialogCallback. Each constructor runs
 * initView, so setData works at any point after construction.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MImageView;
import com.ralveria.module.utils.R;
import com.ralveria.widget.dialog.callback.DialogCallback;

public class DialogImg extends MAbsoluteLayout{
	private String TAG = "xlh*DialogImg";
	private DialogCallback mCallback;
	private MImageView mImgView;
	private MAbsoluteLayout mLayoutRoot;
	
	public DialogImg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DialogImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DialogImg(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		// The inflated children are added to this layout, which lets findViewById below find the
		// image view.
		LayoutInflater.from(getContext()).inflate(R.getLayoutRes(context, "view_dialog_img"), this);
		mLayoutRoot = (MAbsoluteLayout)findViewById(R.getIdRes(context, "view_dialog_img_root"));
		mImgView = (MImageView)findViewById(R.getIdRes(context, "view_dialog_img_img"));
	}
	
	/**
	 * Sets the background rather than the image source, so the drawable is stretched to the view's
	 * bounds.
	 */
	public void setData(int resId){
		mImgView.setBackgroundResource(resId);
	}
	
	public void setDialogCallBack(DialogCallback cb){
		mCallback = cb;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back reacts on ACTION_DOWN only, so one press dismisses once; the event still goes on to
		// the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(mCallback != null)
					mCallback.dismissDialog();
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
