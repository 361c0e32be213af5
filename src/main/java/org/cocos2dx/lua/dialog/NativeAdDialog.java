/*
 * Dialogs subclass this to host the single MAX native ad view inside their card. bindNativeAd
 * pulls that shared view out of wherever it sits. onDismiss hands it back to MaxAdvertising only
 * if it is still in this card, so the view can pass between dialogs.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lua.advertising.MaxAdvertising;

import scratch.lucky.money.free.real.big.win.sm.R;

/**
 * A dialog whose card (the view with id parent) can hold the MAX native ad view.
 */
public abstract class NativeAdDialog extends BaseDialog {
    protected View adView;
    /**
     * Zero leaves the layout width untouched.
     */
    private int width;

    NativeAdDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View card = findViewById(R.id.parent);
        // setWidth must run before onCreate, because the width is applied only here.
        if (card != null && width > 0) {
            card.getLayoutParams().width = width;
            card.requestLayout();
        }
    }

    /**
     * Width of the card, applied once the content is set.
     */
    protected void setWidth(int width) {
        this.width = width;
    }

    /**
     * Takes the native ad view out of any former parent and keeps it in adView. Returns the ad's
     * height.
     */
    protected int bindNativeAd(View view) {
        // The view is detached here but not added anywhere, so the subclass must place it in its
        // card.
        adView = MaxAdvertising.getInstance().getNativeView();
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return MaxAdvertising.getInstance().getNativeHeight();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The dismiss arrives later, when the next dialog may already hold the ad view.
        ViewGroup card = findViewById(R.id.parent);
        // Requires the ad to be a direct child of the card.
        if (adView != null && card != null && adView.getParent() == card) {
            card.removeView(adView);
            MaxAdvertising.getInstance().dismissNativeView();
        }
        adView = null;
    }
}
