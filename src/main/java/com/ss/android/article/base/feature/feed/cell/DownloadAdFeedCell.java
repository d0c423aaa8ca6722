/*
 * Binds an app-download ad to a recycled feed card. updateVisibility copies feedItem.appAd into
 * adModel, inflates and styles the sections chosen by adModel.style, fills the info row, and, when
 * downloads are enabled, starts a QueryDownloadInfoTask for the ad's download URL. On the UI
 * thread, that task's onPostExecute registers the holder's single DownloadProgressListener under
 * the record id, stores downloadInfo and writes the status, size and action texts. Later progress
 * events are posted to the root view. onDataChanged cancels the task and unregisters the listener
 * on recycle, and updateAdStyle (types 3 and 4) picks the large or the compact layout throughout.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.concurrent.TaskExecutor;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feed.activity.NewInfoLayout;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.action.ActionRecorder;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.CellListener;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DownloadAdFeedCell extends BaseFeedCard
{
  /**
   * Set from feedItem.appAd at the start of each bind. While it is null, updateVisibility binds
   * nothing, performAction does nothing, and the style helpers take their compact or zero
   * branches.
   */
  public VideoItem adModel;
  /**
   * Holds the record found by the latest uncancelled lookup and is replaced only in onPostExecute.
   * It is not cleared by onDataChanged, so until a new lookup finishes it can still describe the
   * previously bound ad.
   */
  public DownloadInfo downloadInfo;
  /**
   * Holds the lookup started by the most recent bind. Both a rebind and onDataChanged cancel it
   * while it is unfinished, so only the latest task writes to the views.
   */
  private QueryDownloadInfoTask queryTask;
  /**
   * Recomputed from feedItem.isLayoutStyle4() at every bind. It decides whether the info row uses
   * NewInfoLayout or one of the older info layouts, and whether fillExtraInfo uses the app name or
   * the description.
   */
  private boolean isNewStyle;
  /**
   * Looked up once under R.id.ns and cached. The later null check on newInfoLayout ensures
   * inflate() is called only once on this stub.
   */
  private ViewStub infoStub;
  /**
   * Attached only to the new-style info row's source area.
   */
  private View.OnClickListener sourceClickListener = new AdUrlClickListener(this);
  /**
   * One instance serves every registration made by this holder. Because unregistering passes this
   * same object, the register and unregister calls match across rebinds. It is also handed to
   * adModel.handleClick in performAction.
   */
  public final DownloadProgressListener downloadListener = new DownloadProgressListener();
  /**
   * Attached to downloadContainer in updateImageSectionStyle, so taps on the download button reach
   * AdActionClickListener rather than the card click.
   */
  private View.OnClickListener downloadClickListener = new AdActionClickListener(this);

  public DownloadAdFeedCell(Context context, NetworkMonitor networkMonitor, FeedActionCallback feedActionCallback, ActionRecorder actionRecorder, int listType, CellListener cellListener, int contentWidth, int imageWidth, int imageHeight, int largeWidth, int largeHeight, AtomicBoolean stateFlag)
  {
    // All arguments go to BaseFeedCard. The listener fields above are initialised only after this
    // super call returns, so any base-class code that runs inside the super constructor would
    // still see them as null.
    super(context, networkMonitor, feedActionCallback, actionRecorder, listType, cellListener, contentWidth, imageWidth, imageHeight, largeWidth, largeHeight, stateFlag);
  }

  public final String getFailedReason(long downloadId)
  {
    // Delegates to the download manager's getFailedReson, using this holder's context and the
    // caller's download id.
    return DownloadManager.getInstance().getFailedReson(this.context, downloadId);
  }

  /**
   * The click time is stamped before reporting. When downloads are disabled, no record or listener
   * is passed, so the report cannot start or track a download.
   */
  final void performAction(int action)
  {
    if (this.adModel != null)
    {
      // When downloads are disabled the record and listener are withheld even if a record is still
      // held from an earlier bind.
      this.adModel.clickTime = System.currentTimeMillis();
      if (AppSettings2.getInstance().isDownloadEnabled())
      {
        this.adModel.handleClick(this.context, action, this.downloadInfo, this.downloadListener, 1);
      }
      else
      {
        this.adModel.handleClick(this.context, action, null, null, 1);
      }
    }
  }

  @Override
  public final void bindCardView(View view)
  {
    // CardItemClickListener calls this after stamping the item time, so a tap anywhere on the card
    // is reported as action 1 with the current download record.
    performAction(1);
  }

  @Override
  protected final void fillExtraInfo(InfoLayout.CardInfo cardInfo)
  {
    // An invalid or missing ad leaves cardInfo untouched, so the flags and source set by the
    // earlier fillers remain.
    if (this.adModel != null && this.adModel.isValid())
    {
      String name;
      if (this.isNewStyle)
      {
        name = this.adModel.appName;
      }
      else
      {
        name = this.adModel.description;
      }
      // The extra name is used only when it has non-whitespace content; otherwise the card info is
      // left without the extra flags.
      if (!android.support.a.a.AppHelpers.isEmpty(name) && !android.support.a.a.AppHelpers.isEmpty(name.trim()))
      {
        // The flags combine: 0x100 is set either by the large style or the new style, or by
        // hasTextForType, and 0x80 only when the feed item also has extra enabled.
        if (updateAdStyle() || this.isNewStyle)
        {
          if (this.feedItem.isAdStyle)
            cardInfo.flags |= 0x80;
          cardInfo.flags |= 0x100;
        }
        if (hasTextForType(this.adModel.style, this.feedItem.subTitle))
          cardInfo.flags |= 0x100;
        // Bit 1 and the source text are always set together, so the caller can rely on source
        // being a non-blank name whenever this bit was added here.
        cardInfo.flags |= 1;
        cardInfo.source = name;
      }
    }
  }

  @Override
  protected final void updateExtraStyle(boolean refreshProgress)
  {
    // The base runs first, so the colours and sizes set below replace whatever the base method set
    // on the same views.
    super.updateExtraStyle(refreshProgress);
    if (this.extraContainer != null)
    {
      int titleColor = ContextCompat.getColor(this.context, R.color.c3);
      this.extraTitle.setTextColor(titleColor);
      // setTextSize(float) uses scaled pixels. The large style gets a 17sp title with no subtitle
      // or progress row; the compact style gets a 15sp title and a visible 12sp subtitle.
      if (updateAdStyle())
      {
        this.extraTitle.setTextSize(17.0F);
        this.extraSubtitle.setVisibility(View.GONE);
        if (this.progressContainer != null)
          this.progressContainer.setVisibility(View.GONE);
      }
      else
      {
        this.extraTitle.setTextSize(15.0F);
        this.extraSubtitle.setTextSize(12.0F);
        this.extraSubtitle.setVisibility(View.VISIBLE);
      }
      int subtitleColor = ContextCompat.getColor(this.context, R.color.cg);
      this.extraSubtitle.setTextColor(subtitleColor);
      // updateProgressStyle hides the progress container in the large style and defers to the base
      // otherwise.
      if (refreshProgress)
        updateProgressStyle();
    }
  }

  /**
   * Styles the download button text. In the large style colorRes is ignored and the R.color.tm
   * colour state list is used at 17sp; the compact style uses the caller's colour at 12sp. Callers
   * pick colorRes by download status, for example R.color.cq for a finished download.
   */
  final void updateInfoColor(int colorRes)
  {
    if (updateAdStyle())
    {
      this.downloadText.setTextColor(this.resources.getColorStateList(R.color.tm));
      this.downloadText.setTextSize(17.0F);
    }
    else
    {
      this.downloadText.setTextColor(this.resources.getColor(colorRes));
      this.downloadText.setTextSize(12.0F);
    }
  }

  @Override
  protected final void updateVisibility()
  {
    if (this.feedItem != null)
    {
      // Neither branch calls super.updateVisibility when feedItem or appAd is null, so such a card
      // keeps the state left by onDataChanged.
      this.adModel = this.feedItem.appAd;
      if (this.adModel != null)
      {
        // The base runs before any section is inflated or restyled here, so the type-specific
        // settings below take precedence.
        super.updateVisibility();
        this.isNewStyle = this.feedItem.isLayoutStyle4();
        // Each style inflates its own section: 1 the info panel, 2 the action section, 3 the image
        // row and 4 the info footer. Any other value inflates nothing extra.
        switch (this.adModel.style)
        {
          case 1:
            inflateInfoPanel();
            if (this.avatarContainer != null)
            {
              if (this.isNewStyle)
              {
                // The new style pins the thumbnail to the top of its parent; the old style centres
                // it vertically. The same rule is repeated for cell type 4.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.avatarContainer.getLayoutParams();
                layoutParams.addRule(10);
                this.avatarContainer.setLayoutParams(layoutParams);
                // Breaking inside the if leaves the switch early, so the old-style rule below is
                // not also added to the same layout params.
                break;
              }
              RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.avatarContainer.getLayoutParams();
              layoutParams.addRule(15);
              this.avatarContainer.setLayoutParams(layoutParams);
            }
            break;
          case 2:
            inflateActionSection();
            break;
          case 3:
            inflateImageRow();
            break;
          case 4:
            inflateInfoFooter();
            if (this.avatarContainer != null)
            {
              if (this.isNewStyle)
              {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.avatarContainer.getLayoutParams();
                layoutParams.addRule(10);
                this.avatarContainer.setLayoutParams(layoutParams);
                break;
              }
              RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.avatarContainer.getLayoutParams();
              layoutParams.addRule(15);
              this.avatarContainer.setLayoutParams(layoutParams);
            }
            break;
          default:
            break;
        }
        updateTagText();
        // The new style hides both older info rows up front. The old style hides only the new row,
        // leaving the choice between infoLayout and sideInfoLayout to the switch further down.
        if (this.isNewStyle)
        {
          UIUtils.setViewVisibility(this.sideInfoLayout, View.GONE);
          UIUtils.setViewVisibility(this.infoLayout, View.GONE);
          UIUtils.setViewVisibility(this.newInfoLayout, View.VISIBLE);
        }
        else
        {
          UIUtils.setViewVisibility(this.newInfoLayout, View.GONE);
        }
        // Detail section, download section and style are all driven by the same style value as the
        // switch above, so a card with an unknown style still runs these calls with that value.
        inflateDetailSection(this.adModel.style);
        inflateDownloadSection(this.adModel.style);
        applyStyle(this.adModel.style);
        // A visible divider above the button appears only in the large style (types 3 and 4).
        if (this.downloadDivider != null)
        {
          if (updateAdStyle())
          {
            this.downloadDivider.setVisibility(View.VISIBLE);
          }
          else
          {
            this.downloadDivider.setVisibility(View.GONE);
          }
        }
        bindTitle(this.adModel.buttonText, this.adModel.style);
        bindImages(this.adModel.image);
        if (this.isNewStyle)
        {
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          InfoLayout layout;
          // refreshStyles returns adModel.style, which is non-null here. In the new style only
          // types 1 and 2 resize infoLayout; every other type leaves layout null and shows no old
          // info row.
          switch (refreshStyles())
          {
            case 1:
            case 2:
              layout = this.infoLayout;
              // The bottom margin follows the same rule as onDataChanged: 6dp when both spacing
              // flags are on, 7dp when only the first is on, and R.dimen.bb otherwise. The top
              // margin is always 0 in the new style.
              if (this.appConfig.getFeedSettings().isFeedCellSpacingChange())
              {
                if (this.appConfig.getFeedSettings().isMaxCellSpacingChange())
                {
                  layoutParams.setMargins(this.context.getResources().getDimensionPixelOffset(R.dimen.be), 0, this.context.getResources().getDimensionPixelOffset(R.dimen.ck), (int) UIUtils.dipToPx(this.context, 6.0F));
                }
                else
                {
                  layoutParams.setMargins(this.context.getResources().getDimensionPixelOffset(R.dimen.be), 0, this.context.getResources().getDimensionPixelOffset(R.dimen.ck), (int) UIUtils.dipToPx(this.context, 7.0F));
                }
              }
              else
              {
                layoutParams.setMargins(this.context.getResources().getDimensionPixelOffset(R.dimen.be), 0, this.context.getResources().getDimensionPixelOffset(R.dimen.ck), this.context.getResources().getDimensionPixelOffset(R.dimen.bb));
              }
              layout.setLayoutParams(layoutParams);
              break;
            default:
              layout = null;
              break;
          }
          if (layout != null)
            layout.setVisibility(View.VISIBLE);
          // The new info row is inflated lazily from its stub the first time the new style is
          // needed; later binds reuse the inflated view.
          if (this.infoStub == null)
            this.infoStub = (ViewStub) this.rootLayout.findViewById(R.id.ns);
          if (this.newInfoLayout == null)
          {
            this.infoStub.inflate();
            this.newInfoLayout = (NewInfoLayout) this.rootLayout.findViewById(R.id.r5);
          }
          this.newInfoLayout.setVisibility(View.VISIBLE);
          // The fill order matters if later fillers read or adjust flags set by earlier ones.
          // fillExtraInfo only adds bits, so it keeps what fillSourceInfo set.
          InfoLayout.CardInfo cardInfo = InfoLayout.CardInfo.obtain();
          fillSourceInfo(cardInfo);
          fillExtraInfo(cardInfo);
          fillTimeInfo(cardInfo);
          applyDisplayModeFlag(cardInfo);
          // The dislike control reuses the base popIconClickListener, so it reaches
          // handlePopIconClick with footer style 10, while taps on the source go to
          // AdUrlClickListener.
          this.newInfoLayout.setDislikeOnClickListener(this.popIconClickListener);
          this.newInfoLayout.setSourceOnClickListener(this.sourceClickListener);
          this.newInfoLayout.bindInfo(cardInfo);
        }
        else
        {
          // The old style uses the same three spacing cases, but adds a top margin of 4dp or 5dp,
          // or R.dimen.bd when the spacing change is off.
          LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
          InfoLayout layout;
          switch (refreshStyles())
          {
            case 1:
            case 2:
              layout = this.infoLayout;
              if (this.appConfig.getFeedSettings().isFeedCellSpacingChange())
              {
                if (this.appConfig.getFeedSettings().isMaxCellSpacingChange())
                {
                  layoutParams.setMargins(this.context.getResources().getDimensionPixelOffset(R.dimen.be), (int) UIUtils.dipToPx(this.context, 4.0F), this.context.getResources().getDimensionPixelOffset(R.dimen.ck), (int) UIUtils.dipToPx(this.context, 6.0F));
                }
                else
                {
                  layoutParams.setMargins(this.context.getResources().getDimensionPixelOffset(R.dimen.be), (int) UIUtils.dipToPx(this.context, 5.0F), this.context.getResources().getDimensionPixelOffset(R.dimen.ck), (int) UIUtils.dipToPx(this.context, 7.0F));
                }
              }
              else
              {
                layoutParams.setMargins(this.context.getResources().getDimensionPixelOffset(R.dimen.be), this.context.getResources().getDimensionPixelOffset(R.dimen.bd), this.context.getResources().getDimensionPixelOffset(R.dimen.ck), this.context.getResources().getDimensionPixelOffset(R.dimen.bb));
              }
              layout.setLayoutParams(layoutParams);
              break;
            case 3:
              layout = this.infoLayout;
              // The large-image layout uses a fixed 2-pixel bottom margin instead of a dimension
              // resource.
              layoutParams.setMargins(this.context.getResources().getDimensionPixelOffset(R.dimen.be), this.context.getResources().getDimensionPixelOffset(R.dimen.bd), this.context.getResources().getDimensionPixelOffset(R.dimen.ck), 2);
              layout.setLayoutParams(layoutParams);
              break;
            case 4:
              // Type 4 shows the side info row. Its margin sits on the left at 10dp when
              // isSingleImageGravityChange is on, and otherwise on the right using R.dimen.dc.
              layout = this.sideInfoLayout;
              if (this.appConfig.getFeedSettings().isSingleImageGravityChange())
              {
                layoutParams.setMargins((int) UIUtils.dipToPx(this.context, 10.0F), this.context.getResources().getDimensionPixelOffset(R.dimen.dd), 0, 0);
              }
              else
              {
                layoutParams.setMargins(0, this.context.getResources().getDimensionPixelOffset(R.dimen.dd), this.context.getResources().getDimensionPixelOffset(R.dimen.dc), 0);
              }
              layout.setLayoutParams(layoutParams);
              break;
            default:
              // Unknown styles still show infoLayout but keep whatever layout params it already
              // had.
              layout = this.infoLayout;
              break;
          }
          if (layout != null)
          {
            layout.setVisibility(View.VISIBLE);
            InfoLayout.CardInfo cardInfo = InfoLayout.CardInfo.obtain();
            // The old rows are filled by the single fillLayout call and then receive the card info
            // through setInfo, rather than the four fillers and bindInfo used by the new row.
            fillLayout(cardInfo);
            layout.setDislikeOnClickListener(this.popIconClickListener);
            layout.setInfo(cardInfo);
          }
        }
        updateImageSectionStyle();
        updateBottomRowStyle();
        UIUtils.setViewVisibility(this.leftDiggLayout, View.GONE);
        // The right margin of the extra row depends on the style before the row is made visible.
        setRightMarginForType(this.extraContainer, this.adModel.style);
        UIUtils.setViewVisibility(this.tagContainer, View.GONE);
        UIUtils.setViewVisibility(this.extraText, View.GONE);
        UIUtils.setViewVisibility(this.extraContainer, View.VISIBLE);
        UIUtils.setViewVisibility(this.extraTitle, View.VISIBLE);
        UIUtils.setViewVisibility(this.downloadContainer, View.VISIBLE);
        if (AppSettings2.getInstance().isDownloadEnabled())
        {
          if (this.downloadInfo != null)
          {
            // The listener of the previous record is removed before a new lookup starts. Without
            // this, callbacks for the old download would keep reaching this holder. downloadInfo
            // itself stays set until the new task replaces it.
            DownloadManager.getInstance().unregisterDownloadListener(this.context, this.downloadInfo.id, this.downloadListener);
          }
          else
          {
            updateFooterText();
          }
          // A lookup still running for the previously bound item is cancelled, so its
          // onPostExecute skips the views and cannot overwrite this item's state.
          if (this.queryTask != null && this.queryTask.getStatus() != AsyncTask.Status.FINISHED)
            this.queryTask.cancel(true);
          this.queryTask = new QueryDownloadInfoTask();
          // The ad's download URL is the single argument. The task looks it up off the UI thread
          // and applies the result in onPostExecute.
          TaskExecutor.execute(this.queryTask, new String[] { this.adModel.downloadUrl });
        }
        else
        {
          // With downloads disabled, no lookup is started: the subtitle shows size and count, both
          // progress views are hidden, and the button background follows the style.
          updateFooterText();
          UIUtils.setViewVisibility(this.progressContainer, View.GONE);
          UIUtils.setViewVisibility(this.downloadProgress, View.GONE);
          if (updateAdStyle())
          {
            UIUtils.setViewBackground(this.downloadContainer, R.color.se);
          }
          else
          {
            UIUtils.setViewBackground(this.downloadContainer, R.drawable.v);
          }
        }
        // This runs after both branches so that the large styles never show the progress
        // container, even when the download branch showed it.
        if (updateAdStyle())
          UIUtils.setViewVisibility(this.progressContainer, View.GONE);
      }
    }
  }

  @Override
  public final void updateDownloadStyle()
  {
    if (this.downloadContainer != null)
    {
      // Statuses 1, 2, 4 and 16 get the same background and colour here; only onPostExecute
      // distinguishes them by text. A status outside the switch changes only the progress bar
      // visibility.
      if (this.downloadInfo != null)
      {
        if (updateAdStyle())
        {
          this.downloadProgress.setVisibility(View.GONE);
        }
        else
        {
          this.downloadProgress.setVisibility(View.VISIBLE);
        }
        switch (this.downloadInfo.status)
        {
          case 1:
          case 2:
            UIUtils.setViewBackground(this.downloadContainer, R.color.se);
            updateInfoColor(R.color.ce);
            break;
          case 4:
          case 16:
            UIUtils.setViewBackground(this.downloadContainer, R.color.se);
            updateInfoColor(R.color.ce);
            break;
          case 8:
            if (updateAdStyle())
            {
              UIUtils.setViewBackground(this.downloadContainer, R.color.se);
            }
            else
            {
              UIUtils.setViewBackground(this.downloadContainer, R.drawable.n);
            }
            updateInfoColor(R.color.cq);
            // INVISIBLE keeps the bar's space in the layout, so the button area keeps its size
            // once the download has finished.
            this.downloadProgress.setVisibility(View.INVISIBLE);
            break;
          default:
            break;
        }
      }
      else
      {
        // Without a record, the button is styled as a plain call to action and the progress bar
        // keeps its space but is not drawn.
        if (updateAdStyle())
        {
          UIUtils.setViewBackground(this.downloadContainer, R.color.se);
        }
        else
        {
          UIUtils.setViewBackground(this.downloadContainer, R.drawable.m);
        }
        updateInfoColor(R.color.co);
        this.downloadProgress.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  protected final void updateVideoStyle()
  {
    if (this.foregroundImage != null && this.adModel != null && this.adModel.image != null && this.adModel.image.isValid())
    {
      // The large style uses the fixed large cell size without regard to the image's aspect ratio.
      if (updateAdStyle())
      {
        ViewGroup.LayoutParams layoutParams = this.foregroundImage.getLayoutParams();
        layoutParams.width = CellDimensions.largeWidth;
        layoutParams.height = CellDimensions.largeHeight;
      }
      else
      {
        ViewGroup.LayoutParams layoutParams = this.foregroundImage.getLayoutParams();
        layoutParams.width = CellDimensions.smallWidth;
        // The height keeps the image's aspect ratio at the small width. For example, a small width
        // of 200 and a 400x300 image give a height of 150. A zero mWidth would throw, so isValid()
        // is relied on to exclude it.
        layoutParams.height = CellDimensions.smallWidth * this.adModel.image.mHeight / this.adModel.image.mWidth;
      }
    }
  }

  @Override
  public final void onDataChanged()
  {
    // The base reset runs before the ad-specific cleanup below.
    super.onDataChanged();
    // Cleanup errors are swallowed so that the rest of the recycle step, the margin reset and
    // hiding the extra row, always runs.
    try
    {
      if (this.queryTask != null && this.queryTask.getStatus() != AsyncTask.Status.FINISHED)
        this.queryTask.cancel(true);
      if (this.downloadInfo != null)
        DownloadManager.getInstance().unregisterDownloadListener(this.context, this.downloadInfo.id, this.downloadListener);
    }
    catch (Exception e)
    {
      // ignored
    }
    // The bottom margin is reset to the same spacing rule used when binding, so a recycled card
    // does not keep margins from a previous cell type.
    if (this.infoLayout != null)
    {
      // The cast requires infoLayout's parent to supply margin layout params; only the bottom
      // margin is reset, and the other margins keep their bound values.
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.infoLayout.getLayoutParams();
      if (this.appConfig.getFeedSettings().isFeedCellSpacingChange())
      {
        if (this.appConfig.getFeedSettings().isMaxCellSpacingChange())
        {
          layoutParams.bottomMargin = (int) UIUtils.dipToPx(this.context, 6.0F);
        }
        else
        {
          layoutParams.bottomMargin = (int) UIUtils.dipToPx(this.context, 7.0F);
        }
      }
      else
      {
        layoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bb);
      }
    }
    // The extra row stays hidden until the next bind makes it visible again through
    // updateVisibility.
    UIUtils.setViewVisibility(this.extraContainer, View.GONE);
  }

  @Override
  protected final void ensureImageLoaded()
  {
    if (this.videoCover != null && this.adModel != null && this.adModel.image != null && this.adModel.image.isValid())
    {
      // This uses the same aspect-ratio scaling with the holder's imageWidth. For example, 600
      // wide and a 1200x675 image give a height of 337 (integer division).
      int height = this.imageSize * this.adModel.image.mHeight / this.adModel.image.mWidth;
      setViewHeight(this.videoCover, height);
    }
  }

  @Override
  protected final void updateImageSectionStyle()
  {
    super.updateImageSectionStyle();
    // The download click listener is attached after the base has styled the image section, so a
    // listener the base may set on the same view is replaced.
    bindClickListener(this.downloadContainer, this.downloadClickListener);
  }

  @Override
  protected final int refreshStyles()
  {
    // Zero is returned for a missing ad, which sends the switches in updateVisibility to their
    // default branches.
    return this.adModel != null ? this.adModel.style : 0;
  }

  @Override
  protected final String updateImageRowStyle()
  {
    return this.adModel == null ? null : this.adModel.label;
  }

  @Override
  protected final int updateFooterStyle()
  {
    // This value is handed to the pop-icon handler through CardPopIconClickListener for every ad
    // card.
    return 10;
  }

  final void updateFooterText()
  {
    // The subtitle is shown only in the compact style and only when size or count is present. For
    // example, a size of "12MB" and a count of "3000" give "12MB  3000".
    if (this.adModel != null && this.extraSubtitle != null && !updateAdStyle()
      && (!android.support.a.a.AppHelpers.isEmpty(this.adModel.downloadCount) || !android.support.a.a.AppHelpers.isEmpty(this.adModel.appSize)))
    {
      UIUtils.setViewVisibility(this.extraSubtitle, View.VISIBLE);
      String prefix = "";
      if (!android.support.a.a.AppHelpers.isEmpty(this.adModel.appSize))
        prefix = this.adModel.appSize + "  ";
      // The subtitle is the app size and the download count separated by two spaces. When only one
      // is present, that one is shown alone; when only the size is present, the trailing spaces
      // remain.
      String text = !android.support.a.a.AppHelpers.isEmpty(this.adModel.downloadCount) ? prefix + this.adModel.downloadCount : prefix;
      this.extraSubtitle.setText(text);
    }
    else
    {
      UIUtils.setViewVisibility(this.extraSubtitle, View.GONE);
    }
  }

  final void updateBottomRowStyle()
  {
    // Called at every bind and again for a failed download in the large style, where it removes
    // the progress text written into extraTitle.
    if (this.feedItem != null && this.adModel != null && this.extraTitle != null)
    {
      String title = this.feedItem.subTitle;
      // The feed title wins when it has visible text; a blank or whitespace-only title falls back
      // to the ad's extra title.
      if (!android.support.a.a.AppHelpers.isEmpty(title) && !android.support.a.a.AppHelpers.isEmpty(title.trim()))
      {
        this.extraTitle.setText(title);
      }
      else
      {
        this.extraTitle.setText(this.adModel.appName);
      }
    }
  }

  @Override
  protected final void updateProgressStyle()
  {
    // The large styles never show the progress row, so the base styling is skipped for them
    // entirely.
    if (!updateAdStyle())
    {
      super.updateProgressStyle();
    }
    else
    {
      UIUtils.setViewVisibility(this.progressContainer, View.GONE);
    }
  }

  /**
   * Cell types 3 and 4 use the large ad style: a bigger title and button text, and no subtitle or
   * progress row. Every other type, and a null model, use the compact style.
   */
  protected final boolean updateAdStyle()
  {
    return this.adModel != null && (this.adModel.style == 3 || this.adModel.style == 4);
  }

  /**
   * Each bind creates a new instance bound to the outer holder. A task must not be executed twice,
   * so a fresh one is made rather than reusing queryTask.
   */
  public final class QueryDownloadInfoTask extends AsyncTask
  {
    private DownloadAdFeedCell holder;

    public QueryDownloadInfoTask()
    {
      this.holder = DownloadAdFeedCell.this;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
      // TaskExecutor receives a String[], so the varargs array here is that same array and the
      // cast holds.
      String[] urls = (String[]) params;
      DownloadInfo info;
      // The check only reads urls[0] when the array is non-empty and that entry is non-empty; an
      // empty array passes the check and urls[0] then throws, which AsyncTask reports as a failure
      // rather than returning null.
      if (urls != null && (urls.length <= 0 || !TextUtils.isEmpty(urls[0])) && this.holder.context != null)
      {
        String url = urls[0];
        // The manager is queried on the background thread; only the returned record is passed on
        // to onPostExecute.
        info = DownloadManager.getInstance().queryDownloadInfo(this.holder.context, url);
        if (info != null)
          LogUtil.debugWithTag("AppAdViewHolder queryDownloadInfo", "result.id = " + info.id + " url = " + url + " fileName = " + info.fileName);
      }
      else
      {
        info = null;
      }
      return info;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
      String statusText = null;
      DownloadInfo info = (DownloadInfo) result;
      // The result is null when the URL is empty or no record exists, and that null takes the
      // fallback branch below.
      super.onPostExecute(info);
      // A task cancelled by a newer bind or by onDataChanged must not touch the views, because the
      // holder may already show a different item.
      if (!isCancelled())
      {
        // adModel is read here without a null check, so the holder must still have a bound model
        // when an uncancelled task finishes.
        boolean blocked = UrlOpener.isDownloadBlocked(this.holder.context, this.holder.adModel.openUrl, this.holder.adModel.webUrl);
        try
        {
          // A record is used only when downloads are enabled, the manager has a real id (above
          // -1), a finished download still has its file, and the open or fallback URL does not
          // block downloading. Otherwise the button falls back to the plain call-to-action text.
          if (AppSettings2.getInstance().isDownloadEnabled() && info != null && info.id > -1L
            && !DownloadManager.getInstance().isDownloadSuccessAndFileNotExist(this.holder.context, info) && !blocked)
          {
            if (info != null)
            {
              LogUtil.debugWithTag("AppAdViewHolder QueryDownloadInfoTask", "result.id = " + info.id + " fileName = " + info.fileName);
              // The listener is registered under this record's id so progress callbacks reach this
              // holder. Any earlier registration was removed in updateVisibility or onDataChanged
              // before this task was started.
              DownloadManager.getInstance().registerDownloadListener(this.holder.context, info.id, this.holder.downloadListener, String.valueOf(this.holder.adModel.adId), 1, this.holder.adModel.downloadExtra);
            }
            // downloadInfo is set only here on the UI thread, so performAction and
            // updateDownloadStyle see either the previous record or this one, never a half-built
            // one.
            this.holder.downloadInfo = info;
            // A usable record replaces the size and count subtitle. The compact style shows the
            // progress row and bar instead, while the large style keeps them hidden.
            this.holder.extraSubtitle.setVisibility(View.GONE);
            this.holder.progressContainer.setVisibility(this.holder.updateAdStyle() ? View.GONE : View.VISIBLE);
            this.holder.downloadProgress.setVisibility(this.holder.updateAdStyle() ? View.GONE : View.VISIBLE);
            String actionText;
            String sizeText;
            // Status values 1 and 2 are treated as in progress, 4 as paused, 8 as finished and 16
            // as failed. Any other value leaves the texts null, so the later null checks skip
            // every text update.
            switch (info.status)
            {
              case 1:
              case 2:
              {
                sizeText = android.support.a.a.AppHelpers.formatByteSize(info.downloadedSize) + "/" + android.support.a.a.AppHelpers.formatByteSize(info.totalSize);
                // The percentage is guarded against a zero total. For example, 3,000,000 of
                // 12,000,000 bytes gives 25. The product is computed in long, so sizes above 21 MB
                // do not overflow before the division.
                int percent = info.totalSize > 0L ? (int) (info.downloadedSize * 100L / info.totalSize) : 0;
                statusText = this.holder.resources.getString(R.string.ft);
                actionText = this.holder.resources.getString(R.string.fx);
                UIUtils.setViewBackground(this.holder.downloadContainer, R.color.se);
                this.holder.updateInfoColor(R.color.ce);
                if (this.holder.updateAdStyle())
                  this.holder.extraTitle.setText(this.holder.resources.getString(R.string.fu) + String.valueOf(percent) + "%");
                // For an in-progress download the listener is registered again for the same id,
                // together with the ad id and the ad's downloadExtra.
                DownloadManager.getInstance().registerDownloadListener(this.holder.context, info.id, this.holder.downloadListener, String.valueOf(this.holder.adModel.adId), 1, this.holder.adModel.downloadExtra);
                break;
              }
              case 4:
              {
                // A paused download shows the same size pair and percentage as a running one, with
                // different strings and no second registration.
                sizeText = android.support.a.a.AppHelpers.formatByteSize(info.downloadedSize) + "/" + android.support.a.a.AppHelpers.formatByteSize(info.totalSize);
                int percent = info.totalSize > 0L ? (int) (info.downloadedSize * 100L / info.totalSize) : 0;
                statusText = this.holder.resources.getString(R.string.fx);
                actionText = this.holder.resources.getString(R.string.g0);
                UIUtils.setViewBackground(this.holder.downloadContainer, R.color.se);
                this.holder.updateInfoColor(R.color.ce);
                if (this.holder.updateAdStyle())
                  this.holder.extraTitle.setText(this.holder.resources.getString(R.string.fy) + String.valueOf(percent) + "%");
                break;
              }
              case 8:
                // For a finished download the action text depends on whether the file is still on
                // disk. A finished record whose file is gone was already rejected above, so this
                // mainly covers the time between the two checks.
                if (ArticleFilter.isFileExist(this.holder.context, info.fileName))
                {
                  actionText = this.holder.resources.getString(R.string.fw);
                }
                else
                {
                  actionText = this.holder.resources.getString(R.string.fq);
                }
                this.holder.updateInfoColor(R.color.cq);
                if (this.holder.updateAdStyle())
                {
                  UIUtils.setViewBackground(this.holder.downloadContainer, R.color.se);
                }
                else
                {
                  UIUtils.setViewBackground(this.holder.downloadContainer, R.drawable.n);
                }
                this.holder.extraSubtitle.setVisibility(this.holder.updateAdStyle() ? View.GONE : View.VISIBLE);
                this.holder.progressContainer.setVisibility(View.GONE);
                this.holder.downloadProgress.setVisibility(View.GONE);
                // A finished download shows only the downloaded size, and its title returns to the
                // app name when one is set.
                sizeText = android.support.a.a.AppHelpers.formatByteSize(info.downloadedSize);
                statusText = this.holder.resources.getString(R.string.fr);
                if (this.holder.adModel != null && this.holder.extraTitle != null && !android.support.a.a.AppHelpers.isEmpty(this.holder.adModel.appName))
                  this.holder.extraTitle.setText(this.holder.adModel.appName);
                break;
              case 16:
                this.holder.extraSubtitle.setVisibility(!this.holder.updateAdStyle() ? View.VISIBLE : View.GONE);
                this.holder.progressContainer.setVisibility(View.GONE);
                this.holder.downloadProgress.setVisibility(View.GONE);
                // A failed download shows the total size, because the downloaded amount is no
                // longer meaningful.
                sizeText = android.support.a.a.AppHelpers.formatByteSize(info.totalSize);
                statusText = this.holder.resources.getString(R.string.fv);
                actionText = this.holder.resources.getString(R.string.fz);
                if (this.holder.updateAdStyle())
                {
                  UIUtils.setViewBackground(this.holder.downloadContainer, R.color.se);
                }
                else
                {
                  UIUtils.setViewBackground(this.holder.downloadContainer, R.drawable.p);
                }
                // In the large ad style the bottom row is reset to the feed title and then
                // replaced by the ad's extra title when one exists, so a failed download drops the
                // progress text shown in the title.
                if (this.holder.updateAdStyle())
                {
                  this.holder.updateBottomRowStyle();
                  if (this.holder.adModel != null && this.holder.extraTitle != null && !android.support.a.a.AppHelpers.isEmpty(this.holder.adModel.appName))
                    this.holder.extraTitle.setText(this.holder.adModel.appName);
                }
                this.holder.updateInfoColor(R.color.cu);
                break;
              default:
                actionText = null;
                sizeText = null;
                break;
            }
            // This is computed again for the progress bar because the per-status percent variables
            // are local to their cases and do not exist for statuses 8 and 16.
            if (info.totalSize > 0L)
            {
              int percent = (int) (info.downloadedSize * 100L / info.totalSize);
              this.holder.downloadProgress.setProgress(percent);
            }
            else
            {
              this.holder.downloadProgress.setProgress(0);
            }
            // The large styles (cell types 3 and 4) show the action only on the button, so the
            // progress container and the subtitle are hidden after the switch, whatever the cases
            // set.
            if (this.holder.updateAdStyle())
            {
              // The action text is written here unconditionally for the large styles, even when it
              // is null for an unknown status.
              this.holder.downloadText.setText(actionText);
              UIUtils.setViewVisibility(this.holder.progressContainer, View.GONE);
              UIUtils.setViewVisibility(this.holder.extraSubtitle, View.GONE);
            }
            // Texts are written only into whichever area ended up visible; null or empty texts
            // leave the previous text in place.
            if (this.holder.progressContainer.getVisibility() == View.VISIBLE)
            {
              if (!android.support.a.a.AppHelpers.isEmpty(sizeText))
                this.holder.progressTitle.setText(sizeText);
              if (!android.support.a.a.AppHelpers.isEmpty(statusText))
                this.holder.progressSubtitle.setText(statusText);
              if (!android.support.a.a.AppHelpers.isEmpty(actionText))
                this.holder.downloadText.setText(actionText);
            }
            // The subtitle is rewritten only when both size and status are present. It joins them
            // with two spaces, and the button text is updated as well.
            if (this.holder.extraSubtitle.getVisibility() == View.VISIBLE)
            {
              if (!android.support.a.a.AppHelpers.isEmpty(sizeText) && !android.support.a.a.AppHelpers.isEmpty(statusText))
                this.holder.extraSubtitle.setText(sizeText + "  " + statusText);
              if (!android.support.a.a.AppHelpers.isEmpty(actionText))
                this.holder.downloadText.setText(actionText);
            }
          }
          else
          {
            // The listener is detached before the record is dropped so that stale progress
            // callbacks cannot update this recycled view.
            if (this.holder.downloadInfo != null)
              DownloadManager.getInstance().unregisterDownloadListener(this.holder.context, this.holder.downloadInfo.id, this.holder.downloadListener);
            this.holder.downloadInfo = null;
            // The fallback button text depends on whether UrlOpener blocked the download for the
            // ad's open and web URLs.
            this.holder.downloadText.setText(this.holder.resources.getString(blocked ? R.string.g1 : R.string.fs));
            if (this.holder.updateAdStyle())
            {
              UIUtils.setViewBackground(this.holder.downloadContainer, R.color.se);
            }
            else
            {
              this.holder.downloadContainer.setBackgroundResource(R.drawable.m);
            }
            this.holder.updateInfoColor(R.color.co);
            this.holder.progressContainer.setVisibility(View.GONE);
            this.holder.downloadProgress.setVisibility(View.GONE);
            this.holder.extraSubtitle.setVisibility(View.GONE);
            // All three progress-related views are hidden first; updateFooterText may then show
            // the size and count subtitle again in the compact style.
            this.holder.updateFooterText();
          }
        }
        catch (Exception e)
        {
          // Any failure while updating the views is only printed, and the remaining updates are
          // skipped, so the card can be left partly updated until the next bind.
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Registered for a download id in onPostExecute and also passed to adModel.handleClick. Every
   * event it receives is forwarded to the holder's views on the main thread.
   */
  final class DownloadProgressListener
    implements DownloadListener2
  {
    long downloadId;
    /** The holder whose ad this listener follows. */
    final DownloadAdFeedCell owner = DownloadAdFeedCell.this;

    @Override
    public final void setDownloadId(long id)
    {
      // The id is only stored here; the events below do not read it.
      this.downloadId = id;
    }

    @Override
    public final void onDownloadEvent(DownloadInfo info, int status, long totalBytes, long currentBytes, long extra)
    {
      // Progress callbacks can arrive off the UI thread, so the update is posted to the root view
      // to run on the main thread.
      DownloadAdFeedCell.this.rootLayout.post(new FeedAdDownloadStatusRunnable(this, info, status, currentBytes, totalBytes));
    }
  }
}
