/*
 * Custom layout inflated from view_content that holds a start button, a gamepad button, a
 * remaining-time label, a user label and an optional scrolling banner. Focus is tracked by hand in
 * mCurrentView: key-down events go first to the focused button, and left and right move focus
 * between the two buttons. Clicks from either button reach a proxy listener, which forwards them
 * to whatever listener the owner set through setButtonClickListener. The owner pushes text in
 * through showTimeLeft, showUserId and setBanner.
 */
package com.ralveria;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.AbsoluteLayout;

import com.ralveria.baseUi.IView;
import com.ralveria.baseUi.MAbsoluteLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.baseUi.MView;
import com.ralveria.module.baseFunction.InterfaceDefine;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.module.utils.R;
import com.ralveria.module.utils.UtilHelper;
import com.ralveria.widget.CustomButton;
import com.ralveria.widget.ScrollingTextView;

public class ContentView extends MAbsoluteLayout {
    private String TAG = "dev*ContentView";
    private CustomButton mButtonStart;
    private CustomButton mButtonGamepad;
    private MTextView mTextViewRemainTime;
    private MTextView mTextViewUser;
    private ScrollingTextView mScrollingView;
    private MView mViewBannerBg;
    private IView mCurrentView;

    public ContentView(Context context) {
        super(context);
        initView();
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Shared by all three constructors; the inflated layout is attached to this view, so the
     * children found below are its own. Each button gets four image ids, the normal image twice
     * then the focused image twice, and both use the same click proxy. The start button holds
     * focus first.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.getLayoutRes(getContext(), "view_content"), this, true);
        mTextViewRemainTime = (MTextView) findViewById(R.getIdRes(getContext(), "view_content_text_remaining_time"));
        mTextViewUser = (MTextView) findViewById(R.getIdRes(getContext(), "view_content_text_user"));

        mButtonStart = (CustomButton) findViewById(R.getIdRes(getContext(), "view_content_btn_start"));
        mButtonStart.setImageSource(new int[]{
                R.getBitmapRes(getContext(), "button_game_start_normal"), R.getBitmapRes(getContext(), "button_game_start_normal"),
                R.getBitmapRes(getContext(), "button_game_start_focused"), R.getBitmapRes(getContext(), "button_game_start_focused")});
        mButtonStart.setButtonText(getResources().getString(R.getStringRes(getContext(), "button_game_start")));
        mButtonStart.setButtonTextSize(54);
        mButtonStart.setButtonClickListener(mClickProxy);

        mButtonGamepad = (CustomButton) findViewById(R.getIdRes(getContext(), "view_content_btn_gamepad"));
        mButtonGamepad.setImageSource(new int[]{
                R.getBitmapRes(getContext(), "button_gamepad_normal"), R.getBitmapRes(getContext(), "button_gamepad_normal"),
                R.getBitmapRes(getContext(), "button_gamepad_focused"), R.getBitmapRes(getContext(), "button_gamepad_focused")});
        mButtonGamepad.setButtonClickListener(mClickProxy);

        mCurrentView = mButtonStart;
        mCurrentView.setMFocus(true);

        mScrollingView = (ScrollingTextView) findViewById(R.getIdRes(getContext(), "view_content_text_scroll"));
        mViewBannerBg = (MView) findViewById(R.getIdRes(getContext(), "view_content_img_bg_banner"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The superclass dispatch always runs, but its result is ignored; what is returned depends
        // only on the focus logic below.
        super.dispatchKeyEvent(event);
        LogHelper.debugLog(TAG, "dispatchKeyEvent keyCode=" + event.getKeyCode());
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean isSendEvent = true;
            int keyCode = KeyCode.getKeyCode(event);
            // The focused button gets the first chance at the key; if it consumes it, focus does
            // not move.
            if (mCurrentView.dispatchKeyEvent(event)){
                return true;
            }
            // Only two focus moves exist: LEFT from gamepad to start and RIGHT from start to
            // gamepad. The result is true only when focus moved; for example, with start focused,
            // RIGHT moves to gamepad and returns true, and a second RIGHT returns false.
            switch (keyCode) {
                case KeyCode.LEFT:
                    if (mCurrentView == mButtonGamepad) {
                        mCurrentView.setMFocus(false);
                        mCurrentView = mButtonStart;
                        mCurrentView.setMFocus(true);
                        break;
                    }
                    isSendEvent = false;
                    break;
                case KeyCode.RIGHT:
                    if (mCurrentView == mButtonStart) {
                        mCurrentView.setMFocus(false);
                        mCurrentView = mButtonGamepad;
                        mCurrentView.setMFocus(true);
                        break;
                    }
                    isSendEvent = false;
                    break;
                default:
                    isSendEvent = false;
                    break;
            }
            return isSendEvent;
        } else {
            return false;
        }
    }

    public CustomButton getButtonGamepad() {
        return mButtonGamepad;
    }

    public CustomButton getButtonStart() {
        return mButtonStart;
    }

    private InterfaceDefine.IClickListener mClickUser;
    /**
     * Reads mClickUser at click time, so the owner's listener may be set after construction.
     * Clicks from views other than the two buttons, and any click while no owner listener is set,
     * are dropped.
     */
    private InterfaceDefine.IClickListener mClickProxy = new InterfaceDefine.IClickListener() {

        @Override
        public void onViewClick(IView v) {
            LogHelper.debugLog(TAG, "onViewClick v=" + v);
            if (v == mButtonStart) {
                if (mClickUser != null) {
                    mClickUser.onViewClick(mButtonStart);
                }
            } else if (v == mButtonGamepad) {
                if (mClickUser != null) {
                    mClickUser.onViewClick(mButtonGamepad);
                }
            }
        }
    };

    public void showTimeLeft(String time){
        // Right-aligns the label on a 1920-pixel-wide layout with a 45-pixel margin, using the
        // width measured at size 42; a width of 300 gives x = 1920 - 300 - 45 = 1575. A measured
        // width of zero or less puts x at 1920, the right edge.
        int timeWidth = UtilHelper.getStringWidth(time,42.0F);
        mTextViewRemainTime.setText(time);
        AbsoluteLayout.LayoutParams paramsTime = (AbsoluteLayout.LayoutParams) mTextViewRemainTime.getLayoutParams();
        if (timeWidth > 0){
            paramsTime.x = 1920 - timeWidth - 45;
        }else {
            paramsTime.x = 1920;
        }
        mTextViewRemainTime.setMLayoutParams(paramsTime);
    }
    public void showUserId(String userId){
        mTextViewUser.setText(userId);
    }
    public void setBanner(String bannerText){
        // Null or empty text leaves the banner as it was; it neither hides nor clears a banner
        // shown before.
        if (!TextUtils.isEmpty(bannerText)) {
            mScrollingView.setText(bannerText);
            mScrollingView.setMFocus(true);
            mScrollingView.setVisibility(VISIBLE);
            mViewBannerBg.setVisibility(VISIBLE);
        }
    }
    public void setBackground(int resId){
        setBackgroundResource(resId);
    }

    public void setButtonClickListener(InterfaceDefine.IClickListener l) {
        mClickUser = l;
    }
}
