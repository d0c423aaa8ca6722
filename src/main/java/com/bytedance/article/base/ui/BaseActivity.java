/*
 * Base screen that ties each activity into app-wide bookkeeping across its lifecycle. onCreate
 * sets up the status bar, a stable recorder key, an exit-broadcast receiver and the enter
 * transition, and onDestroy undoes the registrations. Static counters in AppCallbackRegistry track
 * created and started activities, and the started count drives the foreground-change callback.
 * Registered LifecycleListeners hear of resume, pause, stop and destroy after the activity's own
 * bookkeeping, and are dropped on destroy. Activity results and permission results are first
 * offered to app-wide handlers.
 */
package com.bytedance.article.base.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.bytedance.article.common.monitor.ActivityTimeTracker;
import com.bytedance.common.utility.collection.ListenerCollection;
import com.bytedance.frameworks.app.activity.PresenterActivity;
import com.ss.android.account.mvp.BasePresenter;
import com.ss.android.common.app.ActivityRecorder;
import com.ss.android.common.app.ActivityRecorder.Recorder;
import com.ss.android.common.app.AppCallbackRegistry;
import com.ss.android.common.app.AppCallbackRegistry.ActivityResultCallback;
import com.ss.android.common.app.AppCallbackRegistry.ContextCallback;
import com.ss.android.common.app.AppCallbackRegistry.ExitCallback;
import com.ss.android.common.app.AppCallbackRegistry.ForegroundCallback;
import com.ss.android.common.app.AppCallbackRegistry.LifecycleCallback;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.app.LifecycleMonitorOwner;
import com.ss.android.common.app.LifecycleState;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.app.permission.PermissionHost;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.common.util.StatusBarHelper.Config;
import com.ss.android.newmedia.browser.ActivityCleaner;
import com.ss.android.newmedia.browser.ActivityTransitions;

import java.util.Iterator;

public abstract class BaseActivity<P extends BasePresenter> extends PresenterActivity<P> implements Recorder, LifecycleMonitorOwner, LifecycleState, PermissionHost {
    /**
     * Created in onCreate before super.onCreate; until then it holds null.
     */
    public StatusBarHelper helper;
    /**
     * True from onResume until the next onPause or onStop; read through isActive.
     */
    private boolean active = false;
    /**
     * Read from the intent in onCreate; when true, both the forward transition there and the back
     * transition in finish are skipped.
     */
    public boolean delayOverride = false;
    private BroadcastReceiver exitReceiver;
    private ListenerCollection<LifecycleListener> lifeCycleMonitors = new ListenerCollection<>();
    private boolean mDestroyed = false;
    /**
     * Kept stable across recreation: written under abs_Activity_Key on save and read back from
     * that key in onCreate and onRestoreInstanceState.
     */
    private String recorderKey;

    @Override
    public void finish() {
        super.finish();
        if (!this.delayOverride) {
            ActivityTransitions.applyBackTransition(this, 0);
        }
    }

    /** The status bar of this page; null keeps the default one. */
    protected Config getImmersedStatusBarConfig() {
        return null;
    }

    /** The status bar helper of this page. */
    public StatusBarHelper getImmersedStatusBarHelper() {
        return this.helper;
    }

    /**
     * Pages whose view hierarchy must be kept as laid out call this before onCreate; this build
     * does not flatten hierarchies, so there is nothing to turn off.
     */
    protected void requestDisableOptimizeViewHierarchy() {
    }

    /** Whether the page time of this activity is logged (on by default; a screen may turn it off). */
    public boolean enableMobClick() {
        return true;
    }

