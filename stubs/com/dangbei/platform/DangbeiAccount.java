/*
 * Stand-in for the TV platform's (Dangbei) account sign-in service, called by DangbeiSDK.
 * The device has one platform account: made on the first sign-in and kept in the
 * platform's own preferences, so every later sign-in answers the same account.
 */
package com.dangbei.platform;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class DangbeiAccount {
    private static final String PREFS_NAME = "dangbei_platform";

    public static String signIn(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = "db" + (10000000 + new Random().nextInt(90000000));
            prefs.edit().putString("account", account).commit();
        }
        return account;
    }
}
