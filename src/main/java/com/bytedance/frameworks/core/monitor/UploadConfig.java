/*
 * Gives the cache Uploader its name, which is the url passed in. It reads the URL list, retry
 * count and timeout from MonitorConfig on every call, so a provider installed later still takes
 * effect.
 */
package com.bytedance.frameworks.core.monitor;

import java.util.List;

import com.bytedance.frameworks.baselib.cache.Uploader;

final class UploadConfig extends Uploader.Config {
    private String name;

    UploadConfig(String url) {
        super();
        name = url;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final List<String> getUrls() {
        return MonitorConfig.getFilterList();
    }

    @Override
    public final int getRetryCount() {
        return MonitorConfig.getRetryCount();
    }

    @Override
    public final long getTimeoutMillis() {
        return MonitorConfig.getTimeoutMillis();
    }
}
