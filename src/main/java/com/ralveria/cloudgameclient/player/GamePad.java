/*
 * Holds the input state of one controller: a table of Android key codes set to 1 while down and 0
 * while up, three Stick sets of direction flags, and the InputDevice used for vibration.
 * GamePadManager creates one per device id with an index and feeds key events through hasKey and
 * then keyDown or keyUp. Vibration uses the device's own vibrator and does nothing when there is
 * none.
 */
package com.ralveria.cloudgameclient.player;

import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class GamePad{
    private static final String TAG = "GamePad";
    private int mIndex = 0;
    private int mDeviceID = 0;
    /**
     * Filled by initMapKeys with every tracked key at 0; hasKey answers from these entries, and
     * the manager rejects keys outside them.
     */
    public Map<Integer, Integer> mapKeyCode = null;
    public InputDevice mInputDevice;
    public class Stick {
        public boolean keyLeft = false;
        public boolean keyRight = false;
        public boolean keyUp = false;
        public boolean keyDown = false;
    }

    public Stick leftStick = new Stick();
    public Stick rightStick = new Stick();
    public Stick crossStick = new Stick();

    public GamePad(int DeviceID, int index) {
        mDeviceID = DeviceID;
        mIndex = index;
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
        // put also inserts a key that was not in the initial table, after which hasKey reports it
        // as tracked.
        mapKeyCode.put(Key, 1);
    }

    public void keyUp(int Key){
        mapKeyCode.put(Key, 0);
    }

    public void keyMultiple(int Key){
        Log.d(TAG,"keyMultiple("+Key+")");
    }

    public boolean isDown(int Key){
        // The key must be in the table: for any other key get returns null and unboxing it for the
        // comparison throws NullPointerException.
        return (mapKeyCode.get(Key) == 1);
    }

    /**
     * 0 gives the cross stick, 1 the left, 2 the right; any other value gives null, so callers
     * must check the result.
     */
    public Stick getStick(int Key){
        if (Key == 0)
            return crossStick;
        else if (Key == 1)
            return leftStick;
        else if (Key == 2)
            return rightStick;
        else
            return null;
    }

    private void initMapKeys(){
        mapKeyCode = new HashMap<Integer, Integer>();
        mapKeyCode.put(KeyEvent.KEYCODE_BACK, 0);
        mapKeyCode.put(KeyEvent.KEYCODE_DPAD_CENTER, 0);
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

    public void setInputDevice(InputDevice Dev){
        mInputDevice = Dev;
    }

    private static final int GAMEPAD_DPAD_UP = 0x0001;
    private static final int GAMEPAD_DPAD_DOWN = 0x0002;
    private static final int GAMEPAD_DPAD_LEFT = 0x0004;
    private static final int GAMEPAD_DPAD_RIGHT = 0x0008;
    private static final int GAMEPAD_START = 0x0010;
    private static final int GAMEPAD_SELECT = 0x0020;
    private static final int GAMEPAD_LEFT_THUMB = 0x0040;
    private static final int GAMEPAD_RIGHT_THUMB = 0x0080;
    private static final int GAMEPAD_LEFT_SHOULDER = 0x0100;
    private static final int GAMEPAD_RIGHT_SHOULDER = 0x0200;
    private static final int GAMEPAD_A = 0x1000;
    private static final int GAMEPAD_B = 0x2000;
    private static final int GAMEPAD_X = 0x4000;
    private static final int GAMEPAD_Y = 0x8000;

    /**
     * 震动控制器（duration为ms为单位）
     *
     */
    public void vibrateController(int duration) {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            // The int duration in milliseconds is widened to the long that Vibrator.vibrate takes.
            vibrator.vibrate(duration);
        }
    }

    /**
     * pattern为震动规则；repeat标识[-1 不重复 ，i 从pattern的指定下标开始 重复]
     */
    public void vibrateController(long[] pattern, int repeat) {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            vibrator.vibrate(pattern, repeat);

        }
    }

    private final Vibrator getVibrator() {
        Vibrator vibrator = null;
        // InputDevice.getVibrator exists only from API 16 (JELLY_BEAN), so older systems and pads
        // without an InputDevice get null and both vibrate methods do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (mInputDevice != null) {
                vibrator = mInputDevice.getVibrator();
            }
        }
        return vibrator;
    }
}
