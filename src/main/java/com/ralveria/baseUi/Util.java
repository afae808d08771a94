package com.ralveria.baseUi;

import android.content.Context;

/**
 * Layouts are designed for a 1920x1080 screen; convertIn scales a design size to this screen.
 */
public class Util {
    private static final int DESIGN_WIDTH = 1920;
    private static float mScale = 1.0f;

    public static void init(Context context) {
        // Width alone sets the scale: a 1280-wide screen gives 0.667 whatever its height.
        mScale = (float) context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
    }

    public static int convertIn(int px) {
        // Before init the scale is 1 and sizes pass unchanged; at 0.667, 30 gives 20.
        return Math.round(px * mScale);
    }
}
