/*
 * Unwraps a weak reference, giving null when the reference itself is null.
 */
package com.ralveria.module.utils;

import java.lang.ref.WeakReference;

public class WeakObject {
    public static <T> T get(WeakReference<T> wr) {
        return wr == null ? null: wr.get();
    }
}
