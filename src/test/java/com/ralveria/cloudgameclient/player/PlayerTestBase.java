/*
 * Sets up, for every player test, a local game stream, a loopback HTTP endpoint whose /play reply
 * points at that stream, fake codec, media and audio hooks that count work, and two registered
 * pads, and stops both servers after each test. Subclasses call launch to open a player activity
 * with the play URL, which also fires the surface callbacks by hand. They then feed it events
 * built by key, press and motion, and pump the main looper with waitFor until mDecoded,
 * mAudioBytes or inputSince show the expected effect. The static GamePadManager field is cleared
 * in each setup so pad discovery starts over.
 */
package com.ralveria.cloudgameclient.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.GameStreamStandIn;

/**
 * The host for the players: the game-stream stand-in, a play URL answering its address, an H.264
 * decoder in the device, its audio track and media, and two pads (a PS pad that vibrates, id 7,
 * and a plain one, id 8). A JVM loads AudioPlayer's JNI libraries into one class loader only, so
 * every test that opens a player runs in the same sandbox as the start: @GraphicsMode(NATIVE).
 */
public abstract class PlayerTestBase {
    /**
     * Device ids of the two pads registered in startHost; pass them as the device argument of key,
     * press and motion so events resolve to those InputDevices.
     */
    static final int PS_PAD = 7, PAD = 8;

    protected GameStreamStandIn mStream;
    /**
     * Controller of the activity most recently opened by launch; protected so subclasses can drive
     * its lifecycle further.
     */
    protected ActivityController<? extends Activity> mPlayer;
    protected HttpServer mHttp;
    /**
     * Number of buffers the fake AVC decoder has processed; atomic because the codec callback
     * bumps it while waitFor conditions read it.
     */
    protected final AtomicInteger mDecoded = new AtomicInteger();
    /**
     * Running total of bytes written to any AudioTrack, summed by the listener installed in
     * startHost.
     */
    protected final AtomicInteger mAudioBytes = new AtomicInteger();

