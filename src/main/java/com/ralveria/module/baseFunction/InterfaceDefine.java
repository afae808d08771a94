/*
 * Callback interfaces for events on an IView: each hands back the view the event concerns, and the
 * long-click and key callbacks also return a boolean to the caller.
 */
package com.ralveria.module.baseFunction;

import android.view.KeyEvent;

import com.ralveria.baseUi.IView;

/**
 * 接口定义
 **/
public class InterfaceDefine {
    /**
     * IView触摸事件接口
     */
    public interface IClickListener {
        public void  onViewClick(IView view);
    }

    public interface ILongClickListener {
        public boolean onViewLongClick(IView view);
    }

    /**
     * 焦点事件接口
     */
    public interface IFocusChangeListener {
        void  onViewFocusChange(IView view, boolean bfocus);
    }

    /**
     * key事件接口
     */
    public interface IKeyListener {
        boolean onViewKey(IView view, int keyCode, KeyEvent event);
    }

}
