/*
 * Stand-in for the TV platform's (Dangbei) pay screen, started by DangbeiSDK.pay for a result.
 * It answers RESULT_OK with extras "back" and "Out_trade_no". It answers 2 (failed: unpaid);
 * only after a test's own call to payNextOrder() does the next pay answer 1 (paid), after
 * telling the service's notify_url that the order is paid (still 2 when that call fails).
 */
package com.dangbei.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DangbeiPayActivity extends Activity {
    private static boolean sPayNext = false;

    /** Test-only: the next pay screen answers paid; later ones answer unpaid again. */
    public static void payNextOrder() {
        sPayNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String orderNo = getIntent().getStringExtra("order_no");
        final String notifyUrl = getIntent().getStringExtra("notify_url");
        int back = 2;
        if (sPayNext) {
            sPayNext = false;
            final boolean[] notified = new boolean[1];
            // the platform tells the service itself; off the main thread
            Thread thread = new Thread() {
                @Override
                public void run() {
                    notified[0] = notifyPaid(notifyUrl, orderNo);
                }
            };
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
            back = notified[0] ? 1 : 2;
        }
        Intent data = new Intent();
        data.putExtra("back", back);
        data.putExtra("Out_trade_no", orderNo);
        setResult(RESULT_OK, data);
        finish();
    }

    private static boolean notifyPaid(String notifyUrl, String orderNo) {
        HttpURLConnection con = null;
        try {
            String url = notifyUrl + (notifyUrl.contains("?") ? "&" : "?")
                    + "order_no=" + URLEncoder.encode(orderNo, "UTF-8") + "&back=1";
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(2000);
            con.setReadTimeout(2000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String body = reader.readLine();
            reader.close();
            return new JSONObject(body).getInt("state") == 200;
        } catch (Exception e) {
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
