/*
 * Builds the extra-card popup. It styles the title and description with bundled Nunito fonts,
 * sizes the dialog to the screen width minus 32dp, and inserts the bound native ad view into the
 * parent panel. It then paints a dark-blue rounded background and wires the close button to
 * dismiss. Subclasses change only getTitle and getDesc.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cocos2dx.lua.Tool.UiUtil;

import scratch.lucky.money.free.real.big.win.sm.R;

public class ExtraCardDialog extends NativeAdDialog {
    public ExtraCardDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(View view) {
        View parent = view.findViewById(R.id.parent);

        Typeface bold = Typeface.createFromAsset(getContext().getAssets(), "res/ui/Font/Nunito-Bold.ttf");
        // Text and typeface are set together inside this check, so the title text depends on the
        // font result.
        if (bold != null) {
            TextView titleView = view.findViewById(R.id.tv_title);
            titleView.setText(getTitle());
            titleView.setTypeface(bold);
        }

        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "res/ui/Font/Nunito-Regular.ttf");
        if (regular != null) {
            TextView descView = view.findViewById(R.id.tv_desc);
            descView.setText(getDesc());
            descView.setTypeface(regular);
        }

        // For example, on a 1080px-wide screen where 32dp converts to 96px, the width is 984px.
        setWidth(getContext().getResources().getDisplayMetrics().widthPixels - UiUtil.dp2px(getContext(), 32));
        // The returned value becomes the ad view's height; the view is only added and sized when
        // adView is non-null.
        int height = bindNativeAd(view);
        if (adView != null) {
            ((ViewGroup) parent).addView(adView);
            // The cast requires the parent panel to be a FrameLayout. The 182.25dp top margin
            // leaves that much of the panel above the ad, with 30dp below it.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.setMargins(UiUtil.dp2px(getContext(), 16), UiUtil.dp2px(getContext(), 182.25f), UiUtil.dp2px(getContext(), 16), UiUtil.dp2px(getContext(), 30));
        }

        // Passing -1 sizes skips setSize, so the gradient fills the panel, with 24dp corners.
        parent.setBackground(getBackground(-1, -1, UiUtil.dp2px(getContext(), 24)));

        View closeView = view.findViewById(R.id.img_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    protected int layout() {
        return R.layout.dialog_extra_card;
    }

    protected CharSequence getTitle() {
        return getContext().getString(R.string.extra_card_title);
    }

    protected CharSequence getDesc() {
        return getContext().getString(R.string.extra_card_desc);
    }

    /**
     * Same builder as in BaseDialog but with dark-blue colours instead of green.
     */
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
}
