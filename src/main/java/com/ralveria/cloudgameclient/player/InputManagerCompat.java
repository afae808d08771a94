/*
 * Wraps the system InputManager, fetched once in the constructor, which only Factory can call.
 * Device lookups pass straight through, and registerInputDeviceListener wraps the caller's
 * listener in a platform listener that forwards each added, changed and removed callback with the
 * same device id.
 */
package com.ralveria.cloudgameclient.player;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;

/**
 * The system input manager, as GamePadManager uses it to find pads and hear them come and go.
 */
public class InputManagerCompat {
    private String TAG = "xlh*InputManagerCompat";
    private final InputManager mInputManager;

    public interface InputDeviceListener {
        void onInputDeviceAdded(int deviceId);

        void onInputDeviceChanged(int deviceId);

        void onInputDeviceRemoved(int deviceId);
    }

    public static class Factory {
        public static InputManagerCompat getInputManager(Context context) {
            return new InputManagerCompat(context);
        }
    }

    private InputManagerCompat(Context context) {
        // getSystemService is called once here; every method uses this same manager.
        mInputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
    }

    public InputDevice getInputDevice(int id) {
        // The platform returns null for an id with no device, such as one already removed.
        return mInputManager.getInputDevice(id);
    }

    public int[] getInputDeviceIds() {
        // Ids of every input device currently attached, not only game pads.
        return mInputManager.getInputDeviceIds();
    }

    /**
     * A null handler delivers the callbacks on the calling thread's looper.
     */
    public void registerInputDeviceListener(final InputDeviceListener listener, Handler handler) {
        mInputManager.registerInputDeviceListener(new InputManager.InputDeviceListener() {
            @Override
            public void onInputDeviceAdded(int deviceId) {
                listener.onInputDeviceAdded(deviceId);
            }

            @Override
            public void onInputDeviceRemoved(int deviceId) {
                listener.onInputDeviceRemoved(deviceId);
            }

            @Override
            public void onInputDeviceChanged(int deviceId) {
                listener.onInputDeviceChanged(deviceId);
            }
        }, handler);
    }
}