    @Override
    public String getRecorderKey() {
        return this.recorderKey;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public boolean isDestroyed() {
        // Activity.isDestroyed exists only from API 17, so older releases use the flag set in
        // onDestroy, and the catch falls back to the same flag.
        if (Build.VERSION.SDK_INT < 17) {
            return this.mDestroyed;
        }
        try {
            return super.isDestroyed();
        } catch (Throwable th) {
            return this.mDestroyed;
        }
    }

    @Override
    public boolean isViewValid() {
        // Turns false once onDestroy has run its own cleanup; unlike isDestroyed it never asks the
        // platform.
        return !this.mDestroyed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = AppCallbackRegistry.getActivityResultCallback();
        // The app-wide handler gets first refusal: the superclass sees the result only when no
        // handler is set or the handler returns false.
        if (callback == null || !callback.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The helper is built before super.onCreate, so code run from the superclass already finds
        // it; a null config falls back to a default Config.
        Config config = getImmersedStatusBarConfig();
        this.helper = new StatusBarHelper(this, config != null ? config : new Config());
        this.helper.applyStatusBar();
        super.onCreate(bundle);
        // A recorded stop time clears the start time, but the stop time itself is cleared only
        // when more than 3000 ms old: stopped 5000 ms ago resets both, stopped 1000 ms ago keeps
        // the stop time.
        if (ActivityTimeTracker.getStopTimestamp() > 0) {
            if (System.currentTimeMillis() - ActivityTimeTracker.getStopTimestamp() > 3000) {
                ActivityTimeTracker.setStopTimestamp(0);
            }
            ActivityTimeTracker.setStartTimestamp(0);
        }
        // A fresh launch builds a new key; a recreated activity reuses the saved one, so
        // ActivityRecorder keeps seeing the same key for it.
        if (bundle == null || !bundle.containsKey("abs_Activity_Key")) {
            this.recorderKey = ActivityRecorder.buildRecorderKey(this);
        } else {
            this.recorderKey = bundle.getString("abs_Activity_Key");
        }
        ContextCallback callback = AppCallbackRegistry.getContextCallback();
        if (callback != null) {
            callback.onContextAvailable(this);
        }
        // Finishes this activity when the local exit broadcast arrives; it is unregistered first
        // thing in onDestroy.
        this.exitReceiver = new ExitReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.exitReceiver, new IntentFilter("com.ss.android.common.app.action.exit_app"));
        ActivityRecorder.register((Recorder) this);
        this.delayOverride = getIntent().getBooleanExtra("delay_override_activity_trans", false);
        if (!this.delayOverride) {
            ActivityTransitions.applyForwardTransition(this, 0);
        }
        // Incremented here and decremented in onDestroy, so it counts activities between create
        // and destroy, not between resume and pause.
        AppCallbackRegistry.resumedCount++;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so the exit broadcast no longer reaches this
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.exitReceiver);
        super.onDestroy();
        ActivityCleaner.release(this);
        // Set before the listeners run, so a listener calling isViewValid already sees false.
        this.mDestroyed = true;
        if (!this.lifeCycleMonitors.items.isEmpty()) {
            Iterator it = this.lifeCycleMonitors.iterator();
            while (it.hasNext()) {
                LifecycleListener listener = (LifecycleListener) it.next();
                if (listener != null) {
                    listener.onDestroy();
                }
            }
            // Listeners are dropped after the destroy notification, so none is called again for
            // this activity.
            this.lifeCycleMonitors.items.clear();
        }
        ActivityRecorder.unregister(this);
        AppCallbackRegistry.resumedCount--;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.active = false;
        EventLogger.onPagePause(this);
        LifecycleCallback callback = AppCallbackRegistry.getLifecycleCallback();
        if (callback != null) {
            // The app-wide lifecycle callback hears of the stop here on pause, and of the start on
            // resume.
            callback.onActivityStopped(this);
        }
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes whose bits 8 to 15 are zero go to PermissionManager: 0x0042 gives 0 and is
        // handled, 0x0142 gives 1 and is skipped.
        if ((255 & (requestCode >> 8)) == 0) {
            PermissionManager.getInstance().handleResult(this, permissions, grantResults, true);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the key chosen in onCreate whenever the restored state carries one.
        if (savedInstanceState != null && savedInstanceState.containsKey("abs_Activity_Key")) {
            this.recorderKey = savedInstanceState.getString("abs_Activity_Key");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.active = true;
        EventLogger.onPageResume(this);
        ExitCallback callback = AppCallbackRegistry.getExitCallback();
        // The exit callback fires only while a start timestamp is set; onCreate clears it whenever
        // a stop was recorded.
        if (callback != null && ActivityTimeTracker.getStartTimestamp() > 0) {
            callback.onAppExit();
        }
        LifecycleCallback callback2 = AppCallbackRegistry.getLifecycleCallback();
        if (callback2 != null) {
            callback2.onActivityStarted(this);
        }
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString("abs_Activity_Key", this.recorderKey);
            outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked before incrementing: the first started activity reports
        // onForegroundChanged(false), and onStop reports true when the count drops back to 0.
        // Going from A to B starts B (1 to 2) before A stops (2 to 1), so no change is reported.
        if (AppCallbackRegistry.startedCount == 0) {
            ForegroundCallback callback = AppCallbackRegistry.getForegroundCallback();
            if (callback != null) {
                callback.onForegroundChanged(false);
            }
        }
        AppCallbackRegistry.startedCount++;
    }

    @Override
    public void onStop() {
        super.onStop();
        AppCallbackRegistry.startedCount--;
        if (AppCallbackRegistry.startedCount == 0) {
            ForegroundCallback callback = AppCallbackRegistry.getForegroundCallback();
            if (callback != null) {
                callback.onForegroundChanged(true);
            }
        }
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
    public void registerLifeCycleMonitor(LifecycleListener listener) {
        // Listeners added here are told of resume, pause, stop and destroy, and are removed after
        // destroy.
        this.lifeCycleMonitors.add(listener);
    }

    @Override
    public void unregisterLifeCycleMonitor(LifecycleListener listener) {
        this.lifeCycleMonitors.remove(listener);
    }
}
