/*
 * Holds the views of one feed list cell, binds a CellRef to them, re-themes them for night mode
 * and inflates optional sections from view stubs only when a subclass asks for them. findViews
 * must run first, because bind reads the root, content, title and cover views it stores. bind
 * stores the cell and its position, runs a full theme pass only when the night mode setting has
 * changed, sets title and tip text sizes from the font preference, and attaches a pre-draw
 * listener; onDataChanged removes that listener and clears the bound flag before the next bind.
 * Each ensure method inflates its stub once and themes the new views only in night mode, while the
 * apply methods theme only the sections that already exist. Static helpers color highlighted
 * ranges of text and save a cell's read time to the article database.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.ObjectPool;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.AdButtonLayout;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.common.ui.view.AlphaImageView;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.newmedia.browser.CellListener;
import com.ss.android.theme.NightModeHelper;

import java.util.ArrayList;

public class FeedCellBase
  extends ImpressionItem
  implements OnFeedChangedListener
{
  /**
   * Static, so every cell shares it; it is created once, from the context of the first cell that
   * sees a night mode change, and is never reset.
   */
  protected static ForegroundColorSpan highlightSpan;
  public TextView tipText;
  public InfoLayout infoLayout;
  public ViewGroup adLayout;
  public ViewGroup adExtraLayout;
  public AsyncImageView adImage;
  public ImageView adIcon;
  public DrawableButton adButton;
  public AdButtonLayout adButtonLayout;
  public View diggRoot;
  public View bottomBar;
  public ViewGroup downloadBar;
  public TextView downloadNameText;
  public TextView downloadSubText;
  public DrawableButton downloadButton;
  public ImageView downloadIcon;
  public View downloadDivider;
  public View downloadBottomLine;
  public AdButtonLayout downloadAdButton;
  public DiggLayout diggLeft;
  public DiggLayout diggRight;
  public TextView diggText;
  public ImageView diggIcon;
  public TextView bottomLeftText;
  public TextView bottomMiddleText;
  public TextView bottomRightText;
  public ImageButton bottomButton;
  public DrawableButton bottomButtonLeft;
  public DrawableButton bottomButtonRight;
  public ViewGroup labelLayout;
  public TextView labelText1;
  public TextView labelText2;
  public TextView labelText3;
  public TextView extraText;
  public AlphaImageView actionIconRight;
  public AlphaImageView actionIconMiddle;
  public AlphaImageView actionIconLeft;
  public CellRef cellRef;
  /**
   * Card section views, created by ensureCardViews and null until then.
   */
  CellViews cellViews;
  public ViewGroup footerLayout;
  public TextView footerTitle;
  public View footerDivider;
  public TextView footerText;
  public ImageView footerIcon;
  public ViewGroup actionLayout;
  public ViewGroup actionContainer;
  public ImageView actionImage;
  public TextView actionTitle;
  public TextView actionSubtitle;
  public TextView actionDetail;
  public TextView actionCount;
  public DiggLayout actionDiggLeft;
  public DiggLayout actionDiggRight;
  public TextView actionButtonText;
  public View actionDivider;
  public ImageView actionButtonIcon;
  public View actionBottomLine;
  public AdButtonLayout actionAdButton;
  public ViewGroup bottomActionView;
  public ViewGroup bottomActionInner;
  public ImageView bottomActionIcon;
  public TextView bottomActionText;
  public DiggLayout bottomDiggLeft;
  public DiggLayout bottomActionRight;
  /**
   * Set true by bind and cleared by onDataChanged; when bind finds it still true, it logs an error
   * and calls onDataChanged first.
   */
  private boolean innac;
  /**
   * The gray filter from UiUtils in night mode and null in day mode; set to these images: bottom
   * action icon, foreground image and action image.
   */
  private ColorFilter cardFilter;
  /**
   * Typeface read from the title view in findViews and passed to the info layout.
   */
  private Typeface mCommonTxtTypeFace;
  private RelativeLayout actionHeader;
  public DuplicatePressedRelativeLayout rootLayout;
  public ViewGroup contentLayout;
  public TextView titleText;
  public View headerView;
  public ImageView coverImage;
  public LinearLayout textGroupLayout;
  public ForeGroundImageView foregroundImage;
  public TextView boldTitle;
  public TextView subtitleText;
  public ViewGroup extraLayout;
  public TextView extraTitle;
  /**
   * Adapter position from the last bind; stays -1 until bind runs.
   */
  public int position2 = -1;
  /**
   * Starts false, so a first bind in day mode skips the theme pass and keeps the colors defined in
   * the layouts.
   */
  private boolean nightMode = false;
  /**
   * Created once per cell, so bind and onDataChanged add and remove the same listener object.
   */
  private ViewTreeObserver.OnPreDrawListener preDrawListener = new ExpandTouchAreaListener(this);
  protected Context context;
  public final FeedActionCallback feedConfig;
  protected int displayMode;
  protected final NetworkMonitor displayHelper;
  protected AppSettings2 appSettings;
  protected final Resources mResources;
  protected final ActionRecorder actionHandler;
  CellListener cellListener;
  protected final int cellType;
  /**
   * Icon height and maximum width in pixels, read from dimension resources in the constructor and
   * passed to the info layout by findViews.
   */
  private int mSourceIconHeight;
  private int mSourceIconMaxWidth;
  protected final int mCellStyle;
  /**
   * Set only when the context implements IVideoControllerContext; otherwise it stays null.
   */
  protected IVideoControllerContext videoContext;
  
  /**
   * The three int arguments become displayMode, cellType and mCellStyle, in that order; views are
   * not looked up here, so findViews has to be called before bind.
   */
  public FeedCellBase(Context paramContext, NetworkMonitor paramNetworkMonitor, FeedActionCallback paramFeedActionCallback, ActionRecorder paramActionRecorder, int paramInt1, CellListener paramCellListener, int paramInt2, int paramInt3)
  {
    this.context = paramContext;
    this.feedConfig = paramFeedActionCallback;
    this.displayMode = paramInt1;
    this.displayHelper = paramNetworkMonitor;
    AccountDataManager.getInstance();
    this.appSettings = AppSettings2.getInstance();
    this.mResources = this.context.getResources();
    this.actionHandler = paramActionRecorder;
    this.cellListener = paramCellListener;
    this.cellType = paramInt2;
    this.mSourceIconHeight = paramContext.getResources().getDimensionPixelSize(R.dimen.dp);
    this.mSourceIconMaxWidth = paramContext.getResources().getDimensionPixelSize(R.dimen.dq);
    this.mCellStyle = paramInt3;
    if ((this.context instanceof IVideoControllerContext)) {
      this.videoContext = ((IVideoControllerContext)this.context);
    }
  }
  
  /**
   * Like every apply method, it checks only the section's root field: the matching ensure method
   * fills the root and all its children in one call, so the children are then non-null.
   */
  private void applyLabelTheme()
  {
    if (this.labelLayout != null)
    {
      this.labelLayout.setBackgroundResource(R.color.rz);
      int i = ContextCompat.getColor(this.context, R.color.c3);
      this.labelText1.setTextColor(i);
      this.labelText2.setTextColor(i);
      this.labelText3.setTextColor(i);
    }
  }
  
  /**
   * Both side buttons take the same color state list, and both digg layouts take the current night
   * mode flag.
   */
  private void applyActionTheme()
  {
    if (this.bottomActionView != null)
    {
      this.bottomActionView.setBackgroundResource(R.color.ak);
      this.bottomActionIcon.setColorFilter(this.cardFilter);
      this.bottomActionText.setTextColor(ContextCompat.getColorStateList(this.context, R.color.bp));
      ColorStateList localColorStateList = ContextCompat.getColorStateList(this.context, R.color.c3);
      this.bottomDiggLeft.setNightMode(this.nightMode);
      this.bottomActionRight.setNightMode(this.nightMode);
      this.bottomButtonLeft.setDrawableTop(ContextCompat.getDrawable(this.context, R.drawable.hq));
      this.bottomButtonRight.setDrawableTop(ContextCompat.getDrawable(this.context, R.drawable.hs));
      this.bottomButtonLeft.setTextColor(localColorStateList, true);
      this.bottomButtonRight.setTextColor(localColorStateList, true);
    }
  }
  
  /**
   * Colors the foreground image, bold title and subtitle inside the text group, and sets
   * cardFilter on the image so it is grayed only in night mode.
   */
  private void applyTextTheme()
  {
    if (this.textGroupLayout != null)
    {
      this.foregroundImage.setBackgroundResource(R.drawable.bj);
      this.foregroundImage.setForeGroundDrawable(ContextCompat.getDrawable(this.context, R.drawable.bn));
      this.foregroundImage.setColorFilter(this.cardFilter);
      this.boldTitle.setBackgroundResource(R.drawable.bm);
      this.boldTitle.setTextColor(ContextCompat.getColor(this.context, R.color.cc));
      this.subtitleText.setTextColor(ContextCompat.getColor(this.context, R.color.c3));
    }
  }
  
  /**
   * Uses a fixed color resource; see buildHighlightTextColor for the rules on offsets.
   */
  public static CharSequence buildHighlightText(Context paramContext, String paramString, int[] paramArrayOfInt)
  {
    return buildHighlightTextColor(paramContext, paramString, paramArrayOfInt, R.color.lq);
  }
  
  // Offsets come in start/end pairs; at most ten ranges are colored, and an out-of-order range returns the plain text.
  public static CharSequence buildHighlightTextColor(Context paramContext, String paramString, int[] paramArrayOfInt, int paramInt)
  {
    CharSequence localCharSequence = paramString;
    // Null or empty text, a null or empty offset array, or an odd number of offsets returns the
    // string unchanged.
    if ((paramString != null) && (paramString.length() > 0) && (paramArrayOfInt != null) && (paramArrayOfInt.length > 0) && (paramArrayOfInt.length % 2 == 0))
    {
      int i = paramString.length();
      int k = paramArrayOfInt.length;
      int j = k;
      // Only the first 20 offsets are read; for example, with 24 offsets the last two pairs are
      // ignored without error.
      if (k > 20) {
        j = 20;
      }
      int m = 0;
      SpannableString localSpannableString = new SpannableString(paramString);
      k = 1;
      // k points at the end offset of each pair, so the pairs checked are (0,1), (2,3) and so on.
      while (k < j)
      {
        int i1 = paramArrayOfInt[(k - 1)];
        int n = paramArrayOfInt[k];
        // m is the previous end, so ranges may touch but not overlap: [0,5,5,8] colors 0–5 and
        // 5–8, while [0,5,4,8] fails here and returns the plain string, dropping spans already
        // set.
        if ((i1 < m) || (i1 >= i) || (n <= i1) || (n > i)) {
          return localCharSequence;
        }
        // Each range gets its own span object, since one span instance cannot be attached to
        // several ranges; flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at the edges
        // is not colored. For "hello world" with [0,5,6,11], both words are colored and the space
        // is not.
        localSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(paramContext, paramInt)), i1, n, 33);
        k += 2;
        m = n;
      }
      // Reached only when every checked pair passed, so the caller gets either all the spans or
      // none.
      localCharSequence = localSpannableString;
    }
    return localCharSequence;
  }
  
  /**
   * Does nothing when the context or cell is null, or when no database helper is available.
   */
  public static void saveReadTime(Context paramContext, CellRef paramCellRef)
  {
    if ((paramContext == null) || (paramCellRef == null)) {
      return;
    }
    ArticleDbHelper localArticleDbHelper = ArticleDbHelper.getInstance(paramContext);
    if (localArticleDbHelper == null) {
      return;
    }
    long l = System.currentTimeMillis();
    // One timestamp is used for both the cell and the article, so both records hold the same time.
    paramCellRef.markReadTime(l);
    // Cells of type 0 save their article record with the new readTimestamp, and an article-type
    // cell with no article saves nothing; every other type saves the whole cell instead.
    if (paramCellRef.cellType == 0)
    {
      Article localArticle = paramCellRef.article;
      if (localArticle != null)
      {
        localArticle.readTimestamp = l;
        localArticleDbHelper.updateArticle(localArticle);
      }
    }
    else
    {
      localArticleDbHelper.saveCell(paramCellRef);
    }
  }
  
  /**
   * The cast assumes the ad image in the inflated layout is a NightModeAsyncImageView; the button
   * layout is highlighted exactly when night mode is on.
   */
  private void applyAdTheme()
  {
    if (this.adLayout != null)
    {
      ((NightModeAsyncImageView)this.adImage).setNightMode(this.nightMode);
      this.adIcon.setImageResource(R.drawable.fq);
      UIUtils.setViewBackgroundWithPadding(this.adButton, R.drawable.hz);
      this.adButton.setTextColor(ContextCompat.getColorStateList(this.context, R.color.bs), false);
      this.adButton.setDrawableLeft(ContextCompat.getDrawable(this.context, R.drawable.nv), false);
      this.adButton.setBackgroundResource(R.drawable.hz);
      this.adButtonLayout.setHighlighted(this.nightMode);
    }
  }
  
  /**
   * Colors the digg bar background, sets night mode on both digg layouts and resets the text
   * drawable and icon.
   */
  private void applyDiggTheme()
  {
    if (this.diggRoot != null)
    {
      this.diggRoot.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ak));
      this.diggLeft.setNightMode(this.nightMode);
      this.diggRight.setNightMode(this.nightMode);
      this.diggText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hq, 0, 0, 0);
      this.diggText.setTextColor(this.context.getResources().getColorStateList(R.color.ur));
      this.diggIcon.setImageResource(R.drawable.hs);
    }
  }
  
  /**
   * Themes the card section views that ensureCardViews stored in cellViews.
   */
  private void applyCellViewsTheme()
  {
    if (this.cellViews != null)
    {
      CellViews localCellViews = this.cellViews;
      localCellViews.root.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ak));
      localCellViews.title.setTextColor(ContextCompat.getColorStateList(this.context, R.color.tz));
      localCellViews.divider.setBackgroundColor(ContextCompat.getColor(this.context, R.color.bk));
      localCellViews.bottomDivider.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ac));
      localCellViews.leftDigg.setNightMode(this.nightMode);
      localCellViews.rightDigg.setNightMode(this.nightMode);
      localCellViews.bottomText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hq, 0, 0, 0);
      localCellViews.bottomText.setTextColor(this.context.getResources().getColorStateList(R.color.ur));
      localCellViews.bottomIcon.setImageResource(R.drawable.f_);
    }
  }
  
  /**
   * All three bottom texts take the same color state list, and only the right text gets a left
   * drawable.
   */
  private void applyBottomTheme()
  {
    if (this.bottomBar != null)
    {
      Resources localResources = this.context.getResources();
      this.bottomBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.ak));
      this.bottomRightText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hq, 0, 0, 0);
      this.bottomButton.setImageResource(R.drawable.hs);
      this.bottomLeftText.setTextColor(localResources.getColorStateList(R.color.ur));
      this.bottomMiddleText.setTextColor(localResources.getColorStateList(R.color.ur));
      this.bottomRightText.setTextColor(localResources.getColorStateList(R.color.ur));
    }
  }
  
  /**
   * Package-visible rather than private, but it uses the same null check on the section root as
   * the other apply methods.
   */
  void applyExtraTheme()
  {
    if (this.extraLayout != null)
    {
      this.extraTitle.setTextColor(ContextCompat.getColor(this.context, R.color.c3));
      this.tipText.setTextColor(ContextCompat.getColor(this.context, R.color.bz));
      this.tipText.setBackgroundResource(R.drawable.bs);
    }
  }
  
  /**
   * Colors the action header, title, count and divider, sets night mode on both digg layouts and
   * grays the image through cardFilter.
   */
  private void applyActionBarTheme()
  {
    if (this.actionLayout != null)
    {
      this.actionImage.setColorFilter(this.cardFilter);
      this.actionTitle.setTextColor(ContextCompat.getColor(this.context, R.color.cc));
      this.actionTitle.setBackgroundResource(R.drawable.bm);
      this.actionDiggLeft.setNightMode(this.nightMode);
      this.actionDiggRight.setNightMode(this.nightMode);
      this.actionButtonText.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ur));
      this.actionButtonText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hq, 0, 0, 0);
      this.actionDivider.setBackgroundResource(R.color.ax);
      this.actionCount.setTextColor(ContextCompat.getColorStateList(this.context, R.color.c3));
    }
  }
  
  /**
   * The name and subtitle texts take the same color; the ad button layout is highlighted exactly
   * when night mode is on.
   */
  private void applyDownloadTheme()
  {
    if (this.downloadBar != null)
    {
      this.downloadNameText.setTextColor(ContextCompat.getColor(this.context, R.color.e5));
      this.downloadSubText.setTextColor(ContextCompat.getColor(this.context, R.color.e5));
      this.downloadButton.setTextColor(ContextCompat.getColorStateList(this.context, R.color.bs), false);
      this.downloadButton.setBackgroundResource(R.drawable.hz);
      this.downloadIcon.setImageResource(R.drawable.fq);
      this.downloadDivider.setBackgroundResource(R.drawable.hc);
      this.downloadBottomLine.setBackgroundResource(R.drawable.hj);
      this.downloadBar.setBackgroundColor(ContextCompat.getColor(this.context, R.color.t2));
      this.downloadAdButton.setHighlighted(this.nightMode);
    }
  }
  
  /**
   * Sets the footer background, text colors, divider color and the text and icon drawables.
   */
  private void applyFooterTheme()
  {
    if (this.footerLayout != null)
    {
      this.footerLayout.setBackgroundResource(R.drawable.g0);
      this.footerTitle.setTextColor(ContextCompat.getColorStateList(this.context, R.color.uc));
      this.footerDivider.setBackgroundResource(R.color.ay);
      this.footerText.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ud));
      this.footerText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.f0, 0, 0, 0);
      this.footerIcon.setImageResource(R.drawable.ez);
    }
  }
  
  /**
   * Every lookup casts without a null check, so the given view must contain all these ids;
   * titleText and infoLayout are used right away.
   */
  public final void findViews(View paramView)
  {
    this.rootLayout = ((DuplicatePressedRelativeLayout)paramView.findViewById(R.id.dy));
    this.contentLayout = ((ViewGroup)paramView.findViewById(R.id.nr));
    this.coverImage = ((ImageView)paramView.findViewById(R.id.p));
    this.titleText = ((TextView)paramView.findViewById(R.id.en));
    // The title typeface is read before any text style changes, so the info layout draws with the
    // title's base typeface.
    this.mCommonTxtTypeFace = this.titleText.getTypeface();
    this.headerView = paramView.findViewById(R.id.oh);
    this.infoLayout = ((InfoLayout)paramView.findViewById(R.id.o7));
    // When the video cell change flag is on, the title gets an extra 10dp margin;
    // ensureDownloadBar and ensureTextGroup follow the same flag.
    if (this.appSettings.getAbSettings().isVideoCellChange()) {
      UIUtils.updateLayoutMargin(this.titleText, -3, (int)UIUtils.dip2Px(this.context, 10.0F), -3, -3);
    }
    this.infoLayout.setSourceIconHeight(this.mSourceIconHeight);
    this.infoLayout.setSourceIconMaxWidth(this.mSourceIconMaxWidth);
    this.infoLayout.setCommonTxtPaintTypeFace(this.mCommonTxtTypeFace);
    // Clears any long-click listener on the root.
    this.rootLayout.setOnLongClickListener(null);
  }
  
  /**
   * A source icon takes priority: flag 0x10 and the icon are set, and the text source label is
   * skipped entirely.
   */
  protected void buildInfoLabel(InfoLayout.CardInfo paramCardInfo)
  {
    if (this.cellRef.sourceIcon != null)
    {
      paramCardInfo.flags |= 0x10;
      paramCardInfo.userImage = this.cellRef.sourceIcon;
    }
    else
    {
      buildSourceInfo(paramCardInfo);
    }
  }
  
  /**
   * A null cell is ignored and leaves the earlier binding in place; a second bind without
   * onDataChanged in between is logged and reset by calling onDataChanged first.
   */
  public final void bind(CellRef paramCellRef, int paramInt)
  {
    if (paramCellRef == null) {
      return;
    }
    if (this.innac)
    {
      LogUtil.e("status dirty ! This should not occur !");
      onDataChanged();
    }
    // The flag and the cell are set before the theme pass and refreshView, because both read
    // this.cellRef.
    this.innac = true;
    this.cellRef = paramCellRef;
    this.position2 = paramInt;
    // Theme is only re-applied when the night mode setting changed since the last bind.
    if (this.nightMode != AppSettings2.isNightModeToggled())
    {
      this.nightMode = AppSettings2.isNightModeToggled();
      // The shared span is created only on the first night mode change any cell sees; later cells
      // reuse it without reading the color again.
      if (highlightSpan == null) {
        highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.c9));
      }
      // nightMode and cardFilter are updated before the apply calls below, so each section is
      // themed with the new values.
      if (this.nightMode) {
        this.cardFilter = UiUtils.getGrayFilter();
      } else {
        this.cardFilter = null;
      }
      this.titleText.setTextColor(this.mResources.getColorStateList(R.color.tz));
      NightModeHelper.applyNightMode(this.rootLayout, this.nightMode);
      this.coverImage.setBackgroundColor(ContextCompat.getColor(this.context, R.color.h6));
      // Each apply call below skips its section if it is still null; sections inflated later are
      // themed by their ensure method, and only in night mode.
      InfoLayout.initStatics();
      applyExtraTheme();
      applyDiggTheme();
      applyBottomTheme();
      applyAdTheme();
      applyDownloadTheme();
      applyCellViewsTheme();
      applyActionBarTheme();
      applyFooterTheme();
      applyActionTheme();
      applyLabelTheme();
      applyTextTheme();
    }
    // refreshView also writes nightMode, so if it is called outside bind, the next bind sees no
    // change and skips the theme pass.
    refreshView();
    // Negative values become 0, and values above 3 also become 0, not 3; for example 2 selects
    // index 2, while 5 and -1 both select index 0.
    int j = this.appSettings.fontSizePref;
    int i = j;
    if (j < 0) {
      i = 0;
    }
    j = i;
    if (i > 3) {
      j = 0;
    }
    // Each size array needs at least four entries, since indexes 0 to 3 can be used.
    this.titleText.setTextSize(AppUrls.TITLE_FONT_SIZES[j]);
    if (this.extraTitle != null) {
      this.extraTitle.setTextSize(AppUrls.EXTRA_TITLE_FONT_SIZES[j]);
    }
    if (this.tipText != null) {
      this.tipText.setTextSize(AppUrls.TIP_FONT_SIZES[j]);
    }
    // Added on every bind and removed in onDataChanged, so each bind must be paired with an
    // onDataChanged before the view is rebound.
    this.contentLayout.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
  }
  
  /**
   * Playable ads get no source text; otherwise the first non-empty value wins, in this order:
   * stick label when stickStyle is above 0, then source, then label.
   */
  protected void buildSourceInfo(InfoLayout.CardInfo paramCardInfo)
  {
    if (!this.cellRef.isPlayableAd())
    {
      String str = null;
      // With stickStyle 0, an empty source and label "A", the text becomes "A"; with stickStyle 1
      // and an empty stick label, the source is used instead.
      if ((this.cellRef.stickStyle > 0) && (!android.support.a.a.AppHelpers.isEmpty(this.cellRef.stickLabel))) {
        str = this.cellRef.stickLabel;
      } else if (!android.support.a.a.AppHelpers.isEmpty(this.cellRef.source)) {
        str = this.cellRef.source;
      } else if (!android.support.a.a.AppHelpers.isEmpty(this.cellRef.label)) {
        str = this.cellRef.label;
      }
      if (!android.support.a.a.AppHelpers.isEmpty(str))
      {
        // labelStyle is copied as the text color value, and flag 0x20 is set only when some text
        // was found.
        int i = this.cellRef.labelStyle;
        paramCardInfo.flags |= 0x20;
        paramCardInfo.title = str;
        paramCardInfo.textColor = i;
      }
    }
  }
  
  // Display modes 1 and 3 mark the info with flag 0x40.
  protected final void addDisplayModeFlag(InfoLayout.CardInfo paramCardInfo)
  {
    // Modes 1 and 3 fall through to the same case.
    int i;
    switch (this.displayMode)
    {
    case 1: 
    case 3: 
      i = 1;
      break;
    default: 
      i = 0;
    }
    if (i != 0) {
      paramCardInfo.flags |= 0x40;
    }
  }
  
  /**
   * Subclasses may override it; bind calls it after the theme pass and before the font sizes, when
   * cellRef is already set.
   */
  protected void refreshView()
  {
    // Read cells hide the cover image with GONE, so it takes no layout space.
    this.coverImage.setVisibility(this.cellRef.isRead ? View.GONE : View.VISIBLE);
    this.nightMode = AppSettings2.isNightModeToggled();
    if (this.nightMode) {
      this.cardFilter = UiUtils.getGrayFilter();
    } else {
      this.cardFilter = null;
    }
  }
  
  /**
   * True only when displayMode is 1, the same check as isSingleStyle and isStyleOneMode.
   */
  protected final boolean isStyleOne()
  {
    if (this.displayMode != 1) {
      return false;
    }
    return true;
  }
  
  protected final boolean isSingleStyle()
  {
    if (this.displayMode != 1) {
      return false;
    }
    return true;
  }
  
  protected final boolean isStyleOneMode()
  {
    if (this.displayMode != 1) {
      return false;
    }
    return true;
  }
  
  /**
   * Undoes what bind added: clears the bound flag, removes the pre-draw listener and drops any
   * touch delegate on the content layout.
   */
  @Override
  public void onDataChanged()
  {
    this.innac = false;
    this.contentLayout.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
    this.contentLayout.setTouchDelegate(null);
  }
  
  /**
   * A ViewStub can be inflated only once and is removed from its parent when inflated, so the null
   * check keeps this idempotent; the same holds for each ensure method.
   */
  protected final void ensureBottomBar()
  {
    if (this.bottomBar == null)
    {
      // The new views use the layout's day colors, so the theme is applied here only in night
      // mode.
      this.bottomBar = ((ViewStub)this.rootLayout.findViewById(R.id.oa)).inflate();
      this.bottomLeftText = ((TextView)this.bottomBar.findViewById(R.id.zz));
      this.bottomMiddleText = ((TextView)this.bottomBar.findViewById(R.id.a00));
      this.bottomButton = ((ImageButton)this.bottomBar.findViewById(R.id.zx));
      this.bottomRightText = ((TextView)this.bottomBar.findViewById(R.id.a01));
      if (this.nightMode) {
        applyBottomTheme();
      }
    }
  }
  
  /**
   * Looks up its stub inside adLayout, so ensureAdView must run first or this throws.
   */
  protected final void ensureDownloadBar()
  {
    if (this.downloadBar == null)
    {
      // The button's gravity is reset right after lookup; with the video cell flag on, the name
      // text gets an extra 6dp margin.
      this.downloadBar = ((ViewGroup)((ViewStub)this.adLayout.findViewById(R.id.om)).inflate());
      this.downloadButton = ((DrawableButton)this.downloadBar.findViewById(R.id.ls));
      this.downloadButton.resetGravity();
      this.downloadIcon = ((ImageView)this.downloadBar.findViewById(R.id.lr));
      this.downloadSubText = ((TextView)this.downloadBar.findViewById(R.id.lt));
      this.downloadNameText = ((TextView)this.downloadBar.findViewById(R.id.lq));
      if (this.appSettings.getAbSettings().isVideoCellChange()) {
        UIUtils.updateLayoutMargin(this.downloadNameText, -3, (int)UIUtils.dip2Px(this.context, 6.0F), -3, -3);
      }
      this.downloadDivider = this.downloadBar.findViewById(R.id.wm);
      this.downloadBottomLine = this.downloadBar.findViewById(R.id.a6l);
      this.downloadAdButton = ((AdButtonLayout)this.downloadBar.findViewById(R.id.a6m));
      if (this.nightMode) {
        applyDownloadTheme();
      }
    }
  }
  
  /**
   * The header and image sizes depend on the video cell flag: 36dp header with a 20dp square image
   * and title size, or a 40dp header otherwise.
   */
  protected final void ensureActionBar()
  {
    if (this.actionLayout == null)
    {
      this.actionLayout = ((ViewGroup)((ViewStub)this.rootLayout.findViewById(R.id.oc)).inflate());
      this.actionHeader = ((RelativeLayout)this.actionLayout.findViewById(R.id.hd));
      this.actionImage = ((ImageView)this.actionLayout.findViewById(R.id.hh));
      this.actionTitle = ((TextView)this.actionLayout.findViewById(R.id.hi));
      this.actionDetail = ((TextView)this.actionLayout.findViewById(R.id.hj));
      this.actionSubtitle = ((TextView)this.actionLayout.findViewById(R.id.hk));
      this.actionDiggLeft = ((DiggLayout)this.actionLayout.findViewById(R.id.hl));
      this.actionContainer = ((ViewGroup)this.actionLayout.findViewById(R.id.hg));
      this.actionDiggRight = ((DiggLayout)this.actionLayout.findViewById(R.id.hm));
      this.actionButtonText = ((TextView)this.actionLayout.findViewById(R.id.hn));
      this.actionDivider = this.actionLayout.findViewById(R.id.p);
      this.actionBottomLine = this.actionLayout.findViewById(R.id.hp);
      this.actionButtonIcon = ((ImageView)this.actionLayout.findViewById(R.id.ho));
      this.actionCount = ((TextView)this.actionLayout.findViewById(R.id.hf));
      this.extraText = ((TextView)this.actionLayout.findViewById(R.id.hu));
      this.actionIconMiddle = ((AlphaImageView)this.actionLayout.findViewById(R.id.ht));
      this.actionIconLeft = ((AlphaImageView)this.actionLayout.findViewById(R.id.hs));
      this.actionIconRight = ((AlphaImageView)this.actionLayout.findViewById(R.id.hr));
      // Both digg layouts get the same margin of one sixteenth of the screen width.
      int i = UIUtils.getScreenWidthPart(this.context, 1.0F / 16.0F);
      UIUtils.updateLayoutMargin(this.actionDiggLeft, -3, -3, i, -3);
      UIUtils.updateLayoutMargin(this.actionDiggRight, -3, -3, i, -3);
      ViewGroup.LayoutParams localLayoutParams = this.actionHeader.getLayoutParams();
      // The layout params are changed in place without requestLayout, which works here because the
      // views are newly inflated and not yet measured.
      if (this.appSettings.getAbSettings().isVideoCellChange())
      {
        localLayoutParams.height = ((int)UIUtils.dip2Px(this.context, 36.0F));
        localLayoutParams = (FrameLayout.LayoutParams)this.actionImage.getLayoutParams();
        localLayoutParams.height = ((int)UIUtils.dip2Px(this.context, 20.0F));
        localLayoutParams.width = ((int)UIUtils.dip2Px(this.context, 20.0F));
        localLayoutParams = this.actionTitle.getLayoutParams();
        localLayoutParams.width = ((int)UIUtils.dip2Px(this.context, 20.0F));
        localLayoutParams.height = ((int)UIUtils.dip2Px(this.context, 20.0F));
      }
      else
      {
        localLayoutParams.height = ((int)UIUtils.dip2Px(this.context, 40.0F));
      }
      if (this.nightMode) {
        applyActionBarTheme();
      }
      this.actionAdButton = ((AdButtonLayout)this.actionLayout.findViewById(R.id.hq));
    }
  }
  
  /**
   * The ad button's gravity is reset after lookup; ensureDownloadBar depends on the adLayout set
   * here.
   */
  protected final void ensureAdView()
  {
    if (this.adLayout == null)
    {
      this.adLayout = ((ViewGroup)((ViewStub)this.rootLayout.findViewById(R.id.nx)).inflate());
      this.adImage = ((AsyncImageView)this.adLayout.findViewById(R.id.oj));
      this.adIcon = ((ImageView)this.adLayout.findViewById(R.id.ok));
      this.adButton = ((DrawableButton)this.adLayout.findViewById(R.id.op));
      this.adButton.resetGravity();
      this.adExtraLayout = ((ViewGroup)this.adLayout.findViewById(R.id.oq));
      this.adButtonLayout = ((AdButtonLayout)this.adLayout.findViewById(R.id.oo));
      if (this.nightMode) {
        applyAdTheme();
      }
    }
  }
  
  /**
   * Fills a new CellViews from the inflated stub; both digg layouts get the width from
   * UIUtils.getDiggLayoutWidth.
   */
  protected final void ensureCardViews()
  {
    if (this.cellViews == null)
    {
      ViewStub localViewStub = (ViewStub)this.rootLayout.findViewById(R.id.ob);
      this.cellViews = new CellViews();
      CellViews localCellViews = this.cellViews;
      View localView = localViewStub.inflate();
      localCellViews.root = ((ViewGroup)localView);
      localCellViews.title = ((TextView)localView.findViewById(R.id.jy));
      localView.findViewById(R.id.a6u);
      localCellViews.leftDigg = ((DiggLayout)localView.findViewById(R.id.a6v));
      localCellViews.rightDigg = ((DiggLayout)localView.findViewById(R.id.a6w));
      int i = UIUtils.getDiggLayoutWidth(localView.getContext());
      localCellViews.leftDigg.getLayoutParams().width = i;
      localCellViews.rightDigg.getLayoutParams().width = i;
      localCellViews.bottomLayout = ((ViewGroup)localView.findViewById(R.id.a6x));
      localCellViews.bottomText = ((TextView)localView.findViewById(R.id.a55));
      localCellViews.bottomIcon = ((ImageView)localView.findViewById(R.id.a6z));
      localCellViews.divider = localView.findViewById(R.id.fs);
      localCellViews.bottomDivider = localView.findViewById(R.id.a70);
      localCellViews.bottomLine = ((LinearLayout)localView.findViewById(R.id.a6t));
      if (this.nightMode) {
        applyCellViewsTheme();
      }
    }
  }
  
  /**
   * Both digg layouts take the same computed width, read from the root's context.
   */
  protected final void ensureDiggBar()
  {
    if (this.diggRoot == null)
    {
      this.diggRoot = ((ViewStub)this.rootLayout.findViewById(R.id.o_)).inflate();
      this.diggLeft = ((DiggLayout)this.diggRoot.findViewById(R.id.o));
      this.diggRight = ((DiggLayout)this.diggRoot.findViewById(R.id.l7));
      int i = UIUtils.getDiggLayoutWidth(this.rootLayout.getContext());
      this.diggLeft.getLayoutParams().width = i;
      this.diggRight.getLayoutParams().width = i;
      this.diggText = ((TextView)this.diggRoot.findViewById(R.id.m7));
      this.diggIcon = ((ImageView)this.diggRoot.findViewById(R.id.m8));
      if (this.nightMode) {
        applyDiggTheme();
      }
    }
  }
  
  /**
   * The tip text is registered with the root through addPressedView and gets the tip font size on
   * each bind.
   */
  protected final void ensureExtraBar()
  {
    if (this.extraLayout == null)
    {
      this.extraLayout = ((ViewGroup)((ViewStub)this.rootLayout.findViewById(R.id.oe)).inflate());
      this.extraTitle = ((TextView)this.extraLayout.findViewById(R.id.nf));
      this.tipText = ((TextView)this.extraLayout.findViewById(R.id.nh));
      this.rootLayout.addPressedView(this.tipText);
      if (this.nightMode) {
        applyExtraTheme();
      }
    }
  }
  
  /**
   * Stores the footer title, divider, text and icon for applyFooterTheme.
   */
  protected final void ensureFooter()
  {
    if (this.footerLayout == null)
    {
      this.footerLayout = ((ViewGroup)((ViewStub)this.rootLayout.findViewById(R.id.og)).inflate());
      this.footerTitle = ((TextView)this.footerLayout.findViewById(R.id.mh));
      this.footerDivider = this.footerLayout.findViewById(R.id.p);
      this.footerText = ((TextView)this.footerLayout.findViewById(R.id.mq));
      this.footerIcon = ((ImageView)this.footerLayout.findViewById(R.id.mr));
      if (this.nightMode) {
        applyFooterTheme();
      }
    }
  }
  
  /**
   * The outer edges get 15dp of padding and the inner gaps get 4.27% of the screen width, so the
   * four controls are spaced evenly between fixed side margins.
   */
  protected final void ensureBottomAction()
  {
    if (this.bottomActionView == null)
    {
      this.bottomActionView = ((ViewGroup)((ViewStub)this.rootLayout.findViewById(R.id.od)).inflate());
      this.bottomActionInner = ((ViewGroup)this.bottomActionView.findViewById(R.id.a75));
      this.bottomActionIcon = ((ImageView)this.bottomActionInner.findViewById(R.id.a77));
      this.bottomActionText = ((TextView)this.bottomActionInner.findViewById(R.id.a78));
      this.bottomDiggLeft = ((DiggLayout)this.bottomActionView.findViewById(R.id.a76));
      this.bottomActionRight = ((DiggLayout)this.bottomActionView.findViewById(R.id.a79));
      this.bottomButtonLeft = ((DrawableButton)this.bottomActionView.findViewById(R.id.a7_));
      this.bottomButtonRight = ((DrawableButton)this.bottomActionView.findViewById(R.id.a7a));
      int j = UIUtils.getScreenWidthPart(this.context, 0.0427F);
      int i = (int)UIUtils.dip2Px(this.context, 15.0F);
      this.bottomDiggLeft.setPadding(i, 0, j, 0);
      this.bottomActionRight.setPadding(j, 0, j, 0);
      this.bottomButtonLeft.setPadding(j, 0, j, 0);
      this.bottomButtonRight.setPadding(j, 0, i, 0);
      if (this.nightMode) {
        applyActionTheme();
      }
    }
  }
  
  /**
   * Looks up its stub inside downloadBar, so ensureAdView and then ensureDownloadBar must run
   * first.
   */
  protected final void ensureLabelBar()
  {
    if (this.labelLayout == null)
    {
      this.labelLayout = ((ViewGroup)((ViewStub)this.downloadBar.findViewById(R.id.a6n)).inflate());
      this.labelText1 = ((TextView)this.labelLayout.findViewById(R.id.a7b));
      this.labelText2 = ((TextView)this.labelLayout.findViewById(R.id.xb));
      this.labelText3 = ((TextView)this.labelLayout.findViewById(R.id.a7c));
      if (this.nightMode) {
        applyLabelTheme();
      }
    }
  }
  
  /**
   * With the video cell flag on, the group gets an extra 10dp margin, matching the title's margin
   * in findViews.
   */
  protected final void ensureTextGroup()
  {
    if (this.textGroupLayout == null)
    {
      this.textGroupLayout = ((LinearLayout)((ViewStub)this.rootLayout.findViewById(R.id.nt)).inflate());
      if (this.appSettings.getAbSettings().isVideoCellChange()) {
        UIUtils.updateLayoutMargin(this.textGroupLayout, -3, (int)UIUtils.dip2Px(this.context, 10.0F), -3, -3);
      }
      this.foregroundImage = ((ForeGroundImageView)this.textGroupLayout.findViewById(R.id.a4t));
      this.boldTitle = ((TextView)this.textGroupLayout.findViewById(R.id.a4u));
      // Fake bold is set on the paint, so the title looks bold without a bold typeface.
      this.boldTitle.getPaint().setFakeBoldText(true);
      this.subtitleText = ((TextView)this.textGroupLayout.findViewById(R.id.a4v));
      if (this.nightMode) {
        applyTextTheme();
      }
    }
  }
  
  /**
   * Plain holder for the card section views; its fields are filled by ensureCardViews and themed
   * by applyCellViewsTheme.
   */
  public static final class CellViews
  {
    /**
     * Static, so a single pool is shared by every CellViews instance.
     */
    static final ObjectPool<TextView> sharedTextPool = new ObjectPool<>();
    public TextView bottomText;
    public ViewGroup bottomLayout;
    public ImageView bottomIcon;
    public DiggLayout leftDigg;
    public DiggLayout rightDigg;
    public ViewGroup root;
    public TextView title;
    /**
     * Starts empty with zero capacity and is not filled in ensureCardViews.
     */
    public ArrayList<TextView> tagViews = new ArrayList(0);
    public View divider;
    public View bottomDivider;
    public LinearLayout bottomLine;
  }
}
