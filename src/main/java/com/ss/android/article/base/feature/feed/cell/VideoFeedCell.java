/*
 * Binds one video article into a recycled feed-list row and later undoes that binding so the row
 * can take another item. refreshView reads the article from cellRef and sets bindState to 2. It
 * registers two event-bus listeners, derives a layout variant cellType2 from the video style and
 * fills only that variant's views. It then sizes the cover, resumes a player already bound to the
 * same article, and either loads images at once or leaves diggPending set for hasMore/loadMore.
 * onDataChanged reverses this: it unregisters the listeners, restores margins changed during
 * binding and calls resetViews, whose branches mirror refreshView's variant branches. The
 * package-level methods onDiggClick, applyDownloadTheme, applyFooterTheme and applyBottomTheme
 * change the shared Article, post events or start playback through the video controller.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.ErrorLogger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.anim.AnimatorUtils;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.favorite.FavoriteActivity;
import com.ss.android.article.base.feature.feed.DeferredLoadHandler;
import com.ss.android.article.base.feature.feed.DialogManagerHolder;
import com.ss.android.article.base.feature.feed.PagedFeed;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.MediaAccount;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.DrawableButton;
import com.ss.android.article.base.ui.FontAlignedDrawableSpan;
import com.ss.android.article.base.ui.ForeGroundImageView;
import com.ss.android.article.base.utils.FeedImageUtils;
import com.bytedance.article.common.util.JsonBuilder;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.AppEventBus;
import com.ss.android.common.event.AppEventListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.AlphaImageView;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.Article.StatsUpdater;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.browser.CustomToast;
import com.ss.android.newmedia.browser.CellListener;
import com.ss.android.theme.DialogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed cell for video articles; refreshView binds one of several layout variants chosen by
 * cellType2, and onDataChanged with resetViews undoes that binding so the recycled view can take
 * another item.
 */
public final class VideoFeedCell extends FeedCellBase implements PagedFeed {
   /**
    * Article bound by the latest refreshView, taken from cellRef.article. It is compared by
    * identity with the video controller's bound tag and with the feedItem3 of other rows in the
    * list, so two rows showing the same object count as the same item.
    */
   public Article feedItem3;
   /**
    * Loader for the author avatar, the action-bar avatar and the label avatar; resetViews uses it
    * to clear the avatar images again.
    */
   public ImageDisplayer imageLoader;
   /**
    * Handed to infoLayout only while that layout has no loader yet, so an existing loader on a
    * reused row is kept.
    */
   public ImageDisplayer avatarLoader;
   /**
    * Layout variant 0 to 6 chosen in refreshView. resetViews reads the value left by the previous
    * bind, so it has to stay unchanged between refreshView and onDataChanged or the wrong views
    * get reset.
    */
   int cellType2;
   /**
    * When non-null, refreshView registers videoListener and onDataChanged unregisters it;
    * notifyVideoList forwards selection changes to it.
    */
   public ArticleShareHelper videoListCallback;
   /**
    * -1 when the last bind had no article, 2 after a full bind. reload, resetViews, bindLikeTips
    * and showVideoTips all branch on it.
    */
   int bindState;
   /**
    * Copy of cellRef.videoStyle taken at bind time. 5 selects the card variant, 9 the
    * expanded-info path, and 2 together with isPinned selects a special download-button reset.
    */
   int feedStyle;
   /**
    * True only when cellFlag has bit 0x80 set and the item has no ad id.
    */
   private boolean showAuthorBlock;
   /**
    * cellRef.isVideoCell() captured at bind time, so resetViews can undo the video-cell paddings
    * and margins based on what was bound rather than on the current cellRef.
    */
   private boolean isNonWebArticle;
   private boolean isPinned;
   /**
    * True when cellRef.adId is positive; in variant 6 it adds an icon to the source line.
    */
   private boolean isEmbeddedAd;
   /**
    * Left positions of the digg and comment views saved by playShareAnimation; onDataChanged
    * builds the reverse movement from them and then sets both back to 0.
    */
   private int diggLeftOffset;
   private int commentOffset;
   /**
    * Set when refreshView skips reload because autoPlayFlag was true. hasMore reports it;
    * loadMore, onDataChanged and an immediate reload clear it.
    */
   private boolean diggPending = false;
   /**
    * Read only when the video-list-share setting is on. onDataChanged snaps the share icons back
    * when this is true and then leaves shareState at 2; otherwise it sets shareState to 1.
    */
   public boolean shareAnimating = false;
   public int shareState = 0;
   /**
    * Separate listener instances of one type: coverClickListener goes on the author text group,
    * userClickListener on the action-bar avatar and name and on the variant-6 label row.
    */
   private View.OnClickListener coverClickListener = new PgcEnterClickListener(this);
   private View.OnClickListener userClickListener = new PgcEnterClickListener(this);
   /**
    * Attached to actionImageButton in variants 4 and 5 together with userClickListener.
    */
   private View.OnTouchListener touchListener = new ButtonAlphaTouchListener();
   /**
    * Listens on diggUpdateEvent, the same event onDiggClick posts; registered in refreshView and
    * removed in onDataChanged so a recycled row stops reacting to the previous item.
    */
   private AppEventListener diggEventListener = new ItemStatusCallback(this);
   private AppEventListener videoListener = new FavoriteEventCallback(this);
   /**
    * Set on tipText by showVideoTips; onDataChanged clears it when it hides the extra row.
    */
   private final View.OnClickListener tipClickListener = new CommentButtonClickListener(this);
   /**
    * Set on rootLayout on every bind and cleared in onDataChanged; the ad case of variant 5 also
    * routes the avatar and name clicks to it.
    */
   private View.OnClickListener rootClickListener = new ItemShareClickListener(this);
   /**
    * onDataChanged removes every pending callback and message from this handler, but only when the
    * bound article has video.
    */
   final DeferredLoadHandler imageHandler = new DeferredLoadHandler(this);
   /** Handed to the share panel so its dislike item reaches this cell. */
   final DialogManagerHolder feedHolder = new DialogManagerHolder(this);
   /**
    * Given to infoLayout as its dislike action in variant 0 only.
    */
   private final View.OnClickListener dislikeClickListener = new VideoCellPopIconClickListener(this);
   private final View.OnClickListener moreClickListener = new VideoCellMoreActionClickListener(this);
   private final View.OnClickListener headerClickListener = new OpenUrlClickListener(this);
   /**
    * Used by the follow button of the like bar when entityStyle is 2.
    */
   private final View.OnClickListener likeButtonClickListener = new LikeToggleClickListener(this);
   private final View.OnClickListener likeBarClickListener = new ActionUrlClickListener(this);
   private View.OnClickListener iconClickListener = new ShareClickListener(this);
   /**
    * One listener shared by every digg, bury and comment view in variants 1 to 6, so all of them
    * lead to the same handling.
    */
   private View.OnClickListener actionClickListener = new ListItemClickListener(this);
   /**
    * Set on the cover container, the download icon and the play icon when the article has a video
    * cover.
    */
   private final View.OnClickListener bottomClickListener = new VideoClickListener(this);
   /**
    * Both are passed to the video controller by applyFooterTheme right after playback starts.
    */
   private IVideoController.IPlayCompleteListener playCompleteListener = new PlayCompleteListener(this);
   private IVideoController.IShareListener shareListener = new ShareDialogListener(this);
   /**
    * Shared flag from the creator, read once per bind; when true, image loading is deferred and
    * diggPending is set.
    */
   private AtomicBoolean autoPlayFlag;
   /**
    * May be null from the constructor; showToast creates one lazily on first use.
    */
   private CustomToast diggAnimator;
   /**
    * Given to every DiggLayout the bind finds, so all digg animations play in this one view.
    */
   private TapFeedbackImageView diggAnimationView;
   /**
    * Read once in the constructor; it picks variant 1 or 2 for video styles 3 and 6 and does not
    * follow later theme changes.
    */
   private boolean nightMode;
   /**
    * Pixel size of R.dimen.be, used to restore the side margins of adLayout and of the bottom
    * strip after a bind changed them.
    */
   private int horizontalMargin;
   /** Views of the video cell layout that FeedCellBase.findViews does not bind; bindViews finds them. */
   ViewGroup videoInfoLayout;
   TextView videoSubtitleText;
   /**
    * TextView with id video_source; variant 6 puts the article source in it, and embedded ads
    * there get a left icon that resetViews removes again.
    */
   TextView progressBar;
   TextView progressTitle;
   TextView progressSubtitle;
   ImageView bottomPlayIcon;
   /**
    * TextView with id video_duration that holds the duration badge in variant 6; hidden when the
    * duration is 0.
    */
   TextView extraContainer;
   ViewGroup expandedInfoLayout;
   /**
    * ImageView with id video_bottom_divider, restyled per variant: a 0.5 dp line with side margins
    * by default, a 5 or 11 dp framed band for variants 4 and 5, a 2 dp line for variant 6.
    */
   ImageView bottomActionLayout;
   View actionImageButton;
   AlphaImageView actionIconOuter;
   ImageView labelAvatar;
   DiggLayout bottomDiggLayout;
   DiggLayout bottomBuryLayout;
   View bottomActionBar;
   View bottomActionMask;
   /** The like bar (entity follow row); found by ensureLikeBar when an item first needs it. */
   View likeBar;
   View likeDivider;
   TextView likeButton;
   View likeTip;
   TextView likeReasonText;

   /**
    * Delegates to the private constructor with 0 for its trailing byte parameter, which that
    * constructor does not read.
    */
   public VideoFeedCell(Context context, NetworkMonitor networkListener, FeedActionCallback cellContext, ActionRecorder actionRecorder, int displayMode, CellListener onListener, int position, int feedState, AtomicBoolean autoPlayFlag, CustomToast toast, TapFeedbackImageView diggAnimationView) {
      this(context, networkListener, cellContext, actionRecorder, displayMode, onListener, position, feedState, autoPlayFlag, toast, diggAnimationView, (byte) 0);
   }

   private VideoFeedCell(Context context, NetworkMonitor networkListener, FeedActionCallback cellContext, ActionRecorder actionRecorder, int displayMode, CellListener onListener, int position, int feedState, AtomicBoolean autoPlayFlag, CustomToast toast, TapFeedbackImageView diggAnimationView, byte unused) {
      super(context, networkListener, cellContext, actionRecorder, displayMode, onListener, position, feedState);
      this.autoPlayFlag = autoPlayFlag;
      diggAnimator = toast;
      this.diggAnimationView = diggAnimationView;
      // nightMode stays false when appSettings is null.
      if(appSettings != null) {
         nightMode = appSettings.isNightModeEnabled();
      }
      horizontalMargin = this.context.getResources().getDimensionPixelSize(R.dimen.be);
   }

   /**
    * Finds the base cell's views, then the video cell's own ones in the same row layout.
    */
   public final void bindViews(View view) {
      findViews(view);
      // Each of these fields stays null when the inflated layout lacks the id; later code
      // null-checks videoInfoLayout, videoSubtitleText, bottomDiggLayout and bottomBuryLayout
      // before using them.
      videoInfoLayout = (ViewGroup) view.findViewById(R.id.video_info_layout);
      videoSubtitleText = (TextView) view.findViewById(R.id.video_subtitle);
      progressBar = (TextView) view.findViewById(R.id.video_source);
      progressTitle = (TextView) view.findViewById(R.id.video_info_title);
      progressSubtitle = (TextView) view.findViewById(R.id.video_info_subtitle);
      bottomPlayIcon = (ImageView) view.findViewById(R.id.video_play_icon);
      extraContainer = (TextView) view.findViewById(R.id.video_duration);
      expandedInfoLayout = (ViewGroup) view.findViewById(R.id.video_expanded_info);
      bottomActionLayout = (ImageView) view.findViewById(R.id.video_bottom_divider);
      actionImageButton = view.findViewById(R.id.video_author_button);
      actionIconOuter = (AlphaImageView) view.findViewById(R.id.video_share_outer);
      labelAvatar = (ImageView) view.findViewById(R.id.video_label_avatar);
      bottomDiggLayout = (DiggLayout) view.findViewById(R.id.video_label_digg);
      bottomBuryLayout = (DiggLayout) view.findViewById(R.id.video_label_bury);
      bottomActionBar = view.findViewById(R.id.video_action_bar);
      bottomActionMask = view.findViewById(R.id.video_action_mask);
   }

