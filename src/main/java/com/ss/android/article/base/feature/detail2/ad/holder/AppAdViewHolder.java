/*
 * Binds an app-download ad (VideoItem) to a card view and keeps its button and progress display in
 * step with the download manager. bindViews must run first: it finds the child views and attaches
 * the two click listeners. bindAdData then stores the ad, sizes the image and calls bindAppAd.
 * When the download manager is enabled, bindAppAd starts a QueryDownloadInfoTask that looks up the
 * download by url in the background. Its onPostExecute then either shows a plain action button or
 * registers downloadListener and shows progress. Later download events reach
 * DownloadStatusListener and are posted to the root view as ProgressUpdateTask runs.
 */
package com.ss.android.article.base.feature.detail2.ad.holder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.support.a.a.AppHelpers;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.model.FeedItem;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;
import com.ss.android.newmedia.util.UrlOpener;

public final class AppAdViewHolder
{
  protected final Resources resources;
  protected Context context;
  /**
   * Ad being shown; set by bindAdData and read by the click listeners, the lookup task and the
   * progress updates.
   */
  public VideoItem adData;
  /**
   * Latest known download record for the ad, or null when none is tracked; applyNightMode and both
   * click listeners branch on it.
   */
  public DownloadInfo downloadInfo;
  public View rootView;
  private LinearLayout container;
  private NightModeAsyncImageView imageView;
  private TextView titleText;
  private TextView subtitleText;
  public RatingBar ratingBar;
  public TextView actionText;
  public TextView actionButton;
  /**
   * Most recent lookup task; bindAppAd cancels it if it is still running before starting another.
   */
  private QueryDownloadInfoTask downloadTask;
  public ProgressBar progressBar;
  public View progressContainer;
  public TextView progressText;
  public View progressLayout;
  public TextView statusText;
  private View divider;
  /**
   * Serves as the display width in bindAdData's height formula: 0.62 of the screen width, so 1080
   * px gives 669 px.
   */
  private int imageMaxHeight;
  /**
   * Night mode last applied by applyNightMode; bindAdData compares it with the setting so it
   * re-themes only after a change.
   */
  private boolean nightMode = false;

  /**
   * One listener per holder, used both to register and to unregister with the download manager, so
   * an unregister matches the object that was registered.
   */
  public final DownloadStatusListener downloadListener = new DownloadStatusListener();
  private View.OnClickListener primaryClickListener = new PrimaryClickListener(this);

  private View.OnClickListener secondaryClickListener = new SecondaryClickListener(this);

  public AppAdViewHolder(Context context)
  {
    this.context = context;
    AccountDataManager.getInstance();
    AppSettings2.getInstance();
    this.resources = this.context.getResources();
    UiUtils.getGrayFilter();
    this.imageMaxHeight = ((int)(this.resources.getDisplayMetrics().widthPixels * 0.62D));
  }

  public final void applyNightMode()
  {
    this.nightMode = AppSettings2.isNightModeEnabled();

    UIUtils.setBackgroundResource(this.rootView, R.drawable.aa);
    // Layers 0 to 2 of the rating bar's progress drawable are tinted in night mode and cleared
    // otherwise, so switching back to day mode removes an earlier tint.
    LayerDrawable localLayerDrawable = (LayerDrawable)this.ratingBar.getProgressDrawable();
    if (this.nightMode) {
      localLayerDrawable.getDrawable(0).setColorFilter(this.resources.getColor(R.color.e1), PorterDuff.Mode.SRC_IN);

      localLayerDrawable.getDrawable(1).setColorFilter(this.resources.getColor(R.color.e2), PorterDuff.Mode.SRC_IN);

      localLayerDrawable.getDrawable(2).setColorFilter(this.resources.getColor(R.color.e2), PorterDuff.Mode.SRC_IN);
    }
    else
    {
      localLayerDrawable.getDrawable(0).clearColorFilter();
      localLayerDrawable.getDrawable(1).clearColorFilter();
      localLayerDrawable.getDrawable(2).clearColorFilter();
    }

    this.actionText.setTextColor(this.resources.getColor(R.color.dz));
    this.actionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ld, 0, 0, 0);

