package com.bytedance.common.plugin.interfaces.pushmanager;

/** Opens the urls that reach the app through its local http server. */
public interface HttpMonitorServerWorker {
    void handleOpenUrl(String openUrl);
}
