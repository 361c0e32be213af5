/*
 * A TimerDialog variant for the daily spin: it has a taller timer row, a larger ad offset and the
 * daily spin format string, sends its own sync event, and appears without the scale-in animation.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;
import android.view.View;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ExtToolForAndroid;
import org.cocos2dx.lua.Tool.UiUtil;

import scratch.lucky.money.free.real.big.win.sm.R;

public class DailySpinDialog extends TimerDialog {
    public DailySpinDialog(Context context, int countdown) {
        super(context, countdown);
    }

    @Override
    protected int getTitleHeight() {
        return UiUtil.dp2px(getContext(), 120);
    }

    @Override
    protected int getTopMargin() {
        return UiUtil.dp2px(getContext(), 144);
    }

    @Override
    protected int getTitleTopMargin() {
        return UiUtil.dp2px(getContext(), 24);
    }

    @Override
    public int acquirer() {
        // Unlike TimerDialog, a negative countdown is not wrapped and triggers no sync. Starting
        // from 2, the calls return 2, 1, 0 and then 0 on every later call.
        if (countdown < 0) {
            return 0;
        } else {
            return countdown--;
        }
    }

    @Override
    protected CharSequence getTitle() {
        return "";
    }

    @Override
    protected String getFormatTitle() {
        return getContext().getString(R.string.daily_spin_title);
    }

    @Override
    public void sync() {
        // Same as the parent's sync but posts sync_daily_spin_time to the GL thread after 500 ms.
        // It returns early when there is no activity or it is destroyed.
        AppActivity activity = AppActivity.GetInstance();
        if (activity == null || activity.isDestroyed()) return;

        activity.runOnGLThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ExtToolForAndroid.SendEvent("sync_daily_spin_time", "");
            }
        }, 500);
    }

    /**
     * Left empty so the panel appears at once, without TimerDialog's scale-in.
     */
    @Override
    protected void animationEnter(View parent) {

    }
}
