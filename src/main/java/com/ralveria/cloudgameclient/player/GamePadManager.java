/*
 * Single shared registry of controllers keyed by Android device id, kept in two maps with separate
 * index spaces. mGamePads is filled lazily, when a key event or lookup names a device it lacks.
 * mSearchGamePads is filled at construction and on device-added callbacks, from devices whose
 * sources include the joystick bits. Each new pad gets the lowest index that is free in its own
 * map, and a removal callback drops the device from both maps so its index can be reused.
 * getPartition turns a stick position into one of nine direction codes.
 */
package com.ralveria.cloudgameclient.player;

import android.content.Context;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GamePadManager implements InputManagerCompat.InputDeviceListener {
    private static final String TAG = "GamePadManager";

    private Context mContext = null;
    /**
     * Holds the one instance; the context passed to later CreateGamePadManager calls is not used.
     */
    private static GamePadManager mManager = null;
    private final InputManagerCompat mInputManager;
    private final Map<Integer, GamePad> mGamePads;
    private Map<Integer, GamePad> mGamePadHelpers;

    private GamePadManager(Context context) {
        mContext = context;
        mGamePads = new HashMap<Integer, GamePad>();
        mGamePadHelpers = new HashMap<Integer, GamePad>();
        // Must be assigned before reset runs below, because the scan in reset puts pads into this
        // map.
        mSearchGamePads = new HashMap<Integer, GamePad>();
        mInputManager = InputManagerCompat.Factory.getInputManager(mContext);
        mInputManager.registerInputDeviceListener(this, null);

        reset();
    }

    public static GamePadManager CreateGamePadManager(Context context) {
        if (mManager == null)
            mManager = new GamePadManager(context);
        return mManager;
    }

    public int getIndexByDeviceID(int deviceID) {
        if (!mGamePads.containsKey(deviceID)) {
            // -1 means the device has no pad in mGamePads; the search map is not consulted.
            return -1;
        }
        return mGamePads.get(deviceID).getIndex();
    }

    public int getDeviceIDByIndex(int index) {
        // Linear scan over the pads; returns -1 when no pad holds the index.
        for (Map.Entry<Integer, GamePad> entry : mGamePads.entrySet()) {
            GamePad pad = entry.getValue();

            if (pad.getIndex() == index)
                return entry.getKey();
        }

        return -1;
    }

    /**
     * Creates and stores a pad on the first lookup of an id, so it never returns null.
     */
    public GamePad getGamePad(int deviceID) {
        if (!mGamePads.containsKey(deviceID)) {
            // The new index is the lowest one no pad holds, so a removed pad's index is given again.
            GamePad gamePad = new GamePad(deviceID, getFreeIndex(mGamePads));
            gamePad.setInputDevice(InputDevice.getDevice(deviceID));
            mGamePads.put(deviceID, gamePad);
        }

        return mGamePads.get(deviceID);
    }

    public GamePad getGamePadByIndex(int index) {
        for (Map.Entry<Integer, GamePad> entry : mGamePads.entrySet()) {
            GamePad pad = entry.getValue();

            if (pad.getIndex() == index)
                return pad;
        }

        return null;
    }

    private void addGamePad(int deviceId) {
        Log.d(TAG, "addGamePad deviceID = " + deviceId);
        GamePad gamePad = new GamePad(deviceId, getFreeIndex(mGamePads));
        gamePad.setInputDevice(InputDevice.getDevice(deviceId));
        mGamePads.put(deviceId, gamePad);
    }

    /**
     * Returns 0 when the key state is updated and -1 for a key not in the pad's table or an action
     * other than down, up or multiple. The pad is created before the key check, so even a rejected
     * first event registers the device.
     */
    public int processKeyEvent(int deviceID, int keyCode, int action) {
        if (!mGamePads.containsKey(deviceID)) {
            addGamePad(deviceID);
        }

        GamePad gamePad = mGamePads.get(deviceID);
        if (!mGamePads.get(deviceID).hasKey(keyCode)) {
            return -1;
        }

        if (action == KeyEvent.ACTION_DOWN) {
            gamePad.keyDown(keyCode);
        } else if (action == KeyEvent.ACTION_UP) {
            gamePad.keyUp(keyCode);
        } else if (action == KeyEvent.ACTION_MULTIPLE) {
            gamePad.keyMultiple(keyCode);
        } else {
            // Unhandled actions return before any state changes.
            return -1;
        }

        return 0;
    }

    /**
     * Takes keyCode first and deviceID second, the reverse of processKeyEvent, and never creates a
     * pad.
     */
    public boolean isDown(int keyCode, int deviceID) {
        if (!mGamePads.containsKey(deviceID)) {
            return false;
        }

        return mGamePads.get(deviceID).isDown(keyCode);
    }

    public void reset() {
        // Clears only mGamePads; pads already in mSearchGamePads keep their indexes, and the scan
        // adds only devices not yet there.
        mGamePads.clear();
        findControllersAndAttachGamePads();
    }

    /**
     * Inside the square |x| <= 0.5 and |y| <= 0.5 the result is 0. Outside it the codes run round
     * in order: 1 (x+, y−), 2 (x+), 3 (x+, y+), 4 (y+), 5 (x−, y+), 6 (x−), 7 (x−, y−), 8 (y−).
     * For example (0.8, 0.2) gives 2, (0.3, −0.9) gives 8, and (0.5, 0.5) is still 0.
     */
    public static int getPartition(float x, float y) {
        int direction = 0;
        if (Math.abs(x) <= 0.5 && Math.abs(y) <= 0.5) {
            direction = 0;
        } else {
            if (x >= 0.5) {
                if (y <= -0.5) {
                    direction = 1;
                } else if (Math.abs(y) < 0.5) {
                    direction = 2;
                } else if (y >= 0.5) {
                    direction = 3;
                }
            } else if (Math.abs(x) < 0.5) {
                if (y < 0){
                    direction = 8;
                }else if (y > 0){
                    direction = 4;
                }
            } else if (x <= -0.5) {
                if (y <= -0.5) {
                    direction = 7;
                } else if (Math.abs(y) < 0.5) {
                    direction = 6;
                } else if (y >= 0.5) {
                    direction = 5;
                }
            }
        }

        return direction;
    }

    // -------------------------------------------------------------------------
    // Input device manager callbacks.
    @Override
    public void onInputDeviceAdded(int deviceId) {
        Log.d(TAG, "an Input Device Added deviceId=" + deviceId);
        InputDevice dev = mInputManager.getInputDevice(deviceId);
        // getInputDevice returns null for a device already gone.
        if (dev == null) {
            return;
        }
        // The device counts as a controller only if all the SOURCE_JOYSTICK bits are set in its
        // sources.
        int sources = dev.getSources();

        // Did it have a joystick?
        if ((sources & InputDevice.SOURCE_JOYSTICK)
                == InputDevice.SOURCE_JOYSTICK) {
            // Adds the device only to the search map; mGamePads gets it later, on its first key
            // event or lookup.
            getSearchGamePadForId(deviceId);
        }
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
        Log.d(TAG, "an Input Device Removed");
        // Dropping the id from both maps frees its index, so the next new pad in either map can
        // take it.
        removeGamePadForID(deviceId);
        mSearchGamePads.remove(deviceId);
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
        // Only logged; pads keep the InputDevice captured when they were created.
        Log.d(TAG, "an Input Device Changed");
    }

    private void findControllersAndAttachGamePads() {
        int[] deviceIds = mInputManager.getInputDeviceIds();
        for (int deviceId : deviceIds) {
            InputDevice dev = mInputManager.getInputDevice(deviceId);
            if (dev == null) {
                continue;
            }

            int sources = dev.getSources();
            // Did it have a joystick?
            if ((sources & InputDevice.SOURCE_JOYSTICK)
                    == InputDevice.SOURCE_JOYSTICK) {
                getSearchGamePadForId(deviceId);
            }
        }
    }

    private final Map<Integer, GamePad> mSearchGamePads;

    private GamePad getSearchGamePadForId(int deviceID) {
        GamePad currentGamePad = mSearchGamePads.get(deviceID);
        if (currentGamePad == null) {
            InputDevice dev = InputDevice.getDevice(deviceID);
            // The index is taken from the search map's own free indexes, so it can differ from the
            // same device's index in mGamePads.
            currentGamePad = new GamePad(deviceID, getFreeIndex(mSearchGamePads));
            currentGamePad.setInputDevice(dev);
            mSearchGamePads.put(deviceID, currentGamePad);
        }
        return currentGamePad;
    }

    /**
     * The lowest index that no pad in pads holds.
     */
    private static int getFreeIndex(Map<Integer, GamePad> pads) {
        Set<Integer> used = new HashSet<Integer>();
        for (GamePad pad : pads.values()) {
            used.add(pad.getIndex());
        }
        // Counts up from 0 to the first index not in use: for indexes {0, 1, 3} this gives 2, and
        // for an empty map it gives 0.
        int index = 0;
        while (used.contains(index)) {
            index++;
        }
        return index;
    }

    private void removeGamePadForID(int deviceID) {
        mGamePads.remove(deviceID);
    }

    public int getSearchGamePadCount() {
        return mSearchGamePads.size();
    }

    /**
     * handle is matched against pad indexes; "" is returned when no pad has that index or its
     * InputDevice is null.
     */
    public String getSearchGamePadName(int handle) {
        for (GamePad gamePad : mSearchGamePads.values()) {
            if (handle == gamePad.getIndex() && gamePad.mInputDevice != null) {
                return gamePad.mInputDevice.getName();
            }
        }

        return "";
    }

    public void addGamePadHelper(int deviceID) {
        if (!mGamePadHelpers.containsKey(deviceID)) {
            Log.d(TAG, "addGamePadHelper deviceID = " + deviceID);
            // The index is the current size of mGamePads, not a free index: with pads at 0 and 2
            // the helper gets 2. Helper pads get no InputDevice.
            GamePad gamePad = new GamePad(deviceID, mGamePads.size());
            mGamePadHelpers.put(deviceID, gamePad);
        }
    }

    public int getGamePadHelperCount(){
        return mGamePadHelpers.size();
    }
}
