/*
 * A process-wide singleton that keeps at most one PromDialog open. Each show method first hides
 * the current dialog, then builds a PromDialog of a Define.TYPE_DIALOG type from the Context last
 * passed to setContext. It fills in the data, attaches the proxy listeners and shows the dialog.
 * The proxies forward to the listeners registered with the setters. hideDialog dismisses the
 * dialog and drops the reference, and isShowing reports false when no dialog is held.
 */
package com.ralveria.widget.dialog;

import android.content.Context;

import com.ralveria.baseUi.IView;
import com.ralveria.module.baseFunction.Define;
import com.ralveria.module.data.DataDefine;
import com.ralveria.module.utils.LogHelper;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;
import com.ralveria.widget.dialog.callback.DialogKeyListener;

import java.util.ArrayList;

/**
 * 使用注意：
 * 
 * 1.DialogHelper不隶属于任何activity，关于dialog的事件处理，推荐在activity的dispatchkey中进行
 * 处理，减少耦合
 * 2.dialog尽量使用代理处理事件，减少依赖
 *
 */
public class DialogHelper {
	private String TAG = "xlh*DialogHelper";
	/**
	 * Created on the first getInstance call and shared afterwards.
	 */
	private static DialogHelper mDialogHelper;
	/**
	 * Read only when a dialog is created, so changing it does not affect a dialog already on
	 * screen.
	 */
	private Context curContext;
	/**
	 * The one open dialog, or null; each show method replaces it and hideDialog clears it.
	 */
	private PromDialog mCurrentDialog = null;
	/**
	 * User listeners persist across dialogs, so a listener set for one dialog also gets events
	 * from the next one until a setter replaces it.
	 */
	private DialogKeyListener mListenerUser;
	private DialogItemClickListener mItemClickUser;
	
	/**
	 * Every button or back action runs the user listener first, then closes the dialog, so the
	 * user code still sees the dialog open. A dialog that the user code showed in its place stays
	 * open.
	 */
	private DialogKeyListener mListenerProxy = new DialogKeyListener() {
		
		@Override
		public void operation() {
			PromDialog dialog = mCurrentDialog;
			if(mListenerUser != null)
			mListenerUser.operation();
			// If the user callback already hid the dialog, mCurrentDialog is null here, the check
			// fails and hideDialog is not run a second time.
			if(mCurrentDialog == dialog)
				hideDialog();
		}
		
		@Override
		public void cancle() {
			PromDialog dialog = mCurrentDialog;
			if(mListenerUser != null)
				mListenerUser.cancle();
			if(mCurrentDialog == dialog)
				hideDialog();
		}
		
		@Override
		public void backDismiss() {
			PromDialog dialog = mCurrentDialog;
			if(mListenerUser != null)
				mListenerUser.backDismiss();
			if(mCurrentDialog == dialog)
				hideDialog();
		}
	};
	
	/**
	 * Item clicks are only forwarded and never close the dialog, unlike the key proxy above.
	 */
	private DialogItemClickListener mItemClickProxy = new DialogItemClickListener() {
		
		@Override
		public void onItemClickListener(int position, Object data) {
			if(mItemClickUser != null)
				mItemClickUser.onItemClickListener(position, data);
		}
	};
	
	public static DialogHelper getInstance() {
		if(mDialogHelper == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized(DialogHelper.class) {
				if(mDialogHelper == null) {
					mDialogHelper = new DialogHelper();
				}
			}
		}
		return mDialogHelper;
	}
	
	public void setContext(Context context){
		curContext = context;
	}
	
	public void setDialogKeyListener(DialogKeyListener listener){
		mListenerUser = listener;
	}
	
	public void setDialogItemClickListener(DialogItemClickListener listener){
		mItemClickUser = listener;
	}
	
