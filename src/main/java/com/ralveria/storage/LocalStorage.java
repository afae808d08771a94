package com.ralveria.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value strings kept in the app's preferences, so they survive restarts.
 */
public class LocalStorage {
    private static final String PREFS_NAME = "localStorage";
    private SharedPreferences mPreferences;

    public LocalStorage(Context context) {
        // Every instance reads and writes the same private preferences file.
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null for a key never set.
     */
    public String getItem(String key) {
        return mPreferences.getString(key, null);
    }

    public void setItem(String key, String value) {
        // commit writes before returning, so the value is stored when setItem ends; a null value
        // removes the key.
        mPreferences.edit().putString(key, value).commit();
    }

    public void removeItem(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
