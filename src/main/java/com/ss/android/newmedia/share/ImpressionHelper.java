package com.ss.android.newmedia.share;

import android.content.Context;

import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's impression session: when it started and ended, the records kept for it, and a flush
 * that hands the impression manager's pending impressions on when the app leaves a screen.
 */
public class ImpressionHelper {
    public final Context context;
    public final BaseAppData appData;
    public long startTime;
    public long endTime;
    public final List<JSONObject> records = new ArrayList<>();

    public ImpressionHelper(Context context, BaseAppData appData) {
        this.context = context;
        this.appData = appData;
    }

    /** Ends the session's current span and asks for the pending impressions to be sent. */
    public void flush() {
        endTime = System.currentTimeMillis();
        // A flush before any start still gives a span: the start falls back to the end, so the
        // span is zero rather than reaching back to time 0.
        if (startTime <= 0) {
            startTime = endTime;
        }
        ImpressionManager.getInstance().onImpressionsChanged();
    }
}
