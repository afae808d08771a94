package com.ralveria.cloudgameclient.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.ralveria.cloudgameclient.main.DataDefine;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.ServiceStandIn;

/** Shared set-up: the service stand-in on 127.0.0.1 as DataDefine.URL_SERVICE. */
public abstract class StandInTest {
    protected ServiceStandIn mService;

    @Before
    public void startService() throws Exception {
        mService = ServiceStandIn.start();
        DataDefine.URL_SERVICE = mService.getServiceUrl();
    }

    @After
    public void stopService() {
        mService.stop();
    }

    /** Runs the main looper, its clock moving 10 ms a turn, until cond holds (background requests post back to it). */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            // Fails after 15 s of wall-clock time, so a condition that never holds ends the test
            // instead of hanging it.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep gives background threads time to work, and idling then runs what they
            // posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public static KeyEvent down(int keyCode) {
        return new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
