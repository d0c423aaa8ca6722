/*
 * Forwards callbacks from the app lifecycle registry, AppLog's session and config hooks and the
 * update helper to the object returned by BaseAppData.getAppData(). That object is looked up again
 * on every call, and the delegate keeps no state of its own. Most methods pass their arguments
 * through unchanged. onAppLogIdReady instead calls AppLogIdGate.signalWaiters().
 */
package com.ss.android.newmedia.browser;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.common.app.AppCallbackRegistry;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.AppLogIdGate;
import com.ss.android.update.UpdateHelper;

import org.json.JSONObject;

public final class AppCallbackDelegate implements AppCallbackRegistry.LifecycleCallback, AppCallbackRegistry.ActivityResultCallback, AppCallbackRegistry.ForegroundCallback, AppCallbackRegistry.ExitCallback, AppLog.SessionCallback, AppLog.ConfigCallback, UpdateHelper.UpdateCallback {
  /**
   * One shared instance can serve every registration because the class has no fields.
   */
  public static final AppCallbackDelegate INSTANCE = new AppCallbackDelegate();
  
  @Override
  public final void onLogEvent(long paramLong, String paramString, JSONObject paramJSONObject) {
    BaseAppData.getAppData().onLogEvent(paramLong, paramString, paramJSONObject);
  }
  
  @Override
  public final void onConfigUpdate() {
    BaseAppData.getAppData().onConfigUpdate();
  }
  
  @Override
  public final void onAppLogIdReady() {
    // The returned app data is not used here. The lookup still runs before the waiters are
    // signalled.
    BaseAppData.getAppData();
    AppLogIdGate.signalWaiters();
  }
  
  @Override
  public final void onUpdateReady() {
    BaseAppData.getAppData().onUpdateReady();
  }
  
  @Override
  public final void onConfigReceived(JSONObject paramJSONObject) {
    BaseAppData.getAppData().onConfigReceived(paramJSONObject);
  }
  
  @Override
  public final void onSessionStart(long paramLong) {
    BaseAppData.getAppData().onSessionStart(paramLong);
  }
  
  @Override
  public final void onLogReady() {
    // Only the lookup runs, and its result is discarded.
    BaseAppData.getAppData();
  }
  
  @Override
  public final boolean onActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {
    // The boolean comes straight from the app data's own onActivityResult and is not changed here.
    return BaseAppData.getAppData().onActivityResult(paramActivity, paramInt1, paramInt2, paramIntent);
  }
  
  @Override
  public final void onActivityStarted(Activity paramActivity) {
    BaseAppData.getAppData().onActivityStarted(paramActivity);
  }
  
  @Override
  public final void onActivityStopped(Activity paramActivity) {
    BaseAppData.getAppData().onActivityStopped(paramActivity);
  }
  
  @Override
  public final void onAppExit() {
    BaseAppData.getAppData().onAppExit();
  }
  
  @Override
  public final void onForegroundChanged(boolean paramBoolean) {
    BaseAppData.getAppData().onForegroundChanged(paramBoolean);
  }
}
