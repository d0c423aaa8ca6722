/*
 * Forwards each notify-service lifecycle callback unchanged to the LiteProxy singleton, so the
 * push plugin is told of the service's create, start and destroy.
 */
package com.bytedance.common.plugin.interfaces.pushmanager;

import android.content.Context;
import android.content.Intent;

import com.bytedance.common.plugin.faces.LiteProxy;

/** Passes the push service's lifecycle on to the push plugin. */
public final class PushLifeCycleListenerProxy implements IPushLifeCycleListener {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final PushLifeCycleListenerProxy INSTANCE = new PushLifeCycleListenerProxy();

    private PushLifeCycleListenerProxy() {
    }

    public static PushLifeCycleListenerProxy getInstance() {
        return INSTANCE;
    }

    @Override
    public void onNotifyServiceCreate(Context context) {
        LiteProxy.inst().onNotifyServiceCreate(context);
    }

    @Override
    public void onNotifyServiceStart(Intent request) {
        LiteProxy.inst().onNotifyServiceStart(request);
    }

    @Override
    public void onNotifyDestroy() {
        LiteProxy.inst().onNotifyDestroy();
    }
}
