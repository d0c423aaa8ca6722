/*
 * Background thread that loads the subscription list from the local database and/or the server. It
 * posts each result to a handler as message 4, with arg1 the error code and arg2 the source (1
 * local, 2 remote). Each post carries its own packet built from the constructor's request, so
 * local and remote results are separate objects. A locally stored version key becomes the server
 * cursor when none was given, and a server list flagged refresh is written back to the database.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import android.content.Context;
import android.os.Handler;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;
import com.ss.android.common.ApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class SubscribeListLoader extends ApiThread {
    private final Context context;
    private final Handler handler;
    private SubscribeListRequest request;

    public SubscribeListLoader(Context c, Handler h, int from, int action, String baseVersion, boolean fetchLocal,
            boolean fetchRemote) {
        super("SubscribeListThread");
        context = c.getApplicationContext();
        handler = h;
        request = new SubscribeListRequest(from, action, baseVersion, fetchLocal, fetchRemote);
    }

    /**
     * Returns 0 on success and 18 for an empty or unsuccessful response; otherwise it returns the
     * code UiUtils derives from the exception.
     */
    private static int fetchList(Context context, SubscribeListRequest request) {
        try {
            UrlBuilder builder = new UrlBuilder(AppUrls.SUBSCRIBE_LIST_URL);
            int reqType = request.from;
            // Any source above 1 is sent as 1; for example from 4 gives req_type=1, while 0 and 1
            // pass through unchanged.
            if (reqType > 1) {
                reqType = 1;
            }
            builder.addParam("req_type", reqType);
            if (!android.support.a.a.AppHelpers.isEmpty(request.cursor)) {
                builder.addParam("version", request.cursor);
            }
            if (request.forceRemote) {
                builder.addParam("has_tip_new", 1);
            }
            String json = NetworkUtils.executeGet(204800, builder.build());
            if (json == null || json.length() == 0) {
                return 18;
            }
            JSONObject jsonObj = new JSONObject(json);
            if (!ApiThread.isApiSuccess(jsonObj)) {
                return 18;
            }
            JSONObject dataObj = jsonObj.optJSONObject("data");
            if (dataObj != null) {
                // Parsed items are appended to the packet's list, and version becomes the key for
                // the next request.
                List<EntryListItem> dataList = android.support.a.a.AppHelpers.parseEntryList(dataObj.optJSONArray("data"));
                request.subscribeList.addAll(dataList);
                request.listKey = dataObj.optString("version");
            }
            request.hasUpdate = optBoolean(dataObj, "tip_new", false);
            request.hasMore = optBoolean(dataObj, "refresh", false);
            // Only a response flagged refresh is persisted, together with its version key.
            if (request.hasMore) {
                ArticleDbHelper.getInstance(context).insertSubscribeList(request.subscribeList, request.listKey);
            }
            return 0;
        } catch (Exception e) {
            return UiUtils.getErrorCode(context, e);
        }
    }

    @Override
    public final void run() {
        // Source 4 wipes stored subscriptions first, so the local read that follows runs against
        // the cleared table.
        if (request.from == 4) {
            ArticleDbHelper.getInstance(context).clearSubscribe();
        }
        String localListKey = null;
        if (request.fetchLocal) {
            SubscribeListRequest packet = new SubscribeListRequest(request);
            packet.subscribeList = new ArrayList<>();
            Context context = this.context;
            // querySubscribeList fills the list and hands back the key through this one-element
            // array.
            String[] listKeyHolder = new String[1];
            ArticleDbHelper.getInstance(context).querySubscribeList(packet.subscribeList, listKeyHolder);
            packet.listKey = listKeyHolder[0];
            packet.error = 0;
            packet.localData = true;
            localListKey = packet.listKey;
            handler.obtainMessage(4, packet.error, 1, packet).sendToTarget();
        }
        if (request.fetchRemote) {
            SubscribeListRequest packet = new SubscribeListRequest(request);
            // A locally found key becomes the cursor only when the request carried none.
            if (!android.support.a.a.AppHelpers.isEmpty(localListKey) && android.support.a.a.AppHelpers.isEmpty(packet.cursor)) {
                packet.cursor = localListKey;
            }
            // Without a network the packet is posted with error 12 and no request is made.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                packet.error = 12;
                handler.obtainMessage(4, packet.error, 2, packet).sendToTarget();
            } else {
                packet.subscribeList = new ArrayList<>();
                packet.error = fetchList(context, packet);
                packet.localData = false;
                handler.obtainMessage(4, packet.error, 2, packet).sendToTarget();
            }
        }
    }
}
