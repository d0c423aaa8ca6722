/*
 * Preview button of handleClick's dialog. It opens adModel.webUrl in BrowserActivity when
 * UiUtils.isHttpUrl accepts it, or through an ACTION_VIEW intent otherwise, and then logs
 * tips_alert_preview when the ad id is greater than zero.
 */
package com.ss.android.ad.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

final class PreviewClickListener implements DialogInterface.OnClickListener {
    private AdActions adModel;
    private Context context;

    PreviewClickListener(AdActions adModel, Context context) {
        this.adModel = adModel;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A launch failure is swallowed, and the preview event below is still logged.
        try {
            Intent intent;
            if (UiUtils.isHttpUrl(this.adModel.webUrl)) {
                intent = new Intent(this.context, BrowserActivity.class);
                intent.setData(Uri.parse(this.adModel.webUrl));
                this.context.startActivity(intent);
            } else {
                Uri uri = Uri.parse(this.adModel.webUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                this.context.startActivity(intent);
            }
        } catch (Exception e) {
        }
        if (this.adModel.id > 0) {
            EventLogger.onEvent(this.context, "notify", "tips_alert_preview", this.adModel.id, 0);
        }
    }
}
