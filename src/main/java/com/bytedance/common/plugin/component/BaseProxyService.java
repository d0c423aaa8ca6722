/*
 * Service declared by the host that runs a Service class loaded from the plugin. onCreate loads
 * that service and attaches it to this proxy through ComponentHelper, using Reflector wrappers of
 * both. It then builds a PluginContextImpl over the base context and starts the plugin's own
 * onCreate. Lifecycle callbacks are forwarded to the plugin, mostly after the base implementation.
 * Context operations such as starting activities or services, sending broadcasts, binding, and
 * reading assets or resources go through the PluginContextImpl once it exists, and fall back to
 * the normal Service behaviour otherwise.
 */
package com.bytedance.common.plugin.component;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.UserHandle;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.utility.reflect.Reflector;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class BaseProxyService extends Service {
  /**
   * Null until onCreate loads it; stays null if no plugin class could be loaded.
   */
  private Service mPluginService;

  /**
   * Reflector wrappers of this proxy and of the plugin service, made only when the plugin service
   * loaded, for ComponentHelper.attach.
   */
  private Reflector mProxyRef;
  private Reflector mPluginRef;
  /**
   * Null before onCreate and when its constructor threw; every routed Context method checks it.
   */
  private PluginContextImpl mPluginContextImpl;

  private void tryLoadPlugin() {
    if (mPluginService == null) {
      PluginManager.getInstance();
      final ClassLoader loader = PluginManager.getClassLoader();
      mPluginService = ComponentHelper.loadPluginService(loader, getPluginClass());
      // stopSelf only asks the system to stop, and onCreate still finishes, so the remaining
      // callbacks until onDestroy hit the null-plugin fallbacks.
      if (mPluginService != null) {
        mProxyRef = Reflector.of(this);
        mPluginRef = Reflector.of(mPluginService);
        // Attaching happens before the plugin's onCreate runs in this proxy's onCreate.
        ComponentHelper.attach(this, mPluginService, mProxyRef, mPluginRef);
      } else {
        this.stopSelf();
      }
    }
  }

  @Override
  public boolean bindService(Intent service, ServiceConnection conn, int flags) {
    // Before onCreate has built the plugin context, binding uses the Service's own implementation.
    if (mPluginContextImpl != null) {
      return mPluginContextImpl.bindService(service, conn, flags);
    }
    return super.bindService(service, conn, flags);
  }

  @Override
  public AssetManager getAssets() {
    // After onCreate, callers see the plugin context's assets; before it, or when that context
    // failed to build, they see the Service's own.
    if (mPluginContextImpl != null) {
      return mPluginContextImpl.getAssets();
    }
    return super.getAssets();
  }

  protected String getPluginClass() {
    return PluginRegistry.pluginClassMap.get(getClass().getName());
  }

  @Override
  public Resources getResources() {
    if (mPluginContextImpl != null) {
      return mPluginContextImpl.getResources();
    }
    return super.getResources();
  }

  /**
   * Unlike getResources and getAssets, the theme is not routed through the plugin context.
   */
  @Override
  public Resources.Theme getTheme() {
    return super.getTheme();
  }

  @Override
  public IBinder onBind(Intent intent) {
    // With no plugin there is nothing to bind, so clients get no binder.
    return (mPluginService != null) ? mPluginService.onBind(intent) : null;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (mPluginService != null) {
      mPluginService.onConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onCreate() {
    // The base onCreate runs first, then the plugin is loaded and the context wrapper built, and
    // only then does the plugin's onCreate run, so it starts with attachment and context routing
    // both in place.
    super.onCreate();

    tryLoadPlugin();
    try {
      mPluginContextImpl = new PluginContextImpl(getBaseContext(), false);
    } catch (Throwable throwable) { /*ignore*/ }
    if (mPluginService != null) {
      mPluginService.onCreate();
    }
  }

  @Override
  public void onDestroy() {
    // The base class is torn down first, then the plugin.
    super.onDestroy();
    if (mPluginService != null) {
      mPluginService.onDestroy();
    }
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    if (mPluginService != null) {
      mPluginService.onLowMemory();
    }
  }

  @Override
  public void onRebind(Intent intent) {
    super.onRebind(intent);
    if (mPluginService != null) {
      mPluginService.onRebind(intent);
    }
  }

  @Override
  @Deprecated
  public void onStart(Intent intent, int startId) {
    // onStart is deprecated but still forwarded; super runs first, as for the other lifecycle
    // callbacks.
    super.onStart(intent, startId);
    if (mPluginService != null) {
      mPluginService.onStart(intent, startId);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The plugin's return value replaces the base one, and super is not called in that case, so
    // the restart mode comes from the plugin.
    if (mPluginService != null) {
      return mPluginService.onStartCommand(intent, flags, startId);
    }

    return super.onStartCommand(intent, flags, startId);
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    if (mPluginService != null) {
      mPluginService.onTaskRemoved(rootIntent);
    }
  }

  @Override
  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    if (mPluginService != null) {
      mPluginService.onTrimMemory(level);
    }
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // As with onStartCommand, the plugin's answer alone decides whether onRebind is called later.
    if (mPluginService != null) {
      return mPluginService.onUnbind(intent);
    }

    return super.onUnbind(intent);
  }

  @Override
  public void sendBroadcast(Intent intent) {
    if (mPluginContextImpl != null) {
      // Broadcasts sent through this proxy leave through the plugin context when it exists.
      mPluginContextImpl.sendBroadcast(intent);
    } else {
      super.sendBroadcast(intent);
    }
  }

  @Override
  public void sendBroadcast(Intent intent, String receiverPermission) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.sendBroadcast(intent, receiverPermission);
    } else {
      super.sendBroadcast(intent, receiverPermission);
    }
  }

  @Override
  public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.sendOrderedBroadcast(intent, receiverPermission);
    } else {
      super.sendOrderedBroadcast(intent, receiverPermission);
    }
  }

  @Override
  public void sendOrderedBroadcast(Intent intent, String receiverPermission,
      BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData,
      Bundle initialExtras) {
    // All result arguments are handed on unchanged, so delivery to resultReceiver is left to
    // whichever context handles the call.
    if (mPluginContextImpl != null) {
      mPluginContextImpl.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler,
          initialCode, initialData, initialExtras);
    } else {
      super.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode,
          initialData, initialExtras);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission,
      BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData,
      Bundle initialExtras) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver,
          scheduler, initialCode, initialData, initialExtras);
    } else {
      super.sendOrderedBroadcastAsUser(intent, user, receiverPermission, resultReceiver, scheduler,
          initialCode, initialData, initialExtras);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void sendStickyBroadcast(Intent intent) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.sendStickyBroadcast(intent);
    } else {
      super.sendStickyBroadcast(intent);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.sendStickyBroadcastAsUser(intent, user);
    } else {
      super.sendStickyBroadcastAsUser(intent, user);
    }
  }

  @Override
  public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver,
      Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode,
          initialData, initialExtras);
    } else {
      super.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData,
          initialExtras);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user,
      BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData,
      Bundle initialExtras) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler,
          initialCode, initialData, initialExtras);
    } else {
      super.sendStickyOrderedBroadcastAsUser(intent, user, resultReceiver, scheduler, initialCode,
          initialData, initialExtras);
    }
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  @Override
  public void startActivities(Intent[] intents) {
    // Activity starts follow the same rule: the plugin context when built, the Service's own
    // otherwise.
    if (mPluginContextImpl != null) {
      mPluginContextImpl.startActivities(intents);
    } else {
      super.startActivities(intents);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void startActivities(Intent[] intents, Bundle options) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.startActivities(intents, options);
    } else {
      super.startActivities(intents, options);
    }
  }

  @Override
  public void startActivity(Intent intent) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.startActivity(intent);
    } else {
      super.startActivity(intent);
    }
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @Override
  public void startActivity(Intent intent, Bundle options) {
    if (mPluginContextImpl != null) {
      mPluginContextImpl.startActivity(intent, options);
    } else {
      super.startActivity(intent, options);
    }
  }

  @Override
  public ComponentName startService(Intent service) {
    if (mPluginContextImpl != null) {
      // The ComponentName of the started service comes from whichever context handled the call.
      return mPluginContextImpl.startService(service);
    }
    return super.startService(service);
  }

  @Override
  public boolean stopService(Intent name) {
    if (mPluginContextImpl != null) {
      // stopService reports the answer of whichever context handled it.
      return mPluginContextImpl.stopService(name);
    }
    return super.stopService(name);
  }
}
