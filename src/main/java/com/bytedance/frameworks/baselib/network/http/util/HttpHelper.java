package com.bytedance.frameworks.baselib.network.http.util;

/**
 * The handle of a screen's network loads: setting canceled (or cancelled) makes the loads that
 * hold it stop; postMode asks them to post their requests.
 */
public class HttpHelper extends TaskInfo {
    public volatile boolean cancelled;
    public volatile boolean postMode;

    @Override
    public boolean isCanceled() {
        // Either spelling of the flag cancels.
        return canceled || cancelled;
    }
}
