/*
 * Normalizes Android key codes. The constants equal the platform KEYCODE values for the D-pad,
 * back, menu, home and volume keys, so they compare directly with raw event codes. getKeyCode
 * folds the other confirm and back keys onto OK and BACK, and initPSKey separately builds a table
 * remapping gamepad buttons.
 */
package com.ralveria.module.baseFunction;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能：按键键值定义
 **/
public class KeyCode {
    /**
     * The values equal KeyEvent.KEYCODE_DPAD_CENTER, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_UP,
     * BACK, MENU, HOME, VOLUME_UP and VOLUME_DOWN in turn.
     */
    public static final int OK = 23;//确定
    public static final int DOWN = 20;//向下
    public static final int LEFT = 21;//向左
    public static final int RIGHT = 22;//向右
    public static final int UP = 19;//向上
    public static final int BACK = 4;//返回
    public static final int MENU = 82;//menu
    public static final int HOME = 3;//home
    public static final int VOLUME_UP = 24;//音量+
    public static final int VOLUME_DOWN = 25;//音量-

    /**
     * This stays null until initPSKey runs; getKeyCode never reads it.
     */
    private static Map<Integer, Integer> mapKeyCodePS = null;

    /**
     * 初始化部分特殊的映射键值
     */
    public static void initPSKey() {
        // The null check makes later calls do nothing, so the table is built only once.
        if (mapKeyCodePS == null) {
            mapKeyCodePS = new HashMap<Integer, Integer>();
            // Each button appears once as a key, giving twelve entries; most move a button to a
            // different one (A becomes X), while B maps to itself.
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_A, KeyEvent.KEYCODE_BUTTON_X);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_B, KeyEvent.KEYCODE_BUTTON_B);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_C, KeyEvent.KEYCODE_BUTTON_A);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_X, KeyEvent.KEYCODE_BUTTON_Y);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_Y, KeyEvent.KEYCODE_BUTTON_L1);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_Z, KeyEvent.KEYCODE_BUTTON_R1);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_BUTTON_L2);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_R1, KeyEvent.KEYCODE_BUTTON_R2);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_L2, KeyEvent.KEYCODE_BUTTON_SELECT);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_R2, KeyEvent.KEYCODE_BUTTON_START);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_SELECT, KeyEvent.KEYCODE_BUTTON_THUMBL);
            mapKeyCodePS.put(KeyEvent.KEYCODE_BUTTON_START, KeyEvent.KEYCODE_BUTTON_THUMBR);
        }
    }

    public static int getKeyCode(KeyEvent event) {
        // The event must not be null, because getKeyCode is called on it directly.
        int code = event.getKeyCode();
        return getKeyCode(code);
    }

    public static int getKeyCode(int keyCode) {
        // Examples: KEYCODE_ENTER returns 23 (OK), KEYCODE_BUTTON_B returns 4 (BACK), and
        // KEYCODE_DPAD_LEFT falls to the default case and comes back unchanged as 21.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                keyCode = KeyCode.OK;
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_BUTTON_B:
                keyCode = KeyCode.BACK;
                break;
            default:
                break;
        }
        return keyCode;
    }
}
