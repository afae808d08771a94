package com.ralveria.cloudgameclient.player;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveria.MychGameClient;
import com.ralveria.cloudgameclient.view.voSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.GameStreamStandIn;
import standin.SurfaceDisplay;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerJobsTest extends PlayerTestBase {

    /**
     * Three acks from the stream show the player is receiving frames and answering them, so the
     * test body starts with a running stream.
     */
    private <T extends AbstractGamePlayer> T playing(Class<T> cls, int time) throws Exception {
        T p = launch(cls, time);
        waitFor(() -> mStream.getAckCount() >= 3);
        return p;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward and runs every task due in that span. No real time
        // passes, so background threads get no extra time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The window as a screen shows it, saved under the run folder to look at. */
    private static Bitmap screen(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the window must already be laid out;
        // a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The folder comes from the run.dir property, with target/run as default, and is created
        // if needed. The quality of 100 has no effect on PNG, which is lossless.
        File dir = new File(System.getProperty("run.dir", "target/run"));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return b;
    }

    private static <V extends View> V find(View v, Class<V> cls) {
        // Depth-first search that checks v itself, then its children in index order, and returns
        // the first match; null when nothing matches.
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void hardwarePlayerDecodesPlaysAndClosesAtStreamEnd() throws Exception {
        PlayerActivity p = playing(PlayerActivity.class, -1);
        waitFor(() -> mAudioBytes.get() > 0);
        // Index 1 of a received body is its packet type, so the first packet the stream got must
        // be the client-info one.
        assertEquals(GameStreamStandIn.CLIENT_INFO_PACKET, mStream.getReceived().get(0)[1]);
        // Output size is 160 by 90 while the game width is 1280; these static values are read only
        // after the stream has started.
        assertEquals(160, AbstractGamePlayer.OUTPUT_WIDTH);
        assertEquals(90, AbstractGamePlayer.OUTPUT_HEIGHT);
        assertEquals(1280, AbstractGamePlayer.GAME_WIDTH);
        assertTrue(mDecoded.get() >= 3);
        // Four seconds of looper time let the player's delayed UI changes run before the view
        // state is checked and the screen is saved.
        idle(4000);
        assertEquals(View.INVISIBLE, p.gameView.getVisibility());
        screen(p, "player-hw.png");

        // Ending the stream has to finish the activity on its own, with no user action.
        mStream.endStream();
        waitFor(p::isFinishing);
        mPlayer.pause().stop().destroy();
        // the send thread ends with the screen
        Thread send = ReflectionHelpers.getField(p, "mSocketSendThread");
        // join waits at most 5 s, so a send thread still running after that fails the assertion
        // instead of blocking the test.
        send.join(5000);
        assertFalse(send.isAlive());
    }

    @Test
    public void softwarePlayerDecodesAndDrawsFrames() throws Exception {
        PlayerActivitySW p = playing(PlayerActivitySW.class, -1);
        voSurfaceView view = find(p.getWindow().getDecorView(), voSurfaceView.class);
        waitFor(() -> ((SurfaceDisplay.Holder) view.getHolder()).getBitmap() != null);
        idle(4000);
        Bitmap b = screen(p, "player-sw.png");
        // the test pattern's yellow and blue bars, scaled to the screen
        int yellow = b.getPixel(b.getWidth() * 9 / 16, b.getHeight() / 5);
        int blue = b.getPixel(b.getWidth() * 13 / 32, b.getHeight() / 5);
        // The thresholds leave room for scaling and colour-conversion error, and the hex colour is
        // the failure message.
        assertTrue(Integer.toHexString(yellow), Color.red(yellow) > 200 && Color.green(yellow) > 200 && Color.blue(yellow) < 60);
        assertTrue(Integer.toHexString(blue), Color.blue(blue) > 200 && Color.red(blue) < 60 && Color.green(blue) < 60);
        mStream.endStream();
        waitFor(p::isFinishing);
        mPlayer.pause().stop().destroy();
    }

    /** The host takes the view's surface away, as when the app goes to the background. */
    private static void destroySurface(SurfaceView v) {
        // Iterates over a copy so the callback list can change during the calls without disturbing
        // the loop.
        for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(v).getFakeSurfaceHolder().getCallbacks())) {
            cb.surfaceDestroyed(v.getHolder());
        }
    }

    @Test
    public void playersGoOnWhenTheirSurfaceIsRecreated() throws Exception {
        PlayerActivitySW sw = playing(PlayerActivitySW.class, -1);
        voSurfaceView view = find(sw.player_sw, voSurfaceView.class);
        SurfaceDisplay.Holder holder = (SurfaceDisplay.Holder) view.getHolder();
        waitFor(() -> holder.getBitmap() != null);
        destroySurface(view);
        // frames that cannot be shown meanwhile are still taken and acked
        int acks = mStream.getAckCount();
        waitFor(() -> mStream.getAckCount() >= acks + 3);
        // Clearing the bitmap to 0 means any later non-zero pixel comes from a frame drawn after
        // the surface returned.
        holder.getBitmap().eraseColor(0);
        createSurfaces(view);
        waitFor(() -> holder.getBitmap().getPixel(holder.getBitmap().getWidth() / 2, holder.getBitmap().getHeight() / 5) != 0);
        mPlayer.pause().stop().destroy();

        // The same check runs for both hardware player classes, the one in this package and the
        // one in main.activity. Because there is no bitmap to read, progress is measured by
        // mDecoded.
        for (Class<? extends AbstractGamePlayer> cls : Arrays.asList(PlayerActivity.class,
                com.ralveria.cloudgameclient.main.activity.PlayerActivity.class)) {
            // Reset so each class's decoded count starts from zero.
            mDecoded.set(0);
            AbstractGamePlayer p = launch(cls, -1);
            waitFor(() -> mDecoded.get() >= 3);
            // The first SurfaceView under player_sw in depth-first order is the one whose surface
            // is taken away and given back.
            SurfaceView hw = find(p.player_sw, SurfaceView.class);
            destroySurface(hw);
            int from = mStream.getAckCount();
            waitFor(() -> mStream.getAckCount() >= from + 3);
            createSurfaces(hw);
            // After the surface returns, decoding has to move on by three more frames.
            int decoded = mDecoded.get();
            waitFor(() -> mDecoded.get() >= decoded + 3);
            mPlayer.pause().stop().destroy();
        }
    }

    /** Each input body as its action and fields: key "a/pad/code", stick "10/pad/x,y,z,rz/l,r", mouse "a/button/x,y". */
    private static String decode(byte[] b) {
        // Reads from offset 2, where the action byte sits, and the body length picks the layout.
        // Key: 3 + 4 + 4 = 11. Stick: 3 + 4 + 4 × 2 + 2 = 17. Mouse, after a skipped int: 3 + 4 ×
        // 4 = 19. Any other length is read as an emulated mouse body. Trigger bytes are masked to
        // 0..255.
        ByteBuffer in = body(b);
        in.position(2);
        int action = in.get();
        if (b.length == 11) {
            return action + "/" + in.getInt() + "/" + in.getInt();
        } else if (b.length == 17) {
            return action + "/" + in.getInt() + "/" + in.getShort() + "," + in.getShort() + "," + in.getShort() + ","
                    + in.getShort() + "/" + (in.get() & 0xff) + "," + (in.get() & 0xff);
        } else if (b.length == 19) {
            in.getInt();
            return action + "/" + in.getInt() + "/" + in.getInt() + "," + in.getInt();
        }
        in.getInt();
        return "emulated " + action + "/" + in.getInt() + "," + in.getInt();
    }

    private List<String> sent(int from, int count) throws Exception {
        // Waits until at least count bodies have arrived since index from, then decodes all of
        // them, so the list can be longer than count if more came in.
        waitFor(() -> inputSince(from).size() >= count);
        List<String> out = new ArrayList<>();
        for (byte[] b : inputSince(from)) {
            out.add(decode(b));
        }
        return out;
    }

    @Test
    public void inputReachesTheStreamEncoded() throws Exception {
        PlayerActivity p = playing(PlayerActivity.class, -1);
        // Input sent before this point is skipped by starting at the current count.
        int n = mStream.getInput().size();
        press(p, KEYCODE_DPAD_UP, 0, InputDevice.SOURCE_DPAD);
        press(p, KEYCODE_DPAD_CENTER, 0, InputDevice.SOURCE_DPAD);
        press(p, KEYCODE_A, 0, InputDevice.SOURCE_KEYBOARD);
        // the PS pad's B is its A
        press(p, KEYCODE_BUTTON_B, PS_PAD, InputDevice.SOURCE_GAMEPAD);
        // Each press gives a down and an up body. D-pad up goes as actions 8 and 9 with code 19.
        // D-pad centre and the PS pad's B both go as 96, Android's button A. Keyboard A goes as
        // actions 3 and 4 with Win32 code 65 (0x41).
        assertEquals(Arrays.asList("8/0/19", "9/0/19", "8/0/96", "9/0/96", "3/0/65", "4/0/65", "8/0/96", "9/0/96"), sent(n, 8));

        // Skips the eight bodies checked above.
        n += 8;
        int stick = InputDevice.SOURCE_JOYSTICK;
        p.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_MOVE, PS_PAD, stick, MotionEvent.AXIS_X, 0.5f,
                MotionEvent.AXIS_Y, -0.5f, MotionEvent.AXIS_LTRIGGER, 1));
        p.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_MOVE, PS_PAD, stick, MotionEvent.AXIS_X, 0.5f,
                MotionEvent.AXIS_Y, -0.5f, MotionEvent.AXIS_LTRIGGER, 1, MotionEvent.AXIS_HAT_X, 1));
        p.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_HOVER_MOVE, 0, InputDevice.SOURCE_MOUSE,
                MotionEvent.AXIS_X, 960, MotionEvent.AXIS_Y, 540));
        // the wheel turned twice at one spot: each turn goes with its amount
        for (float amount : new float[]{1, -1}) {
            p.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_SCROLL, 0, InputDevice.SOURCE_MOUSE,
                    MotionEvent.AXIS_X, 300, MotionEvent.AXIS_Y, 300, MotionEvent.AXIS_VSCROLL, amount));
        }
        // Stick 0.5 and -0.5 become 16383 and -16383, and full trigger becomes 255. The repeated
        // stick values add no stick body; only hat X at 1 goes out, as d-pad right (22) down.
        // Mouse 960,540 becomes 640,360 and scroll 300,300 becomes 200,200, two thirds each. Each
        // scroll carries its amount in the button field.
        assertEquals(Arrays.asList("10/0/16383,-16383,0,0/255,0", "8/0/22", "7/0/640,360", "12/1/200,200", "12/-1/200,200"),
                sent(n, 5));

        // the right stick drives the game's mouse while the game has it on
        n += 5;
        // Only Z is set. Hat X back at 0 releases d-pad right (9/0/22), the stick body has X, Y
        // and trigger at 0 and Z at 32767, and the emulated mouse moves to 520,500.
        p.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_MOVE, PS_PAD, stick, MotionEvent.AXIS_Z, 1));
        List<String> moved = sent(n, 3);
        // Only the first three are checked, since more emulated moves can follow while the stick
        // is held.
        assertEquals(Arrays.asList("9/0/22", "10/0/0,0,32767,0/0,0", "emulated 7/520,500"), moved.subList(0, 3));
        // Sends a motion with no axes set, putting the stick back at rest; nothing is asserted on
        // it.
        p.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_MOVE, PS_PAD, stick));
    }

    @Test
    public void backOrSelectWithR1OpensTheExitDialogAndConfirmingQuits() throws Exception {
        PlayerActivity p = playing(PlayerActivity.class, -1);
        // Back opens the exit dialog, and Back on the dialog closes it again without quitting.
        p.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_BACK, 0, InputDevice.SOURCE_DPAD));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_BACK, 0, InputDevice.SOURCE_DPAD));
        assertFalse(d.isShowing());

        // Only key downs are sent: R1 followed by Select must open the dialog as well.
        p.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_BUTTON_R1, PAD, InputDevice.SOURCE_GAMEPAD));
        p.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_BUTTON_SELECT, PAD, InputDevice.SOURCE_GAMEPAD));
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Centre confirms. The 100 ms of looper time lets any posted finish step run.
        d.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_DPAD_CENTER, 0, InputDevice.SOURCE_DPAD));
        idle(100);
        assertTrue(p.isFinishing());
    }

    @Test
    public void threeMinutesWithoutInputShowTheTimeOutWhichQuits() throws Exception {
        PlayerActivity p = playing(PlayerActivity.class, -1);
        // Nothing at 179 s and the dialog at 180 s pins the no-input limit to three minutes of
        // looper time.
        idle(179000);
        assertNull(ShadowDialog.getLatestDialog());
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Once shown, the dialog gives 30 s: still running 29 s later, finishing 1 s after that.
        idle(29000);
        assertFalse(p.isFinishing());
        idle(1000);
        assertTrue(p.isFinishing());
    }

    @Test
    public void playTimeCountsDownWithToastsAndQuitsAtZero() throws Exception {
        PlayerActivity p = playing(PlayerActivity.class, 360);
        // input now keeps the no-input dialog away
        press(p, KEYCODE_DPAD_UP, 0, InputDevice.SOURCE_DPAD);
        // 360 s: the first tick at 60 s caps it to 300, no warning yet
        idle(60000);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Timeline from launch: no toast at 60 s, a 5-minute warning at 120 s, a 2-minute warning
        // at 300 s, and at 360 s the out-of-time toast and finish.
        idle(60000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("5分钟"));
        idle(180000);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("2分钟"));
        assertFalse(p.isFinishing());
        idle(60000);
        assertEquals("游戏时间不足", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }

    @Test
    public void vibrationReachesThePadAndKeySequenceShowsTestOverlay() throws Exception {
        PlayerActivity p = playing(PlayerActivity.class, -1);
        Vibrator vibrator = app().getSystemService(Vibrator.class);
        // After a down of the PS pad's B, the app's Vibrator service is expected to run for 100
        // ms, as its shadow reports.
        p.dispatchKeyEvent(key(ACTION_DOWN, KEYCODE_BUTTON_B, PS_PAD, InputDevice.SOURCE_GAMEPAD));
        waitFor(() -> shadowOf(vibrator).isVibrating());
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        TextView overlay = null;
        // Eleven presses 1.5 s apart, L2 L2 R2 R2 twice and then L2 L2 R2. The overlay must stay
        // hidden after every press but the last and show after the last.
        int[] keys = {KEYCODE_BUTTON_L2, KEYCODE_BUTTON_L2, KEYCODE_BUTTON_R2, KEYCODE_BUTTON_R2, KEYCODE_BUTTON_L2,
                KEYCODE_BUTTON_L2, KEYCODE_BUTTON_R2, KEYCODE_BUTTON_R2, KEYCODE_BUTTON_L2, KEYCODE_BUTTON_L2, KEYCODE_BUTTON_R2};
        for (int i = 0; i < keys.length; i++) {
            press(p, keys[i], PAD, InputDevice.SOURCE_GAMEPAD);
            idle(1500);
            // The overlay is searched for after each press, so it must exist even while hidden;
            // null would fail on getVisibility.
            overlay = overlay(p.getWindow().getDecorView());
            assertEquals(i == keys.length - 1, overlay.getVisibility() == View.VISIBLE);
        }
        // With no traffic measured, the overlay's network line reads 0 KB/s.
        assertTrue(overlay.getText().toString(), overlay.getText().toString().contains("网速：0 KB/s"));
    }

    private static TextView overlay(View v) {
        // The overlay is found by its frame-rate label at the start of its text, depth-first,
        // first match wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("帧率")) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = overlay(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void mychGameClientStartsTheRightPlayer() {
        // A bare activity hosts the client, and its shadow records the activities the client
        // starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MychGameClient client = new MychGameClient(home);
        // Before a listener and tips are set, playGame returns -2 and starts nothing, while the
        // same call later returns 1.
        assertEquals(-2, client.playGame(playUrl()));
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        List<MychGameClient.GameStatus> events = new ArrayList<>();
        client.setEventListener(e -> events.add(e.mStatus));
        client.setStartTips(new ArrayList<>(Arrays.asList("one", "two")));

        // The four-argument call returns the request code it was given, reports Launching exactly
        // once, and starts PlayerActivitySW with url, time, tips and decode type as extras.
        assertEquals(5, client.playGame(playUrl(), 100, MychGameClient.DecodeType.DECODE_SOFTWARE, 5));
        assertEquals(Arrays.asList(MychGameClient.GameStatus.Launching), events);
        ShadowActivity.IntentForResult r = shadowOf(home).getNextStartedActivityForResult();
        Intent in = r.intent;
        assertEquals(PlayerActivitySW.class.getName(), in.getComponent().getClassName());
        assertEquals(5, r.requestCode);
        assertEquals(playUrl(), in.getStringExtra("url"));
        assertEquals(100, in.getIntExtra("time", 0));
        assertArrayEquals(new String[]{"one", "two"}, in.getStringArrayExtra("tips"));
        assertEquals(MychGameClient.DecodeType.DECODE_SOFTWARE, in.getSerializableExtra("decodeType"));

        // The one-argument form starts PlayerActivity with time -1, and DECODE_AUTO also leads to
        // PlayerActivity here.
        assertEquals(1, client.playGame(playUrl()));
        in = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(PlayerActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(-1, in.getIntExtra("time", 0));
        client.playGame(playUrl(), 10, MychGameClient.DecodeType.DECODE_AUTO, 1);
        assertEquals(PlayerActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        assertEquals(2, client.getConnectedGamepadCount());
    }
}
