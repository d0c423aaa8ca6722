/*
 * Singleton that detects main-thread stalls and uploads their stacks. Starting it installs a
 * logging printer on the main looper. That printer schedules StackDumpTask on a dedicated handler
 * thread, and the dumped stacks collect in pendingStacks until StackUploadTask posts them as JSON.
 * Periodic ticks from MonitorCommon drive a flush every ten minutes and lift the upload pause that
 * server errors set.
 */
package com.bytedance.article.common.monitor.caton;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.monitor.common.MonitorUtils;

import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.frameworks.core.thread.TaskScheduler;

import java.util.LinkedList;

import org.json.JSONObject;

public class CatonMonitor
  implements MonitorCommon.TickListener
{
  /**
   * Shared queue of formatted stack strings; every access synchronizes on this list.
   */
  static final LinkedList pendingStacks = new LinkedList();
  private static volatile CatonMonitor instance;
  volatile long lastErrorTime;
  volatile long lastUploadTime;
  JSONObject header;
  private HandlerThread dumpThread = new HandlerThread("caton_dump_stack");
  Handler dumpHandler;
  Runnable dumpTask = new StackDumpTask(this);
  static volatile boolean uploadDisabled;
  
  private CatonMonitor()
  {
    // The thread must be started before its looper is taken for the handler.
    this.dumpThread.start();
    this.dumpHandler = new Handler(this.dumpThread.getLooper());
    MonitorCommon.addTickListener(this);
  }
  
  /** Starts the monitor: the main looper's dispatch log arms the stack dump of slow messages. */
  public static void start()
  {
    getInstance();
    Looper.getMainLooper().setMessageLogging(new CatonLogPrinter());
  }
  
  /**
   * Double-checked creation; the volatile field keeps a partly built instance from being seen by
   * other threads.
   */
  static CatonMonitor getInstance()
  {
    if (instance == null)
    {
      synchronized (CatonMonitor.class)
      {
        if (instance == null) {
          instance = new CatonMonitor();
        }
      }
    }
    return instance;
  }
  
  final void uploadStacks(String url, String data)
  {
    try
    {
      if (MonitorCommon.getInstance() != null)
      {
        MonitorCommon.getInstance();
        MonitorUtils.NetHelper.post(MonitorCommon.buildUploadUrl(url), data.getBytes(), com.bytedance.common.utility.NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8", true);
      }
    }
    catch (Throwable throwable)
    {
      // Failures that are not HTTP responses get -1, so they never pause uploads.
      int statusCode;
      if ((throwable instanceof HttpResponseException)) {
        statusCode = ((HttpResponseException)throwable).getStatusCode();
      } else {
        statusCode = -1;
      }
      // Server errors pause uploads until onTick re-enables them.
      if ((statusCode >= 500) && (statusCode <= 600))
      {
        this.lastErrorTime = System.currentTimeMillis();
        uploadDisabled = true;
      }
    }
  }
  
  static long getThresholdMs()
  {
    // Configured thresholds under 20 ms fall back to 500 ms; for example, 10 gives 500 and 200
    // gives 200.
    if ((MonitorCommon.getInstance() != null) && (MonitorCommon.getInstance().catonThreshold >= 20L)) {
      return MonitorCommon.getInstance().catonThreshold;
    }
    return 500L;
  }
  
  // Re-enables uploads 30 minutes after a server error and flushes stacks every 10 minutes.
  @Override
  public final void onTick()
  {
    long now = System.currentTimeMillis();
    if ((uploadDisabled) && (now - this.lastErrorTime > 1800000L)) {
      uploadDisabled = false;
    }
    // lastUploadTime starts at 0, so the first tick schedules an upload at once.
    if (now - this.lastUploadTime > 600000L) {
      scheduleUpload();
    }
  }
  
  final void scheduleUpload()
  {
    TaskScheduler.getInstance();
    TaskScheduler.submit(new StackUploadTask(this));
  }
}
