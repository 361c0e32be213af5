/*
 * Opens dialogs through ExtToolForAndroid.MoPubNativeShow, which takes a type code and a parameter
 * string, or through activity.showDialog, and checks what Robolectric shows. Codes 1, 2, 4, 5 and
 * 7 open a dialog of their own. Codes 3 and 6 are used to push a new countdown, in seconds, to the
 * open release timer or the daily-spin timer. The tests cover titles and layout, countdown wrap
 * and sync events, closing, and where a loaded native ad view sits and when its Custom_ad_send
 * events stop.
 */
package org.cocos2dx.lua.dialog;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.cocos2dx.lua.AppTestBase;
import org.cocos2dx.lua.ExtToolForAndroid;
import org.cocos2dx.lua.Tool.UiUtil;
import org.cocos2dx.lua.advertising.MaxAdvertising;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import scratch.lucky.money.free.real.big.win.sm.R;

public class DialogsTest extends AppTestBase {

    /**
     * idle() runs the work queued by MoPubNativeShow before the latest dialog is read. For a code
     * that opens nothing, the result is the dialog that was already open.
     */
    private BaseDialog show(int type, String params) {
        ExtToolForAndroid.MoPubNativeShow(type, params);
        idle();
        return (BaseDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Scans only the card's direct children for the first TimerView and returns its text. It
     * returns null when the card has none, so a TimerView nested deeper is not found.
     */
    private static String timer(Dialog d) {
        ViewGroup card = d.findViewById(R.id.parent);
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof TimerView) return ((TextView) card.getChildAt(i)).getText().toString();
        }
        return null;
    }

