/*
 * Every event call ends in one seven-argument onEvent. It fills in the "umeng" category and zero
 * values where a shorter form leaves them out, and drops the call while logging is disabled or the
 * event name is null. The many differently named forms are aliases with no logic of their own. A
 * second part times how long an activity stays resumed and logs that as a page_stay event.
 */
package com.ss.android.common.event;

import android.app.Activity;
import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

/**
 * The statistics event API of the app. An event is a category ("umeng" unless named), a tag (the
 * event name, e.g. "detail"), a label (what happened, e.g. "click"), two numbers (value and
 * ext_value, mostly group id and ad id) and extra JSON; every form hands it to AppLog, which sends
 * it to the log server. Calls without a label use the tag as the event and the second string as
 * the label.
 */
public final class EventLogger {
    private static final String DEFAULT_CATEGORY = "umeng";
    /**
     * Volatile, so a setEnabled call on one thread is seen by the next onEvent on another; while
     * this is false, every form returns before reaching AppLog.
     */
    private static volatile boolean enabled = true;

    private EventLogger() {
    }

    public static void init(Context context) {
        AppLog.getInstance(context);
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    // ---- onEvent ----

    public static void onEvent(Context context, String event, String label) {
        // Shortest form: the category is "umeng", value and ext_value are 0, and there is no extra
        // JSON.
        onEvent(context, DEFAULT_CATEGORY, event, label, 0L, 0L, null);
    }

    public static void onEvent(Context context, String event, String label, long value, long extValue) {
        onEvent(context, DEFAULT_CATEGORY, event, label, value, extValue, null);
    }

    public static void onEvent(Context context, String event, String label, long value, long extValue,
                               JSONObject extJson) {
        onEvent(context, DEFAULT_CATEGORY, event, label, value, extValue, extJson);
    }

    public static void onEvent(Context context, String category, String event, String label, long value,
                               long extValue, JSONObject extJson) {
        // A null event is dropped silently; a null label, as logEvent(context, event) sends, is
        // passed on as it is.
        if (!enabled || event == null) {
            return;
        }
        // With a context, the AppLog instance is fetched first, as init does; with a null context
        // the event still goes to the static AppLog.onEvent.
        if (context != null) {
            AppLog.getInstance(context);
        }
        // A null category passed to the full form also falls back to "umeng" here.
        AppLog.onEvent(category != null ? category : DEFAULT_CATEGORY, event, label, value, extValue, extJson);
    }

    // ---- the other names the callers use for the same event ----

    public static void onEventWithExtra(Context context, String event, String label, long value, long extValue,
                                        JSONObject extJson) {
        onEvent(context, event, label, value, extValue, extJson);
    }

    public static void onEventWithJson(Context context, String event, String label, long value, long extValue,
                                       JSONObject extJson) {
        onEvent(context, event, label, value, extValue, extJson);
    }

    public static void onEventWithValue(Context context, String event, String label, long value, long extValue,
                                        JSONObject extJson) {
        onEvent(context, event, label, value, extValue, extJson);
    }

    public static void onEventExtra(Context context, String event, String label, long value, long extValue,
                                    JSONObject extJson) {
        onEvent(context, event, label, value, extValue, extJson);
    }

    public static void onEventWithValues(Context context, String event, String label, long value, long extValue) {
        onEvent(context, event, label, value, extValue, null);
    }

    public static void onEventValue(Context context, String event, String label, long value, long extValue) {
        onEvent(context, event, label, value, extValue, null);
    }

    public static void logEvent(Context context, String event) {
        onEvent(context, event, null, 0L, 0L, null);
    }

    public static void logEvent(Context context, String event, String label) {
        onEvent(context, event, label, 0L, 0L, null);
    }

    public static void logEvent(Context context, String event, String label, long value, long extValue) {
        onEvent(context, event, label, value, extValue, null);
    }

    public static void logEvent(Context context, String event, String label, long value, long extValue,
                                JSONObject extJson) {
        onEvent(context, event, label, value, extValue, extJson);
    }

    public static void logEventWithLabel(Context context, String category, String event, String label, long value,
                                         long extValue, JSONObject extJson) {
        onEvent(context, category, event, label, value, extValue, extJson);
    }

    public static void logSimpleEvent(Context context, String event, String label) {
        onEvent(context, event, label, 0L, 0L, null);
    }

    public static void log(Context context, String event, String label) {
        onEvent(context, event, label, 0L, 0L, null);
    }

    public static void log(Context context, String event, String label, long value, long extValue) {
        onEvent(context, event, label, value, extValue, null);
    }

    public static void log(Context context, String event, String label, long value, long extValue,
                           JSONObject extJson) {
        onEvent(context, event, label, value, extValue, extJson);
    }

    public static void sendEvent(Context context, String event, String label) {
        onEvent(context, event, label, 0L, 0L, null);
    }

    public static void sendEvent(Context context, String event, String label, long value, long extValue,
                                 JSONObject extJson) {
        onEvent(context, event, label, value, extValue, extJson);
    }

    // ---- page stay time ----

    private static String resumedPage;
    /**
     * Page timing holds a single slot, so only the most recently resumed page is tracked; resuming
     * a second activity before pausing the first replaces it.
     */
    private static long resumeTime;

    /** Starts timing a page; onPagePause logs how long it stayed in front. */
    public static void onPageResume(Activity activity) {
        if (activity == null) {
            return;
        }
        resumedPage = activity.getClass().getSimpleName();
        resumeTime = System.currentTimeMillis();
    }

    public static void onPagePause(Activity activity) {
        // Logs only when the paused activity has the same simple class name as the last resumed
        // one, so a pause without a matching resume, or a second pause, sends nothing.
        if (activity == null || resumedPage == null || !resumedPage.equals(activity.getClass().getSimpleName())) {
            return;
        }
        // Wall-clock stay in milliseconds: a page resumed at 10000 and paused at 13500 gives 3500,
        // sent as the event value with the class name as the label.
        long stay = System.currentTimeMillis() - resumeTime;
        // Clearing the slot makes the next pause of the same page a no-op until that page resumes
        // again.
        resumedPage = null;
        onEvent(activity, "page_stay", activity.getClass().getSimpleName(), stay, 0L, null);
    }

    public static void onPause(Context context) {
        if (context instanceof Activity) {
            onPagePause((Activity) context);
        }
        // AppLog is flushed on every pause, whether or not the context is an Activity and whether
        // or not a page_stay was logged.
        AppLog.flush();
    }
}
