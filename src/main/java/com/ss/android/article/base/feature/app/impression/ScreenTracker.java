package com.ss.android.article.base.feature.app.impression;

import android.os.SystemClock;

import com.ss.android.action.impression.ImpressionGroup;
import com.ss.android.common.app.LifecycleListener;

/**
 * Follows which screens of a long page were seen and for how long while the page is shown; its
 * impression group is saved under the key when the page goes.
 */
public final class ScreenTracker implements LifecycleListener {
    public final String key;
    public final ImpressionGroup impressionGroup;
    private long[] screenTimes = new long[0];
    private int currentScreen = -1;
    private long enterTime;

    public ScreenTracker(String key, String extra) {
        this.key = key;
        this.impressionGroup = new ImpressionGroup(key, 0, extra);
    }

    public void setScreenCount(int count) {
        if (count > screenTimes.length) {
            long[] times = new long[count];
            System.arraycopy(screenTimes, 0, times, 0, screenTimes.length);
            screenTimes = times;
        }
    }

    /**
     * The page scrolled to the screen of the index.
     */
    public void onScroll(int screen) {
        if (screen == currentScreen) {
            return;
        }
        pause();
        if (screen >= 0) {
            setScreenCount(screen + 1);
            currentScreen = screen;
            enterTime = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        if (currentScreen >= 0 && enterTime > 0 && currentScreen < screenTimes.length) {
            screenTimes[currentScreen] += SystemClock.elapsedRealtime() - enterTime;
        }
        enterTime = 0;
        currentScreen = -1;
    }

    public long getScreenTime(int screen) {
        return screen >= 0 && screen < screenTimes.length ? screenTimes[screen] : 0;
    }

    @Override
    public void onPause() {
        pause();
    }
}
