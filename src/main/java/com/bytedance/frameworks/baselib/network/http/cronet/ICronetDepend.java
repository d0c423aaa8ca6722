package com.bytedance.frameworks.baselib.network.http.cronet;

/** What the Cronet network plugin needs from the app: its cookie key and logging. */
public interface ICronetDepend {
    void setAdapter(ICronetDepend depend);

    String getSsCookieKey();

    /**
     * loggerD writes a debug line under the tag; loggerDebug says whether debug logging is on.
     */
    void loggerD(String tag, String msg);

    boolean loggerDebug();
}
