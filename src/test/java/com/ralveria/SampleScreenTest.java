/*
 * Robolectric tests that drive the sample screen and ContentView with clicks and DOWN key events,
 * then read texts, backgrounds and logs. The first test opens the server-list dialog and then the
 * one-button dialog, checking their contents and the log a click writes. The second walks the two
 * home buttons and checks the focus images, the click callback, and the time, user and banner
 * texts along with the time text's position.
 */
package com.ralveria;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.ralveria.baseUi.IView;
import com.ralveria.dangbei.littletriangle.R;
import com.ralveria.module.utils.UtilHelper;
import com.ralveria.widget.ScrollingTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The widget library's sample screen and the home screen's ContentView. */
@RunWith(RobolectricTestRunner.class)
public class SampleScreenTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends only an ACTION_DOWN event, to a Dialog or a View, and returns whether it was handled.
     */
    private static boolean key(Object target, int code) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        return target instanceof Dialog ? ((Dialog) target).dispatchKeyEvent(down) : ((View) target).dispatchKeyEvent(down);
    }

    /**
     * Two drawables from the same resource share a ConstantState, so this tells which image a view
     * shows without comparing pixels.
     */
    private static boolean shows(View v, int resId) {
        return v.getBackground().getConstantState() == v.getContext().getDrawable(resId).getConstantState();
    }

    @Test
    public void sampleButtonsOpenServerListAndServerRow() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(com.ralveria.module.utils.R.getIdRes(a, "activity_main_button")).performClick();
        // Runs work posted up to 20 ms ahead on the main looper before the dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Dialog list = ShadowDialog.getLatestDialog();
        assertEquals("选择服务器", text(list.getWindow().getDecorView(), R.id.view_dialog_list_ver_title));
        ViewGroup rows = (ViewGroup) list.findViewById(R.id.view_dialog_list_ver_list);
        // Eleven children for ten servers: the rows are at indexes 1 to 10, after one other child
        // at index 0.
        assertEquals(11, rows.getChildCount());
        for (int i = 0; i < 10; i++) {
            assertEquals("上海" + i, text(rows.getChildAt(i + 1), R.id.item_dialog_list_ver_area));
        }

        a.findViewById(com.ralveria.module.utils.R.getIdRes(a, "activity_main_button2")).performClick();
        // Opening the second dialog closes the first.
        assertFalse(list.isShowing());
        Dialog one = ShadowDialog.getLatestDialog();
        View root = one.getWindow().getDecorView();
        assertEquals("快速选择服务器", text(root, R.id.view_dialog_one_button_title));
        assertEquals("更换服务器", text(root, R.id.view_dialog_button_text));
        assertEquals("上海", text(root, R.id.item_dialog_list_ver_area));
        assertEquals("继续游戏", text(root, R.id.item_dialog_list_ver_state));
        // Clears earlier logs so that get(0) below is the entry the click writes.
        ShadowLog.clear();
        key(one, KEYCODE_DPAD_CENTER);
        assertFalse(one.isShowing());
        assertTrue(ShadowLog.getLogsForTag("dev*MainActivity").get(0).msg.equals("onClick index=0"));
    }

    @Test
    public void contentViewMovesFocusClicksAndShowsTexts() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContentView content = new ContentView(a);
        a.setContentView(content);
        final IView[] clicked = new IView[1];
        // The lambda keeps the last clicked view for the checks below.
        content.setButtonClickListener(v -> clicked[0] = v);
        View startImg = content.getButtonStart().findViewById(R.id.view_btn_custom_button_img);
        View padImg = content.getButtonGamepad().findViewById(R.id.view_btn_custom_button_img);
        assertTrue(shows(startImg, R.drawable.button_game_start_focused));
        assertTrue(shows(padImg, R.drawable.button_gamepad_normal));
        // The start button comes first, so LEFT has nowhere to go and is reported unhandled. RIGHT
        // then moves to the gamepad button, and a second RIGHT past the end is unhandled too.
        assertFalse(key(content, KEYCODE_DPAD_LEFT));
        assertTrue(key(content, KEYCODE_DPAD_RIGHT));
        assertTrue(shows(startImg, R.drawable.button_game_start_normal));
        assertTrue(shows(padImg, R.drawable.button_gamepad_focused));
        assertFalse(key(content, KEYCODE_DPAD_RIGHT));
        // Moving the focus raises no click; only OK does, for the focused button.
        assertNull(clicked[0]);
        assertTrue(key(content, KEYCODE_DPAD_CENTER));
        assertSame(content.getButtonGamepad(), clicked[0]);
        key(content, KEYCODE_DPAD_LEFT);
        key(content, KEYCODE_DPAD_CENTER);
        assertSame(content.getButtonStart(), clicked[0]);

        content.showTimeLeft("剩余 10 分钟");
        TextView time = (TextView) content.findViewById(R.id.view_content_text_remaining_time);
        assertEquals("剩余 10 分钟", time.getText().toString());
        // The time text is right-aligned: its x is 1920 minus the text's width at size 42 minus
        // 45, so a 300-pixel-wide text starts at 1575.
        assertEquals(1920 - UtilHelper.getStringWidth("剩余 10 分钟", 42f) - 45, ((AbsoluteLayout.LayoutParams) time.getLayoutParams()).x);
        content.showUserId("user 7");
        assertEquals("user 7", text(content, R.id.view_content_text_user));
        ScrollingTextView banner = (ScrollingTextView) content.findViewById(R.id.view_content_text_scroll);
        // The banner stays hidden until setBanner gives it text. It then takes focus, and its
        // background image shows as well.
        assertEquals(View.GONE, banner.getVisibility());
        content.setBanner("news");
        assertEquals("news", banner.getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.hasMFocus());
        assertEquals(View.VISIBLE, content.findViewById(R.id.view_content_img_bg_banner).getVisibility());
    }
}
