/*
 * A self-rescheduling main-thread tick reads the remaining seconds and rewrites the text. It keeps
 * going until destroy, or a null acquirer, stops it.
 */
package org.cocos2dx.lua.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * Once started, asks its TimeAcquirer for the seconds left once a second and shows them as
 * hours:minutes:seconds inside the format string.
 */
public class TimerView extends TextView {
    public interface TimeAcquirer {
        int acquirer();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Must hold one %s for the time. The default shows the time alone.
     */
    private String formatString = "%s";
    private TimeAcquirer timeAcquirer;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (timeAcquirer == null) {
                return;
            }
            int seconds = timeAcquirer.acquirer();
            // Example: 3725 seconds shows 01:02:05. Hours are not capped at 24.
            String time = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
            setText(String.format(formatString, time));
            handler.postDelayed(this, 1000);
        }
    };

    public TimerView(Context context) {
        super(context);
    }

    public void setFormatString(String formatString) {
        this.formatString = formatString;
    }

    /**
     * Pending ticks are removed first so repeated starts never run two loops. The first tick runs
     * at once.
     */
    public void start(TimeAcquirer acquirer) {
        handler.removeCallbacks(tick);
        timeAcquirer = acquirer;
        tick.run();
    }

    public void destroy() {
        handler.removeCallbacks(tick);
        timeAcquirer = null;
    }
}
