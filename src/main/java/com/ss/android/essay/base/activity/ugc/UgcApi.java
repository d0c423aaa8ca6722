package com.ss.android.essay.base.activity.ugc;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import org.json.JSONObject;

import java.util.List;

/** The user-content api of the essay app: posting a joke and reviewing the posted ones. */
final class UgcApi {
    /**
     * These are the endpoints of this api. The review ones are used by ReviewJokeActivity.
     */
    static final String POST_URL = "https://ib.netsdk.example/2/essay/zone/ugc/post/";
    static final String REVIEW_FETCH_URL = "https://ib.netsdk.example/2/essay/zone/ugc/review/fetch/";
    static final String REVIEW_SUBMIT_URL = "https://ib.netsdk.example/2/essay/zone/ugc/review/submit/";

    /**
     * Only static members, so the class is never instantiated.
     */
    private UgcApi() {
    }

    /** The answer's json when its message is "success", else null (also for network errors). */
    static JSONObject post(String url, List<NameValuePair> params) {
        // Any exception becomes null, so callers cannot tell a network error from a refused
        // request.
        try {
            String response = NetworkUtils.executePost(8192, url, params);
            if (response == null) return null;
            JSONObject json = new JSONObject(response);
            return "success".equals(json.optString("message")) ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Works like post: the json only when its message is "success", and null for a null response,
     * bad json, any other message or an exception.
     */
    static JSONObject get(String url) {
        try {
            String response = NetworkUtils.executeGet(-1, url, true);
            if (response == null) return null;
            JSONObject json = new JSONObject(response);
            return "success".equals(json.optString("message")) ? json : null;
        } catch (Exception e) {
            return null;
        }
    }
}
