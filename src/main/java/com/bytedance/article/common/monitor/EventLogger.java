/*
 * Static facade that forwards monitoring calls (logs, counters, timers, status events and network
 * timings) to MonitorUtils. It swallows any Throwable, so callers never see a monitoring failure.
 * Status and performance events raised before MonitorCommon has an instance are parked in
 * MonitorCache; after that, they are sent only if the service's status is enabled.
 * onForegroundChanged reads traffic counters persisted in SharedPreferences, reports the bytes
 * used since the stored baseline as kilobyte timers, and writes a fresh baseline. The overloads
 * near the end add no logic and delegate to the reporting methods above them.
 */
package com.bytedance.article.common.monitor;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.monitor.common.MonitorUtils;
import android.text.TextUtils;

import com.bytedance.framwork.core.monitor.MonitorCache;
import com.bytedance.framwork.core.monitor.MonitorCommon;

import org.json.JSONObject;

public final class EventLogger
{
  /**
   * Shared MonitorManager singleton; setEnabled only passes its flag through to it.
   */
  public static MonitorManager settings = MonitorManager.getInstance();
  
  public static boolean isMonitorEnabled(String serviceName)
  {
    return MonitorUtils.isMonitorEnabled(serviceName);
  }
  
  /**
   * Reports the traffic used since the last switch, split by network type and
   * foreground state, then resets the stored traffic counters.
   */
  public static void onForegroundChanged(boolean foreground)
  {
    if (MonitorCommon.getInstance() != null)
    {
      MonitorCommon common = MonitorCommon.getInstance();
      // The foreground state is recorded before the traffic check, so it updates even when traffic
      // monitoring is off.
      common.foreground = foreground;
      Context context = common.context;
      boolean trafficEnabled = common.trafficMonitorEnabled;
      try
      {
        if (trafficEnabled)
        {
          SharedPreferences preferences = context.getSharedPreferences("traffic_monitor_info", 0);
          String netType = preferences.getString("net_type", null);
          long lastTotalTraffic = preferences.getLong("last_total_traffic", -1L);
          long mobileTraffic = preferences.getLong("mobile_traffic", -1L);
          long wifiTraffic = preferences.getLong("wifi_traffic", -1L);
          // When nothing has been saved, the counters default to -1 and the switch to 0; reporting
          // below needs both a stored network type and a switch of 1.
          int uploadSwitch = preferences.getInt("traffic_upload_switch", 0);
          if ((netType != null) && (uploadSwitch == 1))
          {
            if (netType.equals("WIFI")) {
              // Adds the traffic since the stored baseline to the counter of the stored network
              // type. For example, stored wifi 2048, baseline 10000 and current total 14096 give
              // 6144 bytes, reported below as 6.0 after dividing by 1024.
              wifiTraffic = wifiTraffic + MonitorUtils.getTotalTraffic(context) - lastTotalTraffic;
            }
            if (netType.equals("MOBILE")) {
              mobileTraffic = mobileTraffic + MonitorUtils.getTotalTraffic(context) - lastTotalTraffic;
            }
            // Direct reporting needs a client, the traffic_monitor service enabled and config
            // ready. Otherwise metrics are queued only when trafficReportMode is 1, and any other
            // mode reports nothing.
            if ((common.monitorClient != null) && (common.isServiceEnabled("traffic_monitor")) && (MonitorCommon.isConfigReady()))
            {
              // Metric names follow the passed foreground value, the state being switched to.
              if (foreground)
              {
                if (wifiTraffic > 0L) {
                  common.monitorClient.recordTimer("traffic_monitor", "wifi_traffic_foreground", (float)(wifiTraffic / 1024.0D));
                }
                if (mobileTraffic > 0L) {
                  common.monitorClient.recordTimer("traffic_monitor", "mobile_traffic_foreground", (float)(mobileTraffic / 1024.0D));
                }
                // Clearing the flag lets the next background switch report again.
                common.backgroundReported = false;
              }
              else if (!common.backgroundReported)
              {
                if (wifiTraffic > 0L) {
                  common.monitorClient.recordTimer("traffic_monitor", "wifi_traffic_background", (float)(wifiTraffic / 1024.0D));
                }
                if (mobileTraffic > 0L) {
                  common.monitorClient.recordTimer("traffic_monitor", "mobile_traffic_background", (float)(mobileTraffic / 1024.0D));
                }
                // Further background switches report nothing until a foreground report clears this
                // flag.
                common.backgroundReported = true;
              }
            }
            else if (common.trafficReportMode == 1)
            {
              // The queued path neither reads nor sets backgroundReported, so each background
              // switch in this mode queues its metrics.
              if (foreground)
              {
                if (wifiTraffic > 0L) {
                  MonitorCommon.addPendingMetric("timer", "traffic_monitor", "wifi_traffic_foreground", (float)(wifiTraffic / 1024.0D));
                }
                if (mobileTraffic > 0L) {
                  MonitorCommon.addPendingMetric("timer", "traffic_monitor", "mobile_traffic_foreground", (float)(mobileTraffic / 1024.0D));
                }
              }
              else
              {
                if (wifiTraffic > 0L) {
                  MonitorCommon.addPendingMetric("timer", "traffic_monitor", "wifi_traffic_background", (float)(wifiTraffic / 1024.0D));
                }
                if (mobileTraffic > 0L) {
                  MonitorCommon.addPendingMetric("timer", "traffic_monitor", "mobile_traffic_background", (float)(mobileTraffic / 1024.0D));
                }
              }
            }
          }
          // The reset runs whenever traffic monitoring is on, even if nothing was reported. The
          // current total becomes the new baseline, the counters return to zero, the switch is
          // forced to 1, and the current network type is stored for the next call.
          common.lastTotalTraffic = MonitorUtils.getTotalTraffic(context);
          common.trafficUploadSwitch = 1;
          common.netType = MonitorUtils.NetHelper.getNetworkType(context);
          common.mobileTraffic = 0L;
          common.wifiTraffic = 0L;
          MonitorCommon.saveTrafficInfo(context, common.netType, common.mobileTraffic, common.wifiTraffic, common.lastTotalTraffic, common.trafficUploadSwitch);
        }
      }
      catch (Throwable throwable) {}
    }
  }
  
