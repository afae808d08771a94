/*
 * Stores and reads typed values in the private SharedPreferences file named appInfo. getInstance
 * builds one shared instance from the first non-null Context and returns that instance on every
 * later call. The save methods write through one reused Editor and commit each change at once, and
 * the get methods return the given default when a key is absent. excuteStoreData and getStoreData
 * pass each call to the typed method chosen by a Define.TYPE_SHAREDATA category.
 */
package com.ralveria.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralveria.module.baseFunction.Define;

public class PreferenceManager {
    /**
     * Created on the first getInstance call; a Context passed on a later call is ignored.
     */
    private static PreferenceManager pThis;
    public static final String PREFS_NAME = "appInfo";
    private SharedPreferences mPreferences = null;
    private SharedPreferences.Editor mPreferencesEditor = null;

    /**
     * The constructor is public, so calling it directly makes a separate instance over the same
     * preferences file instead of the shared one.
     */
    public PreferenceManager(Context context){
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // One Editor serves every save, and each put is followed by commit, so no change waits for
        // a later call.
        mPreferencesEditor = mPreferences.edit();
    }

    //获取实例
    public static PreferenceManager getInstance(Context context) {
        // A null Context is refused even when the instance already exists.
        if(context == null) {
            throw new IllegalStateException("Context must be initialized first!");
        }
        if(pThis == null){
            pThis = new PreferenceManager(context);
        }
        return pThis;
    }

    /**
     * defalutValue is the value to store, cast to the category's wrapper type. A mismatch, such as
     * a String with TYPE_INT, throws ClassCastException, and a null with a numeric or boolean
     * category throws NullPointerException on unboxing.
     */
    public void excuteStoreData(String key, Object defalutValue, Define.TYPE_SHAREDATA cate){
        switch(cate){
            case TYPE_STRING:
                saveStringValue(key, (String)defalutValue);
                break;
            case TYPE_INT:
                saveIntValue(key, (Integer)defalutValue);
                break;
            case TYPE_BOOLEAN:
                saveBooleanValue(key, (Boolean)defalutValue);
                break;
            case TYPE_FLOAT:
                saveFloatValue(key, (Float)defalutValue);
                break;
            case TYPE_LONG:
                saveLongValue(key, (Long)defalutValue);
                break;
        }
    }

    /**
     * The result type comes from the caller's assignment, so reading TYPE_INT into a String
     * variable compiles but throws ClassCastException there. A category with no case here leaves
     * obj null.
     */
    public<T> T getStoreData(String key, Object defalutValue, Define.TYPE_SHAREDATA cate){
        Object obj = null;
        switch(cate){
            case TYPE_STRING:
                obj = getStringValue(key, (String)defalutValue);
                break;
            case TYPE_INT:
                obj = getIntValue(key, (Integer)defalutValue);
                break;
            case TYPE_BOOLEAN:
                obj = getBooleanValue(key, (Boolean)defalutValue);
                break;
            case TYPE_FLOAT:
                obj = getFloatValue(key, (Float)defalutValue);
                break;
            case TYPE_LONG:
                obj = getLongValue(key, (Long)defalutValue);
                break;
        }
        return (T)obj;
    }

    /**
     * commit writes synchronously on the calling thread, and its success result is dropped; the
     * other save methods work the same way.
     */
    public void saveIntValue(String vname, int vvalue) {
        if(mPreferencesEditor != null)
            mPreferencesEditor.putInt(vname, vvalue).commit();
    }

    public int getIntValue(String vname, int vdefValue) {
        if(mPreferences != null)
            return mPreferences.getInt(vname, vdefValue);
        return vdefValue;
    }

    public void saveLongValue(String vname, long vvalue){
        if(mPreferencesEditor != null)
            mPreferencesEditor.putLong(vname, vvalue).commit();
    }

    public long getLongValue(String vname, long vdefValue){
        if(mPreferences != null)
            return mPreferences.getLong(vname, vdefValue);
        return vdefValue;
    }

    public void saveBooleanValue(String vname, boolean vvalue) {
        if(mPreferencesEditor != null)
            mPreferencesEditor.putBoolean(vname, vvalue).commit();
    }

    public boolean getBooleanValue(String vname, boolean vdefValue) {
        if(mPreferences != null)
            return mPreferences.getBoolean(vname, vdefValue);
        return vdefValue;
    }

    public void saveFloatValue(String vname, float vvalue){
        if(mPreferencesEditor != null)
            mPreferencesEditor.putFloat(vname, vvalue).commit();
    }

    public float getFloatValue(String vname, float vdefValue){
        if(mPreferences != null)
            return mPreferences.getFloat(vname, vdefValue);
        return vdefValue;
    }

    public void saveStringValue(String vname, String vvalue){
        if(mPreferencesEditor != null)
            mPreferencesEditor.putString(vname, vvalue).commit();
    }

    public String getStringValue(String vname, String vdefValue){
        if(mPreferences != null)
            return mPreferences.getString(vname, vdefValue);
        return vdefValue;
    }

    /**
     * Removes the key whatever type it was stored as, not only strings.
     */
    public void delStringValue(String vname){
        if(mPreferencesEditor != null)
            mPreferencesEditor.remove(vname).commit();
    }
}
