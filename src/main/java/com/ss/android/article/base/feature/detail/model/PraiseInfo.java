/*
 * Builds a PraiseInfo from the "praise_data" object of a JSON response, keeping only its select
 * link.
 */
package com.ss.android.article.base.feature.detail.model;

import org.json.JSONObject;

public final class PraiseInfo {

    public String selectLink;

    public static PraiseInfo fromJson(final JSONObject jsonObject) {
        // Stays null when the input is null or lacks a "praise_data" object, so callers must check
        // the result.
        PraiseInfo praiseInfo = null;
        if (null != jsonObject) {
            final JSONObject praiseDataObj = jsonObject.optJSONObject("praise_data");
            if (null != praiseDataObj) {
                praiseInfo = new PraiseInfo();

                praiseInfo.selectLink = praiseDataObj.optString("select_link");
                praiseDataObj.optInt("praise_num");
            }
        }
        return praiseInfo;
    }
}
