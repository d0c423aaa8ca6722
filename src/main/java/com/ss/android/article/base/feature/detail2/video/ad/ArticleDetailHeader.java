/*
 * Fills the video detail header inside the given container with an optional alert title, a list of
 * album rows, a list of mixed related rows, an optional large cover, stacked ad cards and an
 * optional debug link bar. The constructor looks up the child views once. bindArticleInfo is then
 * the main entry for each ArticleInfo: it reuses, replaces or trims child rows so that repeated
 * binds do not pile up views. articleInfo, articleData and the ad view fields are shared state
 * read by the click listeners, which receive this header. The related-title loader is registered
 * with the activity when the activity is a LifeCycleHost.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.loader.LifeCycleLoader;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.model.VideoCallCell;
import com.ss.android.article.base.feature.detail.model.VideoCell;
import com.ss.android.article.base.feature.detail.model.WebPageInfo;
import com.ss.android.article.base.feature.detail.presenter.AlbumCardView;
import com.ss.android.article.base.feature.detail2.ad.holder.AppAdViewHolder;
import com.ss.android.article.base.feature.detail2.ad.layout.DetailAdGroupPicLayout;
import com.ss.android.article.base.feature.detail2.ad.layout.DetailAdLargePicLayout;
import com.ss.android.article.base.feature.detail2.ad.layout.DetailAdThreePicLayout;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.detail2.widget.cards.ImageTextCard;
import com.ss.android.article.base.feature.detail2.widget.cards.DetailCard;
import com.ss.android.article.base.feature.detail2.widget.cards.ImageCard;
import com.ss.android.article.base.feature.detail2.widget.cards.ArticleCard;
import com.ss.android.article.base.feature.detail2.widget.cards.HeaderBar;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.LifeCycleHost;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.ad.action.AdActions;
import com.ss.android.ad.action.AdItem;
import com.ss.android.ad.action.AdActions.AdClickEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class ArticleDetailHeader {
    public final Activity activity;
    final LayoutInflater inflater;
    public final LinearLayout container;
    /**
     * Passed unchanged to every album and ad card this header creates.
     */
    final NetworkMonitor userInfo;
    /**
     * Both loaders are handed to each album and ad card built here, while the cover image is bound
     * through fallbackImageLoader instead.
     */
    ImageLoader2 imageLoaderOne;
    ImageLoader2 imageLoaderTwo;
    public LinearLayout commentList;
    public LinearLayout relatedList;
    /**
     * The ad view fields below point at the cards most recently built by bindArticleInfo. When
     * several ad sources use the same layout in one bind, the field keeps the one created last.
     */
    public DetailAdThreePicLayout appCardView;
    public DetailAdGroupPicLayout adCardView;
    public DetailAdLargePicLayout appCardRowView;
    public ImageTextCard actionCard;
    public DetailCard actionCardView;
    public ArticleCard labelCardView;
    public HeaderBar titleCardView;
    public ImageCard adBannerView;
    public AppAdViewHolder adBannerPresenter;
    public int[] location = new int[2];
    /** Told the index range of the related cards inside the visible bounds (-1/-1: none). */
    public VisibleItemListener visibleItemListener;
    public TextView titleText;
    public RelativeLayout coverLayout;
    public TextView descText;
    public View dividerView;
    public View headerView;

    public LinearLayout adContainer;
    public TextView headerText;
    /**
     * Last ArticleInfo passed to bindArticleInfo, possibly null. Its group id decides whether the
     * related loader restarts, and handleDetailAd logs it.
     */
    public ArticleInfo articleInfo;
    /**
     * Assigned from outside. Its group id, video subject id and video id are read during binding,
     * and cards get group id 0 while it is null.
     */
    public Article articleData;
    private final ImageLoader2 fallbackImageLoader;
    private final int imageWidth;
    /**
     * Loader for related titles. It is cancelled, unregistered and replaced each time the article
     * group changes.
     */
    public LifeCycleLoader lifeCycleMonitor;
    public int relatedDisplayCount;
    public ViewGroup adContainerView;
    public ViewGroup commentContainer;
    public TextView relatedMoreText;
    LinearLayout relatedMoreRow;
    /**
     * Four text sizes, forwarded in this order to every card constructor.
     */
    final int textSizeOne;
    final int textSizeTwo;
    final int textSizeThree;
    final int textSizeFour;
    /**
     * Taken from AppSettings2 once, when the header is built.
     */
    public boolean isNightMode = false;
    private ImageView coverImage;
    /** "No comments yet" tip under the header while the comment list is empty. */
    private View commentHintView;

    /**
     * Finds every child view once, so later binds only toggle and fill them. Most views come from
     * container, but the divider and header bar come from detailView, and headerText is looked up
     * inside headerView. detailView must therefore already contain the header bar, or that lookup
     * throws a NullPointerException.
     */
    public ArticleDetailHeader(Activity activity, NetworkMonitor userInfo, LayoutInflater inflater, LinearLayout container,
                               View detailView, ImageLoader2 fallbackImageLoader, ImageLoader2 imageLoaderOne,
                               ImageLoader2 imageLoaderTwo, int textSizeOne, int textSizeTwo, int textSizeThree,
                               int textSizeFour, int imageWidth) {
        this.activity = activity;
        // Called for its effect only; the returned instance is dropped.
        AppSettings2.getInstance();
        this.inflater = inflater;
        this.container = container;
        this.fallbackImageLoader = fallbackImageLoader;
        this.imageWidth = imageWidth;

        this.textSizeOne = textSizeOne;
        this.textSizeTwo = textSizeTwo;
        this.textSizeThree = textSizeThree;
        this.textSizeFour = textSizeFour;
        this.imageLoaderOne = imageLoaderOne;
        this.imageLoaderTwo = imageLoaderTwo;
        this.userInfo = userInfo;
        isNightMode = AppSettings2.isNightMode();
        titleText = (TextView) container.findViewById(R.id.ji);
        coverLayout = (RelativeLayout) container.findViewById(R.id.jt);
        coverImage = (ImageView) container.findViewById(R.id.jw);
        descText = (TextView) container.findViewById(R.id.jy);
        commentContainer = (ViewGroup) container.findViewById(R.id.k2);
        commentList = (LinearLayout) container.findViewById(R.id.k3);
        commentHintView = container.findViewById(R.id.comment_hint);

        adContainerView = (ViewGroup) container.findViewById(R.id.k4);
        relatedList = (LinearLayout) container.findViewById(R.id.k5);
        relatedMoreRow = (LinearLayout) container.findViewById(R.id.k6);
        relatedMoreText = (TextView) container.findViewById(R.id.k7);
        dividerView = detailView.findViewById(R.id.nr);
        headerView = detailView.findViewById(R.id.x1);

        headerText = (TextView) headerView.findViewById(R.id.x3);

        com.ss.android.article.base.feature.detail2.config.DetailStyleConfig.applyStyle(this.container);
    }

    /**
     * Shows or hides adContainerView. Hidden means GONE, so the view takes no layout space.
     */
    private void setAdContainerVisible(boolean visible) {
        int newState = visible ? View.VISIBLE : View.GONE;
        UIUtils.setViewVisibility(adContainerView, newState);
    }

    /**
     * Rebinds only the first AlbumCardView found among the related rows, against its own root
     * view. This happens only when the article has a positive video subject id. With no related
     * rows, no articleData or no album card, nothing changes.
     */
    public final void rebindRelatedItem() {
        if (relatedList != null && relatedList.getChildCount() > 0 &&
                articleData != null && articleData.videoSubjectId > 0) {
            AlbumCardView cardView = null;
            for (int index = 0; index < relatedList.getChildCount(); index++) {
                View curView = relatedList.getChildAt(index);
                if (curView.getTag() instanceof AlbumCardView) {
                    cardView = (AlbumCardView) curView.getTag();
                    break;
                }
            }

            if (cardView != null) {
                cardView.bindViews(cardView.rootView);
            }
        }
    }

    /**
     * Shows the no-comments tip when true and sets it to GONE otherwise.
     */
    public final void setEmptyTipVisible(boolean visible) {
        UIUtils.setViewVisibility(commentHintView, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * flag goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
     */
    public final void setDividerVisibility(int flag) {
        dividerView.setVisibility(flag);
    }

    /**
     * Acts on a tapped detail ad according to actionType. Type 1 starts a download with the label
     * download_confirm. Type 2 opens the ad with a detail_ad click event. Other values only reach
     * the log. The detail_selfad event is sent for every non-null item and reads
     * articleInfo.groupId, so the header must have been bound with a non-null info first.
     */
    protected final void handleDetailAd(Context context, AdItem item) {
        if (item != null) {
            if (item.actionType == 1) {
                AdActions.startDownload(context, item.openUrl, item.packageName, item.downloadUrl, item.webUrl, item.adId,
                        item.appName, "detail_ad", null, "download_confirm", item.source, "", item.extraInfo, item.logExtra);
            } else if (item.actionType == 2) {
                AdClickEvent event = new AdClickEvent(context, "detail_ad", "click",
                        item.adId, item.logExtra, 1);
                AdActions.openAd(context, item.packageName, item.openUrl, item.webUrl, item.webTitle, event);
            }

            EventLogger.onEvent(context, "video", "detail_selfad", articleInfo.groupId, 0L);
        }
    }

    /**
     * Runs for each new or refreshed ArticleInfo. In order, it fills the alert title, the album
     * rows, the related rows and their loader, the more row and cover, the stacked ad cards, and
     * the debug header bar. A null info only stores null and hides the ad container; every other
     * view keeps its previous content.
     */
    public final void bindArticleInfo(ArticleInfo info) {
        // True when going from no info to some info, or when the group id changes. For example,
        // binding group 7 twice gives false the second time, so the related loader is not
        // restarted. A null info always gives false.
        boolean infoChanged = articleInfo == null && info != null
                || articleInfo != null && info != null && articleInfo.groupId != info.groupId;
        articleInfo = info;
        // Hidden first and shown again only when related items exist.
        setAdContainerVisible(false);
        if (info != null) {
            // An empty or missing alertText hides the title row.
            if (!android.support.a.a.AppHelpers.isEmpty(info.alertText)) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(info.alertText);
            } else {
                titleText.setVisibility(View.GONE);
            }

            // Album rows mirror videoSubjectList. For example, 3 subjects and 5 existing rows
            // rebind rows 0 to 2, then at i = 3 remove the last 2 rows and stop. 5 subjects and 3
            // rows rebind rows 0 to 2 and inflate rows 3 and 4.
            int commentSize = info.videoSubjectList.size();
            int commentChildCount = commentList.getChildCount();
            if (commentSize > 0) {
                UIUtils.setViewVisibility(commentContainer, View.VISIBLE);
                // Reuse the existing child views and inflate the missing ones
                for (int i = 0; i < Math.max(commentChildCount, commentSize); i++) {
                    if (i < commentSize) {
                        AlbumCardView commentView;
                        if (i < commentChildCount) {
                            View view = commentList.getChildAt(i);
                            View divider = view.findViewById(R.id.p);
                            // The first row hides its divider, so the list has no line above its
                            // top entry.
                            if (i == 0) {
                                divider.setVisibility(View.GONE);
                            }
                            view.setVisibility(View.VISIBLE);
                            // A reused row carries its AlbumCardView as the view tag, set when the
                            // row was inflated below.
                            AlbumCardView taggedView = (AlbumCardView) view.getTag();
                            commentView = taggedView;
                        } else {
                            View view = inflater.inflate(R.layout.f8, commentList, false);
                            View divider = view.findViewById(R.id.p);
                            if (i == 0) {
                                divider.setVisibility(View.GONE);
                            }
                            commentList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            AlbumCardView createdView = new AlbumCardView(activity, userInfo, imageLoaderOne,
                                    imageLoaderTwo, textSizeOne, textSizeTwo, textSizeThree, textSizeFour);
                            createdView.bindViews(view);
                            // Storing the card as the tag is what lets the next bind reuse this
                            // row instead of inflating a new one.
                            view.setTag(createdView);
                            commentView = createdView;
                        }

                        if (commentView != null) {
                            // Album cards get the current article's group id, or 0 when
                            // articleData is null.
                            commentView.bindAlbum(info.videoSubjectList.get(i),
                                    articleData != null ? articleData.groupId : 0);
                        }
                    } else if (i < commentChildCount) {
                        // Removes every surplus row from i to the end in one call, so the loop can
                        // stop here.
                        commentList.removeViews(i, commentChildCount - i);
                        break;
                    }
                }
            } else {
                UIUtils.setViewVisibility(commentContainer, View.GONE);
            }

            int relatedChildCount = relatedList.getChildCount();
            // Number of related rows to show. It is relatedVideoSection when that is positive and
            // smaller than the list, otherwise the whole list. For example, section 4 with 10
            // items shows 4 rows and reveals the more row, while section 0 or 12 shows all 10.
            int relatedItemSize =
                    (info.relatedVideoSection <= 0 || info.relatedVideoSection >= info.mixedVideoList.size()) ?
                            info.mixedVideoList.size() : info.relatedVideoSection;
            int relatedListSize = info.mixedVideoList.size();
            // Read once from the static BaseAdCard.layoutType and passed to every BaseAdCard bound
            // in this pass.
            int displayStyle = BaseAdCard.layoutType;

            if (relatedListSize > 0) {
                // The loader is rebuilt only when the group changed, so rebinding the same article
                // keeps a load already in progress.
                if (infoChanged) {
                    if (relatedListSize > 0 && articleInfo != null) {
                        // The old loader is cancelled and unregistered before the new one is made,
                        // so the host holds only the current loader from this header.
                        if (lifeCycleMonitor != null) {
                            lifeCycleMonitor.cancel();
                            if (activity instanceof LifeCycleHost) {
                                LifeCycleHost monitorHost = (LifeCycleHost) activity;
                                monitorHost.unregisterLifeCycleMonitor(lifeCycleMonitor);
                            }
                        }
                        // Keyed by group id, item id, and the article's video id, or null when
                        // articleData is null.
                        lifeCycleMonitor = new RelatedTitleProvider(this,
                                android.support.a.a.AppHelpers.relatedVideoKey(articleInfo.groupId, articleInfo.itemId,
                                        articleData != null ? articleData.videoId : null));
                        if (activity instanceof LifeCycleHost) {
                            LifeCycleHost monitorHost = (LifeCycleHost) activity;
                            monitorHost.registerLifeCycleMonitor(lifeCycleMonitor);
                        }
                        // Starts loading with the related list size and a fixed 36, then resets
                        // relatedDisplayCount to 8.
                        lifeCycleMonitor.load(relatedListSize, 36);
                        relatedDisplayCount = 8;
                    }
                }
                setAdContainerVisible(true);
                // The more row is shown only when the section cuts the list short.
                if (info.relatedVideoSection > 0 && info.relatedVideoSection < relatedListSize) {
                    relatedMoreRow.setVisibility(View.VISIBLE);
                }

                // Types 0 and 2 bind BaseAdCard, 3 binds DetailAdCard, and any other type binds
                // AlbumCardView. A child whose card does not match the new item's type is
                // replaced by a fresh one.
                for (int i = 0; i < Math.max(relatedChildCount, relatedItemSize); i++) {
                    // Rows at or past relatedItemSize fall through to the trim branch below, even
                    // when the list holds more items.
                    if (i < relatedItemSize && i < relatedListSize) {
                        if (info.mixedVideoList.get(i).viewType == 0 || info.mixedVideoList.get(i).viewType == 2) {
                            BaseAdCard relatedAdCard;
                            // A row is reused only when its tag already holds the matching card
                            // type. Otherwise the row is removed and a fresh one is inserted at
                            // the same index, so row order follows item order.
                            if (i < relatedChildCount && relatedList.getChildAt(i).getTag() instanceof BaseAdCard) {
                                View curView = relatedList.getChildAt(i);
                                View view = curView.findViewById(R.id.p);
                                if (i == 0) {
                                    view.setVisibility(View.GONE);
                                }
                                curView.setVisibility(View.VISIBLE);
                                relatedAdCard = (BaseAdCard) curView.getTag();
                            } else {
                                if (i < relatedChildCount) {
                                    relatedList.removeViewAt(i);
                                }
                                View curView = inflater.inflate(R.layout.e5, relatedList, false);
                                View view = curView.findViewById(R.id.p);
                                if (i == 0) {
                                    view.setVisibility(View.GONE);
                                }
                                // Inserted at i rather than appended, so the new row takes the
                                // place of the removed one.
                                relatedList.addView(curView, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                relatedAdCard = new BaseAdCard(activity, userInfo, imageLoaderOne,
                                        imageLoaderTwo, textSizeOne, textSizeTwo, textSizeThree, textSizeFour);
                                relatedAdCard.bindViews(curView);
                                curView.setTag(relatedAdCard);
                            }

                            if (relatedAdCard != null) {
                                // BaseAdCard gets its subtitle before bindData and its logExtra
                                // after it, while DetailAdCard below gets both before bindAd.
                                relatedAdCard.subtitle = info.mixedVideoList.get(i).title;
                                relatedAdCard.bindData(info.mixedVideoList.get(i).card,
                                        articleData != null ? articleData.groupId : 0, displayStyle);
                                relatedAdCard.logExtra = info.mixedVideoList.get(i).sourceName;
                            }
                        } else if (info.mixedVideoList.get(i).viewType == 3) {
                            DetailAdCard detailAdCard;
                            if (i < relatedChildCount && relatedList.getChildAt(i).getTag() instanceof DetailAdCard) {
                                View curView = relatedList.getChildAt(i);
                                View view = curView.findViewById(R.id.p);
                                if (i == 0) {
                                    view.setVisibility(View.GONE);
                                }
                                curView.setVisibility(View.VISIBLE);
                                detailAdCard = (DetailAdCard) curView.getTag();
                            } else {
                                if (i < relatedChildCount) {
                                    relatedList.removeViewAt(i);
                                }
                                View curView = inflater.inflate(R.layout.e5, relatedList, false);
                                View view = curView.findViewById(R.id.p);
                                if (i == 0) {
                                    view.setVisibility(View.GONE);
                                }
                                relatedList.addView(curView, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                detailAdCard = new DetailAdCard(activity, userInfo, imageLoaderOne,
                                        imageLoaderTwo, textSizeOne, textSizeTwo, textSizeThree, textSizeFour);
                                detailAdCard.bindViews(curView);
                                curView.setTag(detailAdCard);
                            }

                            if (detailAdCard != null) {
                                detailAdCard.subtitle = info.mixedVideoList.get(i).title;
                                detailAdCard.logExtra = info.mixedVideoList.get(i).sourceName;
                                detailAdCard.bindAd(info.mixedVideoList.get(i));
                            }
                        } else {
                            AlbumCardView albumView;
                            if (i < relatedChildCount && relatedList.getChildAt(i).getTag() instanceof AlbumCardView) {
                                View curView = relatedList.getChildAt(i);
                                View view = curView.findViewById(R.id.p);
                                if (i == 0) {
                                    view.setVisibility(View.GONE);
                                }
                                curView.setVisibility(View.VISIBLE);
                                albumView = (AlbumCardView) curView.getTag();
                            } else {
                                if (i < relatedChildCount) {
                                    relatedList.removeViewAt(i);
                                }
                                // Album rows here use the same layout as the comment list, while
                                // both ad card types use the other layout.
                                View curView = inflater.inflate(R.layout.f8, relatedList, false);
                                relatedList.addView(curView, i, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                albumView = new AlbumCardView(activity, userInfo, imageLoaderOne,
                                        imageLoaderTwo, textSizeOne, textSizeTwo, textSizeThree, textSizeFour);
                                albumView.bindViews(curView);
                                curView.setTag(albumView);
                            }

                            if (albumView != null) {
                                // Album rows bind the item's article rather than its card.
                                albumView.bindAlbum(info.mixedVideoList.get(i).article,
                                        articleData != null ? articleData.groupId : 0);
                            }
                        }
                    } else if (i < relatedChildCount) {
                        // Same trim as for album rows: every child from i onward is removed and
                        // the loop ends.
                        relatedList.removeViews(i, relatedChildCount - i);
                        break;
                    }
                }
            } else {
                // With no related items, only a related_video_stat event with value 2 is sent.
                EventLogger.onEvent(activity, "video_detail", "related_video_stat",
                        2L, 0L);
            }

            // Set on every bind, so the more row always acts on the current info.
            relatedMoreRow.setOnClickListener(new RelatedLoadMoreListener(this, info));
            if (info.relatedVideoLargeImage != null && info.relatedVideoLargeImage.isValid()) {
                UIUtils.setViewVisibility(coverLayout, View.VISIBLE);
                ImageInfo imageInfo = info.relatedVideoLargeImage;
                int height = -1;
                if (coverImage != null && imageInfo != null && imageInfo.isValid()) {
                    // Scales the image height to imageWidth while keeping its aspect ratio, using
                    // integer division. For example, imageWidth 720 and a 1280x720 image give
                    // 720*720/1280 = 405. When coverImage is missing, height stays -1 and the
                    // layout params are not touched.
                    height = (imageWidth * imageInfo.mHeight) / imageInfo.mWidth;
                }

                if (height > 0) {
                    ViewGroup.LayoutParams params = coverImage.getLayoutParams();
                    if (params != null) {
                        params.height = height;
                        coverImage.setLayoutParams(params);
                    }
                }

                // Without a fallback loader the cover is still resized, but no image is bound.
                if (fallbackImageLoader != null) {
                    fallbackImageLoader.bindImage(coverImage, info.relatedVideoLargeImage, false);
                }

                descText.setText(info.relatedVideoTitle);
                // A new listener is made on each bind so that it carries the current info.
                LargeVideoClickListener clickListener = new LargeVideoClickListener(this, info);
                coverLayout.setOnClickListener(clickListener);
            } else {
                UIUtils.setViewVisibility(coverLayout, View.GONE);
            }

            // Ad cards stack inside adContainer in a fixed order: videoItem, videoCell,
            // videoCallCell, imageOnlyCell, then descriptionImageCell.
            ArticleInfo.AdData adData = info.adData;
            if (adData != null) {
                LinearLayout.LayoutParams vp;
                // adContainer is created once and emptied on later binds, so cards from the
                // previous info do not remain.
                if (adContainer == null) {
                    adContainer = new LinearLayout(activity);
                    adContainer.setOrientation(LinearLayout.VERTICAL);
                } else {
                    adContainer.removeAllViews();
                }

                // Removing and then adding moves adContainer to the last position in container,
                // after any views added since the previous bind.
                container.removeView(adContainer);
                container.addView(adContainer);
                // vp, with an 8dp bottom margin, is used by the picture layouts. appAdParams adds
                // 8dp top and 15dp side margins for the card views.
                vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                vp.bottomMargin = (int) UIUtils.dipToPx(activity, 8);

                LinearLayout.LayoutParams appAdParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                appAdParams.bottomMargin = (int) UIUtils.dipToPx(activity, 8);
                appAdParams.topMargin = (int) UIUtils.dipToPx(activity, 8);
                appAdParams.leftMargin = (int) UIUtils.dipToPx(activity, 15);
                appAdParams.rightMargin = (int) UIUtils.dipToPx(activity, 15);

                final VideoItem videoItem = adData.videoItem;
                if (videoItem != null && videoItem.isValid()) {
                    // An item whose package ArticleFilter flags, and which shouldHide confirms, is
                    // not shown. Only a detail_ad hide event carrying its log_extra is sent, and
                    // its track URLs are not opened.
                    if (ArticleFilter.isFiltered(activity, videoItem.packageName) && videoItem.shouldHide(activity)) {
                        JSONObject extra = new JSONObject();
                        try {
                            extra.put("log_extra", videoItem.logExtra);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AdEventLogger.onEvent(activity, "detail_ad", "hide",
                                videoItem.adId, 0L, extra, 1);
                    } else {
                        // displayType picks the layout. 0 gives a banner card driven by
                        // AppAdViewHolder, 1 a three-picture layout, 3 a large picture and 4 a
                        // group picture. 2 adds nothing, and any other value adds nothing and
                        // clears showInDetail.
                        if (videoItem.displayType == 0) {
                            adBannerView = new ImageCard(activity);
                            adBannerView.setLayoutParams(appAdParams);
                            adContainer.addView(adBannerView);
                            adBannerPresenter = new AppAdViewHolder(activity);
                            adBannerPresenter.bindViews(adBannerView);
                            adBannerPresenter.bindAdData(videoItem);
                        } else if (videoItem.displayType == 1) {
                            appCardView = new DetailAdThreePicLayout(activity, (byte) 0);
                            appCardView.bindData(videoItem);
                            appCardView.setLayoutParams(vp);
                            adContainer.addView(appCardView);
                        } else if (videoItem.displayType != 2) {
                            if (videoItem.displayType == 3) {
                                appCardRowView = new DetailAdLargePicLayout(activity, (byte) 0);
                                appCardRowView.bindData(videoItem);
                                appCardRowView.setLayoutParams(vp);
                                adContainer.addView(appCardRowView);
                            } else if (videoItem.displayType == 4) {
                                adCardView = new DetailAdGroupPicLayout(activity, (byte) 0);
                                adCardView.bindAd(videoItem);
                                adCardView.setLayoutParams(vp);
                                adContainer.addView(adCardView);
                            } else {
                                videoItem.showInDetail = false;
                            }
                        }

                        // Track URLs are opened for every valid item that is not hidden. This
                        // includes type 2 and unknown types that added no view.
                        UrlOpener.open(videoItem.trackUrls, activity);
                    }
                }

                if (adData.videoCell != null && adData.videoCell.isValid()) {
                    VideoCell videoCell = adData.videoCell;
                    // For videoCell, type 3 builds a large-picture layout when isTongtouAd is set,
                    // and otherwise a DetailCard with an image and a click listener. Types 1 and 4
                    // bind articleInfo.mixedAd rather than the cell itself. 2 adds nothing, and
                    // other values clear showInDetail.
                    if (videoCell.displayType == 3) {
                        if (videoCell.isTongtouAd) {
                            appCardRowView = new DetailAdLargePicLayout(activity, (byte) 0);
                            appCardRowView.bindData(adData.videoCell);
                            appCardRowView.setLayoutParams(vp);
                            adContainer.addView(appCardRowView);
                        } else {
                            actionCardView = new DetailCard(activity);
                            actionCardView.setLayoutParams(appAdParams);
                            adContainer.addView(actionCardView);
                            actionCardView.bind(adData.videoCell);
                            actionCardView.setImage(videoCell.imageUrl, videoCell.imageWidth, videoCell.imageHeight);
                            actionCardView.setVisibility(View.VISIBLE);
                            actionCardView.setOnClickListener(new PrimaryLinkClickListener(this));
                        }
                    } else if (videoCell.displayType == 1) {
                        appCardView = new DetailAdThreePicLayout(activity, (byte) 0);
                        appCardView.bindData(articleInfo.mixedAd);
                        appCardView.setLayoutParams(vp);
                        adContainer.addView(appCardView);
                    } else if (videoCell.displayType != 2) {
                        if (videoCell.displayType == 4) {
                            adCardView = new DetailAdGroupPicLayout(activity, (byte) 0);
                            adCardView.bindAd(articleInfo.mixedAd);
                            adCardView.setLayoutParams(vp);
                            adContainer.addView(adCardView);
                        } else {
                            adData.videoCell.showInDetail = false;
                        }
                    }
                }

                // Uses the same type mapping as above, but types 1, 3 and 4 bind
                // articleInfo.phoneAd.
                if (adData.videoCallCell != null && adData.videoCallCell.isValid()) {
                    VideoCallCell videoCallCell = adData.videoCallCell;
                    if (videoCallCell.displayType == 1) {
                        appCardView = new DetailAdThreePicLayout(activity, (byte) 0);
                        appCardView.bindData(articleInfo.phoneAd);
                        appCardView.setLayoutParams(vp);
                        adContainer.addView(appCardView);
                    } else if (videoCallCell.displayType != 2) {
                        if (videoCallCell.displayType == 3) {
                            appCardRowView = new DetailAdLargePicLayout(activity, (byte) 0);
                            appCardRowView.bindData(articleInfo.phoneAd);
                            appCardRowView.setLayoutParams(vp);
                            adContainer.addView(appCardRowView);
                        } else if (videoCallCell.displayType == 4) {
                            adCardView = new DetailAdGroupPicLayout(activity, (byte) 0);
                            adCardView.bindAd(articleInfo.phoneAd);
                            adCardView.setLayoutParams(vp);
                            adContainer.addView(adCardView);
                        } else {
                            adData.videoCallCell.showInDetail = false;
                        }
                    }
                }

                // The image-only and description cards need only a valid cell. Each gets its own
                // click listener that receives this header.
                if (adData.imageOnlyCell != null && adData.imageOnlyCell.isValid()) {
                    actionCard = new ImageTextCard(activity);
                    actionCard.setLayoutParams(appAdParams);
                    adContainer.addView(actionCard);
                    actionCard.setImage(adData.imageOnlyCell.imageUrl, adData.imageOnlyCell.imageWidth, adData.imageOnlyCell.imageHeight);
                    actionCard.setText(adData.imageOnlyCell.title);
                    actionCard.setVisibility(View.VISIBLE);
                    actionCard.setOnClickListener(new SecondaryLinkClickListener(this));
                }

                if (adData.descriptionImageCell != null && adData.descriptionImageCell.isValid()) {
                    labelCardView = new ArticleCard(activity);
                    labelCardView.setLayoutParams(appAdParams);
                    adContainer.addView(labelCardView);
                    labelCardView.setImage(adData.descriptionImageCell.imageUrl, adData.descriptionImageCell.imageWidth, adData.descriptionImageCell.imageHeight);
                    labelCardView.setTitleText(adData.descriptionImageCell.title);
                    labelCardView.setDescText(adData.descriptionImageCell.description);
                    labelCardView.setLabelText(adData.descriptionImageCell.label);
                    labelCardView.setVisibility(View.VISIBLE);
                    labelCardView.setOnClickListener(new TertiaryLinkClickListener(this));
                }
            }

            // When adminDebug is set, any HeaderBar from an earlier bind is removed first. A new
            // one, with 8dp vertical and 15dp side margins, is then appended at the end of
            // container.
            WebPageInfo info2 = info.adminDebug;
            if (info2 != null) {
                container.removeView(titleCardView);
                titleCardView = new HeaderBar(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = (int) UIUtils.dipToPx(activity, 8);
                params.topMargin = (int) UIUtils.dipToPx(activity, 8);
                params.rightMargin = (int) UIUtils.dipToPx(activity, 15);
                params.leftMargin = (int) UIUtils.dipToPx(activity, 15);
                titleCardView.setLayoutParams(params);
                container.addView(titleCardView);
                titleCardView.setTitleText(info2.title);
                titleCardView.setVisibility(View.VISIBLE);
                // Tapping the title passes info2, together with this header, to UrlClickListener.
                titleCardView.setTitleOnClickListener(new UrlClickListener(this, info2));
            }
        }
    }

    public interface VisibleItemListener {
        void onVisibleRangeChanged(int firstIndex, int lastIndex);
    }

    /**
     * Toggles the header bar found in detailView. Hidden uses GONE.
     */
    public final void setHeaderVisible(boolean state) {
        headerView.setVisibility(state ? View.VISIBLE : View.GONE);
    }
}
