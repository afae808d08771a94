/*
 * Inflates a list row showing area, speed, quality and a coloured state, plus a tag view that can
 * be shown or hidden. setData takes an untyped object and fills the row only when it is a
 * DataDefine.ItemDataListVer, which it keeps in mData. setModule reads that stored data, so
 * setData must run first. setMFocus swaps the root background between focused and normal bitmaps,
 * replacing any background setModule applied.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.baseUi.MView;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.R;

public class ItemViewListVer extends MAbsoluteLayout{

	private String TAG = "xlh*ItemViewListVer";
	private MAbsoluteLayout mLayoutRoot;
	private MTextView mTextViewArea;
	private MTextView mTextViewSpeed;
	private MTextView mTextViewState;
	private MTextView mTextViewQuality;
	private MView mViewTag;
	
	/**
	 * Kept after setData so that setModule can read gameStatus later; stays null until a matching
	 * object is passed.
	 */
	private DataDefine.ItemDataListVer mData;
	private Context mContext;
	
	public ItemViewListVer(Context context) {
		super(context);
		init(context);
	}
	
	public ItemViewListVer(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public ItemViewListVer(Context context, AttributeSet attrs, int defaultStyle){
		super(context, attrs, defaultStyle);
		init(context);
	}
	
	private void init(Context context){
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.getLayoutRes(context, "item_dialog_list_ver"), this, true);
		mLayoutRoot = (MAbsoluteLayout) findViewById(R.getIdRes(context, "item_dialog_list_ver_root"));
		mTextViewArea = (MTextView) findViewById(R.getIdRes(context, "item_dialog_list_ver_area"));
		mTextViewSpeed = (MTextView) findViewById(R.getIdRes(context, "item_dialog_list_ver_speed"));
		mTextViewState = (MTextView) findViewById(R.getIdRes(context, "item_dialog_list_ver_state"));
		mTextViewQuality = (MTextView) findViewById(R.getIdRes(context, "item_dialog_list_ver_quality"));
		mViewTag = (MView) findViewById(R.getIdRes(context, "item_dialog_list_ver_tag_recommond"));
	}
	
	/**
	 * Null or non-ItemDataListVer arguments are ignored and leave the row unchanged.
	 */
	public void setData(Object object){
		if (object == null) {
			return;
		}
		if(object instanceof DataDefine.ItemDataListVer){
			mData = (DataDefine.ItemDataListVer)object;
			mTextViewArea.setText(mData.gameArea);
			mTextViewQuality.setText(mData.gameQuality);
			// Speed is shown with an "ms" suffix, e.g. 35 becomes "35ms".
			mTextViewSpeed.setText(mData.gameSpeed + "ms");
			// enable selects the state: 0 gives the full text in orange, 1 the flow text in green,
			// and 2 the normal text in red. Any other value leaves the previous state text and
			// colour.
			if(mData.enable == 0){
				mTextViewState.setText(R.getStringRes(mContext, "item_list_dialog_state_full"));
				mTextViewState.setTextColor(getResources().getColor(R.getColorRes(mContext, "orange_light")));
			}else if (mData.enable == 1) {
				mTextViewState.setText(R.getStringRes(mContext, "item_list_dialog_state_flow"));
				mTextViewState.setTextColor(getResources().getColor(R.getColorRes(mContext, "green")));
			}else if (mData.enable == 2) {
				mTextViewState.setText(R.getStringRes(mContext, "item_list_dialog_state_normal"));
				mTextViewState.setTextColor(getResources().getColor(R.getColorRes(mContext, "red")));
			}
			
		}
	}
	
	public void setTagVisibility(boolean showTag){
		if (showTag) {
			mViewTag.setVisibility(View.VISIBLE);
		}else{
			mViewTag.setVisibility(View.GONE);
		}
	}
	
	public void setDataSpeed(String speed){
		// Null or empty input keeps the current speed text. Otherwise the string replaces it as
		// given, without the "ms" suffix that setData adds.
		if (!TextUtils.isEmpty(speed)) {
			mTextViewSpeed.setText(speed);
		}
	}
	
	/**
	 * true arranges four 202x90 columns at x = 0, 202, 404 and 606, 808 px wide in total; false
	 * changes nothing.
	 */
	public void setModule(boolean isLittleOne){
		//针对不同尺寸进行处理
		if(isLittleOne){
			this.mTextViewArea.setMLayoutParams(new AbsoluteLayout.LayoutParams(202, 90, 0, 0));
			this.mTextViewSpeed.setMLayoutParams(new AbsoluteLayout.LayoutParams(202, 90, 202, 0));
			this.mTextViewQuality.setMLayoutParams(new AbsoluteLayout.LayoutParams(202, 90, 404, 0));
			this.mTextViewState.setMLayoutParams(new AbsoluteLayout.LayoutParams(202, 90, 606, 0));
			// Reads mData, so this throws if setData has not yet stored an ItemDataListVer. It
			// replaces the state text chosen from enable, but keeps that colour.
			mTextViewState.setText(mData.gameStatus);
			// A later setMFocus call replaces this background with the regular focused or normal
			// bitmap.
			mLayoutRoot.setBackgroundResource(R.getBitmapRes(mContext, "item_list_ver_bg_little_focused"));
		}
	}
	
	@Override
	public void setMFocus(boolean focused) {
		super.setMFocus(focused);
		// Besides the base focus state, the focus change is shown only through the root background
		// below.
		LogHelper.debugLog(TAG, "setMFocus focused=" + focused);
		if (focused) {
			mLayoutRoot.setBackgroundResource(R.getBitmapRes(mContext, "item_list_ver_bg_focused"));
		}else{
			mLayoutRoot.setBackgroundResource(R.getBitmapRes(mContext, "item_list_ver_bg_normal"));
		}
	}

}