   /**
    * Looks the like-bar views up only once per cell; after the first call the fields stay set
    * across recycles. It requires rootLayout to contain video_like_bar, because the child lookups
    * dereference likeBar directly.
    */
   private void ensureLikeBar() {
      if(likeBar == null) {
         likeBar = rootLayout.findViewById(R.id.video_like_bar);
         likeDivider = likeBar.findViewById(R.id.video_like_divider);
         likeButton = (TextView) likeBar.findViewById(R.id.video_like_button);
         likeTip = likeBar.findViewById(R.id.video_like_tip);
         likeReasonText = (TextView) likeBar.findViewById(R.id.video_like_reason);
      }
   }

   /**
    * Only acts when bindState is 2, the state refreshView sets after a non-null article was
    * bound; with -1 nothing was bound and nothing is undone.
    */
   private void resetViews() {
      if(bindState == 2) {
         // The text group is visible only when refreshView filled the author block. Hiding it also
         // drops its listener and avatar image and restores the title top margin that the author
         // block set to 0.
         if(UIUtils.isVisible(textGroupLayout)) {
            UIUtils.setVisibility(textGroupLayout, View.GONE);
            textGroupLayout.setOnClickListener(null);
            imageLoader.clearImage(foregroundImage);
            // The restored title top margin is 10 dp when the isVideoCellChange feed setting is
            // on, otherwise R.dimen.bl.
            if(appSettings.getFeedSettings().isVideoCellChange()) {
               UIUtils.setMargins(titleText, -3, (int) UIUtils.dpToPx(this.context, 10.0f), -3, -3);
            } else {
               UIUtils.setMargins(titleText, -3, this.context.getResources().getDimensionPixelSize(R.dimen.bl), -3, -3);
            }
         }
         // refreshView shows this overlay for the large-cover styles and may clear its background
         // to transparent, so the reset puts back colour t2.
         if(videoInfoLayout != null && videoInfoLayout.getVisibility() == View.VISIBLE) {
            videoInfoLayout.setVisibility(View.GONE);
            videoInfoLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.t2));
         }
         if(videoSubtitleText != null) {
            videoSubtitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
         }
         // feedStyle 5 is the card variant (cellType2 3): the card root is hidden,
         // downloadNameText comes back, the card listeners go and both dividers are shown again,
         // since refreshView may hide them for hideBottomDivider.
         if(feedStyle == 5) {
            this.cellViews.root.setVisibility(View.GONE);
            downloadNameText.setVisibility(View.VISIBLE);
            FeedCellBase.CellViews views = this.cellViews;
            views.leftDigg.setOnClickListener(null);
            views.bottomLayout.setOnClickListener(null);
            views.bottomIcon.setOnClickListener(null);
            views.rightDigg.setOnClickListener(null);
            views.bottomDivider.setVisibility(View.VISIBLE);
            views.divider.setVisibility(View.VISIBLE);
            // Comment lines are removed from the last index down so the remaining indexes stay
            // valid, and each one goes back to sharedTextPool. For example, 3 children are removed
            // at 2, 1 and 0; tagViews is cleared only when there were children.
            int childCount = views.bottomLine.getChildCount();
            if(childCount > 0) {
               childCount--;
               for(; childCount >= 0; childCount--) {
                  TextView child = (TextView) views.bottomLine.getChildAt(childCount);
                  views.bottomLine.removeViewAt(childCount);
                  FeedCellBase.CellViews.sharedTextPool.add(child);
               }
               views.tagViews.clear();
            }
         }
         // The player is dismissed only when the controller is bound to this row's exact article
         // object; other rows' videos are left alone.
         if(videoContext != null) {
            IVideoController videoController = videoContext.getVideoController();
            if(videoController != null) {
               Object bindedTag = videoController.getBindedTag();
               if(bindedTag instanceof Article && (Article) bindedTag == feedItem3) {
                  // With isFixLoadMore, shouldDismiss starts at 1 and drops to 0 if any row of the
                  // list holds a VideoFeedCell for the same article whose top and bottom lie
                  // within the list's top and bottom. For example, with list bounds 0..1000, a
                  // matching row at 200..700 gives 0.
                  if(AppData.getInstance().getVideoSettings().isFixLoadMore()) {
                     // dismiss only when this item's cell is no longer fully visible in the list
                     int shouldDismiss;
                     if(rootLayout != null && rootLayout.getParent() != null) {
                        ListView parent = (ListView) rootLayout.getParent();
                        int childCount = parent.getChildCount();
                        int top = parent.getTop();
                        int bottom = parent.getBottom();
                        shouldDismiss = 1;
                        for(int index = 0; index < childCount; index++) {
                           View child = parent.getChildAt(index);
                           shouldDismiss = child != null && child.getTag() != null && child.getTag() instanceof VideoFeedCell
                                 && ((VideoFeedCell) child.getTag()).feedItem3 == feedItem3 && child.getTop() >= top
                                 && child.getBottom() <= bottom ? 0 : shouldDismiss;
                        }
                     } else {
                        shouldDismiss = 1;
                     }
                     // Even when the article is still fully shown, a visible first row that is not
                     // a VideoFeedCell sets shouldDismiss back to 1.
                     if(rootLayout != null && rootLayout.getParent() != null) {
                        View child = ((ListView) rootLayout.getParent()).getChildAt(0);
                        if(child != null && !(child.getTag() instanceof VideoFeedCell) && child.getVisibility() == View.VISIBLE) {
                           shouldDismiss = 1;
                        }
                     }
                     if(shouldDismiss != 0) {
                        videoController.dismiss(true);
                     }
                  } else {
                     // Without the isFixLoadMore setting, the bound player is dismissed
                     // unconditionally.
                     videoController.dismiss(true);
                  }
               }
            }
         }
         if(adLayout != null) {
            // Margins are restored here because refreshView zeroes them for video-style and
            // sub type 5 items.
            if(isNonWebArticle || feedStyle == 5) {
               ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adLayout.getLayoutParams();
               params.leftMargin = horizontalMargin;
               params.rightMargin = horizontalMargin;
               params.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.bg);
            }
            // adLayout is hidden and made non-clickable again; refreshView re-enables clicks only
            // for articles with a video cover.
            adLayout.setVisibility(View.GONE);
            adLayout.setOnClickListener(null);
            adLayout.setClickable(false);
            adIcon.setVisibility(View.GONE);
         }
         // Each branch hides the views and clears the listeners set by the matching cellType2
         // branch in refreshView; types 4 and 5 share the action-bar branch below.
         if(cellType2 == 0) {
            // Variant 0 restores infoLayout's top margin to R.dimen.bc; refreshView sets
            // R.dimen.ba.
            infoLayout.reset();
            infoLayout.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin =
                  this.context.getResources().getDimensionPixelSize(R.dimen.bc);
         } else if(cellType2 == 1) {
            // diggRoot is created by ensureDiggBar only when variant 1 is bound, so it may still
            // be null here.
            if(diggRoot != null) {
               diggRoot.setVisibility(View.GONE);
               diggLeft.setOnClickListener(null);
               diggRight.setOnClickListener(null);
               diggIcon.setOnClickListener(null);
               diggText.setOnClickListener(null);
            }
         } else if(cellType2 == 2) {
            bottomBar.setVisibility(View.GONE);
            bottomRightText.setOnClickListener(null);
            bottomButton.setOnClickListener(null);
         } else if(cellType2 != 5 && cellType2 != 4) {
            if(cellType2 == 6) {
               // Reverses the variant-6 bind: the 2 dp ak line becomes a 0.5 dp h6 line with side
               // margins, the title line is hidden, and the 15 sp text with 6 dp extra spacing
               // goes back to 17 sp. The progressBar icon is cleared as well.
               expandedInfoLayout.setVisibility(View.GONE);
               imageLoader.clearImage(labelAvatar);
               bottomActionLayout.setVisibility(View.VISIBLE);
               UIUtils.setMargins(bottomActionLayout, horizontalMargin, -3, horizontalMargin, -3);
               UIUtils.setLayoutSize(bottomActionLayout, -3, (int) UIUtils.dpToPx(this.context, 0.5f));
               bottomActionLayout.setBackgroundResource(R.color.h6);
               progressTitle.setVisibility(View.GONE);
               downloadNameText.setTextSize(17.0f);
               downloadNameText.setLineSpacing(0.0f, 1.0f);
               progressBar.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
         } else {
            // Variants 4 and 5 share this branch, so it clears every action-bar listener,
            // including ones only one of them sets. The framed 5 or 11 dp band is turned back into
            // the plain 0.5 dp line with padding and image removed.
            actionLayout.setVisibility(View.GONE);
            actionButtonIcon.setOnClickListener(null);
            actionButtonText.setOnClickListener(null);
            actionDiggRight.setOnClickListener(null);
            actionDiggLeft.setOnClickListener(null);
            actionImageButton.setOnClickListener(null);
            actionDetail.setOnClickListener(null);
            actionCount.setOnClickListener(null);
            actionIconLeft.setOnClickListener(null);
            actionIconMiddle.setOnClickListener(null);
            actionIconRight.setOnClickListener(null);
            downloadNameText.setTextSize(17.0f);
            downloadNameText.setTextColor(ContextCompat.getColorStateList(this.context, R.color.e5));
            UIUtils.setMargins(bottomActionLayout, horizontalMargin, -3, horizontalMargin, -3);
            UIUtils.setLayoutSize(bottomActionLayout, -3, (int) UIUtils.dpToPx(this.context, 0.5f));
            bottomActionLayout.setPadding(0, 0, 0, 0);
            bottomActionLayout.setImageDrawable(null);
            bottomActionLayout.setBackgroundResource(R.color.h6);
         }
         // downloadIcon is hidden for every variant.
         UIUtils.setVisibility(downloadIcon, View.GONE);
         // Pinned items of feedStyle 2 put icon nv back on the download button. For the others, a
         // button left without label text gets the default icon before it is hidden.
         if(isPinned && feedStyle == 2) {
            if(downloadButton != null && downloadButton.getVisibility() == View.VISIBLE) {
               UIUtils.setVisibility(downloadButton, View.GONE);
               DrawableButton button = downloadButton;
               Context ctx = this.context;
               AppData.isNightMode();
               button.setIcon(ContextCompat.getDrawable(ctx, R.drawable.nv), false);
            }
         } else if(downloadButton != null && downloadButton.getVisibility() == View.VISIBLE) {
            CharSequence text = downloadButton.getText();
            if(text == null || text.length() == 0) {
               downloadButton.setIcon(CellDimensions.defaultIcon, false);
            }
            UIUtils.setVisibility(downloadButton, View.GONE);
         }
         // Each ad button is hidden through hideAd only if it is currently visible.
         if(adButtonLayout != null && adButtonLayout.getVisibility() == View.VISIBLE) {
            adButtonLayout.hideAd();
         }
         if(downloadAdButton != null && downloadAdButton.getVisibility() == View.VISIBLE) {
            downloadAdButton.hideAd();
         }
         if(actionTitle != null && actionTitle.getVisibility() == View.VISIBLE) {
            UIUtils.setVisibility(actionTitle, View.GONE);
         }
         if(actionAdButton != null && actionAdButton.getVisibility() == View.VISIBLE) {
            actionAdButton.hideAd();
         }
         // Undoes what showVideoTips does for video cells: action-button bottom padding goes back
         // to R.dimen.ev, the extra row's bottom margin to R.dimen.bf, and the tip's padding and
         // background bs are restored.
         if(isNonWebArticle) {
            setBottomPadding(cellType2, false);
            if(extraLayout != null && extraLayout.getVisibility() == View.VISIBLE) {
               ((ViewGroup.MarginLayoutParams) extraLayout.getLayoutParams()).bottomMargin =
                     this.context.getResources().getDimensionPixelSize(R.dimen.bf);
            }
            if(tipText != null && tipText.getVisibility() == View.VISIBLE) {
               int padding = this.context.getResources().getDimensionPixelSize(R.dimen.b9);
               int bottomPadding = this.context.getResources().getDimensionPixelSize(R.dimen.b);
               tipText.setPadding(padding, padding, padding, bottomPadding);
               TextView view = tipText;
               AppData.isNightMode();
               view.setBackgroundResource(R.drawable.bs);
            }
         }
      }
   }

   /**
    * Shows the like bar only when entityStyle is 1 or 2. Because refreshView sets bindState to 2
    * before calling this, in practice it runs only for variant 0. Style 1 shows just the tip;
    * style 2 shows a follow button selected when entityFollowed is positive, with text j2 or j1.
    * The list_show event is logged once per cellRef through feedConfig's send-action flag 1. The
    * reason text is highlighted by entityMark in colour c9.
    */
   private void bindLikeTips() {
      boolean followed = false;
      if(feedItem3.entityStyle > 0 && feedItem3.entityStyle <= 2 && (bindState != 2 || cellType2 == 0)) {
         ensureLikeBar();
         likeBar.setVisibility(View.VISIBLE);
         switch(feedItem3.entityStyle) {
            case 1:
               likeDivider.setVisibility(View.GONE);
               likeButton.setVisibility(View.GONE);
               likeTip.setVisibility(View.VISIBLE);
               break;
            case 2:
               likeDivider.setVisibility(View.VISIBLE);
               likeButton.setVisibility(View.VISIBLE);
               likeTip.setVisibility(View.GONE);
               if(feedItem3.entityFollowed > 0) {
                  followed = true;
               }
               likeButton.setSelected(followed);
               likeButton.setText(followed ? R.string.j2 : R.string.j1);
               likeButton.setOnClickListener(likeButtonClickListener);
               break;
            default:
               break;
         }
         if(!feedConfig.hasSendAction(1, cellRef)) {
            EventLogger.onEventWithExtra(this.context, "like", "list_show", feedItem3.groupId, 0L, applyActionBarTheme());
            feedConfig.setSendActionState(1, cellRef, true);
         }
         Context ctx = this.context;
         String entityText = feedItem3.entityText;
         int[] entityMarks = feedItem3.entityMark;
         AppData.isNightMode();
         CharSequence sequence = buildHighlightTextColor(ctx, entityText, entityMarks, R.color.c9);
         likeReasonText.setText(sequence);
         likeBar.setOnClickListener(likeBarClickListener);
      }
   }

   /**
    * Sets the bottom padding of the action buttons of variant 1 (digg pair) or variant 2 (four
    * bottom-bar views): R.dimen.ew when a tip is shown, R.dimen.ev otherwise. Other variants are a
    * no-op, null views are skipped, and the other three paddings are kept.
    */
   private void setBottomPadding(int type, boolean withTip) {
      View[] views;
      if(type == 1) {
         views = new View[]{diggLeft, diggRight};
      } else if(type == 2) {
         views = new View[]{bottomLeftText, bottomMiddleText, bottomRightText, bottomButton};
      } else {
         views = null;
      }
      if(views != null) {
         int bottomPadding = withTip ? context.getResources().getDimensionPixelSize(R.dimen.ew)
               : context.getResources().getDimensionPixelSize(R.dimen.ev);
         for(int i = 0, length = views.length; i < length; i++) {
            View view = views[i];
            if(view != null) {
               int paddingLeft = view.getPaddingLeft();
               int paddingRight = view.getPaddingRight();
               view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, bottomPadding);
            }
         }
      }
   }

   /**
    * Shows icon jv with the given message. The view is only checked for null and does not position
    * the toast.
    */
   private void showToast(View view, int messageRes) {
      if(view != null && context != null) {
         if(diggAnimator == null) {
            diggAnimator = new CustomToast(context);
         }
         diggAnimator.showIconAndText(R.drawable.jv, messageRes);
      }
   }

   /**
    * Collapses the expanded digg container of every other ArticleFeedCell in the same ListView back
    * to a thin 2 dp divider, so only one item stays expanded.
    */
   static void hideOtherTags(View view) {
      if(view != null && view.getParent() instanceof ListView) {
         ListView listView = (ListView) view.getParent();
         // Nothing is collapsed when the given row is the only child of the list.
         if(listView.getChildCount() > 1) {
            for(int i = 0, N = listView.getChildCount(); i < N; i++) {
               View child = listView.getChildAt(i);
               if(child != view && child != null && child.getTag() instanceof ArticleFeedCell) {
                  ArticleFeedCell holder = (ArticleFeedCell) child.getTag();
                  if(holder.diggContainer != null && holder.diggContainer.getVisibility() == View.VISIBLE) {
                     holder.diggContainer.setVisibility(View.GONE);
                     holder.iconView.setVisibility(View.VISIBLE);
                     UIUtils.setMargins(holder.iconView, 0, -3, 0, -3);
                     UIUtils.setLayoutSize(holder.iconView, -3, (int) UIUtils.dpToPx(holder.context, 2.0f));
                     holder.iconView.setBackgroundResource(R.color.ak);
                  }
               }
            }
         }
      }
   }

   // Hides the author row and slides the share icons in; the QQ icon is only shown when QQ is installed.
   public final void playShareAnimation(int duration) {
      // Offsets are in dp. With the checked package installed, the icons move left by 114, 82, 43
      // and 4 dp (outer, right, left, middle) and the middle icon is shown. Without it, they move
      // by 75, 43, 4 and 0 dp and the middle icon is hidden.
      boolean qqInstalled = PackageUtils.isInstalled(context, "com.tencent.mobileqq");
      UIUtils.setVisibility(actionIconMiddle, qqInstalled ? View.VISIBLE : View.GONE);
      int rightOffset = qqInstalled ? 82 : 43;
      int leftOffset = qqInstalled ? 43 : 4;
      int outerOffset = qqInstalled ? 114 : 75;
      int middleOffset = qqInstalled ? 4 : 0;
      UIUtils.setVisibility(actionIconRight, View.VISIBLE);
      UIUtils.setVisibility(actionIconOuter, View.VISIBLE);
      UIUtils.setVisibility(actionIconLeft, View.VISIBLE);
      Animator avatarFade = AnimatorUtils.fadeOut(actionImage);
      Animator nameFade = AnimatorUtils.fadeOut(actionDetail);
      Animator outerFade = AnimatorUtils.fadeIn(actionIconOuter);
      Animator middleFade = AnimatorUtils.fadeIn(actionIconMiddle);
      Animator rightFade = AnimatorUtils.fadeIn(actionIconRight);
      Animator leftFade = AnimatorUtils.fadeIn(actionIconLeft);
      Animator outerMove = AnimatorUtils.translateX(actionIconOuter, 0, -(int) UIUtils.dpToPx(context, outerOffset));
      Animator middleMove = AnimatorUtils.translateX(actionIconMiddle, 0, -(int) UIUtils.dpToPx(context, middleOffset));
      Animator rightMove = AnimatorUtils.translateX(actionIconRight, 0, -(int) UIUtils.dpToPx(context, rightOffset));
      Animator leftMove = AnimatorUtils.translateX(actionIconLeft, 0, -(int) UIUtils.dpToPx(context, leftOffset));
      // The starting lefts are stored so onDataChanged can run the reverse movement; the digg and
      // comment views end 15 dp and 76 dp from the bar's left edge.
      diggLeftOffset = actionDiggLeft.getLeft();
      commentOffset = actionButtonText.getLeft();
      Animator diggMove = AnimatorUtils.translateX(actionDiggLeft, 0,
            (int) UIUtils.dpToPx(context, 15.0f) - diggLeftOffset);
      Animator commentMove = AnimatorUtils.translateX(actionButtonText, 0,
            (int) UIUtils.dpToPx(context, 76.0f) - commentOffset);
      // All twelve animators start together with the given duration in milliseconds. This method
      // does not set shareAnimating; onDataChanged snaps the icons back only when that flag is
      // true.
      AnimatorSet set = new AnimatorSet();
      set.playTogether(avatarFade, nameFade, outerFade, middleFade, rightFade, leftFade, outerMove, middleMove,
            rightMove, leftMove, diggMove, commentMove);
      set.setInterpolator(android.support.a.a.AppHelpers.feedInterpolator());
      set.setDuration(duration);
      set.start();
   }

   /**
    * With cellFlag bit 4, the article's reason is shown as the user alias instead of the base
    * label; refreshView sets the same fields again after calling this.
    */
   @Override
   protected final void buildInfoLabel(InfoLayout.CardInfo info) {
      if((cellRef.cellFlag & 4) > 0) {
         info.flags |= 4;
         info.userAlias = feedItem3.reason;
      } else {
         super.buildInfoLabel(info);
      }
   }

   /**
    * Either layout may be null and is then skipped; counts are formatted by formatCount and the
    * selection follows the user's own vote.
    */
   public final void bindDiggCounts(DiggLayout diggLayout, DiggLayout buryLayout) {
      if(diggLayout != null) {
         diggLayout.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.diggCount));
         diggLayout.setSelected(feedItem3.userDigg);
      }
      if(buryLayout != null) {
         buryLayout.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.buryCount));
         buryLayout.setSelected(feedItem3.userBury);
      }
   }

   /**
    * Does nothing without a context or with an empty label. The extra video_subject_id is attached
    * only when the article has a positive subject id.
    */
   final void logVideoListEvent(String label) {
      if(context != null && !android.support.a.a.AppHelpers.isEmpty(label)) {
         if(feedItem3 != null && feedItem3.videoSubjectId > 0L) {
            JSONObject extra = new JsonBuilder().put("video_subject_id", feedItem3.videoSubjectId).json;
            EventLogger.onEventWithExtra(context, "xiangping", label, 0L, 0L, extra);
         } else {
            EventLogger.onEvent(context, "xiangping", label);
         }
      }
   }

   /**
    * Both pass cellRef.adId as the last argument, like the other callers of the share helper's
    * menus, which log it beside the article's own groupId.
    */
   final void notifyVideoList(boolean selected) {
      Article article = this.feedItem3;
      if(videoListCallback != null && article != null) {
         if(selected) {
            videoListCallback.onSelected(article, null, cellRef.adId);
         } else {
            long adId = cellRef.adId;
            videoListCallback.onDeselected(article, adId, true);
         }
      }
   }

   /**
    * Allows one vote per article: if the user already dug or buried, only toast o6 or o3 is shown.
    * Otherwise the article is marked, its count rises by one and a StatsUpdater is posted on
    * diggUpdateEvent keyed by groupId. Action 1 (digg) or 2 (bury) is then sent with the ad id
    * only when cellRef holds this same article. For example, diggCount 9 becomes 10, and the event
    * carries userDigg 1 and diggCount 10. Note the parameter order: bury layout before digg
    * layout.
    */
   final void onDiggClick(boolean isDigg, DiggLayout buryLayout, DiggLayout diggLayout) {
      DiggLayout target;
      if(isDigg) {
         target = diggLayout;
      } else {
         target = buryLayout;
      }
      if(this.feedItem3.userDigg) {
         showToast(target, R.string.o6);
      } else if(this.feedItem3.userBury) {
         showToast(target, R.string.o3);
      } else {
         logVideoListEvent(isDigg ? "video_list_digg" : "video_list_bury");
         long adId = 0L;
         if(cellRef != null && cellRef.article == this.feedItem3) {
            adId = cellRef.adId;
         }
         Article article = this.feedItem3;
         // The article is changed and the action sent only when actionHandler, appSettings and the
         // article all exist; the animation below still plays either way.
         if(actionHandler != null && appSettings != null && article != null) {
            int actionType;
            if(isDigg) {
               article.userDigg = true;
               article.diggCount++;
               actionType = 1;
            } else {
               article.userBury = true;
               article.buryCount++;
               actionType = 2;
            }
            StatsUpdater state = new StatsUpdater();
            state.userDigg = article.userDigg ? 1 : 0;
            state.diggCount = article.diggCount;
            state.userBury = article.userBury ? 1 : 0;
            state.buryCount = article.buryCount;
            AppEventBus.post(BaseAppData.diggUpdateEvent, BaseAppData.diggUpdateEvent,
                  Long.valueOf(article.groupId), state);
            actionHandler.sendAction(actionType, article, adId);
         }
         DiggLayout animated;
         if(isDigg) {
            animated = diggLayout;
         } else {
            animated = buryLayout;
         }
         if(this.feedItem3 != null && buryLayout != null && diggLayout != null && animated != null) {
            // For the action-bar pair the counts are not rewritten here, because variant 5 shows
            // the raw diggCount string; only the animation and the selection are updated.
            if(buryLayout != actionDiggRight && diggLayout != actionDiggLeft) {
               diggLayout.setText(android.support.a.a.AppHelpers.formatCount(this.feedItem3.diggCount));
               buryLayout.setText(android.support.a.a.AppHelpers.formatCount(this.feedItem3.buryCount));
               animated.playDiggAnimation();
            } else {
               animated.playDiggAnimation();
            }
            diggLayout.setSelected(this.feedItem3.userDigg);
            buryLayout.setSelected(this.feedItem3.userBury);
         }
      }
   }

   /**
    * Inside FavoriteActivity nothing is added, not even the base source info. A repinned article
    * shows string cq with colour code 0xc. Otherwise, after the base info, a tip is added only if
    * the base set no 0x20 title and the cell is single style: tip bit one gives m1 with 0xb, tip
    * bit two gives h2 with 0xa. An empty content adds nothing.
    */
   @Override
   protected final void buildSourceInfo(InfoLayout.CardInfo info) {
      if(!(context instanceof FavoriteActivity)) {
         String content = null;
         int color = 0;
         if(feedItem3 != null && feedItem3.userRepin) {
            content = context.getResources().getString(R.string.cq);
            color = 0xc;
         } else {
            super.buildSourceInfo(info);
            if((info.flags & 0x20) > 0 || !isSingleStyle()) {
               return;
            }
            if(cellRef.hasTipBitOne()) {
               content = context.getResources().getString(R.string.m1);
               color = 0xb;
            } else if(cellRef.hasTipBitTwo()) {
               content = context.getResources().getString(R.string.h2);
               color = 0xa;
            }
         }

         if(!android.support.a.a.AppHelpers.isEmpty(content)) {
            info.flags |= 0x20;
            info.title = content;
            info.textColor = color;
         }
      }
   }

   /**
    * hasMore and loadMore only report and clear the flag set when refreshView deferred image
    * loading; loadMore itself loads nothing.
    */
   @Override
   public final boolean hasMore() {
      return diggPending;
   }

   @Override
   public final void loadMore() {
      diggPending = false;
   }

   /**
    * When bound, re-applies the image info already attached to the cover view and shows the bottom
    * action bar for video cells. The preload task is posted to the cover's message queue and runs
    * on the UI thread after the current work.
    */
   @Override
   public final void reload() {
      if(bindState == 2) {
         ImageInfo imageInfo = FeedImageUtils.getImageInfo(foregroundImage);
         if(imageInfo != null) {
            if(cellRef.isVideoCell()) {
               bottomActionBar.setVisibility(View.VISIBLE);
            }
            android.support.a.a.AppHelpers.bindImage(foregroundImage, imageInfo);
            foregroundImage.setTag(R.id.bj, null);
         }
      }

      if(foregroundImage != null) {
         foregroundImage.post(new VideoPreloadTask(this));
      }
   }

   /**
    * Binds the current feed item. bindState stays -1 when the item has no article, and onDataChanged
    * then skips all view reset.
    */
   @Override
   protected final void refreshView() {
      // Never changed in this method, so the abstract text's enabled state depends only on
      // expireTime.
      boolean extraTitleEnabled = true;
      super.refreshView();
      feedItem3 = this.cellRef.article;
      // Reset before the null check so a cell without an article keeps -1 and onDataChanged skips
      // the view reset.
      bindState = -1;
      if(feedItem3 != null) {
         // Both registrations are paired with unregistrations in onDataChanged; registering twice
         // without an onDataChanged in between would leave the row subscribed to the same events
         // twice.
         if(videoListCallback != null) {
            AppEventBus.register(BaseAppData.videoListEvent, videoListener);
         }
         AppEventBus.register(BaseAppData.diggUpdateEvent, diggEventListener);
         bindState = 2;
         this.headerView.setOnClickListener(headerClickListener);
         rootLayout.setOnClickListener(rootClickListener);
         isNonWebArticle = this.cellRef.isVideoCell();
         feedStyle = this.cellRef.videoStyle;
         isPinned = feedItem3.isPinned();
         isEmbeddedAd = this.cellRef.adId > 0L;
         showAuthorBlock = this.cellRef != null && (this.cellRef.cellFlag & 0x80) == 0x80 && !isEmbeddedAd;
         if(infoLayout.imageLoader == null) {
            infoLayout.imageLoader = avatarLoader;
         }
         // The regular title is shown only for non-video cells outside the card style; the other
         // variants show the title in downloadNameText or in the card title.
         if(!this.cellRef.isVideoCell() && feedStyle != 0x5) {
            titleText.setVisibility(View.VISIBLE);
            TextView titleText = this.titleText;
            String title = feedItem3.title;
            if(android.support.a.a.AppHelpers.isEmpty(title)) {
               UIUtils.setVisibility(titleText, View.GONE);
            } else {
               Context ctx = this.context;
               // Keyword ranges come from the ad info's titleHighlight, if any.
               int[] keywordRanges = feedItem3.adInfo != null ? feedItem3.adInfo.titleHighlight : null;
               AppData.isNightMode();
               titleText.setText(buildHighlightText(ctx, title, keywordRanges));
               int paintFlags = titleText.getPaintFlags();
               // Paint flag 0x10 is the strike-through bit; onDataChanged clears it again since the
               // TextView is reused.
               if(feedItem3.deleted) {
                  titleText.setPaintFlags(paintFlags | 0x10);
               }
               // Items with a positive expireTime get a disabled title, so the TextView shows its
               // disabled colour state.
               titleText.setEnabled(feedItem3.expireTime <= 0L);
               titleText.requestLayout();
            }
            // Author name comes from source, falling back to mediaInfo.name. The avatar comes from
            // mediaInfo, falling back to cellRef.sourceAvatar only once a name exists. Without an
            // avatar, boldTitle shows the name's first character, so source " ab " gives "a". A
            // shown block moves the title's top margin to 0, which resetViews restores.
            if(showAuthorBlock) {
               ensureTextGroup();
               ViewGroup textGroupLayout = this.textGroupLayout;
               ForeGroundImageView authorAvatar = this.foregroundImage;
               TextView boldTitle = this.boldTitle;
               TextView subtitleText = this.subtitleText;
               int stateRestore;
               if(authorAvatar != null && boldTitle != null && subtitleText != null && textGroupLayout != null) {
                  String avatar = null;
                  String name = android.support.a.a.AppHelpers.trimToEmpty(feedItem3.source);
                  MediaAccount info = feedItem3.mediaInfo;
                  if(info != null) {
                     avatar = android.support.a.a.AppHelpers.trimToEmpty(info.avatarUrl);
                     if(android.support.a.a.AppHelpers.isEmpty(name)) {
                        name = android.support.a.a.AppHelpers.trimToEmpty(info.name);
                     }
                  }
                  if(android.support.a.a.AppHelpers.isEmpty(name)) {
                     textGroupLayout.setVisibility(View.GONE);
                     stateRestore = 0;
                  } else {
                     if(android.support.a.a.AppHelpers.isEmpty(avatar)) {
                        avatar = android.support.a.a.AppHelpers.trimToEmpty(this.cellRef.sourceAvatar);
                     }
                     textGroupLayout.setVisibility(View.VISIBLE);
                     // The author block is clickable only when cellRef.sourceOpenUrl is non-empty.
                     boolean clickable = !android.support.a.a.AppHelpers.isEmpty(this.cellRef.sourceOpenUrl);
                     textGroupLayout.setOnClickListener(clickable ? coverClickListener : null);
                     textGroupLayout.setClickable(clickable);

                     if(!android.support.a.a.AppHelpers.isEmpty(avatar)) {
                        authorAvatar.setVisibility(View.VISIBLE);
                        boldTitle.setVisibility(View.GONE);
                        imageLoader.displayImage(authorAvatar, avatar);
                     } else {
                        authorAvatar.setVisibility(View.GONE);
                        boldTitle.setVisibility(View.VISIBLE);
                        boldTitle.setText(name.substring(0, 1));
                     }
                     subtitleText.setText(name);
                     stateRestore = 1;
                  }
               } else {
                  stateRestore = 0;
               }

               if(stateRestore != 0) {
                  UIUtils.setMargins(this.titleText, -3, 0, -3, -3);
               }
            }
         } else {
            titleText.setVisibility(View.GONE);
         }

         // pick the layout variant from the item's sub type
         cellType2 = 0;
         // The mapping is: feedStyle 5 gives 3. For video cells, style 3 or 6 gives 1 in night
         // mode (as read at construction) else 2; 4 gives 2; 7 gives 4; 8 or 12 gives 5; 9 gives
         // 6. Any other video style and every non-video cell keep 0.
         if(feedStyle == 0x5) {
            cellType2 = 0x3;
         } else if(this.cellRef.isVideoCell()) {
            if(this.cellRef.videoStyle == 0x3 || this.cellRef.videoStyle == 0x6) {
               if(nightMode) {
                  cellType2 = 0x1;
               } else {
                  cellType2 = 0x2;
               }
            } else if(this.cellRef.videoStyle == 0x4) {
               cellType2 = 0x2;
            } else if(this.cellRef.videoStyle == 0x7) {
               cellType2 = 0x4;
            } else if(this.cellRef.videoStyle == 0x8 || this.cellRef.videoStyle == 0xc) {
               cellType2 = 0x5;
            } else if(this.cellRef.videoStyle == 0x9) {
               cellType2 = 0x6;
            }
         }

         // Variant 0 fills a CardInfo whose flags mark the parts to show: 8 time, 2 source, 1
         // title, 0x80 source icon, 4 reason, 0x200 digg count.
         if(cellType2 == 0) {
            infoLayout.setVisibility(View.VISIBLE);
            InfoLayout.CardInfo info = InfoLayout.CardInfo.obtain();
            infoLayout.setDislikeOnClickListener(dislikeClickListener);
            infoLayout.setMoreActionClickListener(moreClickListener);
            addDisplayModeFlag(info);
            if((this.cellRef.cellFlag & 8) > 0) {
               info.flags |= 8;
               // sourceTime is multiplied by 1000, so it is treated as seconds and passed on in
               // milliseconds.
               info.time = cellListener.formatTime(this.cellRef.sourceTime * 1000L);
            }
            buildInfoLabel(info);

            // With bit 2, the media name wins. Without one, displayMode 4 shows string l5 plus the
            // repin count; other modes show the formatted comment count followed by string cz.
            if((this.cellRef.cellFlag & 2) > 0) {
               String mediaName = feedItem3.mediaName;
               if(!android.support.a.a.AppHelpers.isEmpty(mediaName)) {
                  info.source = mediaName;
                  info.flags |= 2;
               } else {
                  int commentCount = feedItem3.commentCount;
                  if(this.displayMode == 4) {
                     int repinCount = feedItem3.repinCount;
                     info.source = this.context.getString(R.string.l5) + android.support.a.a.AppHelpers.formatCount(repinCount);
                     info.flags |= 2;
                  } else {
                     String string = this.context.getString(R.string.cz);
                     info.source = android.support.a.a.AppHelpers.formatCount(commentCount) + string;
                     info.flags |= 2;
                  }
               }
            }

            // The source title is used only for non-video cells with bit 1 whose author block is
            // not visible, so the source is not shown twice. In displayMode 4 it is replaced by
            // string l0 plus readCount.
            if(!this.cellRef.isVideoCell() && (this.cellRef.cellFlag & 1) > 0 && !UIUtils.isVisible(this.textGroupLayout)) {
               String sourceText = android.support.a.a.AppHelpers.trimToEmpty(feedItem3.source);
               if(this.displayMode == 4) {
                  sourceText = this.context.getString(R.string.l0) + String.valueOf(this.cellRef.readCount);
               }
               if(sourceText != null && !android.support.a.a.AppHelpers.isEmpty(sourceText.trim())) {
                  // With a source icon style, the icon URL comes from the media avatar, else
                  // cellRef.sourceAvatar. The tag colour and flag 0x80 are set even when neither
                  // URL exists.
                  if(this.cellRef.sourceIconStyle > 0) {
                     MediaAccount mediaInfo = feedItem3.mediaInfo;
                     if(mediaInfo != null && !android.support.a.a.AppHelpers.isEmpty(mediaInfo.avatarUrl)) {
                        info.sourceIconUrl = android.support.a.a.AppHelpers.trimToEmpty(mediaInfo.avatarUrl);
                     } else if(!android.support.a.a.AppHelpers.isEmpty(this.cellRef.sourceAvatar)) {
                        info.sourceIconUrl = android.support.a.a.AppHelpers.trimToEmpty(this.cellRef.sourceAvatar);
                     }
                     info.tagColor = this.cellRef.labelStyle;
                     info.flags |= 0x80;
                  }
                  info.flags |= 1;
                  info.title = sourceText;
               }
            }

            if((this.cellRef.cellFlag & 4) > 0) {
               info.flags |= 4;
               info.userAlias = feedItem3.reason;
            }

            if(this.cellRef.showDiggCount()) {
               int count = feedItem3.diggCount;
               // A zero digg count, or displayMode 4, adds no digg label.
               if(count > 0 && this.displayMode != 4) {
                  String string = this.context.getString(R.string.s4);
                  info.userName = android.support.a.a.AppHelpers.formatCount(count) + string;
                  info.flags |= 0x200;
               }
            }
            infoLayout.setInfo(info);
            ((ViewGroup.MarginLayoutParams) infoLayout.getLayoutParams()).topMargin =
                  this.context.getResources().getDimensionPixelSize(R.dimen.ba);
         } else if(cellType2 == 1) {
            // Variant 1: the digg bar shows the digg and bury counts and the user's votes. The
            // comment icon's background alpha is set from commentCount, and the icon is hidden for
            // live items.
            ensureDiggBar();
            diggRoot.setVisibility(View.VISIBLE);
            diggLeft.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.diggCount));
            diggRight.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.buryCount));
            android.support.a.a.AppHelpers.setBackgroundAlpha(diggIcon, feedItem3.commentCount);
            UIUtils.setVisibility(diggIcon, feedItem3.isLive() ? View.GONE : View.VISIBLE);
            diggLeft.setSelected(feedItem3.userDigg);
            diggRight.setSelected(feedItem3.userBury);
            diggLeft.setOnClickListener(actionClickListener);
            diggRight.setOnClickListener(actionClickListener);
            diggIcon.setOnClickListener(actionClickListener);
            diggText.setOnClickListener(actionClickListener);
         } else if(cellType2 == 4) {
            ensureActionBar();
            this.actionLayout.setVisibility(View.VISIBLE);
            // Variant 4 picks the header in this order: media info (no avatar image, name in
            // colour uc), then cellRef.sourceAvatar with the source name, then the source name
            // alone.
            MediaAccount info = feedItem3.mediaInfo;
            String avatar = this.cellRef.sourceAvatar;
            if(info != null) {
               UIUtils.setVisibility(actionImage, View.GONE);
               UIUtils.setTextOrHide(actionDetail, info.name);
               if(actionDetail.getVisibility() == View.VISIBLE) {
                  actionDetail.setTextColor(ContextCompat.getColorStateList(this.context, R.color.uc));
               }
            } else if(!android.support.a.a.AppHelpers.isEmpty(avatar)) {
               UIUtils.setVisibility(actionImage, View.VISIBLE);
               imageLoader.displayImage(actionImage, avatar);
               UIUtils.setTextOrHide(actionDetail, feedItem3.source);
               if(actionDetail.getVisibility() == View.VISIBLE) {
                  actionDetail.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ub));
               }
            } else {
               UIUtils.setVisibility(actionImage, View.GONE);
               UIUtils.setTextOrHide(actionDetail, feedItem3.source);
               if(actionDetail.getVisibility() == View.VISIBLE) {
                  actionDetail.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ub));
               }
            }

            // When bindAd returns false, the normal digg, bury and comment controls are shown.
            // When it returns true, they are hidden and the ad button is shown; a source with no
            // media info and no avatar then gets its first letter in actionTitle, styled by
            // labelStyle.
            if(!actionAdButton.bindAd(this.cellRef, feedItem3.adTrackData, true)) {
               UIUtils.setVisibility(actionDiggLeft, View.VISIBLE);
               UIUtils.setVisibility(actionDiggRight, View.VISIBLE);
               UIUtils.setVisibility(actionCount, View.GONE);
               UIUtils.setVisibility(actionAdButton, View.GONE);
               UIUtils.setVisibility(actionButtonText, View.VISIBLE);
               UIUtils.setVisibility(actionButtonIcon, View.VISIBLE);
               actionDiggLeft.setSelected(feedItem3.userDigg);
               UIUtils.setMargins(actionDiggLeft, 0, 0, (int) UIUtils.dpToPx(this.context, 20.0f), 0);
               actionDiggRight.setSelected(feedItem3.userBury);
               android.support.a.a.AppHelpers.setBackgroundAlpha(actionButtonText, feedItem3.commentCount);
               UIUtils.setVisibility(actionButtonText, feedItem3.isLive() ? View.GONE : View.VISIBLE);
               UIUtils.setVisibility(actionDivider, View.VISIBLE);
               actionButtonIcon.setImageResource(R.drawable.hs);
               // Horizontal padding is 3.75% of the screen width on each side, about 40 px on a
               // 1080 px wide screen.
               int padding = UIUtils.percentOfScreenWidth(this.context, 0.0375f);
               actionButtonIcon.setPadding(padding, 0, padding, 0);
               UIUtils.setMargins(actionButtonIcon, 0, -3, -3, -3);
               actionDiggLeft.setOnClickListener(actionClickListener);
               actionDiggRight.setOnClickListener(actionClickListener);
               actionButtonText.setOnClickListener(actionClickListener);
               actionButtonIcon.setOnClickListener(actionClickListener);
            } else {
               UIUtils.setVisibility(actionDiggLeft, View.GONE);
               UIUtils.setVisibility(actionDiggRight, View.GONE);
               UIUtils.setVisibility(actionCount, View.GONE);
               UIUtils.setVisibility(actionButtonText, View.GONE);
               UIUtils.setVisibility(actionButtonIcon, View.GONE);
               UIUtils.setVisibility(actionAdButton, View.VISIBLE);
               if(info == null && feedItem3 != null && !android.support.a.a.AppHelpers.isEmpty(feedItem3.source) && android.support.a.a.AppHelpers.isEmpty(avatar)) {
                  UIUtils.setVisibility(actionTitle, View.VISIBLE);
                  UIUtils.setText(actionTitle, feedItem3.source.substring(0, 1));
                  android.support.a.a.AppHelpers.styleTagLetter(actionTitle, this.cellRef.labelStyle);
               }
            }
            actionImageButton.setOnClickListener(userClickListener);
            actionImageButton.setOnTouchListener(touchListener);
            actionDetail.setOnClickListener(userClickListener);
            actionIconLeft.setOnClickListener(iconClickListener);
            actionIconMiddle.setOnClickListener(iconClickListener);
            actionIconRight.setOnClickListener(iconClickListener);
            // Turns the bottom strip into a full-width band 5 or 11 dp high, background ax with
            // image ag inset by 0.5 dp top and bottom; resetViews turns it back into the thin
            // line.
            UIUtils.setMargins(bottomActionLayout, 0, -3, 0, -3);
            if(appSettings.getFeedSettings().isVideoCellChange()) {
               UIUtils.setLayoutSize(bottomActionLayout, -3, (int) UIUtils.dpToPx(this.context, 5.0f));
            } else {
               UIUtils.setLayoutSize(bottomActionLayout, -3, (int) UIUtils.dpToPx(this.context, 11.0f));
            }
            bottomActionLayout.setBackgroundResource(R.color.ax);
            bottomActionLayout.setImageResource(R.color.ag);
            int padding = (int) UIUtils.dpToPx(this.context, 0.5f);
            bottomActionLayout.setPadding(0, padding, 0, padding);
         } else if(cellType2 == 5) {
            ensureActionBar();
            this.actionLayout.setVisibility(View.VISIBLE);
            // Variant 5 uses a different order from variant 4: cellRef.sourceAvatar first, then
            // media info (avatar only if it has a URL), then the source name alone.
            MediaAccount info = feedItem3.mediaInfo;
            String avatar = this.cellRef.sourceAvatar;
            if(!android.support.a.a.AppHelpers.isEmpty(avatar)) {
               UIUtils.setVisibility(actionImage, View.VISIBLE);
               imageLoader.displayImage(actionImage, avatar);
               UIUtils.setTextOrHide(actionDetail, feedItem3.source);
               if(actionDetail.getVisibility() == View.VISIBLE) {
                  actionDetail.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ub));
               }
            } else if(info != null) {
               String avatarUrl = info.avatarUrl;
               if(!android.support.a.a.AppHelpers.isEmpty(avatarUrl)) {
                  UIUtils.setVisibility(actionImage, View.VISIBLE);
                  imageLoader.displayImage(actionImage, avatarUrl);
               } else {
                  UIUtils.setVisibility(actionImage, View.GONE);
               }
               UIUtils.setTextOrHide(actionDetail, info.name);
               if(actionDetail.getVisibility() == View.VISIBLE) {
                  actionDetail.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ub));
               }
            } else {
               UIUtils.setVisibility(actionImage, View.GONE);
               UIUtils.setTextOrHide(actionDetail, feedItem3.source);
               if(actionDetail.getVisibility() == View.VISIBLE) {
                  actionDetail.setTextColor(ContextCompat.getColorStateList(this.context, R.color.ub));
               }
            }

            // A label, else an ad label, shows the subtitle hint and caps the name at 85 dp so
            // both fit; with neither, the subtitle is hidden.
            if(!android.support.a.a.AppHelpers.isEmpty(this.cellRef.label)) {
               actionDetail.setMaxWidth((int) UIUtils.dpToPx(this.context, 85.0f));
               UIUtils.setVisibility(actionSubtitle, View.VISIBLE);
               android.support.a.a.AppHelpers.setAdHint(this.context, actionSubtitle, this.cellRef.labelStyle, this.cellRef.label);
            } else if(!android.support.a.a.AppHelpers.isEmpty(this.cellRef.adLabel)) {
               actionDetail.setMaxWidth((int) UIUtils.dpToPx(this.context, 85.0f));
               UIUtils.setVisibility(actionSubtitle, View.VISIBLE);
               android.support.a.a.AppHelpers.setAdHint(this.context, actionSubtitle, this.cellRef.labelStyle, this.cellRef.adLabel);
            } else {
               UIUtils.setVisibility(actionSubtitle, View.GONE);
            }
            // The non-ad case shows only the digg button (no bury), with the raw diggCount as
            // text. The comment icon f_ gets uneven padding of 1.5625% and 4.6875% of the screen
            // width, about 17 and 51 px on a 1080 px wide screen.
            if(!actionAdButton.bindAd(this.cellRef, feedItem3.adTrackData, true)) {
               UIUtils.setVisibility(actionCount, View.GONE);
               UIUtils.setVisibility(actionDiggLeft, View.VISIBLE);
               UIUtils.setVisibility(actionDiggRight, View.GONE);
               android.support.a.a.AppHelpers.setBackgroundAlpha(actionButtonText, feedItem3.commentCount);
               UIUtils.setVisibility(actionButtonText, feedItem3.isLive() ? View.GONE : View.VISIBLE);
               UIUtils.setVisibility(actionDivider, View.GONE);
               UIUtils.setVisibility(actionButtonText, View.VISIBLE);
               UIUtils.setVisibility(actionButtonIcon, View.VISIBLE);
               UIUtils.setVisibility(actionAdButton, View.GONE);
               actionButtonIcon.setImageResource(R.drawable.f_);
               int padding = UIUtils.percentOfScreenWidth(this.context, 0.015625f);
               int padding2 = UIUtils.percentOfScreenWidth(this.context, 0.046875f);
               actionButtonIcon.setPadding(padding, 0, padding2, 0);
               UIUtils.setMargins(actionButtonIcon, (int) UIUtils.dpToPx(this.context, 3.0f), -3, -3, -3);
               actionButtonText.setOnClickListener(actionClickListener);
               actionButtonIcon.setOnClickListener(actionClickListener);

               actionImageButton.setOnClickListener(userClickListener);
               actionImageButton.setOnTouchListener(touchListener);
               actionDetail.setOnClickListener(userClickListener);
               actionDiggLeft.setSelected(feedItem3.userDigg);
               actionDiggLeft.setText(String.valueOf(feedItem3.diggCount));
               UIUtils.setMargins(actionDiggLeft, 0, 0, (int) UIUtils.dpToPx(this.context, 12.0f), 0);
               actionDiggLeft.setOnClickListener(actionClickListener);
               actionIconLeft.setOnClickListener(iconClickListener);
               actionIconMiddle.setOnClickListener(iconClickListener);
               actionIconRight.setOnClickListener(iconClickListener);
            } else {
               // In the ad case, a source with no media info and no avatar gets its first letter
               // in actionTitle. An empty ad label shows a fixed hint text. Avatar and name clicks
               // go to rootClickListener instead of the user page, and the name may use up to 150
               // dp.
               if(info == null && feedItem3 != null && !android.support.a.a.AppHelpers.isEmpty(feedItem3.source) && android.support.a.a.AppHelpers.isEmpty(avatar)) {
                  UIUtils.setVisibility(actionTitle, View.VISIBLE);
                  UIUtils.setText(actionTitle, feedItem3.source.substring(0, 1));
                  android.support.a.a.AppHelpers.styleTagLetter(actionTitle, this.cellRef.labelStyle);
               }
               if(android.support.a.a.AppHelpers.isEmpty(this.cellRef.adLabel)) {
                  UIUtils.setVisibility(actionSubtitle, View.VISIBLE);
                  android.support.a.a.AppHelpers.setAdHint(this.context, actionSubtitle, this.cellRef.labelStyle, "\u5e7f\u544a");
               }
               actionDetail.setMaxWidth((int) UIUtils.dpToPx(this.context, 150.0f));
               UIUtils.setVisibility(actionCount, View.GONE);
               UIUtils.setVisibility(actionDiggLeft, View.GONE);
               UIUtils.setVisibility(actionDiggRight, View.GONE);
               UIUtils.setVisibility(actionButtonText, View.GONE);
               UIUtils.setVisibility(actionDivider, View.GONE);
               UIUtils.setVisibility(actionButtonIcon, View.GONE);
               UIUtils.setVisibility(actionAdButton, View.VISIBLE);

               actionImageButton.setOnClickListener(rootClickListener);
               actionDetail.setOnClickListener(rootClickListener);
            }

            UIUtils.setMargins(bottomActionLayout, 0, -3, 0, -3);
            if(appSettings.getFeedSettings().isVideoCellChange()) {
               UIUtils.setLayoutSize(bottomActionLayout, -3, (int) UIUtils.dpToPx(this.context, 5.0f));
            } else {
               UIUtils.setLayoutSize(bottomActionLayout, -3, (int) UIUtils.dpToPx(this.context, 11.0f));
            }
            bottomActionLayout.setBackgroundResource(R.color.ax);
            bottomActionLayout.setImageResource(R.color.ag);
            int padding = (int) UIUtils.dpToPx(this.context, 0.5f);
            bottomActionLayout.setPadding(0, padding, 0, padding);
         } else if(cellType2 == 2) {
            // Variant 2: the bottom bar shows the source, the formatted duration and the comment
            // button, and hides both subtitle lines.
            ensureBottomBar();
            bottomBar.setVisibility(View.VISIBLE);
            bottomLeftText.setText(feedItem3.source);
            bottomMiddleText.setText(FeedImageUtils.formatDuration(feedItem3.videoDuration));
            UIUtils.setVisibility(videoSubtitleText, View.GONE);
            UIUtils.setVisibility(downloadSubText, View.GONE);
            android.support.a.a.AppHelpers.setBackgroundAlpha(bottomRightText, feedItem3.commentCount);
            UIUtils.setVisibility(bottomRightText, feedItem3.isLive() ? View.GONE : View.VISIBLE);
            bottomRightText.setOnClickListener(actionClickListener);
            bottomButton.setOnClickListener(actionClickListener);
         } else if(cellType2 == 3) {
            // Variant 3 fills the card. Each comment with text becomes a pooled TextView reading
            // name, colon, two spaces, then the text, with the name coloured c9; comments with
            // empty text are skipped. resetViews returns these views to the pool.
            ensureCardViews();
            cellViews.root.setVisibility(View.VISIBLE);
            UIUtils.setTextOrHide(cellViews.title, feedItem3.title);
            cellViews.title.setEnabled(feedItem3.expireTime <= 0L);
            cellViews.leftDigg.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.diggCount));
            cellViews.rightDigg.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.buryCount));
            android.support.a.a.AppHelpers.setBackgroundAlpha(cellViews.bottomText, feedItem3.commentCount);
            UIUtils.setVisibility(cellViews.bottomText, feedItem3.isLive() ? View.GONE : View.VISIBLE);
            cellViews.leftDigg.setSelected(feedItem3.userDigg);
            cellViews.rightDigg.setSelected(feedItem3.userBury);
            cellViews.leftDigg.setOnClickListener(actionClickListener);
            cellViews.rightDigg.setOnClickListener(actionClickListener);
            cellViews.bottomLayout.setOnClickListener(actionClickListener);
            cellViews.bottomIcon.setOnClickListener(actionClickListener);
            if(feedItem3.comments != null && feedItem3.comments.size() > 0) {
               cellViews.bottomLine.setVisibility(View.VISIBLE);
               cellViews.bottomLine.setOnClickListener(actionClickListener);
               for(Comment c : feedItem3.comments) {
                  if(c != null && !android.support.a.a.AppHelpers.isEmpty(c.text)) {
                     TextView textView = FeedCellViewHolder.TagLineHolder.obtainTextView(this.context);
                     SpannableStringBuilder ssb = new SpannableStringBuilder();
                     if(!android.support.a.a.AppHelpers.isEmpty(c.userName)) {
                        String tagName = c.userName + ":  ";
                        ssb.append(tagName);
                        // The colour span is created once per cell and then reused for later
                        // lines.
                        if(highlightSpan == null) {
                           highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.c9));
                        }
                        ssb.setSpan(highlightSpan, 0, tagName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                     }
                     ssb.append(c.text);
                     textView.setText(ssb);
                     cellViews.bottomLine.addView(textView);
                     cellViews.tagViews.add(textView);
                  }
               }
            } else {
               cellViews.bottomLine.setVisibility(View.GONE);
            }
            if(this.cellRef.hideBottomDivider) {
               cellViews.bottomDivider.setVisibility(View.GONE);
               cellViews.divider.setVisibility(View.GONE);
            }
         } else if(cellType2 == 6) {
            // Variant 6: the label row shows the media avatar and name with a user click, or the
            // plain source with no click. It also shows digg and bury counts and the comment
            // count, which is hidden for live items.
            ensureLabelBar();
            MediaAccount info = feedItem3.mediaInfo;
            if(info != null) {
               String avatarUrl = info.avatarUrl;
               if(!android.support.a.a.AppHelpers.isEmpty(avatarUrl)) {
                  UIUtils.setVisibility(labelAvatar, View.VISIBLE);
                  imageLoader.displayImage(labelAvatar, avatarUrl);
               } else {
                  UIUtils.setVisibility(labelAvatar, View.GONE);
               }
               UIUtils.setTextOrHide(labelText2, info.name);
               extraText.setOnClickListener(userClickListener);
            } else {
               UIUtils.setVisibility(labelAvatar, View.GONE);
               UIUtils.setTextOrHide(labelText2, feedItem3.source);
               extraText.setOnClickListener(null);
            }
            bottomDiggLayout.setSelected(feedItem3.userDigg);
            bottomBuryLayout.setSelected(feedItem3.userBury);
            bottomDiggLayout.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.diggCount));
            bottomBuryLayout.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.buryCount));
            labelText1.setText(android.support.a.a.AppHelpers.formatCount(feedItem3.commentCount));
            UIUtils.setVisibility(labelLayout, feedItem3.isLive() ? View.GONE : View.VISIBLE);
            bottomDiggLayout.setOnClickListener(actionClickListener);
            bottomBuryLayout.setOnClickListener(actionClickListener);
            labelLayout.setOnClickListener(actionClickListener);
            labelText1.setOnClickListener(actionClickListener);
            // Hidden by default; it is shown again further down only for style 9 items whose key
            // matches the category's offline key.
            expandedInfoLayout.setVisibility(View.GONE);

            UIUtils.setMargins(bottomActionLayout, 0, -3, 0, -3);
            UIUtils.setLayoutSize(bottomActionLayout, -3, (int) UIUtils.dpToPx(this.context, 2.0f));
            bottomActionLayout.setBackgroundResource(R.color.ak);
         }

         // The bottom strip is hidden when hideBottomDivider is set. Otherwise variants 4, 5 and 6
         // always show it, and the rest hide it for video cells and for feedStyle 5. For example,
         // video style 3 (variant 1 or 2) hides it, while style 9 (variant 6) shows it.
         boolean hideBottom = this.cellRef.hideBottomDivider || this.cellRef.isVideoCell() || feedStyle == 0x5;
         if(!this.cellRef.hideBottomDivider && (cellType2 == 4 || cellType2 == 5 || cellType2 == 6)) {
            hideBottom = false;
         }
         bottomActionLayout.setVisibility(hideBottom ? View.GONE : View.VISIBLE);
         // Every digg layout that exists gets the shared animation view, and each bury-side layout
         // also gets drawables ks and kr with the current night-mode state.
         if(cellViews != null && cellViews.leftDigg != null) {
            cellViews.leftDigg.setDiggAnimationView(diggAnimationView);
         }
         if(cellViews != null && cellViews.rightDigg != null) {
            cellViews.rightDigg.setDiggAnimationView(diggAnimationView);
            cellViews.rightDigg.setDiggDrawables(R.drawable.ks, R.drawable.kr, AppData.isNightMode());
         }
         if(diggLeft != null) {
            diggLeft.setDiggAnimationView(diggAnimationView);
         }
         if(diggRight != null) {
            diggRight.setDiggAnimationView(diggAnimationView);
            diggRight.setDiggDrawables(R.drawable.ks, R.drawable.kr, AppData.isNightMode());
         }
         if(actionDiggLeft != null) {
            actionDiggLeft.setDiggAnimationView(diggAnimationView);
         }
         if(actionDiggRight != null) {
            actionDiggRight.setDiggAnimationView(diggAnimationView);
            actionDiggRight.setDiggDrawables(R.drawable.ks, R.drawable.kr, AppData.isNightMode());
         }
         if(bottomDiggLayout != null) {
            bottomDiggLayout.setDiggAnimationView(diggAnimationView);
         }
         if(bottomBuryLayout != null) {
            bottomBuryLayout.setDiggAnimationView(diggAnimationView);
            bottomBuryLayout.setDiggDrawables(R.drawable.ks, R.drawable.kr, AppData.isNightMode());
         }

         // The flag is read once here and decides at the end whether images load now or are
         // deferred.
         boolean paused = autoPlayFlag.get();
         boolean adCell = this.cellRef.adId > 0L;
         ensureAdView();
         adLayout.setVisibility(View.VISIBLE);
         // setClickable(false) is undone by setOnClickListener below, which makes the view
         // clickable again, so only articles with a video cover get a clickable cover.
         adLayout.setClickable(false);
         // -1 means not yet computed; the large-cover styles set it from the screen width,
         // otherwise it is computed later from cellType.
         int imageHeight = -1;
         boolean stoppedNowAndNeedContinue;
         if(feedItem3.hasVideoCover()) {
            adLayout.setOnClickListener(bottomClickListener);
            switch(this.cellRef.videoStyle) {
               case 2:
                  // Style 2 puts a play icon and the download button over the cover. Live items
                  // show label j7 with icon f1 and play image fr; others show the duration with no
                  // icon and play image fq.
                  UIUtils.setVisibility(downloadIcon, View.VISIBLE);
                  downloadIcon.setOnClickListener(bottomClickListener);
                  if(feedItem3.isLive()) {
                     UIUtils.setVisibility(downloadButton, View.VISIBLE);
                     downloadButton.setIcon(ContextCompat.getDrawable(this.context, R.drawable.f1), true);
                     downloadButton.setLabel(this.context.getString(R.string.j7), true);
                     downloadIcon.setImageResource(R.drawable.fr);
                  } else {
                     if(feedItem3.videoDuration > 0) {
                        downloadButton.setLabel(FeedImageUtils.formatDuration(feedItem3.videoDuration), false);
                        downloadButton.setIcon((Drawable) null, true);
                     }
                     if(UIUtils.isVisible(downloadButton) && downloadButton != null) {
                        downloadButton.setIcon((Drawable) null, true);
                     }
                     downloadIcon.setImageResource(R.drawable.fq);
                  }
                  adButtonLayout.bindAd(this.cellRef);
                  break;
               case 3:
               case 4:
               case 6:
               case 7:
               case 8:
               case 9:
               case 12:
                  ensureDownloadBar();
                  // Styles 3, 4, 6, 7, 8, 9 and 12 show the info overlay with the title over the
                  // cover. Variants 4 and 5 use 16 sp in colour bq, variant 6 uses 15 sp with 6 dp
                  // extra line spacing; resetViews puts back 17 sp.
                  UIUtils.setVisibility(videoInfoLayout, View.VISIBLE);
                  UIUtils.setTextOrHide(downloadNameText, feedItem3.title);
                  if(cellType2 != 5 && cellType2 != 4) {
                     if(cellType2 == 6) {
                        downloadNameText.setTextSize(15.0f);
                        downloadNameText.setLineSpacing(UIUtils.dpToPx(this.context, 6.0f), 1.0f);
                     }
                  } else {
                     downloadNameText.setTextSize(16.0f);
                     downloadNameText.setTextColor(ContextCompat.getColorStateList(this.context, R.color.bq));
                  }

                  // The duration subtitle and the ad button exist only for variants 1, 4 and 5; a
                  // zero duration hides the subtitle.
                  if(cellType2 != 1 && cellType2 != 4 && cellType2 != 5) {
                     UIUtils.setVisibility(videoSubtitleText, View.GONE);
                     UIUtils.setVisibility(downloadSubText, View.GONE);
                  } else {
                     String tag = FeedImageUtils.formatDuration(feedItem3.videoDuration);
                     if(feedItem3.videoDuration == 0) {
                        downloadSubText.setVisibility(View.GONE);
                     } else {
                        downloadSubText.setVisibility(View.VISIBLE);
                        downloadSubText.setText(tag);
                     }
                     downloadAdButton.bindAd(this.cellRef);
                  }
                  // Variant 6 adds the duration badge, a subtitle joining the formatted watch
                  // count, string tb, two spaces, the formatted comment count and string cz, and
                  // the source line.
                  if(cellType2 == 6) {
                     ensureTextGroup();
                     progressTitle.setVisibility(View.VISIBLE);
                     String tag = FeedImageUtils.formatDuration(feedItem3.videoDuration);
                     if(feedItem3.videoDuration == 0) {
                        extraContainer.setVisibility(View.GONE);
                     } else {
                        extraContainer.setVisibility(View.VISIBLE);
                        extraContainer.setText(tag);
                     }

                     String time = android.support.a.a.AppHelpers.formatCount(feedItem3.videoWatchCount);
                     String plays = this.context.getString(R.string.tb);
                     String comments = android.support.a.a.AppHelpers.formatCount(feedItem3.commentCount);
                     String guide = this.context.getString(R.string.cz);
                     progressSubtitle.setText(time + plays + "  " + comments + guide);
                     UIUtils.setTextOrHide(progressBar, feedItem3.source);
                  }
                  // The overlay background is made transparent except when feedConfig's context
                  // type is 1.
                  if(feedConfig.contextType() != 1) {
                     videoInfoLayout.setBackgroundColor(0);
                  }

                  // Live items replace the duration text with string j7 and icon f1, and the play
                  // icon becomes fr.
                  if(feedItem3.isLive()) {
                     UIUtils.setVisibility(downloadSubText, View.VISIBLE);
                     downloadSubText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.context, R.drawable.f1), null, null, null);
                     downloadSubText.setText(this.context.getString(R.string.j7));
                     bottomPlayIcon.setImageResource(R.drawable.fr);
                  } else {
                     if(UIUtils.isVisible(downloadSubText)) {
                        downloadSubText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, null, null, null);
                     }
                     bottomPlayIcon.setImageResource(R.drawable.fq);
                  }
                  bottomPlayIcon.setOnClickListener(bottomClickListener);

                  imageHeight = FeedImageUtils.computeImageHeight(feedItem3.largeImage, UIUtils.getScreenWidth(this.context), adCell, displayMode);
                  // For embedded ads in variant 6, the source line is forced visible, with empty
                  // text if it was hidden, so that icon p1 has a place to show.
                  if(this.isEmbeddedAd && cellType2 == 6) {
                     if(progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setText("");
                     }
                     progressBar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.p1, 0, 0, 0);
                  }
                  break;
               case 5: {
                  // Style 5 shows the overlay without the title: only the duration, or the live
                  // marker, and the ad button.
                  ensureDownloadBar();
                  UIUtils.setVisibility(videoInfoLayout, View.VISIBLE);
                  if(feedConfig.contextType() != 1) {
                     videoInfoLayout.setBackgroundColor(0);
                  }
                  downloadNameText.setVisibility(View.GONE);
                  String tag = FeedImageUtils.formatDuration(feedItem3.videoDuration);
                  if(feedItem3.videoDuration == 0) {
                     downloadSubText.setVisibility(View.GONE);
                  } else {
                     downloadSubText.setVisibility(View.VISIBLE);
                     downloadSubText.setText(tag);
                  }
                  if(feedItem3.isLive()) {
                     UIUtils.setVisibility(downloadSubText, View.VISIBLE);
                     downloadSubText.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.context, R.drawable.f1), null, null, null);
                     downloadSubText.setText(this.context.getString(R.string.j7));
                     bottomPlayIcon.setImageResource(R.drawable.fr);
                  } else {
                     if(UIUtils.isVisible(downloadSubText)) {
                        downloadSubText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, null, null, null);
                     }
                     bottomPlayIcon.setImageResource(R.drawable.fq);
                  }
                  imageHeight = FeedImageUtils.computeImageHeight(feedItem3.largeImage, UIUtils.getScreenWidth(this.context), adCell, displayMode);
                  videoSubtitleText.setVisibility(View.GONE);
                  downloadAdButton.bindAd(this.cellRef);
                  break;
               }
               default:
                  break;
            }
            // Set for every article with a video cover, whatever its style; plain video articles
            // and articles without video never try to resume playback.
            stoppedNowAndNeedContinue = true;
         } else if(feedItem3.hasVideo()) {
            // Video without a cover: the download button shows the formatted duration, or an empty
            // label with emptyDurationIcon when the duration is 0. Live items then override it
            // with icon f1 and label j7.
            UIUtils.setVisibility(downloadButton, View.VISIBLE);
            if(feedItem3.videoDuration > 0) {
               downloadButton.setLabel(FeedImageUtils.formatDuration(feedItem3.videoDuration), true);
            } else {
               downloadButton.setLabel("", false);
               downloadButton.setIcon(CellDimensions.emptyDurationIcon, true);
            }
            adButtonLayout.bindAd(this.cellRef);

            if(feedItem3.isLive()) {
               downloadButton.setIcon(ContextCompat.getDrawable(this.context, R.drawable.f1), true);
               downloadButton.setLabel(this.context.getString(R.string.j7), true);
               downloadIcon.setImageResource(R.drawable.fr);
               stoppedNowAndNeedContinue = false;
            } else {
               if(UIUtils.isVisible(downloadButton)) {
                  downloadButton.setIcon((Drawable) null, true);
               }
               downloadIcon.setImageResource(R.drawable.fq);
               stoppedNowAndNeedContinue = false;
            }
         } else {
            stoppedNowAndNeedContinue = false;
         }
         // Only non-cover items, and cover styles not listed in the switch, reach this fallback,
         // which sizes the image from cellType instead of the screen width.
         if(imageHeight < 0) {
            imageHeight = FeedImageUtils.computeImageHeight(feedItem3.largeImage, cellType, adCell, displayMode);
         }
         // The cover, adIcon and a visible overlay all get the same height so they stay aligned.
         UIUtils.setLayoutSize(foregroundImage, -3, imageHeight);
         UIUtils.setLayoutSize(adIcon, -3, imageHeight);
         if(videoInfoLayout != null && videoInfoLayout.getVisibility() == View.VISIBLE) {
            UIUtils.setLayoutSize(videoInfoLayout, -3, imageHeight);
         }
         if(stoppedNowAndNeedContinue) {
            if(this.videoContext != null) {
               IVideoController videoController = this.videoContext.getVideoController();
               // Playback resumes only when the controller is bound to this exact article and
               // plays in the same non-empty category. The player is then reattached to the new
               // views, and play continues if it was paused from the list.
               if(videoController != null && feedItem3 != null && videoController.getBindedTag() == feedItem3
                     && !android.support.a.a.AppHelpers.isEmpty(this.cellRef.category)
                     && this.cellRef.category.equals(videoController.getCategory())) {
                  appSettings.currentVideo = feedItem3;
                  videoController.resumeMedia(foregroundImage, adIcon);
                  if(videoController.isPauseFromList()) {
                     videoController.continuePlay(false);
                  }
               }
            }
            // A style 9 item whose key equals the category's offline key shows its expanded info
            // and tip and hides its bottom strip. Every other list row's expanded digg container
            // is collapsed, so only this item stays expanded.
            if(android.support.a.a.AppHelpers.equal(appSettings.getOfflineKeys(this.cellRef.category), this.cellRef.cellKey) && feedStyle == 0x9) {
               UIUtils.setVisibility(expandedInfoLayout, View.VISIBLE);
               showVideoTips();
               bottomActionLayout.setVisibility(View.GONE);
               hideOtherTags(rootLayout);
            }
         }
         ImageInfo imageInfo = feedItem3.largeImage;
         // The image is bound only after its view has been sized above.
         FeedImageUtils.bindImage(foregroundImage, imageInfo);
         if(this.cellRef.isVideoCell() || feedStyle == 0x5) {
            ViewGroup.MarginLayoutParams params =
                  (ViewGroup.MarginLayoutParams) adLayout.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.topMargin = 0;
         }

         // When autoPlayFlag is set, no images load now; diggPending stays true until loadMore or
         // onDataChanged clears it.
         if(!paused) {
            reload();
            diggPending = false;
         } else {
            diggPending = true;
         }

         if(feedItem3 != null && isStyleOne() && !this.cellRef.isVideoCell() && this.cellRef.videoStyle != 5) {
            // only tag ranges, no keyword ranges
            Article.AdInfo highlights = feedItem3.adInfo;
            // The abstract is also shown without showAbstract when there are abstract ranges and
            // no title ranges. For example, empty titleHighlight with a non-empty
            // abstractHighlight shows the abstract text.
            boolean hasTagRanges = highlights != null && (highlights.titleHighlight == null || highlights.titleHighlight.length == 0)
                  && highlights.abstractHighlight != null && highlights.abstractHighlight.length > 0;
            AppData.getGlobalSettings();
            String abstractText;
            if(!hasTagRanges && !this.cellRef.showAbstract()) {
               abstractText = null;
            } else {
               abstractText = feedItem3.abstractText;
            }
            if(!android.support.a.a.AppHelpers.isEmpty(abstractText)) {
               ensureExtraBar();
               this.extraLayout.setVisibility(View.VISIBLE);
               TextView extraTitle = this.extraTitle;
               Context ctx = this.context;
               int[] tagRanges = highlights != null ? highlights.abstractHighlight : null;
               AppData.isNightMode();
               extraTitle.setText(buildHighlightText(ctx, abstractText, tagRanges));
               // Expired items (expireTime above 0) get a disabled abstract text.
               this.extraTitle.setEnabled(feedItem3.expireTime > 0L ? false : extraTitleEnabled);
               UIUtils.setVisibility(this.extraTitle, View.VISIBLE);
            } else {
               UIUtils.setVisibility(this.extraTitle, View.GONE);
            }
         } else {
            UIUtils.setVisibility(this.extraTitle, View.GONE);
         }

         // Runs after the extra row is set, so the margin step below can see which row sits
         // directly above the like bar.
         bindLikeTips();

         // The like bar sits under the extra or info row, so that row's bottom margin is dropped
         // to 0; onDataChanged restores it.
         if(likeBar != null && likeBar.getVisibility() != View.GONE) {
            if(this.extraLayout != null && this.extraLayout.getVisibility() == View.VISIBLE) {
               UIUtils.setMargins(this.extraLayout, -3, -3, -3, 0);
            } else if(infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
               UIUtils.setMargins(infoLayout, -3, -3, -3, 0);
            }
         }

         // Called after bindLikeTips because showVideoTips hides the tip whenever the like bar is
         // visible.
         showVideoTips();
         // With only the tip line in the extra row, its top gap is removed; onDataChanged restores
         // it.
         if(this.extraLayout != null && this.extraLayout.getVisibility() != View.GONE &&
               this.extraTitle.getVisibility() == View.GONE && tipText.getVisibility() == View.VISIBLE) {
            ((ViewGroup.MarginLayoutParams) tipText.getLayoutParams()).topMargin = 0;
         }
      }
   }

   /**
    * super.onDataChanged runs first; the share icons, listeners, margins and variant views bound
    * by refreshView are undone after it.
    */
   @Override
   public final void onDataChanged() {
      super.onDataChanged();
      // The share icons are handled only with the isVideoListShare setting on; without it,
      // shareState and the saved offsets are left as they are.
      if(appSettings.getVideoSettings().isVideoListShare()) {
         if(shareAnimating) {
            // move the share icons back without animation
            boolean qqInstalled = PackageUtils.isInstalled(context, "com.tencent.mobileqq");
            // The icons are hidden, then the same offsets as playShareAnimation are applied in an
            // animator set with duration 0, so all end values take effect at once. The digg and
            // comment views move from their shifted positions back to translation 0.
            UIUtils.setVisibility(actionIconOuter, View.GONE);
            UIUtils.setVisibility(actionIconRight, View.GONE);
            UIUtils.setVisibility(actionIconMiddle, View.GONE);
            UIUtils.setVisibility(actionIconLeft, View.GONE);
            int rightOffset = qqInstalled ? 82 : 43;
            int leftOffset = qqInstalled ? 43 : 4;
            int outerOffset = qqInstalled ? 114 : 75;
            int middleOffset = qqInstalled ? 4 : 0;
            Animator avatarFade = AnimatorUtils.fadeIn(actionImage);
            Animator nameFade = AnimatorUtils.fadeIn(actionDetail);
            Animator outerFade = AnimatorUtils.fadeOut(actionIconOuter);
            Animator middleFade = AnimatorUtils.fadeOut(actionIconMiddle);
            Animator rightFade = AnimatorUtils.fadeOut(actionIconRight);
            Animator leftFade = AnimatorUtils.fadeOut(actionIconLeft);
            Animator outerMove = AnimatorUtils.translateX(actionIconOuter, 0, (int) UIUtils.dpToPx(context, outerOffset));
            Animator middleMove = AnimatorUtils.translateX(actionIconMiddle, 0, (int) UIUtils.dpToPx(context, middleOffset));
            Animator rightMove = AnimatorUtils.translateX(actionIconRight, 0, (int) UIUtils.dpToPx(context, rightOffset));
            Animator leftMove = AnimatorUtils.translateX(actionIconLeft, 0, (int) UIUtils.dpToPx(context, leftOffset));
            Animator diggMove = AnimatorUtils.translateX(actionDiggLeft,
                  (int) UIUtils.dpToPx(context, 15.0f) - diggLeftOffset, 0);
            Animator commentMove = AnimatorUtils.translateX(actionButtonText,
                  (int) UIUtils.dpToPx(context, 76.0f) - commentOffset, 0);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(avatarFade, nameFade, outerFade, middleFade, rightFade, leftFade, outerMove, middleMove,
                  rightMove, leftMove, diggMove, commentMove);
            set.setInterpolator(android.support.a.a.AppHelpers.feedInterpolator());
            set.setDuration(0L);
            set.start();
            // The saved lefts are cleared and shareState becomes 2 after the snap back; with no
            // animation in progress, shareState becomes 1.
            commentOffset = 0;
            diggLeftOffset = 0;
            shareState = 2;
            shareAnimating = false;
         } else {
            shareState = 1;
         }
      }
      // The root click listener is set again by every refreshView, so clearing it here stops
      // clicks on a row that has no item yet.
      rootLayout.setOnClickListener(null);
      if(videoListCallback != null) {
         AppEventBus.unregister(BaseAppData.videoListEvent, videoListener);
      }
      // Listeners are removed here to match the registrations in refreshView; otherwise a
      // recycled cell would react to another item's events.
      AppEventBus.unregister(BaseAppData.diggUpdateEvent, diggEventListener);
      // Pending deferred image work is dropped only for video articles.
      if(feedItem3 != null && feedItem3.hasVideo()) {
         imageHandler.removeCallbacksAndMessages(null);
      }
      diggPending = false;
      if(feedItem3 != null && feedItem3.deleted) {
         int paintFlags = titleText.getPaintFlags();
         titleText.setPaintFlags(paintFlags & ~0x10);
      }
      // Shown again because refreshView hides the title for video cells and the card style.
      UIUtils.setVisibility(titleText, View.VISIBLE);
      // Skipped when the last bind had no article. Margins dropped to 0 for the like bar are
      // restored: R.dimen.bf for the extra row, or R.dimen.bb for the info row, read with
      // getDimensionPixelOffset, which truncates instead of rounding.
      if(bindState != -1) {
         if(likeBar != null && likeBar.getVisibility() != View.GONE) {
            if(extraLayout != null && extraLayout.getVisibility() == View.VISIBLE) {
               UIUtils.setMargins(extraLayout, -3, -3, -3,
                     context.getResources().getDimensionPixelSize(R.dimen.bf));
            } else if(infoLayout != null && infoLayout.getVisibility() == View.VISIBLE) {
               UIUtils.setMargins(infoLayout, -3, -3, -3,
                     context.getResources().getDimensionPixelOffset(R.dimen.bb));
            }
         }
         // The tip's top gap R.dimen.c comes back only in the tip-only case where refreshView
         // removed it. The extra row is hidden and the tip loses its listener.
         if(extraLayout != null && extraLayout.getVisibility() != View.GONE) {
            if(extraTitle.getVisibility() == View.GONE && tipText.getVisibility() == View.VISIBLE) {
               ((ViewGroup.MarginLayoutParams) tipText.getLayoutParams()).topMargin =
                     context.getResources().getDimensionPixelSize(R.dimen.c);
            }
            extraLayout.setVisibility(View.GONE);
            tipText.setOnClickListener(null);
         }
         // Runs before the like bar is hidden below; resetViews itself does nothing unless
         // bindState is 2.
         resetViews();
         if(likeBar != null && likeBar.getVisibility() != View.GONE) {
            likeBar.setOnClickListener(null);
            likeButton.setOnClickListener(null);
            likeBar.setVisibility(View.GONE);
         }
         // Video cells also hide the bottom action bar and its mask, and the cover image is
         // cleared so a recycled row does not show the previous item's picture.
         if(bindState == 2) {
            if(isNonWebArticle) {
               UIUtils.setVisibility(bottomActionBar, View.GONE);
               UIUtils.setVisibility(bottomActionMask, View.GONE);
            }
            ImageView view = foregroundImage;
            android.support.a.a.AppHelpers.clearImage(view);
            if(view != null) {
               view.setImageDrawable(null);
            }
         }
      }
   }

   /**
    * Removes the user's favourite: clears userRepin and lowers repinCount, keeping it at 0 or
    * above, so a count of 0 stays 0. It then sends action 5 with the cell's ad id and tells
    * feedConfig about the deleted favourite.
    */
   final void applyBottomTheme() {
      if(cellRef != null && feedItem3 != null) {
         feedItem3.userRepin = false;
         feedItem3.repinCount--;

         if(feedItem3.repinCount < 0) {
            feedItem3.repinCount = 0;
         }

         actionHandler.sendAction(0x5, feedItem3, cellRef.adId);
         feedConfig.onDeleteFavorClick(cellRef);
      }
   }

   /**
    * Shows the comment tip only in displayMode 2, outside the card style, for style 9 only while
    * the expanded info is visible, and only while no like bar is visible. The text is the user
    * name, a "v" when verified, ": " and the comment text. For example, name "ab", verified, text
    * "hi" gives "abv: hi", with colour span 0..2 and a drawable span over the "v" at 2..3.
    */
   final void showVideoTips() {
      if(displayMode == 2 && feedStyle != 5 && (feedStyle != 9 || expandedInfoLayout != null && expandedInfoLayout.getVisibility() != View.GONE)
            && (likeBar == null || likeBar.getVisibility() != View.VISIBLE)) {
         AppData.isNightMode();
         // A missing comment hides the tip but leaves the extra row as it is.
         if(feedItem3.comment == null) {
            UIUtils.setVisibility(tipText, View.GONE);
         } else {
            ensureExtraBar();
            tipText.setOnClickListener(tipClickListener);
            extraLayout.setVisibility(View.VISIBLE);
            UIUtils.setVisibility(tipText, View.VISIBLE);
            tipText.setOnClickListener(tipClickListener);
            Comment tag = feedItem3.comment;
            StringBuilder sb = new StringBuilder();
            int nameStart;
            int nameEnd;
            if(!android.support.a.a.AppHelpers.isEmpty(tag.userName)) {
               nameStart = sb.length();
               sb.append(tag.userName);
               nameEnd = sb.length();
               if(tag.verified) {
                  sb.append("v");
               }
               sb.append(": ");
            } else {
               nameEnd = 0;
               nameStart = 0;
            }
            if(tag.text != null) {
               sb.append(tag.text);
            }

            // nameEnd is 0 only when no name was added, so the plain string is used and no spans
            // are set.
            if(nameEnd > 0) {
               SpannableString ss = new SpannableString(sb.toString());
               ss.setSpan(new ForegroundColorSpan(mResources.getColor(R.color.c9)),
                     nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               if(tag.verified) {
                  ss.setSpan(new FontAlignedDrawableSpan(context), nameEnd, nameEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
               }
               tipText.setText(ss);
            } else {
               tipText.setText(sb.toString());
            }

            // Expired items use colour bw for the tip, others bp.
            boolean enabled = feedItem3.expireTime <= 0L;
            tipText.setTextColor(context.getResources().getColor(enabled ? R.color.bp : R.color.bw));

            // For video cells the action buttons get the larger R.dimen.ew bottom padding, the tip
            // gets R.dimen.b_ bottom padding with no background, and the extra row's bottom margin
            // becomes 0; resetViews reverses this through isNonWebArticle.
            if(bindState == 2 && cellRef.isVideoCell()) {
               setBottomPadding(cellType2, true);
               int padding = context.getResources().getDimensionPixelSize(R.dimen.b_);
               tipText.setPadding(0, 0, 0, padding);
               tipText.setBackgroundResource(0);
               ((ViewGroup.MarginLayoutParams) extraLayout.getLayoutParams()).bottomMargin = 0;
            }
         }
      } else {
         UIUtils.setVisibility(tipText, View.GONE);
      }
   }

   /**
    * Builds the extra JSON for the like list_show event: the category name, like 1 when
    * entityStyle is 2 (else 0), the item id and the keyword. A JSONException is logged and the
    * object built so far is returned.
    */
   final JSONObject applyActionBarTheme() {
      JSONObject ext_json = new JSONObject();
      try {
         ext_json.put("source", feedConfig.getCategoryName());
         ext_json.put("like", feedItem3.entityStyle == 0x2 ? 1 : 0);
         ext_json.put("item_id", feedItem3.itemId);
         ext_json.put("keyword", feedItem3.entityWord);
      } catch (JSONException e) {
         ErrorLogger.handleThrowable(e);
      }

      return ext_json;
   }

   /**
    * Handles a tap on the cover. When the controller already holds this article, the tap only goes
    * to the patch view while a patch video is playing. Otherwise playable ads log an embedded_ad
    * click, with log_extra when present. Then the network decides: no network shows toast jw; a
    * non-wifi network without hasActionBar shows a non-cancelable confirm dialog; anything else
    * starts playback through applyFooterTheme.
    */
   public final void applyDownloadTheme() {
      if(videoContext != null) {
         IVideoController videoController = videoContext.getVideoController();
         if(videoController != null && feedItem3 != null) {
            if(videoController.getBindedTag() == feedItem3) {
               if(!videoController.isVideoPlaying() || !videoController.isPatchVideo()) {
                  return;
               }
               videoController.handlePatchRootViewClick();
               return;
            }
            if(cellRef.article != null && cellRef.isPlayableAd() && cellRef.article.groupId > 0L && cellRef.adId > 0L) {
               JSONObject jsonObj = null;
               try {
                  if(!android.support.a.a.AppHelpers.isEmpty(cellRef.logExtra)) {
                     jsonObj = new JSONObject();
                     jsonObj.put("log_extra", cellRef.logExtra);
                  }
               } catch (Exception e) {
                  jsonObj = null;
               }
               EventLogger.onEventWithExtra(this.context, "embeded_ad", "click", cellRef.adId, 0L, jsonObj);
            }
            if(!NetworkUtils.isNetworkAvailable(this.context)) {
               UIUtils.showToast(this.context, R.drawable.jv, R.string.jw);
            } else if(!NetworkUtils.isWifi(this.context) && !appSettings.hasActionBar) {
               ActionDialogBuilder builder = DialogHelper.createBuilder(this.context);
               // Both ids default to -1; here adId is filled from the article's groupId and
               // groupId from cellRef.getId(), and both listeners and the net_alert_show event
               // receive them in that order.
               long groupId = -1L;
               long adId = -1L;
               if(cellRef != null) {
                  groupId = cellRef.getId();
                  Article article = cellRef.article;
                  if(article != null) {
                     adId = article.groupId;
                  }
               }
               Context context = this.context;
               builder.setMessage(R.string.t_);
               builder.setPositiveButton(R.string.t9, new NetAlertConfirmListener(this, context, adId, groupId));
               builder.setNegativeButton(R.string.ta, new NetAlertCancelListener(context, adId, groupId));
               EventLogger.onEventWithValues(context, "video", "net_alert_show", adId, groupId);
               builder.setCancelable(false);
               builder.show();
            } else {
               applyFooterTheme();
            }
         }
      }
   }

   /**
    * Starts playback only when the controller is not already bound to this article, so a second
    * call for the same item does not restart it. The width passed is the base field cellType and
    * the height is the cover's current laid-out height. The completion and share listeners are
    * attached right after play.
    */
   final void applyFooterTheme() {
      if(videoContext != null) {
         IVideoController videoController = videoContext.getVideoController();
         if(videoController != null && feedItem3 != null
               && videoController.getBindedTag() != feedItem3) {
            videoContext.initVideoView();
            appSettings.currentVideo = feedItem3;
            int width = this.cellType;
            int height = foregroundImage.getHeight();
            videoController.play(cellRef, width, height,
                  foregroundImage, adIcon, false);
            videoController.setPlayCompleteListener(playCompleteListener);
            videoController.setShareListener(shareListener);
         }
      }
   }
}
