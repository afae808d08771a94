/*
 * Builds a D-pad button from an inflated layout holding an image view and a text view. The image
 * background is picked from a four-entry resource array by the current focus and selection flags.
 * Both setMFocus and setMSelected recompute it from the other flag, so changes in either order end
 * on the same image. A center-key press is turned into a click on the registered listener.
 */
package com.ralveria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.ralveria.baseUi.MImageView;
import com.ralveria.baseUi.MRelativeLayout;
import com.ralveria.baseUi.MTextView;
import com.ralveria.module.baseFunction.InterfaceDefine;
import com.ralveria.module.baseFunction.KeyCode;
import com.ralveria.module.utils.R;

public class CustomButton extends MRelativeLayout {
    private MImageView mViewImg;
    private MTextView mViewText;
    /**
     * Resource ids indexed 0 normal, 1 selected, 2 focused, 3 selected and focused; any array
     * passed in must hold at least four entries or the state setters throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] drawableState = new int[4];

    private Context mContext;
    private InterfaceDefine.IClickListener mClickListener;

    public CustomButton(Context context) {
        super(context);
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * @brief set background images for each state
     * @param drawableState {normal, select, focus, select_and_focus}
     */
    public void setImageSource(int[] drawableState) {
        this.drawableState = drawableState;
        // Applies the new images at once, but also resets the focus flag to false through the
        // overridden setter.
        setMFocus(false);
    }

    public void setButtonText(String text) {
        mViewText.setText(text);
    }

    public void setButtonTextSize(int textSize) {
        mViewText.setMTextSize(textSize);
    }

    public void setButtonTextColor(int color) {
        // Takes a color resource id, not a color value, and resolves it through the view's
        // resources.
        mViewText.setTextColor(getResources().getColor(color));
    }

    public void setButtonClickListener(InterfaceDefine.IClickListener listener) {
        mClickListener = listener;
    }

    private void init(Context context) {
        mContext = context;

        //get view from layout
        LayoutInflater.from(mContext).inflate(R.getLayoutRes(mContext, "view_btn_custom"), this, true);

        mViewImg = (MImageView) findViewById(R.getIdRes(mContext, "view_btn_custom_button_img"));
        mViewText = (MTextView) findViewById(R.getIdRes(mContext, "view_btn_custom_button_text"));
    }

    @Override
    public void setMFocus(boolean focus) {
        super.setMFocus(focus);
        if (focus) {
            if (isMSelected()) {
                // Example: selected and focused uses index 3; losing focus while still selected
                // falls to index 1.
                mViewImg.setBackgroundResource(drawableState[3]);
            } else {
                mViewImg.setBackgroundResource(drawableState[2]);
            }
        } else {
            if (isMSelected()) {
                mViewImg.setBackgroundResource(drawableState[1]);
            } else {
                mViewImg.setBackgroundResource(drawableState[0]);
            }
        }
    }

    @Override
    public void setMSelected(boolean selected) {
        super.setMSelected(selected);
        if (selected) {
            if (hasMFocus()) {
                mViewImg.setBackgroundResource(drawableState[3]);
            } else {
                mViewImg.setBackgroundResource(drawableState[1]);
            }
        } else {
            if (hasMFocus()) {
                mViewImg.setBackgroundResource(drawableState[2]);
            } else {
                mViewImg.setBackgroundResource(drawableState[0]);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isConsume = false;
        int keyCode;

        // Only key-down of the center key is consumed, and only when a listener is set; every
        // other event returns false without reaching super.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                // The raw key is first mapped through KeyCode.getKeyCode before it is compared
                // with DPAD_CENTER.
                keyCode = KeyCode.getKeyCode(event);
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (mClickListener != null) {
                            isConsume = true;
                            mClickListener.onViewClick(this);
                        }
                        break;
                }
                break;
        }

        return isConsume;
    }
}
