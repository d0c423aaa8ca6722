package com.bytedance.framwork.core.monitor;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The monitor's upload settings for the log and report caches: the header their batches carry,
 * the file report url, and the common parameters added to upload urls (taken from the header).
 */
public final class MonitorHelper {
    private static final MonitorHelper INSTANCE = new MonitorHelper();

    /** Where report files go; empty means the caller's default. */
    public volatile String fileReportUrl;

    private MonitorHelper() {
    }

    public static MonitorHelper getInstance() {
        return INSTANCE;
    }

    public JSONObject getHeader() {
        MonitorCommon common = MonitorCommon.getInstance();
        return common == null ? null : common.getHeaderInfo();
    }

    public String addCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return MonitorCommon.buildUploadUrl(url);
    }
}
