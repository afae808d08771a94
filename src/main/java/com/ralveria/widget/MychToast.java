/*
 * Shows one toast at a time through a single static GlobalToast: each request hides and drops the
 * previous toast before building a new one. The wrapper methods only pick a position and forward
 * to the four-argument showText, which maps that position to Gravity flags.
 */
package com.ralveria.widget;

import android.content.Context;
import android.view.Gravity;

import com.ralveria.module.baseFunction.Define;

public class MychToast {
    static GlobalToast mToast = null;

    public static void showText(Context mContext, String message) {
        // Defaults to a display time of 3000 and the centered position.
        showText(mContext, message, 3000, Define.TYPE_TOAST.TYPE_TOAST_CENTER);
    }

    public static void showText(Context mContext, String message, Define.TYPE_TOAST positionType, int displayTime) {
        // Same as the main overload, with the last two arguments swapped.
        showText(mContext, message, displayTime, positionType);
    }

    public static void showTextOnLeftTop(Context mContext, String message, int displayTime) {
        showText(mContext, message, displayTime, Define.TYPE_TOAST.TYPE_TOAST_LEFT_TOP);
    }

    public static void showTextOnRightTop(Context mContext, String message, int displayTime) {
        showText(mContext, message, displayTime, Define.TYPE_TOAST.TYPE_TOAST_RIGHT_TOP);
    }

    public static void showTextOnCenterBottom(Context mContext, String message, int displayTime) {
        showText(mContext, message, displayTime, Define.TYPE_TOAST.TYPE_TOAST_CENTER_BOTTOM);
    }

    public static void showTextOnCenterTop(Context mContext, String message, int displayTime) {
        showText(mContext, message, displayTime, Define.TYPE_TOAST.TYPE_TOAST_CENTER_TOP);
    }

    public static void showText(Context mContext, String message, int displayTime, Define.TYPE_TOAST positionType){
        // Hiding the current toast before replacing it means only the most recent message from
        // these methods is shown.
        if (mToast != null) {
            mToast.hide();
            mToast = null;
        }
        int gravity = Gravity.CENTER;
        // positionType must not be null, since switching on a null enum throws
        // NullPointerException; a value without a case keeps Gravity.CENTER. Example:
        // TYPE_TOAST_RIGHT_TOP yields RIGHT | TOP.
        switch (positionType) {
            case TYPE_TOAST_LEFT_TOP:
                gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case TYPE_TOAST_LEFT_BOTTOM:
                gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case TYPE_TOAST_RIGHT_TOP:
                gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case TYPE_TOAST_RIGHT_BOTTON:
                gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case TYPE_TOAST_CENTER_TOP:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case TYPE_TOAST_CENTER_BOTTOM:
                gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case TYPE_TOAST_CENTER:
                gravity = Gravity.CENTER;
                break;
        }
        // Every position gets offsets of 10 and 10 passed along with the gravity.
        mToast = GlobalToast.makeText(mContext, message, displayTime).setGravity(gravity, 10, 10);
        mToast.show();
    }
}
