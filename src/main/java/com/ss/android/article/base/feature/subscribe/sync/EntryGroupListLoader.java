/*
 * Background thread that loads entry groups from the local database and then from the server. It
 * posts each outcome to a handler as message 1, with arg1 as an error flag and arg2 as the source
 * (1 local, 2 remote). The remote fetch depends on the result's enable flags and on whether the
 * refresh interval has passed. Remote groups are stored back into the database.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import android.content.Context;
import android.os.Handler;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.common.ApiThread;
import com.ss.android.common.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

final class EntryGroupListLoader extends ApiThread {
    private final Context context;
    private final Handler handler;
    private final boolean expired;
    private SubscribeListData result;

    public EntryGroupListLoader(Context c, Handler h) {
        super("EntryGroupListThread");
        context = c.getApplicationContext();
        handler = h;
        result = new SubscribeListData();
        AppSettings2 appSettings = AppSettings2.getInstance();
        // Computed once, at construction. Example: a last refresh 600,000 ms ago with an interval
        // of 300 s (300,000 ms) gives expired true.
        expired = System.currentTimeMillis() - appSettings.entryGroupLastRefreshTime > appSettings.entryGroupRefreshInterval * 1000L;
    }

    /**
     * Returns false only if the query throws; an empty list still counts as success.
     */
    private static boolean loadLocal(Context context, SubscribeListData result) {
        try {
            ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
            AccountDataManager.getInstance();
            result.subscribeList = dbHelper.queryEntryGroupList();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean loadRemote(Context context, SubscribeListData result) {
        try {
            String json = NetworkUtils.executeGet(204800, AppUrls.ENTRY_GROUP_LIST_URL);
            // A missing or empty response, or one that fails the API success check, returns false
            // and leaves the list unchanged.
            if (json == null || json.length() == 0) {
                return false;
            }
            JSONObject jsonObj = new JSONObject(json);
            if (ApiThread.isApiSuccess(jsonObj)) {
                result.subscribeList = android.support.a.a.AppHelpers.parseEntryGroups(jsonObj.optJSONArray("data"));
                return true;
            }
        } catch (Exception e) {
            UiUtils.getErrorCode(context, e);
        }
        return false;
    }

    @Override
    public final void run() {
        boolean finished = false;
        boolean sent = false;
        if (result.localEnabled) {
            boolean local = loadLocal(context, result);
            if (result.subscribeList != null && result.subscribeList.size() > 0) {
                // arg1 is 0 when the query succeeded; a non-empty local list is posted at once,
                // before any network call.
                handler.obtainMessage(1, local ? 0 : 1, 1, result).sendToTarget();
                finished = true;
                sent = true;
            }
        }
        // A non-expired refresh time plus delivered local data skips the network.
        if (!expired && finished) {
            result.remoteEnabled = false;
        }
        if (result.remoteEnabled) {
            int error = 0;
            if (loadRemote(context, result)) {
                if (result.subscribeList != null && result.subscribeList.size() > 0) {
                    ArticleDbHelper dbHelper = ArticleDbHelper.getInstance(context);
                    List<EntryGroup> list = result.subscribeList;
                    AccountDataManager.getInstance();
                    // Only a non-empty remote list is written to the database.
                    dbHelper.insertEntryGroupList(list);
                }
            } else {
                error = 1;
            }
            handler.obtainMessage(1, error, 2, result).sendToTarget();
            sent = true;
        }
        // Ensures each run posts at least one message: with no local data and no remote fetch,
        // error 1 with source 1 is sent.
        if (!sent) {
            handler.obtainMessage(1, 1, 1, result).sendToTarget();
        }
    }
}
