/*
 * Adapts the host app's services to the NetDepend interface used by the network library. It
 * supplies fixed host naming and config server lists, the app id, event and log reporting, plain
 * GET requests, reads and writes to the multi-process shared store, the app context, the last
 * known address, and whether the Cronet plugin is loaded. Each method hands off to a host helper,
 * and the only state is the one shared instance.
 */
package com.ss.android.newmedia.net;

import android.content.Context;
import android.location.Address;

import com.bytedance.article.common.log.LogReporter;
import com.bytedance.common.plugin.faces.CronetProxy;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.ttnet.NetDepend;
import com.ss.android.EventService;
import com.ss.android.common.applog.AppLogInfo;
import com.ss.android.common.location.LocationHelper;
import com.ss.android.common.util.MultiProcessSharedProvider;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppBase;

import java.util.Map;

import org.json.JSONObject;

public class NetDependAdapter implements NetDepend {
    /**
     * Created lazily by getInstance; volatile so a thread that sees a non-null value also sees a
     * fully constructed object.
     */
    private static volatile NetDependAdapter sInst = null;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static NetDependAdapter getInstance() {
        if (sInst == null) {
            synchronized (NetDependAdapter.class) {
                if (sInst == null) {
                    sInst = new NetDependAdapter();
                }
            }
        }
        return sInst;
    }

    @Override
    public final String getHostPrefix() {
        return "ib";
    }

    @Override
    public final String getHostSuffix() {
        return ".api.example";
    }

    @Override
    public final String[] getConfigServers() {
        return new String[]{"dm.newsapp.example", "dm.corp.example", "dm.static.example"};
    }

    @Override
    public final int getAppId() {
        return AppLogInfo.getAppId();
    }

    @Override
    public final void onEvent(Context context, JSONObject jSONObject) {
        // The event service is looked up on every call; when none is registered the event is
        // dropped without error.
        EventService eventService = ServiceManager.getService(EventService.class);
        if (eventService != null) {
            eventService.onEvent(context, jSONObject);
        }
    }

    @Override
    public final void onEvent(Context context, String str, String str2) {
        // Unlike the JSON overload, a null context drops the event before the service is even
        // looked up.
        if (context != null) {
            EventService eventService = ServiceManager.getService(EventService.class);
            if (eventService != null) {
                eventService.onEvent(context, str, str2);
            }
        }
    }

    @Override
    public final void reportLog(String str, JSONObject jSONObject) {
        LogReporter.report(str, jSONObject);
    }

    @Override
    public final String executeGet(String str) throws Exception {
        return NetworkUtils.executeGet(-1, str);
    }

    @Override
    public final int getProviderInt(Context context, String str, int i) {
        // Reads the same MultiProcessSharedProvider store that saveMapToProvider writes, returning
        // the supplied default when the key is absent.
        return MultiProcessSharedProvider.getReader(context).getInt(str, i);
    }

    @Override
    public final String getProviderString(Context context, String str, String str2) {
        return MultiProcessSharedProvider.getReader(context).getString(str, str2);
    }

    @Override
    public final void saveMapToProvider(Context context, Map<String, ?> map) {
        // Any Throwable, including one from a null map, is swallowed, so callers get no signal
        // that nothing was saved.
        try {
            MultiProcessSharedProvider.Editor editor = MultiProcessSharedProvider.edit(context);
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                // Only Integer, Long, Float, Boolean and String values are stored; others such as
                // Double or null are skipped, so {"a": 1, "b": 2.5d} saves only "a".
                if (value instanceof Integer) {
                    editor.putInt(entry.getKey(), ((Integer) value).intValue());
                } else if (value instanceof Long) {
                    editor.putLong(entry.getKey(), ((Long) value).longValue());
                } else if (value instanceof Float) {
                    editor.putFloat(entry.getKey(), ((Float) value).floatValue());
                } else if (value instanceof Boolean) {
                    editor.putBoolean(entry.getKey(), ((Boolean) value).booleanValue());
                } else if (value instanceof String) {
                    editor.putString(entry.getKey(), (String) value);
                }
            }
            // All puts are applied together once, after the loop.
            editor.apply();
        } catch (Throwable unused) {
        }
    }

    @Override
    public final Context getContext() {
        return AppBase.getAppContext();
    }

    @Override
    public final Address getLocationAddress(Context context) {
        return LocationHelper.getInstance(context).getAddress();
    }

    @Override
    public final boolean isCronetPluginInstalled() {
        // True only when the Cronet proxy already holds a loaded plugin object.
        return CronetProxy.inst().getPlugin() != null;
    }
}
