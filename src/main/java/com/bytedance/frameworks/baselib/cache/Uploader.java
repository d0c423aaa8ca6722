package com.bytedance.frameworks.baselib.cache;

import android.content.Context;

import java.util.List;

/**
 * Sends cached logs to the url its config names. A subclass does the sending; client is the
 * uploader that sends (itself) and url the address it sends to.
 */
public abstract class Uploader {

    /** Where and how an uploader sends. */
    public abstract static class Config {
        public Config() {
        }

        public abstract String getName();

        public abstract List<String> getUrls();

        public abstract int getRetryCount();

        public abstract long getTimeoutMillis();
    }

    /** Told of an upload's owner; holds it for the uploader. */
    public static class Callback {
        public final Object owner;

        public Callback(Object owner) {
            this.owner = owner;
        }
    }

    protected final Context context;
    public final Config config;
    public final Callback callback;
    public final Uploader client;
    public final String url;

    /**
     * config may be null; url is then null too.
     */
    public Uploader(Context context, Config config, Callback callback) {
        this.context = context;
        this.config = config;
        this.callback = callback;
        // Always this uploader itself.
        this.client = this;
        // Holds config.getName(), not an entry of getUrls().
        this.url = config == null ? null : config.getName();
    }

    public abstract boolean send(String url, byte[] content);
}
