/*
 * Applies one download event to an AppAdViewHolder on the UI thread, posted there by
 * DownloadStatusListener. It ignores events whose record id differs from the id the listener
 * follows. Otherwise it stores the record in the holder, then sets the button label, byte text and
 * progress from the event status. Event status 3 further looks at the record's own status, 16 or
 * 8.
 */
package com.ss.android.article.base.feature.detail2.ad.holder;

import android.support.a.a.AppHelpers;
import android.view.View;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;

final class ProgressUpdateTask
  implements Runnable
{
  private DownloadInfo info;
  private int status;
  private long currentBytes;
  private long totalBytes;
  /**
   * Listener that posted this task; it gives access both to the followed id and to the holder.
   */
  private AppAdViewHolder.DownloadStatusListener l;

  ProgressUpdateTask(AppAdViewHolder.DownloadStatusListener l, DownloadInfo i, int s, long c, long t)
  {
    this.l = l;
    this.info = i;
    this.status = s;
    this.currentBytes = c;
    this.totalBytes = t;
  }

  @Override
  public final void run()
  {
    // A null record, or one for another download, is dropped, so events from an earlier ad cannot
    // repaint this card.
    if ((this.info != null) && (this.info.id == this.l.id)) {
      LogUtil.debugWithTag("AppAdViewHolder", "mId = " + this.l.id + " info.id = " + this.info.id + " appName = " + this.l.holder.adData.appName);

      try
      {
        // The holder adopts the event's record, so later clicks and night-mode styling see the
        // latest status.
        this.l.holder.downloadInfo = this.info;
        String str1 = "";
        String str2 = "";

        // Default layout for a running download: stars and action text hidden, progress bar and
        // byte line shown.
        this.l.holder.ratingBar.setVisibility(View.GONE);
        this.l.holder.actionText.setVisibility(View.GONE);

        this.l.holder.progressBar.setVisibility(View.VISIBLE);
        this.l.holder.progressLayout.setVisibility(View.VISIBLE);
        this.l.holder.progressContainer.setVisibility(View.GONE);

        // Event status 1 shows bytes done over total with one label and button style; status 2
        // below shows the same bytes with another.
        if (this.status == 1) {
          str1 = AppHelpers.formatByteSize(this.currentBytes) + "/" + AppHelpers.formatByteSize(this.totalBytes);
          str2 = this.l.holder.resources.getString(R.string.fx);
          UIUtils.setBackgroundResource(this.l.holder.actionButton, R.drawable.o);

          this.l.holder.actionButton.setTextColor(this.l.holder.resources.getColor(R.color.cs));

        }
        else if (this.status == 2) {
          str1 = AppHelpers.formatByteSize(this.currentBytes) + "/" + AppHelpers.formatByteSize(this.totalBytes);
          str2 = this.l.holder.resources.getString(R.string.g0);
          UIUtils.setBackgroundResource(this.l.holder.actionButton, R.drawable.p);
          this.l.holder.actionButton.setTextColor(this.l.holder.resources.getColor(R.color.cu));
        }
        else if (this.status == 3) {
          // Status 3 switches to the single-line container and hides the bar. Record status 16
          // shows the total size. Record status 8 shows a label chosen by installed state,
          // preferring the ad's own button text when installed. Any other record status leaves
          // both texts empty.
          this.l.holder.progressContainer.setVisibility(View.VISIBLE);
          this.l.holder.progressLayout.setVisibility(View.GONE);

          if (this.l.holder.downloadInfo.status == 16) {
            str1 = AppHelpers.formatByteSize(this.totalBytes);
            str2 = this.l.holder.resources.getString(R.string.fz);

            UIUtils.setBackgroundResource(this.l.holder.actionButton, R.drawable.p);
            this.l.holder.actionButton.setTextColor(this.l.holder.resources.getColor(R.color.cu));

          }
          else if (this.l.holder.downloadInfo.status == 8) {
            if (ArticleFilter.isPackageInstalled(this.l.holder.context, this.l.holder.downloadInfo.packageName)){
              if (!AppHelpers.isEmpty(this.l.holder.adData.buttonText))
                str2 = this.l.holder.adData.buttonText;
              else
                str2 = this.l.holder.resources.getString(R.string.fw);
            }
            else {
                str2 = this.l.holder.resources.getString(R.string.fq);
            }
            this.l.holder.actionButton.setTextColor(this.l.holder.resources.getColor(R.color.cq));
            UIUtils.setBackgroundResource(this.l.holder.actionButton, R.drawable.n);
            str1 = AppHelpers.formatByteSize(this.totalBytes);
          }

          this.l.holder.progressBar.setVisibility(View.GONE);
        }

        // The percentage uses long math before the int cast, so 3,000,000 of 12,000,000 bytes
        // gives 25; a total of 0 gives 0.
        if (this.totalBytes > 0L) {
          int i = (int)(this.currentBytes * 100L / this.totalBytes);
          this.l.holder.progressBar.setProgress(i);
        }
        else {
          this.l.holder.progressBar.setProgress(0);
        }

        // Texts go to whichever row is visible: progressContainer after event status 3,
        // progressLayout for every other event.
        if (this.l.holder.progressLayout.getVisibility() == View.VISIBLE) {
          this.l.holder.statusText.setText(str1);
          this.l.holder.actionButton.setText(str2);
        }
        if (this.l.holder.progressContainer.getVisibility() == View.VISIBLE) {
          this.l.holder.progressText.setText(str1);
          this.l.holder.actionButton.setText(str2);
        }
      }
      catch (Exception localException) {
        // Exceptions from view updates are printed, and the rest of the update is skipped.
        localException.printStackTrace();
      }
    }
  }
}
