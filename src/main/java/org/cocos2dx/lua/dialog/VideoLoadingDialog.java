/*
 * Builds the popup used while a video loads, and the base of the timer, scratch-unlock and wheel
 * dialogs. It sizes the dialog to the screen width minus 32dp and adds the bound native ad centred
 * below the header. It paints a dark-blue rounded background, wires the close button to dismiss,
 * and styles the title with the bundled Nunito font. Ad offset, title height, title margin and
 * title text come from overridable hooks, so subclasses change only those values.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cocos2dx.lua.Tool.UiUtil;

import scratch.lucky.money.free.real.big.win.sm.R;

public class VideoLoadingDialog extends NativeAdDialog {
    public VideoLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(View view) {
        View parent = view.findViewById(R.id.parent);

        setWidth(getContext().getResources().getDisplayMetrics().widthPixels - UiUtil.dp2px(getContext(), 32));
        // The returned value becomes the ad view's height; nothing is added when binding leaves
        // adView null.
        int height = bindNativeAd(view);
        if (adView != null) {
            ((ViewGroup) parent).addView(adView);
            // The cast requires the parent panel to be a FrameLayout. The ad sits at getTopMargin
            // from the top, 124dp by default, with 16dp sides and 30dp below.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) adView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.setMargins(UiUtil.dp2px(getContext(), 16), getTopMargin(), UiUtil.dp2px(getContext(), 16), UiUtil.dp2px(getContext(), 30));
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
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        // The height and top margin come from the hooks so subclasses can resize the title without
        // copying this method.
        layoutParams.height = getTitleHeight();
        layoutParams.topMargin = getTitleTopMargin();
        titleView.setLayoutParams(layoutParams);
        // getTitle returns an empty string here, so the title stays blank unless a subclass
        // supplies text.
        titleView.setText(getTitle());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

        Typeface regular = Typeface.createFromAsset(getContext().getAssets(), "res/ui/Font/Nunito-Regular.ttf");
        if (regular != null) {
            // Requesting BOLD on the regular face makes Android draw a synthetic bold.
            titleView.setTypeface(regular, Typeface.BOLD);
        }
    }

    @Override
    protected int layout() {
        return R.layout.dialog_video_loading;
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

    /**
     * Top offset of the ad inside the panel, in pixels converted from 124dp.
     */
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
}
