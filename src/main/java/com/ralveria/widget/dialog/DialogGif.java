/*
 * A dialog body that inflates a layout holding a GifImageView. It turns a Back key press into a
 * dismissDialog call on the DialogCallback set with setDialogCallBack. Without a callback, Back is
 * simply passed on.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MImageView;
import com.ralveria.module.baseFunction.Define;
import com.ralveria.module.utils.R;
import com.ralveria.widget.GifImageView;
import com.ralveria.widget.dialog.callback.DialogCallback;

public class DialogGif extends MAbsoluteLayout{
	private String TAG = "xlh*DialogImg";
	private DialogCallback mCallback;
	private GifImageView gifView;
	private MImageView mImgView;
	private MAbsoluteLayout mLayoutRoot;
	
	public DialogGif(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DialogGif(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DialogGif(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		// With a non-null root and no attachToRoot argument, the inflated children are added to
		// this layout, so findViewById below can locate them.
		LayoutInflater.from(getContext()).inflate(R.getLayoutRes(context, "view_dialog_gif"), this);
		mLayoutRoot = (MAbsoluteLayout)findViewById(R.getIdRes(context, "view_dialog_gif_root"));
		gifView = (GifImageView)findViewById(R.getIdRes(context, "view_dialog_gif_gif"));
		
	}
	
	public void setData(int resId, Define.TYPE_IMG typeId){
	}
	
	public void setDialogCallBack(DialogCallback cb){
		mCallback = cb;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN triggers the callback, so one press of Back dismisses once rather than
		// on both the down and the up event.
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
		// The event always reaches the superclass, even after dismissDialog, so the base layout
		// decides the return value.
		return super.dispatchKeyEvent(event);
	}
}
