/*
 * Wraps an existing Instrumentation and forwards each overridden call either to it or, when no
 * base was given, to the inherited Instrumentation code. On top of plain forwarding it does three
 * things. Activities built through newActivity whose class counts as a plugin class get plugin
 * resources injected into them. callActivityOnCreate retries a failing onCreate, first with plugin
 * resources and then with original resources. Every execStartActivity overload runs its intent
 * through ComponentHelper.tryConvertPlugin2Proxy and then invokes the base's matching method by
 * reflection, with startFailure turning any failure into the exception the base itself raised.
 */
package com.bytedance.common.plugin.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.reflect.Reflector;

import java.lang.reflect.InvocationTargetException;

/**
 * Instrumentation hook
 */
public class PluginInstrumentation extends Instrumentation {
    /**
     * The wrapped instrumentation. Every forwarder tests it for null and uses super instead when
     * it is null. No method in this class assigns it after the constructor.
     */
    private Instrumentation mBase = null;
    /**
     * Reflective handle on mBase, used to reach the execStartActivity overloads. The constructor
     * sets it together with mBase, so it is null exactly when mBase is null, and the
     * execStartActivity methods test it in place of mBase.
     */
    private Reflector mBaseRef = null;

    /**
     * A null base is accepted; the wrapper then behaves like a plain Instrumentation through super
     * in each forwarder.
     */
    public PluginInstrumentation(Instrumentation base) {
        this.mBase = base;
        this.mBaseRef = base != null ? Reflector.on(this.mBase) : null;
    }

    private void tryLoadPlugin() {
    }

    /**
     * 注入resource
     */
    private void hookInjectResource(String className, Activity activity) {
        // An activity counts as a plugin activity when its class name has the fixed package prefix
        // or is a key of PluginRegistry.pluginClassMap. For example, "a.b.Main" with neither
        // property is only logged. A null or empty name, which getCanonicalName gives for
        // anonymous or local classes, is also only logged.
        if (TextUtils.isEmpty(className)
                || (!className.startsWith("com.ss.android.plugin")
                && !PluginRegistry.pluginClassMap.containsKey(className))) {
            // Non-plugin activities are left with the resources they were created with.
            Log.i("Plugin", String.format("The Actvity[%s] is no in HookMangager", className));
        } else {
            // false selects PluginManager's plugin resources rather than its original resources.
            injectResources(activity, false);
        }
    }

    /**
     * 注入资源
     */
    private void injectResources(Activity activity, boolean isUserOriginResource) {
        // isUserOriginResource picks between PluginManager's originalResources (true) and
        // resources (false). callActivityOnCreate uses both values in turn as fallbacks.
        Resources resource = null;
        if (isUserOriginResource) {
            resource = PluginManager.getInstance().originalResources;
        } else {
            resource = PluginManager.getInstance().resources;
        }
        try{
            Reflector ref = Reflector.on(activity);
            // Writes the activity's mResources field directly, so the activity reads resources
            // from the chosen object instead of its own.
            ref.set("mResources", resource);
            // Errors from the base-context swap are swallowed here, so the mResources swap above
            // still stands and the success line is still logged.
            try{
                /**
                 * {@link android.view.ContextThemeWrapper attachBaseContext(Context context)}
                 */
                if(activity.getBaseContext() != null){
                    // The new base wraps the old one and gets the same resource flag, so lookups
                    // through the base context follow the same choice as mResources.
                    ref.set("mBase", new PluginContextImpl(activity.getBaseContext(), isUserOriginResource));
                }
            }catch (Throwable e){}
            Log.i("Plugin", String.format("Inject successfully.[Activity=%s].[res=%s]", activity.getClass().getName(), resource.toString()));
        }catch (Exception e){
            Log.i("Plugin", String.format("Inject ContextThemeWapper error."));
        }
    }

