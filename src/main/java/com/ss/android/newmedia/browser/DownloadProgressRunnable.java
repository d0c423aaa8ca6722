/*
 * Applies one download progress update to the browser fragment's download button and progress bar.
 * Updates whose info is null or whose id differs from the listener's downloadId are ignored.
 * Otherwise the info is stored on the fragment, the button is reset to its default text,
 * background and colour, and the action code, plus the stored status for action 3, picks the text,
 * background and bar visibility. The bar percentage is set last, then the button text.
 */
package com.ss.android.newmedia.browser;

import android.view.View;

import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;

final class DownloadProgressRunnable
  implements Runnable
{
  private BrowserFragment.DownloadProgressListener holder;
  private DownloadInfo status;
  /**
   * Action code from the update; only 1, 2 and 3 change the button from its defaults.
   */
  private int action;
  private long total;
  private long progress;

  DownloadProgressRunnable(BrowserFragment.DownloadProgressListener paramDownloadProgressListener, DownloadInfo paramDownloadInfo, int paramInt, long paramLong1, long paramLong2)
  {
    this.holder = paramDownloadProgressListener;
    this.status = paramDownloadInfo;
    this.action = paramInt;
    this.total = paramLong1;
    this.progress = paramLong2;
  }

  @Override
  public final void run()
  {
    if ((this.status != null) && (this.status.id == this.holder.downloadId))
    {
      try
      {
        // Stored before the branches, so the action 3 checks below read the status of this same
        // update.
        this.holder.fragment.downloadInfo = this.status;
        String str = this.holder.fragment.getResources().getString(R.string.dv);
        this.holder.fragment.downloadProgressBar.setVisibility(View.GONE);
        this.holder.fragment.downloadButton.setBackgroundResource(R.drawable.cl);
        this.holder.fragment.downloadButton.setTextColor(this.holder.fragment.getResources().getColor(R.color.gf));
        // Actions 1 and 2 show the bar and clear the button background with resource 0; they
        // differ only in their text.
        if (this.action == 1)
        {
          str = this.holder.fragment.getResources().getString(R.string.dy);
          this.holder.fragment.downloadProgressBar.setVisibility(View.VISIBLE);
          this.holder.fragment.downloadButton.setBackgroundResource(0);
        }
        else if (this.action == 2)
        {
          str = this.holder.fragment.getResources().getString(R.string.e0);
          this.holder.fragment.downloadProgressBar.setVisibility(View.VISIBLE);
          this.holder.fragment.downloadButton.setBackgroundResource(0);
        }
        else if (this.action == 3)
        {
          // Under action 3 only statuses 16 and 8 get their own text; any other status keeps the
          // default text and look set above.
          if (this.holder.fragment.downloadInfo.status == 16)
          {
            str = this.holder.fragment.getResources().getString(R.string.dz);
            this.holder.fragment.downloadProgressBar.setVisibility(View.GONE);
            this.holder.fragment.downloadButton.setBackgroundResource(R.drawable.cl);
          }
          else if (this.holder.fragment.downloadInfo.status == 8)
          {
            // For status 8 the text depends on whether packageName is already installed, and only
            // the not-installed case switches to the cn background and gb text colour.
            if (ArticleFilter.isAppInstalled(this.holder.fragment.context, this.holder.fragment.packageName))
            {
              str = this.holder.fragment.getResources().getString(R.string.dx);
              this.holder.fragment.downloadProgressBar.setVisibility(View.GONE);
              this.holder.fragment.downloadButton.setBackgroundResource(R.drawable.cl);
            }
            else
            {
              str = this.holder.fragment.getResources().getString(R.string.dw);
              this.holder.fragment.downloadProgressBar.setVisibility(View.GONE);
              this.holder.fragment.downloadButton.setBackgroundResource(R.drawable.cn);
              this.holder.fragment.downloadButton.setTextColor(this.holder.fragment.getResources().getColor(R.color.gb));
            }
          }
        }
        if (this.total > 0L)
        {
          // Percent done, e.g. progress 512 of total 2048 gives 51200 / 2048 = 25; a zero or
          // negative total shows 0.
          int i = (int)(this.progress * 100L / this.total);
          this.holder.fragment.downloadProgressBar.setProgress(i);
        }
        else
        {
          this.holder.fragment.downloadProgressBar.setProgress(0);
        }
        this.holder.fragment.downloadButton.setText(str);
      }
      catch (Exception localException)
      {
        // Any error is printed and leaves the views in whatever partial state was reached.
        localException.printStackTrace();
      }
    }
  }
}
