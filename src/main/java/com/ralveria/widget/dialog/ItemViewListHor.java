/*
 * Inflates a list row holding two text views and fills them from a DataDefine.ItemDataListHor. The
 * name goes into the first view and the price into the second. Focus changes are passed to the
 * base layout and logged, with no visual change made here.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.R;

public class ItemViewListHor extends MAbsoluteLayout {

	private String TAG = "xlh*ItemDialogPay";
	private MTextView mTextTime;
	private MTextView mTextMoney;
	
	public ItemViewListHor(Context context) {
		super(context);
		initView(context);
	}
	
	public ItemViewListHor(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	public ItemViewListHor(Context context, AttributeSet attrs, int defaultStyle){
		super(context, attrs, defaultStyle);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.getLayoutRes(context, "item_dialog_list_hor"), this, true);
		mTextTime = (MTextView) findViewById(R.getIdRes(context, "view_item_dialog_lay_text_time"));
		mTextMoney = (MTextView) findViewById(R.getIdRes(context, "view_item_dialog_lay_text_money"));
	}
	
	/**
	 * data must be non-null; name and price are shown as they are, without formatting.
	 */
	public void setData(DataDefine.ItemDataListHor data){
		mTextTime.setText(data.name);
		mTextMoney.setText(data.price);
	}
	
	@Override
	public void setMFocus(boolean focused) {
		// The superclass keeps the focus state; this override only adds a debug log.
		super.setMFocus(focused);
		LogHelper.debugLog(TAG, "setMFocus focused=" + focused);
	}

}
