/*
 * Creates plugin components from a class loader, binds them to host components that are already
 * running, and redirects intents aimed at plugin classes to registered proxy classes.
 * tryConvertPlugin2Proxy looks up each intent's target class name in PluginRegistry.pluginClassMap
 * and retargets the intent to the mapped proxy class. The loadPlugin* methods build a fresh plugin
 * instance from a class name. Each attach overload copies the host component's internal framework
 * fields onto the plugin instance through Reflector. attach reads those fields from the host, so
 * the host must already be attached by the framework before it is called.
 */
package com.bytedance.common.plugin.component;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Window;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.reflect.Reflector;

public class ComponentHelper {
    /**
     * Chooses which PackageManager resolver tryConvertPlugin2Proxy uses for intents that have no
     * explicit component. Only ACTIVITY and SERVICE trigger a lookup; PROVIDER and RECEIVER leave
     * the class name null.
     */
    public enum COMPONENT_TYPE {
        ACTIVITY,
        SERVICE,
        PROVIDER,
        RECEIVER
    }

    /**
     * Makes realActivity behave as an attached activity by borrowing the state of activity. If any
     * of the four arguments is null, the method returns without doing anything. The host activity
     * becomes the plugin's base context, so the plugin's Context calls go through the host.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void attach(Activity activity, Activity realActivity, Reflector activityReflector, Reflector realActivityReflector) {
        if (activity == null || realActivity == null || activityReflector == null || realActivityReflector == null) {
            return;
        }
        realActivityReflector.invoke("attachBaseContext", new Class<?>[] { Context.class }, activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // From API 11 on, the plugin's own fragment manager is bound to the plugin
                // activity and its mContainer. Any reflective failure is printed and ignored, and
                // the rest of attach still runs.
                Object fragmentManager = realActivityReflector.getField("mFragments", new Class<?>[]{Class.forName("android.app.FragmentManagerImpl")});
                if (fragmentManager != null) {
                    Reflector.wrap(fragmentManager).invoke("attachActivity", new Class<?>[]{Activity.class, Class.forName("android.app.FragmentContainer"), Fragment.class},
                            realActivity, realActivityReflector.getField("mContainer", new Class<?>[]{Class.forName("android.app.FragmentContainer")}), null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The plugin shares the host's window, and Activity implements Window.Callback, so key,
        // touch and menu events reach the plugin instead of the host.
        Window window = activity.getWindow();
        window.setCallback(realActivity);
        LayoutInflater layoutInflater = window.getLayoutInflater();
        if (layoutInflater != null) {
            Reflector layoutInflaterReflector = Reflector.wrap(layoutInflater);
            try {
                // Activity implements LayoutInflater.Factory2, so views inflated through this
                // window can be created by the plugin. A failure here is silently ignored.
                layoutInflaterReflector.invoke("setPrivateFactory", new Class<?>[]{LayoutInflater.Factory2.class}, realActivity);
            } catch (Throwable e) {
            }
        }

        // Without mWindow, the plugin's getWindow and setContentView would not reach the host's
        // window.
        realActivityReflector.setField("mWindow", window);
        realActivityReflector.setField("mUiThread", Thread.currentThread());
        // The main thread, instrumentation, token and ident identify the host's record with the
        // system. Copying them lets framework calls made by the plugin, such as starting
        // activities or finishing, act on the host's record.
        realActivityReflector.setField("mMainThread", activityReflector.getField("mMainThread", new Class<?>[0]));
        PluginManager.getInstance();
        // The instrumentation field is copied from the host onto the plugin activity.
        realActivityReflector.setField("mInstrumentation", activityReflector.getField("mInstrumentation", new Class<?>[0]));
        realActivityReflector.setField("mToken", activityReflector.getField("mToken", new Class<?>[0]));
        realActivityReflector.setField("mIdent", activityReflector.getField("mIdent", new Class<?>[0]));
        realActivityReflector.setField("mApplication", activity.getApplication());
        realActivityReflector.setField("mIntent", activity.getIntent());
        // The plugin reports the component of the host's intent, which is the proxy class when the
        // intent was converted.
        realActivityReflector.setField("mComponent", activity.getIntent().getComponent());
        realActivityReflector.setField("mActivityInfo", activityReflector.getField("mActivityInfo", new Class<?>[0]));
        realActivity.setTitle(activity.getTitle());
        realActivityReflector.setField("mParent", activityReflector.getField("mParent", new Class<?>[0]));
        realActivityReflector.setField("mEmbeddedID", activityReflector.getField("mEmbeddedID", new Class<?>[0]));
        // Before API 11 the retained instances are kept in two separate fields, so the set of
        // fields copied depends on the running version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            realActivityReflector.setField("mLastNonConfigurationInstances", activityReflector.getField("mLastNonConfigurationInstances", new Class<?>[0]));
        } else {
            realActivityReflector.setField("mLastNonConfigurationInstance", activityReflector.getField("mLastNonConfigurationInstance", new Class<?>[0]));
            realActivityReflector.setField("mLastNonConfigurationChildInstances", activityReflector.getField("mLastNonConfigurationChildInstances", new Class<?>[0]));
        }
        realActivityReflector.setField("mWindowManager", window.getWindowManager());
        realActivityReflector.setField("mCurrentConfig", activityReflector.getField("mCurrentConfig", new Class<?>[0]));
        // The host's base context is given the plugin as its outer context, so callbacks that go
        // through the context's outer context reach the plugin activity.
        Context baseContext = activity.getBaseContext();
        Reflector.wrap(baseContext).invoke("setOuterContext", new Class<?>[]{Context.class}, realActivity);
    }

    /**
     * Service counterpart of the activity attach. It does nothing if any argument is null.
     * Otherwise it sets the host service as the plugin's base context, then copies thread, class
     * name, token, application, activity manager and start-compatibility state so the plugin can
     * run in the host's place.
     */
    public static void attach(Service service, Service realService, Reflector serviceReflector, Reflector realServiceReflector) {
        if (service == null || realService == null || serviceReflector == null || realServiceReflector == null) {
            return;
        }
        realServiceReflector.invoke("attachBaseContext", new Class<?>[]{Context.class}, service);
        realServiceReflector.setField("mThread", serviceReflector.getField("mThread", new Class<?>[0]));
        realServiceReflector.setField("mClassName", serviceReflector.getField("mClassName", new Class<?>[0]));
        realServiceReflector.setField("mToken", serviceReflector.getField("mToken", new Class<?>[0]));
        realServiceReflector.setField("mApplication", service.getApplication());
        realServiceReflector.setField("mActivityManager", serviceReflector.getField("mActivityManager", new Class<?>[0]));
        realServiceReflector.setField("mStartCompatibility", serviceReflector.getField("mStartCompatibility", new Class<?>[0]));
    }