    @Before
    public void startHost() throws Exception {
        mStream = GameStreamStandIn.start();
        // Port 0 lets the system pick a free loopback port; playUrl reads the bound port back, so
        // no test hard-codes it.
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Built once, after mStream has started, because it embeds the stream's live port and
        // session; every /play request, whatever its method or query, gets these same bytes with
        // status 200.
        final byte[] play = ("{\"status\":0,\"result\":{\"ip\":\"127.0.0.1\",\"port\":" + mStream.getPort()
                + ",\"sessionId\":\"" + mStream.getSession() + "\"}}").getBytes();
        mHttp.createContext("/play", ex -> {
            ex.sendResponseHeaders(200, play.length);
            ex.getResponseBody().write(play);
            ex.close();
        });
        mHttp.start();
        // Every media source reports a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Registers a decoder for the AVC mime type with 512 KiB input and output buffers; each
        // processed buffer is counted and copied unchanged to the output.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(512 * 1024, 512 * 1024, (in, out) -> {
            mDecoded.incrementAndGet();
            out.put(in);
        }));
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> mAudioBytes.addAndGet(data.length));
        // Registered with the InputManager so InputDevice.getDevice(PS_PAD) and getDevice(PAD)
        // find them; the two differ only in id, name, vendor and product.
        shadowOf(app().getSystemService(InputManager.class)).addInputDevice(pad(PS_PAD, 0x054C, 0x05C4));
        shadowOf(app().getSystemService(InputManager.class)).addInputDevice(pad(PAD, 1, 1));
        // a fresh process: no pads known yet
        ReflectionHelpers.setStaticField(GamePadManager.class, "mManager", null);
    }

    @After
    public void stopHost() {
        // stop(0) closes the HTTP server without waiting for open exchanges.
        mStream.stop();
        mHttp.stop(0);
    }

    private static InputDevice pad(int id, int vendor, int product) {
        InputDevice.Builder b = new InputDevice.Builder().setId(id).setName("pad" + id).setVendorId(vendor)
                .setProductId(product).setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
                .setHasVibrator(true);
        // All eight stick, hat and trigger axes range from -1 to 1 with a flat zone of 0.1 around
        // center.
        for (int axis : new int[]{MotionEvent.AXIS_X, MotionEvent.AXIS_Y, MotionEvent.AXIS_Z, MotionEvent.AXIS_RZ,
                MotionEvent.AXIS_HAT_X, MotionEvent.AXIS_HAT_Y, MotionEvent.AXIS_LTRIGGER, MotionEvent.AXIS_RTRIGGER}) {
            b.addMotionRange(axis, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0);
        }
        // the pad's motor is the host's vibrator
        InputDevice d = b.build();
        // Each pad gets the same Vibrator instance, so the vibrator alone cannot tell which pad
        // rumbled.
        ReflectionHelpers.setField(d, "mVibrator", app().getSystemService(Vibrator.class));
        return d;
    }

    protected String playUrl() {
        return "http://127.0.0.1:" + mHttp.getAddress().getPort() + "/play";
    }

    /** Opens a player as MychGameClient does, then creates its surfaces as the host would. */
    protected <T extends Activity> T launch(Class<T> cls, int time) {
        return launch(cls, time, playUrl());
    }

    protected <T extends Activity> T launch(Class<T> cls, int time, String url) {
        // The intent carries the url, the time and a one-entry tips array as extras.
        Intent in = new Intent().setClassName(RuntimeEnvironment.getApplication(), cls.getName())
                .putExtra("url", url).putExtra("time", time).putExtra("tips", new String[]{"tip"});
        // setup() takes the activity through create, start, resume and visible before any surface
        // exists.
        ActivityController<T> c = Robolectric.buildActivity(cls, in).setup();
        mPlayer = c;
        // Robolectric's fake SurfaceView holders do not call their callbacks on their own, so
        // without this the player's surface callbacks would never fire.
        createSurfaces(c.get().getWindow().getDecorView());
        return c.get();
    }

    /**
     * Walks the tree depth first; for each SurfaceView every registered callback gets
     * surfaceCreated, then surfaceChanged with the view's current width and height. Other leaf
     * views are skipped.
     */
    static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            SurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // Iterates over a copy because a callback may add or remove callbacks while it runs,
            // which would break iteration over the live list.
            for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks())) {
                cb.surfaceCreated(holder);
                cb.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper, its clock moving 10 ms a turn, until cond holds. */
    static void waitFor(Callable<Boolean> cond) throws Exception {
        // The 20-second limit is on the real clock, not the looper's.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The real sleep lets other threads progress; the looper step then runs main-thread
            // work due in the next 10 ms. A condition that is already true returns before any
            // step.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static KeyEvent key(int action, int code, int device, int source) {
        // Down and event times are both the current uptime; repeat count, meta state, scan code
        // and flags are zero.
        long now = SystemClock.uptimeMillis();
        return new KeyEvent(now, now, action, code, 0, 0, device, 0, 0, source);
    }

    static void press(Activity a, int code, int device, int source) {
        // Down then up, with no looper turn between them.
        a.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, code, device, source));
        a.dispatchKeyEvent(key(KeyEvent.ACTION_UP, code, device, source));
    }

    /** One-pointer motion event with the given axis values (axis, value, axis, value...). */
    static MotionEvent motion(int action, int device, int source, float... axes) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.id = 0;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        // Axes are read in pairs, and an odd count fails on axes[i + 1]; e.g. motion(ACTION_MOVE,
        // PAD, SOURCE_JOYSTICK, AXIS_X, 0.5f) sets only X to 0.5.
        for (int i = 0; i < axes.length; i += 2) {
            c.setAxisValue((int) axes[i], axes[i + 1]);
        }
        long now = SystemClock.uptimeMillis();
        // One pointer, no meta or button state, precision 1, and no edge flags or event flags.
        MotionEvent e = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[]{p},
                new MotionEvent.PointerCoords[]{c}, 0, 0, 1, 1, device, 0, source, 0);
        // the host's event knows its device
        ((ShadowInputEvent) Shadow.extract(e)).setDevice(InputDevice.getDevice(device));
        return e;
    }

    /** An input packet body as AbstractGamePlayer sends it: version 1, type 4, action, then little-endian fields. */
    static ByteBuffer body(byte[] b) {
        // Wraps without copying and sets little-endian order, so getShort and getInt decode the
        // fields in the order they were sent.
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Input bodies received since the given count. */
    protected List<byte[]> inputSince(int from) {
        List<byte[]> in = mStream.getInput();
        // Clamping from to the size turns a count past the end into an empty list instead of an
        // exception; the result is a subList view of what getInput returned.
        return in.subList(Math.min(from, in.size()), in.size());
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
