/*
 * Fragment base that tracks whether the fragment is active, destroyed and holds a live view, and
 * forwards resume, pause, stop and destroy to registered LifecycleListeners, clearing them after
 * destroy. It merges enter-context entries into a map and sends permission results to
 * PermissionManager with its flag set to false.
 */
package com.bytedance.article.base.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.bytedance.common.utility.collection.ListenerCollection;
import com.bytedance.frameworks.app.fragment.PresenterFragment;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.common.app.EnterContextTarget;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.app.LifecycleMonitorOwner;
import com.ss.android.common.app.LifecycleState;
import com.ss.android.common.app.permission.PermissionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseFragment<P extends BasePresenter> extends PresenterFragment<P> implements EnterContextTarget, LifecycleMonitorOwner, LifecycleState {
    private boolean active;
    /**
     * Filled by addEnterContext; this class never removes entries.
     */
    private Map<String, String> enterContext = new HashMap<>();
    private ListenerCollection<LifecycleListener> lifeCycleMonitors = new ListenerCollection<>();
    private boolean mDestroyed;
    /**
     * True only between onViewCreated and onDestroyView or onDestroy, so callers can check it
     * before touching views.
     */
    private boolean viewValid;

    public final void addEnterContext(Map<String, String> context) {
        // Null or empty maps are ignored; a key already present takes the new value, so adding
        // {a=2} to {a=1} leaves {a=2}.
        if (context != null && !context.isEmpty()) {
            for (Map.Entry<String, String> entry : context.entrySet()) {
                this.enterContext.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    @Override
    public boolean isViewValid() {
        return this.viewValid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets all three flags, so a recreated instance starts inactive and without a view.
        this.active = false;
        this.viewValid = false;
        this.mDestroyed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.viewValid = false;
        this.mDestroyed = true;
        if (!this.lifeCycleMonitors.items.isEmpty()) {
            Iterator it = this.lifeCycleMonitors.iterator();
            while (it.hasNext()) {
                LifecycleListener listener = (LifecycleListener) it.next();
                if (listener != null) {
                    listener.onDestroy();
                }
            }
            // Listeners are dropped after the destroy notification, so none hears from this
            // fragment again.
            this.lifeCycleMonitors.items.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.viewValid = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.active = false;
        if (!this.lifeCycleMonitors.items.isEmpty()) {
            Iterator it = this.lifeCycleMonitors.iterator();
            while (it.hasNext()) {
                LifecycleListener listener = (LifecycleListener) it.next();
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Skips super and passes the host activity with the flag false, where the activity passes
        // true.
        PermissionManager.getInstance().handleResult(getActivity(), permissions, grantResults, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.active = true;
        if (!this.lifeCycleMonitors.items.isEmpty()) {
            Iterator it = this.lifeCycleMonitors.iterator();
            while (it.hasNext()) {
                LifecycleListener listener = (LifecycleListener) it.next();
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The marker is written before super.onSaveInstanceState here, while the activity
            // writes its marker after.
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.active = false;
        if (!this.lifeCycleMonitors.items.isEmpty()) {
            Iterator it = this.lifeCycleMonitors.iterator();
            while (it.hasNext()) {
                LifecycleListener listener = (LifecycleListener) it.next();
                if (listener != null) {
                    listener.onStop();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewValid = true;
    }

    @Override
    public void registerLifeCycleMonitor(LifecycleListener monitor) {
        this.lifeCycleMonitors.add(monitor);
    }

    @Override
    public void setEnterContext(Map<String, String> enterContext) {
        if (enterContext != null && enterContext.isEmpty()) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void unregisterLifeCycleMonitor(LifecycleListener monitor) {
        this.lifeCycleMonitors.remove(monitor);
    }
}
