/*
 * Handles taps on the ad's root view. It does nothing until an ad is bound, then calls the ad's
 * handleClick with 1 as the action value. The holder's download state and listener are passed only
 * when in-app downloading is on.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;

final class PrimaryClickListener implements View.OnClickListener {
    private AppAdViewHolder host;

    PrimaryClickListener(AppAdViewHolder host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        if (host.adModel != null) {
            if (AppSettings2.getInstance().isInsideDownloadManager()) {
                host.adModel.handleClick(host.context, 1, host.downloadInfo, host.downloadListener, 3);
            } else {
                host.adModel.handleClick(host.context, 1, null, null, 3);
            }
        }
    }
}
