package com.ralveria.cloudgameclient.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.time.Duration;

import standin.GameStreamStandIn;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows={standin.LibGdxStandIn.ShadowGdxNativesLoader.class, standin.LibGdxStandIn.ShadowAndroidGraphics.class})
public class ScratchTest {
    @Test
    public void assets() throws Exception {
        android.content.res.AssetManager am = RuntimeEnvironment.getApplication().getAssets();
        System.out.println("LIST " + java.util.Arrays.toString(am.list("")) + " " + java.util.Arrays.toString(am.list("spineboy")));
        try { System.out.println("OPEN " + am.open("spineboy/startAni.mp3").available()); } catch (Exception e) { System.out.println("OPEN FAIL " + e); }
        try { System.out.println("FD " + am.openFd("propaganda.mp4")); } catch (Exception e) { System.out.println("FD FAIL " + e); }
        try { System.out.println("FD " + am.openFd("spineboy/startAni.mp3")); } catch (Exception e) { System.out.println("FD FAIL " + e); }
    }

    @Test
    public void sw() throws Exception {
        GameStreamStandIn stream = GameStreamStandIn.start();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String body = "{\"status\":0,\"result\":{\"ip\":\"127.0.0.1\",\"port\":" + stream.getPort() + ",\"sessionId\":\"" + stream.getSession() + "\"}}";
        http.createContext("/play", ex -> { byte[] b = body.getBytes(); ex.sendResponseHeaders(200, b.length); ex.getResponseBody().write(b); ex.close(); });
        http.start();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent in = new Intent().setClassName(RuntimeEnvironment.getApplication(), PlayerActivitySW.class.getName())
                .putExtra("url", "http://127.0.0.1:" + http.getAddress().getPort() + "/play").putExtra("time", 600)
                .putExtra("tips", new String[]{"a"});
        ActivityController<PlayerActivitySW> c = Robolectric.buildActivity(PlayerActivitySW.class, in).setup();
        System.out.println("SETUP DONE");
        fire(c.get().getWindow().getDecorView());
        for (int i = 0; i < 100; i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30)); }
        System.out.println("acks " + stream.getAckCount() + " recv " + stream.getReceived().size());
        stream.endStream();
        for (int i = 0; i < 50; i++) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30)); }
        System.out.println("finishing " + c.get().isFinishing());
        c.pause().stop().destroy();
        stream.stop(); http.stop(0);
    }

    static void fire(View v) {
        if (v instanceof SurfaceView && !(v instanceof android.opengl.GLSurfaceView)) {
            SurfaceHolder h = ((SurfaceView) v).getHolder();
            System.out.println("fire " + v.getClass().getName() + " holder " + h);
            for (SurfaceHolder.Callback cb : new java.util.ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) cb.surfaceCreated(h);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fire(((ViewGroup) v).getChildAt(i));
        }
    }
}
