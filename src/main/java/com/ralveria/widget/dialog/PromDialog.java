/*
 * Wraps one of several custom content views in a fullscreen translucent dialog, picking the view
 * from the type passed to the constructor. Every content view reports its button results through
 * one shared callback, which tells the caller's key listener and then dismisses. List item clicks
 * go through a proxy that notifies the caller's item listener and then takes that same dismiss
 * path. The setData methods fill the view only when the matching view was built for this dialog's
 * type, so they must be called after construction with that type. Back and B key-downs dismiss the
 * dialog, and other key-downs reach the content view for some types.
 */
package com.ralveria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.ralveria.baseUi.IView;
import com.ralveria.module.baseFunction.Define;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.widget.dialog.callback.DialogCallback;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;
import com.ralveria.widget.dialog.callback.DialogKeyListener;

import java.util.ArrayList;

public class PromDialog extends Dialog {
    /**
     * Log tag used by setDataTimeOutGameStart.
     */
    private String TAG = "xlh*" + PromDialog.class.getSimpleName();
    /**
     * Caller's listener for confirm, cancel and back-dismiss outcomes; it may stay null, and every
     * use checks for that.
     */
    private DialogKeyListener mDialogListener;
    /**
     * Caller's item listener; mDialogListProxy notifies it before the dialog dismisses.
     */
    private DialogItemClickListener mDialogListtUser;
    /**
     * Set only by the type-based constructor; the other constructors leave it null.
     */
    private Define.TYPE_DIALOG mShowType;

    /**
     * The type-based constructor fills at most one of these view fields, the one for mShowType;
     * TIMEOUT and TIMEOUTGAME share mDialogTimeOut.
     */
    private DialogNoButton mDialogNoButton;
    private DialogOneButton mDialogOneButton;
    private DialogTwoButton mDialogTwo;
    private DialogTwoButtonMini mDialogTwoMini;
    private DialogTimeout mDialogTimeOut;
    private DialogListHorOrder mDialogListHor;
    private DialogListVer mDialogListVer;
    private DialogImg mDialogImg;
    private DialogGif mDialogGif;

    /**
     * Shared callback handed to every built content view: each of its three paths first tells
     * mDialogListener, if it is set, and then dismisses, so the dialog closes even when no
     * listener is set.
     */
    DialogCallback mDialogCallback = new DialogCallback() {
        @Override
        public void operation() {
            if (mDialogListener != null) {
                mDialogListener.operation();
            }
            dismiss();
        }

        @Override
        public void cancle() {
            if (mDialogListener != null) {
                mDialogListener.cancle();
            }
            dismiss();
        }

        // Reports as backDismiss, the same listener call the Back key makes in dispatchKeyEvent.
        @Override
        public void dismissDialog() {
            if (mDialogListener != null) {
                mDialogListener.backDismiss();
            }
            dismiss();
        }
    };

    /**
     * Wraps the caller's item listener so that a click also closes the dialog. For example, a view
     * reporting position 2 reaches mDialogListtUser with 2 and the same object, then dismissDialog
     * fires mDialogListener.backDismiss before dismiss.
     */
    private DialogItemClickListener mDialogListProxy = new DialogItemClickListener() {
        @Override
        public void onItemClickListener(int position, Object obj) {
            if (mDialogListtUser != null) {
                mDialogListtUser.onItemClickListener(position, obj);
            }
            mDialogCallback.dismissDialog();
        }
    };

    /**
     * Leaves mShowType null and sets no content view, so the setData methods have no view to fill.
     */
    public PromDialog(Context context) {
        super(context);
    }

