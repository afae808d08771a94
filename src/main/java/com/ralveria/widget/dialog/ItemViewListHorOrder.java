/*
 * Builds a purchasable list row from a DataDefine.ItemDataListHor. It shows a styled time label, a
 * styled price with a unit suffix, and a CustomButton. setData splits the name into a large
 * leading number and a smaller remainder using spans. setMFocus passes the row's focus on to the
 * button and switches the button text colour, so the row and button highlight together.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.baseUi.Util;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.R;
import com.ralveria.module.utils.UtilHelper;
import com.ralveria.widget.CustomButton;

public class ItemViewListHorOrder extends MAbsoluteLayout {

	private String TAG = "xlh*ItemDialogPay";
	private MTextView mTextTime;
	private MTextView mTextMoney;
	private CustomButton mButtonConfirm;
	
	public ItemViewListHorOrder(Context context) {
		super(context);
		initView(context);
	}
	
	public ItemViewListHorOrder(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context);
	}
	
	public ItemViewListHorOrder(Context context, AttributeSet attrs, int defaultStyle){
		super(context, attrs, defaultStyle);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.getLayoutRes(context, "item_dialog_list_hor_order"), this, true);
		mTextTime = (MTextView) findViewById(R.getIdRes(context, "view_item_dialog_list_hor_order_lay_text_time"));
		mTextMoney = (MTextView) findViewById(R.getIdRes(context, "view_item_dialog_list_hor_order_lay_text_money"));
		mButtonConfirm = (CustomButton) findViewById(R.getIdRes(context, "view_item_dialog_list_hor_order_lay_button"));
		
		// CustomButton.setImageSource receives four ids: the first two use the normal bitmap and
		// the last two use the focused one.
		int[] resIds = new int[4];
		resIds[0] = R.getBitmapRes(getContext(), "button_dialog_order_normal");
		resIds[1] = R.getBitmapRes(getContext(), "button_dialog_order_normal");
		resIds[2] = R.getBitmapRes(getContext(), "button_dialog_order_focused");
		resIds[3] = R.getBitmapRes(getContext(), "button_dialog_order_focused");
		mButtonConfirm.setImageSource(resIds);
		mButtonConfirm.setButtonText("\u8d2d\u4e70");
		// The initial text colour matches the unfocused branch in setMFocus.
		mButtonConfirm.setButtonTextSize(40);
		mButtonConfirm.setButtonTextColor(R.getColorRes(getContext(), "color_dialog_item_button_normal"));
		
	}
	
	public void setData(DataDefine.ItemDataListHor data){
		// Number part large, unit part small
		int beforeColor = getResources().getColor(R.getColorRes(getContext(), "white"));
		int afterColor = getResources().getColor(R.getColorRes(getContext(), "white"));
		// Util.convertIn scales 50 and 32. The spans treat the results as pixels because their dip
		// flag is false.
		int beforeTextSize = Util.convertIn(50);
		int afterTextSize = Util.convertIn(32);
		// The number part is assumed to start at index 0; num's length marks where it ends.
		String num = UtilHelper.getNumberFromString(data.name);
		SpannableStringBuilder builderTime = new SpannableStringBuilder(data.name);
		// An empty num leaves the name unstyled, in the view's default size and colour.
		if (!num.isEmpty()) {
			// Example: with a 2-character num and no '.' in the name, characters 0 and 1 get the
			// large size and the rest the small one. A '.' at index 0 is not counted, because the
			// test is > 0.
			int indexAfter = num.length();
			if (data.name.indexOf(".") > 0) {
				indexAfter ++;
			}//当前有可能是"2.1小时"这种情况，所以这里需要把"."也算进去
			builderTime.setSpan(new ForegroundColorSpan(beforeColor), 0, indexAfter, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			builderTime.setSpan(new AbsoluteSizeSpan(beforeTextSize, false), 0, indexAfter, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			builderTime.setSpan(new ForegroundColorSpan(afterColor), indexAfter, builderTime.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			builderTime.setSpan(new AbsoluteSizeSpan(afterTextSize, false), indexAfter, builderTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
		}
		mTextTime.setText(builderTime);
		
		int colorPrice = getResources().getColor(R.getColorRes(getContext(), "orange_light"));
		SpannableStringBuilder builderMoney = new SpannableStringBuilder(data.price);
		// priceIndex records the end of the price before the suffix is appended. The colour span
		// (EXCLUSIVE_INCLUSIVE) grows over appended text, but the size span (INCLUSIVE_EXCLUSIVE)
		// does not. The suffix therefore gets its own small-size span: for price "30", indexes 0–1
		// are large and index 2 is small.
		int priceIndex = builderMoney.length();
		builderMoney.setSpan(new ForegroundColorSpan(colorPrice), 0, builderMoney.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builderMoney.setSpan(new AbsoluteSizeSpan(beforeTextSize, false), 0, builderMoney.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		builderMoney.append("元");
		builderMoney.setSpan(new ForegroundColorSpan(colorPrice), priceIndex, builderMoney.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		builderMoney.setSpan(new AbsoluteSizeSpan(afterTextSize, false), priceIndex, builderMoney.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTextMoney.setText(builderMoney);
	}
	
	@Override
	public void setMFocus(boolean focused) {
		super.setMFocus(focused);
		LogHelper.debugLog(TAG, "setMFocus focused=" + focused);
		// The button mirrors the row's focus: focused shows white text, and unfocused returns to
		// the normal button colour.
		mButtonConfirm.setMFocus(focused);
		if (focused) {
			mButtonConfirm.setButtonTextColor(R.getColorRes(getContext(), "white"));
		}else{
			mButtonConfirm.setButtonTextColor(R.getColorRes(getContext(), "color_dialog_item_button_normal"));
		}
	}

}
