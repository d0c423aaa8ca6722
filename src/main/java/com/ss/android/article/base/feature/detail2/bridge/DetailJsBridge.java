/*
 * Routes JavaScript calls and URI messages from an article detail page's WebView to native
 * listeners, and sends some results back to the page. dispatchJsCall switches on the message's
 * function name. Gallery events go to the GalleryListener, video and layout events to the
 * PlayerListener, comments to the ContentListener and monitor calls to EventLogger; other names go
 * to the superclass. setContentListener fills all three listener fields from one object by its
 * runtime type, so it must be called before calls can reach them. Some replies come later: a
 * "comment" call stores its callback id and count for onCommentPosted, follow results are matched
 * against the inherited pendingRequests in onRelationResult, and a "systemShare" request is stored
 * for getMethodList.
 */
package com.ss.android.article.base.feature.detail2.bridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;

import com.bytedance.article.common.monitor.EventLogger;
import com.ss.android.account.model.BaseUser;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.newmedia.share.WebJsBridge;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章详情页使用的Bridge
 */
public final class DetailJsBridge extends ArticleJsBridge {

    /** Told when the page's DOM is ready, apart from the content listener. */
    public interface DomReadyListener {
        void onDomReady(WebView webView);
    }

    /**
     * Base callbacks shared by player and gallery listeners: handleUri calls onWebViewReady on a
     * "domReady" URI, and dispatchJsCall calls onCommentAdded for each "comment" call with the
     * running count.
     */
    public static interface ContentListener {

        public abstract void onWebViewReady(WebView webView);

        public abstract void onCommentAdded(String userName, String text, long id, int commentCount);
    }

    /**
     * Receives video, resize, series-link and title bar calls; it is only reached when the object
     * given to setContentListener implements it.
     */
    public static interface PlayerListener extends ContentListener {

        public abstract void onSeriesLinkPosition(int position);

        public abstract void setTitleBarPgcVisible(boolean visible);

        public abstract void onContentResize(int height);

        /**
         * top and bottom come from indexes 2 and 3 of the call's "frame" array, daylight from its
         * "status" field, and callBack is the JS callback id.
         */
        public abstract void onPlayNativeVideo(String vid, int type, int top, int bottom, int daylight, String callBack);

        public abstract void onPlayVideo(String url, int top, int bottom, String callBack);

    }

    /**
     * Supplies an empty onSeriesLinkPosition, so subclasses need only implement the other
     * callbacks; the class stays abstract.
     */
    public static abstract class PlayerListenerAdapter implements PlayerListener {

        @Override
        public void onSeriesLinkPosition(int position) {

        }
    }

    public interface GalleryListener extends ContentListener {

        /**
         * Event codes sent by dispatchJsCall: 0 when cur_index is 0, 1 when it is positive, 2 for
         * "adImageShow", 3 for "relatedShow".
         */
        public void onSlideEvent(int event);

        public void onSlideShow(int totalCount, int index, int offset);

        public void onDownloadImage(String url);

        public void onToggleGalleryBars();

        public void onRelatedShown();

        public void onZoomChanged(boolean on);

        public void onAdImageClick();

        public void onAdImageLoaded();
    }

    /**
     * playerListener and galleryListener are typed views of the same object as contentListener. A
     * later setContentListener call with an object of neither type leaves the earlier ones in
     * place.
     */
    private PlayerListener playerListener;
    private GalleryListener galleryListener;
    private ContentListener contentListener;
    private DomReadyListener domReadyListener;
    /**
     * Incremented by each "comment" call. onCommentPosted answers only a post whose count equals
     * it, so after two comment calls only a post reporting 2 gets a reply.
     */
    private int commentCount = 0;
    /** The callback id of the last "comment" call, answered once that comment is posted. */
    private String commentCallbackId = null;
    /**
     * Set by sendToJs from a valid "systemShare" request and read by getMethodList; nothing in
     * this class clears it.
     */
    private WebJsBridge.ShareParams pendingShareInfo = null;

    public DetailJsBridge(AppSettings2 appSettings, Context context) {
        super(appSettings, context);
    }

    private void notifyGalleryEvent(int event) {
        if (galleryListener != null) {
            galleryListener.onSlideEvent(event);
        }
    }

