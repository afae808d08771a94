/*
 * Orders vertical server rows by ascending gameSpeed; any other element type makes the cast throw
 * ClassCastException.
 */
package com.ralveria.module.function;

import com.ralveria.module.data.DataDefine;

import java.util.Comparator;

public class MyComparator implements Comparator {
    public String TAG = "xlh*MyComparator";
    public int compare(Object o1, Object o2) {
        DataDefine.ItemDataListVer v1 = (DataDefine.ItemDataListVer)o1;
        DataDefine.ItemDataListVer v2 = (DataDefine.ItemDataListVer)o2;

        return v1.gameSpeed.compareTo(v2.gameSpeed);
    }
}
