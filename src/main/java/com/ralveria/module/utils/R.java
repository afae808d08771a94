package com.ralveria.module.utils;

import android.content.Context;

/**
 * Looks resources up by name in the running package.
 */
public class R {

    private static int getRes(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutRes(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getIdRes(Context context, String name) {
        return getRes(context, name, "id");
    }

    public static int getBitmapRes(Context context, String name) {
        return getRes(context, name, "drawable");
    }

    public static int getStringRes(Context context, String name) {
        return getRes(context, name, "string");
    }

    public static int getColorRes(Context context, String name) {
        return getRes(context, name, "color");
    }

    public static int getMenuRes(Context context, String name) {
        return getRes(context, name, "menu");
    }
}
