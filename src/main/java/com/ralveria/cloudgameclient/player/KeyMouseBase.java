package com.ralveria.cloudgameclient.player;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates Android KeyEvent key codes into Win32 virtual-key codes, so keys pressed on the
 * device can be sent on to the remote game session.
 */
public class KeyMouseBase {

    /**
     * Win32 virtual-key values this class maps to. Every Android key code that init() registers
     * resolves to exactly one of these constants.
     */
    private static final int WIN32_KEYCODE_BACK = 0x08;
    private static final int WIN32_KEYCODE_TAB = 0x09;
    private static final int WIN32_KEYCODE_ENTER = 0x0d;
    private static final int WIN32_KEYCODE_BREAK = 0x13;
    private static final int WIN32_KEYCODE_CAPS_LOCK = 0x14;
    private static final int WIN32_KEYCODE_ESCAPE = 0x1b;
    private static final int WIN32_KEYCODE_SPACE = 0x20;
    private static final int WIN32_KEYCODE_PAGE_UP = 0x21;
    private static final int WIN32_KEYCODE_PAGE_DOWN = 0x22;
    private static final int WIN32_KEYCODE_MOVE_END = 0x23;
    private static final int WIN32_KEYCODE_MOVE_HOME = 0x24;
    private static final int WIN32_KEYCODE_DPAD_LEFT = 0x25;
    private static final int WIN32_KEYCODE_DPAD_UP = 0x26;
    private static final int WIN32_KEYCODE_DPAD_RIGHT = 0x27;
    private static final int WIN32_KEYCODE_DPAD_DOWN = 0x28;
    private static final int WIN32_KEYCODE_INSERT = 0x2d;
    private static final int WIN32_KEYCODE_FORWARD_DEL = 0x2e;
    /**
     * Holds the same value as WIN32_KEYCODE_BACK. Android codes 4 and 67 therefore both produce
     * 0x08.
     */
    private static final int WIN32_KEYCODE_DEL = 0x8;

    /**
     * Digit keys are contiguous here, 0x30 through 0x39, matching ASCII '0' to '9'.
     */
    private static final int WIN32_KEYCODE_0 = 0x30;
    private static final int WIN32_KEYCODE_1 = 0x31;
    private static final int WIN32_KEYCODE_2 = 0x32;
    private static final int WIN32_KEYCODE_3 = 0x33;
    private static final int WIN32_KEYCODE_4 = 0x34;
    private static final int WIN32_KEYCODE_5 = 0x35;
    private static final int WIN32_KEYCODE_6 = 0x36;
    private static final int WIN32_KEYCODE_7 = 0x37;
    private static final int WIN32_KEYCODE_8 = 0x38;
    private static final int WIN32_KEYCODE_9 = 0x39;

    /**
     * Letter keys are contiguous, 0x41 through 0x5a, matching uppercase ASCII 'A' to 'Z'.
     */
    private static final int WIN32_KEYCODE_A = 0x41;
    private static final int WIN32_KEYCODE_B = 0x42;
    private static final int WIN32_KEYCODE_C = 0x43;
    private static final int WIN32_KEYCODE_D = 0x44;
    private static final int WIN32_KEYCODE_E = 0x45;
    private static final int WIN32_KEYCODE_F = 0x46;
    private static final int WIN32_KEYCODE_G = 0x47;
    private static final int WIN32_KEYCODE_H = 0x48;
    private static final int WIN32_KEYCODE_I = 0x49;
    private static final int WIN32_KEYCODE_J = 0x4a;
    private static final int WIN32_KEYCODE_K = 0x4b;
    private static final int WIN32_KEYCODE_L = 0x4c;
    private static final int WIN32_KEYCODE_M = 0x4d;
    private static final int WIN32_KEYCODE_N = 0x4e;
    private static final int WIN32_KEYCODE_O = 0x4f;
    private static final int WIN32_KEYCODE_P = 0x50;
    private static final int WIN32_KEYCODE_Q = 0x51;
    private static final int WIN32_KEYCODE_R = 0x52;
    private static final int WIN32_KEYCODE_S = 0x53;
    private static final int WIN32_KEYCODE_T = 0x54;
    private static final int WIN32_KEYCODE_U = 0x55;
    private static final int WIN32_KEYCODE_V = 0x56;
    private static final int WIN32_KEYCODE_W = 0x57;
    private static final int WIN32_KEYCODE_X = 0x58;
    private static final int WIN32_KEYCODE_Y = 0x59;
    private static final int WIN32_KEYCODE_Z = 0x5a;

