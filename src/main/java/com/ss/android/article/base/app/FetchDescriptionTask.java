/*
 * Runnable that downloads the user description and stores it, with a fetch timestamp, on the
 * AppData instance.
 */
package com.ss.android.article.base.app;

import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.util.NetworkUtils;

import org.json.JSONObject;

final class FetchDescriptionTask implements Runnable {

    private AppData mApp;

    FetchDescriptionTask(final AppData app) {
        mApp = app;
    }

    @Override
    public final void run() {
        try {
            final String result = NetworkUtils.executeGet(20 * 1024, AppUrls.USER_DESC_URL);
            // An empty response leaves the stored description and time unchanged.
            if (!android.support.a.a.AppHelpers.isEmpty(result)) {
                final JSONObject json = new JSONObject(result);
                // A response without a data object throws here; the exception is printed and
                // neither field is updated.
                final String desc = json.optJSONObject("data").optString("desc");
                mApp.description = desc;
                mApp.descriptionTime = System.currentTimeMillis();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
