/*
 * Shows a dialog with a title, a vertical list of rows and a scroll bar that follows the focused
 * row. setData stores the items, sizes the bar to the item count and, from a BaseTimer callback,
 * configures the list and its focus frame over mDataList. Key events go to the list first, and any
 * Back or OK the list leaves unconsumed goes to the DialogCallback. A focus change moves the bar,
 * and a click reports the index and its mDataList entry to the DialogItemClickListener.
 */
package com.ralveria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.baseUi.MView;
import com.ralveria.module.baseFunction.BaseTimer;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.R;
import com.ralveria.widget.ListVerticalBar;
import com.ralveria.widget.dialog.callback.DialogCallback;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;
import com.ralveria.widget.dialog.data.DialogListVerAdapter;
import com.ralveria.widget.grid.ItemAttr;
import com.ralveria.widget.grid.ListAttr;
import com.ralveria.widget.grid.MOmnipotentListView;
import com.ralveria.widget.grid.OnFocusChangedListener;

import java.util.ArrayList;

/**
 * 竖向列表的dialog
 * 包括了滚动条
 *
 */
public class DialogListVer extends MAbsoluteLayout {
    /**
     * This is the same tag string DialogListHorOrder uses, so the two dialogs' logs share one tag.
     */
    public static final String TAG = "xlh*" + "DialogItems";

    private MAbsoluteLayout mLayoutRoot;

    private MTextView mTextViewTitle;
    /**
     * The bar is sized in setData and scrolled from onFocusChanged, which keeps it in step with
     * the list's focused index.
     */
    private ListVerticalBar mListBar;
    private MOmnipotentListView mListView;

    private DialogCallback keyCb = null;
    private DialogItemClickListener mItemClickListener;

    /**
     * The adapter reads this instance, so indices from onViewClicked line up with its entries.
     */
    private ArrayList<DataDefine.ItemDataListVer> mDataList = new ArrayList<>();

    // 第一个卡片起始位置
    private static final int ITEM_ORIG_X = 0;
    private static final int ITEM_ORIG_Y = 0;

    // 卡片宽高
    private static final int VIEW_ITEM_WIDTH = 1119;
    private static final int VIEW_ITEM_HEIGHT = 90;

    public DialogListVer(Context context) {
        super(context);
        initView(context);
    }

    public DialogListVer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogListVer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setDialogCallBack(DialogCallback cb) {
        keyCb = cb;
    }

    public void setDialogListClick(DialogItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The list gets each key first. Back and OK reach the switch only if the list does not
        // consume them.
        if (mListView.dispatchKeyEvent(event)) {
            return true;
        }
        // Only key-down events trigger the callbacks, so one press fires them once.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (KeyCode.getKeyCode(event)) {
            // Back requests dismissal, and false is returned so the key stays unhandled.
            case KeyCode.BACK:
                if (keyCb != null) {
                    keyCb.dismissDialog();
                }
                break;
            // OK is always reported as consumed, even without a callback.
            case KeyCode.OK:
                if (keyCb != null) {
                    keyCb.operation();
                }
                return true;
        }
        return false;
    }

    /**
     * After setBarScrollSize(n), focus indices run from 0 to n - 1 and drive the bar position
     * one-for-one.
     */
    private OnFocusChangedListener mOnFocusChangedListener = new OnFocusChangedListener() {
        @Override
        public void onFocusChanged(int i) {
            LogHelper.debugLog(TAG, "onFocusChanged index=" + i);
            mListBar.setBarScroollto(i);
        }

        @Override
        public void onViewClicked(int i) {
            LogHelper.debugLog(TAG, "onViewClicked index=" + i);
            // i must index mDataList, which holds the same items as the adapter.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClickListener(i, mDataList.get(i));
            }
        }
    };

    /**
     * Views are found by ids looked up by name. These builder options take effect with the rest
     * only when setData calls apply().
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(
                R.getLayoutRes(context, "view_dialog_list_ver"), this);

        mLayoutRoot = (MAbsoluteLayout) findViewById(R.getIdRes(context, "view_dialog_list_ver_root"));
        mTextViewTitle = (MTextView) findViewById(R.getIdRes(context, "view_dialog_list_ver_title"));
        mListBar = (ListVerticalBar) findViewById(R.getIdRes(context, "view_dialog_list_ver_bar"));
        mListView = (MOmnipotentListView) findViewById(R.getIdRes(context, "view_dialog_list_ver_list"));
        mListView.getBuilder()
                .setUseGlobalFocus(false)
                .setCanSelected(true)
                .setOnFocusChangedListener(mOnFocusChangedListener);
    }

    public void setData(String title, String content, ArrayList<DataDefine.ItemDataListVer> list) {
        mTextViewTitle.setText(title);
        // The size is logged as 0 for a null list, so this line runs before the null check without
        // failing.
        LogHelper.debugLog(TAG, "setData title=" + title + "/size=" + (list == null ? 0 : list.size()));
        if (list == null || list.size() == 0) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(list);
        // The bar is sized right away, while the list itself is configured later in the timer
        // callback.
        mListBar.setBarScrollSize(list.size());
        new BaseTimer().startTimer(20, new BaseTimer.TimerCallBack() {
            @Override
            public void callback() {
                LogHelper.debugLog(TAG, "setData mDataList.size=" + mDataList.size());
                // 设置selector
                ItemAttr focusAttr = new ItemAttr();
                // The focus frame gets padding of 1 on every side, against 31 in the horizontal
                // dialog.
                focusAttr.paddingLeft = 1;
                focusAttr.paddingRight = 1;
                focusAttr.paddingTop = 1;
                focusAttr.paddingBottom = 1;

                MView focusView = new MView(getContext());
                // The frame is one row wide and high, 1119 by 90, placed at the list's origin (0,
                // 0).
                AbsoluteLayout.LayoutParams focusLP = new AbsoluteLayout.LayoutParams(
                        VIEW_ITEM_WIDTH, VIEW_ITEM_HEIGHT, ITEM_ORIG_X, ITEM_ORIG_Y);
                focusView.setMLayoutParams(focusLP);

                focusView.setBackgroundResource(
                        R.getBitmapRes(getContext(), "item_list_ver_focused"));

                ListAttr listAttr = new ListAttr();
                listAttr.mOrientation = ListAttr.Orientation.VERTICAL;
                // Rows stack top to bottom, with a gap of 24 between them.
                listAttr.gap = 24;

                ItemAttr itemAttr = new ItemAttr();
                itemAttr.width = VIEW_ITEM_WIDTH;
                itemAttr.height = VIEW_ITEM_HEIGHT;
                mListView.getBuilder()
                        .setFocusView(focusView)
                        .setFocusAttr(focusAttr)
                        .setIsFilter(false)
                        .setGlobalViewX(0)
                        .setGlobalViewY(0)
                        .setListAttr(listAttr)
                        .setItemAttr(itemAttr)
                        .setMinSelectedIndex(0)
                        .setAdapter(new DialogListVerAdapter(getContext(), mDataList))
                        .setFocusIndex(0).apply();
                mListView.setMFocus(true);
                // Besides applying the builder, this dialog also asks the list to refresh its
                // items once focus is set.
                mListView.notifyDataSetChanged();
            }
        });
    }
}