    /**
     * Pure forwarding: tryLoadPlugin, then the base or the inherited implementation. The same
     * pattern repeats, unchanged, for the monitor, lifecycle, profiling and input methods that
     * follow.
     */
    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        tryLoadPlugin();
        return mBase != null ? mBase.addMonitor(filter, result, block) : super.addMonitor(filter, result, block);
    }

    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        tryLoadPlugin();
        return mBase != null ? mBase.addMonitor(cls, result, block) : super.addMonitor(cls, result, block);
    }

    @Override
    public void addMonitor(ActivityMonitor monitor) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.addMonitor(monitor);
        } else {
            super.addMonitor(monitor);
        }
    }

    /**
     * Up to three attempts at onCreate. First it runs as is. If anything is thrown, plugin
     * resources are injected and it runs again. If that also throws, original resources are
     * injected and it runs a third time. For example, an activity whose layout lookup fails with
     * its own resources but succeeds with plugin resources finishes on the second attempt. Only an
     * exception from the third attempt reaches the caller.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        tryLoadPlugin();
        try {
            if (mBase != null) {
                mBase.callActivityOnCreate(activity, icicle);
            } else {
                super.callActivityOnCreate(activity, icicle);
            }
            LogUtil.debugWithTag("Plugin", activity.getLocalClassName() + " callActivityOnCreate success");
        } catch (Throwable throwable) {
            LogUtil.debugWithTag("Plugin", activity.getLocalClassName() + " callActivityOnCreate fail");
            try {
                // Injection failures are logged inside injectResources and do not stop the retry.
                injectResources(activity, false);
                if (mBase != null) {
                    mBase.callActivityOnCreate(activity, icicle);
                } else {
                    super.callActivityOnCreate(activity, icicle);
                }
                LogUtil.debugWithTag("Plugin", activity.getLocalClassName() + " hack plugin resources callActivityOnCreate success");
            } catch (Throwable e) {
                LogUtil.debugWithTag("Plugin", activity.getLocalClassName() + " hack plugin resources callActivityOnCreate fail");
                // This last attempt has no catch, so its failure propagates out of
                // callActivityOnCreate.
                injectResources(activity, true);
                if (mBase != null) {
                    mBase.callActivityOnCreate(activity, icicle);
                } else {
                    super.callActivityOnCreate(activity, icicle);
                }
                LogUtil.debugWithTag("Plugin", activity.getLocalClassName() + " hack origin resources callActivityOnCreate success");
            }
        }
    }

    /**
     * Only onCreate gets the resource fallback; destroy and the other lifecycle calls below are
     * forwarded without retries.
     */
    @Override
    public void callActivityOnDestroy(Activity activity) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnDestroy(activity);
        } else {
            super.callActivityOnDestroy(activity);
        }
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnNewIntent(activity, intent);
        } else {
            super.callActivityOnNewIntent(activity, intent);
        }
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnPause(activity);
        } else {
            super.callActivityOnPause(activity);
        }
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnPostCreate(activity, icicle);
        } else {
            super.callActivityOnPostCreate(activity, icicle);
        }
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnRestart(activity);
        } else {
            super.callActivityOnRestart(activity);
        }
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        } else {
            super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        }
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnResume(activity);
        } else {
            super.callActivityOnResume(activity);
        }
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnSaveInstanceState(activity, outState);
        } else {
            super.callActivityOnSaveInstanceState(activity, outState);
        }
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnStart(activity);
        } else {
            super.callActivityOnStart(activity);
        }
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnStop(activity);
        } else {
            super.callActivityOnStop(activity);
        }
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callActivityOnUserLeaving(activity);
        } else {
            super.callActivityOnUserLeaving(activity);
        }
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.callApplicationOnCreate(app);
        } else {
            super.callApplicationOnCreate(app);
        }
    }

    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        tryLoadPlugin();
        return mBase != null ? mBase.checkMonitorHit(monitor, minHits) : super.checkMonitorHit(monitor, minHits);
    }

    @Override
    public void endPerformanceSnapshot() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.endPerformanceSnapshot();
        } else {
            super.endPerformanceSnapshot();
        }
    }

    /**
     * A failed start reaches the caller as the base threw it (ActivityNotFoundException for an
     * activity that is not declared), unwrapped from the reflective call, and not as a null result,
     * which the caller reads as started.
     */
    private static RuntimeException startFailure(Throwable e) {
        // Peels two layers off a reflective failure: the Reflector wrapper and then the
        // InvocationTargetException, leaving whatever the invoked method threw. Any other
        // throwable, including one thrown before the reflective call, is used as it is.
        Throwable cause = e instanceof Reflector.ReflectException && e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e;
        if (cause instanceof Error) {
            // Errors are thrown directly, so they are never wrapped in a RuntimeException.
            throw (Error) cause;
        }
        // Returning instead of throwing lets callers write "throw startFailure(e)". Checked
        // exceptions are wrapped once in a RuntimeException.
        return cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode) {
        ActivityResult result = null;
        try {
            if (mBaseRef != null) {
                // The helper may swap a plugin activity intent for one that targets a proxy. Only
                // the first returned intent is used, and a null or empty array keeps the caller's
                // intent.
                Intent intentss[] = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
                if (intentss != null && intentss.length > 0) {
                    intent = intentss[0];
                }
                // The base's six-argument overload is reached by reflection with an exact
                // parameter list, so the Class array must match its signature in order.
                result = (ActivityResult) mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class}, who, contextThread, token, target, intent, requestCode).object;
            } else {
                // No base exists here, so the inherited seven-argument version is called with null
                // options.
                result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
            }
        } catch (Throwable e) {
            // Every failure, including one from the intent conversion, leaves through startFailure
            // rather than returning null.
            throw startFailure(e);
        }
        return result;
    }

    /**
     * Same flow as the six-argument overload, with options passed through to the base's
     * seven-argument method.
     */
    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        ActivityResult result = null;
        try {
            if (mBaseRef != null) {
                Intent[] intentss = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
                if (intentss != null && intentss.length > 0) {
                    intent = intentss[0];
                }
                result = (ActivityResult) mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class}, who, contextThread, token, target, intent, requestCode, options).object;
            } else {
                result = super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
            }
        } catch (Throwable e) {
            throw startFailure(e);
        }
        return result;
    }

    /**
     * UserHandle variant, which exists from API 17. Conversion and unwrapping work as in the
     * overloads above.
     */
    @TargetApi(17)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        ActivityResult result = null;
        try {
            if (mBaseRef != null) {
                Intent[] intentss = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
                if (intentss != null && intentss.length > 0) {
                    intent = intentss[0];
                }
                result = (ActivityResult) mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class, UserHandle.class}, who, contextThread, token, target, intent, requestCode, options, user).object;
            } else {
                result = (ActivityResult) Reflector.on(this).call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class, UserHandle.class}, who, contextThread, token, target, intent, requestCode, options, user).object;
            }
        } catch (Throwable e) {
            throw startFailure(e);
        }
        return result;
    }

    /**
     * Variant for starts issued from a framework Fragment. The Fragment target is passed to the
     * base unchanged and only the intent may be rewritten.
     */
    @TargetApi(11)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode) {
        ActivityResult result = null;
        try {
            if (mBaseRef != null) {
                Intent[] intentss = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
                if (intentss != null && intentss.length > 0) {
                    intent = intentss[0];
                }
                result = (ActivityResult) mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class}, who, contextThread, token, target, intent, requestCode).object;
            } else {
                result = (ActivityResult) Reflector.on(this).call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class}, who, contextThread, token, target, intent, requestCode).object;
            }

        } catch (Throwable e) {
            throw startFailure(e);
        }
        return result;
    }

    /**
     * Fragment variant with options; the Class array must list Bundle last to match the base's
     * seven-parameter signature.
     */
    @TargetApi(11)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target, Intent intent, int requestCode, Bundle options) {
        ActivityResult result = null;
        try {
            if (mBaseRef != null) {
                Intent[] intentss = ComponentHelper.tryConvertPlugin2Proxy(who, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
                if (intentss != null && intentss.length > 0) {
                    intent = intentss[0];
                }

                result = (ActivityResult) mBaseRef.call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class, Bundle.class}, who, contextThread, token, target, intent, requestCode, options).object;
            } else {
                result = (ActivityResult) Reflector.on(this).call("execStartActivity", new Class[]{Context.class, IBinder.class, IBinder.class, Fragment.class, Intent.class, int.class, Bundle.class}, who, contextThread, token, target, intent, requestCode, options).object;
            }
        } catch (Throwable e) {
            throw startFailure(e);
        }
        return result;
    }

    /**
     * finish and the counting and context getters below only delegate. They neither inject
     * resources nor rewrite anything.
     */
    @Override
    public void finish(int resultCode, Bundle results) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.finish(resultCode, results);
        } else {
            super.finish(resultCode, results);
        }
    }

    @Override
    public Bundle getAllocCounts() {
        tryLoadPlugin();
        return mBase != null ? mBase.getAllocCounts() : super.getAllocCounts();
    }

    @Override
    public Bundle getBinderCounts() {
        tryLoadPlugin();
        return mBase != null ? mBase.getBinderCounts() : super.getBinderCounts();
    }

    @Override
    public ComponentName getComponentName() {
        tryLoadPlugin();
        return mBase != null ? mBase.getComponentName() : super.getComponentName();
    }

    @Override
    public Context getContext() {
        tryLoadPlugin();
        // Returns the base's context as it is, so callers get no plugin context or plugin
        // resources through this getter.
        return mBase != null ? mBase.getContext() : super.getContext();
    }

    @Override
    public Context getTargetContext() {
        tryLoadPlugin();
        return mBase != null ? mBase.getTargetContext() : super.getTargetContext();
    }

    @Override
    @TargetApi(18)
    public UiAutomation getUiAutomation() {
        tryLoadPlugin();
        return mBase != null ? mBase.getUiAutomation() : super.getUiAutomation();
    }

    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        tryLoadPlugin();
        return mBase != null ? mBase.invokeContextMenuAction(targetActivity, id, flag) : super.invokeContextMenuAction(targetActivity, id, flag);
    }

    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        tryLoadPlugin();
        return mBase != null ? mBase.invokeMenuActionSync(targetActivity, id, flag) : super.invokeMenuActionSync(targetActivity, id, flag);
    }

    @Override
    public boolean isProfiling() {
        tryLoadPlugin();
        return mBase != null ? mBase.isProfiling() : super.isProfiling();
    }

    /**
     * The activity is created first and then handed to hookInjectResource, so the resource swap
     * applies to the returned instance. Both branches inject the same way, and the canonical name
     * of clazz decides whether the activity is a plugin activity.
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        tryLoadPlugin();
        Activity activity = null;
        if (mBase != null) {
            activity = mBase.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
            hookInjectResource(clazz.getCanonicalName(), activity);
        } else {
            activity = super.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
            hookInjectResource(clazz.getCanonicalName(), activity);
        }
        return activity;
    }

    /**
     * The name check uses className as passed in, and the freshly created activity is not yet
     * attached, so only its mResources can be replaced at this point.
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        tryLoadPlugin();
        Activity activity = null;
        if (mBase != null) {
            activity = mBase.newActivity(cl, className, intent);
            hookInjectResource(className, activity);
        } else {
            activity = super.newActivity(cl, className, intent);
            hookInjectResource(className, activity);
        }
        return activity;
    }

    /**
     * Applications are created without any resource injection.
     */
    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        tryLoadPlugin();
        return mBase != null ? mBase.newApplication(cl, className, context) : super.newApplication(cl, className, context);
    }

    @Override
    public void onCreate(Bundle arguments) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.onCreate(arguments);
        } else {
            super.onCreate(arguments);
        }
    }

    @Override
    public void onDestroy() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        tryLoadPlugin();
        return mBase != null ? mBase.onException(obj, e) : super.onException(obj, e);
    }

    @Override
    public void onStart() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.onStart();
        } else {
            super.onStart();
        }
    }

    @Override
    public void removeMonitor(ActivityMonitor monitor) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.removeMonitor(monitor);
        } else {
            super.removeMonitor(monitor);
        }
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.runOnMainSync(runner);
        } else {
            super.runOnMainSync(runner);
        }
    }

    @Override
    public void sendCharacterSync(int keyCode) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.sendCharacterSync(keyCode);
        } else {
            super.sendCharacterSync(keyCode);
        }
    }

    @Override
    public void sendKeyDownUpSync(int key) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.sendKeyDownUpSync(key);
        } else {
            super.sendKeyDownUpSync(key);
        }
    }

    @Override
    public void sendKeySync(KeyEvent event) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.sendKeySync(event);
        } else {
            super.sendKeySync(event);
        }
    }

    @Override
    public void sendPointerSync(MotionEvent event) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.sendPointerSync(event);
        } else {
            super.sendPointerSync(event);
        }
    }

    @Override
    public void sendStatus(int resultCode, Bundle results) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.sendStatus(resultCode, results);
        } else {
            super.sendStatus(resultCode, results);
        }
    }

    @Override
    public void sendStringSync(String text) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.sendStringSync(text);
        } else {
            super.sendStringSync(text);
        }
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.sendTrackballEventSync(event);
        } else {
            super.sendTrackballEventSync(event);
        }
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.setAutomaticPerformanceSnapshots();
        } else {
            super.setAutomaticPerformanceSnapshots();
        }
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.setInTouchMode(inTouch);
        } else {
            super.setInTouchMode(inTouch);
        }
    }

    @Override
    public void start() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.start();
        } else {
            super.start();
        }
    }

    /**
     * Unlike execStartActivity, this path does not pass the intent through ComponentHelper, so
     * plugin intents reach the base unconverted.
     */
    @Override
    public Activity startActivitySync(Intent intent) {
        tryLoadPlugin();
        return mBase != null ? mBase.startActivitySync(intent) : super.startActivitySync(intent);
    }

    @Override
    public void startAllocCounting() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.startAllocCounting();
        } else {
            super.startAllocCounting();
        }
    }

    @Override
    public void startPerformanceSnapshot() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.startPerformanceSnapshot();
        } else {
            super.startPerformanceSnapshot();
        }
    }

    @Override
    public void startProfiling() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.startProfiling();
        } else {
            super.startProfiling();
        }
    }

    @Override
    public void stopAllocCounting() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.stopAllocCounting();
        } else {
            super.stopAllocCounting();
        }
    }

    @Override
    public void stopProfiling() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.stopProfiling();
        } else {
            super.stopProfiling();
        }
    }

    /**
     * recipient is handed on unchanged; when it runs is up to the base or the inherited
     * implementation.
     */
    @Override
    public void waitForIdle(Runnable recipient) {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.waitForIdle(recipient);
        } else {
            super.waitForIdle(recipient);
        }
    }

    @Override
    public void waitForIdleSync() {
        tryLoadPlugin();
        if (mBase != null) {
            mBase.waitForIdleSync();
        } else {
            super.waitForIdleSync();
        }
    }

    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        tryLoadPlugin();
        return mBase != null ? mBase.waitForMonitor(monitor) : super.waitForMonitor(monitor);
    }

    /**
     * The timeout value is passed through as given; this wrapper adds no waiting of its own.
     */
    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        tryLoadPlugin();
        return mBase != null ? mBase.waitForMonitorWithTimeout(monitor, timeOut) : super.waitForMonitorWithTimeout(monitor, timeOut);
    }
}
