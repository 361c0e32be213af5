/*
 * Shows full-screen, title-less dialogs. The constructor applies the transparent_dialog style and
 * registers the dialog as its own dismiss listener. onCreate inflates the subclass's layout(),
 * hands the root view to initView before setContentView, and then stretches the window to the
 * display size. Dismiss and window-focus events go to one optional DialogChangedListener, and
 * getBackground builds the rounded gradient that subclasses paint their panels with.
 */
package org.cocos2dx.lua.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import scratch.lucky.money.free.real.big.win.sm.R;

public abstract class BaseDialog extends Dialog implements DialogInterface.OnDismissListener {
    private DialogChangedListener mListener;

    BaseDialog(Context context) {
        super(context, R.style.transparent_dialog);
        // Calls super directly because this class's own setOnDismissListener override does
        // nothing, so routing through it would leave onDismiss unregistered.
        super.setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if one is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(layout(), null);
        initView(view);
        setContentView(view);
        fullscreen();
    }

    protected abstract int layout();

    protected abstract void initView(View view);

    protected Drawable getBackground(int width, int height, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(radius);
        // A width or height of 0 or less, such as the -1 callers pass, skips setSize, so the
        // gradient stretches to the view's bounds.
        if (width > 0 && height > 0) {
            drawable.setSize(width, height);
        }
        drawable.setColors(new int[]{0xFF07AB86, 0xFF07AB87});
        return drawable;
    }

    private void fullscreen() {
        Window win = getWindow();
        if (win != null) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = win.getAttributes();
            // Display metrics are in pixels, so the window covers the whole screen rather than
            // wrapping its content.
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            win.setAttributes(params);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // dismiss events are delivered through DialogChangedListener; outside listeners are ignored
    }

    /**
     * Passes this dialog to the listener, not the incoming interface. Nothing happens when no
     * listener is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mListener != null) {
            mListener.onDismiss(this);
        }
    }

    public DialogChangedListener getListener() {
        return mListener;
    }

    public void setListener(DialogChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (mListener != null) {
            mListener.onWindowFocusChanged(this, focus);
        }
    }

    /**
     * Hook for a string parameter. The base ignores it; TimerDialog overrides it to replace its
     * countdown.
     */
    public void setLuaParams(String params) {

    }
}
