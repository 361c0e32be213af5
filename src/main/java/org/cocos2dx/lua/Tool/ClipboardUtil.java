/*
 * Reads the text of the first clipboard item and clears the clipboard through the application's
 * ClipboardManager, so LuckScratchApp must already be created.
 */
package org.cocos2dx.lua.Tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import org.cocos2dx.lua.LuckScratchApp;

/**
 * Reads and clears the top clip of the system clipboard.
 */
public class ClipboardUtil {

    private static ClipboardManager manager() {
        return (ClipboardManager) LuckScratchApp.GetInstance().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The text of the top clip, or "" when there is none.
     */
    public static String getClipText() {
        ClipboardManager manager = manager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns a URI or intent item into text. Only the first item of the clip
        // is read.
        CharSequence text = clip.getItemAt(0).coerceToText(LuckScratchApp.GetInstance());
        return text == null ? "" : text.toString();
    }

    public static void deleteClipTop() {
        ClipboardManager manager = manager();
        if (manager == null) {
            return;
        }
        // Before API 28 there is no clearPrimaryClip, so an empty plain-text clip replaces the old
        // one and getClipText then returns "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.clearPrimaryClip();
        } else {
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
