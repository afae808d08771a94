/*
 * Exercises the widget library inside a MainActivity by sending key events and advancing the
 * paused main looper: every DialogHelper dialog type, the focusable lists, BaseTimer, MychToast
 * placement and CustomButton images. setUp points the shared DialogHelper at the new activity and
 * installs listeners that append "op ", "cancel ", "back " or "itemN " to mHeard. Each test then
 * asserts the exact sequence of callbacks as one string. Looper time moves only through idle,
 * which keeps countdowns, timers and toast expiry deterministic.
 */
package com.ralveria.widget;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveria.MainActivity;
import com.ralveria.baseUi.IView;
import com.ralveria.dangbei.littletriangle.R;
import com.ralveria.module.baseFunction.BaseTimer;
import com.ralveria.module.baseFunction.Define;
import com.ralveria.module.baseFunction.StaticFunction;
import com.ralveria.module.data.DataDefine;
import com.ralveria.widget.dialog.DialogHelper;
import com.ralveria.widget.dialog.DialogListVer;
import com.ralveria.widget.dialog.ItemViewListVer;
import com.ralveria.widget.dialog.PromDialog;
import com.ralveria.widget.dialog.callback.DialogCallback;
import com.ralveria.widget.dialog.callback.DialogItemClickListener;
import com.ralveria.widget.dialog.callback.DialogKeyListener;
import com.ralveria.widget.dialog.data.DialogListVerAdapter;
import com.ralveria.widget.grid.ItemAttr;
import com.ralveria.widget.grid.ListAttr;
import com.ralveria.widget.grid.MOmnipotentListView;
import com.ralveria.widget.grid.OnFocusChangedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The widget library's dialogs, list, timer, toast and button, driven by keys. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Host for every dialog and widget in a test; a fresh one is built before each test.
     */
    private Activity mActivity;
    /**
     * Shared helper from StaticFunction; setUp re-points its context and both listeners before
     * each test so dialogs attach to the current activity.
     */
    private DialogHelper mHelper;
    /** What the DialogKeyListener and the item listener heard, in order. */
    private final StringBuilder mHeard = new StringBuilder();
    /**
     * Data objects handed to the item listener, kept so assertSame can check identity with the
     * source rows.
     */
    private final ArrayList<Object> mItems = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mHelper = StaticFunction.getDialogHelper();
        mHelper.setContext(mActivity);
        mHelper.setDialogKeyListener(new DialogKeyListener() {
            @Override public void operation() { mHeard.append("op "); }
            @Override public void cancle() { mHeard.append("cancel "); }
            @Override public void backDismiss() { mHeard.append("back "); }
        });
        mHelper.setDialogItemClickListener(new DialogItemClickListener() {
            @Override public void onItemClickListener(int position, Object data) {
                mHeard.append("item" + position + " ");
                mItems.add(data);
            }
        });
    }

    /**
     * Advances the main looper clock by ms and runs every task that falls due in that span.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Sends only a key down, which is what the dialogs act on; the result says whether the dialog
     * consumed it.
     */
    static boolean key(Dialog d, int code) {
        return d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    static Dialog dialog() {
        // Fails when the most recent dialog is already closed, so callers fetch it while it is
        // showing.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static boolean focused(Dialog d, int id) {
        // Reads the widget's own focus flag through IView, not Android view focus.
        return ((IView) d.findViewById(id)).hasMFocus();
    }

    /** True when the view shows the drawable resId as its background. */
    static boolean shows(View v, int resId) {
        // Drawables loaded from one resource share a ConstantState, so identity comparison tells
        // which resource is the background; a view with no background throws.
        return v.getBackground().getConstantState() == v.getContext().getDrawable(resId).getConstantState();
    }

    /**
     * Row i gets area "area"+i and speed i, so rows can be told apart by index.
     */
    static ArrayList<DataDefine.ItemDataListVer> servers(int n) {
        ArrayList<DataDefine.ItemDataListVer> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            DataDefine.ItemDataListVer data = new DataDefine.ItemDataListVer();
            data.gameArea = "area" + i;
            data.gameSpeed = i;
            data.gameQuality = "HD";
            data.gameStatus = "go";
            list.add(data);
        }
        return list;
    }

    @Test
    public void noButtonShowsTitle() {
        mHelper.showDialogNoButton("wait");
        Dialog d = dialog();
        assertEquals("wait", text(d, R.id.view_dialog_no_button_title));
        // The no-button dialog ignores OK and stays open; back closes it, as the back test shows.
        assertFalse(key(d, KEYCODE_DPAD_CENTER));
        assertTrue(d.isShowing());
    }

    @Test
    public void oneButtonMovesFocusBetweenItemAndButton() {
        ItemViewListVer item = new ItemViewListVer(mActivity);
        item.setData(servers(1).get(0));
        item.setModule(true);
        mHelper.showDialogOneButton("last server", item, "change");
        Dialog d = dialog();
        assertEquals("change", text(d, R.id.view_dialog_button_text));
        assertEquals("area0", text(d, R.id.item_dialog_list_ver_area));
        assertTrue(item.hasMFocus());
        // DOWN moves focus from the item to the button, and UP moves it back.
        key(d, KEYCODE_DPAD_DOWN);
        assertFalse(item.hasMFocus());
        assertTrue(focused(d, R.id.view_dialog_one_button_confirm));
        key(d, KEYCODE_DPAD_UP);
        assertTrue(item.hasMFocus());
        assertFalse(focused(d, R.id.view_dialog_one_button_confirm));
        // OK on the item reports index 0, then the dialog closes
        key(d, KEYCODE_DPAD_CENTER);
        // Closing from the item fires the item listener with index 0 and then backDismiss, giving
        // "item0 back ".
        assertFalse(d.isShowing());
        assertEquals("item0 back ", mHeard.toString());

        mHelper.showDialogOneButton("title", "content", "ok");
        d = dialog();
        assertEquals("content", text(d, R.id.view_dialog_one_button_discort));
        // with text only, the button has the focus from the start
        assertTrue(focused(d, R.id.view_dialog_one_button_confirm));
        // DOWN has nowhere to go, so OK still hits the button: operation fires alone, with no back
        // after it.
        key(d, KEYCODE_DPAD_DOWN);
        key(d, KEYCODE_DPAD_CENTER);
        assertFalse(d.isShowing());
        assertEquals("item0 back op ", mHeard.toString());
    }

    @Test
    public void twoButtonsStackLinesAndAnswerLeftRightOk() {
        // Each list entry becomes its own line in the root, so the root's last child is the last
        // line.
        mHelper.showDialogTwoButton("title", new ArrayList<>(Arrays.asList("line1", "line2")));
        Dialog d = dialog();
        ViewGroup root = (ViewGroup) d.findViewById(R.id.view_dialog_two_button_root);
        assertEquals("line2", ((TextView) root.getChildAt(root.getChildCount() - 1)).getText().toString());
        // Confirm starts focused; RIGHT moves focus to cancel.
        assertTrue(focused(d, R.id.view_dialog_two_button_confirm));
        key(d, KEYCODE_DPAD_RIGHT);
        assertTrue(focused(d, R.id.view_dialog_two_button_cancle));
        assertFalse(focused(d, R.id.view_dialog_two_button_confirm));
        key(d, KEYCODE_DPAD_CENTER);
        assertFalse(d.isShowing());
        // Closing with cancel fires only the cancel listener.
        assertEquals("cancel ", mHeard.toString());
    }

    @Test
    public void twoButtonsMiniConfirmsFromTheStart() {
        mHelper.showDialogTwoButtonMini("title", "exit?");
        Dialog d = dialog();
        assertEquals("exit?", text(d, R.id.view_dialog_two_button_mini_discort));
        // RIGHT then LEFT brings focus back to confirm, so OK fires operation.
        key(d, KEYCODE_DPAD_RIGHT);
        key(d, KEYCODE_DPAD_LEFT);
        key(d, KEYCODE_DPAD_CENTER);
        assertFalse(d.isShowing());
        assertEquals("op ", mHeard.toString());
    }

    @Test
    public void dialogShownFromTheListenerStaysOpen() {
        mHelper.setDialogKeyListener(new DialogKeyListener() {
            // A dialog opened inside operation must survive the first dialog's closing.
            @Override public void operation() { mHelper.showDialogNoButton("next"); }
            @Override public void cancle() { }
            @Override public void backDismiss() { }
        });
        mHelper.showDialogTwoButtonMini("title", "exit?");
        Dialog first = dialog();
        key(first, KEYCODE_DPAD_CENTER);
        assertFalse(first.isShowing());
        assertEquals("next", text(dialog(), R.id.view_dialog_no_button_title));
        // The helper then reports the new dialog as showing.
        assertTrue(mHelper.isShowing());
    }

    @Test
    public void countdownRestartedWithinASecondTicksOnceASecond() {
        mHelper.showDialogTimeOut("idle", "no input", 10);
        TimerTextView timer = (TimerTextView) dialog().findViewById(R.id.view_dialog_timeout_text_time);
        idle(500);
        timer.stopRun();
        timer.beginRun();
        // Worked: a 10-second dialog shows 9 at once, as the 3-second one below shows 2.
        // Restarting after 500 ms shows 8, and 1100 ms later exactly one more tick gives 7, so
        // stopRun must cancel the pending tick and beginRun schedule only one.
        assertEquals("倒计时 8 秒", timer.getText().toString());
        idle(1100);
        assertEquals("倒计时 7 秒", timer.getText().toString());
    }

    @Test
    public void listsActOnKeyDownOnly_untypedDialogPassesKeys() {
        final int[] ops = new int[1];
        DialogListVer list = new DialogListVer(mActivity);
        list.setDialogCallBack(new DialogCallback() {
            @Override public void operation() { ops[0]++; }
            @Override public void cancle() { }
            @Override public void dismissDialog() { }
        });
        // OK down is consumed and runs operation once; the matching up is ignored, so the count
        // stays 1.
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_CENTER)));
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KEYCODE_DPAD_CENTER));
        assertEquals(1, ops[0]);
        // A PromDialog built without a type leaves DOWN unconsumed.
        assertFalse(key(new PromDialog(mActivity), KEYCODE_DPAD_DOWN));
    }

    @Test
    public void timeOutCountsDownThenOperates() {
        mHelper.showDialogTimeOut("idle", "no input", 3);
        Dialog d = dialog();
        assertEquals("no input", text(d, R.id.view_dialog_timeout_text_discort));
        // Worked: 3 seconds shows 2 at once and 1 after 1100 ms; by 3100 ms the dialog has closed
        // itself and fired operation, without back.
        assertEquals("倒计时 2 秒", text(d, R.id.view_dialog_timeout_text_time));
        idle(1100);
        assertEquals("倒计时 1 秒", text(d, R.id.view_dialog_timeout_text_time));
        idle(2000);
        assertFalse(d.isShowing());
        assertEquals("op ", mHeard.toString());
    }

    @Test
    public void horizontalListClicksTheFocusedProduct() {
        ArrayList<DataDefine.ItemDataListHor> products = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DataDefine.ItemDataListHor p = new DataDefine.ItemDataListHor();
            p.name = i + "h";
            p.price = "" + (i + 1);
            products.add(p);
        }
        mHelper.showDialogListHor("order", "game: x", products);
        Dialog d = dialog();
        // A short idle runs the posted work that fills the list before its children are read.
        idle(20);
        ViewGroup list = (ViewGroup) d.findViewById(R.id.view_dialog_items_list);
        // As in the vertical list, child 0 is not a row, so child 2 holds product 1.
        assertEquals("1h", ((TextView) list.getChildAt(2).findViewById(R.id.view_item_dialog_list_hor_order_lay_text_time)).getText().toString());
        // Focus starts on product 0; RIGHT moves it to product 1, which OK reports with index 1
        // and the same data object.
        assertTrue(key(d, KEYCODE_DPAD_RIGHT));
        key(d, KEYCODE_DPAD_CENTER);
        assertFalse(d.isShowing());
        assertEquals("item1 back ", mHeard.toString());
        assertSame(products.get(1), mItems.get(0));
    }

    @Test
    public void verticalListMovesFrameAndBarThenReportsRow() {
        ArrayList<DataDefine.ItemDataListVer> rows = servers(10);
        mHelper.showDialogListVer("servers", " ", rows);
        Dialog d = dialog();
        idle(20);
        ViewGroup list = (ViewGroup) d.findViewById(R.id.view_dialog_list_ver_list);
        // Ten rows plus the focus frame at child 0 make 11 children.
        assertEquals(11, list.getChildCount());
        View frame = list.getChildAt(0);
        for (int i = 0; i < 3; i++) {
            assertTrue(key(d, KEYCODE_DPAD_DOWN));
        }
        // Half a second lets the frame and scroll bar animations finish before positions are read.
        idle(500);
        // rows are 90 high with a gap of 24; the frame overhangs each by 1
        assertEquals(3 * 114 - 1, frame.getTop());
        // Row 3 is child 4 and shows the focused background; row 0, at child 1, has gone back to
        // normal.
        assertTrue(shows(list.getChildAt(4).findViewById(R.id.item_dialog_list_ver_root), R.drawable.item_list_ver_bg_focused));
        assertTrue(shows(list.getChildAt(1).findViewById(R.id.item_dialog_list_ver_root), R.drawable.item_list_ver_bg_normal));
        // the thumb moves (549 - 190) / 9 = 39 px a row
        ViewGroup bar = (ViewGroup) d.findViewById(R.id.view_dialog_list_ver_bar);
        // Three rows move the thumb 117 px.
        assertEquals(3 * 39f, bar.getChildAt(1).getTranslationY(), 0f);
        key(d, KEYCODE_DPAD_CENTER);
        assertFalse(d.isShowing());
        assertEquals("item3 back ", mHeard.toString());
        assertSame(rows.get(3), mItems.get(0));
    }

    @Test
    public void imageAndGifDialogsShow() {
        mHelper.showDialogImg(R.drawable.img_gamepad_buy);
        assertTrue(shows(dialog().findViewById(R.id.view_dialog_img_img), R.drawable.img_gamepad_buy));
        mHelper.showDialogGif(0);
        assertTrue(dialog().findViewById(R.id.view_dialog_gif_gif) instanceof GifImageView);
    }

    @Test
    public void backClosesEachDialogAndIsHeard() {
        ArrayList<String> one = new ArrayList<>(Arrays.asList("c"));
        // Nine dialog types, including an empty horizontal list, each closed with back.
        Runnable[] shows = {
                () -> mHelper.showDialogNoButton("t"),
                () -> mHelper.showDialogOneButton("t", "c", "ok"),
                () -> mHelper.showDialogTwoButton("t", one),
                () -> mHelper.showDialogTwoButtonMini("t", "c"),
                () -> mHelper.showDialogTimeOut("t", "c", 30),
                () -> mHelper.showDialogListHor("t", "c", new ArrayList<DataDefine.ItemDataListHor>()),
                () -> mHelper.showDialogListVer("t", "c", servers(2)),
                () -> mHelper.showDialogImg(R.drawable.img_gamepad_buy),
                () -> mHelper.showDialogGif(0),
        };
        for (Runnable show : shows) {
            // Cleared each turn, so each dialog must fire back and nothing else.
            mHeard.setLength(0);
            show.run();
            Dialog d = dialog();
            assertTrue(key(d, KEYCODE_BACK));
            assertFalse(d.isShowing());
            assertFalse(mHelper.isShowing());
            assertEquals("back ", mHeard.toString());
        }
    }

    @Test
    public void listFocusStaysWithinBoundsAndClicksFocusedItem() {
        // A bare list set up through its builder: vertical, items 100 by 50, selection allowed,
        // minimum selectable index 1 and requested focus index 0.
        MOmnipotentListView list = new MOmnipotentListView(mActivity, null);
        final StringBuilder events = new StringBuilder();
        ListAttr listAttr = new ListAttr();
        listAttr.mOrientation = ListAttr.Orientation.VERTICAL;
        ItemAttr itemAttr = new ItemAttr();
        itemAttr.width = 100;
        itemAttr.height = 50;
        list.getBuilder().setCanSelected(true).setOnFocusChangedListener(new OnFocusChangedListener() {
            @Override public void onFocusChanged(int index) { events.append("focus" + index + " "); }
            @Override public void onViewClicked(int index) { events.append("click" + index + " "); }
        }).setListAttr(listAttr).setItemAttr(itemAttr).setMinSelectedIndex(1)
                .setAdapter(new DialogListVerAdapter(mActivity, servers(3))).setFocusIndex(0).apply();
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_UP);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_DOWN);
        KeyEvent ok = new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_CENTER);
        // keys go unused until the list has the focus
        assertFalse(list.dispatchKeyEvent(down));
        list.setMFocus(true);
        // the focus index starts no lower than the minimum
        IView second = (IView) list.getChildAt(1);
        // Index 0 is raised to 1 when the list gains focus, and that raise fires no focus event.
        assertTrue(second.hasMFocus());
        // UP at the minimum and RIGHT in a vertical list are refused and report not handled.
        assertFalse(list.dispatchKeyEvent(up));
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_DPAD_RIGHT)));
        // DOWN moves focus to 2, the last row, so a second DOWN is refused.
        assertTrue(list.dispatchKeyEvent(down));
        assertFalse(list.dispatchKeyEvent(down));
        assertTrue(((IView) list.getChildAt(2)).hasMFocus());
        assertFalse(second.hasMFocus());
        // OK down clicks the focused row; its up is not handled, leaving "focus2 click2 ".
        assertTrue(list.dispatchKeyEvent(ok));
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KEYCODE_DPAD_CENTER)));
        assertEquals("focus2 click2 ", events.toString());
        // losing the list's focus takes it from the item
        list.setMFocus(false);
        assertFalse(((IView) list.getChildAt(2)).hasMFocus());
    }

    @Test
    public void timerRunsOnceAndIntervalRepeatsUntilKilled() {
        final int[] count = new int[2];
        // Worked: with 100 ms delays nothing fires by 99 ms; by 350 ms the one-shot has run once
        // and the interval three times, at 100, 200 and 300 ms.
        new BaseTimer().startTimer(100, () -> count[0]++);
        BaseTimer interval = new BaseTimer();
        interval.startInterval(100, () -> count[1]++);
        idle(99);
        assertEquals(0, count[0] + count[1]);
        idle(251);
        assertEquals(1, count[0]);
        assertEquals(3, count[1]);
        // After killTimer the interval does not run again, even over 500 ms more.
        interval.killTimer();
        idle(500);
        assertEquals(3, count[1]);
    }

    @Test
    public void toastShowsAtItsPositionAndHidesTheOneBefore() {
        MychToast.showTextOnRightTop(mActivity, "first", 3000);
        Toast first = ShadowToast.getLatestToast();
        assertEquals(Gravity.RIGHT | Gravity.TOP, first.getGravity());
        // Right-top toasts sit 10 px in from the edge.
        assertEquals(10, first.getXOffset());
        MychToast.showText(mActivity, "second", Define.TYPE_TOAST.TYPE_TOAST_CENTER_TOP, 2000);
        Toast second = ShadowToast.getLatestToast();
        // Showing a new toast cancels the one still up.
        assertTrue(shadowOf(first).isCancelled());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, second.getGravity());
        assertFalse(shadowOf(second).isCancelled());
        idle(2000);
        // The 2000 ms duration runs on the looper clock: after that much time the toast has
        // cancelled itself.
        assertTrue(shadowOf(second).isCancelled());
        MychToast.showTextOnCenterBottom(mActivity, "third", 1000);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
    }

    @Test
    public void customButtonPicksImageByFocusAndSelection() {
        CustomButton button = new CustomButton(mActivity);
        // Image slots in order: normal, selected, focused, and focused plus selected.
        int[] images = {R.drawable.bg_button_normal, R.drawable.button_dialog_pressed,
                R.drawable.bg_button_focused, R.drawable.order_bt_select1};
        button.setImageSource(images);
        View img = button.findViewById(R.id.view_btn_custom_button_img);
        assertTrue(shows(img, images[0]));
        button.setMSelected(true);
        assertTrue(shows(img, images[1]));
        button.setMFocus(true);
        // Worked: focus with selection picks slot 3, focus alone slot 2, and neither slot 0.
        assertTrue(shows(img, images[3]));
        button.setMSelected(false);
        assertTrue(shows(img, images[2]));
        button.setMFocus(false);
        assertTrue(shows(img, images[0]));
    }
}