    public PromDialog(Context context, Define.TYPE_DIALOG showType) {
        // Fullscreen translucent theme; each content view below is sized to match the parent so
        // that it covers the whole window.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mShowType = showType;
        // Builds exactly one content view for the type and hooks it to the shared callback; only
        // the one-button view and the two list views also get the item proxy. An unlisted type
        // leaves the dialog with no content.
        switch (showType) {
            case TYPE_DIALOG_NOBUTTON:
                mDialogNoButton = new DialogNoButton(getContext());
                this.setContentView(mDialogNoButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogNoButton.setDialogCallBack(mDialogCallback);
                break;
            case TYPE_DIALOG_ONEBUTTON:
                mDialogOneButton = new DialogOneButton(getContext());
                this.setContentView(mDialogOneButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogOneButton.setDialogCallBack(mDialogCallback);
                mDialogOneButton.setDialogListClick(mDialogListProxy);
                break;
            case TYPE_DIALOG_TWOBUTTON:
                mDialogTwo = new DialogTwoButton(getContext());
                this.setContentView(mDialogTwo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogTwo.setDialogCallBack(mDialogCallback);
                break;
            case TYPE_DIALOG_IMG:
                mDialogImg = new DialogImg(getContext());
                this.setContentView(mDialogImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogImg.setDialogCallBack(mDialogCallback);
                break;
            case TYPE_DIALOG_LIST_HORIZONTAL:
                mDialogListHor = new DialogListHorOrder(getContext());
                this.setContentView(mDialogListHor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogListHor.setDialogCallBack(mDialogCallback);
                mDialogListHor.setDialogListClick(mDialogListProxy);
                break;
            case TYPE_DIALOG_LIST_VERTICAL:
                mDialogListVer = new DialogListVer(getContext());
                this.setContentView(mDialogListVer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogListVer.setDialogCallBack(mDialogCallback);
                mDialogListVer.setDialogListClick(mDialogListProxy);
                break;
            case TYPE_DIALOG_TIMEOUT:
                mDialogTimeOut = new DialogTimeout(getContext());
                this.setContentView(mDialogTimeOut, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogTimeOut.setDialogCallBack(mDialogCallback);
                break;
            // Builds the same view as TYPE_DIALOG_TIMEOUT; the two types differ only in
            // dispatchKeyEvent, which forwards keys for this type alone.
            case TYPE_DIALOG_TIMEOUTGAME:
                mDialogTimeOut = new DialogTimeout(getContext());
                this.setContentView(mDialogTimeOut, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogTimeOut.setDialogCallBack(mDialogCallback);
                break;
            case TYPE_DIALOG_TWOBUTTON_MINI:
                mDialogTwoMini = new DialogTwoButtonMini(getContext());
                this.setContentView(mDialogTwoMini, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogTwoMini.setDialogCallBack(mDialogCallback);
                break;
            case TYPE_DIALOG_GIF:
                mDialogGif = new DialogGif(getContext());
                this.setContentView(mDialogGif, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mDialogGif.setDialogCallBack(mDialogCallback);
                break;
            default:
                break;
        }
        // Runs after the switch, so every type, including the default, gets the application-panel
        // window type.
        this.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
    }

    public void setDialogListener(DialogKeyListener dialogListener) {
        this.mDialogListener = dialogListener;
    }

    public void setDialogItemClickListener(DialogItemClickListener dialogItemClickListener) {
        this.mDialogListtUser = dialogItemClickListener;
    }

    /**
     * Does nothing unless the dialog was built as TIMEOUT or TIMEOUTGAME, since only those types
     * create mDialogTimeOut.
     */
    public void setDataTimeOut(String msg,String content,int time){
        if(mDialogTimeOut!=null){
            mDialogTimeOut.setData(msg,content,time);
        }
    }

    public void setDataTimeOutGameStart(int second){
        LogHelper.debugLog(TAG,"setDataTimeOutGameStart time="+second);
    }


    public void setDataNoButton(String msg) {
        if (mShowType == Define.TYPE_DIALOG.TYPE_DIALOG_NOBUTTON) {
            if (mDialogNoButton != null) {
                mDialogNoButton.setData(msg);
            }
        }
    }

    /**
     * Passes the message and button labels to the one-button, two-button or mini two-button view;
     * other types are ignored.
     */
    public void setDataButtons(String msg, ArrayList<String> btns) {
        switch (mShowType) {
            case TYPE_DIALOG_ONEBUTTON:
                if (mDialogOneButton != null) {
                    mDialogOneButton.setData(msg, btns);
                }
                break;
            case TYPE_DIALOG_TWOBUTTON:
                if (mDialogTwo != null) {
                    mDialogTwo.setData(msg, btns);
                }
                break;
            case TYPE_DIALOG_TWOBUTTON_MINI:
                if (mDialogTwoMini != null) {
                    mDialogTwoMini.setData(msg, btns);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Has no type check, but mDialogOneButton is non-null only for TYPE_DIALOG_ONEBUTTON, so calls
     * on other types do nothing.
     */
    public void setOneButton(String msg,IView contentView,String btnStr){
        if(mDialogOneButton!=null){
            mDialogOneButton.setData(msg,contentView,btnStr);
        }
    }

    /**
     * Any type other than LIST_HORIZONTAL takes the vertical branch, which acts only when
     * mDialogListVer exists, that is, for LIST_VERTICAL. The raw cast hands the list over without
     * an element type check.
     */
    public void setDataList(String msg, String contit, ArrayList<?> param) {
        if (mShowType == Define.TYPE_DIALOG.TYPE_DIALOG_LIST_HORIZONTAL) {
            if (mDialogListHor != null) {
                mDialogListHor.setData(msg, contit, (ArrayList) param);
            }
        } else {
            if (mDialogListVer != null) {
                mDialogListVer.setData(msg, contit, (ArrayList) param);
            }
        }
    }

    public void setDataImg(int id) {
        if (getDialogType() == Define.TYPE_DIALOG.TYPE_DIALOG_IMG) {
            if (mDialogImg != null) {
                mDialogImg.setData(id);
            }
        }
    }


    /**
     * Like the one-argument constructor, leaves mShowType null and adds no content view.
     */
    protected PromDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Also leaves mShowType null and adds no content view; only the theme is applied.
     */
    public PromDialog(Context context, int theme) {
        super(context, theme);
    }

    public Define.TYPE_DIALOG getDialogType() {
        return this.mShowType;
    }

    @Override
    public void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (Exception e) {
            // detaching may fail if the window is already gone; ignored
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Handles only key-down events. Key-up events, and key-downs that no branch claims, return
     * false without calling the superclass dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back and gamepad B close the dialog and report backDismiss whatever the type, and
            // the event is consumed.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B) {
                if (mDialogListener != null) {
                    mDialogListener.backDismiss();
                }
                this.dismiss();
                flag = true;
            } else if (mShowType != null) {
                // Only these types pass other keys to their content view. NOBUTTON, TIMEOUT and
                // GIF fall through with flag false, and so does a dialog built by a constructor
                // that leaves mShowType null.
                switch (mShowType) {
                    case TYPE_DIALOG_ONEBUTTON:
                        if (mDialogOneButton != null) {
                            // The content view's own result decides whether the event counts as
                            // handled.
                            flag = mDialogOneButton.dispatchKeyEvent(event);
                        }
                        break;
                    case TYPE_DIALOG_TWOBUTTON:
                        if (mDialogTwo != null) {
                            flag = mDialogTwo.dispatchKeyEvent(event);
                        }
                        break;
                    case TYPE_DIALOG_TWOBUTTON_MINI:
                        if (mDialogTwoMini != null) {
                            flag = mDialogTwoMini.dispatchKeyEvent(event);
                        }
                        break;
                    case TYPE_DIALOG_TIMEOUTGAME:
                        if (mDialogTimeOut != null) {
                            flag = mDialogTimeOut.dispatchKeyEvent(event);
                        }
                        break;
                    case TYPE_DIALOG_LIST_HORIZONTAL:
                        if (mDialogListHor != null) {
                            flag = mDialogListHor.dispatchKeyEvent(event);
                        }
                        break;
                    case TYPE_DIALOG_LIST_VERTICAL:
                        if (mDialogListVer != null) {
                            flag = mDialogListVer.dispatchKeyEvent(event);
                        }
                        break;
                    case TYPE_DIALOG_IMG:
                        if (mDialogImg != null) {
                            flag = mDialogImg.dispatchKeyEvent(event);
                        }
                        break;

                }

            }
        }
        return flag;
    }


}
