/*
 * Background task that posts an account report to the user report endpoint and tells the caller's
 * handler how it went. The constructor takes the reporter's fields, but groupId, commentId and
 * updateId are public and must be set before start, because run reads them only then. run builds
 * form pairs, posts them, checks the JSON reply, and sends message 1034 on success or 1035 with an
 * error code in arg1 otherwise.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.newmedia.ApiConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 举报任务
 */
public final class ReportRequestThread extends JsonUtils {

    private final Context appContext;
    private final Handler handler;

    private int reportType;
    private String content;
    private long userId;

    public long groupId;
    public long commentId;
    public long updateId;
    public ReportRequestThread(Context context, Handler handler, int reportType, String content,
                               long userId) {
        // Keeps the application context instead of the caller's, so the task holds no reference to
        // the activity; a null context stays null.
        this.appContext = context != null ? context.getApplicationContext() : null;
        this.handler = handler;
        this.reportType = reportType;
        this.content = content;
        this.userId = userId;
    }

    @Override
    public void run() {
        // Starts at 17 and stays so when the reply is empty or isApiSuccess rejects it; 18 or the
        // exception-derived code replaces it otherwise.
        int errCode = 17;
        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Without a positive user id no request is sent and the failure message carries 18.
            if (userId > 0) {
                params.add(new NameValuePair("user_id", String.valueOf(userId)));
                // Optional ids are sent only when positive, so a zero field drops its key from the
                // form.
                if (groupId > 0) {
                    params.add(new NameValuePair("group_id", String.valueOf(groupId)));
                }
                if (commentId > 0) {
                    params.add(new NameValuePair("comment_id", String.valueOf(commentId)));
                }
                if (updateId > 0) {
                    params.add(new NameValuePair("update_id", String.valueOf(updateId)));
                }
                if (0 > 0) {
                    params.add(new NameValuePair("post_id", "0"));
                }
                params.add(new NameValuePair("report_type", String.valueOf(reportType)));
                if (!android.support.a.a.AppHelpers.isEmpty(content)) {
                    params.add(new NameValuePair("content", content));
                }
                String response = NetworkUtils.executePost(
                        -1, ApiConstants.userReportUrl, params);
                if (!android.support.a.a.AppHelpers.isEmpty(response)) {
                    if (!JsonUtils.isApiSuccess(new JSONObject(response))) {
                        LogUtil.warnWithTag("ReportThread", "report error " + response);
                    } else {
                        if (handler != null) {
                            // 举报成功
                            handler.sendEmptyMessage(1034);
                            return;
                        }
                        // Reached only on API success with no handler, and no message follows,
                        // because the final block also needs a handler.
                        errCode = 18;
                    }
                }
            } else {
                errCode = 18;
            }
        } catch (Throwable e) {
            errCode = UiUtils.getErrorCode(appContext, e);
        }
        if (handler != null) {
            // 举报失败，arg1 为错误码
            Message msg = handler.obtainMessage(1035);
            msg.arg1 = errCode;
            handler.sendMessage(msg);
        }
    }
}
