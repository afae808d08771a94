package com.ralveria.baseUi;

import android.view.KeyEvent;

/**
 * Contract of the widget library's views. Focus and selection here are the library's own state,
 * driven by key dispatch, not Android focus. The View methods callers reach through an IView are
 * declared too, so they resolve against the View each implementation extends.
 */
public interface IView {
    void setMFocus(boolean focus);

    boolean hasMFocus();

    void setMSelected(boolean selected);

    /**
     * Declared so a holder of an IView can pass keys on without casting to View.
     */
    boolean dispatchKeyEvent(KeyEvent event);
}
