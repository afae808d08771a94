package com.ralveria.baseCtrl.flash;

import android.view.View;

/**
 * Animates a view from where it is to the offset (x, y) from its layout position.
 */
public class TransFlash {
    private static final int DURATION = 200;

    private View mView;
    private int mX;
    private int mY;

    public TransFlash(View view, int x, int y) {
        mView = view;
        mX = x;
        mY = y;
    }

    public void start() {
        // Translation is measured from the layout position, so starting again with the same offset
        // does not move the view further.
        mView.animate().translationX(mX).translationY(mY).setDuration(DURATION).start();
    }
}
