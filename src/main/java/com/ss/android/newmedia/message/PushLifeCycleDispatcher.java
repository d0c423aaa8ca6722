/*
 * Fans push-service lifecycle events out to a list of listeners. The lazily created singleton
 * fills the list in its constructor with PushLifeCycleListenerProxy alone, and nothing in this
 * class adds to it later. Each callback forwards its argument to every listener in list order. An
 * exception from a listener propagates and skips the listeners after it.
 */
package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.Intent;

import com.bytedance.common.plugin.interfaces.pushmanager.IPushLifeCycleListener;
import com.bytedance.common.plugin.interfaces.pushmanager.PushLifeCycleListenerProxy;

import java.util.ArrayList;
import java.util.List;

public final class PushLifeCycleDispatcher implements IPushLifeCycleListener {
    private static PushLifeCycleDispatcher instance = null;
    private List<IPushLifeCycleListener> listenerList = new ArrayList();

    private PushLifeCycleDispatcher() {
        this.listenerList.add(PushLifeCycleListenerProxy.getInstance());
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized PushLifeCycleDispatcher getInstance() {
        if (instance == null)
            instance = new PushLifeCycleDispatcher();
        return instance;
    }

    @Override
    public final void onNotifyDestroy() {
        // Index loop over the list. The size is read on every pass.
        int i = 0;
        while (true) {
            if (i >= this.listenerList.size()) {
                return;
            }
            this.listenerList.get(i).onNotifyDestroy();
            i += 1;
        }
    }

    @Override
    public final void onNotifyServiceCreate(Context context) {
        int i = 0;
        while (true) {
            if (i >= this.listenerList.size()) {
                return;
            }
            this.listenerList.get(i).onNotifyServiceCreate(context);
            i += 1;
        }
    }

    @Override
    public final void onNotifyServiceStart(Intent intent) {
        int i = 0;
        while (true) {
            if (i >= this.listenerList.size()) {
                return;
            }
            this.listenerList.get(i).onNotifyServiceStart(intent);
            i += 1;
        }
    }
}
