/*
 * Page-change listener that tracks scroll events on the first page with an offset of zero or less
 * and records their timestamps; any other scroll clears the pending state.
 */
package com.ss.android.newmedia.browser;

import android.support.v4.view.ViewPager;

public class PageScrollTracker extends ViewPager.SimpleOnPageChangeListener
{
    public PageScrollTracker()
    {
        lastTapTime = 0L;
        lastEventTime = 0L;
        pending = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Example: with lastTapTime still 0, the first qualifying event only sets pending. A
        // second one 500 ms later keeps pending (gap ≤ 800) and, being far more than 2000 ms past
        // 0, stores its time in lastTapTime. A gap over 800 ms clears pending first, so that event
        // only sets it again.
        if(position == 0 && positionOffsetPixels <= 0)
        {
            long now = System.currentTimeMillis();
            long eventDelta = now - lastEventTime;
            if(eventDelta > 800L)
                pending = false;
            lastEventTime = now;
            if(pending)
            {
                long tapDelta = now - lastTapTime;
                if(tapDelta > 2000L)
                    lastTapTime = now;
            } else
            {
                pending = true;
            }
        } else
        {
            pending = false;
        }
    }

    private long lastTapTime;
    private long lastEventTime;
    private boolean pending;
}
