/*
 * Message that carries a lifecycle step as an AppStateID; listeners cast the received MsgPackage
 * to this type to read id.
 */
package com.ralveria.module.msg.pack;

import com.ralveria.module.msg.MsgPackage;

public class AppStatePackage extends MsgPackage {
    public enum AppStateID {
        CREATE,
        RESUME,
        START,
        RESTART,
        PAUSE,
        STOP,
        DESTROY,
    }

    public final AppStateID id;

    public AppStatePackage(Object event,Object sender, AppStateID id){
        super(event, sender);
        this.id = id;
    }
}
