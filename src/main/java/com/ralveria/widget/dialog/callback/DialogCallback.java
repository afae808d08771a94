package com.ralveria.widget.dialog.callback;

/**
 * What a dialog's content view asks of the dialog holding it.
 */
public interface DialogCallback {
    void operation();

    /**
     * Spelled cancle; implementers must use this exact name.
     */
    void cancle();

    void dismissDialog();
}
