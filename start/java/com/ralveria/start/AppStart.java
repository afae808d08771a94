package com.ralveria.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveria.cloudgameclient.main.DataDefine;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.GameStreamStandIn;
import standin.ServiceStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app in its host. Starts the stand-ins on 127.0.0.1, launches the manifest's
 * launcher activity (or, with -Dstart=sample, com.ralveria.MainActivity), then plays the remote
 * keys of -Dkeys in order, doing the host's part between them. After each step it prints the
 * activity and dialog in front and the visible texts, and saves a PNG under target/run/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Size of the host screen: the saved image and the area that windows and the toast are placed
     * in by gravity.
     */
    private static final int WIDTH = 1920;
    private static final int HEIGHT = 1080;
    /** Clock time that passes in one step, in ms. */
    private static final int STEP_MS = 1000;

    /**
     * Launched activities, bottom first; the last entry is the one in front. launch pushes onto it
     * and hostPart pops finishing screens.
     */
    private final List<Screen> mScreens = new ArrayList<>();
    /**
     * Holders already sent surfaceCreated and surfaceChanged; a false result from add keeps each
     * holder from being created again on later ticks.
     */
    private final Set<SurfaceHolder> mCreated = new HashSet<>();
    private File mDir;
    /**
     * Numbers the PNGs with two digits so they sort in step order, as in 00-start.png and
     * 01-ok.png.
     */
    private int mStep;

    /**
     * Holds what is needed to hand a result back: the activity that asked, its intent, and the
     * request code, which is -1 for the first screen.
     */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        int requestCode;
    }

    @Test
    public void run() throws Exception {
        ServiceStandIn service = ServiceStandIn.start();
        GameStreamStandIn stream = GameStreamStandIn.start();
        service.setGameStream("127.0.0.1", stream.getPort(), stream.getSession());
        DataDefine.URL_SERVICE = service.getServiceUrl();
        // Whether the service's account has a raffle; like a new user's, it has no play time.
        service.setRaffle(Integer.getInteger("raffle", 0));
        // The host's media: every clip lasts two seconds.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The host's H.264 decoder takes whole frames (Robolectric's default buffers hold 512 bytes).
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(512 * 1024, 512 * 1024, (in, out) -> out.put(in)));
        // With -Dlog=true, android.util.Log output goes to standard output.
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        mDir = new File(System.getProperty("run.dir", "target/run"));
        mDir.mkdirs();
        // Removes files from an earlier run, so the folder holds only this run's screens.
        for (File old : mDir.listFiles()) {
            old.delete();
        }
        // A TV has no touch mode: the D-pad moves the focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        try {
            Intent first;
            if ("sample".equals(System.getProperty("start"))) {
                first = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.ralveria.MainActivity");
            } else {
                Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                // Takes the first launcher match; get(0) throws if the manifest declares none.
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
                first = main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            // A null caller and a request code of -1 mark the bottom screen, which hands back no
            // result.
            launch(first, null, -1);
            // Four seconds of clock is 40 ticks of 100 ms, which gives the first screen time to
            // load before the first report.
            settle(4);
            report("start");
            // Splits on commas or whitespace; an empty property, or a leading separator, yields an
            // empty element, which is skipped. "wait" presses nothing but still lets one second
            // pass and reports.
            for (String key : System.getProperty("keys", "").split("[,\\s]+")) {
                if (key.isEmpty()) {
                    continue;
                }
                if (!"wait".equals(key)) {
                    press(key);
                }
                settle(1);
                report(key);
            }
        } finally {
            stream.stop();
            service.stop();
        }
    }

    private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
        Screen screen = new Screen();
        screen.caller = caller;
        screen.intent = intent;
        screen.requestCode = requestCode;
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        mScreens.add(screen);
        // setup takes the new activity through create, start and resume; only after that is the
        // screen that was in front, at size - 2, paused and stopped.
        screen.controller = Robolectric.buildActivity(cls, intent).setup();
        if (caller != null) {
            mScreens.get(mScreens.size() - 2).controller.pause().stop();
        }
    }

    /** Lets the given seconds of clock pass, doing the host's part as the app asks for it. */
    private void settle(int seconds) throws Exception {
        // Each second is ten ticks. Each tick sleeps 30 ms of real time so other threads can run,
        // then advances the looper clock by STEP_MS / 10 = 100 ms. For example, settle(1) moves
        // the clock 1000 ms in about 300 ms of real time.
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(STEP_MS / 10, TimeUnit.MILLISECONDS);
            hostPart();
        }
    }

    private void hostPart() throws Exception {
        if (mScreens.isEmpty()) {
            return;
        }
        // Only the front screen is checked, so each tick launches at most one activity asked for
        // with a result.
        Screen front = mScreens.get(mScreens.size() - 1);
        Activity activity = front.controller.get();
        createSurfaces(activity.getWindow().getDecorView());
        ShadowActivity shadow = shadowOf(activity);
        // Picks up only activities started for a result; a plain startActivity is not acted on
        // here.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        if (forResult != null) {
            launch(forResult.intent, activity, forResult.requestCode);
        }
        if (activity.isFinishing()) {
            mScreens.remove(front);
            front.controller.pause().stop().destroy();
            if (!mScreens.isEmpty()) {
                Screen back = mScreens.get(mScreens.size() - 1);
                // A result goes back only when the screen behind is the one that asked and the
                // request code is not negative, so the first screen's -1 never sends one.
                if (front.caller == back.controller.get() && front.requestCode >= 0) {
                    shadowOf(back.controller.get()).receiveResult(front.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                // Brings the screen behind back through restart and resume, as after the stop it
                // got in launch.
                back.controller.restart().resume();
            }
        }
    }

    /** The host creates each surface once its view is in a window. */
    private void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            // The holder comes from the view's shadow, so each holder gets its callbacks only
            // once.
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            if (mCreated.add(holder)) {
                // Iterates over a copy, so a callback that adds or removes callbacks does not
                // upset the loop; surfaceChanged gets the view's current size, which is 0 before
                // layout.
                for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks())) {
                    cb.surfaceCreated(holder);
                    cb.surfaceChanged(holder, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }

    /** Sends the key to the window in front, as the system does: through its view root. */
    @SuppressWarnings("unchecked")
    private void press(String name) throws Exception {
        int code = keyCode(name);
        // Key codes from KEYCODE_BUTTON_A through KEYCODE_BUTTON_MODE come from a gamepad; all
        // others, digits, back and menu included, come from the D-pad.
        int source = code >= KeyEvent.KEYCODE_BUTTON_A && code <= KeyEvent.KEYCODE_BUTTON_MODE
                ? InputDevice.SOURCE_GAMEPAD : InputDevice.SOURCE_DPAD;
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> roots = (List<View>) field(global, "mViews");
        List<WindowManager.LayoutParams> params = (List<WindowManager.LayoutParams>) field(global, "mParams");
        View front = null;
        // mViews and mParams are parallel lists in the order the windows were added; the loop
        // keeps the last root that is shown, attached and focusable, so a dialog added over its
        // activity wins.
        for (int i = 0; i < roots.size(); i++) {
            if (roots.get(i).isShown() && roots.get(i).getViewRootImpl() != null && (params.get(i).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                front = roots.get(i);
            }
        }
        if (front == null) {
            return;
        }
        // The window in front has the input focus.
        ViewRootImpl root = front.getViewRootImpl();
        // Runs what the focus change posts before the key arrives.
        root.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Down and up share one time stamp; idling after each lets their handlers finish before
        // the next event.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            root.dispatchInputEvent(new KeyEvent(now, now, action, code, 0, 0, 0, 0, 0, source));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int keyCode(String name) {
        switch (name) {
            case "up": return KeyEvent.KEYCODE_DPAD_UP;
            case "down": return KeyEvent.KEYCODE_DPAD_DOWN;
            case "left": return KeyEvent.KEYCODE_DPAD_LEFT;
            case "right": return KeyEvent.KEYCODE_DPAD_RIGHT;
            case "ok": return KeyEvent.KEYCODE_DPAD_CENTER;
            case "back": return KeyEvent.KEYCODE_BACK;
            case "menu": return KeyEvent.KEYCODE_MENU;
            default:
                if (name.matches("[0-9]")) {
                    // Digit codes are consecutive, so "7" gives KEYCODE_0 + 7, which is KEYCODE_7.
                    return KeyEvent.KEYCODE_0 + name.charAt(0) - '0';
                }
                // Gamepad buttons by their Android names: a, b, x, y, l1, r1, l2, r2, select, start, thumbl, thumbr.
                int code = KeyEvent.keyCodeFromString("KEYCODE_BUTTON_" + name.toUpperCase());
                // An unmatched name, such as "l1" spelled wrongly, throws and ends the run.
                if (code == KeyEvent.KEYCODE_UNKNOWN) {
                    throw new IllegalArgumentException("unknown key: " + name);
                }
                return code;
        }
    }

    /** Prints what is in front and saves the screen as the windows stand, bottom first. */
    @SuppressWarnings("unchecked")
    private void report(String step) throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        List<View> roots = new ArrayList<>((List<View>) field(global, "mViews"));
        List<WindowManager.LayoutParams> params = new ArrayList<>((List<WindowManager.LayoutParams>) field(global, "mParams"));
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        List<String> texts = new ArrayList<>();
        // Only the front activity's window shows; those behind it are stopped.
        Set<View> behind = new HashSet<>();
        // Every screen but the last is behind the front one.
        for (int i = 0; i < mScreens.size() - 1; i++) {
            behind.add(mScreens.get(i).controller.get().getWindow().getDecorView());
        }
        for (int i = 0; i < roots.size(); i++) {
            View root = roots.get(i);
            // Skips windows behind the front screen, windows not visible, and windows not yet laid
            // out (width 0).
            if (behind.contains(root) || root.getVisibility() != View.VISIBLE || root.getWidth() == 0) {
                continue;
            }
            WindowManager.LayoutParams lp = params.get(i);
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim is drawn before the window, so it darkens everything beneath it; a
                // dimAmount of 0.5 gives alpha 127.
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            // A gravity of 0 is taken as top-start; a centered 800x600 dialog with no offsets
            // lands at 560,240.
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                    new Rect(0, 0, WIDTH, HEIGHT), lp.x, lp.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
            collectTexts(root, texts);
        }
        // The system draws a text toast over the windows while it is up.
        Toast toast = ShadowToast.getLatestToast();
        // The toast is drawn only while the latest toast is not cancelled.
        String toastText = toast == null || shadowOf(toast).isCancelled() ? null : ShadowToast.getTextOfLatestToast();
        if (toastText != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(40);
            // The box is the text width plus 30 px on each side and 80 px high, and the baseline
            // sits 54 px below its top.
            int w = (int) paint.measureText(toastText) + 60;
            Rect frame = new Rect();
            Gravity.apply(toast.getGravity(), w, 80, new Rect(0, 0, WIDTH, HEIGHT), toast.getXOffset(), toast.getYOffset(), frame);
            paint.setColor(Color.argb(220, 40, 40, 40));
            canvas.drawRect(frame, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(toastText, frame.left + 30, frame.top + 54, paint);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        String activity = mScreens.isEmpty() ? "none" : mScreens.get(mScreens.size() - 1).controller.get().getClass().getName();
        File png = new File(mDir, String.format("%02d-%s.png", mStep++, step));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== step " + step + ": activity " + activity + ", dialog "
                + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : "none"));
        System.out.println("   texts " + texts + (toastText == null ? "" : ", toast " + toastText));
        System.out.println("   screen " + png);
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void collectTexts(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree; texts are gathered depth first, in
        // child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
