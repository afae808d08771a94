package com.ralveria.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;

import com.ralveria.baseUi.IView;
import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MView;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.utils.LogHelper;

import java.util.ArrayList;

/**
 * Row or column of items made by an adapter, with a focus frame that the arrow keys along the
 * orientation move from item to item. Set up through getBuilder(), then apply().
 */
public class MOmnipotentListView extends MAbsoluteLayout {
    private String TAG = "xlh*MOmnipotentListView";

    /**
     * Builder setters write straight into this list's fields; apply() rebuilds the items from
     * them.
     */
    private Builder mBuilder = new Builder();
    private boolean mCanSelected = false;
    private OnFocusChangedListener mListener;
    private MView mFocusView;
    private ItemAttr mFocusAttr = new ItemAttr();
    /**
     * Added to the focus frame's position only; items are not shifted.
     */
    private int mGlobalViewX = 0;
    private int mGlobalViewY = 0;
    private ListAttr mListAttr = new ListAttr();
    private ItemAttr mItemAttr = new ItemAttr();
    /**
     * Lower bound on the focus index. Keys cannot move below it, and a rebuild clamps up to it.
     */
    private int mMinSelectedIndex = 0;
    private BaseAdapter mAdapter;
    private int mFocusIndex = 0;
    private ArrayList<IView> mItems = new ArrayList<IView>();

    public MOmnipotentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    /**
     * Setters keep their values on the list; apply() builds the items with them.
     */
    public class Builder {
        /**
         * The focus frame always lives inside this list; only false is supported.
         */
        public Builder setUseGlobalFocus(boolean useGlobalFocus) {
            // useGlobalFocus is ignored.
            return this;
        }

        /**
         * When true, the focused item is also marked selected and stays so after the list loses
         * focus.
         */
        public Builder setCanSelected(boolean canSelected) {
            mCanSelected = canSelected;
            return this;
        }

        public Builder setOnFocusChangedListener(OnFocusChangedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setFocusView(MView focusView) {
            mFocusView = focusView;
            return this;
        }

        /**
         * Paddings by which the focus frame overhangs the focused item.
         */
        public Builder setFocusAttr(ItemAttr focusAttr) {
            // The object is kept, not copied; the frame reads it at each showFocus.
            mFocusAttr = focusAttr;
            return this;
        }

        /**
         * Keys are never filtered; only false is supported.
         */
        public Builder setIsFilter(boolean isFilter) {
            // isFilter is ignored.
            return this;
        }

        /**
         * Offset of the focus frame from the items.
         */
        public Builder setGlobalViewX(int x) {
            mGlobalViewX = x;
            return this;
        }

        public Builder setGlobalViewY(int y) {
            mGlobalViewY = y;
            return this;
        }

        public Builder setListAttr(ListAttr listAttr) {
            mListAttr = listAttr;
            return this;
        }

        public Builder setItemAttr(ItemAttr itemAttr) {
            mItemAttr = itemAttr;
            return this;
        }

        /**
         * The focus never moves below this index.
         */
        public Builder setMinSelectedIndex(int index) {
            mMinSelectedIndex = index;
            return this;
        }

        public Builder setAdapter(BaseAdapter adapter) {
            mAdapter = adapter;
            return this;
        }

        public Builder setFocusIndex(int index) {
            mFocusIndex = index;
            return this;
        }

        public void apply() {
            notifyDataSetChanged();
        }
    }

    /**
     * Builds one item per adapter entry and puts the focus frame on the focused one.
     */
    public void notifyDataSetChanged() {
        // Removes the focus frame too; with no adapter the list is left empty.
        removeAllViews();
        mItems.clear();
        if (mAdapter == null) {
            return;
        }
        // The focus frame goes first, so it is drawn behind the items and shows where it
        // overhangs them.
        if (mFocusView != null) {
            // The frame is re-added only after removeAllViews detached it, so repeated rebuilds
            // never find it with a parent already.
            addView(mFocusView);
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No view is reused: every rebuild asks the adapter for new ones.
            View item = mAdapter.getView(i, null, this);
            addView(item, new AbsoluteLayout.LayoutParams(mItemAttr.width, mItemAttr.height, getItemX(i), getItemY(i)));
            // Each adapter view must implement IView.
            mItems.add((IView) item);
        }
        LogHelper.debugLog(TAG, "notifyDataSetChanged count=" + mItems.size());
        // Clamps into [mMinSelectedIndex, count - 1]: 5 items and index 9 give 4. With no items it
        // becomes mMinSelectedIndex and showFocus does nothing. mMinSelectedIndex must stay below
        // the item count, or the index lands past the last item.
        mFocusIndex = Math.max(mMinSelectedIndex, Math.min(mFocusIndex, mItems.size() - 1));
        showFocus();
    }

    @Override
    public void setMFocus(boolean focus) {
        // Re-applies focus to the item and shows or hides the frame to match.
        super.setMFocus(focus);
        showFocus();
    }

