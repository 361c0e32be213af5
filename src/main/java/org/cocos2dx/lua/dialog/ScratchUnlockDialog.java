/*
 * Shows the play_unlock message with a count derived from the constructor argument. It reuses the
 * video-loading layout and background, binds a native ad 80dp from the top, and rebuilds the title
 * without calling the parent's initView. The number inside the message is coloured yellow and made
 * bold through spans.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cocos2dx.lua.Tool.UiUtil;

import scratch.lucky.money.free.real.big.win.sm.R;

public class ScratchUnlockDialog extends VideoLoadingDialog {
    /**
     * Set in the constructor, before show() runs onCreate and initView, where it is read once.
     */
    private int unScratchCount;

    public ScratchUnlockDialog(Context context, int unScratchCount) {
        super(context);
        this.unScratchCount = unScratchCount;
    }

    @Override
    protected void initView(View view) {
        View parent = view.findViewById(R.id.parent);

        // The dialog is 44dp narrower than the screen, wider than the 32dp used by the other
        // dialogs.
        setWidth(getContext().getResources().getDisplayMetrics().widthPixels - UiUtil.dp2px(getContext(), 44));
        int height = bindNativeAd(view);
        if (adView != null) {
            ((ViewGroup) parent).addView(adView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.setMargins(UiUtil.dp2px(getContext(), 16), UiUtil.dp2px(getContext(), 80), UiUtil.dp2px(getContext(), 16), UiUtil.dp2px(getContext(), 16));
            adView.setLayoutParams(layoutParams);
        }

        parent.setBackground(getBackground(-1, -1, UiUtil.dp2px(getContext(), 16)));

        View closeView = view.findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Replaces the parent's title setup: a fixed 100dp height, 18sp text and the default
        // typeface. The title's top margin is left as the layout defines it.
        TextView titleView = view.findViewById(R.id.tv_title);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.height = UiUtil.dp2px(getContext(), 100);
        titleView.setLayoutParams(layoutParams);
        // For example, an unScratchCount of 15 gives 25 in the message; values above 40 give a
        // negative number.
        titleView.setText(getTitle(40 - unScratchCount));
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(null, Typeface.NORMAL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    private CharSequence getTitle(int scratchCount) {
        // The spans start at the fixed character offset 10 and cover the digits, so "25" spans 10
        // to 12. The formatted message must be at least 10 plus the digit count characters long,
        // or setSpan throws.
        String title = String.format(getContext().getString(R.string.play_unlock), String.valueOf(scratchCount));
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        System.out.println(builder.toString());
        builder.setSpan(new ForegroundColorSpan(0xFFFFEC00), 10,
                10 + String.valueOf(scratchCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 10,
                10 + String.valueOf(scratchCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
