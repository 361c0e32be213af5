/*
 * Keeps the running game activity in a static field so static bridge calls can reach it, and
 * starts the ad, offer wall and attribution SDKs when it is created. The static runOn...Safe
 * helpers drop work when no live activity exists, and otherwise forward it to the UI or GL thread.
 * The activity keeps at most one open BaseDialog and one bottom native banner, and clears each one
 * when it goes away. A storage permission request finishes through a one-shot callback. Facebook
 * login results arrive through onActivityResult and the CallbackManager.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.fyber.Fyber;
import com.tapjoy.Tapjoy;

import io.adjoe.sdk.Adjoe;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.advertising.MaxAdvertising;
import org.cocos2dx.lua.dialog.BaseDialog;
import org.cocos2dx.lua.dialog.DialogChangedListener;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The launcher activity: hosts the engine, the native ad views and the dialogs, and runs work for
 * the Lua bridge on the UI and GL threads.
 */
public class AppActivity extends Cocos2dxActivity implements DialogChangedListener {
    /**
     * onRequestPermissionsResult matches this request code before it runs the storage callback.
     */
    private static final int REQUEST_STORAGE = 101;
    // Placeholders: the real keys are set by the release build.
    private static final String TAPJOY_SDK_KEY = "TAPJOY_SDK_KEY";
    private static final String ADJOE_SDK_HASH = "ADJOE_SDK_HASH";

    /**
     * Set in onCreate, and cleared in onDestroy only while it still points at this activity, so a
     * newer instance created before an old one is destroyed stays reachable.
     */
    private static AppActivity instance;

    /**
     * Created once per activity. onActivityResult feeds every result to it, which is how
     * LuckScratchApp.FBLogin receives its login outcome.
     */
    public CallbackManager manager;
    /**
     * A main-thread handler that times the delayed GL work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single open dialog. showDialog replaces it and onDismiss clears it.
     */
    private BaseDialog dialog;
    private View bannerView;
    /**
     * Runs at most once, when the storage permission is granted, and is kept while the request is
     * denied.
     */
    private CallBack<Void> storageCallback;
    private Bitmap shareImg;

    /**
     * Returns null before any activity is created and after it is destroyed.
     */
    public static AppActivity GetInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        manager = CallbackManager.Factory.create();
        MaxAdvertising.getInstance().init(this);
        Tapjoy.connect(this, TAPJOY_SDK_KEY);
        // Reports the launching intent to AppsFlyer. onNewIntent repeats this for later intents.
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() returns the new one before the deep link data
        // is sent again.
        setIntent(intent);
        AppsFlyerLib.getInstance().sendDeepLinkData(this);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private static AppActivity liveInstance() {
        AppActivity activity = instance;
        // A destroyed activity counts as absent, so work posted through the helpers below is
        // dropped instead of running against it.
        return activity != null && !activity.isDestroyed() ? activity : null;
    }

