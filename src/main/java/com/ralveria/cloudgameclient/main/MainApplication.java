/*
 * Application subclass holding a process-wide static MychClient field; onCreate adds nothing
 * beyond the base class.
 */
package com.ralveria.cloudgameclient.main;

import com.ralveria.BaseApplication;
import com.ralveria.client.MychClient;

public class MainApplication extends BaseApplication
{
	public static MychClient mychClient;
	
    @Override
    public void onCreate()
    {
        super.onCreate();
        
    }

}
