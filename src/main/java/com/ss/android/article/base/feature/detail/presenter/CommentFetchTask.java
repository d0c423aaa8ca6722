/*
 * Fetches one page of comments for an article over the network and reports the outcome to a
 * Handler. run calls fetchComments, which builds the tab comments URL from a CommentRequest,
 * issues a GET and parses the JSON into a new CommentList. It writes that list, the page size,
 * optional tab names and any error code back into the same request object. The handler then gets
 * message 1003 on success or 1004 on failure, with the request as its obj, so the receiver reads
 * the results from it.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论数据.
 */
public final class CommentFetchTask extends JsonUtils
{
    private CommentRequest request;
    private Handler handler;
    private Context context;

    public CommentFetchTask(Context context, Handler handler, CommentRequest request) {
        // Only the application context is kept, so the task holds no reference to an activity
        // passed in.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final void run() {
        Message msg;
        if (fetchComments(this.context, this.request)) {
            // The request rides along as the message obj in both outcomes; on failure its
            // errorCode says why.
            msg = this.handler.obtainMessage(1003, this.request);
        } else {
            msg = this.handler.obtainMessage(1004, this.request);
        }
        this.handler.sendMessage(msg);
    }

    /**
     * 解析评论数据.
     */
    private static void parseComments(final JSONArray dataJsonArr,
            List<FeedCell> items, long groupId) throws JSONException {
        // Cells that FeedCell.parse returns null for are skipped. A comment whose groupId is zero
        // or below takes the request's group id. A non-object element makes getJSONObject throw,
        // which aborts the whole page.
        if (dataJsonArr != null) {
            int count = dataJsonArr.length();

            for (int i = 0; i < count; i++) {
                FeedCell cell = FeedCell.parse(dataJsonArr.getJSONObject(i));
                if (cell != null) {
                    items.add(cell);
                    if (cell.comment != null && cell.comment.groupId <= 0) {
                        cell.comment.groupId = groupId;
                    }
                }
            }
        }
    }

    /**
     * 从网络获取评论数据.
     */
    public static boolean fetchComments(Context context, CommentRequest outRequest) {
        // 18 is the error code left when the response is empty or its message is not "success"; a
        // thrown exception replaces it with UiUtils.getErrorCode's result.
        int errType = 18;
        try {
            // an exception from the connectivity check is ignored and the request goes on
            try {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    // With no network the method fails fast with error code 12 and sends no
                    // request.
                    outRequest.errorCode = 12;
                    return false;
                }
            } catch (Exception e) {
            }
            String url = AccountDataManager.tabCommentsUrl;
            // With groupId 7, no article, offset 20, tabIndex 1 and no top comment or actions, the
            // query becomes ?group_id=7&count=20&offset=20&tab_index=1.
            StringBuilder builder = new StringBuilder(url);
            builder.append("?group_id=").append(outRequest.groupId);
            if (outRequest.article != null) {
                builder.append("&item_id=").append(outRequest.article.itemId);
                builder.append("&aggr_type=").append(outRequest.article.aggrType);
            }
            builder.append("&count=").append(20);
            builder.append("&offset=").append(outRequest.offset);
            builder.append("&tab_index=").append(outRequest.tabIndex);
            if (outRequest.topCommentId > 0) {
                builder.append("&top_comment_id=").append(outRequest.topCommentId);
            }
            // Ids of the non-null hot comments are joined with commas. If every entry is null, the
            // builder ends in "=" rather than ",", so nothing is stripped and zzids goes out
            // empty.
            if (outRequest.actions != null && !outRequest.actions.isEmpty()) {
                builder.append("&zzids=");
                for (Comment comment : outRequest.actions) {
                    if (comment != null) {
                        builder.append(comment.commentId).append(",");
                    }
                }
                if (',' == builder.charAt(builder.length() - 1)) {
                    builder.deleteCharAt(builder.length() - 1);
                }
            }
            url = builder.toString();
            String response = NetworkUtils.executeGet(204800, url);
            // A null or empty response falls through to the default error code 18.
            if (response != null && response.length() != 0) {
                JSONObject jsonObj = new JSONObject(response);
                // A missing "message" key throws and is mapped through UiUtils.
                String message = jsonObj.getString("message");
                if ("success".equals(message)) {
                    // result is set before parsing, so if parsing later throws, the request keeps
                    // a partly filled list while the method returns false.
                    CommentList list = new CommentList();
                    outRequest.result = list;
                    JSONArray dataJsonArr = jsonObj.optJSONArray("data");
                    
                    if (null != dataJsonArr) {
                        // commentCount is the size of this page, not the total; the total is in
                        // totalCount.
                        outRequest.commentCount = dataJsonArr.length();
                    } else {
                        outRequest.commentCount = 0;
                    }

                	parseComments(dataJsonArr, list.items, outRequest.groupId);
	                list.hasMore = getHasMore(jsonObj, false);
                    list.goTopicDetail = optBoolean(jsonObj, "go_topic_detail", false);
	                // -1 when the key is absent, the same value CommentList uses for an unknown
	                // total.
	                list.totalCount = jsonObj.optInt("total_number", -1);
	                list.banned = optBoolean(jsonObj, "ban_comment", false);
	                list.noComment = optBoolean(jsonObj, "detail_no_comment", false);
	                list.showAddForum = jsonObj.optInt("show_add_forum");
	
	                JSONObject tabInfoJsonObj = jsonObj.optJSONObject("tab_info");
	                // 解析tab
	                if (tabInfoJsonObj != null) {
	                    JSONArray tabsJsonArr = tabInfoJsonObj.optJSONArray("tabs");
	                    // Only the first two tabs are read. tabNames is set only when both are
	                    // non-empty; with ["Hot", ""] one title survives and tabNames keeps its
	                    // earlier value.
	                    if (tabsJsonArr != null && tabsJsonArr.length() >= 2) {
	                        String txt;
	                        List<String> titles = new ArrayList<String>();
	                        for (int i = 0; i < 2; i++) {
	                            txt = tabsJsonArr.getString(i);
	                            if (!android.support.a.a.AppHelpers.isEmpty(txt)) {
	                                titles.add(txt);
	                            }
	                        }
	                        if (titles.size() == 2) {
	                            outRequest.tabNames = new String[2];
	                            outRequest.tabNames[0] = titles.get(0);
	                            outRequest.tabNames[1] = titles.get(1);
	                        }
	                    }
	                }
                
                	return true;
                } else {
                    // A message other than "success" is only logged, and the request fails with
                    // error code 18.
                    LogUtil.warnWithTag("snssdk", "get_comments status: " + message);
                }
            }
        } catch (Throwable t) {
            errType = UiUtils.getErrorCode(context, t);
        }
        outRequest.errorCode = errType;
        return false;
    }
}
