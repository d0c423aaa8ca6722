/*
 * Counts Choreographer frames from the first callback until more than FpsMonitor.sampleDuration
 * nanoseconds have passed. It then reports one fps value under the monitor's name and calls
 * FpsMonitor.resetMonitor.
 */
package com.bytedance.article.common.monitor;

import android.support.a.a.AppHelpers;
import android.view.Choreographer;

final class FpsFrameCallback implements Choreographer.FrameCallback {
    private int frameCount;
    private FpsMonitor monitor;
    private long startTime;

    FpsFrameCallback(FpsMonitor fpsMonitor) {
        this.monitor = fpsMonitor;
        this.startTime = -1;
        this.frameCount = 0;
    }

    @Override
    public final void doFrame(long j) {
        if (this.startTime == -1) {
            this.startTime = j;
        }
        long j2 = j - this.startTime;
        // Once the window is over, the callback is not posted again, so the frame chain ends here.
        if (j2 > FpsMonitor.sampleDuration) {
            // The frame count is divided by elapsed milliseconds and then multiplied by
            // refreshRate; for example, 30 frames in 500,000,000 ns gives 0.06 before that
            // multiplication.
            double longValue = (((double) (((long) this.frameCount) * 1000000)) / ((double) j2)) * ((double) FpsMonitor.refreshRate.longValue());
            FpsMonitor.prepareReport();
            AppHelpers.monitorValue(this.monitor.monitorName, "fps", (float) longValue);
            FpsMonitor.resetMonitor(this.monitor);
        } else {
            this.frameCount++;
            // Reposting is what gets the next frame; without it, counting stops after one frame.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
