package com.bytedance.ttnet.utils;

/** Holds the handler the app installs to take part in the network layer's response checks. */
public final class NetUtils {

    /** Sees each checked response; the plain handler lets every response pass. */
    public static class Handler {
        public boolean onResponse(String url, String signHeader, String body) {
            return true;
        }
    }

    private static volatile Handler handler;

    private NetUtils() {
    }

    public static void setHandler(Handler value) {
        handler = value;
    }

    public static Handler getHandler() {
        return handler;
    }
}
