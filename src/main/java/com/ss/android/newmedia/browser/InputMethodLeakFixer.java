/*
 * Removes a finishing activity's views from the process-wide InputMethodManager by reflection on
 * its private fields and methods. fixLeak first checks that the activity's input method service is
 * the class's static sInstance, then detaches the window and clears each served-view field whose
 * view belongs to that activity, as found by findActivity walking the view's context wrappers. Any
 * reflection failure is caught and logged at debug level, and setEnabled can turn the whole step
 * off.
 */
package com.ss.android.newmedia.browser;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.util.DeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class InputMethodLeakFixer
{
  private static boolean enabled = true;

  /**
   * Unwraps base contexts until an Activity appears; a null view or base context yields null, and
   * a context that is not a ContextWrapper also yields null after logging a warning.
   */
  private static Activity findActivity(View paramView)
  {
    Context localContext;
    if (paramView != null)
      localContext = paramView.getContext();
    else
      localContext = null;
    for (; localContext != null; localContext = ((ContextWrapper)localContext).getBaseContext())
    {
      if ((localContext instanceof Activity))
        return (Activity)localContext;
      if (!(localContext instanceof ContextWrapper))
      {
        LogUtil.warnWithTag("InputMethodManagerUtil", "find non-ContextWrapper in view: " + localContext);
        return null;
      }
    }
    return null;
  }

  // Clears the views of a finishing activity that the input method manager still references
  public static void fixLeak(Activity paramActivity)
  {
    int i = 0;
    // Runs only while enabled and only for an activity that is finishing.
    if ((enabled) && (paramActivity != null) && (paramActivity.isFinishing()))
    {
      try
      {
        Object localObject1 = paramActivity.getSystemService("input_method");
        Field localField1 = InputMethodManager.class.getDeclaredField("sInstance");
        localField1.setAccessible(true);
        // If the service object is not the shared static instance, nothing is touched.
        if (localObject1 == localField1.get(null))
        {
          // i stays 0 below API level 23, where the extra root-view and window-focus steps run,
          // and is 1 from level 23 on.
          if (Build.VERSION.SDK_INT >= 23)
            i = 1;
          if (i == 0)
          {
            Field localField7 = InputMethodManager.class.getDeclaredField("mCurRootView");
            localField7.setAccessible(true);
            Object localObject10 = localField7.get(localObject1);
            // If the current root view is not a view of this activity, the method returns at once
            // and clears nothing else.
            if ((!(localObject10 instanceof View)) || (findActivity((View)localObject10) != paramActivity))
              return;
            localField7.set(localObject1, null);
          }
          // windowDismissed is invoked only when the decor view still has a window token.
          IBinder localIBinder = paramActivity.getWindow().getDecorView().getWindowToken();
          if (localIBinder != null)
          {
            Method localMethod2 = InputMethodManager.class.getDeclaredMethod("windowDismissed", new Class[] { IBinder.class });
            localMethod2.setAccessible(true);
            localMethod2.invoke(localObject1, new Object[] { localIBinder });
          }
          if (i == 0)
          {
            Method localMethod1 = InputMethodManager.class.getDeclaredMethod("startGettingWindowFocus", new Class[] { View.class });
            localMethod1.setAccessible(true);
            localMethod1.invoke(localObject1, new Object[] { null });
          }
          Field localField2 = InputMethodManager.class.getDeclaredField("mServedView");
          localField2.setAccessible(true);
          clearServedView(localField2, localObject1, paramActivity);
          Field localField3 = InputMethodManager.class.getDeclaredField("mNextServedView");
          localField3.setAccessible(true);
          clearServedView(localField3, localObject1, paramActivity);
          // mLastSrvView is read only when DeviceUtils reports it exists, and a missing field is
          // ignored rather than ending the run.
          if (DeviceUtils.hasLastServedViewField())
          {
            try
            {
              Field localField6 = InputMethodManager.class.getDeclaredField("mLastSrvView");
              localField6.setAccessible(true);
              clearServedView(localField6, localObject1, paramActivity);
            }
            catch (NoSuchFieldException localNoSuchFieldException)
            {
            }
          }
          LogUtil.debugWithTag("InputMethodManagerUtil", "fix memeory leak done " + paramActivity);
        }
      }
      catch (Throwable localThrowable)
      {
        LogUtil.debugWithTag("InputMethodManagerUtil", "fix memory leak exception: " + localThrowable);
      }
    }
  }

  /**
   * Nulls the field only when it holds a View whose context chain leads to this activity; views of
   * other activities stay in place.
   */
  private static void clearServedView(Field paramField, Object paramObject, Activity paramActivity)
    throws Throwable
  {
    Object localObject = paramField.get(paramObject);
    if ((localObject instanceof View) && (paramActivity != null) && (findActivity((View)localObject) == paramActivity))
      paramField.set(paramObject, null);
  }

  public static void setEnabled(boolean paramBoolean)
  {
    enabled = paramBoolean;
  }
}