  public static boolean isFpsEnabled()
  {
    return MonitorUtils.isSwitchOn("fps_new_switch");
  }
  
  public static void reportServiceEvent(String logType, String serviceName, JSONObject data)
  {
    try
    {
      // service_name is written into the caller's own object, and only when that object is
      // non-empty and the name is non-empty; a null or empty object is logged unchanged.
      if ((data != null) && (data.length() > 0) && (!TextUtils.isEmpty(serviceName))) {
        data.put("service_name", serviceName);
      }
      MonitorUtils.monitorLog(logType, data);
      return;
    }
    catch (Throwable throwable) {}
  }
  
  public static void reportCounter(String type, String key)
  {
    try
    {
      // Each call counts exactly one occurrence.
      MonitorUtils.monitorCounter(type, key, 1.0F);
      return;
    }
    catch (Throwable throwable) {}
  }
  
  public static void reportEvent(String serviceName, int status)
  {
    try
    {
      // Sends the status with null metrics and null extra data, without the caching done by
      // reportEventWithJson.
      MonitorUtils.reportStatus(serviceName, status, (JSONObject)null, (JSONObject)null);
      return;
    }
    catch (Throwable throwable) {}
  }
  
  public static void recordTiming(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra)
  {
    try
    {
      MonitorUtils.recordTiming(duration, sendTime, url, ip, traceCode, status, extra);
      return;
    }
    catch (Throwable throwable) {}
  }
  
  public static void recordValue(String type, String key, float value)
  {
    try
    {
      MonitorUtils.monitorTimer(type, key, value);
      return;
    }
    catch (Throwable throwable) {}
  }
  
  public static void reportTiming(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra)
  {
    try
    {
      MonitorUtils.reportTiming(duration, sendTime, url, ip, traceCode, status, extra);
      return;
    }
    catch (Throwable throwable) {}
  }
  
  public static void reportJson(String logType, JSONObject data)
  {
    try
    {
      MonitorUtils.monitorLog(logType, data);
      return;
    }
    catch (Throwable throwable) {}
  }
  
  public static void reportEventWithJson(String serviceName, int status, JSONObject extra)
  {
    try
    {
      // Before MonitorCommon exists, the event is cached in MonitorCache with null metrics instead
      // of being sent.
      if (MonitorCommon.getInstance() == null)
      {
        MonitorCache.getInstance().add(new MonitorCache.PendingItem(serviceName, status, null, extra));
        return;
      }
      // Once initialized, events for services whose status is disabled are dropped, not cached.
      if (MonitorUtils.isStatusEnabled(serviceName))
      {
        MonitorUtils.sendStatus(serviceName, status, null, extra);
        return;
      }
    }
    catch (Throwable throwable) {}
  }
  
  public static void reportEventWithExtras(String serviceName, JSONObject metrics, JSONObject extra)
  {
    try
    {
      if (MonitorCommon.getInstance() == null)
      {
        MonitorCache.getInstance().add(new MonitorCache.PendingItem(serviceName, 0, metrics, extra));
        return;
      }
      // Performance events always use status 0 and are sent only with at least one metric; after
      // initialization, an empty metrics object is dropped.
      if ((MonitorUtils.isStatusEnabled(serviceName)) && (metrics.length() > 0))
      {
        MonitorUtils.sendStatus(serviceName, 0, metrics, extra);
        return;
      }
    }
    catch (Throwable throwable) {}
  }

  /**
   * These overloads inherit the delegates' caching, enabled checks and error swallowing.
   */
  public static void onEvent(String logType, JSONObject data)
  {
    reportJson(logType, data);
  }

  public static void onEvent(String logType, String serviceName, JSONObject data)
  {
    reportServiceEvent(logType, serviceName, data);
  }

  public static void logEvent(String logType, JSONObject data)
  {
    reportJson(logType, data);
  }

  public static void logEvent(String serviceName, int status, JSONObject extra)
  {
    reportEventWithJson(serviceName, status, extra);
  }

  public static void monitorStatus(String serviceName, int status, JSONObject extra)
  {
    reportEventWithJson(serviceName, status, extra);
  }

  public static void monitorPerformance(String serviceName, JSONObject metrics, JSONObject extra)
  {
    reportEventWithExtras(serviceName, metrics, extra);
  }

  public static void setEnabled(boolean enabled)
  {
    settings.setEnabled(enabled);
  }
}
