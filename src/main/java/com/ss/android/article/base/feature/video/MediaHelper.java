/*
 * Static helpers for playback: decoding a Base64 source string, turning a position into a
 * percentage, and launching a player activity by class name with URL, JSON, referer and user agent
 * extras.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.a.a.AppHelpers;
import android.util.Base64;

public class MediaHelper {

    public static final String INTENT_PLAY_URL = "play_url";
    public static final String INTENT_PLAY_JSON = "play_json";
    public static final String INTENT_REFERER_URL = "referer_url";
    public static final String INTENT_USER_AGENT = "user_agent";

    /**
     * Decodes Base64, then reads the bytes as UTF-8; input rejected by AppHelpers.isEmpty, or any
     * failure while decoding, yields an empty string instead of an exception.
     */
    public static String getVideoSource(String encodedString) {
        if (!AppHelpers.isEmpty(encodedString)) {
            try {
                return new String(Base64.decode(encodedString, Base64.DEFAULT), "utf-8");
            } catch (Throwable e) {
            }
        }
        return "";
    }

    public static int timeToPercent(long currentUs, long totalUs) {
        // Truncates toward zero, so 30 of 120 gives 25 and 119 of 120 gives 99; a total of zero or
        // less returns 0 instead of dividing.
        return totalUs > 0 ? (int) ((((double) currentUs) / ((double) totalUs)) * 100.0d) : 0;
    }

    public static void startActivity(Context context, String playUrl,
            String playJson, String refererUrl, String mUserAgent, Bundle extra) {
        Intent intent = new Intent();
        intent.setClassName(context,
                "com.ss.android.video.MediaPlayerActivity");
        if (extra != null) {
            // The extra bundle is copied in first, so the four named keys set next overwrite any
            // entries of the same name in it.
            intent.putExtras(extra);
        }
        intent.putExtra(INTENT_PLAY_URL, playUrl);
        intent.putExtra(INTENT_PLAY_JSON, playJson);
        intent.putExtra(INTENT_REFERER_URL, refererUrl);
        intent.putExtra(INTENT_USER_AGENT, mUserAgent);
        context.startActivity(intent);
    }

}
