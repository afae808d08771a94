/*
 * Shows a dialog with a title, a description and a horizontal row of selectable cards. setData
 * copies the items into mDataList and, from a BaseTimer callback, builds the focus frame and list
 * attributes and hands them to the list view with an adapter over that same mDataList. Key events
 * go to the list first. Any Back or OK press the list does not consume goes to the DialogCallback.
 * An item click reports its index and the matching mDataList entry to the DialogItemClickListener,
 * so both listeners should be set before the user can interact.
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
import com.ralveria.widget.dialog.callback.DialogCallback;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;
import com.ralveria.widget.dialog.data.DialogListHorAdapter;
import com.ralveria.widget.grid.ItemAttr;
import com.ralveria.widget.grid.ListAttr;
import com.ralveria.widget.grid.MOmnipotentListView;
import com.ralveria.widget.grid.OnFocusChangedListener;

import java.util.ArrayList;

/**
 * 显示横向列表选择的dialog
 *
 */
public class DialogListHorOrder extends MAbsoluteLayout {
    /**
     * This is the same tag string that DialogListVer uses, so log lines from both dialogs appear
     * under one tag.
     */
    public static final String TAG = "xlh*" + "DialogItems";
    private MAbsoluteLayout mLayoutRoot;
    private MTextView mTextTitle;
    private MTextView mTextContent;

    private MOmnipotentListView mListView;
    private DialogCallback keyCb = null;
    private DialogItemClickListener mItemClickListener;

    /**
     * setData clears and refills this one instance rather than replacing it. The adapter is built
     * over it, so a clicked index maps straight to the entry passed to the click listener.
     */
    private ArrayList<DataDefine.ItemDataListHor> mDataList = new ArrayList<>();

    // 第一个卡片起始位置
    private static final int ITEM_ORIG_X = 132;
    private static final int ITEM_ORIG_Y = 320;

    // 卡片间间隔
    private static final int ITEM_GAP = 368;

    /**
     * These sizes set both each card's item size and the focus frame's size, so the frame always
     * matches one card.
     */
    private static final int VIEW_ITEM_WIDTH = 342;
    private static final int VIEW_ITEM_HEIGHT = 345;

    private static final int refuseLayoutX = 368;
    private static final int mOrigFocusedX = 95;
    private static final int mOrigFocusedY = 285;

    public DialogListHorOrder(Context context) {
        super(context);
        initView(context);
    }

    public DialogListHorOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DialogListHorOrder(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The list sees every key first. Only keys it does not consume reach the Back/OK handling
        // below.
        if (mListView.dispatchKeyEvent(event)) {
            return true;
        }
        // Callbacks fire on ACTION_DOWN only, so a press and its release trigger them once, not
        // twice.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (KeyCode.getKeyCode(event)) {
            // Back asks the owner to dismiss, then returns false so the key is still unhandled.
            case KeyCode.BACK:
                if (keyCb != null) {
                    keyCb.dismissDialog();
                }
                break;
            // OK is reported as consumed even when no callback is set.
            case KeyCode.OK:
                if (keyCb != null) {
                    keyCb.operation();
                }
                return true;
        }
        return false;
    }

    /**
     * initView registers this listener. A focus change is only logged, while a click forwards the
     * index together with its data item.
     */
    private OnFocusChangedListener mOnFocusChangedListener = new OnFocusChangedListener() {
        @Override
        public void onFocusChanged(int i) {
            LogHelper.debugLog(TAG, "onFocusChanged index=" + i);
        }

        @Override
        public void onViewClicked(int i) {
            LogHelper.debugLog(TAG, "onViewClicked index=" + i);
            if (mItemClickListener != null) {
                // i must be a valid index into mDataList, which holds exactly the items the
                // adapter was given.
                mItemClickListener.onItemClickListener(i, mDataList.get(i));
            }
        }
    };

    /**
     * Views are found by ids looked up by name at runtime. The builder options set here take
     * effect together with those set later, because only setData calls apply().
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(
                R.getLayoutRes(context, "view_dialog_list_hor"), this);

        mLayoutRoot = (MAbsoluteLayout) findViewById(R.getIdRes(context, "view_dialog_items_root"));
        mTextTitle = (MTextView) findViewById(R.getIdRes(context, "view_dialog_items_title"));
        mTextContent = (MTextView) findViewById(R.getIdRes(context, "view_dialog_items_discort"));
        mListView = (MOmnipotentListView) findViewById(R.getIdRes(context, "view_dialog_items_list"));
        mListView.getBuilder()
                .setUseGlobalFocus(false)
                .setCanSelected(true)
                .setOnFocusChangedListener(mOnFocusChangedListener);
    }

    /**
     * The title and content are set on every call. A null or empty list returns early, leaving the
     * previous items and list setup unchanged.
     */
    public void setData(String title, String content, ArrayList<DataDefine.ItemDataListHor> list) {
        mTextTitle.setText(title);
        mTextContent.setText(content);

        if (list == null || list.size() == 0) {
            return;
        }
        LogHelper.debugLog(TAG, "setData title=" + title + "/size=" + list.size());
        mDataList.clear();
        mDataList.addAll(list);
        // The list is configured inside the timer callback, so it is not yet filled or focused
        // when setData returns.
        new BaseTimer().startTimer(20, new BaseTimer.TimerCallBack() {
            @Override
            public void callback() {
                LogHelper.debugLog(TAG, "setData mDataList.size=" + mDataList.size());

                // 设置selector
                ItemAttr focusAttr = new ItemAttr();
                // These focus attributes put 31 of padding on every side. The frame itself is 342
                // by 345, placed at (132, 320).
                focusAttr.paddingLeft = 31;
                focusAttr.paddingRight = 31;
                focusAttr.paddingTop = 31;
                focusAttr.paddingBottom = 31;

                MView focusView = new MView(getContext());
                AbsoluteLayout.LayoutParams focusLP = new AbsoluteLayout.LayoutParams(
                        VIEW_ITEM_WIDTH, VIEW_ITEM_HEIGHT, ITEM_ORIG_X, ITEM_ORIG_Y);
                focusView.setMLayoutParams(focusLP);

                focusView.setBackgroundResource(
                        R.getBitmapRes(getContext(), "bg_dialog_item_price_pressed"));

                ListAttr listAttr = new ListAttr();
                listAttr.mOrientation = ListAttr.Orientation.HORIZONTAL;
                // Cards are laid out left to right, with a gap of 18 between neighbours.
                listAttr.gap = 18;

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
                        .setAdapter(new DialogListHorAdapter(getContext(), mDataList))
                        .setFocusIndex(0).apply();
                // apply() sets focus index 0, so once this view takes focus the first card is
                // selected.
                mListView.setMFocus(true);
            }
        });
    }

}