    this.statusText.setTextColor(this.resources.getColor(R.color.dx));
    this.progressText.setTextColor(this.resources.getColor(R.color.dx));

    Drawable localDrawable = this.resources.getDrawable(R.drawable.q);
    this.progressBar.setProgressDrawable(localDrawable);
    Rect localRect = this.progressBar.getProgressDrawable().getBounds();
    this.progressBar.getProgressDrawable().setBounds(localRect);

    // The action button style follows the download status. 1, 2 and 16 share one look, 4 has
    // another, and 8 depends on whether the package is installed; any other status leaves the
    // button as it was. With no download record the default button style is used.
    if (this.downloadInfo != null) {
      switch (this.downloadInfo.status) {
      case 1:
      case 2:
      case 16:
        UIUtils.setBackgroundResource(this.actionButton, R.drawable.x);
        this.actionButton.setTextColor(this.resources.getColor(R.color.d6));
        break;
      case 4:
        UIUtils.setBackgroundResource(this.actionButton, R.drawable.o);
        this.actionButton.setTextColor(this.resources.getColor(R.color.cs));
        break;
      case 8:
        if (ArticleFilter.isPackageInstalled(this.context, this.downloadInfo.packageName)) {
          UIUtils.setBackgroundResource(this.actionButton, R.drawable.w);
          this.actionButton.setTextColor(this.resources.getColor(R.color.d2));
        }
        else {
          UIUtils.setBackgroundResource(this.actionButton, R.drawable.y);
          this.actionButton.setTextColor(this.resources.getColor(R.color.d4));
        }

      default:
        break;
      }

    }
    else
    {
      UIUtils.setBackgroundResource(this.actionButton, R.drawable.v);
      this.actionButton.setTextColor(this.resources.getColorStateList(R.color.d6));
    }

