// Stand-in for the cocos2d-x engine's activity: a content frame for native views and a GL thread of its own.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;
    private HandlerThread glThread;
    private Handler glHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        glThread = new HandlerThread("GLThread");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    /**
     * Runs the task on the GL thread, where the engine and the Lua scripts run.
     */
    public void runOnGLThread(Runnable runnable) {
        // This stub posts the task to its own HandlerThread; the real cocos2d-x activity queues it
        // on its GLSurfaceView's render thread.
        glHandler.post(runnable);
    }

    /**
     * The GL thread's looper, so that a host can wait for the engine's work.
     */
    public Looper getGLLooper() {
        return glThread.getLooper();
    }

    @Override
    protected void onDestroy() {
        glThread.quitSafely();
        super.onDestroy();
    }
}
