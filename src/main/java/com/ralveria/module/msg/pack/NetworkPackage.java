/*
 * Message that carries a network state as a NetworkID, read by casting the received MsgPackage to
 * this type.
 */
package com.ralveria.module.msg.pack;

import com.ralveria.module.msg.MsgPackage;

public class NetworkPackage extends MsgPackage {

	public enum NetworkID {
		UNCONNECT, 
		CABLE,	 
		WIFI_1,
		WIFI_2,
		WIFI_3,
	}
	
	public final NetworkID id;
	
	public NetworkPackage(Object event ,Object sender, NetworkID id){
		super(event,sender);
		this.id = id;
	}
}
