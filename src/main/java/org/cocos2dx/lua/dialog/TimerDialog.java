/*
 * Shows a countdown on the video-loading layout. initView adds a native ad when one is ready,
 * restyles the title, and appends a TimerView formatted with getFormatTitle, started with this
 * dialog as its TimeAcquirer. acquirer hands out one countdown value per call; below zero it wraps
 * by a day and calls sync, which posts an event to the GL thread 500 ms later. Gaining window
 * focus also calls sync. setLuaParams replaces the countdown, and dismissal destroys the timer.
 * Subclasses tune margins, heights, strings and the entry animation.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ExtToolForAndroid;
import org.cocos2dx.lua.Tool.UiUtil;

import scratch.lucky.money.free.real.big.win.sm.R;

public class TimerDialog extends VideoLoadingDialog implements TimerView.TimeAcquirer {
    /**
     * Created in initView, so it is null before onCreate; the focus and dismiss handlers check for
     * that.
     */
    private TimerView timer;
    /**
     * Remaining seconds, shared by acquirer and setLuaParams; it is protected so subclasses'
     * acquirer can change it.
     */
    protected int countdown;

    public TimerDialog(Context context, int countdown) {
        super(context);
        this.countdown = countdown;
    }

    @Override
    protected void initView(View view) {
        final View parent = view.findViewById(R.id.parent);

        setWidth(getContext().getResources().getDisplayMetrics().widthPixels - UiUtil.dp2px(getContext(), 32));
        // The ad is bound only when IsNativeReady is true; otherwise adView is not set here and
        // the timer takes the bottom margin instead.
        if (ExtToolForAndroid.IsNativeReady()) {
            int height = bindNativeAd(view);
            if (adView != null) {
                ((ViewGroup) parent).addView(adView);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
                layoutParams.height = height;
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                // Side margins are zero and gravity centres the ad. The top margin comes from
                // getTopMargin: 124dp here, 144dp in DailySpinDialog.
                layoutParams.setMargins(UiUtil.dp2px(getContext(), 0), getTopMargin(), UiUtil.dp2px(getContext(), 0), UiUtil.dp2px(getContext(), 30));
                adView.setLayoutParams(layoutParams);
            }
        }
        parent.setBackground(getBackground(-1, -1, UiUtil.dp2px(getContext(), 24)));

        View closeView = view.findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = view.findViewById(R.id.tv_title);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        // The title height is fixed at 124dp here; getTitleHeight sizes the timer row instead.
        titleParams.height = UiUtil.dp2px(getContext(), 124);
        titleView.setLayoutParams(titleParams);
        titleView.setText(getTitle());
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(null, Typeface.NORMAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        timer = new TimerView(getContext());
        timer.setFormatString(getFormatTitle());
        timer.setTextColor(Color.WHITE);
        timer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        timer.setGravity(Gravity.CENTER);
        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "res/ui/Font/Nunito-Regular.ttf");
        if (regular != null) {
            // Requesting BOLD on the regular face makes Android draw a synthetic bold.
            timer.setTypeface(regular, Typeface.BOLD);
        }

        // The timer row fills the width, with its height and top margin taken from the overridable
        // hooks.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getTitleHeight());
        layoutParams.topMargin = getTitleTopMargin();
        // With an ad, the ad's own 30dp bottom margin provides the space below; without one, the
        // timer supplies it.
        layoutParams.bottomMargin = adView == null ? UiUtil.dp2px(getContext(), 30) : 0;
        ((ViewGroup) parent).addView(timer, layoutParams);
        // Hands this dialog to the timer as its TimeAcquirer, so acquirer supplies the values it
        // displays.
        timer.start(this);

        // Runs after every child is added, so the whole panel scales in together.
        animationEnter(parent);
    }

    protected int getTopMargin() {
        return UiUtil.dp2px(getContext(), 124);
    }

    protected int getTitleHeight() {
        return UiUtil.dp2px(getContext(), 100);
    }

    protected int getTitleTopMargin() {
        return UiUtil.dp2px(getContext(), 24);
    }

    protected CharSequence getTitle() {
        return "";
    }

    protected String getFormatTitle() {
        return getContext().getString(R.string.timer_title);
    }

    protected Drawable getBackground(int width, int height, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(radius);
        if (width > 0 && height > 0) {
            drawable.setSize(width, height);
        }
        drawable.setColors(new int[]{0xFF283A74, 0xFF283A75});
        return drawable;
    }

    protected void animationEnter(View parent) {
        // Scales both axes from 0 to 1 over 200 ms, with the pivot at 1.0 of the parent's size, so
        // the panel grows toward the top-left from the bottom-right corner.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(200);
        parent.startAnimation(animation);
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus && timer != null) { // 窗体获得焦点同步一下时间
            sync();
        }
    }

    @Override
    public void setLuaParams(String params) {
        // Non-numeric text leaves countdown unchanged and only prints the stack trace; a new value
        // takes effect on the next acquirer call.
        try {
            countdown = Integer.parseInt(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first so the listener hears of the dismiss before the timer is destroyed.
        super.onDismiss(dialog);
        if (timer != null) {
            timer.destroy();
        }
    }

    @Override
    public int acquirer() {
        // Returns the value before decrementing. For example, a countdown of 0 returns 0 and
        // stores -1; the next call turns -1 into 86399, syncs, returns 86399 and stores 86398.
        if (countdown < 0) {
            // wrap around by one day (in seconds)
            countdown += 86400;
            sync();
        }
        return countdown--;
    }

    /**
     * Posts sync_release_time to the GL thread after 500 ms, and returns early when there is no
     * activity or it is destroyed. DailySpinDialog overrides it to send its own event.
     */
    public void sync() {
        AppActivity activity = AppActivity.GetInstance();
        if (activity == null || activity.isDestroyed()) return;

        activity.runOnGLThreadDelayed(new Runnable() {
            @Override
            public void run() {
                ExtToolForAndroid.SendEvent("sync_release_time", "");
            }
        }, 500);
    }
}