    /**
     * Stores the share request for a later getMethodList call instead of sharing now; returns true
     * only when both platform and webpageUrl pass the AppHelpers.isEmpty check, and any parse exception yields
     * false.
     */
    private boolean sendToJs(JSONObject params) {
        boolean success = false;
        try {
            if (params != null) {
                WebJsBridge.ShareParams shareParams = new WebJsBridge.ShareParams();
                shareParams.parseFromJson(params);
                // Both fields must pass, so getMethodList later has a platform to compare and a
                // page to share.
                if (!android.support.a.a.AppHelpers.isEmpty(shareParams.platform) && !android.support.a.a.AppHelpers.isEmpty(shareParams.webpageUrl)) {
                    pendingShareInfo = shareParams;
                    success = true;
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return success;
    }

    /**
     * 文章页关注回调
     */
    @Override
    public void onRelationResult(int status, int id, BaseUser user) {
        // Pending requests are keyed by user id, so a result without a positive id cannot be
        // matched.
        if (user == null || user.mUserId <= 0) {
            return;
        }
        // 关注回调js
        Iterator<Pair<Long, String>> it = pendingRequests.iterator();
        // Only the first pending request for this user is removed and answered; every path that
        // finds a match ends the loop.
        while (it.hasNext()) {
            Pair<Long, String> res = it.next();
            if (res.first != user.mUserId) {
                continue;
            }

            it.remove();

            String functionName = res.second;
            // The matched request is already removed, so a request with no callback name is
            // dropped without a reply to the page.
            if (android.support.a.a.AppHelpers.isEmpty(functionName)) {
                break;
            }

            try {
                JSONObject json = new JSONObject();
                // 1009 is treated as success as well
                int code = (status == 0 || status == 1009) ? 1 : 0;
                json.put("code", code);
                json.put("id", user.mUserId);
                invokeCallback(functionName, json);
            } catch (Exception e1) {
                // ignore
            }
            break;
        }

        // Failures are only reported to the callback; page state and the local subscription change
        // only for codes 0 and 1009.
        if ((status != 0 && status != 1009)) {
            return;
        }

        // Tells the page the user id together with 1 when now following and 0 when not.
        notifyPageState("user_action", user.mUserId, user.isFollowing() ? 1 : 0);

        // A positive media id also updates the page's PGC state, and the subscription is written
        // on a new thread by FollowEntryTask, so the caller's thread does no database work.
        if (user.mMediaId > 0) {
            notifyPageState("pgc_action", user.mMediaId, user.isFollowing() ? 1 : 0);
            new Thread(new FollowEntryTask(this, user.mMediaId, user.isFollowing())).start();
        }

        if (user.isFollowing()) {
            // 关注成功
        }
    }

    /**
     * Pairs a posted comment with the latest "comment" call through the count. Example: three
     * comment calls make commentCount 3, so a post with count 3 and id 42 sends
     * {"code":1,"comment_id":42} to the stored callback, while a post with count 2 is ignored.
     */
    public void onCommentPosted(int commentCount, long commentId) {
        if (commentCount > 0 && commentCount == this.commentCount) {
            if (commentId > 0 && !android.support.a.a.AppHelpers.isEmpty(commentCallbackId)) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", 1);
                    json.put("comment_id", commentId);
                    invokeCallback(commentCallbackId, json);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    @Override
    public void handleUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String host = uri.getHost();
        if (android.support.a.a.AppHelpers.isEmpty(host)) {
            return;
        }
        // A slide_detail log containing related_show tells the gallery listener. The URI is then
        // still passed to super.handleUri, because only "domReady" is kept from it.
        if ("log_event".equals(host)) {
            String query = uri.getQuery();
            if (query != null && query.contains("slide_detail")) {
                if (query.contains("related_show")) {
                    if (galleryListener != null) {
                        galleryListener.onRelatedShown();
                    }
                }
            }
        }
        // Handled only here and not passed on: the content listener is notified first, then the
        // DOM-ready listener, both with the current WebView.
        if ("domReady".equals(host)) {
            if (contentListener != null) {
                contentListener.onWebViewReady(getWebView());
            }
            if (domReadyListener != null) {
                domReadyListener.onDomReady(getWebView());
            }
        } else {
            super.handleUri(uri);
        }
    }

    /** Whether the page the bridge serves is in front (between onResume and onPause). */
    public boolean pageResumed;

    public void onResume() {
        this.pageResumed = true;
    }

    /** The page starts: the bridge listens (again, after an onDestroy). */
    public void onCreate() {
        // Keeps the bridge in the shared instances list once, even if onCreate runs again.
        if (!instances.contains(this)) {
            instances.add(this);
        }
    }

    /** Resumes every bridge of a detail page, not only the one of the page in front. */
    public static void onResumeAll() {
        // instances is inherited and may hold other WebJsBridge types, which are skipped.
        for (com.ss.android.newmedia.share.WebJsBridge bridge : instances) {
            if (bridge instanceof DetailJsBridge) {
                ((DetailJsBridge) bridge).onResume();
            }
        }
    }

    public void onPause() {
        this.pageResumed = false;
    }

    /** The page ends: the bridge stops listening. */
    public void onDestroy() {
        this.pageResumed = false;
        unregister();
    }

    public void setDomReadyListener(DomReadyListener listener) {
        this.domReadyListener = listener;
    }

    public void setContentListener(ContentListener listener) {
        // One object may implement both sub-interfaces and then fills both fields; contentListener
        // is replaced on every call.
        if (listener instanceof PlayerListener) {
            playerListener = (PlayerListener) listener;
        }
        if (listener instanceof GalleryListener) {
            galleryListener = (GalleryListener) listener;
        }
        contentListener = listener;
    }

    @Override
    public void addProtectedMethods(List<String> methods) {
        super.addProtectedMethods(methods);
        // Adds systemShare to the superclass's protected list.
        methods.add("systemShare");
    }

    @Override
    public boolean isBrowserActivity(Context context) {
        // Returns true for any context.
        return true;
    }

    @Override
    public boolean dispatchJsCall(WebJsBridge.JsMessage msg, JSONObject obj) throws Exception {
        // A null or empty name becomes "", because a switch on a null String throws
        // NullPointerException.
        String funcName = TextUtils.isEmpty(msg.funcName) ? "" : msg.funcName;

        // Only the resize, series-link, title bar, monitor, monitor_performance and systemShare
        // cases set true. The other named cases return false even after notifying a listener, and
        // the default returns the superclass's result.
        boolean handled = false;
        switch (funcName) {
            case "slideShow":
                JSONObject params = msg.params;
                if (params != null) {
                    String imageUrl = params.optString("image_url");
                    // optInt gives 0 for a missing cur_index, so such a call counts as the first
                    // image; a negative index sends no event, but onSlideShow is still called.
                    int curIndex = params.optInt("cur_index");
                    if (curIndex > 0) {
                        notifyGalleryEvent(1);
                    } else if (curIndex == 0) {
                        // 组图浏览到第一页
                        notifyGalleryEvent(0);
                    }
                    int allPic = params.optInt("all_pic");
                    int offset = params.optInt("text_offset_top");
                    if (galleryListener != null) {
                        galleryListener.onSlideShow(allPic, curIndex, offset);
                    }
                }
                break;
            case "toggleGalleryBars":
                if (galleryListener != null) {
                    galleryListener.onToggleGalleryBars();
                }
                break;
            case "relatedShow":
                notifyGalleryEvent(3);
                break;
            case "adImageShow":
                notifyGalleryEvent(2);
                break;
            case "zoomStatus":
                JSONObject zoomParams = msg.params;
                if (zoomParams != null && galleryListener != null) {
                    String value = zoomParams.optString("value");
                    // Zoom is on only for exactly "zoomIn"; any other or missing value reports
                    // false.
                    galleryListener.onZoomChanged("zoomIn".equals(value));
                }
                break;
            case "adImageClick":
                if (galleryListener != null) {
                    galleryListener.onAdImageClick();
                }
                break;
            case "adImageLoadFinish":
                if (galleryListener != null) {
                    galleryListener.onAdImageLoaded();
                }
                break;
            case "slideDownload":
                if (msg.params != null) {
                    String imageUrl = msg.params.optString("image_url");
                    // Forwarded only while the context held by contextRef still exists and the URL
                    // passes the AppHelpers.isEmpty check.
                    Context context = contextRef != null ? contextRef.get() : null;
                    if (context != null && !android.support.a.a.AppHelpers.isEmpty(imageUrl)) {
                        if (galleryListener != null) {
                            galleryListener.onDownloadImage(imageUrl);
                        }
                    }
                }
                break;
            case "comment":
                JSONObject parm = msg.params;
                // The count and callback id are updated before parsing, so even a call with bad
                // params advances the count that onCommentPosted matches.
                commentCount++;
                commentCallbackId = msg.callbackId;
                String userName = null;
                String text = null;
                long commentId = 0;
                // With null params the first optString throws inside the try, and the listener
                // then gets a null name and text and an id of 0.
                try {
                    userName = parm.optString("user_name");
                    text = parm.optString("text");
                    commentId = parseId(parm, "comment_id");
                } catch (Exception e) {
                    // ignore
                }
                if (contentListener != null) {
                    contentListener.onCommentAdded(userName, text, commentId, commentCount);
                }
                break;
            case "playNativeVideo": {
                JSONObject playNativeVideoparam = msg.params;
                String callBack = msg.callbackId;
                if (playNativeVideoparam != null) {
                    String playVid = "";
                    int playSp = 0;
                    int top = 0;
                    int bottom = 0;
                    int daylight = 0;
                    try {
                        playVid = playNativeVideoparam.optString("vid");
                        playSp = playNativeVideoparam.optInt("sp");
                        // A missing "frame" array throws at the first optInt, leaving top, bottom
                        // and daylight at 0 while vid and sp keep their parsed values.
                        JSONArray frame = playNativeVideoparam.optJSONArray("frame");
                        top = frame.optInt(2);
                        bottom = frame.optInt(3);
                        daylight = playNativeVideoparam.optInt("status");
                    } catch (Exception e) {
                        // ignore
                    }
                    if (playerListener != null) {
                        playerListener.onPlayNativeVideo(playVid, playSp, top, bottom, daylight, callBack);
                    }
                }
                break;
            }
            case "playVideo":
                JSONObject param = msg.params;
                String callBack = msg.callbackId;
                if (param != null) {
                    String videoUrl = "";
                    int top = 0, bottom = 0;
                    try {
                        videoUrl = param.optString("url");
                        // As in playNativeVideo, a missing "frame" leaves top and bottom at 0 and
                        // keeps the parsed url.
                        JSONArray frame = param.optJSONArray("frame");
                        top = frame.optInt(2);
                        bottom = frame.optInt(3);
                    } catch (Exception e) {
                        // ignore
                    }
                    if (playerListener != null) {
                        playerListener.onPlayVideo(videoUrl, top, bottom, callBack);
                    }
                }
                break;
            case "webviewContentResize":
                if (playerListener != null)
                    playerListener.onContentResize(msg.params.optInt("height"));
                handled = true;
                break;
            case "onGetSeriesLinkPosition":
                if (playerListener != null)
                    playerListener.onSeriesLinkPosition(msg.params.optInt("value"));
                handled = true;
                break;
            case "showTitleBarPgcLayout": {
                if (playerListener != null) {
                    // Missing params or a missing "show" field both mean hidden.
                    boolean visible = msg.params != null && msg.params.optBoolean("show");
                    playerListener.setTitleBarPgcVisible(visible);
                }
                handled = true;
                break;
            }
            // Forwards the int "status" and the optional "extra" object under the service name,
            // only when the service name is not empty.
            case "monitor": {
                JSONObject option = msg.params;
                if (option != null) {
                    String service = option.optString("service");
                    int value = option.optInt("status");
                    JSONObject extra = option.optJSONObject("extra");
                    if (!TextUtils.isEmpty(service)) {
                        EventLogger.monitorStatus(service, value, extra);
                    }
                }
            }
            handled = true;
            break;
            case "monitor_performance":
                JSONObject json = msg.params;
                try {
                    if (json != null) {
                        String service = json.optString("service");
                        long value = json.optLong("value");
                        // The value is sent twice, as metric "value" and as extra "duration".
                        // Example: {"service":"s","value":120,"extra":{}} gives metric
                        // {"value":120} and extra {"duration":120}.
                        JSONObject metric = new JSONObject();
                        metric.put("value", value);
                        JSONObject extra = json.optJSONObject("extra");
                        // A missing "extra" object throws here and is swallowed, so
                        // monitorPerformance is not reached.
                        extra.put("duration", value);
                        if (!TextUtils.isEmpty(service) && metric.has("value")) {
                            EventLogger.monitorPerformance(service, metric, extra);
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
                handled = true;
                break;
            case "systemShare":
                boolean success = sendToJs(msg.params);
                // Writes 1 when the request was stored and 0 otherwise into obj.
                obj.put("code", success ? 1 : 0);
                handled = true;
                break;
            default:
                handled = super.dispatchJsCall(msg, obj);
        }
        return handled;
    }

    @Override
    public void addPublicMethods(List<String> methods) {
        super.addPublicMethods(methods);
        // Adds comment, playVideo and zoomStatus to the superclass's public list.
        methods.add("comment");
        methods.add("playVideo");
        methods.add("zoomStatus");
    }

    /**
     * Shares through the stored request when its platform fails the AppHelpers.isEmpty check or equals the given
     * name; the request is kept afterwards, so it can be used again.
     */
    public boolean getMethodList(String functionName) {
        if (this.pendingShareInfo != null) {
            WebJsBridge.ShareParams shareParams = this.pendingShareInfo;
            String type = shareParams.platform;
            // Example: with a stored platform "a", getMethodList("a") shares through
            // shareWithChannel, while getMethodList("b") returns false.
            if (android.support.a.a.AppHelpers.isEmpty(type) || type.equals(functionName)) {
                return shareWithChannel(functionName, shareParams);
            }
        }

        return false;
    }
}
