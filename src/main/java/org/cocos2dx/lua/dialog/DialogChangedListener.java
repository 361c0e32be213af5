/*
 * AppActivity implements this and is set on each dialog before the dialog shows.
 */
package org.cocos2dx.lua.dialog;

/**
 * Told when a BaseDialog is dismissed or its window gains or loses focus.
 */
public interface DialogChangedListener {
    void onDismiss(BaseDialog dialog);

    void onWindowFocusChanged(BaseDialog dialog, boolean focus);
}