    @Test
    public void eachKindOpensWithItsTitle() {
        // Each row gives a type code, the expected class and the expected title. The parameter 65
        // is read as seconds, so timer titles show 00:01:05, which is 1 min 5 s.
        Object[][] kinds = {{1, ExtraCardDialog.class, "Extra Card"}, {2, TimerDialog.class, "Next cards in 00:01:05"},
                {4, DoubleRewardDialog.class, "Double Reward"}, {5, DailySpinDialog.class, "Next free spin in 00:01:05"},
                {7, WheelFreeDialog.class, "Free Spin"}};
        BaseDialog last = null;
        for (Object[] k : kinds) {
            BaseDialog d = show((Integer) k[0], "65");
            assertEquals(k[1], d.getClass());
            assertTrue(d.isShowing());
            assertSame(activity, d.getListener());
            // Timer dialogs are checked by their TimerView text, the others by tv_title.
            assertEquals(k[2], d instanceof TimerDialog ? timer(d) : text(d, R.id.tv_title));
            // Opening the next kind must close the previous one, so only one dialog shows at a
            // time.
            if (last != null) assertFalse(last.isShowing());
            last = d;
        }
        BaseDialog d = show(4, "");
        assertEquals("Watch a video to double your reward!", text(d, R.id.tv_desc));
        View card = d.findViewById(R.id.parent);
        // The card is as wide as the screen less 32 dp, converted with UiUtil.dp2px.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - UiUtil.dp2px(activity, 32), card.getLayoutParams().width);

        // A parameter of 15 gives a title with 25, so the number is derived from the parameter
        // rather than copied. The coloured span runs from index 10 up to 12, which covers exactly
        // "25".
        activity.showDialog(ScratchUnlockDialog.class, "15");
        idle();
        d = (BaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ScratchUnlockDialog && d.isShowing());
        Spanned title = (Spanned) ((TextView) d.findViewById(R.id.tv_title)).getText();
        assertEquals("Play more 25 cards to unlock", title.toString());
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(10, title.getSpanStart(span));
        assertEquals(12, title.getSpanEnd(span));

        activity.showDialog(VideoLoadingDialog.class, "");
        idle();
        assertEquals(VideoLoadingDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timerCountsDownWrapsAndSyncs() {
        BaseDialog d = show(2, "1");
        // Counting down from 1 s, the first tick shows 00:00:00 and the next wraps to 23:59:59
        // instead of going negative.
        assertEquals("Next cards in 00:00:01", timer(d));
        advance(1000);
        assertEquals("Next cards in 00:00:00", timer(d));
        advance(1000);
        assertEquals("Next cards in 23:59:59", timer(d));
        // sync_release_time is not sent at the wrap itself, only within the following 500 ms.
        assertTrue(events("sync_release_time").isEmpty());
        advance(500);
        assertEquals(1, events("sync_release_time").size());
        // A non-numeric countdown is ignored, so the timer goes on from 23:59:59 to 23:59:58.
        show(3, "bad");
        advance(1000);
        assertEquals("Next cards in 23:59:58", timer(d));
        // 3725 s is 1 h 2 min 5 s, the 01:02:05 seen after the next tick.
        show(3, "3725");
        advance(1000);
        assertEquals("Next cards in 01:02:05", timer(d));
    }

    @Test
    public void dailySpinStopsAtZeroAndSyncsOnFocus() {
        BaseDialog d = show(5, "1");
        // The daily-spin timer stops at 00:00:00 instead of wrapping like the release timer.
        advance(3000);
        assertEquals("Next free spin in 00:00:00", timer(d));
        // Code 3 feeds only the release timer and leaves the daily spin at zero, while code 6
        // resets it to 50 s.
        show(3, "50");
        advance(1000);
        assertEquals("Next free spin in 00:00:00", timer(d));
        show(6, "50");
        advance(1000);
        assertEquals("Next free spin in 00:00:50", timer(d));
        // Reaching zero sent nothing. Regaining window focus sends sync_daily_spin_time within 500
        // ms, and no release sync is sent.
        assertTrue(events("sync_daily_spin_time").isEmpty());
        d.onWindowFocusChanged(true);
        advance(500);
        assertEquals(1, events("sync_daily_spin_time").size());
        assertTrue(events("sync_release_time").isEmpty());
    }

    @Test
    public void closeDismissesAndStopsTimer() {
        TimerDialog d = (TimerDialog) show(2, "100");
        // After closing, neither the clock nor a new code 3 value moves this dialog. The text
        // stays at 00:01:40 and countdown keeps 99 rather than taking 5.
        d.findViewById(R.id.img_close).performClick();
        idle();
        assertFalse(d.isShowing());
        advance(3000);
        assertEquals("Next cards in 00:01:40", timer(d));
        show(3, "5");
        assertEquals(99, d.countdown);
    }

    @Test
    public void loadedNativeAdSitsInCardAndLeavesOnDismiss() {
        // The native ad is loaded once. The same view must then move into the card of each of the
        // dialogs 1, 2 and 7, with its height set to getNativeHeight().
        ExtToolForAndroid.MoPubNativeLoad("unit");
        idle();
        View ad = MaxAdvertising.getInstance().getNativeView();
        for (int type : new int[]{1, 2, 7}) {
            BaseDialog d = show(type, "60");
            assertSame(d.findViewById(R.id.parent), ad.getParent());
            assertEquals(MaxAdvertising.getInstance().getNativeHeight(), ad.getLayoutParams().height);
        }
        // Advancing 30 s must add Custom_ad_send events, and the newest one must carry type 108.
        int sent = events("Custom_ad_send").size();
        advance(30000);
        List<String> paid = events("Custom_ad_send");
        assertTrue(paid.size() > sent && paid.get(paid.size() - 1).contains("\"type\":\"108\""));
        // Closing the dialog detaches the ad view. A further 60 s then adds no Custom_ad_send
        // events, so they stop with the dismissal.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();
        idle();
        assertNull(ad.getParent());
        sent = events("Custom_ad_send").size();
        advance(60000);
        assertEquals(sent, events("Custom_ad_send").size());
    }
}
