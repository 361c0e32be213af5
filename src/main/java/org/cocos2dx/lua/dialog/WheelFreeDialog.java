/*
 * A video-loading dialog whose only change is the wheel_free_title text in its title view.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;

import scratch.lucky.money.free.real.big.win.sm.R;

public class WheelFreeDialog extends VideoLoadingDialog {
    public WheelFreeDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle() {
        return getContext().getString(R.string.wheel_free_title);
    }
}