    /**
     * Arrow keys along the orientation move the focus, OK clicks the focused item. A key it does
     * not use, a move past either end, or any key while unfocused returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key ups return false as well, so they pass on untouched.
        if (!hasMFocus() || mItems.size() == 0 || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean vertical = mListAttr.mOrientation == ListAttr.Orientation.VERTICAL;
        int keyCode = KeyCode.getKeyCode(event);
        // Keys across the orientation fall through to return false, for the parent to handle.
        if (keyCode == (vertical ? KeyCode.UP : KeyCode.LEFT)) {
            return moveFocus(mFocusIndex - 1);
        }
        if (keyCode == (vertical ? KeyCode.DOWN : KeyCode.RIGHT)) {
            return moveFocus(mFocusIndex + 1);
        }
        if (keyCode == KeyCode.OK) {
            // OK is consumed even with no listener.
            if (mListener != null) {
                mListener.onViewClicked(mFocusIndex);
            }
            return true;
        }
        return false;
    }

    private boolean moveFocus(int index) {
        // A refused move returns false, so the parent can take the key, for example to leave the
        // list at an end.
        if (index < mMinSelectedIndex || index >= mItems.size()) {
            return false;
        }
        // The old item loses focus first. It is unselected only when mCanSelected; otherwise it
        // was never marked.
        IView old = mItems.get(mFocusIndex);
        old.setMFocus(false);
        if (mCanSelected) {
            old.setMSelected(false);
        }
        mFocusIndex = index;
        showFocus();
        scrollToFocus();
        // Called after the frame has moved and the list has scrolled.
        if (mListener != null) {
            mListener.onFocusChanged(index);
        }
        return true;
    }

    /**
     * Gives the focused item the list's focus state and puts the focus frame at it.
     */
    private void showFocus() {
        if (mItems.size() == 0) {
            return;
        }
        IView item = mItems.get(mFocusIndex);
        // An unfocused list leaves the item selected but not focused.
        item.setMFocus(hasMFocus());
        if (mCanSelected) {
            item.setMSelected(true);
        }
        if (mFocusView != null) {
            // The frame is the item grown by the paddings and shifted back by them. Vertical, item
            // 200x100, gap 20, paddings 10, index 2 gives 220x120 at (-10, 230), plus
            // mGlobalViewX/Y.
            mFocusView.setMLayoutParams(new AbsoluteLayout.LayoutParams(
                    mItemAttr.width + mFocusAttr.paddingLeft + mFocusAttr.paddingRight,
                    mItemAttr.height + mFocusAttr.paddingTop + mFocusAttr.paddingBottom,
                    mGlobalViewX + getItemX(mFocusIndex) - mFocusAttr.paddingLeft,
                    mGlobalViewY + getItemY(mFocusIndex) - mFocusAttr.paddingTop));
            mFocusView.setVisibility(hasMFocus() ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Scrolls just enough to show the whole focus frame, which may overhang into the padding.
     */
    private void scrollToFocus() {
        if (mListAttr.mOrientation == ListAttr.Orientation.VERTICAL) {
            // Edges include the top padding and the frame's overhang. With paddingTop 0, a view
            // 300 high, item 100, gap 20, paddings 10 and index 3: start 350, end 470, so from
            // scroll 0 it scrolls to 170.
            int start = getPaddingTop() + getItemY(mFocusIndex) - mFocusAttr.paddingTop;
            int end = getPaddingTop() + getItemY(mFocusIndex) + mItemAttr.height + mFocusAttr.paddingBottom;
            int scroll = getScrollY();
            if (end > scroll + getHeight()) {
                scroll = end - getHeight();
            }
            // Checked second, so the leading edge wins when the frame is taller than the view.
            // With no top padding, index 0 gives start -10 and a scroll above 0.
            if (start < scroll) {
                scroll = start;
            }
            scrollTo(0, scroll);
        } else {
            int start = getPaddingLeft() + getItemX(mFocusIndex) - mFocusAttr.paddingLeft;
            int end = getPaddingLeft() + getItemX(mFocusIndex) + mItemAttr.width + mFocusAttr.paddingRight;
            int scroll = getScrollX();
            if (end > scroll + getWidth()) {
                scroll = end - getWidth();
            }
            if (start < scroll) {
                scroll = start;
            }
            scrollTo(scroll, 0);
        }
    }

    private int getItemX(int index) {
        if (mListAttr.mOrientation == ListAttr.Orientation.HORIZONTAL) {
            // Width 200, gap 20 and index 3 give 660; across the orientation every item is at 0.
            return index * (mItemAttr.width + mListAttr.gap);
        }
        return 0;
    }

    private int getItemY(int index) {
        if (mListAttr.mOrientation == ListAttr.Orientation.VERTICAL) {
            return index * (mItemAttr.height + mListAttr.gap);
        }
        return 0;
    }
}
