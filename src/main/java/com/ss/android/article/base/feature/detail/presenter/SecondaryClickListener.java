/*
 * Handles taps on the action button in the same way as the root-view listener, but calls
 * handleClick with 2 as the action value. The download state and listener are passed only when
 * in-app downloading is on.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;

final class SecondaryClickListener implements View.OnClickListener {
  private AppAdViewHolder host;

  SecondaryClickListener(AppAdViewHolder host) {
    this.host = host;
  }

  @Override
  public final void onClick(View view) {
    if (host.adModel != null) {
      if (AppSettings2.getInstance().isInsideDownloadManager()) {
        host.adModel.handleClick(host.context, 2, host.downloadInfo, host.downloadListener, 3);
      } else {
        host.adModel.handleClick(host.context, 2, null, null, 3);
      }
    }
  }
}
