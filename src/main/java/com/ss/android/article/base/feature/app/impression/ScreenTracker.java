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
    /**
     * Indexed by screen and holds milliseconds. It only grows.
     */
    private long[] screenTimes = new long[0];
    private int currentScreen = -1;
    private long enterTime;
    /** Screen shown when the tracking was last paused, resumed by resume(). */
    private int pausedScreen = -1;
    /** Screens seen, in the order they were first shown. */
    private final java.util.List<Integer> records = new java.util.ArrayList<>();

    public ScreenTracker(String key, String extra) {
        this.key = key;
        this.impressionGroup = new ImpressionGroup(key, 0, extra);
    }

    public void setScreenCount(int count) {
        // Grows to at least count entries and keeps the times already summed; a smaller count
        // changes nothing.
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
        // Scrolling within the same screen keeps its timer running.
        if (screen == currentScreen) {
            return;
        }
        // Closes the previous screen's time before switching.
        pause();
        // A negative index only stops the timing.
        if (screen >= 0) {
            setScreenCount(screen + 1);
            currentScreen = screen;
            if (!records.contains(screen)) {
                records.add(screen);
            }
            // elapsedRealtime keeps counting through sleep, and wall-clock changes do not move it.
            enterTime = SystemClock.elapsedRealtime();
        }
    }

    public void pause() {
        // enterTime 0 means "not timing", so a second pause adds nothing.
        if (currentScreen >= 0 && enterTime > 0 && currentScreen < screenTimes.length) {
            screenTimes[currentScreen] += SystemClock.elapsedRealtime() - enterTime;
        }
        if (currentScreen >= 0) {
            // Remembered so that resume() goes on with this screen.
            pausedScreen = currentScreen;
        }
        enterTime = 0;
        currentScreen = -1;
    }

    /** Goes on timing the screen that was shown when tracking was paused. */
    public void resume() {
        // Only when not already timing and a screen was paused.
        if (currentScreen < 0 && pausedScreen >= 0) {
            currentScreen = pausedScreen;
            enterTime = SystemClock.elapsedRealtime();
        }
    }

    /** Screens seen so far, in the order they were first shown; empty before the first scroll. */
    public java.util.List<Integer> getRecords() {
        // A read-only view that reflects later additions.
        return java.util.Collections.unmodifiableList(records);
    }

    public long getScreenTime(int screen) {
        // Screens out of range, or never reached, give 0.
        return screen >= 0 && screen < screenTimes.length ? screenTimes[screen] : 0;
    }

    @Override
    public void onPause() {
        // Leaving the page adds the current screen's time; timing restarts only through resume()
        // or onScroll().
        pause();
    }
}
