/*
 * Handles taps on the ad card. With no ad bound it does nothing. Otherwise it passes click type 1
 * to the ad's handleClick, adding the holder's download record and listener only when the download
 * manager is enabled.
 */
package com.ss.android.article.base.feature.detail2.ad.holder;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.VideoItem;

final class PrimaryClickListener
  implements View.OnClickListener
{
  private AppAdViewHolder holder;

  PrimaryClickListener(AppAdViewHolder paramSdkAdViewHolder)
  {
    this.holder = paramSdkAdViewHolder;
  }

  @Override
  public final void onClick(View v)
  {
    VideoItem item = this.holder.adData;
    if (item == null) {
      return;
    }
    AppSettings2 localArticleSettings2 = AppSettings2.getInstance();
    if (localArticleSettings2.isDownloadManagerEnabled()) {
      item.handleClick(this.holder.context, 1, this.holder.downloadInfo, this.holder.downloadListener, 2);
    }
    else
      item.handleClick(this.holder.context, 1, null, null, 2);
  }
}
