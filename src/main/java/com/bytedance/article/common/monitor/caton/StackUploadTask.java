/*
 * Background task that drains CatonMonitor's pending stacks and posts them as one JSON body,
 * holding a data array of lag items and a cached header.
 */
package com.bytedance.article.common.monitor.caton;

import android.text.TextUtils;

import com.bytedance.framwork.core.monitor.MonitorCommon;
import com.bytedance.frameworks.core.thread.PriorityRunnable;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

final class StackUploadTask
  extends PriorityRunnable
{
  private CatonMonitor monitor;
  
  StackUploadTask(CatonMonitor monitor)
  {
    super();
    this.monitor = monitor;
  }
  
  @Override
  public final void run()
  {
    try
    {
      // Set before draining, so the ten-minute tick timer restarts even when nothing is queued.
      this.monitor.lastUploadTime = System.currentTimeMillis();
      LinkedList stacks = new LinkedList();
      // Copying and clearing under the lock lets dump tasks keep queuing while the body is built.
      synchronized (CatonMonitor.pendingStacks)
      {
        stacks.addAll(CatonMonitor.pendingStacks);
        CatonMonitor.pendingStacks.clear();
      }
      if (!stacks.isEmpty())
      {
        JSONObject body = new JSONObject();
        JSONArray items = new JSONArray();
        while (!stacks.isEmpty())
        {
          String stack = (String)stacks.poll();
          // Empty stack strings are skipped.
          if (!TextUtils.isEmpty(stack))
          {
            JSONObject item = new JSONObject();
            item.put("stack", stack);
            // The timestamp is taken at upload time, not at capture time.
            item.put("timestamp", System.currentTimeMillis());
            item.put("event_type", "lag");
            items.put(item);
          }
        }
        body.put("data", items);
        // The header is fetched once and reused for later uploads.
        if (this.monitor.header == null) {
          this.monitor.header = MonitorCommon.getInstance().getHeaderInfo();
        }
        body.put("header", this.monitor.header);
        this.monitor.uploadStacks("http://stats.example/collect/", body.toString());
      }
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }
}
