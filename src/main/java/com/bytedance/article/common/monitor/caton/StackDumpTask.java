/*
 * Runs on the dump thread when a main-looper message outlives the threshold. It captures the main
 * thread's current stack as text and queues it for upload; a queue past its limit triggers an
 * early upload.
 */
package com.bytedance.article.common.monitor.caton;

import android.os.Build;
import android.os.Looper;
import android.support.monitor.common.MonitorUtils;

final class StackDumpTask
  implements Runnable
{
  private CatonMonitor monitor;
  
  StackDumpTask(CatonMonitor monitor)
  {
    this.monitor = monitor;
  }
  
  @Override
  public final void run()
  {
    try
    {
      boolean uploadNow = false;
      // Nothing is captured while uploads are paused, the caton_monitor service is off, or the API
      // level is below 21.
      if ((!CatonMonitor.uploadDisabled) && (MonitorUtils.isMonitorEnabled("caton_monitor")) && (Build.VERSION.SDK_INT >= 21))
      {
        StringBuilder builder = new StringBuilder();
        StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
        int length = stackTrace.length;
        int count = 0;
        for (int index = 0; index < length; index++)
        {
          StackTraceElement element = stackTrace[index];
          count++;
          builder.append("\tat " + element.getClassName()).append(".").append(element.getMethodName()).append("(").append(element.getFileName()).append(":").append(element.getLineNumber()).append(")\n");
          // The count rises before this check, so at most 51 frames are kept.
          if (count > 50) {
            break;
          }
        }
        synchronized (CatonMonitor.pendingStacks)
        {
          // With 21 stacks already queued, an upload is scheduled and this stack is still added;
          // the scheduling itself happens outside the lock.
          if (CatonMonitor.pendingStacks.size() > 20) {
            uploadNow = true;
          }
          CatonMonitor.pendingStacks.add(builder.toString());
        }
        if (uploadNow) {
          this.monitor.scheduleUpload();
        }
      }
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }
}
