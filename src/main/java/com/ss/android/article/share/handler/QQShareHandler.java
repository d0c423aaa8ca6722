/*
 * Shares content to QQ, or to QZone when qzoneMode is set, through AuthHelper. It first checks
 * that context and content exist, that the user is logged in and that the context is an activity.
 * Each failed check returns false, and a missing login also shows a toast. The content is wrapped
 * in QQShareContent to get the image URL and local image path, and the app name string is passed
 * along with them.
 */
package com.ss.android.article.share.handler;

import android.content.Context;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.article.share.core.BaseShareHandler;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.entity.QQShareContent;
import com.ss.android.essay.criticism.R;

public class QQShareHandler extends BaseShareHandler {
    private static String TAG = "QQShareHelper";
    /**
     * Set by QZoneShareHandler; picks shareToQzone over shareToQQ.
     */
    protected boolean qzoneMode = false;
    private Context context;

    public QQShareHandler(Context context) {
        this.context = context;
    }

    @Override
    public final boolean isLoggedIn() {
        return AuthHelper.isLoggedIn(this.context);
    }

    @Override
    public final boolean share(BaseShareContent shareContent) {
        if (this.context == null || shareContent == null) {
            LogUtil.d(TAG, "parameters is null for shareQQ");
            return false;
        }

        if (!AuthHelper.isLoggedIn(this.context)) {
            UIUtils.displayToast(this.context, R.drawable.jv, R.string.ri);
            return false;
        }
        // The QQ SDK starts its share screen from an activity; without one nothing is shared.
        if (!(this.context instanceof android.app.Activity)) {
            return false;
        }
        android.app.Activity activity = (android.app.Activity) this.context;
        QQShareContent qqContent = new QQShareContent(shareContent);
        String appName = this.context.getString(im.quar.autolayout.R.string.app_name);

        new StringBuilder().append(appName).append(AuthHelper.getAppId());
        if (qzoneMode) {
            AuthHelper.shareToQzone(activity, qqContent.content.getTargetUrl(), qqContent.content.getTitle(), qqContent.content.getText(), qqContent.getImageUrl(), qqContent.getLocalImagePath(), appName);
        } else {
            AuthHelper.shareToQQ(activity, qqContent.content.getTargetUrl(), qqContent.content.getTitle(), qqContent.content.getText(), qqContent.getImageUrl(), qqContent.getLocalImagePath(), appName);
        }
        // True means the share was handed to AuthHelper, not that it completed.
        return true;
    }

}
