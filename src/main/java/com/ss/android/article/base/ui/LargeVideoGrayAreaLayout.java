/*
 * Shows the call-to-action strip under a large video ad: a title, an action button and a download
 * progress bar. The caller sets ad (and optionally feedItem), then bindViews fills the title and
 * resets the button to its idle look. QueryDownloadInfoTask looks up a download by URL off the
 * main thread. Its onPostExecute either registers downloadListener and shows the download state,
 * or drops any old registration and shows an install/open label. Download events reach
 * GrayAreaDownloadListener and are posted to the UI thread as DownloadStatusUpdater. ad must be
 * non-null before bindViews, getEventName or the task's onPostExecute run, since those dereference
 * it unchecked.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.ad.DownloadAdModel;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.ad.action.AdActions;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LargeVideoGrayAreaLayout
  extends RelativeLayout
{
  /**
   * Drives every method here; onAdClick is the only one that tolerates null.
   */
  public DownloadAdModel ad;
  public Context context;
  public CellRef feedItem;
  /**
   * Set only when the query finds a live download and downloadListener was registered for it;
   * otherwise null. onAdClick hands it to handleClick when progress display is enabled.
   */
  public DownloadInfo downloadInfo;
  public QueryDownloadInfoTask queryTask;
  private EllipsisTextView titleView;
  private RelativeLayout actionContainer;
  private WeakReference<Context> contextRef;
  /**
   * Cached so setNightMode can skip calls that do not change the mode.
   */
  private boolean nightMode = false;
  protected TextView actionButton = null;
  protected ProgressBar progressBar;
  public final GrayAreaDownloadListener downloadListener = new GrayAreaDownloadListener();
  private View.OnClickListener clickListener = new GrayAreaClickListener(this);
  
  public LargeVideoGrayAreaLayout(Context paramContext)
  {
    super(paramContext);
    initViews(paramContext);
  }
  
  public LargeVideoGrayAreaLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initViews(paramContext);
  }
  
  public LargeVideoGrayAreaLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initViews(paramContext);
  }
  
  /**
   * The casts assume the inflated layout holds these ids with these view types; a mismatch throws
   * here. Night mode is read once at construction.
   */
  private void initViews(Context paramContext)
  {
    this.context = paramContext;
    this.contextRef = new WeakReference(this.context);
    inflate(paramContext, R.layout.bv, this);
    this.progressBar = ((ProgressBar)findViewById(R.id.dz));
    this.actionButton = ((TextView)findViewById(R.id.e0));
    this.actionButton.setOnClickListener(this.clickListener);
    this.titleView = ((EllipsisTextView)findViewById(R.id.or));
    this.actionContainer = ((RelativeLayout)findViewById(R.id.os));
    this.nightMode = AppSettings2.getInstance().isNightMode();
  }
  
  /**
   * Returns the context held by the weak reference when it is still set, falling back to the
   * strong context field.
   */
  private Context getSafeContext()
  {
    if ((this.contextRef != null) && (this.contextRef.get() != null)) {
      return this.contextRef.get();
    }
    return this.context;
  }
  
  /**
   * The title prefers feedItem.subTitle when it is non-empty after trimming, so a whitespace-only
   * subtitle falls back to ad.source. The trailing steps give the same idle styling as
   * setDownloading(false).
   */
  public final void bindViews()
  {
    if (this.feedItem != null)
    {
      if ((!android.support.a.a.AppHelpers.isEmpty(this.feedItem.subTitle)) && (!android.support.a.a.AppHelpers.isEmpty(this.feedItem.subTitle.trim()))) {
        UIUtils.setText(this.titleView, this.feedItem.subTitle);
      } else {
        UIUtils.setText(this.titleView, this.ad.source);
      }
    }
    else {
      UIUtils.setText(this.titleView, this.ad.source);
    }
    UIUtils.setText(this.actionButton, this.ad.buttonText);
    UIUtils.setViewVisibility(this.progressBar, View.GONE);
    this.actionButton.setTextColor(getResources().getColor(R.color.ca));
    UIUtils.setViewBackground(this.actionContainer, R.drawable.m);
  }
  
  /**
   * true shows the progress bar and switches the button color and container background. false
   * restores exactly the idle styling bindViews applies.
   */
  protected final void setDownloading(boolean paramBoolean)
  {
    AppSettings2.getInstance().isNightMode();
    if (paramBoolean)
    {
      UIUtils.setViewVisibility(this.progressBar, View.VISIBLE);
      this.actionButton.setTextColor(getResources().getColor(R.color.ce));
      UIUtils.setViewBackground(this.actionContainer, R.color.se);
    }
    else
    {
      UIUtils.setViewVisibility(this.progressBar, View.GONE);
      this.actionButton.setTextColor(getResources().getColor(R.color.ca));
      UIUtils.setViewBackground(this.actionContainer, R.drawable.m);
    }
  }
  
  /**
   * Dispatches on ad.type; any other type does nothing. "app" needs a network connection
   * (otherwise a toast is shown) and stamps clickTime. It passes downloadInfo and downloadListener
   * only when progress display is enabled, so progress can flow back into this view.
   */
  final void onAdClick()
  {
    if (this.ad == null) {
      return;
    }
    if ("app".equals(this.ad.type))
    {
      if (!NetworkUtils.isNetworkAvailable(this.context))
      {
        UIUtils.showToast(this.context, R.string.nv);
        return;
      }
      this.ad.clickTime = System.currentTimeMillis();
      if (AppSettings2.getInstance().isDownloadProgressEnabled())
      {
        this.ad.handleClick(getSafeContext(), 2, this.downloadInfo, this.downloadListener, 7);
        return;
      }
      this.ad.handleClick(getSafeContext(), 2, null, null, 7);
      return;
    }
    if ("action".equals(this.ad.type))
    {
      JSONObject localJSONObject = new JSONObject();
      // A failure to add log_extra is swallowed; the event is still sent without it.
      try
      {
        if (!android.support.a.a.AppHelpers.isEmpty(this.ad.logExtra)) {
          localJSONObject.put("log_extra", this.ad.logExtra);
        }
      }
      catch (Exception localException) {}
      switch (this.ad.actionType)
      {
      // Only action type 1 with a phone number does anything: it logs click_call and then starts
      // the call. Other action types are ignored.
      case 1: 
        if (!android.support.a.a.AppHelpers.isEmpty(this.ad.phoneNumber))
        {
          AdEventLogger.sendAdEvent(this.context, getEventName(), "click_call", this.ad.adId, this.ad.actionType, localJSONObject, 2);
          ArticleFilter.startCall(getSafeContext(), this.ad.phoneNumber);
        }
        break;
      default: 
        break;
      }
      return;
    }
    if ("web".equals(this.ad.type))
    {
      // Logging failures are swallowed so they never stop the web ad from opening below.
      try
      {
        JSONObject localJSONObject2 = new JSONObject();
        if (!android.support.a.a.AppHelpers.isEmpty(this.ad.logExtra)) {
          localJSONObject2.put("log_extra", this.ad.logExtra);
        }
        AdEventLogger.sendAdEvent(this.context, getEventName(), "click", this.ad.adId, 0L, localJSONObject2, 2);
        AdEventLogger.sendAdEvent(this.context, getEventName(), "ad_click", this.ad.adId, 0L, localJSONObject2, 2);
      }
      catch (Exception localException1) {}
      AdActions.AdClickEvent localAdClickEvent = new AdActions.AdClickEvent(this.context, "embeded_ad", null, this.ad.adId, this.ad.logExtra);
      AdActions.openWebAd(getSafeContext(), this.ad.webUrl, this.ad.webTitle, this.ad.webOrientation, this.ad.interceptFlag, localAdClickEvent);
    }
  }
  
  /**
   * The same resource ids are applied whichever way the mode flips; only the cached flag differs.
   */
  public final void setNightMode(boolean paramBoolean)
  {
    if (this.nightMode == paramBoolean) {
      return;
    }
    this.nightMode = paramBoolean;
    UIUtils.setViewBackground(this, R.color.ag);
    if (this.actionButton != null) {
      this.actionButton.setTextColor(ContextCompat.getColor(this.context, R.color.ce));
    }
    if (this.progressBar != null)
    {
      Drawable localDrawable = getResources().getDrawable(R.drawable.ho);
      this.progressBar.setProgressDrawable(localDrawable);
      Rect localRect = this.progressBar.getProgressDrawable().getBounds();
      this.progressBar.getProgressDrawable().setBounds(localRect);
    }
  }
  
  /**
   * Maps ad.type to the event label used by onAdClick's logging; an unknown type yields the empty
   * string.
   */
  protected String getEventName()
  {
    if ("app".equals(this.ad.type)) {
      return "feed_download_ad";
    }
    if ("action".equals(this.ad.type)) {
      return "feed_call";
    }
    if ("web".equals(this.ad.type)) {
      return "embeded_ad";
    }
    return "";
  }
  
  /**
   * Each event is posted onto this view, so the DownloadStatusUpdater runs on the UI thread
   * whichever thread delivers the event. The fifth long argument is not forwarded.
   */
  public final class GrayAreaDownloadListener
    implements DownloadListener2
  {
    long downloadId;
    final LargeVideoGrayAreaLayout layout = LargeVideoGrayAreaLayout.this;
    
    GrayAreaDownloadListener() {}
    
    public final void setDownloadId(long paramLong)
    {
      this.downloadId = paramLong;
    }
    
    @Override
    public final void onDownloadEvent(DownloadInfo paramDownloadInfo, int paramInt, long paramLong1, long paramLong2, long paramLong3)
    {
      LargeVideoGrayAreaLayout.this.post(new DownloadStatusUpdater(this, paramDownloadInfo, paramInt, paramLong1, paramLong2));
    }
  }
  
  public final class QueryDownloadInfoTask
    extends AsyncTask<String, Void, DownloadInfo>
  {
    private LargeVideoGrayAreaLayout layout;
    
    public QueryDownloadInfoTask()
    {
      this.layout = LargeVideoGrayAreaLayout.this;
    }
    
    /**
     * Uses only the first argument. It returns null when there is no argument, the URL is empty or
     * the layout has no context; otherwise it returns whatever the download manager reports for
     * that URL, which may itself be null.
     */
    protected final DownloadInfo doInBackground(String... paramVarArgs)
    {
      DownloadInfo localDownloadInfo;
      if ((paramVarArgs != null) && (paramVarArgs.length > 0) && (!TextUtils.isEmpty(paramVarArgs[0])) && (this.layout.context != null))
      {
        String str = paramVarArgs[0];
        localDownloadInfo = DownloadManager.getInstance().queryDownloadInfo(this.layout.context, str);
        if (localDownloadInfo != null) {
          LogUtil.debugWithTag("AdButtonLayout queryDownloadInfo", "result.id = " + localDownloadInfo.id + " url = " + str + " fileName = " + localDownloadInfo.fileName);
        }
      }
      else
      {
        localDownloadInfo = null;
      }
      return localDownloadInfo;
    }
    
    /**
     * Does nothing once the task is cancelled. Otherwise bindViews resets the strip before the
     * state is applied, so leftovers from an earlier bind never show.
     */
    protected final void onPostExecute(DownloadInfo paramDownloadInfo)
    {
      // This label id is kept when the ad's package is already installed; the fallback branch
      // overrides it otherwise.
      int i = R.string.fw;
      super.onPostExecute(paramDownloadInfo);
      if (!isCancelled())
      {
        this.layout.bindViews();
        // When the app can already be opened, the progress branch is skipped even if a download
        // record exists.
        boolean bool = UrlOpener.canOpenApp(this.layout.context, this.layout.ad.openUrl, this.layout.ad.packageName);
        try
        {
          // The progress branch needs all of these: the setting is on, a record was found with id
          // above -1, the download did not succeed with its file now missing, and the app cannot
          // be opened.
          if ((AppSettings2.getInstance().isDownloadProgressEnabled()) && (paramDownloadInfo != null) && (paramDownloadInfo.id > -1L) && (!DownloadManager.getInstance().isDownloadSuccessAndFileNotExist(this.layout.context, paramDownloadInfo)) && (!bool))
          {
            LogUtil.debugWithTag("AdButtonLayout QueryDownloadInfoTask", "result.id = " + paramDownloadInfo.id + " fileName = " + paramDownloadInfo.fileName);
            DownloadManager.getInstance().registerDownloadListener(this.layout.context, paramDownloadInfo.id, this.layout.downloadListener, String.valueOf(this.layout.ad.adId), 7, this.layout.ad.logExtra);
            this.layout.downloadInfo = paramDownloadInfo;
            // Resets the styling first. Statuses 1, 2, 4 and 8 switch the progress styling back
            // on; 16 keeps the idle look; any other status sets null text.
            this.layout.setDownloading(false);
            String str;
            switch (paramDownloadInfo.status)
            {
            case 1: 
            case 2: 
              this.layout.setDownloading(true);
              str = this.layout.getResources().getString(R.string.fx);
              break;
            case 4: 
              this.layout.setDownloading(true);
              str = this.layout.getResources().getString(R.string.g0);
              break;
            case 8: 
              this.layout.setDownloading(true);
              if (ArticleFilter.isApkFileInstalled(this.layout.context, paramDownloadInfo.fileName)) {
                str = this.layout.getResources().getString(R.string.fw);
              } else {
                str = this.layout.getResources().getString(R.string.fq);
              }
              break;
            case 16: 
              str = this.layout.getResources().getString(R.string.fz);
              break;
            default: 
              str = null;
              break;
            }
            UIUtils.setText(this.layout.actionButton, str);
            // The multiply by 100 happens in long arithmetic before the division. For example,
            // 3,000,000 of 12,000,000 bytes gives 25. A zero total or a hidden bar shows 0, which
            // also avoids dividing by zero.
            if ((paramDownloadInfo.totalBytes > 0L) && (UIUtils.isViewVisible(this.layout.progressBar)))
            {
              int j = (int)(paramDownloadInfo.currentBytes * 100L / paramDownloadInfo.totalBytes);
              this.layout.progressBar.setProgress(j);
            }
            else
            {
              this.layout.progressBar.setProgress(0);
            }
          }
          else
          {
            // Unregisters the listener from the previous download so its events stop updating this
            // strip.
            if (this.layout.downloadInfo != null) {
              DownloadManager.getInstance().unregisterDownloadListener(this.layout.context, this.layout.downloadInfo.id, this.layout.downloadListener);
            }
            this.layout.downloadInfo = null;
            TextView localTextView = this.layout.actionButton;
            Resources localResources = this.layout.getResources();
            // Not installed and openable picks g1; not installed and not openable picks fs;
            // installed keeps fw.
            if (!ArticleFilter.isAppInstalled(this.layout.context, this.layout.ad.packageName)) {
              i = bool ? R.string.g1 : R.string.fs;
            }
            UIUtils.setText(localTextView, localResources.getString(i));
            this.layout.setDownloading(false);
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
  }
}
