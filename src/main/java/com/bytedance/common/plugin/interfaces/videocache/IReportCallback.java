package com.bytedance.common.plugin.interfaces.videocache;

import org.json.JSONObject;

/** Receives the reports of the video cache proxy server. */
public interface IReportCallback {
    /**
     * Called with each report of the proxy server that was started with this callback.
     */
    void report(JSONObject jsonObj);
}
