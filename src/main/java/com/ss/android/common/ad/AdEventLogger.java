/*
 * Logs ad events for later reporting. Every public overload ends in logAdEventInternal with
 * provider "umeng"; the string forms first wrap logExtra into a JSON object under "log_extra". The
 * internal method does three things. In debug mode it compares each event with the static
 * lastRecord and shows a toast when the same event repeats within 200 ms. It then turns the event
 * into a monitor event name and a flag number and reports them. Finally it forwards the event to
 * the common event logger, which happens even when the earlier steps throw.
 */
package com.ss.android.common.ad;

import android.content.Context;
import android.support.a.a.AppHelpers;

import com.ss.android.essay.criticism.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"CatchMayIgnoreException", "SpellCheckingInspection"})
public final class AdEventLogger {
    // The last valid record seen in debug mode. It is only written inside the debug branch, and
    // only with a record that passes isValid.
    private static AdEventRecord lastRecord = null;

    // If putting logExtra fails, extra stays empty and the event is still logged; the missing
    // "log_extra" then sets bit 1 of the flag.
    public static void logAdEvent(Context context, String tag, String action, long id,
                                  long extValue, String logExtra, int position) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("log_extra", logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logAdEventInternal(context, "umeng", tag, action, id, extValue, extra, position);
    }

    public static void logAdEvent(Context context, String tag, String action, long id,
                                  long extValue, JSONObject extra, int position) {
        logAdEventInternal(context, "umeng", tag, action, id, extValue, extra, position);
    }

    /** The same as logAdEvent, by the names other callers use. */
    public static void onAdEvent(Context context, String tag, String action, long id,
                                 long extValue, JSONObject extra, int position) {
        logAdEvent(context, tag, action, id, extValue, extra, position);
    }

    public static void onEvent(Context context, String tag, String action, long id,
                               long extValue, JSONObject extra, int position) {
        logAdEvent(context, tag, action, id, extValue, extra, position);
    }

    public static void sendAdEvent(Context context, String tag, String action, long id,
                                   long extValue, JSONObject extra, int position) {
        logAdEvent(context, tag, action, id, extValue, extra, position);
    }

    // Short form that uses an extValue of 0 and position 2, which maps to the "ad_event_feed"
    // monitor name.
    public static void logAdEvent(Context context, String tag, String action, long id, String logExtra) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("log_extra", logExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        logAdEvent(context, tag, action, id, 0, extra, 2);
    }

    public static void logAdEventInternal(Context context, String provider, String tag, String action, long id,
                                          long extValue, JSONObject extra, int position) {
        // A null context returns before anything else, so nothing is reported and nothing is
        // forwarded.
        if (context == null) return;
        try {
            if (isDebugMode()) {
                AdEventRecord record = new AdEventRecord(tag, action, id, extValue, extra);
                // equals matches tag, action, id and extValue, and requires creation times within
                // 200 ms, so only a quick repeat of the same event shows this toast.
                if (lastRecord != null && lastRecord.equals(record)) {
                    String log;
                    // If extra lacks "log_extra", get throws a JSONException. The catch below then
                    // skips the monitor report, but the forward at the end still runs.
                    log = extra != null ? (String) extra.get("log_extra") : "";
                    AppHelpers.showToast(context,
                            context.getString(R.string.db, tag,
                                    action, String.valueOf(id),
                                    String.valueOf(extValue), log), null, 3000);
                }
                // An invalid record, such as one with an id under 1000000000, leaves the previous
                // record in place for the next comparison.
                if (record.isValid()) lastRecord = record;
            }
            String eventName;
            // Positions 1 to 5 have their own names; 0 and any other value fall to
            // "ad_event_unknown".
            switch (position) {
                case 1:
                    eventName = "ad_event_detail";
                    break;
                case 2:
                    eventName = "ad_event_feed";
                    break;
                case 3:
                    eventName = "ad_event_splash";
                    break;
                case 4:
                    eventName = "ad_event_web";
                    break;
                case 5:
                    eventName = "ad_event_landing";
                    break;
                case 0:
                default:
                    eventName = "ad_event_unknown";
                    break;
            }
            // The flag combines several facts. Bit 4 means an id of at most 1000000000, bit 1
            // means log_extra is missing or empty, and the tens digit is the action type. Example:
            // id 500, no log_extra and action "ad_click" give 4|1 = 5, plus 2*10, for 25.
            int flag = 0;
            if (id <= 1000000000L) {
                flag |= 4;
                // Position 4 ("ad_event_web") still gets the flag bit but never shows the debug
                // toast.
                if (isDebugMode() && position != 4) {
                    if (id <= 0) {
                        AppHelpers.showToast(context, context.getString(R.string.dc, tag, action),
                                null, 3000);
                    } else {
                        AppHelpers.showToast(context,
                                context.getString(R.string.da, tag, action, String.valueOf(id)),
                                null, 3000);
                    }
                }
            }
            // A null extra short-circuits before has or getString are reached.
            if (extra == null || !extra.has("log_extra") || AppHelpers.isEmpty(extra.getString("log_extra"))) {
                flag |= 1;
                if (isDebugMode() && position != 4) {
                    AppHelpers.showToast(context,
                            context.getString(R.string.dd, tag, action, String.valueOf(id)),
                            null, 3000);
                }
            }
            if (!AppHelpers.isEmpty(action)) {
                int type = 0;
                // "show" is tested first, so an action that contains both words counts as type 1.
                if (action.contains("show")) {
                    type = 1;
                } else if (action.contains("click")) {
                    type = 2;
                }
                flag += type * 10;
            }
            com.bytedance.article.common.monitor.EventLogger.reportEventWithJson(eventName, flag, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // This call sits outside the try, so the common logger receives the event even when
        // building or reporting the monitor event fails.
        com.ss.android.common.event.EventLogger.onEvent(context, provider, tag, action, id, extValue, extra);
    }

    // Debug mode means a user agent of "local_test" or "local_dev". Any exception, such as a null
    // application instance, counts as not debug.
    private static boolean isDebugMode() {
        try {
            String name = com.ss.android.common.app.BaseApplication.getInstance().getUserAgent();
            return "local_test".equals(name) || "local_dev".equals(name);
        } catch (Exception e) {
            return false;
        }
    }
}
