package com.ralveria.widget.dialog.callback;

/**
 * What the user of a dialog hears: confirm, cancel, or closed by back.
 */
public interface DialogKeyListener {
    void operation();

    void cancle();

    /**
     * Back closed the dialog; reported apart from cancle().
     */
    void backDismiss();
}
