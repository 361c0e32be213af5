/*
 * Converts dp to pixels rounded to nearest, so 10 dp at density 2.75 gives 28.
 */
package org.cocos2dx.lua.Tool;

import android.content.Context;

public class UiUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
