/*
 * Holds the same per-controller key and stick state as GamePad, without an InputDevice or
 * vibration. Its key table leaves out BACK and DPAD_CENTER, so the manager-style hasKey check
 * rejects those keys. getStick never returns null: any code other than 1 or 2 gives the cross
 * stick. initMapKeys is protected and called from the constructor, so a subclass can supply
 * another key table.
 */
package com.ralveria.cloudgameclient.player;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class JoyStick {
    private static final String TAG = "JoyStick";
    private int mIndex;
    private int mDeviceID;
    public Map<Integer, Integer> mapKeyCode;
    public byte lastStick = 0;

    public class Stick{
        public boolean keyLeft = false;
        public boolean keyRight = false;
        public boolean keyUp = false;
        public boolean keyDown = false;
    }

    public Stick leftStick = new Stick();
    public Stick rightStick = new Stick();
    public Stick crossStick = new Stick();

    public JoyStick(int DeviceID, int index) {
        mDeviceID = 0;
        mIndex = 0;
        mapKeyCode = null;
        lastStick = 0;
        mDeviceID = DeviceID;
        mIndex = index;
        // A subclass override of initMapKeys runs here, before that subclass's own field
        // initializers have run.
        initMapKeys();
    }

    public void setDeviceID(int DeviceID) {
        mDeviceID = DeviceID;
    }

    public int getIndex(){
        return mIndex;
    }

    public boolean hasKey(int Key){
        return mapKeyCode.containsKey(Key);
    }

    public void keyDown(int Key){
        // put also inserts a key outside the initial table, after which hasKey reports it.
        mapKeyCode.put(Key, 1);
    }

    public void keyUp(int Key){
        mapKeyCode.put(Key, 0);
    }

    public void keyMultiple(int Key){
        Log.d(TAG,"keyMultiple("+Key+")");
    }

    public boolean isDown(int Key){
        // The key must be in the table: for any other key get returns null and unboxing it throws
        // NullPointerException.
        return (mapKeyCode.get(Key) == 1);
    }

    /**
     * Codes 0 and any unknown value both give the cross stick, so callers cannot tell an invalid
     * code from 0.
     */
    public Stick getStick(int Key){
        if (Key == 0)
            return crossStick;
        else if (Key == 1)
            return leftStick;
        else if (Key == 2)
            return rightStick;
        else
            return crossStick;
    }

    /**
     * The annotation silences the lint advice to use SparseArray for Integer keys; the map stays a
     * HashMap.
     */
    @SuppressLint("UseSparseArrays")
    protected void initMapKeys(){
        mapKeyCode = new HashMap<Integer, Integer>();

        mapKeyCode.put(KeyEvent.KEYCODE_DPAD_UP, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_DPAD_DOWN, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_DPAD_LEFT, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_DPAD_RIGHT, 0);

        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_A, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_B, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_X, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_Y, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_START, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_SELECT, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_THUMBL, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_THUMBR, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_R1, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_R2, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_L1, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_BUTTON_L2, 0);
    }
}
