/*
 * Plays a full raffle on PrizeActivity against mService. A MychClient is authenticated and given
 * its raffle list, and the labels drawn on the wheel are checked. A bad phone number is refused
 * with a toast, while a valid one draws the prize the service was told to pick and records the
 * win. On a fresh activity, back asks before closing.
 */
package com.ralveria.cloudgameclient.prize;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveria.client.MychClient;
import com.ralveria.cloudgameclient.main.MainApplication;
import com.ralveria.cloudgameclient.main.activity.StandInTest;
import com.ralveria.cloudgameclient.main.view.RotatePan;
import com.ralveria.dangbei.littletriangle.R;
import com.ralveria.module.baseFunction.Define;
import com.ralveria.widget.dialog.PromDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrizeJobTest extends StandInTest {

    /**
     * Fails with a ClassCastException when the latest dialog is not a PromDialog.
     */
    private static PromDialog dialog() {
        return (PromDialog) latestDialog();
    }

    @Test
    public void wheelShowsPrizes_phoneIsChecked_drawStopsOnPrize() throws Exception {
        MychClient c = new MychClient(null, RuntimeEnvironment.getApplication(), "dangbei");
        c.setServiceURL(mService.getServiceUrl());
        c.setGameId(1001);
        c.setAccount("db1");
        // Both calls must succeed before the activity is built; with &&, raffle is skipped when
        // auth fails.
        assertTrue(c.auth(null, null) && c.raffle());
        // The activity takes its client from this static field, so it is set before buildActivity.
        MainApplication.mychClient = c;
        PrizeActivity p = Robolectric.buildActivity(PrizeActivity.class).setup().get();

        RotatePan pan = (RotatePan) p.findViewById(R.id.activity_prize_rotatePan);
        Canvas canvas = new Canvas(Bitmap.createBitmap(780, 780, Bitmap.Config.ARGB_8888));
        // The shadow canvas records each drawText in call order, which yields the six slot labels.
        pan.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            names.add(drawn.getDrawnTextEvent(i).text);
        }
        assertEquals(Arrays.asList("游戏手柄", "谢谢参与", "10元话费", "谢谢参与", "5小时游戏时间", "谢谢参与"), names);

        EditText phone = (EditText) p.findViewById(R.id.activity_prize_edit_phone);
        Button draw = (Button) p.findViewById(R.id.activity_prize_button_prize);
        // Ten digits break the phone rule, so the click draws nothing and only shows the toast.
        phone.setText("1380013800");
        draw.performClick();
        assertEquals("您输入的手机号有误，请重新输入！", ShadowToast.getTextOfLatestToast());

        mService.setNextPrize(2);
        phone.setText("13800138000");
        draw.performClick();
        // waitFor pumps the looper so the spin runs until the one-button result dialog appears.
        waitFor(() -> latestDialog() != null && dialog().getDialogType() == Define.TYPE_DIALOG.TYPE_DIALOG_ONEBUTTON);
        // prize 2 is slot 2 of 6: the wheel stops with that slot's middle at the top
        assertEquals(0f, (pan.getRotation() + 2 * 60 + 30) % 360, 0.01f);
        assertTrue(((TextView) latestDialog().findViewById(R.id.view_dialog_one_button_discort)).getText().toString().contains("10元话费"));
        // The service logs each win as account/phone/prize id.
        assertEquals(Arrays.asList("db1/13800138000/2"), mService.getWonPrizes());
        // OK on the result dialog finishes the activity.
        dialog().dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        assertTrue(p.isFinishing());

        PrizeActivity q = Robolectric.buildActivity(PrizeActivity.class).setup().get();
        // Back opens the mini two-button confirm instead of finishing; OK on it then closes the
        // activity.
        q.dispatchKeyEvent(down(KEYCODE_BACK));
        assertEquals(Define.TYPE_DIALOG.TYPE_DIALOG_TWOBUTTON_MINI, dialog().getDialogType());
        assertFalse(q.isFinishing());
        dialog().dispatchKeyEvent(down(KEYCODE_DPAD_CENTER));
        assertTrue(q.isFinishing());
    }
}
