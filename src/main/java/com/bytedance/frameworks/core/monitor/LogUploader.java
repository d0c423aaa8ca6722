/*
 * Adapts the cache Uploader to UploadStrategy. upload encodes the text as UTF-8 and sends it
 * through the HttpUploader built in the constructor. That uploader writes networkError,
 * failureCount and backoffMillis back into this object.
 */
package com.bytedance.frameworks.core.monitor;

import android.content.Context;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.cache.Uploader;

public final class LogUploader implements UploadStrategy {

    private Uploader uploader;
    public boolean networkError;
    int failureCount;
    public volatile long backoffMillis;

    public LogUploader(Context context, String url) {
        UploadConfig config = new UploadConfig(url);
        uploader = new HttpUploader(this, context.getApplicationContext(), config, new Uploader.Callback(this));
    }

    @Override
    public final boolean isBackingOff() {
        // True only when the value is exactly 1800000 ms (30 minutes), which an is_crash response
        // sets.
        return backoffMillis == 1800000;
    }

    @Override
    public final boolean upload(String content) {
        Uploader uploader = this.uploader;
        byte[] data = LogUtil.toUtf8Bytes(content);
        return uploader.client.send(uploader.url, data);
    }
}
