/*
 * Sends one article action to AppUrls.actionUrl and reports the outcome to a Handler. The
 * constructor snapshots the action into ActionArgs. run calls executeAction, which retries only on
 * error codes 13 and 14. It then posts message 1005 on success or 1006 otherwise, with the
 * ActionArgs as obj, which ArticleActionHandler.handleMsg reads.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

public final class ArticleActionThread extends JsonUtils {

    private final ActionArgs actionArgs;
    private final Context appContext;
    private final Handler handler;
    private int retryCount = 1;

    public ArticleActionThread(Context context, Handler handler, int actionType, long time, Article article, long adId) {
        super("ArticleActionThread");
        appContext = context.getApplicationContext();
        this.handler = handler;
        actionArgs = new ActionArgs(actionType, time, article, adId);
        // Overrides the field's initial 1, so each instance makes at most two request attempts.
        retryCount = 2;
    }

    /**
     * Returns true only when a request gets a non-empty response. Example with retryCount 2: the
     * first attempt throws code 13 (count becomes 1) and the second throws 14 (count becomes 2).
     * The third pass skips the request and returns false. An empty response, an empty action name
     * or any other error code returns false at once, with no retry.
     */
    private static boolean executeAction(ActionArgs actionArgs, Context context, int retryCount) {
        boolean success = false;
        int count = 0;
        while (true) {
            try {
                if (count < retryCount && !android.support.a.a.AppHelpers.isEmpty(actionArgs.action)) {
                    UrlBuilder urlBuilder = new UrlBuilder();
                    urlBuilder.addParam("action", actionArgs.action);
                    if(actionArgs.article != null){
                        urlBuilder.addParam("group_id", actionArgs.article.groupId);
                        urlBuilder.addParam("item_id", actionArgs.article.itemId);
                        urlBuilder.addParam("aggr_type", actionArgs.article.itemType);
                    }
                    if(actionArgs.adId > 0){
                        urlBuilder.addParam("ad_id", actionArgs.adId);
                    }
                    urlBuilder.addParam("item_version", actionArgs.itemVersion);
                    urlBuilder.addParam("subject_group_id", actionArgs.subjectGroupId);
                    String resp = NetworkUtils.requestWithParams(20480, AppUrls.actionUrl, urlBuilder.params);
                    if (resp != null && resp.length() != 0) {
                        success = true;
                    }
                }
            } catch (Throwable t) {
                int code = UiUtils.getErrorCode(context, t);
                // only these error codes are retried
                if (code == 13 || code == 14) {
                    count++;
                    continue;
                }
            }
            return success;
        }
    }

    @Override
    public final void run() {
        boolean success = executeAction(actionArgs, appContext, retryCount);
        int what = success ? 1005 : 1006;
        if (handler != null) {
            Message msg = handler.obtainMessage(what, actionArgs);
            handler.sendMessage(msg);
        }
    }

    public static final class ActionArgs {
        public int actionType;
        public String action;
        public long time;
        public long itemVersion;
        public long subjectGroupId;
        public long adId;
        public Article article;

        /**
         * article must be non-null. Its itemVersion and subjectGroupId are copied here as longs,
         * so later changes to those Article fields do not reach the request parameters.
         */
        public ActionArgs(int actionType, long time, Article article, long adId) {
            this.actionType = actionType;
            action = AccountDataManager.getPlatformName(actionType);
            this.time = time;
            itemVersion = article.itemVersion;
            subjectGroupId = article.subjectGroupId;
            this.adId = adId;
            this.article = article;
        }
    }
}
