/*
 * Lists the app-side services the network layer calls back into; TTNetInit keeps the one installed
 * implementation, and HostConfig reads the host parts from it.
 */
package com.bytedance.ttnet;

import android.content.Context;
import android.location.Address;

import org.json.JSONObject;

import java.util.Map;

/** What the network layer needs from the app: hosts, ids, event and log reporting, storage. */
public interface NetDepend {
    /**
     * HostConfig joins this directly with getHostSuffix, with nothing in between, to form the api
     * host.
     */
    String getHostPrefix();

    String getHostSuffix();

    String[] getConfigServers();

    int getAppId();

    void onEvent(Context context, JSONObject json);

    void onEvent(Context context, String event, String label);

    void reportLog(String type, JSONObject json);

    String executeGet(String url) throws Exception;

    int getProviderInt(Context context, String key, int defValue);

    String getProviderString(Context context, String key, String defValue);

    void saveMapToProvider(Context context, Map<String, ?> map);

    Context getContext();

    Address getLocationAddress(Context context);

    boolean isCronetPluginInstalled();
}
