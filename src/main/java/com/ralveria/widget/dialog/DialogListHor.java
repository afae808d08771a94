/*
 * A dialog body with a title, a description and a horizontal MOmnipotentListView of items. setData
 * sets the texts at once and copies the items. After a BaseTimer delay it sets up the list with a
 * new adapter and gives it focus. Key events go to the list first; unhandled Back and OK become
 * dismissDialog and operation on the DialogCallback. A clicked item is reported through the
 * DialogItemClickListener with its index and data.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.baseUi.MView;
import com.ralveria.module.baseFunction.BaseTimer;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.R;
import com.ralveria.widget.dialog.callback.DialogCallback;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;
import com.ralveria.widget.dialog.data.DialogListHorAdapter;
import com.ralveria.widget.grid.ItemAttr;
import com.ralveria.widget.grid.ListAttr;
import com.ralveria.widget.grid.MOmnipotentListView;
import com.ralveria.widget.grid.OnFocusChangedListener;

import java.util.ArrayList;

/**
 * 横版列表
 *
 */
public class DialogListHor extends MAbsoluteLayout {

	public static final String TAG = "xlh*DialogItems";
	private static final int ITEM_GAP = 368;
	private static final int ITEM_ORIG_X = 132;
	private static final int ITEM_ORIG_Y = 320;
	private static final int mOrigFocusedX = 95, mOrigFocusedY = 285;
	private static final int VIEW_ITEM_WIDTH = 380, VIEW_ITEM_HEIGHT = 380; 
	private static final int refuseLayoutX = 368;
    
	private MAbsoluteLayout mLayoutRoot;
	private MTextView mTextTitle;
	private MTextView mTextContent;
	private MOmnipotentListView mListView;
	
	private DialogItemClickListener mItemClickListener;
	
	private DialogCallback keyCb = null;
	/**
	 * setData copies the caller's items into this list, so the adapter and the click callback see
	 * this copy rather than the caller's list.
	 */
	private ArrayList<DataDefine.ItemDataListHor> mDataList = new ArrayList<DataDefine.ItemDataListHor>();
	
	private OnFocusChangedListener mOnFocusChangedListener = new OnFocusChangedListener() {
		
		@Override
		public void onViewClicked(int index) {
			LogHelper.debugLog(TAG, "onViewClicked index="+index);
			// The index is used directly on mDataList, which works because the adapter is built
			// from this same list.
			if(mItemClickListener!=null)
				mItemClickListener.onItemClickListener(index, mDataList.get(index));
		}
		
		@Override
		public void onFocusChanged(int index) {
			LogHelper.debugLog(TAG, "onFocusChanged index="+index);
		}
	};
	/**
	 * 确定按钮回调
	 * @param keyCb
	 */
	public void setDialogCallBack(DialogCallback keyCb){
		this.keyCb = keyCb;
	}
	
	public void setDialogListClick(DialogItemClickListener listener){
		mItemClickListener = listener;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) { 
		// The list view gets every event first; when it consumes one, such as a focus move, the
		// Back and OK handling below is skipped.
		if(mListView.dispatchKeyEvent(event)){
			return true;
		}
		// Key-up and other non-down actions the list did not consume are reported as unhandled.
		if(event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch(KeyCode.getKeyCode(event)) {
		// After dismissing, Back still ends at return false, so it is reported unhandled, while OK
		// returns true.
		case KeyCode.BACK:
			if(keyCb!=null)
			keyCb.dismissDialog();
			break;
		case KeyCode.OK:
			// 代理给父View处理事件
			if(keyCb!=null)
			keyCb.operation();
			return true;
		default:
			break;
		}
		return false;
	}

	public DialogListHor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public DialogListHor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DialogListHor(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		LayoutInflater.from(getContext()).inflate(R.getLayoutRes(context, "view_dialog_list_hor"), this);
		
		mLayoutRoot = (MAbsoluteLayout)findViewById(R.getIdRes(context, "view_dialog_items_root"));
		mTextTitle = (MTextView)findViewById(R.getIdRes(context, "view_dialog_items_title"));
		mTextContent = (MTextView)findViewById(R.getIdRes(context, "view_dialog_items_discort"));
		mListView = (MOmnipotentListView)findViewById(R.getIdRes(context, "view_dialog_items_list"));
		// The list handles focus itself instead of a global focus view and allows selection;
		// clicks and focus changes come back through mOnFocusChangedListener.
		mListView.getBuilder().setUseGlobalFocus(false).setCanSelected(true).setOnFocusChangedListener(mOnFocusChangedListener);
	}
	
	public void setData(String title, String content, ArrayList<DataDefine.ItemDataListHor> list){
		// The texts are set before the empty check, so a null or empty list still updates title
		// and content but keeps the earlier items and list setup.
		mTextTitle.setText(title);
		mTextContent.setText(content);
		if(list == null || list.size() == 0){
			return;
		}
		LogHelper.debugLog(TAG, "setData title="+title + "/size="+list.size());
		mDataList.clear();
		mDataList.addAll(list);
		// The list is configured only when the timer fires, and it reads mDataList then, so a
		// second setData before that changes what is shown.
		new BaseTimer().startTimer(20, new BaseTimer.TimerCallBack() {
			
			@Override
			public void callback() {
				LogHelper.debugLog(TAG, "setData mDataList.size="+mDataList.size());
				
				ItemAttr focusAttr = new ItemAttr();
				MView focused = new MView(getContext());
				ListAttr listAttr = new ListAttr();
				listAttr.mOrientation = ListAttr.Orientation.HORIZONTAL;
				listAttr.gap = 10;
				ItemAttr itemAttr = new ItemAttr();
				// Each item is 380 by 380, with a gap of 10 set on the list above.
				itemAttr.width = VIEW_ITEM_WIDTH;
				itemAttr.height = VIEW_ITEM_HEIGHT;
				
				mListView.getBuilder().setFocusView(focused)
				.setFocusAttr(focusAttr)
				.setIsFilter(false)
				.setGlobalViewX(0)
				.setGlobalViewY(0)
				.setListAttr(listAttr)
				.setItemAttr(itemAttr)
				.setMinSelectedIndex(0)
				.setAdapter(new DialogListHorAdapter(getContext(), mDataList))
				.setFocusIndex(0)
				.apply();
				// Runs after apply(), so the list takes focus with the first item focused and key
				// events reach it through dispatchKeyEvent.
				mListView.setMFocus(true);
			}
		});
	}
}