	public void showDialogGameTimeOut(int time){
		LogHelper.debugLog(TAG, "showDialogGameTimeOut time=" + time);
		// Hiding the previous dialog first is what keeps the one-dialog rule.
		if(mCurrentDialog != null){
			hideDialog();
		}
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_TIMEOUTGAME);
		mCurrentDialog.setDialogListener(mListenerProxy);
		mCurrentDialog.setDataTimeOutGameStart(time);
		mCurrentDialog.show();
	}
	
	public void showDialogTwoButtonMini(String title, String content){
		LogHelper.debugLog(TAG, "showDialogTwoButtonMini title=" + title);
		if(mCurrentDialog != null){
			hideDialog();
		}
		// The content is wrapped in a one-element list because setDataButtons takes a list of text
		// lines.
		ArrayList<String> list = new ArrayList<String>();
		list.add(content);
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_TWOBUTTON_MINI);
		mCurrentDialog.setDataButtons(title, list);
		mCurrentDialog.setDialogListener(mListenerProxy);
		mCurrentDialog.show();
	}
	
	public void showDialogTwoButtonMini(String title, String content, String btnStr, String btnStr2){
		LogHelper.debugLog(TAG, "showDialogTwoButtonMini title=" + title);
		if(mCurrentDialog != null){
			hideDialog();
		}
		ArrayList<String> list = new ArrayList<String>();
		list.add(content);
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_TWOBUTTON_MINI);
		mCurrentDialog.setDataButtons(title, list);
		
		mCurrentDialog.setDialogListener(mListenerProxy);
		// Unlike the two-argument overload, this one also attaches the item-click proxy.
		mCurrentDialog.setDialogItemClickListener(mItemClickProxy);
		mCurrentDialog.show();
	}
	
	/**
	 * Delegates to the list overload with a single line of content.
	 */
	public void showDialogTwoButton(String title, String content){
		ArrayList<String> list = new ArrayList<String>();
		list.add(content);
		showDialogTwoButton(title, list);
	}
	
	public void showDialogTwoButton(String title, ArrayList<String> content){
		LogHelper.debugLog(TAG, "showDialogTwoButton title=" + title);
		if(mCurrentDialog != null){
			hideDialog();
		}
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_TWOBUTTON);
		mCurrentDialog.setDataButtons(title, content);
		
		mCurrentDialog.setDialogListener(mListenerProxy);
		mCurrentDialog.setDialogItemClickListener(mItemClickProxy);
		mCurrentDialog.show();
	}
	
	public void showDialogNoButton(String title){
		LogHelper.debugLog(TAG, "showDialogNoButton title=" + title);
		if(mCurrentDialog != null){
			hideDialog();
		}
		// Only the key proxy is attached here; item clicks from this dialog are not forwarded.
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_NOBUTTON);
		mCurrentDialog.setDataNoButton(title);
		
		mCurrentDialog.setDialogListener(mListenerProxy);
		mCurrentDialog.show();
	}
	
	/**
	 * Takes a ready-made IView as content instead of text lines.
	 */
	public void showDialogOneButton(String title, IView contentView, String btnStr){
		if(mCurrentDialog != null){
			hideDialog();
		}
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_ONEBUTTON);
		mCurrentDialog.setOneButton(title, contentView, btnStr);
		mCurrentDialog.setDialogListener(mListenerProxy);
		mCurrentDialog.setDialogItemClickListener(mItemClickProxy);
		mCurrentDialog.show();
	}
	
	public void showDialogOneButton(String title, String content, String btnStr){
		ArrayList<String> array = new ArrayList<String>();
		array.add(content);
		showDialogOneButton(title, array, btnStr);
	}
	
	public void showDialogOneButton(String title, ArrayList<String> array, String btnStr){
		if(mCurrentDialog != null){
			hideDialog();
		}
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_ONEBUTTON);
		// A one-button dialog filled through setDataButtons, the same call the two-button dialogs
		// use; the dialog type chooses the layout.
		mCurrentDialog.setDataButtons(title, array);
		mCurrentDialog.setDialogListener(mListenerProxy);
		mCurrentDialog.setDialogItemClickListener(mItemClickProxy);
		mCurrentDialog.show();
	}
	
	public void showDialogListHor(String title, String content, ArrayList<DataDefine.ItemDataListHor> list){
		if(mCurrentDialog != null){
			hideDialog();
		}
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_LIST_HORIZONTAL);
		// The horizontal and vertical list dialogs share setDataList and differ in item type and
		// dialog type.
		mCurrentDialog.setDataList(title, content, list);
		mCurrentDialog.setDialogListener(mListenerProxy);
		mCurrentDialog.setDialogItemClickListener(mItemClickProxy);
		mCurrentDialog.show();
	}
	
	public void showDialogListVer(String title, String content, ArrayList<DataDefine.ItemDataListVer> list){
		if(mCurrentDialog != null){
			hideDialog();
		}
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_LIST_VERTICAL);
		mCurrentDialog.setDataList(title, content, list);
		mCurrentDialog.setDialogListener(mListenerProxy);
		mCurrentDialog.setDialogItemClickListener(mItemClickProxy);
		mCurrentDialog.show();
	}
	
	public void showDialogImg(int resId){
		if(mCurrentDialog != null){
			hideDialog();
		}
		// Image dialogs get only the key proxy, so Back or button actions reach the user listener
		// but item clicks do not.
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_IMG);
		mCurrentDialog.setDataImg(resId);
		// Always true right after the constructor.
		if(mCurrentDialog!=null){
			mCurrentDialog.setDialogListener(mListenerProxy);
			mCurrentDialog.show();
		}
	}
	
	public void showDialogGif(int resId){
		if(mCurrentDialog != null){
			hideDialog();
		}
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_GIF);
		if(mCurrentDialog!=null){
			mCurrentDialog.setDialogListener(mListenerProxy);
			mCurrentDialog.show();
		}
	}
	
	public void showDialogTimeOut(String title, String content, int time){
		LogHelper.debugLog(TAG, "showDialogTimeOut time=" + time);
		if(mCurrentDialog != null){
			hideDialog();
		}
		mCurrentDialog = new PromDialog(curContext, Define.TYPE_DIALOG.TYPE_DIALOG_TIMEOUT);
		mCurrentDialog.setDialogListener(mListenerProxy);
		// The timeout duration is passed through to PromDialog along with title and content.
		mCurrentDialog.setDataTimeOut(title, content, time);
		mCurrentDialog.show();
	}
	
	/**
	 * An exception from dismiss is caught before the null assignment, so in that case
	 * mCurrentDialog keeps the old dialog.
	 */
	public void hideDialog(){
		try{
			if(mCurrentDialog != null){
				mCurrentDialog.dismiss();
				mCurrentDialog = null;
			}
		}catch (Exception e){
			
		}
	}
	
	/**
	 * Reports the dialog's own state, so a dialog closed from outside this class is still held
	 * here but makes this return false.
	 */
	public boolean isShowing(){
		if(mCurrentDialog!=null)
		return mCurrentDialog.isShowing();
		else
			return false;
	}
}
