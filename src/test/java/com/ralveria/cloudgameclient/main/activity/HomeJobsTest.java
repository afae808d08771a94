/*
 * Robolectric tests of the app's screens, run against the service from the base class. They cover
 * the splash clip leading to home, sign-in and the texts it fills, and what the start button does
 * for each play-time and raffle state: server list then player, promotion then pay, or product
 * list then pay. They also cover pay results, the gamepad dialog, the network-lost and exit
 * dialog, and listeners that unbind while raised. Helpers use waitFor for asynchronous work and
 * read started activities, dialogs and texts.
 */
package com.ralveria.cloudgameclient.main.activity;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.dangbei.platform.DangbeiPayActivity;
import com.ralveria.cloudgameclient.player.PlayerActivity;
import com.ralveria.cloudgameclient.prize.PrizeActivity;
import com.ralveria.dangbei.littletriangle.R;
import com.ralveria.module.baseFunction.Define;
import com.ralveria.module.broadcast.BroadcastManager;
import com.ralveria.module.msg.IMsgListener;
import com.ralveria.module.msg.MsgEvent;
import com.ralveria.module.msg.MsgManager;
import com.ralveria.module.msg.MsgNormalManager;
import com.ralveria.module.msg.MsgPackage;
import com.ralveria.module.storage.PreferenceManager;
import com.ralveria.storage.LocalStorage;
import com.ralveria.widget.dialog.PromDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends StandInTest {

    private MainActivity home() {
        // a fresh install: no server saved by an earlier run
        PreferenceManager.getInstance(RuntimeEnvironment.getApplication()).delStringValue("key_server_area");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A filled user text marks a finished sign-in, so waiting on it lets a test press keys on a
     * home that already has its account data.
     */
    private MainActivity signedInHome() throws Exception {
        final MainActivity a = home();
        waitFor(() -> text(a, R.id.view_content_text_user).length() > 0);
        return a;
    }

    /**
     * The cast fails the test if the latest dialog is not a PromDialog.
     */
    private static PromDialog dialog() {
        return (PromDialog) latestDialog();
    }

    private static String dialogText(int id) {
        return ((TextView) latestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Waits for the next launch for result and checks its request code. It then takes the same
     * launch off the plain started-activity queue, so a later getNextStartedActivity sees only
     * newer launches, which the null check in the sign-in test relies on.
     */
    private static ShadowActivity.IntentForResult started(final Activity a, final int requestCode) throws Exception {
        final ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        assertEquals(requestCode, r[0].requestCode);
        shadowOf(a).getNextStartedActivity();
        return r[0];
    }

    /**
     * The fake surface holder does not report creation by itself, so the test calls surfaceCreated
     * on each registered callback.
     */
    private static void surfaceCreated(Activity a) {
        SurfaceHolder holder = ((SurfaceView) a.findViewById(R.id.surfaceView)).getHolder();
        for (SurfaceHolder.Callback cb : shadowOf((SurfaceView) a.findViewById(R.id.surfaceView)).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
    }

    @Test
    public void splashPlaysThenOpensHome() throws Exception {
        final MediaPlayer[] player = new MediaPlayer[1];
        // Every source reports a 1000 ms clip with no preparation delay, and the create listener
        // keeps the player the splash makes.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> player[0] = p);
        // Runs twice: once letting the clip end, once skipping it with OK.
        for (boolean byKey : new boolean[]{false, true}) {
            ActivityController<StartUpActivity> c = Robolectric.buildActivity(StartUpActivity.class).setup();
            StartUpActivity a = c.get();
            surfaceCreated(a);
            waitFor(() -> player[0].isPlaying());
            // the user leaves during the clip and comes back: the host creates the surface again
            c.pause().stop().restart().resume();
            surfaceCreated(a);
            // After the restart, playback must start again on the new surface, which this wait
            // checks.
            waitFor(() -> player[0].isPlaying());
            if (byKey) {
                a.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
            } else {
                // Two seconds of main-looper time outlast the 1000 ms clip, so its end fires.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            }
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
        // a clip that cannot play opens home at once
        ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
        StartUpActivity a = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        surfaceCreated(a);
        // Home opens with no key and no clip end, as the splash finishing on its own shows.
        waitFor(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeSignsInAndFillsTexts_orToastsWhenServiceDown() throws Exception {
        mService.setPlayTime(3600);
        mService.setBanners("周末双倍时长");
        MainActivity a = signedInHome();
        // The user text shows the stored user id, and 3600 seconds of play time read as 60
        // minutes.
        assertEquals(new LocalStorage(a).getItem("uid"), text(a, R.id.view_content_text_user));
        assertEquals("剩余时间：60分钟", text(a, R.id.view_content_text_remaining_time));
        assertTrue(text(a, R.id.view_content_text_scroll).contains("周末双倍时长"));

        mService.stop();
        home();
        // With the service stopped, a new home's sign-in fails and a toast reports it.
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void startWithPlayTimePicksFastestServerAndOpensPlayer() throws Exception {
        mService.setPlayTime(3600);
        // Latency in milliseconds for two of the listed servers, so sorting by latency reorders
        // the list.
        mService.setServerDelay(0, 600);
        mService.setServerDelay(2, 300);
        MainActivity a = signedInHome();
        a.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        // OK first shows the gif dialog, which the vertical server list replaces once the servers
        // are ready; OK there takes the first row.
        assertEquals(Define.TYPE_DIALOG.TYPE_DIALOG_GIF, dialog().getDialogType());
        waitFor(() -> dialog().getDialogType() == Define.TYPE_DIALOG.TYPE_DIALOG_LIST_VERTICAL);
        dialog().dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));

        // the first row is the fastest server, s2, though the service lists s1 first
        ShadowActivity.IntentForResult play = started(a, 1);
        // Request code 1 launches the player.
        assertEquals(PlayerActivity.class.getName(), play.intent.getComponent().getClassName());
        assertTrue(play.intent.getStringExtra("url").contains("src=s2"));
        // The time extra is 3660, 60 more than the 3600 seconds the service reports.
        assertEquals(3660, play.intent.getIntExtra("time", 0));
        // The chosen server's src is saved in preferences.
        assertEquals("s2", PreferenceManager.getInstance(a).getStringValue("key_server_src", ""));

        mService.setPlayTime(1800);
        // RESULT_OK from the player makes home fetch play time again, and 1800 seconds now read as
        // 30 minutes.
        shadowOf(a).receiveResult(play.intent, Activity.RESULT_OK, null);
        waitFor(() -> text(a, R.id.view_content_text_remaining_time).equals("剩余时间：30分钟"));
        a.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        // A second OK, now with a server saved, opens the one-button dialog instead of the server
        // list.
        assertEquals(Define.TYPE_DIALOG.TYPE_DIALOG_ONEBUTTON, dialog().getDialogType());
    }

    @Test
    public void noPlayTimeWithRaffleGoesThroughPromotionToPay() throws Exception {
        mService.setRaffle(1);
        MainActivity a = signedInHome();
        a.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        // With no play time but a raffle, OK launches the promotion screen with request code 2,
        // carrying the image URL.
        ShadowActivity.IntentForResult promo = started(a, 2);
        String img = promo.intent.getStringExtra("url");
        assertEquals(mService.getServiceUrl() + "img/p1.png", img);

        // closed with no result intent: nothing happens
        shadowOf(a).receiveResult(promo.intent, Activity.RESULT_CANCELED, null);
        // The promotion screen is built from that same intent, and the test waits until its image
        // is in the image loader's memory cache.
        PromotionActivity p = Robolectric.buildActivity(PromotionActivity.class, promo.intent).setup().get();
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().toString().contains(img));
        p.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        assertTrue(p.isFinishing());
        // OK there finishes with result code 2 and an order extra of 1.
        assertEquals(2, shadowOf(p).getResultCode());
        assertEquals(1, shadowOf(p).getResultIntent().getIntExtra("order", 0));

        shadowOf(a).receiveResult(promo.intent, 2, shadowOf(p).getResultIntent());
        // Handing that result to home starts pay with request code 0 and an order number.
        Intent pay = started(a, 0).intent;
        assertEquals(DangbeiPayActivity.class.getName(), pay.getComponent().getClassName());
        assertNotNull(pay.getStringExtra("order_no"));
    }

    @Test
    public void noPlayTimeSignedInOrdersFromDialog_notSignedInSignsIn() throws Exception {
        MainActivity a = signedInHome();
        a.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        // With neither play time nor a raffle, OK opens the horizontal product list.
        assertEquals(Define.TYPE_DIALOG.TYPE_DIALOG_LIST_HORIZONTAL, dialog().getDialogType());
        // the product list is built 20 ms after the dialog opens
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        dialog().dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        // OK on the first product starts pay for p1.
        assertEquals("p1", started(a, 0).intent.getStringExtra("pid"));

        mService.setAvailable(false);
        new LocalStorage(a).removeItem("uid");
        // With the service down and no stored user id, this home's sign-in fails.
        final MainActivity b = home();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        mService.setAvailable(true);
        // With the service back, OK signs in first, storing a user id, and starts no activity.
        b.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        assertNotNull(new LocalStorage(b).getItem("uid"));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void payResultUnpaidThenPaid() throws Exception {
        final MainActivity a = signedInHome();
        a.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        dialog().dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        Intent pay = started(a, 0).intent;

        // unpaid: the platform's pay screen fails unless a test pays
        payScreenAnswers(a, pay);
        // The failed pay shows a retry toast and opens nothing.
        assertEquals("支付失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // payNextOrder makes the next pay screen succeed, which brings a success toast, the prize
        // screen and refreshed remaining time.
        DangbeiPayActivity.payNextOrder();
        payScreenAnswers(a, pay);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PrizeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> text(a, R.id.view_content_text_remaining_time).equals("剩余时间：120分钟"));
    }

    /**
     * Only creates the pay screen, reads the result it set while being created, hands that result
     * to home, and runs the posted work.
     */
    private static void payScreenAnswers(MainActivity a, Intent pay) {
        DangbeiPayActivity p = Robolectric.buildActivity(DangbeiPayActivity.class, pay).create().get();
        shadowOf(a).receiveResult(pay, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gamepadButtonOpensImageDialog() throws Exception {
        MainActivity a = signedInHome();
        // RIGHT moves focus to the gamepad button, and OK on it opens the image dialog.
        a.dispatchKeyEvent(down(KEYCODE_DPAD_RIGHT));
        a.dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        assertEquals(Define.TYPE_DIALOG.TYPE_DIALOG_IMG, dialog().getDialogType());
    }

    @Test
    public void networkLostShowsDialog_backAsksBeforeLeaving() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // one process, one receiver: the app's receiver registers with this test's application
        ReflectionHelpers.setStaticField(BroadcastManager.class, "mInstance", null);
        BroadcastManager.getInstance().registerReceiver(app);
        // a home that was closed no longer answers
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        // No active network plus a disconnected Wi-Fi entry make the broadcast read as a lost
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, lost);
        Intent lostIntent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, lost);
        app.sendBroadcast(lostIntent);
        shadowOf(Looper.getMainLooper()).idle();
        // With only a destroyed home, the broadcast opens no dialog.
        assertNull(latestDialog());

        MainActivity a = signedInHome();
        app.sendBroadcast(lostIntent);
        shadowOf(Looper.getMainLooper()).idle();
        // A live home shows the mini two-button dialog with the network-lost text.
        assertEquals(Define.TYPE_DIALOG.TYPE_DIALOG_TWOBUTTON_MINI, dialog().getDialogType());
        assertEquals(a.getString(R.string.dialog_network_unnect), dialogText(R.id.view_dialog_two_button_mini_discort));

        // Back does not close the app. The same dialog now asks about leaving, and only OK on it
        // finishes home.
        a.dispatchKeyEvent(down(KEYCODE_BACK));
        assertEquals(a.getString(R.string.dialog_game_exit), dialogText(R.id.view_dialog_two_button_mini_discort));
        assertFalse(a.isFinishing());
        dialog().dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        assertTrue(a.isFinishing());
    }

    @Test
    public void listenersMayUnbindThemselvesWhileRaised() {
        final MsgManager manager = new MsgManager();
        final MsgNormalManager normal = new MsgNormalManager();
        final int[] raised = new int[1];
        // kept here: MsgManager holds its listeners weakly
        ArrayList<IMsgListener> kept = new ArrayList<IMsgListener>();
        for (int i = 0; i < 2; i++) {
            IMsgListener l = new IMsgListener() {
                @Override
                public boolean onRaised(MsgPackage msg) {
                    raised[0]++;
                    if (msg.sender == manager) {
                        // Each listener unbinds itself from whichever manager raised it, during
                        // that manager's dispatch.
                        manager.unbindListener(msg.event, this);
                    } else {
                        normal.unbindListener(msg.event, this);
                    }
                    return false;
                }
            };
            kept.add(l);
            manager.bindListener(MsgEvent.APP_STATE, l);
            normal.bindListener(MsgEvent.APP_STATE, l);
        }
        manager.raiseMsg(new MsgPackage(MsgEvent.APP_STATE, manager));
        normal.raiseMsg(new MsgPackage(MsgEvent.APP_STATE, normal));
        // Four calls, two listeners on each of two managers, show that unbinding during dispatch
        // skips no other listener and throws nothing.
        assertEquals(4, raised[0]);
    }
}