    /**
     * Numpad digits occupy 0x60 to 0x69, a range separate from the top-row digits at 0x30 to 0x39.
     */
    private static final int WIN32_NUMPAD0 = 0x60;
    private static final int WIN32_NUMPAD1 = 0x61;
    private static final int WIN32_NUMPAD2 = 0x62;
    private static final int WIN32_NUMPAD3 = 0x63;
    private static final int WIN32_NUMPAD4 = 0x64;
    private static final int WIN32_NUMPAD5 = 0x65;
    private static final int WIN32_NUMPAD6 = 0x66;
    private static final int WIN32_NUMPAD7 = 0x67;
    private static final int WIN32_NUMPAD8 = 0x68;
    private static final int WIN32_NUMPAD9 = 0x69;

    /**
     * F1 to F12 occupy 0x70 to 0x7b in order.
     */
    private static final int WIN32_F1 = 0x70;
    private static final int WIN32_F2 = 0x71;
    private static final int WIN32_F3 = 0x72;
    private static final int WIN32_F4 = 0x73;
    private static final int WIN32_F5 = 0x74;
    private static final int WIN32_F6 = 0x75;
    private static final int WIN32_F7 = 0x76;
    private static final int WIN32_F8 = 0x77;
    private static final int WIN32_F9 = 0x78;
    private static final int WIN32_F10 = 0x79;
    private static final int WIN32_F11 = 0x7a;
    private static final int WIN32_F12 = 0x7b;

    private static final int WIN32_KEYCODE_NUM_LOCK = 0x90;
    private static final int WIN32_KEYCODE_SCROLL_LOCK = 0x91;

    /**
     * Left and right modifiers have distinct codes here. The map sends each Android side-specific
     * modifier to its matching side.
     */
    private static final int WIN32_KEYCODE_LSHIFT = 0xa0;
    private static final int WIN32_KEYCODE_RSHIFT = 0xa1;
    private static final int WIN32_KEYCODE_LCONTROL = 0xa2;
    private static final int WIN32_KEYCODE_RCONTROL = 0xa3;
    private static final int WIN32_KEYCODE_LMENU = 0xa4;
    private static final int WIN32_KEYCODE_RMENU = 0xa5;

    /**
     * Lazily created shared instance. No locking is done here, so first use is expected on a
     * single thread.
     */
    private static KeyMouseBase instance = null;

    /**
     * Sentinel returned for any Android key code with no Win32 entry. Callers compare against it
     * to skip unmapped keys.
     */
    public static final int KEY_INIT_VALUE = 0xffff;

    private static final String TAG = "keyMouseBase";

    private Map<Integer, Integer> mKeyCodeMap;

    /**
     * Returns the shared instance and creates it on first call. Calls from two threads at once can
     * each build a separate map.
     */
    public static KeyMouseBase getInstance() {
        if (instance == null) {
            instance = new KeyMouseBase();
        }
        return instance;
    }

    /**
     * Protected so a subclass can reuse the same table. Each constructed object builds its own
     * map.
     */
    protected KeyMouseBase() {
        init();
    }

