/*
 * Loads the esplayer and amlh264player native libraries when the class loads and exposes native
 * open, write and close calls into them.
 */
package com.ralveria.cloudgameclient.player;

import java.nio.ByteBuffer;

public class AMLH264Player{
    static {
        System.loadLibrary("esplayer");
        System.loadLibrary("amlh264player");
    }

    public native int open(int codecId, int width, int height);
    public native int write(ByteBuffer buff, int pos, int len);
    public native int close();
}
