/*
 * Builds the top bar of a detail page: back, more, close, follow-question, search, avatar, author
 * and share controls, plus a second info title row. The constructor inflates the layout, looks up
 * the children, routes most of their clicks to one throttled listener bound to this bar, and ends
 * with updateTheme. Several methods decide which controls show by reading the A/B settings:
 * updateShareButtons, setUserAvatar and setTitleBarStyle. Each one overwrites visibilities the
 * others set, so the last call wins. The author block slides and fades in or out with animator
 * sets kept in its view tag, so the next run can cancel the current one.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.app.setting.AbSettings;
import com.ss.android.article.base.ui.SafetyEditText;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.account.utils.AnimationUtils2;
import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.ui.view.AlphaImageView;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;
import com.ss.android.image.drawee.PicassoControllerBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

public class DetailTitleBar extends RelativeLayout
{
  /**
   * Marks the int accepted by setTitleBarStyle, which handles 0 to 3; source retention means it
   * serves only compile-time checks.
   */
  @Retention(RetentionPolicy.SOURCE)
  public static @interface TITLE_BAR_STYLE
  {
  }

  /**
   * These three listeners are stored by their setters and are package-private, so helper classes
   * in this package, such as the click listener built with this bar, can read them.
   */
  DetailTitleBar.ChildViewClickCallback onChildViewClickCallback;
  DetailTitleBar.FollowQuestionListener followQuestionListener;
  DetailTitleBar.UserAvatarClickListener userAvatarClickListener;
  /**
   * One shared instance handles back, more, follow, avatar, close, search box, info action and the
   * three share buttons; a field initializer builds it after super() and before the constructor
   * body wires it up.
   */
  private ThrottledClickListener clickListener = new TitleBarClickListener(this);

  public View writeHintView;

  public TextView moreButton;

  ImageView closeButton;
  /**
   * animateChildrenIn acts only while this is true and then resets it, so each raising of the flag
   * yields at most one slide-in.
   */
  public boolean pendingChildAnimation = false;
  /** Set when the search page was opened from this bar. */
  public boolean searchOpened;
  private Context context;
  /**
   * Held weakly, so the bar does not keep the hint popup alive; clearPendingCallbacks clears only
   * the reference and does not dismiss the window.
   */
  public WeakReference<PopupWindow> hintWindowRef;
  /**
   * clearPendingCallbacks removes this from writeHintView's message queue, so it cannot run after
   * the screen ends.
   */
  public Runnable dismissHintRunnable = new DismissPopupRunnable(this);
  private TextView backButton;
  /**
   * Looked up only in applyLightStyle, so it stays null until setTitleBarStyle has been called
   * with 1 or 2; setPictureTitleText depends on that having happened.
   */
  private TextView pictureTitleView;
  private TextView followQuestionButton;
  private SafetyEditText searchInput;
  private NightModeAsyncImageView avatarView;
  private View dividerView;
  private View infoTitleBar;
  private TextView infoTitleView;
  private TextView infoActionView;
  private ImageView wdLogoView;
  private AlphaImageView topShareButton;
  private AlphaImageView qqShareButton;
  private AlphaImageView qzoneShareButton;
  private TextView qqShareLabel;
  public View pgcLayout;
  private NightModeAsyncImageView pgcAvatarView;
  private ImageView infoIcon;
  private TextView pgcNameView;
  private ImageView searchIcon;
  private NightModeAsyncImageView userAvatarView;
  /**
   * Starts empty, so the first non-empty url given to setUserAvatar always differs from it and
   * triggers a load.
   */
  private String userAvatarUrl = "";
  boolean pendingFlag;

  public DetailTitleBar(Context context)
  {
    this(context, null);
  }

  public DetailTitleBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The two shorter constructors chain here with a null attribute set and style 0, so the views
   * are set up in this one place only.
   */
  public DetailTitleBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    inflate(getContext(), R.layout.dy, this);
    this.context = getContext();
    this.backButton = ((TextView)findViewById(R.id.gq));
    this.backButton.setOnClickListener(this.clickListener);
    this.moreButton = ((TextView)findViewById(R.id.xt));
    this.moreButton.setOnClickListener(this.clickListener);

    this.followQuestionButton = ((TextView)findViewById(R.id.xv));
    this.followQuestionButton.setOnClickListener(this.clickListener);

    this.avatarView = ((NightModeAsyncImageView)findViewById(R.id.y0));
    this.avatarView.setOnClickListener(this.clickListener);
    this.dividerView = findViewById(R.id.y_);
    this.closeButton = ((ImageView)findViewById(R.id.ik));
    this.closeButton.setOnClickListener(this.clickListener);

    this.searchInput = ((SafetyEditText)findViewById(R.id.eh));
    this.searchInput.setOnClickListener(this.clickListener);

    this.infoTitleBar = findViewById(R.id.y3);
    // Both texts are looked up inside the info row rather than in the whole bar.
    this.infoTitleView = ((TextView)this.infoTitleBar.findViewById(R.id.y5));
    this.infoActionView = ((TextView)this.infoTitleBar.findViewById(R.id.y4));
    this.infoActionView.setOnClickListener(this.clickListener);

    this.wdLogoView = ((ImageView)findViewById(R.id.xu));

    this.topShareButton = ((AlphaImageView)findViewById(R.id.y8));
    this.topShareButton.setOnClickListener(this.clickListener);

    this.qqShareButton = ((AlphaImageView)findViewById(R.id.y7));
    this.qqShareButton.setOnClickListener(this.clickListener);

    this.qzoneShareButton = ((AlphaImageView)findViewById(R.id.y6));
    this.qzoneShareButton.setOnClickListener(this.clickListener);

    this.qqShareLabel = ((TextView)findViewById(R.id.y9));

    this.pgcLayout = findViewById(R.id.xw);
    this.pgcAvatarView = ((NightModeAsyncImageView)findViewById(R.id.xx));
    this.infoIcon = ((ImageView)findViewById(R.id.y1));
    this.pgcNameView = ((TextView)findViewById(R.id.xy));

    this.searchIcon = ((ImageView)findViewById(R.id.gn));

    this.userAvatarView = ((NightModeAsyncImageView)findViewById(R.id.xz));

    // Runs last because it touches most of the fields looked up above; any earlier, it would meet
    // null fields.
    updateTheme();
  }

  public void setPictureTitleText(String title) {
    this.pictureTitleView.setText(title);
  }

  public void setPictureTitleVisibility(boolean show) {
    if (show)
      UIUtils.setViewVisibility(this.pictureTitleView, View.VISIBLE);
    else
      UIUtils.setViewVisibility(this.pictureTitleView, View.GONE);
  }

  /**
   * Used by styles 1 and 2: it replaces the back and more icons just set by the caller, picks the
   * back icon from the swipe-back setting, resolves the picture title view and hides the divider.
   */
  private void applyLightStyle() {
    int backIcon;
    if (AppSettings2.getInstance().getAbSettings().isSwipeBackEnabled())
      backIcon = R.drawable.fg;
    else
      backIcon = R.drawable.fh;

    this.backButton.setCompoundDrawablesWithIntrinsicBounds(backIcon, 0, 0, 0);
    this.moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fn, 0);
    this.pictureTitleView = ((TextView)findViewById(R.id.y2));
    this.qqShareLabel.setTextColor(getResources().getColor(R.color.sp));
    UIUtils.setViewVisibility(this.dividerView, View.GONE);
  }

  /**
   * Night mode is read only to pass to the two async avatar views; the other colours and drawables
   * come from resources.
   */
  public final void updateTheme() {
    AppSettings2.getInstance();
    boolean nightMode = AppSettings2.isNightMode();

    this.backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b9, 0, 0, 0);
    this.moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bd, 0);
    this.dividerView.setBackgroundResource(R.color.d);
    setBackgroundResource(R.drawable.cj);
    this.infoTitleView.setTextColor(getContext().getResources().getColor(R.color.gq));
    ColorStateList actionTextColors = getContext().getResources().getColorStateList(R.drawable.ba);
    this.infoActionView.setTextColor(actionTextColors);
    this.infoTitleBar.setBackgroundResource(R.drawable.cj);
    this.infoIcon.setImageResource(R.drawable.iy);
    this.pgcNameView.setTextColor(getResources().getColor(R.color.bp));
    this.pgcAvatarView.setNightMode(nightMode);
    this.userAvatarView.setNightMode(nightMode);

    // Reuses any rounding already on the author avatar and otherwise falls back to a circle, so
    // the border below always has rounding params to attach to.
    RoundingParams roundingParams = this.pgcAvatarView.getHierarchy().getRoundingParams();
    // the layout's avatar sets no rounding: a round avatar then
    if (roundingParams == null)
      roundingParams = RoundingParams.asCircle();
    // Border color at half opacity
    int borderColor = (0xFFFFFF & getResources().getColor(R.color.ax))
      | 0x80000000;
    // Unit 1 is COMPLEX_UNIT_DIP, so this is one dp in pixels, e.g. 3.0 on a screen of density 3.
    float borderWidth = TypedValue.applyDimension(1, 1.0F, getResources().getDisplayMetrics());

    // For the colour above, a resource colour 0xFF336699 becomes 0x80336699: the RGB part is kept
    // and the alpha is forced to 128 of 255.
    roundingParams.setBorder(borderColor, borderWidth);
    // Setting the params back on the hierarchy is what applies the border.
    this.pgcAvatarView.getHierarchy().setRoundingParams(roundingParams);

    this.searchIcon.setImageResource(R.drawable.ge);
    this.followQuestionButton.setTextColor(getResources().getColorStateList(R.color.ty));
    this.followQuestionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.dh));
    this.wdLogoView.setImageResource(R.drawable.dx);
  }

  public void setOnUserAvatarClickListener(DetailTitleBar.UserAvatarClickListener listener) {
    this.userAvatarClickListener = listener;
  }
  /**
   * Text and selected state change together; the selected state picks the text colour from the
   * state list set in updateTheme.
   */
  public void setFollowQuestionBtnSeleted(boolean selected) {
    if (selected) {
      this.followQuestionButton.setText(this.context.getString(R.string.sx));
      this.followQuestionButton.setSelected(true);
    } else {
      this.followQuestionButton.setText(this.context.getString(R.string.su));
      this.followQuestionButton.setSelected(false);
    }
  }

  public void setFollowQuestionBtnShow(boolean show) {
    if (show)
      this.followQuestionButton.setVisibility(View.VISIBLE);
    else
      this.followQuestionButton.setVisibility(View.GONE);
  }

  public void setInfoTitle(String title)
  {
    this.infoTitleView.setText(title);
  }

  public final void setInfoIconVisible(boolean visible) {
    UIUtils.setViewVisibility(this.infoIcon, visible ? View.VISIBLE : View.GONE);
  }

  /** Hides the info title line. */
  public final void hideInfo() {
    setInfoTitleBarVisibility(false);
  }

  public void setInfoTitleBarVisibility(boolean visible) {
    UIUtils.setViewVisibility(this.infoTitleBar, visible ? View.VISIBLE : View.GONE);
  }

  /**
   * The branches are tested in order (normal, top, bottom, QQ top), and only the first true one
   * runs. The more button is hidden first, so if no mode matches it ends hidden and nothing else
   * changes.
   */
  public final void updateShareButtons()
  {
    AbSettings settings = AppSettings2.getInstance()
      .getAbSettings();

    UIUtils.setViewVisibility(this.moreButton, View.GONE);
    if (settings.isNormalShare())
    {
      UIUtils.setViewVisibility(this.topShareButton, View.GONE);
      UIUtils.setViewVisibility(this.qqShareButton, View.GONE);
      UIUtils.setViewVisibility(this.infoTitleView, View.VISIBLE);
    }
    else if (settings.isTopShare())
    {
      UIUtils.setViewVisibility(this.topShareButton, View.VISIBLE);
      UIUtils.setViewVisibility(this.qqShareButton, View.VISIBLE);
      UIUtils.setViewVisibility(this.moreButton, View.VISIBLE);
      UIUtils.setViewVisibility(this.infoTitleView, View.GONE);
      UIUtils.setViewVisibility(this.pgcNameView, View.GONE);
      UIUtils.setViewVisibility(this.pgcAvatarView, View.GONE);
    }
    else if (settings.isBottomShare())
    {
      UIUtils.setViewVisibility(this.topShareButton, View.GONE);
      UIUtils.setViewVisibility(this.qqShareButton, View.GONE);
      UIUtils.setViewVisibility(this.infoTitleView, View.GONE);
      UIUtils.setViewVisibility(this.moreButton, View.VISIBLE);
      UIUtils.setViewVisibility(this.pgcNameView, View.VISIBLE);
      UIUtils.setViewVisibility(this.pgcAvatarView, View.VISIBLE);
    }
    else if (settings.isQQTopShare())
    {
      UIUtils.setViewVisibility(this.topShareButton, View.VISIBLE);
      UIUtils.setViewVisibility(this.qqShareButton, View.VISIBLE);
      UIUtils.setViewVisibility(this.moreButton, View.GONE);
      UIUtils.setViewVisibility(this.infoTitleView, View.GONE);
      UIUtils.setViewVisibility(this.qqShareLabel, View.VISIBLE);
      UIUtils.setViewVisibility(this.pgcNameView, View.GONE);
      UIUtils.setViewVisibility(this.pgcAvatarView, View.GONE);

      Context context = this.context;
      // If the package named here is installed, qzoneShareButton shows and qqShareButton is placed
      // to its left (rule 0 is LEFT_OF); otherwise qqShareButton aligns to the parent's right edge
      // (rule 11 is ALIGN_PARENT_RIGHT).
      if (ArticleFilter.isAppInstalled(context, "com.tencent.mobileqq")) {
        UIUtils.setViewVisibility(this.qzoneShareButton, View.VISIBLE);
        ((RelativeLayout.LayoutParams)this.qqShareButton.getLayoutParams()).addRule(0, R.id.y6);
      } else {
        ((RelativeLayout.LayoutParams)this.qqShareButton.getLayoutParams()).addRule(11);
      }
    }

  }

  /**
   * Shows the close button 300 ms later unless it is already visible; each call inside that window
   * posts another runnable.
   */
  public final void showCloseButtonDelayed()
  {
    if ((null != this.closeButton) && (this.closeButton.getVisibility() != View.VISIBLE)) {
      this.closeButton.postDelayed(new ShowCloseButtonRunnable(this), 300L);
    }
  }

  /**
   * Style 0 is the default look; 1 and 2 set a background colour and then the light look; 3 hides
   * everything but back and the divider; other values change nothing. Style 0 does not bring back
   * what style 3 hid.
   */
  public void setTitleBarStyle(@TITLE_BAR_STYLE int style) {
    switch (style) {
    case 0:
      setBackgroundResource(R.drawable.cj);
      this.backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b9, 0, 0, 0);
      this.moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bd, 0);
      UIUtils.setViewVisibility(this.dividerView, View.VISIBLE);
      break;
    case 1:
      setBackgroundResource(R.color.ie);
      applyLightStyle();
      break;
    case 2:
      setBackgroundResource(R.color.se);
      applyLightStyle();
      break;
    case 3:
      setBackgroundResource(R.drawable.cj);
      this.backButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b9, 0, 0, 0);
      UIUtils.setViewVisibility(this.dividerView, View.VISIBLE);
      UIUtils.setViewVisibility(this.closeButton, View.GONE);
      UIUtils.setViewVisibility(this.moreButton, View.GONE);
      UIUtils.setViewVisibility(this.pgcLayout, View.GONE);
      UIUtils.setViewVisibility(this.avatarView, View.GONE);
      UIUtils.setViewVisibility(this.pictureTitleView, View.GONE);
      UIUtils.setViewVisibility(this.infoTitleBar, View.GONE);
      UIUtils.setViewVisibility(this.qqShareButton, View.GONE);
      UIUtils.setViewVisibility(this.topShareButton, View.GONE);
      UIUtils.setViewVisibility(this.qzoneShareButton, View.GONE);
      UIUtils.setViewVisibility(this.qqShareLabel, View.GONE);
    }
  }

  public void setSearchClickListener(View.OnClickListener listener) {
    this.searchIcon.setOnClickListener(listener);
  }

  /**
   * Passing 0 (View.VISIBLE) gives the author block 88 dp side margins, which leaves room for the
   * search icon; any other value gives 50 dp. For example, 88 dp is 176 px at density 2. The
   * params are changed in place, so requestLayout is needed to apply them.
   */
  public void setSearchIconVisibility(int visibility) {
    UIUtils.setViewVisibility(this.searchIcon, visibility);
    if (visibility == 0) {
      ((ViewGroup.MarginLayoutParams)this.pgcLayout.getLayoutParams()).leftMargin = ((int)UIUtils.dip2Px(this.context, 88.0F));
      ((ViewGroup.MarginLayoutParams)this.pgcLayout.getLayoutParams()).rightMargin = ((int)UIUtils.dip2Px(this.context, 88.0F));
      this.pgcLayout.requestLayout();
    } else {
      ((ViewGroup.MarginLayoutParams)this.pgcLayout.getLayoutParams()).leftMargin = ((int)UIUtils.dip2Px(this.context, 50.0F));
      ((ViewGroup.MarginLayoutParams)this.pgcLayout.getLayoutParams()).rightMargin = ((int)UIUtils.dip2Px(this.context, 50.0F));
      this.pgcLayout.requestLayout();
    }
  }

  public void setWdlogoShow(boolean isShow) {
    this.wdLogoView.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  public void setOnFollowQuestionListener(DetailTitleBar.FollowQuestionListener listener) {
    this.followQuestionListener = listener;
  }

  /**
   * INVISIBLE rather than GONE, so the button keeps its space and its neighbours do not move.
   */
  public void setMoreBtnVisibility(boolean visible) {
    UIUtils.setViewVisibility(this.moreButton, visible ? View.VISIBLE : View.INVISIBLE);
  }

  public void setOnChildViewClickCallback(DetailTitleBar.ChildViewClickCallback callback) {
    this.onChildViewClickCallback = callback;
  }

  /**
   * Passing the current controller as the old one lets the drawee reuse it where it can.
   */
  public void setPgcAvatar(Uri uri) {
    PicassoControllerBuilder controllerBuilderSupplier = android.support.a.a.AppHelpers.drawees.newControllerBuilder();
    controllerBuilderSupplier.setImageRequest(null);
    com.facebook.drawee.interfaces.DraweeController controller = controllerBuilderSupplier
      .setUri(uri)
      .setOldController(pgcAvatarView.getController())
      .build();
    this.pgcAvatarView.setController(controller);
  }

  public void setPgcClickListener(View.OnClickListener listener) {
    this.pgcLayout.setOnClickListener(listener);
  }

  public void setPgcLayoutVisibility(int visibility) {
    this.pgcLayout.setVisibility(visibility);
  }
  public void setPgcName(CharSequence text) {
    this.pgcNameView.setText(text);
  }

  /**
   * An empty url hides the avatar and the info icon. Otherwise the avatar is shown, then hidden
   * again in top or QQ top share mode, where the info icon and author views are hidden too; e.g.
   * with top share on, the avatar goes VISIBLE and then GONE.
   */
  public void setUserAvatar(String url)
  {
    if (!android.support.a.a.AppHelpers.isEmpty(url)) {
      UIUtils.setViewVisibility(this.avatarView, View.VISIBLE);
      boolean qqTopShare = AppSettings2.getInstance().getAbSettings().isQQTopShare();
      // More is hidden in QQ top share mode, matching what updateShareButtons does in that mode.
      UIUtils.setViewVisibility(this.moreButton, qqTopShare ? View.GONE : View.VISIBLE);
      if ((AppSettings2.getInstance().getAbSettings().isTopShare()) || (qqTopShare)) {
        UIUtils.setViewVisibility(this.avatarView, View.GONE);
        UIUtils.setViewVisibility(this.infoIcon, View.GONE);
        UIUtils.setViewVisibility(this.pgcNameView, View.GONE);
        UIUtils.setViewVisibility(this.pgcAvatarView, View.GONE);
      }

      // The image reloads only when the url changes; a repeated call with the same url keeps the
      // current controller.
      if (!this.userAvatarUrl.equals(url))
      {
        this.userAvatarUrl = url;
        Image avatarImage = new Image();
        avatarImage.url = url;
        avatarImage.type = 0;
        TitleBarImageListener listener = new TitleBarImageListener(this);
        // The listener built with this bar receives the controller's load callbacks.
        com.facebook.drawee.interfaces.DraweeController controller = android.support.a.a.AppHelpers.drawees.newControllerBuilder().setControllerListener(listener)
          .setUri(Uri.parse(url))
          .build();
        this.avatarView.setController(controller);
      }
    }
    else {
      UIUtils.setViewVisibility(this.avatarView, View.GONE);
      setInfoIconVisible(false);
    }
  }

  @Override
  public void setVisibility(int visibility)
  {
    super.setVisibility(visibility);
  }

  public final void animateChildrenIn() {
    if (this.pendingChildAnimation) {
      int i = 0;

      // Loops over every child but the last, e.g. indices 0 to 3 when there are 5 children; each
      // visible one starts 15 dp to the left and slides back to 0 over 200 ms, decelerating.
      while (i < getChildCount() - 1) {
        if (getChildAt(i).getVisibility() == View.VISIBLE) {
          getChildAt(i).setTranslationX(-UIUtils.dip2Px(this.context, 15.0F));
          getChildAt(i).animate().translationX(0.0F).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
        }
        ++i;
      }

      this.pendingChildAnimation = false;
    }
  }

  /** The screen resumed: the share mode may have changed in the settings meanwhile. */
  public final void onActivityResume() {
    updateShareButtons();
  }

  /** The screen ends: drop the pending write-hint callbacks. */
  public final void onActivityDestroy() {
    clearPendingCallbacks();
  }

  /**
   * Neither field is assigned in this class, so either may still be null here.
   */
  public final void clearPendingCallbacks() {
    if (this.hintWindowRef != null) {
      this.hintWindowRef.clear();
    }

    if (this.writeHintView != null)
      this.writeHintView.removeCallbacks(this.dismissHintRunnable);
  }

  /**
   * Cancels any run still stored in the tag, then slides the block down from one height above into
   * place while fading it in over 360 ms. Before the first layout its height is 0, so only the
   * fade shows.
   */
  public final void showPgcLayout()
  {
    AnimationUtils2.cancelAnimation(this.pgcLayout);

    AnimatorSet bottomLayoutAnimator = new AnimatorSet();

    Animator translateAnimator = AnimationUtils2.translateY(
      this.pgcLayout, -this.pgcLayout
      .getHeight(), 0);

    Animator fadeAnimator = AnimationUtils2.fadeIn(this.pgcLayout);

    bottomLayoutAnimator.addListener(new PgcLayoutShowListener(this));

    bottomLayoutAnimator
      .playTogether(
      new Animator[] { translateAnimator, fadeAnimator });
    bottomLayoutAnimator.setDuration(
      360L);
    bottomLayoutAnimator.setInterpolator(
      DECELERATE_INTERPOLATOR);
    bottomLayoutAnimator.start();

    // Stored so the next show or hide can cancel this run.
    this.pgcLayout.setTag(bottomLayoutAnimator);
  }
  /**
   * Mirror of showPgcLayout: the block slides up by its own height while it fades out quickly, in
   * the same 360 ms decelerating set.
   */
  public final void hidePgcLayout() {
    AnimationUtils2.cancelAnimation(this.pgcLayout);

    AnimatorSet bottomLayoutAnimator = new AnimatorSet();

    Animator translateAnimator = AnimationUtils2.translateY(this.pgcLayout, 0, -this.pgcLayout.getHeight());
    Animator fadeAnimator = AnimationUtils2.fadeOutQuick(this.pgcLayout);

    bottomLayoutAnimator.addListener(new PgcLayoutHideListener(this));

    bottomLayoutAnimator.playTogether(translateAnimator, fadeAnimator);
    bottomLayoutAnimator.setDuration(360L);
    bottomLayoutAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
    bottomLayoutAnimator.start();

    this.pgcLayout.setTag(bottomLayoutAnimator);
  }

  /**
   * One shared interpolator instance for both animator sets.
   */
  private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

  /**
   * Callback for taps on the user avatar, stored by setOnUserAvatarClickListener.
   */
  public static abstract interface UserAvatarClickListener
  {
    public abstract void onAvatarClicked();
  }

  /**
   * Stored by setOnFollowQuestionListener; receives the tapped view.
   */
  public static abstract interface FollowQuestionListener
  {
    public abstract void onClick(View view);
  }

  /**
   * Receives back, share, more and address-edit taps as separate methods; stored by
   * setOnChildViewClickCallback.
   */
  public static abstract interface ChildViewClickCallback
  {
    public abstract void onBackClicked();

    public abstract void onShareClicked();

    public abstract void onWeiboShareClicked();

    public abstract void onWechatShareClicked();

    public abstract void onQzoneShareClicked();

    public abstract void onQqShareClicked();

    public abstract void onMoreClicked();

    public abstract void onAddressEditClicked(View view);
  }
}
