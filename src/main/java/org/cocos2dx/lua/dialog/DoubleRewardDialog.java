/*
 * An extra-card dialog that changes only the title and description strings to the double-reward
 * ones; layout, ad binding and styling are inherited.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;

import scratch.lucky.money.free.real.big.win.sm.R;

public class DoubleRewardDialog extends ExtraCardDialog {
    public DoubleRewardDialog(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle() {
        return getContext().getString(R.string.double_reward_title);
    }

    @Override
    protected CharSequence getDesc() {
        return getContext().getString(R.string.double_reward_desc);
    }
}