    /**
     * Returns a new instance built with the no-argument constructor. It returns null for a null
     * loader, an empty class name, or any throwable, such as a missing class, no accessible
     * constructor, or a constructor that throws.
     */
    private static Object loadClass(ClassLoader classLoader, String className) {
        Object clazz = null;
        try {
            if (classLoader != null && !TextUtils.isEmpty(className)) {
                Class<?> activityClass = classLoader.loadClass(className);
                clazz = activityClass.newInstance();
            }
        } catch (Throwable ignored) {
        }
        return clazz;
    }

    /**
     * The object is always constructed first, so a class of the wrong type still runs its
     * constructor before this method returns null.
     */
    public static Activity loadPluginActivity(ClassLoader classLoader, String className) {
        Object activity = loadClass(classLoader, className);
        if (activity instanceof Activity) {
            return (Activity) activity;
        }
        return null;
    }

    public static Service loadPluginService(ClassLoader classLoader, String className) {
        Object service = loadClass(classLoader, className);
        if (service instanceof Service) {
            return (Service) service;
        }
        return null;
    }

    public static ContentProvider loadPluginProvider(ClassLoader classLoader, String className) {
        Object provider = loadClass(classLoader, className);
        if (provider instanceof ContentProvider) {
            return (ContentProvider) provider;
        }
        return null;
    }

    public static BroadcastReceiver loadPluginReceiver(ClassLoader classLoader, String className) {
        Object receiver = loadClass(classLoader, className);
        if (receiver instanceof BroadcastReceiver) {
            return (BroadcastReceiver) receiver;
        }
        return null;
    }

    /**
     * Rewrites the given intents in place and returns the same array. A null context or array
     * returns the input unchanged. Each target class name comes from the explicit component or, if
     * there is none, from PackageManager resolution. Any throwable stops the loop: intents already
     * handled stay converted and the rest are left as they were.
     */
    public static Intent[] tryConvertPlugin2Proxy(Context context, COMPONENT_TYPE component_type, Intent... intents) {
        try {
            if (context != null && intents != null) {
                // converted intents are written to the front of the array
                int convertedCount = 0;
                // Trace for [A plugin, B not, C plugin]: at i=0 A swaps with itself and the count
                // becomes 1. At i=1 B is skipped. At i=2 intents[2] takes B and intents[1] takes
                // C, which gives [A, C, B].
                for (int i = 0; i < intents.length; i++) {
                    Intent intent = intents[i];
                    ComponentName componentName = intent.getComponent();
                    String className = null;
                    if (componentName != null) {
                        className = componentName.getClassName();
                    } else {
                        // Resolution runs only for implicit intents. A null ResolveInfo, or one
                        // without the matching info field, leaves className null.
                        ResolveInfo resolveInfo = null;
                        switch (component_type) {
                            case ACTIVITY:
                                resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
                                className = (resolveInfo == null || resolveInfo.activityInfo == null) ? null : resolveInfo.activityInfo.name;
                                break;
                            case SERVICE:
                                resolveInfo = context.getPackageManager().resolveService(intent, 0);
                                className = (resolveInfo == null || resolveInfo.serviceInfo == null) ? null : resolveInfo.serviceInfo.name;
                                break;
                        }
                    }
                    String proxyClass = PluginRegistry.pluginClassMap.get(className);
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("Plugin", "get proxyClass = " + proxyClass + " from pluginClass = " + className);
                    }
                    if (!TextUtils.isEmpty(proxyClass)) {
                        // Class.forName uses this class's loader, so the proxy class must be
                        // loadable from it. If it is not, the exception ends the whole conversion.
                        intent.setClass(context, Class.forName(proxyClass));
                        // Each converted intent is swapped into the next front slot, so converted
                        // intents end up packed at the start in their original order. The count
                        // itself is not returned.
                        intents[i] = intents[convertedCount];
                        intents[convertedCount] = intent;
                        convertedCount++;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return intents;
    }
}