    this.titleText.setTextColor(this.resources.getColor(R.color.dv));
    this.divider.setBackgroundResource(R.color.ak);
  }

  /**
   * Must run before applyNightMode, bindAdData or bindAppAd, which all use these views without
   * null checks.
   */
  public final void bindViews(View v)
  {
    this.rootView = v;
    this.container = ((LinearLayout)v.findViewById(R.id.iq));

    this.imageView = ((NightModeAsyncImageView)v.findViewById(R.id.is));

    this.titleText = ((TextView)v.findViewById(R.id.iu));

    this.subtitleText = ((TextView)v.findViewById(R.id.it));
    this.ratingBar = ((RatingBar)v.findViewById(R.id.iv));

    this.actionText = ((TextView)v.findViewById(R.id.iw));
    this.actionButton = ((TextView)v.findViewById(R.id.j1));
    this.progressBar = ((ProgressBar)v.findViewById(R.id.i0));

    this.progressContainer = v.findViewById(R.id.ix);
    this.progressText = ((TextView)v.findViewById(R.id.iy));
    this.progressLayout = v.findViewById(R.id.iz);
    this.statusText = ((TextView)v.findViewById(R.id.j0));
    this.divider = v.findViewById(R.id.wf);

    // A tap on the card goes to PrimaryClickListener and a tap on the button goes to
    // SecondaryClickListener; the two pass different click types to the ad.
    this.rootView.setOnClickListener(this.primaryClickListener);
    this.actionButton.setOnClickListener(this.secondaryClickListener);
  }

  public final void bindAdData(VideoItem sdkAd) {

    // A null ad is ignored, so the previous ad stays on screen.
    if (sdkAd == null) {
      return;
    }
    this.adData = sdkAd;
    // Re-theme only when the global setting differs from the one last applied.
    if (this.nightMode != AppSettings2.isNightModeEnabled()) {
      applyNightMode();
    }
    if (this.adData == null) {
      return;
    }

    int i = 0;

    FeedItem item = this.adData;
    // Height follows the image's aspect ratio. With a reference width of 669 and a 600x400 image,
    // height = 669*400/600 = 446. A missing image or a zero width leaves i at 0, and the layout
    // height is then left unchanged.
    if ((item != null) && (item.image != null) && (item.image.mWidth > 0)) {
      i = this.imageMaxHeight * item.image.mHeight / item.image.mWidth;
    }
    NightModeAsyncImageView localNightModeAsyncImageView = this.imageView;
    ViewGroup.LayoutParams localMarginLayoutParams = localNightModeAsyncImageView.getLayoutParams();
    if (localMarginLayoutParams != null) {
      if (i > 0) {
        localMarginLayoutParams.height = i;
      }
      localNightModeAsyncImageView.setLayoutParams(localMarginLayoutParams);
    }

    if (this.adData.image != null)
    {
      Image localImage1 = AppHelpers.toImage(this.adData.image);
      this.imageView.setImage(localImage1);
    }

    bindAppAd();
  }

  public final void bindAppAd()
  {
    // The container is hidden first and only shown again once an ad is present.
    UIUtils.setVisibility(this.container, View.GONE);
    if (this.adData == null) {
      return;
    }
    UIUtils.setVisibility(this.container, View.VISIBLE);

    this.titleText.setText(this.adData.appName);

    String str = this.adData.description;
    // An empty description leaves the earlier subtitle text in place.
    if (!AppHelpers.isEmpty(str)) {
      this.subtitleText.setText(str);
    }

    this.actionButton.setCompoundDrawables(null, null, null, null);
    this.actionButton.setGravity(Gravity.CENTER);

    AppSettings2 localArticleSettings2 = AppSettings2.getInstance();
    if (localArticleSettings2.isDownloadManagerEnabled()) {
      // An existing record comes from an earlier binding. Its listener is unregistered and the
      // rating row hidden until the new lookup finishes.
      if (this.downloadInfo != null) {
        LogUtil.debugWithTag("AppAdViewHolder bindAppAd unregisterDownloadListener", "downloadShortInfo.id = " + this.downloadInfo.id + " appName = " + this.adData.appName);

        DownloadManager.getInstance().unregisterDownloadListener(context, downloadInfo.id, downloadListener);

        this.ratingBar.setVisibility(View.GONE);
        this.actionText.setVisibility(View.GONE);
      }
      else {
        updateRating();
      }
      // A lookup still running for an earlier ad is cancelled, so its onPostExecute returns early
      // instead of writing over this ad's state.
      if ((downloadTask != null) && (downloadTask.getStatus() != AsyncTask.Status.FINISHED)) {
        downloadTask.cancel(true);
      }
      downloadTask = new QueryDownloadInfoTask();

      // The ad's download url is the lookup key.
      TaskExecutor.execute(downloadTask, new String[] { this.adData.downloadUrl });
    }
    else {
      // Without the download manager the card shows only a rating or a download count and hides
      // every progress view.
      updateRating();

      this.progressContainer.setVisibility(View.GONE);
      this.progressLayout.setVisibility(View.GONE);
      this.progressBar.setVisibility(View.GONE);
      UIUtils.setBackgroundResource(this.actionButton, R.drawable.v);
    }
  }

  /**
   * Maps adData.rate, capped at 10, onto a five-star bar by halving, so rate 7 gives 3.5 stars and
   * rate 14 gives 5. A non-empty downloadCount takes the place of the stars and is shown in
   * progressText. A negative rate hides the bar and shows actionText instead.
   */
  final void updateRating() {
    float f;
    if (this.adData.rate > 10) {
      f = 10.0F;
    }
    else {
      f = this.adData.rate;
    }
    f /= 2.0F;
    if (LogUtil.isVerboseEnabled()) {
      LogUtil.debugWithTag("ratingBar", "rating = " + f + " appName = " + this.adData.appName);
    }
    if (!AppHelpers.isEmpty(this.adData.downloadCount)) {
      UIUtils.setVisibility(this.progressContainer, View.VISIBLE);
      UIUtils.setVisibility(this.progressText, View.VISIBLE);

      UIUtils.setVisibility(this.ratingBar, View.GONE);
      UIUtils.setVisibility(this.actionText, View.GONE);

      this.progressText.setText(this.adData.downloadCount);
    }
    else {
      UIUtils.setVisibility(this.progressContainer, View.GONE);

      if (f >= 0.0F) {
      this.ratingBar.setVisibility(View.VISIBLE);
      this.ratingBar.setRating(f);
      this.actionText.setVisibility(View.GONE);
      }
      else {
      this.ratingBar.setVisibility(View.GONE);
      this.actionText.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Looks up the download record for a url in the background, then applies it to the holder's
   * views on the main thread.
   */
  final class QueryDownloadInfoTask extends AsyncTask
  {
    private AppAdViewHolder holder;

    QueryDownloadInfoTask()
    {
      this.holder = AppAdViewHolder.this;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
      String[] arrayOfString1 = (String[])params;
      DownloadInfo info = null;
      // A null params array, an empty first url or a null context yields a null result without a
      // query.
      if ((arrayOfString1 != null) && ((arrayOfString1.length <= 0) || (!TextUtils.isEmpty(arrayOfString1[0]))) && (holder.context != null))
      {
        String str = arrayOfString1[0];

        info = DownloadManager.getInstance().queryDownloadInfo(holder.context, str);
      }
      return info;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      DownloadInfo info = (DownloadInfo)result;

      super.onPostExecute(info);
      // A cancelled task leaves the views alone, because a newer bindAppAd has replaced it.
      if (isCancelled()) {
        return;
      }
      // Installed state is checked by package name and open url; an installed app always takes the
      // plain-button branch below.
      boolean bool = UrlOpener.isAppInstalled(this.holder.context, this.holder.adData.packageName, this.holder.adData.openUrl);

      try
      {
        this.holder.downloadInfo = info;
        AppSettings2 localArticleSettings2 = AppSettings2.getInstance();
        // The plain-button branch runs when the download manager is off, when there is no record
        // or its id is negative, when a finished download's file is gone, or when the app is
        // installed. The holder then tracks no download.
        if ((!localArticleSettings2.isDownloadManagerEnabled()) || (info == null) || (info.id <= -1L) || (DownloadManager.getInstance().isDownloadSuccessAndFileNotExist(this.holder.context, info)) || (bool))
        {
          if (this.holder.downloadInfo != null) {
            DownloadManager.getInstance().unregisterDownloadListener(this.holder.context, this.holder.downloadInfo.id, this.holder.downloadListener);
          }
          this.holder.downloadInfo = null;
          // The ad's own button text wins; otherwise the string depends on the installed state.
          if (AppHelpers.isEmpty(this.holder.adData.buttonText))
            this.holder.actionButton.setText(this.holder.resources.getString(bool ? R.string.g1 : R.string.fs));
          else {
            this.holder.actionButton.setText(this.holder.adData.buttonText);
          }
          this.holder.actionButton.setBackgroundResource(R.drawable.m);
          this.holder.actionButton.setTextColor(this.holder.resources.getColor(R.color.co));

          this.holder.progressBar.setVisibility(View.GONE);
          this.holder.progressLayout.setVisibility(View.GONE);
          this.holder.progressContainer.setVisibility(View.GONE);
          this.holder.updateRating();
        }
        else {
          LogUtil.debugWithTag("AppAdViewHolder QueryDownloadInfoTask", "result.id = " + info.id + " appName = " + this.holder.adData.appName);

          if (info != null) {
            // From here on downloadListener receives events for this record's id.
            DownloadManager.getInstance().registerDownloadListener(this.holder.context, info.id, this.holder.downloadListener,

              String.valueOf(this.holder.adData.adId),
              2, this.holder.adData.logExtra);
          }
          this.holder.ratingBar.setVisibility(View.GONE);
          this.holder.actionText.setVisibility(View.GONE);
          this.holder.progressBar.setVisibility(View.VISIBLE);
          this.holder.progressContainer.setVisibility(View.GONE);
          this.holder.progressLayout.setVisibility(View.VISIBLE);
          String str2 = null;
          String str3 = null;
          // Status picks two texts: str2 for the byte line and str3 for the button. 1 and 2 show
          // bytes done over total, and 4 shows the same with another label. 8 shows bytes done
          // with a label that depends on installed state, and 16 shows the total size. Any other
          // status leaves both texts null.
          switch (info.status)
          {
          case 1:
          case 2:
            str2 = AppHelpers.formatByteSize(info.currentBytes) + "/" + AppHelpers.formatByteSize(info.totalBytes);
            str3 = this.holder.resources.getString(R.string.fx);
            UIUtils.setBackgroundResource(this.holder.actionButton, R.drawable.o);

            this.holder.actionButton.setTextColor(this.holder.resources.getColor(R.color.cs));

            DownloadManager.getInstance().registerDownloadListener(this.holder.context, info.id, this.holder.downloadListener,

              String.valueOf(this.holder.adData.adId),
              2, this.holder.adData.logExtra);

            break;
          case 4:
            str2 = AppHelpers.formatByteSize(info.currentBytes) + "/" + AppHelpers.formatByteSize(info.totalBytes);
            str3 = this.holder.resources.getString(R.string.g0);
            UIUtils.setBackgroundResource(this.holder.actionButton, R.drawable.p);
            this.holder.actionButton.setTextColor(this.holder.resources.getColor(R.color.d6));
            break;
          case 8:
            if (ArticleFilter.isPackageInstalled(this.holder.context, info.packageName)) {
              str3 = this.holder.resources.getString(R.string.fw);
            }
            else {
              str3 = this.holder.resources.getString(R.string.fq);
            }
            this.holder.actionButton.setTextColor(this.holder.resources.getColor(R.color.cq));

            UIUtils.setBackgroundResource(this.holder.actionButton, R.drawable.n);
            this.holder.progressContainer.setVisibility(View.VISIBLE);
            this.holder.progressLayout.setVisibility(View.GONE);
            str2 = AppHelpers.formatByteSize(info.currentBytes);
            this.holder.progressBar.setVisibility(View.GONE);
            break;
          case 16:
            this.holder.progressContainer.setVisibility(View.VISIBLE);
            this.holder.progressLayout.setVisibility(View.GONE);

            str2 = AppHelpers.formatByteSize(info.totalBytes);
            str3 = this.holder.resources.getString(R.string.fz);
            this.holder.progressBar.setVisibility(View.GONE);
            UIUtils.setBackgroundResource(this.holder.actionButton, R.drawable.p);
            this.holder.actionButton.setTextColor(this.holder.resources.getColor(R.color.cu));
          }

          if (info.totalBytes > 0L) {
            // Percent done, computed in long before the int cast: 5,000,000 of 20,000,000 bytes
            // gives 25. A total of 0 shows 0 and so avoids dividing by zero.
            int i = (int)(info.currentBytes * 100L / info.totalBytes);
            this.holder.progressBar.setProgress(i);
          }
          else
          {
            this.holder.progressBar.setProgress(0);
          }

          // Texts go to whichever row is visible: progressContainer for 8 and 16, progressLayout
          // for the other statuses.
          if (this.holder.progressLayout.getVisibility() == View.VISIBLE) {
            this.holder.statusText.setText(str2);
            this.holder.actionButton.setText(str3);
          }
          if (this.holder.progressContainer.getVisibility() == View.VISIBLE) {
            this.holder.progressText.setText(str2);
            this.holder.actionButton.setText(str3);
          }
        }
      } catch (Exception localException) {
        // Any failure while updating views is printed, and the card stays only partly updated.
        localException.printStackTrace();
      }
    }
  }

  /**
   * Posts each download event to the root view, so the matching ProgressUpdateTask runs on that
   * view's UI thread.
   */
  final class DownloadStatusListener
    implements DownloadListener2
  {
    /**
     * Download id this listener follows, set through setDownloadId; ProgressUpdateTask drops
     * events for any other id.
     */
    long id;

    final AppAdViewHolder holder;

    DownloadStatusListener()
    {
      this.holder = AppAdViewHolder.this;
    }

    @Override
    public final void onDownloadEvent(DownloadInfo info, int status, long totalBytes, long currentBytes, long mid)
    {
      // The task takes current bytes before total bytes, the reverse of this callback's parameter
      // order.
      AppAdViewHolder.this.rootView.post(new ProgressUpdateTask(this, info, status, currentBytes, totalBytes));
    }

    @Override
    public final void setDownloadId(long mid)
    {
      this.id = mid;
    }
  }
}