    public static void runOnUiThreadSafe(Runnable runnable) {
        AppActivity activity = liveInstance();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public static void runOnGLThreadSafe(Runnable runnable) {
        AppActivity activity = liveInstance();
        if (activity != null) {
            activity.runOnGLThread(runnable);
        }
    }

    public static void runOnGLThreadDelaySafe(Runnable runnable, long delayMillis) {
        AppActivity activity = liveInstance();
        if (activity != null) {
            activity.runOnGLThreadDelayed(runnable, delayMillis);
        }
    }

    /**
     * Runs the task on the GL thread after the delay, unless the activity is gone by then.
     */
    public void runOnGLThreadDelayed(final Runnable runnable, long delayMillis) {
        // The delay passes on the main thread. Destruction is checked only when it ends, and the
        // task then waits in the GL queue.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    runOnGLThread(runnable);
                }
            }
        }, delayMillis);
    }

    public void startFyber() {
        Fyber.showOfferWall(this);
    }

    public boolean isTapJoyReady() {
        return Tapjoy.isConnected();
    }

    public void startTapJoy() {
        Tapjoy.setUserID(LuckScratchApp.USER_ID);
        Tapjoy.showOfferwall(this);
    }

    public boolean isAdjoeReady() {
        // Adjoe is initialised lazily, only once USER_ID is non-empty. Until then this returns
        // false and startAdjoe does nothing.
        if (!Adjoe.isInitialized() && !TextUtils.isEmpty(LuckScratchApp.USER_ID)) {
            Adjoe.init(this, ADJOE_SDK_HASH, LuckScratchApp.USER_ID);
        }
        return Adjoe.isInitialized();
    }

    public void startAdjoe() {
        if (isAdjoeReady()) {
            startActivity(Adjoe.getOfferwallIntent(this));
        }
    }

    public void setNativeAdType(int type) {
        MaxAdvertising.getInstance().setNativeAdType(type);
    }

    /**
     * Puts the MREC view at the bottom of the content.
     */
    public void showBottomNativeBanner() {
        View view = MaxAdvertising.getInstance().getNativeView();
        if (view == null) {
            return;
        }
        // A view can have only one parent, so it is detached from any earlier container before it
        // is added here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Keeps the view's own width and height and only adds bottom-centre gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(view.getLayoutParams());
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Added as the frame's last child, so it draws above the earlier children.
        mFrameLayout.addView(view, params);
        bannerView = view;
    }

    public void destroyNativeAdView() {
        // Only the view placed by showBottomNativeBanner is detached. The MAX native view is then
        // dismissed even when no banner was shown.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
        MaxAdvertising.getInstance().dismissNativeView();
    }

    /**
     * Closes the open dialog and opens one of the class, built with (Context, int) from params
     * where it has that constructor, else with (Context).
     */
    public void showDialog(Class<? extends BaseDialog> dialogClass, String params) {
        // The old dialog is dismissed first, even if creating the new one then fails.
        if (dialog != null) {
            dialog.dismiss();
        }
        try {
            BaseDialog newDialog;
            try {
                // For example, params "3" builds new X(this, 3). A class with this constructor and
                // non-numeric params throws NumberFormatException, which is caught below, so no
                // dialog opens.
                newDialog = dialogClass.getConstructor(Context.class, int.class)
                        .newInstance(this, Integer.parseInt(params));
            } catch (NoSuchMethodException e) {
                // Classes without a (Context, int) constructor ignore params.
                newDialog = dialogClass.getConstructor(Context.class).newInstance(this);
            }
            // The listener is set and the field assigned before show, so the dialog's dismissal
            // always reaches onDismiss.
            newDialog.setListener(this);
            dialog = newDialog;
            newDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDialog(Class<? extends BaseDialog> dialogClass, String params) {
        // Matches the exact class only, so a subclass of dialogClass is not updated.
        if (dialog != null && dialog.getClass() == dialogClass) {
            dialog.setLuaParams(params);
        }
    }

    @Override
    public void onDismiss(BaseDialog dismissed) {
        // An older dialog's late dismiss must not clear the field once a newer dialog holds it.
        if (dialog == dismissed) {
            dialog = null;
        }
    }

    @Override
    public void onWindowFocusChanged(BaseDialog dialog, boolean focus) {
    }

    /**
     * True when the storage permission is held; else asks for it and returns false.
     */
    public boolean requestStoragePermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        // The answer comes back through onRequestPermissionsResult, which runs the storage
        // callback on grant.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }

    public void setStorageCallback(CallBack<Void> callback) {
        storageCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which matches the one permission requested.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && storageCallback != null) {
            CallBack<Void> callback = storageCallback;
            // Cleared before the call, so the callback runs once even if it asks for the
            // permission again.
            storageCallback = null;
            callback.callback(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what lets the login callback registered by FBLogin receive its
        // result.
        manager.onActivityResult(requestCode, resultCode, data);
    }

    public Bitmap getShareImg() {
        return shareImg;
    }

    public void setShareImg(Bitmap bitmap) {
        shareImg = bitmap;
    }
}
