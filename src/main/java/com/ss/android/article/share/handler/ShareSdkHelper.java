/*
 * Sends a BaseShareContent to WeChat through its open SDK, using one instance per process.
 * getInstance creates that instance under a lock and stores the app-extend flag on every call, and
 * setTimelineScene picks chat or timeline; share reads both values. share first calls isReady,
 * which registers the app id from ShareConfig and logs a diagnostic event with a signature check
 * when no registered api results. It then builds a web page or app-extend object by scene,
 * attaches thumbnail bytes, fills the title and description with length limits and app-name
 * fallbacks, and sends the request.
 */
package com.ss.android.article.share.handler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ss.android.article.common.share.tracking.ShareStatistics;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.share.config.ShareConfig;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareContentHolder;
import com.ss.android.article.share.handler2.ShareHandler;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShareSdkHelper extends ShareHandler {
    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static ShareSdkHelper sInstance;
    private static final Object sLock = new Object();
    /**
     * Registered WeChat api. It is null until isReady succeeds and is set back to null when
     * registration fails or throws.
     */
    private IWXAPI mWxApi;
    private Context mContext;

    /**
     * Target scene read by share, set only through setTimelineScene and its two aliases.
     */
    private int mScene;

    /**
     * Cached by loadWxApiClass. It stays null while the class cannot be loaded, so each later
     * check retries the lookup.
     */
    private static Class<?> sWxApiImplClass;
    /**
     * Zero until the reuse branch of isReady stores a time; reuse needs it to be nonzero and under
     * 30 minutes old.
     */
    private long mLastInitTime = 0;
    /**
     * Overwritten by each getInstance call, so the latest caller's value decides how later chat
     * shares are built.
     */
    private boolean mUseAppExtend = false;

    public static Object sCallback;
    /**
     * When true, timeline shares use the title as the message title; when false, they use the
     * text.
     */
    public boolean mPreferTitle = true;
    /** Statistics of the share in progress, read when WeChat answers; cleared by the sender. */
    public static ShareStatistics shareStatistics;
    /** Whether the share in progress is an article (set by WeixinShareHelper before sending). */
    public boolean isArticle;

    /**
     * Limits passed to AppHelpers.truncate for the title and description in share.
     */
    private static int sTitleMaxLength = 500;
    private static int sTextMaxLength = 1000;

    /**
     * Keeps the application context, or BaseApplication's context when the caller's package name
     * differs from it, so the shared instance holds no activity.
     */
    private ShareSdkHelper(Context context) {
        mContext = context.getApplicationContext();
        if (BaseApplication.getAppContext() != null && !TextUtils.equals(context.getPackageName(), BaseApplication.getAppContext()
                .getPackageName())) {
            mContext = BaseApplication.getAppContext();
        }
    }

    /**
     * The lock guards only creation; every caller gets the same instance back.
     */
    public static ShareSdkHelper getInstance(Context context, boolean isNeedAppExtend) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new ShareSdkHelper(context);
            }
        }
        sInstance.mUseAppExtend = isNeedAppExtend;
        return sInstance;
    }

    public static void reset() {
    }

    /**
     * Synchronized on the class so concurrent checks do not race on the cached field.
     */
    private static synchronized void loadWxApiClass() {
        if (sWxApiImplClass == null) {
            try {
                sWxApiImplClass = Class.forName("com.tencent.mm.sdk.openapi.WXApiImplComm");
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * The setting persists on the shared instance, and share reads it at send time, so set it
     * before each share.
     */
    public final void setTimelineScene(boolean forTimeline/*true:weixin timeline,false:weixin*/) {
        mScene = forTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }

    /** Same as setTimelineScene: true sends to the moments timeline, false to a chat. */
    public final void setTimeline(boolean forTimeline) {
        setTimelineScene(forTimeline);
    }

    /** Same as setTimelineScene: true sends to the moments timeline, false to a chat. */
    public final void setMoments(boolean toMoments) {
        setTimelineScene(toMoments);
    }

    /** True when the WeChat api registered and the WeChat app is installed. */
    public final boolean isAvailable() {
        if (!isReady()) {
            return false;
        }
        try {
            // Any exception from the SDK's install check counts as unavailable.
            return mWxApi != null && mWxApi.isWXAppInstalled();
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public boolean isReady() {

        // An existing api is reused only when mLastInitTime is nonzero and less than 30 * 60 *
        // 1000 = 1,800,000 ms old; reuse refreshes that time.
        if(mWxApi != null) {

            boolean needReReg = true;

            //防止重复注册，30分钟以内只注册一次
            if (mLastInitTime != 0 && (System.currentTimeMillis() - mLastInitTime < 30 * 60 * 1000)) {
                needReReg = false;
            }

            if (!needReReg) {
                mLastInitTime = System.currentTimeMillis();
                return true;
            }
        }
        // With an empty app id, registration is skipped and mWxApi keeps whatever value it had.
        String appId = ShareConfig.getAppId(ShareAction.wx);
        boolean isRegistered = false;
        if (!android.support.a.a.AppHelpers.isEmpty(appId)) {
            long start = System.currentTimeMillis();
            try {
                // Signature checking is on. A false registerApp result or any throwable clears
                // mWxApi, so an unregistered api is never kept.
                mWxApi = WXAPIFactory.createWXAPI(mContext, appId, true);
                isRegistered = mWxApi.registerApp(appId);
                if (!isRegistered) {
                    mWxApi = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                mWxApi = null;
            }
            // Logs how many milliseconds creation and registration took.
            LogUtil.debugWithTag("WXShareHelper", "init Wx: " + (System.currentTimeMillis() - start));
        }

        // True exactly when a registered api object exists. Only the false case gathers
        // diagnostics below.
        boolean hasInstallWx = mWxApi != null;
        //监控微信注册结果
        if (!hasInstallWx) {
            String signatureHash = AppLog.getSignatureHash(mContext);
            String validateSignatureMessage;

            // Reflectively asks the SDK class to validate the signature for the WeChat package. A
            // missing class or a non-boolean result becomes its own message rather than an error.
            loadWxApiClass();
            if (sWxApiImplClass == null) {
                validateSignatureMessage = "cannot get WXApiImplComm class";
            } else {
                Object result = android.support.a.a.AppHelpers.invokeMethod(sWxApiImplClass,
                        "validateAppSignatureForPackage",
                        new Class[]{Context.class, String.class, boolean.class},
                        new Object[]{mContext, "com.tencent.mm", true},
                        new Object[0]);
                if (result instanceof Boolean) {
                    validateSignatureMessage = ((Boolean) result).booleanValue() ?
                            "validateAppSignature success" :
                            "validateAppSignature failure";
                } else {
                    validateSignatureMessage = "validateAppSignatureForPackage doesnot return boolean "
                            + "type";
                }
            }

            // A null hash becomes a fixed marker, so the event always carries this field.
            if (signatureHash == null) {
                signatureHash = "failed_to_get_signature_hash";
            } else {
                signatureHash = "signature_hash " + signatureHash;
            }

            // A failed put only prints its stack trace; the event is still logged with whatever
            // fields were set.
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.put("validateAppSignatureResult", validateSignatureMessage);
                extraJson.put("registerResult", isRegistered);
                extraJson.put("signatureHash", signatureHash);
                extraJson.put("wxAppId", appId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Logged only when no registered api exists; the method then returns false.
            EventLogger.logEvent(mContext,
                          "weixin_share",
                          "wei_share_check",
                          0,
                          0,
                          extraJson);
        }

        return hasInstallWx;
    }

    @Override
    public boolean share(BaseShareContent shareContent) {
        // Without a context the share fails at once, with no toast or log.
        if (mContext == null) {
            return false;
        }
        // When registration fails, a toast is shown whose message depends on whether ShareConfig
        // has an app id.
        if (!isReady()) {
            UIUtils.showToastWithIcon(mContext, R.drawable.jv,
                         ShareConfig.hasAppId() ? R.string.rr : R.string.rs);

            return false;
        }
        // A null content or api falls through to a warning and a false result.
        if (shareContent != null && mWxApi != null) {
            ShareContentHolder shareContentHolder = new ShareContentHolder(shareContent);
            // Local copies of the shared scene and flag, used to choose the media object and
            // title; the request itself reads mScene again.
            int scene = mScene;
            boolean isUseAppExtend = mUseAppExtend;
            WXMediaMessage.IMediaObject mediaObject = null;
            // Chats get an app-extend object carrying the extra string when the flag is set and
            // that string is non-empty; otherwise they get a web page with the target url.
            // Timelines always get a web page, and any other scene leaves the object null.
            if (scene == SendMessageToWX.Req.WXSceneSession) {
                //发给朋友
                if (isUseAppExtend && !TextUtils.isEmpty(shareContentHolder.content.getExtraString())) {
                    WXAppExtendObject appdata = new WXAppExtendObject();
                    appdata.extInfo = shareContentHolder.content.getExtraString();
                    mediaObject = appdata;
                } else {
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = shareContentHolder.content.getTargetUrl();
                    mediaObject = webPage;
                }
            } else if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                //发到朋友圈
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = shareContentHolder.content.getTargetUrl();
                mediaObject = webPage;
            }
            WXMediaMessage msg = new WXMediaMessage();

            // Null when there is no media or the media has neither bytes nor a url.
            byte[] thumbBmp = shareContentHolder.content.getMedia() != null
                    ? shareContentHolder.content.getMedia().getImageBytes(mContext) : null;
            if (thumbBmp != null) {
                msg.thumbData = thumbBmp;
            } else {
                // The missing thumbnail is logged with the media url, or null when there is no
                // media, before the built-in image is tried.
                try {
                    EventLogger.logEvent(mContext, "ImageUtils", "getCachedImageBytes", 0, 0,
                            new JSONObject().put("image_url", shareContentHolder.content.getMedia() != null
                                    ? shareContentHolder.content.getMedia().getUrl() : null));
                } catch (JSONException e) {
                    // ignore
                }
                if (mContext != null) {
                    //使用内置的默认缩略图
                    try {
                        Resources res = mContext.getResources();
                        Drawable drawable = res.getDrawable(R.drawable.ic);
                        // Only a bitmap drawable's raw resource bytes are used as thumbnail data.
                        if (drawable instanceof BitmapDrawable) {
                            InputStream in = res.openRawResource(R.drawable.ic);
                            // One read goes into a 16 KB (16,384 byte) buffer, and the thumbnail
                            // is set only when fewer bytes come back than the buffer holds. A
                            // 20,000-byte resource fills the buffer and leaves thumbData unset.
                            byte[] buffer = new byte[1024 * 16];
                            int bufferSize = in.read(buffer, 0, buffer.length);
                            if (bufferSize < buffer.length) {
                                byte[] result = new byte[bufferSize];
                                System.arraycopy(buffer, 0, result, 0, bufferSize);
                                msg.thumbData = result;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //标题长度控制为500，描述长度控制为1000
            String title = android.support.a.a.AppHelpers.truncate(shareContentHolder.content.getTitle(), sTitleMaxLength);
            String text = android.support.a.a.AppHelpers.truncate(shareContentHolder.content.getText(), sTextMaxLength);
            msg.mediaObject = mediaObject;
            // Each empty value is replaced by the app name string.
            if (TextUtils.isEmpty(title)) {
                title = mContext.getString(im.quar.autolayout.R.string.app_name);
            }
            if (TextUtils.isEmpty(text)) {
                text = mContext.getString(im.quar.autolayout.R.string.app_name);
            }
            // Chats always use the title; timelines use it only when mPreferTitle is set. With an
            // empty title, text Hello and mPreferTitle false, a timeline message gets Hello as
            // both title and description, while a chat gets the app name as its title.
            String timelineTitle = mPreferTitle ? title : text;
            msg.title = scene == SendMessageToWX.Req.WXSceneSession ? title : timelineTitle;
            msg.description = text;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.scene = mScene;
            req.message = msg;
            // True here means the request was handed to the SDK; the result of sendReq is not
            // checked.
            mWxApi.sendReq(req);
            return true;
        } else {
            LogUtil.warnWithTag("WXShareHelper", "share weixin init parameters is null");
        }
        return false;
    }
}
