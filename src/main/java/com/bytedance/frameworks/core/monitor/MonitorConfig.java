/*
 * Exposes monitor settings as static getters that delegate to one replaceable ConfigProvider.
 * DefaultConfig is used until another provider is installed. UploadConfig reads the filter list,
 * retry count and timeout through these getters, and the timeout is converted here from seconds to
 * milliseconds.
 */
package com.bytedance.frameworks.core.monitor;

import java.util.List;

import org.json.JSONObject;

public final class MonitorConfig {

    /**
     * Starts as DefaultConfig, so every getter works before any provider is installed.
     */
    private static ConfigProvider provider = new DefaultConfig();

    /**
     * 替换默认配置，传入null时忽略
     */
    public static void setProvider(ConfigProvider provider) {
        if (provider != null) {
            MonitorConfig.provider = provider;
        }
    }

    public static boolean isUploadEnabled() {
        return provider.isUploadEnabled();
    }

    public static long getLongDelayMillis() {
        return provider.getLongDelayMillis();
    }

    public static int getTimeoutMillis() {
        // For example, the default of 15 seconds becomes 15000 ms. The int multiplication
        // overflows for values above 2147483 seconds.
        return provider.getTimeoutSeconds() * 1000;
    }

    public static int getRetryCount() {
        return provider.getRetryCount();
    }

    public static int getIntervalSeconds() {
        return provider.getIntervalSeconds();
    }

    public static JSONObject getHeader() {
        return provider.getHeader();
    }

    public static List<String> getFilterList() {
        return provider.getFilterList();
    }

    public static int getMaxCount() {
        return provider.getMaxCount();
    }

    public interface ConfigProvider {

        int getMaxCount();

        List<String> getFilterList();

        JSONObject getHeader();

        int getRetryCount();

        int getTimeoutSeconds();

        int getIntervalSeconds();

        long getLongDelayMillis();

        /**
         * 日志的上传开关，默认关闭
         */
        boolean isUploadEnabled();
    }

    /**
     * Defaults are 4 retries, a 120-second interval, a max count of 100, a 600000 ms (10-minute)
     * long delay and a 15-second timeout, with no header and no filter list.
     */
    public static final class DefaultConfig implements ConfigProvider {
        @Override
        public int getRetryCount() {
            return 4;
        }

        @Override
        public int getIntervalSeconds() {
            return 120;
        }

        @Override
        public JSONObject getHeader() {
            return null;
        }

        @Override
        public List<String> getFilterList() {
            return null;
        }

        @Override
        public int getMaxCount() {
            return 100;
        }

        @Override
        public long getLongDelayMillis() {
            return 10 * 60 * 1000;
        }

        @Override
        public int getTimeoutSeconds() {
            return 15;
        }

        @Override
        public boolean isUploadEnabled() {
            return false; // default false
        }
    }

}