    /**
     * Fills the Android-to-Win32 lookup. Keys are Android KeyEvent codes and values are Win32
     * virtual-key codes. A later put with the same Android code would overwrite an earlier one.
     */
    private void init() {
        mKeyCodeMap = new HashMap<Integer, Integer>();

        // Constant Value: 4 (0x00000004) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_BACK, WIN32_KEYCODE_BACK);

        // Constant Value: 61 (0x0000003d) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_TAB, WIN32_KEYCODE_TAB);

        // Constant Value: 66 (0x00000042) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_ENTER, WIN32_KEYCODE_ENTER);

        // Constant Value: 121 (0x00000079) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_BREAK, WIN32_KEYCODE_BREAK);

        // Constant Value: 115 (0x00000073) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_CAPS_LOCK, WIN32_KEYCODE_CAPS_LOCK);

        // Constant Value: 111 (0x0000006f) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_ESCAPE, WIN32_KEYCODE_ESCAPE);

        // Constant Value: 62 (0x0000003e) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_SPACE, WIN32_KEYCODE_SPACE);

        // Constant Value: 92 (0x0000005c) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_PAGE_UP, WIN32_KEYCODE_PAGE_UP);

        // Constant Value: 93 (0x0000005d) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_PAGE_DOWN, WIN32_KEYCODE_PAGE_DOWN);

        // Constant Value: 123 (0x0000007b) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_MOVE_END, WIN32_KEYCODE_MOVE_END);

        // Constant Value: 122 (0x0000007a) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_MOVE_HOME, WIN32_KEYCODE_MOVE_HOME);

        // Constant Value: 21 (0x00000015) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_DPAD_LEFT, WIN32_KEYCODE_DPAD_LEFT);

        // Constant Value: 19 (0x00000013) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_DPAD_UP, WIN32_KEYCODE_DPAD_UP);

        // Constant Value: 22 (0x00000016) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_DPAD_RIGHT, WIN32_KEYCODE_DPAD_RIGHT);

        // Constant Value: 20 (0x00000014) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_DPAD_DOWN, WIN32_KEYCODE_DPAD_DOWN);

        // Constant Value: 124 (0x0000007c) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_INSERT, WIN32_KEYCODE_INSERT);

        // Constant Value: 112 (0x00000070) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_FORWARD_DEL, WIN32_KEYCODE_FORWARD_DEL);

        // Constant Value: 67 (0x00000043) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_DEL, WIN32_KEYCODE_DEL);

        // Constant Value: 7 (0x00000007) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_0, WIN32_KEYCODE_0);

        // Constant Value: 8 (0x00000008) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_1, WIN32_KEYCODE_1);

        // Constant Value: 9 (0x00000009) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_2, WIN32_KEYCODE_2);

        // Constant Value: 10 (0x0000000a) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_3, WIN32_KEYCODE_3);

        // Constant Value: 11 (0x0000000b) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_4, WIN32_KEYCODE_4);

        // Constant Value: 12 (0x0000000c) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_5, WIN32_KEYCODE_5);

        // Constant Value: 13 (0x0000000d) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_6, WIN32_KEYCODE_6);

        // Constant Value: 14 (0x0000000e) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_7, WIN32_KEYCODE_7);

        // Constant Value: 15 (0x0000000f) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_8, WIN32_KEYCODE_8);

        // Constant Value: 16 (0x00000010) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_9, WIN32_KEYCODE_9);

        // Constant Value: 29 (0x0000001d) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_A, WIN32_KEYCODE_A);

        // Constant Value: 30 (0x0000001e) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_B, WIN32_KEYCODE_B);

        // Constant Value: 31 (0x0000001f) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_C, WIN32_KEYCODE_C);

        // Constant Value: 32 (0x00000020) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_D, WIN32_KEYCODE_D);

        // Constant Value: 33 (0x00000021) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_E, WIN32_KEYCODE_E);

        // Constant Value: 34 (0x00000022) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F, WIN32_KEYCODE_F);

        // Constant Value: 35 (0x00000023) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_G, WIN32_KEYCODE_G);

        // Constant Value: 36 (0x00000024) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_H, WIN32_KEYCODE_H);

        // Constant Value: 37 (0x00000025) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_I, WIN32_KEYCODE_I);

        // Constant Value: 38 (0x00000026) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_J, WIN32_KEYCODE_J);

        // Constant Value: 39 (0x00000027) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_K, WIN32_KEYCODE_K);

        // Constant Value: 40 (0x00000028) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_L, WIN32_KEYCODE_L);

        // Constant Value: 41 (0x00000029) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_M, WIN32_KEYCODE_M);

        // Constant Value: 42 (0x0000002a) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_N, WIN32_KEYCODE_N);

        // Constant Value: 43 (0x0000002b) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_O, WIN32_KEYCODE_O);

        // Constant Value: 44 (0x0000002c) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_P, WIN32_KEYCODE_P);

        // Constant Value: 45 (0x0000002d) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_Q, WIN32_KEYCODE_Q);

        // Constant Value: 46 (0x0000002e) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_R, WIN32_KEYCODE_R);

        // Constant Value: 47 (0x0000002f) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_S, WIN32_KEYCODE_S);

        // Constant Value: 48 (0x00000030) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_T, WIN32_KEYCODE_T);

        // Constant Value: 49 (0x00000031) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_U, WIN32_KEYCODE_U);

        // Constant Value: 50 (0x00000032) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_V, WIN32_KEYCODE_V);

        // Constant Value: 51 (0x00000033) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_W, WIN32_KEYCODE_W);

        // Constant Value: 52 (0x00000034) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_X, WIN32_KEYCODE_X);

        // Constant Value: 53 (0x00000035) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_Y, WIN32_KEYCODE_Y);

        // Constant Value: 54 (0x00000036) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_Z, WIN32_KEYCODE_Z);

        // Constant Value: 144 (0x00000090) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_0, WIN32_NUMPAD0);

        // Constant Value: 145 (0x00000091) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_1, WIN32_NUMPAD1);

        // Constant Value: 146 (0x00000092) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_2, WIN32_NUMPAD2);

        // Constant Value: 147 (0x00000093) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_3, WIN32_NUMPAD3);

        // Constant Value: 148 (0x00000094) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_4, WIN32_NUMPAD4);

        // Constant Value: 149 (0x00000095) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_5, WIN32_NUMPAD5);

        // Constant Value: 150 (0x00000096) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_6, WIN32_NUMPAD6);

        // Constant Value: 151 (0x00000097) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_7, WIN32_NUMPAD7);

        // Constant Value: 152 (0x00000098) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_8, WIN32_NUMPAD8);

        // Constant Value: 153 (0x00000099) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUMPAD_9, WIN32_NUMPAD9);

        // Constant Value: 131 (0x00000083) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F1, WIN32_F1);

        // Constant Value: 132 (0x00000084) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F2, WIN32_F2);

        // Constant Value: 133 (0x00000085) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F3, WIN32_F3);

        // Constant Value: 134 (0x00000086) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F4, WIN32_F4);

        // Constant Value: 135 (0x00000087) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F5, WIN32_F5);

        // Constant Value: 136 (0x00000088) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F6, WIN32_F6);

        // Constant Value: 137 (0x00000089) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F7, WIN32_F7);

        // Constant Value: 138 (0x0000008a) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F8, WIN32_F8);

        // Constant Value: 139 (0x0000008b) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F9, WIN32_F9);

        // Constant Value: 140 (0x0000008c) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F10, WIN32_F10);

        // Constant Value: 141 (0x0000008d) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F11, WIN32_F11);

        // Constant Value: 142 (0x0000008e) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_F12, WIN32_F12);

        // Constant Value: 143 (0x0000008f) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_NUM_LOCK, WIN32_KEYCODE_NUM_LOCK);

        // Constant Value: 116 (0x00000074) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_SCROLL_LOCK, WIN32_KEYCODE_SCROLL_LOCK);

        // Constant Value: 59 (0x0000003b) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_SHIFT_LEFT, WIN32_KEYCODE_LSHIFT);

        // Constant Value: 60 (0x0000003c) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_SHIFT_RIGHT, WIN32_KEYCODE_RSHIFT);

        // Constant Value: 113 (0x00000071) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_CTRL_LEFT, WIN32_KEYCODE_LCONTROL);

        // Constant Value: 114 (0x00000072) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_CTRL_RIGHT, WIN32_KEYCODE_RCONTROL);

        // Constant Value: 57 (0x00000039) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_ALT_LEFT, WIN32_KEYCODE_LMENU);

        // Constant Value: 58 (0x0000003a) android.keyevent
        mKeyCodeMap.put(KeyEvent.KEYCODE_ALT_RIGHT, WIN32_KEYCODE_RMENU);

    }

    /**
     * Looks up the Win32 code for an Android key code. For example, 29 gives 0x41 and 7 gives
     * 0x30, while a code with no entry gives KEY_INIT_VALUE (0xffff).
     */
    public int getWin32KeyState(int key) {
        // The containsKey check comes first because unboxing a null from get() would throw.
        if (mKeyCodeMap.containsKey(key)) {
            return mKeyCodeMap.get(key);
        }
        return KEY_INIT_VALUE;
    }

}
