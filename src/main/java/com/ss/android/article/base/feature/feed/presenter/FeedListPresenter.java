/*
 * Binds the feed list rows for one category. getView reads the CellRef at a position, picks a
 * binder by cellType, sourceType, layout style and image count, reuses or builds the view holder
 * tagged on the recycled view, and then sends show events and impressions. initialize must run
 * before any binding; it captures the shared item list and builds the image loaders, the detail
 * loader and the row sizes, and onDestroy stops and releases them. A shared AtomicBoolean fling
 * flag and a detail cache keyed by article item key tie the binders, the background detail loader
 * (DetailLoadProxy) and recycleView/attachView together.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.ad.lbs.LbsAdEventLogger;
import com.ss.android.article.base.app.AbstractArticleApplication;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.feed.FeedCellStyleConfig;
import com.ss.android.article.base.feature.feed.RecyclableItem;
import com.ss.android.article.base.feature.feed.RefreshableItem;
import com.ss.android.article.base.feature.feed.cell.AdDetailHolder;
import com.ss.android.article.base.feature.feed.cell.AppAdViewHolder;
import com.ss.android.article.base.feature.feed.cell.DownloadAdFeedCell;
import com.ss.android.article.base.feature.feed.cell.FeedCellViewHolder;
import com.ss.android.article.base.feature.feed.cell.FeedItemCell;
import com.ss.android.article.base.feature.feed.cell.FeedItemCell2;
import com.ss.android.article.base.feature.feed.cell.ArticleFeedCell;
import com.ss.android.article.base.feature.feed.cell.FlashMaskHolder;
import com.ss.android.article.base.feature.feed.cell.ImageTipHolder;
import com.ss.android.article.base.feature.feed.cell.AdDetailCell;
import com.ss.android.article.base.feature.feed.cell.SimpleTitleCell;
import com.ss.android.article.base.feature.feed.cell.VideoFeedCell;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.feedlist.FeedContext;
import com.ss.android.article.base.feature.feedlist.FeedItemHandler;
import com.ss.android.article.base.feature.main.MainFragmentHost;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.model.VideoItem;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoControllerContext;
import com.ss.android.article.base.ui.DuplicatePressedRelativeLayout;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.common.FeedFlashMaskView;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.load.AsyncLoader;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.newmedia.browser.CustomToast;
import com.ss.android.newmedia.share.PagePreloader;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.theme.NightModeHelper;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a FeedItemHandler, the list asks canBind and getViewType for each CellRef and then calls
 * getView; the lifecycle callbacks pass on to the loaders built in initialize.
 */
public class FeedListPresenter implements FeedItemHandler {

	// ========================================================================
	// **************************** members *****************************
	// ========================================================================

	private int mDetailWidth;
	/**
	 * Width handed to cells and to getImageDisplayType: mFullWidth in the "__all__" category,
	 * otherwise twice the screen height (the screen width if the height is not positive), e.g.
	 * 1920 → 3840.
	 */
	private int mCellWidth;
	private HttpHelper mHttpClient;
	private ImageCacheManager mImageCache;
	private ImageLoader2 mSmallImageLoader;
	private ImageLoader2 mLargeImageLoader;
	private ImageDisplayer mPlaceholderImageLoader;
	private ImageDisplayer mAvatarImageLoader;
	private PagePreloader mPreloadHelper;
	private WebArticlePreloadHelper mWebPreloadHelper;
	/**
	 * Background loader of article details keyed by item key; created in initialize, stopped and
	 * nulled in onDestroy, so every use checks it for null first.
	 */
	private AsyncLoader<String, Article, Void, Void, ArticleExtraInfo> mDetailLoader;
	Context mContext;
	String mCategory;
	/**
	 * Item just above the last-read divider, set by refreshData.
	 */
	CellRef mDividerItem;
	View.OnClickListener mClickListener;
	ImageDisplayer mDetailImageLoader;
	ImageDisplayer mThumbImageLoader;
	/**
	 * Detail cache keyed by Article.getItemKey(): a key with a null value marks a request in
	 * flight. DetailLoadProxy.onLoaded fills the value only while the key is present, and
	 * recycleView removes keys, so results for recycled rows are dropped.
	 */
	Map<String, ArticleExtraInfo> mDetailCache;
	private Resources mResources;
	private LayoutInflater mInflater;
	private AppSettings2 mAppConfig;
	private NetworkMonitor mNetworkMonitor;
	/**
	 * The feed context's own list reference, assigned in initialize; getView, bindTipCell and
	 * refreshData index into it by adapter position.
	 */
	private List<CellRef> mItems;
	private int mCategoryIndex;
	/**
	 * Fling state shared with every cell holder built here; setPrimary writes it, and
	 * logCellShowDetail reads it to hold back detail loading for web articles while flinging.
	 */
	private AtomicBoolean mFlinging;
	private FeedActionCallback mDataSource;
	private ActionRecorder mListener;
	private com.ss.android.newmedia.browser.CellListener mAdHelper;
	private CustomToast mToast;
	private ArticleShareHelper mShareHelper;
	/**
	 * Same object as mShareHelper, since both come from feedContext.feedHelper; it is handed to
	 * the video and article cells.
	 */
	private ArticleShareHelper mVideoListCallback;
	private IVideoControllerContext mVideoContext;
	private TapFeedbackImageView mCellListener;
	/**
	 * First cellType -1 (last-read tip) item found by refreshData.
	 */
	private CellRef mFirstDividerItem;
	private int mCardWidth;
	private int mCardHeight;
	private int mFullWidth;
	/**
	 * Set by setDisplayed; the binders show or hide header and divider views by it.
	 */
	private boolean mShowBottomBar = false;
	/**
	 * Registered on the night-mode event in initialize and unregistered in onDestroy.
	 */
	private EventListener nightModeListener = new CategoryRefreshCallback(this);
	/**
	 * Click handler of the last-read tip row (cellType -1); bindTipCell keeps it attached only
	 * while the tip is outdated or lastReadVisible.
	 */
	private View.OnClickListener mItemClickListener = new LastReadClickListener(this);
	/**
	 * Click handler of the image tip row (cellType -11), attached in getView.
	 */
	private View.OnClickListener mAdClickListener = new FavoriteClickListener();

	// ========================================================================
	// **************************** method *******************************
	// ========================================================================

	/** The ad id of an impression, 0 for none (the ids are kept as text while they are built). */
	private static long toAdId(String adId) {
		// Examples: "12345" → 12345, "abc" → NumberFormatException → 0; text beyond the long range
		// also lands in the catch and gives 0.
		try {
			return android.support.a.a.AppHelpers.isEmpty(adId) ? 0L : Long.parseLong(adId);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	/**
	 * Binds rows drawn by AppAdViewHolder: plain articles (cellType 0, sourceType 0), download app
	 * ads (cellType 10) and action ads (cellType 0, sourceType 3); any other cell only has its
	 * header visibility updated. getView routes here when the item is flagged isAdStyle.
	 */
	private View bindCell(final int position, final CellRef data, View view, ViewGroup viewGroup) {
		AppAdViewHolder holder;
		// A recycled view whose tag already holds an AppAdViewHolder is reused; otherwise a fresh
		// layout is inflated and a new holder built.
		if (view != null && (view == null || view.getTag() instanceof AppAdViewHolder)) {
			holder = (AppAdViewHolder) view.getTag();
			if (!(holder instanceof AppAdViewHolder)) {
				AppAdViewHolder tag = (AppAdViewHolder) view.getTag();
				holder = new AppAdViewHolder(mContext, mDataSource, mFullWidth, mCellWidth, mFlinging);
				holder.nightMode = tag.nightMode;
				holder.rootLayout = tag.rootLayout;
				holder.container = tag.container;
				holder.headerView = tag.headerView;
				holder.bgImage = tag.bgImage;
				holder.adLayout = tag.adLayout;
				holder.posterImage = tag.posterImage;
				holder.titleText = tag.titleText;
				holder.coverView = tag.coverView;
				holder.infoContainer = tag.infoContainer;
				holder.iconImage = tag.iconImage;
				holder.iconText = tag.iconText;
				holder.descText = tag.descText;
				holder.hintText = tag.hintText;
				holder.actionLayout = tag.actionLayout;
				holder.progressBar = tag.progressBar;
				holder.actionText = tag.actionText;
				holder.infoLayout = tag.infoLayout;
				view.setTag(holder);
			}
		} else {
			// New rows wire only the root, container, background and header views here, and the
			// root's long-click listener is cleared.
			view = mInflater.inflate(R.layout.di, viewGroup, false);
			holder = new AppAdViewHolder(mContext, mDataSource, mFullWidth, mCellWidth, mFlinging);
			holder.imageLoader = mAvatarImageLoader;
			holder.rootLayout = (DuplicatePressedRelativeLayout) view.findViewById(R.id.dy);
			holder.container = (ViewGroup) view.findViewById(R.id.nr);
			holder.bgImage = (ImageView) view.findViewById(R.id.p);
			holder.headerView = view.findViewById(R.id.oh);
			holder.rootLayout.setOnLongClickListener(null);
			view.setTag(holder);
		}

		if (data != null) {
			// showLog is true when this holder already shows this same item and the view is on
			// screen, i.e. a re-bind of a visible row. Show events below fire only when it is
			// false, or when mAppConfig.shouldSkipShowLog() is true.
			boolean showLog = holder.feedItem == data && android.support.a.a.AppHelpers.isShown(view);
			if (data.cellType == 0 && data.sourceType == 0) {
				try {
					data.pinned = showLog;
					// Binding errors are logged and swallowed, so the row is still returned and
					// the show logging still runs.
					holder.bind(data, position);
				} catch (Exception e) {
					LogUtil.handleThrowable(e);
				}
				Article article = data.article;
				boolean skipShowLog = mAppConfig.shouldSkipShowLog();
				if (showLog && !skipShowLog) {
					if (LogUtil.isDebugEnabled()) {
						LogUtil.debugWithTag("ArticleFeedPresenter",
								"skip show event for item view: " + position);
					}
				}
				logCellShow(showLog, skipShowLog, data, article, holder);
			} else if (data.cellType == 10) {
				// On a fresh bind the holder's downloadInfo is cleared before bind; on a re-bind
				// of the same visible item it is kept.
				if (!showLog) {
					holder.downloadInfo = null;
				}
				try {
					holder.bind(data, position);
				} catch (Exception e1) {
					LogUtil.handleThrowable(e1);
				}
				// jsonObj stays null when there is no log_extra, and the events below are then
				// sent with a null extra.
				JSONObject jsonObj = null;
				try {
					if (!android.support.a.a.AppHelpers.isEmpty(data.appAd.logExtra)) {
						jsonObj = new JSONObject();
						jsonObj.put("log_extra",
								data.appAd.logExtra);
						holder.logExtra = data.appAd.logExtra;
					}
				} catch (Exception e2) {
					jsonObj = null;
				}
				// Order of sends: feed_download_ad/card_show, then the ad's click-track URLs, then
				// embeded_ad/show.
				if ((mAppConfig.shouldSkipShowLog() || !showLog) && data.appAd != null) {
					AdEventLogger.logAdEvent(mContext, "feed_download_ad", "card_show",
							data.appAd.adId, 0L, jsonObj, 2);
					if (data != null && data.appAd != null) {
						UrlOpener.open(data.appAd.clickTrackUrls, mContext);
					}
					AdEventLogger.logAdEvent(mContext, "embeded_ad", "show",
							data.appAd.adId, 0L, jsonObj, 2);
				} else {
					if (LogUtil.isDebugEnabled()) {
						LogUtil.debugWithTag("ArticleFeedPresenter",
								"skip show event for ad view: " + position);
					}
				}
				// Only a positive ad id becomes text; otherwise adId stays empty and toAdId turns
				// it into 0.
				String adId = "";
				if (data.appAd != null) {
					VideoItem videoItem = data.appAd;
					if (!android.support.a.a.AppHelpers.isEmpty((String) null)) {
						VideoItem sameItem = data.appAd;
						adId = null;
					} else if (data.appAd.adId > 0L) {
						adId = String.valueOf(data.appAd.adId);
					}
				}
				holder.setInfo(2, String.valueOf(data.itemId),
						adId, data.logExtra);
				holder.adIdText = toAdId(adId);
			} else if (data.cellType == 0
					&& data.sourceType == 3) {
				try {
					holder.bind(data, position);
				} catch (Exception e2) {
					LogUtil.handleThrowable(e2);
				}
				// Action ads always send a JSONObject, left empty when there is no log_extra; an
				// exception while reading actionAd is swallowed.
				JSONObject jsonObj = new JSONObject();
				try {
					if (!android.support.a.a.AppHelpers.isEmpty(data.actionAd.logExtra)) {
						jsonObj.put("log_extra",
								data.actionAd.logExtra);
						holder.logExtra = data.actionAd.logExtra;
					}
				} catch (Exception e3) {

				}

				if ((mAppConfig.shouldSkipShowLog() || !showLog) && data.actionAd != null) {
					EventLogger.logEvent(mContext, "embeded_ad", "show",
							data.actionAd.adId, 0L, jsonObj);
					data.actionAd.logEvent(mContext, "card_show");
					UrlOpener.open(data.actionAd.clickTrackUrls, mContext);
				} else {
					if (LogUtil.isDebugEnabled()) {
						LogUtil.debugWithTag("ArticleFeedPresenter",
								"skip show event for ad view: " + position);
					}
				}
				// Here any ad id becomes text, including 0 or a negative one.
				String adId = "";
				if (data.actionAd != null) {
					adId = String.valueOf(data.actionAd.adId);
				}
				holder.setInfo(2, String.valueOf(data.itemId),
						adId, data.logExtra);
				holder.adIdText = toAdId(adId);
			} else {
				// Cells matching none of the branches are not bound; only the header follows
				// mShowBottomBar.
				holder.headerView.setVisibility(mShowBottomBar ? View.VISIBLE
						: View.GONE);
			}
		}
		return view;
	}

	/**
	 * Loads the detail of an article, from the database first.
	 */
	static ArticleExtraInfo loadArticleDetail(Article article) {
		// Runs on the detail loader's background thread through DetailLoadProxy.loadInBackground.
		// A database hit without a title counts as a miss and falls through to
		// ArticleQueryTask.fetchArticleDetail. Any Throwable is logged and whatever info holds at
		// that point is returned, so an early failure gives null.
		ArticleExtraInfo info = null;
		if (article != null) {
			try {
				ArticleDbHelper helper = ArticleDbHelper.getInstance(AbstractArticleApplication.getInstance());
				if (helper != null) {
					info = helper.getArticleDetail(article, false);
				}
				if (info == null || android.support.a.a.AppHelpers.isEmpty(info.title)) {
					info = ArticleQueryTask.fetchArticleDetail(helper, article, false, null);
				}
			} catch (Throwable t) {
				LogUtil.warnWithTag("ArticleFeedPresenter",
						"get article detail exception: " + t);
			}
		}
		return info;
	}

	/**
	 * Non-detail form of logCellShowDetail, used by the standard, title and AppAdViewHolder
	 * article rows.
	 */
	private void logCellShow(boolean showLog, boolean skipShowLog,
			CellRef item, Article article, ImpressionItem holder) {
		logCellShowDetail(showLog, skipShowLog, item, article, holder, false);
	}

	/**
	 * Shared after-bind step for article rows: sends stat and ad-show tracking and comment-show
	 * events, sizes the impression item, records the first impression time in the database, and
	 * queues detail loading and web preloading. detail=true, passed by bindLargeAdCell, gives size
	 * 3x1 to every row whose cellLayoutStyle is not 2.
	 */
	private void logCellShowDetail(boolean showLog, boolean skipShowLog,
			CellRef item, Article article, ImpressionItem holder, boolean detail) {
		// Stat URLs are opened only on a fresh bind or when de-duplication is skipped, the same
		// gate used for every event in this method.
		if (!showLog || skipShowLog) {
			if (item.statUrls != null && item.statUrls.size() > 0) {
				UrlOpener.openStatUrls(item.statUrls,
						mContext, false, 1);
			}
		}

		JSONObject jsonObj = new JSONObject();
		try {
			if (!android.support.a.a.AppHelpers.isEmpty(item.logExtra)) {
				jsonObj.put("log_extra", item.logExtra);
				holder.logExtra = item.logExtra;
			}
		} catch (Exception e) {
			jsonObj = null;
		}
		// With a positive itemId, embeded_ad/show is sent with itemId as the ad id, followed by
		// the item's adTrackUrls.
		if (item.itemId > 0L && (!showLog || skipShowLog)) {
			AdEventLogger.logAdEvent(mContext, "embeded_ad", "show",
					item.itemId, 0L, jsonObj, 2);
			UrlOpener.open(item.adTrackUrls, mContext);
		}

		// Rows without an article stop here, after the tracking above.
		if (article == null) {
			return;
		}
		// zz is true when the article has at least one hot comment.
		boolean zz = article.hotComments != null
				&& !article.hotComments.isEmpty();
		if (article.comment != null || zz) {
			if (!showLog || skipShowLog) {
				long mid;
				// The comment id comes from the first hot comment when there are any, else from
				// article.comment; e.g. hot comments with ids 901 and 902 → mid 901,
				// has_zz_comment 1.
				if (zz) {
					mid = article.hotComments.get(0).commentId;
				} else {
					mid = article.comment.commentId;
				}

				JSONObject extra = new JSONObject();
				try {
					extra.put("has_zz_comment", zz ? 1 : 0);
					extra.put("gid", article.groupId);
					extra.put("item_id", article.itemId);
					if (zz) {
						extra.put("mid",
								article.hotComments.get(0).commentId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// "__all__" logs headline_comment_show; other categories log
				// "<category>_comment_show", e.g. "tech" → "tech_comment_show", except
				// "__favor__", "__pgc__" and "__search__", which log nothing.
				if (mCategory.equals("__all__")) {
					String tag = "click_list_comment";
					String label = "headline_comment_show";
					EventLogger.logEvent(mContext, tag, label, item.itemId, mid,
							extra);
				} else if (!mCategory.equals("__favor__")
						&& !mCategory.equals("__pgc__")
						&& !mCategory.equals("__search__")) {
					String label = mCategory + "_comment_show";
					EventLogger.logEvent(mContext, "click_list_comment", label,
							item.itemId, mid, extra);
				}

			}
		}

		String adId = "";

		if (item.itemId > 0L) {
			adId = String.valueOf(item.itemId);
		}
		String size = article.getItemKey();
		final int imgDisplayType = ArticleFeedCell.getImageDisplayType(item,
				mFullWidth, mCellWidth, mNetworkMonitor);

		// Size rules: cellLayoutStyle 2 → 1x1; detail rows → 3x1; shareable or mini articles → 2xN
		// by layoutType (1→3, 2→1, 3→2) or, for layoutType 0, by feed style (2→5, 3→4, 4→3);
		// special-flag articles → style 4 gives 3x2 with layout style 4 else 3x1, style 2 gives
		// 3x3; anything else → 1 by a positive style index.
		if (item != null && holder != null) {
			if (item.cellLayoutStyle == 2) {
				holder.setSize(1, 1);
			} else {
				if (detail) {
					holder.setSize(3, 1);
				} else if (item.article != null
						&& (item.article.isShareable() || item.article
								.isMiniArticle())) {
					if (item.article.layoutType == 1) {
						holder.setSize(2, 3);
					} else if (item.article.layoutType == 2) {
						holder.setSize(2, 1);
					} else if (item.article.layoutType == 3) {
						holder.setSize(2, 2);
					} else if (item.article.layoutType == 0) {
						int feedStyle = android.support.a.a.AppHelpers.feedItemStyle(item.article,
								imgDisplayType);
						switch (feedStyle) {
						case 2:
							holder.setSize(2, 5);
							break;
						case 3:
							holder.setSize(2, 4);
							break;
						case 4:
							holder.setSize(2, 3);
							break;
						default:
							break;
						}
					}
				} else if (item.article != null
						&& item.article.hasSpecialFlags()) {
					int index = android.support.a.a.AppHelpers.feedItemStyle(item.article,
							imgDisplayType);
					if (index == 4) {
						if (item.isLayoutStyle4()) {
							holder.setSize(3, 2);
						} else {
							holder.setSize(3, 1);
						}
					} else if (index == 2) {
						holder.setSize(3, 3);
					}
				} else {
					int index = android.support.a.a.AppHelpers.feedItemStyle(item.article,
							imgDisplayType);
					if (index > 0)
						holder.setSize(1, index);
				}

				LogUtil.debugWithTag("feed_cell", "category: " + holder.width + "  style: " + holder.height);
			}
		}

		// The article's item key goes in as the second argument, then the group id as text and
		// adId (the positive itemId as text, or empty).
		holder.setDetails(1, size, String.valueOf(article.groupId), adId,
				"item_id", article.itemId, "aggr_type", article.itemType,
				item.logExtra);
		holder.adIdText = toAdId(adId);

		// add impression
		if (article.lastReadTime <= 0L) {
			// On an article's first bind, lastReadTime is stamped with the current time and a row
			// holding the group id and timestamp is inserted through ArticleDbHelper; later binds
			// only log that the impression exists.
			final long curTime = System.currentTimeMillis();
			if (curTime > 0L) {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.debugWithTag(
							"Article",
							"set impression : gid = " + article.groupId
									+ ", iid = " + article.itemId
									+ ", aggr_type = " + article.itemType
									+ ", title = " + article.title + ", ts = "
									+ curTime);
				}
				article.lastReadTime = curTime;
			}
			ArticleDbHelper helper = ArticleDbHelper
					.getInstance(mContext);
			if (helper != null && article != null) {
				final ContentValues values = new ContentValues();
				values.put("ss_op_key", Integer.valueOf(115));
				values.put("impression_timestamp", Long.valueOf(article.lastReadTime));
				values.put("group_id", Long.valueOf(article.groupId));
				helper.insertValues(values);
			}
		} else {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.verboseWithTag("ArticleFeedPresenter",
						"has impression : gid = " + article.groupId
								+ ", title = " + article.title + ", ts = "
								+ article.lastReadTime);
			}
		}

		// Non-web articles load their detail whenever the network is connected, all others only
		// while not flinging. Each request first puts the key with a null value into mDetailCache,
		// so DetailLoadProxy.onLoaded will accept the result.
		if (article.isNonWebArticle() && mNetworkMonitor.isConnected()
				&& mDetailLoader != null) {
			String key = article.getItemKey();
			mDetailCache.put(key, null);
			mDetailLoader.load(key, article, null, null);
		} else {
			if (!mFlinging.get() && mDetailLoader != null) {
				String key = article.getItemKey();
				mDetailCache.put(key, null);
				mDetailLoader.load(key, article, null, null);
			}
		}

		// queue web articles for preloading
		if (mWebPreloadHelper != null && item.itemId <= 0L) {
			WebArticlePreloadHelper preloadHelper = mWebPreloadHelper;
			if (article != null && article.isWebArticle()
					&& article.canPreload(mNetworkMonitor.networkType)
					&& article != preloadHelper.currentPreload) {
				// Only rows with itemId <= 0 reach here. The article is removed and put again by
				// group id, and is skipped while it is the preload in progress; preloadNextArticle
				// runs whether or not anything was queued.
				preloadHelper.pendingQueue.remove(Long.valueOf(article.groupId));
				preloadHelper.pendingQueue.put(article.groupId, article);
			}
			preloadHelper.preloadNextArticle();
		}

	}

	/**
	 * Binds the last-read tip row (cellType -1). The category "question_and_answer" gets its own
	 * layout, and all texts are read from resources once, when the holder is built.
	 */
	private View bindTipCell(int position, View convertView, ViewGroup parent) {

		AdDetailHolder holder = null;
		if (convertView == null || !(convertView.getTag() instanceof AdDetailHolder)) {
			int layoutId = TextUtils.equals("question_and_answer", mCategory) ? R.layout.cs
					: R.layout.cr;
			convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
			holder = new AdDetailHolder();
			Context context = mContext;
			holder.container = (ViewGroup) convertView;
			holder.rootView = holder.container.findViewById(R.id.oz);
			holder.detailView = holder.container.findViewById(R.id.p3);
			holder.hintView = (TextView) holder.container.findViewById(R.id.mh);
			holder.expandView = (TextView) holder.container.findViewById(R.id.r8);
			holder.iconView = (ImageView) holder.container.findViewById(R.id.r9);
			AppSettings2.getInstance();
			holder.context = context;
			holder.titleText = context.getString(R.string.ph);
			holder.sourceText = context.getString(R.string.pg);
			holder.subtitleText = context.getString(R.string.gd);
			holder.dateText = holder.context.getString(R.string.gb);
			holder.actionText = holder.context.getString(R.string.gc);
			holder.urlText = holder.context.getString(R.string.ge);
			holder.labelText = holder.context.getString(R.string.gf);
			convertView.setTag(holder);
			convertView.setOnClickListener(mItemClickListener);
		} else {
			holder = (AdDetailHolder) convertView.getTag();
			// A reused row has its height set back to wrap content.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			convertView.setLayoutParams(params);
		}

		CellRef item = mItems.get(position);
		// The row takes clicks only while the tip is outdated or lastReadVisible; otherwise both
		// listener and clickability are removed.
		if (item.isOutdated || item.lastReadVisible) {
			convertView.setOnClickListener(mItemClickListener);
			convertView.setClickable(true);
		} else {
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}

		// showLog can only be true when item is null, so for any real item the last_read_show
		// event below is sent on every bind.
		boolean showLog = (item == null && android.support.a.a.AppHelpers.isShown(convertView)) ? true : false;
		if (item != null) {
			try {
				if (item.cellType == -1) {
					boolean nightMode = AppSettings2.isNightMode();
					// Colors and drawables are reapplied only when the night-mode setting differs
					// from what the holder last applied.
					if (nightMode != holder.nightMode) {
						holder.container.setBackgroundResource(R.drawable.ew);
						if (holder.rootView != null) {
							holder.rootView.setBackgroundColor(ContextCompat.getColor(holder.context,
									R.color.ho));
						}
						if (holder.detailView != null) {
							holder.detailView.setBackgroundColor(ContextCompat.getColor(holder.context,
									R.color.ho));
						}
						holder.hintView.setTextColor(ContextCompat.getColor(holder.context, R.color.hm));
						holder.expandView.setTextColor(ContextCompat.getColor(holder.context, R.color.hq));
						holder.iconView.setBackgroundDrawable(ContextCompat.getDrawable(holder.context,
								R.drawable.o5));
						holder.nightMode = nightMode;
					}

					// An outdated tip shows actionText formatted with 24 and the labelText action.
					if (item.isOutdated) {
						holder.hintView.setText(
								String.format(holder.actionText, Integer.valueOf(24)));
						holder.expandView.setText(holder.labelText);
					} else {
						TextView textView = holder.hintView;
						long time = item.lastReadTime;
						String hintText;
						// Under 10 minutes elapsed shows subtitleText; under an hour shows whole
						// minutes, e.g. 25 min → "25" + titleText + dateText; otherwise whole
						// hours capped at 23, e.g. 90 min → 1, 30 h → 23.
						long tWaitThreshold = 600000L; // 10 minutes
						long tWaitTime = System.currentTimeMillis() - time;
						if (tWaitTime < tWaitThreshold) {
							hintText = holder.subtitleText;
						} else {
							tWaitThreshold = 1000 * 60 * 60; // 1 hour
							if (tWaitTime < tWaitThreshold) {
								hintText = String.valueOf(tWaitTime / 60000L) + holder.titleText
										+ holder.dateText;
							} else {
								tWaitTime = tWaitTime / tWaitThreshold;
								if (tWaitTime >= 24) {
									tWaitTime = 23;
								}
								hintText = String.valueOf(tWaitTime) + holder.sourceText + holder.dateText;
							}
						}
						textView.setText(hintText);
						holder.expandView.setText(holder.urlText);
						// While the item is not deleted, the expand text and icon are hidden and
						// the hint gets the c3 color.
						if (!item.deleted) {
							holder.expandView.setVisibility(View.GONE);
							holder.hintView.setTextColor(ContextCompat.getColor(holder.context, R.color.c3));
							holder.iconView.setVisibility(View.GONE);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.handleThrowable(e);
			}

		}
		boolean skipShowLog = mAppConfig.shouldSkipShowLog();
		if (!showLog || skipShowLog) {
			// The event goes under "new_tab" in the "__all__" category and under "category"
			// elsewhere.
			if ("__all__".equals(mCategory))
				EventLogger.logSimpleEvent(mContext, "new_tab", "last_read_show");
			else
				EventLogger.logSimpleEvent(mContext, "category", "last_read_show");
		}
		return convertView;
	}

	/**
	 * Binds article rows with image display type 2 and more than two images (view type 8) through
	 * VideoFeedCell. A non-null convertView's tag is cast straight to VideoFeedCell, so only views
	 * this method created may be passed in.
	 */
	private View bindLargeAdCell(int position, CellRef item, View convertView,
			ViewGroup parent) {
		VideoFeedCell viewHolder = null;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.c1, parent, false);
			viewHolder = new VideoFeedCell(mContext, mNetworkMonitor, mDataSource,
					mListener, mCategoryIndex, mAdHelper, mFullWidth,
					mCellWidth, mFlinging, mToast, mCellListener);
			viewHolder.videoListCallback = mVideoListCallback;
			viewHolder.imageLoader = mDetailImageLoader;
			viewHolder.avatarLoader = mThumbImageLoader;
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VideoFeedCell) convertView.getTag();
		}

		boolean showLog = (viewHolder.cellRef == item && android.support.a.a.AppHelpers.isShown(convertView)) ? true
				: false;
		// On a re-bind of a visible row with video-list sharing enabled and shareState 2, the
		// share animation is started and flagged as running.
		if (mAppConfig.getFeedSettings().isVideoListShare() && showLog
				&& viewHolder.shareState == 2) {
			viewHolder.playShareAnimation(0);
			viewHolder.shareAnimating = true;
		}
		try {
			item.pinned = showLog;
			viewHolder.bind(item, position);
		} catch (Exception e) {
			LogUtil.handleThrowable(e);
		}
		viewHolder.headerView.setVisibility(mShowBottomBar ? View.VISIBLE
				: View.GONE);
		Article article = item.article;
		boolean skipShowLog = mAppConfig.shouldSkipShowLog();
		if (showLog && !skipShowLog) {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.debugWithTag("ArticleFeedPresenter",
						"skip show event for item view: " + position);
			}
		}
		// detail=true makes logCellShowDetail size the impression 3x1.
		logCellShowDetail(showLog, skipShowLog, item, article, viewHolder,
				true);
		return convertView;
	}

	/**
	 * Binds plain article rows with ArticleFeedCell on layout R.layout.bt, the same layout the ad
	 * binders below inflate. A recycled row tagged with another FeedCellViewHolder keeps its view:
	 * a new ArticleFeedCell copies the old holder's state and replaces the tag. Any other view is
	 * discarded and a fresh one inflated.
	 */
	private View bindStandardCell(int position, CellRef item,
			View convertView, ViewGroup parent) {
		FeedCellViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() instanceof FeedCellViewHolder) {
			viewHolder = (FeedCellViewHolder) convertView.getTag();
		} else {
			viewHolder = null;
			convertView = null;
		}
		if (viewHolder == null) {
			convertView = mInflater.inflate(R.layout.bt, parent, false);
			viewHolder = new ArticleFeedCell(mContext, mNetworkMonitor, mDataSource, mListener,
					mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
					mFullWidth, mCellWidth, mFlinging, mToast,
					mCellListener);
			((ArticleFeedCell) viewHolder).actionRegistry = mVideoListCallback;
			((ArticleFeedCell) viewHolder).avatarLoader = mDetailImageLoader;
			((ArticleFeedCell) viewHolder).imageHelper = mThumbImageLoader;
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		} else if(!(viewHolder instanceof  ArticleFeedCell))
        {
            ArticleFeedCell cell3 = new ArticleFeedCell(mContext, mNetworkMonitor, mDataSource, mListener,
                    mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
                    mFullWidth, mCellWidth, mFlinging, mToast,
                    mCellListener);
            cell3.copyStateFrom(viewHolder);
            viewHolder = cell3;
            convertView.setTag(viewHolder);
            cell3.actionRegistry = mVideoListCallback;
            cell3.avatarLoader = mDetailImageLoader;
            cell3.imageHelper = mThumbImageLoader;
        }

		// Same re-bind test as bindCell: same item in this holder and the view is on screen.
		ArticleFeedCell cell = (ArticleFeedCell) viewHolder;
		boolean showLog = (cell.feedItem == item && android.support.a.a.AppHelpers.isShown(convertView)) ? true
				: false;
		try {
			item.pinned = showLog;
			cell.bindCell(item, position);
		} catch (Exception e) {
			LogUtil.handleThrowable(e);
		}

		// The divider follows mShowBottomBar on every bind.
		cell.divider.setVisibility(mShowBottomBar ? View.VISIBLE : View.GONE);
		Article article = item.article;
		boolean skipShowLog = mAppConfig.shouldSkipShowLog();

		if (showLog && !skipShowLog) {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.debugWithTag("ArticleFeedPresenter",
						"skip show event for item view: " + position);
			}
		}
		logCellShow(showLog, skipShowLog, item, article, cell);
		return convertView;
	}

	/**
	 * Binds action ads (cellType 16, or cellType 0 with sourceType 3 without isAdStyle) with
	 * FeedItemCell, converting other bt holders the way bindStandardCell does.
	 */
	private View bindAdCell(int position, CellRef item, View convertView,
			ViewGroup parent) {
		FeedCellViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() instanceof FeedCellViewHolder) {
			viewHolder = (FeedCellViewHolder) convertView.getTag();
		} else {
			viewHolder = null;
			convertView = null;
		}
		if (viewHolder == null) {
			convertView = mInflater.inflate(R.layout.bt, parent, false);
			viewHolder = new FeedItemCell(mContext, mNetworkMonitor, mDataSource, mListener,
					mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
					mFullWidth, mCellWidth, mDetailWidth, mFlinging);
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		} else if(!(viewHolder instanceof  FeedItemCell))
        {
            FeedItemCell cell = new FeedItemCell(mContext, mNetworkMonitor, mDataSource, mListener,
                    mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
                    mFullWidth, mCellWidth, mDetailWidth, mFlinging);
            cell.copyStateFrom(viewHolder);
            viewHolder = cell;
            convertView.setTag(viewHolder);
        }

		FeedItemCell cell = (FeedItemCell) viewHolder;
		boolean showLog = (cell.feedItem == item && android.support.a.a.AppHelpers.isShown(convertView)) ? true
				: false;
		try {
			cell.bindCell(item, position);
		} catch (Exception e) {
			LogUtil.handleThrowable(e);
		}

		// With a null actionAd the read throws inside this try; the exception is swallowed and
		// jsonObj stays empty.
		JSONObject jsonObj = new JSONObject();
		try {
			if (!android.support.a.a.AppHelpers.isEmpty(item.actionAd.logExtra)) {
				jsonObj.put("log_extra",
						item.actionAd.logExtra);
				cell.logExtra = item.actionAd.logExtra;
			}
		} catch (Exception e) {
		}

		// Order of sends: embeded_ad/show, the ad's own card_show event, then its click-track
		// URLs.
		if ((mAppConfig.shouldSkipShowLog() || !showLog)
				&& item.actionAd != null) {
			AdEventLogger.logAdEvent(mContext, "embeded_ad", "show",
					item.actionAd.adId, 0L, jsonObj, 2);
			item.actionAd.logEvent(mContext, "card_show");
			UrlOpener.open(item.actionAd.clickTrackUrls, mContext);
		} else {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.debugWithTag("ArticleFeedPresenter",
						"skip show event for ad view: " + position);
			}
		}
		String adId = "";
		if (item.actionAd != null) {
			adId = String.valueOf(item.actionAd.adId);
		}

		cell.setInfo(2, String.valueOf(item.itemId), adId,
				item.logExtra);
		cell.adIdText = toAdId(adId);
		return convertView;
	}

	/**
	 * Binds download app ads (cellType 10 without isAdStyle) with DownloadAdFeedCell. The event
	 * flow matches the cellType 10 branch of bindCell: feed_download_ad/card_show, click tracks,
	 * then embeded_ad/show, and only positive ad ids are recorded.
	 */
	private View bindDownloadAdCell(int position, CellRef item, View convertView, ViewGroup parent) {
		FeedCellViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() instanceof FeedCellViewHolder) {
			viewHolder = (FeedCellViewHolder) convertView.getTag();
		} else {
			viewHolder = null;
			convertView = null;
		}
		if (viewHolder == null) {
			convertView = mInflater.inflate(R.layout.bt, parent, false);
			viewHolder = new DownloadAdFeedCell(mContext, mNetworkMonitor, mDataSource, mListener,
					mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
					mFullWidth, mCellWidth, mDetailWidth, mFlinging);
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		} else if (!(viewHolder instanceof DownloadAdFeedCell)) {
			DownloadAdFeedCell downloadHodler = new DownloadAdFeedCell(mContext, mNetworkMonitor, mDataSource, mListener,
                    mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
                    mFullWidth, mCellWidth, mDetailWidth, mFlinging);
            downloadHodler.copyStateFrom(viewHolder);
            viewHolder = downloadHodler;
            convertView.setTag(viewHolder);
		}

		DownloadAdFeedCell downloadHolder = (DownloadAdFeedCell) viewHolder;
		// A null item returns the view without binding or logging.
		if (item != null) {
			boolean showLog = (downloadHolder.feedItem == item && android.support.a.a.AppHelpers.isShown(convertView)) ? true
					: false;
			if (!showLog) {
				downloadHolder.downloadInfo = null;
			}
			try {
				downloadHolder.bindCell(item, position);
			} catch (Exception e) {
				LogUtil.handleThrowable(e);
			}

			JSONObject jsonObj = null;
			try {
				if (!android.support.a.a.AppHelpers.isEmpty(item.appAd.logExtra)) {
					jsonObj = new JSONObject();
					jsonObj.put("log_extra",
							item.appAd.logExtra);
					downloadHolder.logExtra = item.appAd.logExtra;
				}
			} catch (Exception e) {
				jsonObj = null;
			}
			if ((mAppConfig.shouldSkipShowLog() || !showLog) && item.appAd != null) {
				AdEventLogger.logAdEvent(mContext, "feed_download_ad", "card_show",
						item.appAd.adId, 0L, jsonObj, 2);
				if (item != null && item.appAd != null) {
					UrlOpener.open(item.appAd.clickTrackUrls, mContext);
				}
				AdEventLogger.logAdEvent(mContext, "embeded_ad", "show",
						item.appAd.adId, 0L, jsonObj, 2);
			} else {
				if (LogUtil.isDebugEnabled()) {
					LogUtil.debugWithTag("ArticleFeedPresenter",
							"skip show event for ad view: " + position);
				}
			}
			String adId = "";
			if (item.appAd != null) {
				VideoItem videoItem = item.appAd;
				if (!android.support.a.a.AppHelpers.isEmpty((String) null)) {
					VideoItem sameItem = item.appAd;
					adId = null;
				} else if (item.appAd.adId > 0L) {
					adId = String.valueOf(item.appAd.adId);
				}
			}
			downloadHolder.setInfo(2, String.valueOf(item.itemId), adId,
					item.logExtra);
			downloadHolder.adIdText = toAdId(adId);
		}
		return convertView;
	}

	/**
	 * Binds lbsAd rows (cellType 30) with AdDetailCell. The show event goes through
	 * LbsAdEventLogger.logAdShow, and the ad id text comes from lbsAd.adId whatever its sign.
	 */
	private View bindLbsAdCell(int position, CellRef item, View convertView, ViewGroup parent) {
		FeedCellViewHolder viewHolder = null;
		if (convertView != null && convertView.getTag() instanceof FeedCellViewHolder) {
			viewHolder = (FeedCellViewHolder) convertView.getTag();
		} else {
			viewHolder = null;
			convertView = null;
		}
		if (viewHolder == null) {
			convertView = mInflater.inflate(R.layout.bt, parent, false);
			viewHolder = new AdDetailCell(mContext, mNetworkMonitor, mDataSource, mListener,
					mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
					mFullWidth, mCellWidth, mDetailWidth, mFlinging);
			viewHolder.bindViews(convertView);
			convertView.setTag(viewHolder);
		} else if (!(viewHolder instanceof AdDetailCell)) {
			AdDetailCell lbsCell = new AdDetailCell(mContext, mNetworkMonitor, mDataSource, mListener,
					mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
					mFullWidth, mCellWidth, mDetailWidth, mFlinging);
			lbsCell.copyStateFrom(viewHolder);
			viewHolder = lbsCell;
			convertView.setTag(viewHolder);
		}

		AdDetailCell cell = (AdDetailCell) viewHolder;
		boolean showLog = (cell.feedItem == item && android.support.a.a.AppHelpers.isShown(convertView)) ? true
				: false;
		try {
			cell.bindCell(item, position);
		} catch (Exception e) {
			LogUtil.handleThrowable(e);
		}
		// log_extra is copied straight from the lbsAd, without the emptiness check the other ad
		// binders use.
		if (item.lbsAd != null) {
			cell.logExtra = item.lbsAd.logExtra;
		}
		if ((mAppConfig.shouldSkipShowLog() || !showLog) && item.lbsAd != null) {
			LbsAdEventLogger.logAdShow(mContext, "embeded_ad", item.lbsAd, 0);
		} else {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.debugWithTag("ArticleFeedPresenter",
						"skip show event for lbsAd view: " + position);
			}
		}
		String adId = "";
		if (item.lbsAd != null) {
			adId = String.valueOf(item.lbsAd.adId);
		}
		cell.setInfo(2, String.valueOf(item.itemId), adId,
				item.logExtra);
		cell.adIdText = toAdId(adId);
		return convertView;
	}

	/**
	 * Binds cellType 1 rows with FeedItemCell2. Views tagged with anything other than a
	 * FeedCellViewHolder are dropped, and other bt holders are converted with copyStateFrom. No
	 * show event is sent.
	 */
	private View bindSimpleAdCell(int position, CellRef item, View convertView, ViewGroup parent) {
		if (convertView != null && !(convertView.getTag() instanceof FeedCellViewHolder)) {
			convertView = null;
		}
		String payload = item.cellData;
		FeedItemCell2 cell;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bt, parent, false);
			cell = new FeedItemCell2(mContext, mNetworkMonitor, mDataSource, mListener,
					mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
					mFullWidth, mCellWidth, mFlinging);
			cell.bindViews(convertView);
			convertView.setTag(cell);
		} else {
			FeedCellViewHolder tag = (FeedCellViewHolder) convertView.getTag();
			if (!(tag instanceof FeedItemCell2)) {
				cell = new FeedItemCell2(mContext, mNetworkMonitor, mDataSource, mListener,
						mCategoryIndex, mAdHelper, mCardWidth, mCardHeight,
						mFullWidth, mCellWidth, mFlinging);
				cell.copyStateFrom(tag);
				convertView.setTag(cell);
			} else {
				cell = (FeedItemCell2) tag;
			}
		}
		if (cell.feedItem == item) {
			android.support.a.a.AppHelpers.isShown(convertView);
		}
		try {
			cell.bindCell(item, position);
		} catch (Exception e) {
			LogUtil.handleThrowable(e);
		}
		try {
			if (!android.support.a.a.AppHelpers.isEmpty((String) null)) {
				new JSONObject().put("log_extra", null);
				cell.logExtra = null;
			}
		} catch (Exception e) {
		}
		mAppConfig.shouldSkipShowLog();
		if (LogUtil.isDebugEnabled()) {
			LogUtil.debugWithTag("ArticleFeedPresenter",
					"skip show event for ad view: " + position);
		}
		// The ad id is always empty here, so adIdText is set to 0 directly.
		cell.setInfo(2, String.valueOf(item.itemId), "", item.logExtra);
		cell.adIdText = 0L;
		return convertView;
	}

	/**
	 * Binds title-only rows (cellLayoutStyle 2, view type 7) with SimpleTitleCell on layout
	 * R.layout.bz; the click listeners come from the holder itself. item is dereferenced after the
	 * bind block, so callers pass a non-null item, as getView does after reading its cellType.
	 */
	private View bindTitleCell(int position, CellRef item, View convertView, ViewGroup parent) {
		View view;
		if (convertView != null && !(convertView.getTag() instanceof SimpleTitleCell)) {
			view = null;
		} else {
			view = convertView;
		}
		SimpleTitleCell holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.bz, parent, false);
			holder = new SimpleTitleCell(mContext, mDataSource);
			if (view != null) {
				holder.rootView = view;
				holder.titleView = (TextView) view.findViewById(R.id.p4);
				holder.dislikeView = (ImageView) view.findViewById(R.id.p5);
				holder.dividerView = (ImageView) view.findViewById(R.id.p6);
				holder.rootView.setOnClickListener(holder.rootClickListener);
				holder.dislikeView.setOnClickListener(holder.dislikeClickListener);
			}
			view.setTag(holder);
		} else {
			holder = (SimpleTitleCell) view.getTag();
		}
		boolean showLog = (holder.cellRef == item && android.support.a.a.AppHelpers.isShown(view)) ? true
				: false;
		if (item != null) {
			try {
				holder.position = position;
				holder.cellRef = item;
				boolean nightMode = AppSettings2.isNightMode();
				// Colors, drawables and night mode are reapplied only when the setting differs
				// from what the holder last applied.
				if (nightMode != holder.nightMode) {
					holder.nightMode = nightMode;
					holder.titleView.setTextColor(holder.resources.getColorStateList(R.color.tz));
					holder.dividerView.setBackgroundColor(ContextCompat.getColor(holder.context, R.color.h6));
					holder.dislikeView.setImageDrawable(ContextCompat.getDrawable(holder.context,
							R.drawable.im));
					NightModeHelper.applyNightMode(holder.rootView, holder.nightMode);
				}
				// The title is set only when non-empty; otherwise a reused holder keeps the text
				// it had.
				if (item.article != null && !android.support.a.a.AppHelpers.isEmpty(item.article.title)) {
					holder.titleView.setText(holder.buildTitle(item.article.title));
				}
			} catch (Exception e) {
				LogUtil.handleThrowable(e);
			}
		}
		Article article = item.article;
		boolean skipShowLog = mAppConfig.shouldSkipShowLog();
		if (showLog && !skipShowLog) {
			if (LogUtil.isDebugEnabled()) {
				LogUtil.debugWithTag("ArticleFeedPresenter",
						"skip show event for item view: " + position);
			}
		}
		logCellShow(showLog, skipShowLog, item, article, holder);
		return view;
	}

	/**
	 * Releases the host's video only when it is not full screen and belongs to this category;
	 * called from onCategoryStateChanged(false) and onDestroy.
	 */
	private void releaseVideoIfNeeded() {
		IVideoControllerContext videoContext = mVideoContext;
		if (videoContext != null) {
			IVideoController videoController = videoContext.getVideoController();
			if (videoController != null && !videoController.isFullScreen()
					&& !android.support.a.a.AppHelpers.isEmpty(videoController.getCategory())
					&& videoController.getCategory().equals(mCategory)) {
				videoController.releaseMedia();
			}
		}
	}

	@Override
	public final int getSortOrder() {
		return 0;
	}

	/**
	 * Bindable exactly when getViewType maps the cell to a positive type; e.g. cellType 0 with a
	 * positive itemId and sourceType 2 gives 0 and is refused.
	 */
	@Override
	public final boolean canBind(CellRef data) {
		return data != null && getViewType(data) > 0;
	}

	@Override
	public final void setActive(boolean active) {
	}

	@Override
	public final void setUserVisible(boolean visible) {
	}

	/**
	 * Maps cells to list view types: -1 → 5, 3 → 2, 32 → 9, and 1/10/16/30 → 1. cellType 0 gives 7
	 * for cellLayoutStyle 2, 8 for image type 2 with more than two images, else 1, except a
	 * positive itemId with sourceType other than 0 or 3, which gives 0. Values stay below
	 * getViewTypeCount (12), and the type 8 test is repeated in getView to pick bindLargeAdCell.
	 */
	@Override
	public final int getViewType(CellRef item) {
		int type = 1;
		switch (item.cellType) {
		case -1:
			return 5;
		case 0:
			if (item.itemId > 0L && item.sourceType != 0) {
				if (item.sourceType == 3) {
					return type;
				}
				break;
			}
			if (item.cellLayoutStyle == 2) {
				return 7;
			}
			if (ArticleFeedCell.getImageDisplayType(item, mFullWidth, mCellWidth, mNetworkMonitor) == 2
					&& (item.article != null && item.article.imageList != null ? item.article.imageList.size() : 0) > 2) {
				type = 8;
			}
			return type;
		case 1:
		case 10:
		case 16:
		case 30:
			return type;
		case 3:
			return 2;
		case 32:
			return 9;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Looks up the cell by position and routes by cellType; cellTypes without a case here give a
	 * null row, as does a list that AppHelpers.isEmpty reports empty.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View result;
		if (android.support.a.a.AppHelpers.isEmpty((Collection) mItems)) {
			result = null;
		} else {
			CellRef item = mItems.get(position);
			result = null;
			switch (item.cellType) {
			// Image tip row: reused when already tagged with an ImageTipHolder, otherwise
			// inflated; it always wraps its height and takes clicks through mAdClickListener.
			case -11: {
				if (convertView != null && convertView.getTag() instanceof ImageTipHolder) {
					convertView.getTag();
				} else {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.by, parent, false);
					ImageTipHolder holder = new ImageTipHolder();
					Context context = mContext;
					holder.imageView = (ImageView) convertView.findViewById(R.id.p2);
					holder.imageView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.dy));
					convertView.setTag(holder);
				}
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				convertView.setLayoutParams(params);
				convertView.setOnClickListener(mAdClickListener);
				convertView.setClickable(true);
				result = convertView;
				break;
			}
			// Flash mask row: both mask views restart their flash on every bind.
			case -10: {
				FlashMaskHolder holder;
				if (convertView != null && convertView.getTag() instanceof FlashMaskHolder) {
					holder = (FlashMaskHolder) convertView.getTag();
				} else {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.bx, parent, false);
					holder = new FlashMaskHolder();
					holder.topMask = (FeedFlashMaskView) convertView.findViewById(R.id.ox);
					holder.bottomMask = (FeedFlashMaskView) convertView.findViewById(R.id.oy);
					convertView.setTag(holder);
				}
				AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				convertView.setLayoutParams(params);
				if (holder.topMask != null) {
					holder.topMask.startFlash();
				}
				if (holder.bottomMask != null) {
					holder.bottomMask.startFlash();
				}
				result = convertView;
				break;
			}
			case -1:
				result = bindTipCell(position, convertView, parent);
				break;
			case 0:
			case 1:
			case 9:
			case 10:
			case 16:
			case 30: {
				CellRef cellRef = mItems.get(position);
				switch (cellRef.cellType) {
				case 0:
					// A positive itemId with a sourceType other than 0 is routed as an ad:
					// sourceType 3 goes to bindCell when isAdStyle, else to bindAdCell; other
					// source types leave convertView as it was passed.
					if (item.itemId > 0L && item.sourceType != 0) {
						if (item.sourceType == 3) {
							if (item.isAdStyle) {
								convertView = bindCell(position, item, convertView, parent);
								break;
							}
							convertView = bindAdCell(position, item, convertView, parent);
						}
						break;
					}
					if (item.cellLayoutStyle == 2) {
						convertView = bindTitleCell(position, cellRef, convertView, parent);
						break;
					}
					// Same test as view type 8 in getViewType, so these rows reach
					// bindLargeAdCell.
					if (ArticleFeedCell.getImageDisplayType(item, mFullWidth, mCellWidth, mNetworkMonitor) == 2
							&& (item.article != null && item.article.imageList != null ? item.article.imageList.size() : 0) > 2) {
						convertView = bindLargeAdCell(position, item, convertView, parent);
						break;
					}
					if (item.isAdStyle) {
						convertView = bindCell(position, item, convertView, parent);
						break;
					}
					convertView = bindStandardCell(position, item, convertView, parent);
					break;
				case 1:
					convertView = bindSimpleAdCell(position, cellRef, convertView, parent);
					break;
				case 9:
					// cellType 9 gets a hidden empty View; a recycled convertView is returned as
					// it is.
					if (convertView == null) {
						convertView = new View(mContext);
						convertView.setVisibility(View.GONE);
					}
					LogUtil.debugWithTag("ArticleFeedPresenter",
							"empty view is loaded.position:" + position + ";ref:" + cellRef.cellType + ";key:"
									+ cellRef.cellId);
					break;
				case 10:
					if (item.isAdStyle) {
						convertView = bindCell(position, cellRef, convertView, parent);
						break;
					}
					convertView = bindDownloadAdCell(position, cellRef, convertView, parent);
					break;
				case 16:
					convertView = bindAdCell(position, cellRef, convertView, parent);
					break;
				case 30:
					convertView = bindLbsAdCell(position, cellRef, convertView, parent);
					break;
				default:
					break;
				}
				result = convertView;
				break;
			}
			default:
				break;
			}
			// Every returned row except the tip gets the feed cell background, and its R.id.a8 tag
			// is reset to FALSE.
			if (result != null) {
				if (mItems.get(position).cellType != -1) {
					FeedCellStyleConfig.applyCellBackground(result);
				}
				result.setTag(R.id.a8, Boolean.FALSE);
			}
			// preload pages of web articles and ads
			if (item.cellType == 0) {
				// On Wi-Fi, articles with articleType 3 and app ads with displayType 3 have their
				// page preloaded with a TOUTIAO-PRELOAD: * header; this runs after binding, even
				// when the row is null.
				if (item.article != null && item.article.articleType == 3 && mNetworkMonitor.isWifi()) {
					Map<String, String> headers = new HashMap<>();
					headers.put("TOUTIAO-PRELOAD", "*");
					mPreloadHelper.preload(item.article.articleUrl, headers);
				}
			} else if (item.cellType == 10 && item.appAd != null && item.appAd.displayType == 3
					&& mNetworkMonitor.isWifi()) {
				Map<String, String> headers = new HashMap<>();
				headers.put("TOUTIAO-PRELOAD", "*");
				mPreloadHelper.preload(item.appAd.webUrl, headers);
			}
		}
		return result;
	}

	@Override
	public final void setClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}

	/**
	 * Called when a row is attached: a holder needing refresh is refreshed and its flag cleared,
	 * and an ArticleFeedCell whose detail is missing (null or absent in mDetailCache) and not
	 * pending is loaded again, which covers keys recycleView removed.
	 */
	@Override
	public final void attachView(View view) {
		if (view != null) {
			Object tag = view.getTag();
			if (tag instanceof RefreshableItem) {
				RefreshableItem refreshable = (RefreshableItem) tag;
				if (refreshable.needsRefresh()) {
					refreshable.refresh();
					refreshable.clearRefreshFlag();
				}
			}
			if (tag instanceof ArticleFeedCell && mDetailLoader != null) {
				CellRef item = ((ArticleFeedCell) tag).feedItem;
				if (item != null && item.article != null) {
					String itemKey = item.article.getItemKey();
					if (mDetailCache.get(itemKey) == null && !mDetailLoader.isPending(itemKey)) {
						mDetailCache.put(itemKey, null);
						mDetailLoader.load(itemKey, item.article, null, null);
					}
				}
			}
		}
	}

	/**
	 * Must run before any other call: it captures the feed context, builds the detail loader and
	 * the image loaders and derives the row sizes. A null feedContext leaves every field unset.
	 */
	@Override
	public final void initialize(FeedContext feedContext) {
		if (feedContext != null) {
			mContext = feedContext.context;
			mResources = mContext.getResources();
			mInflater = LayoutInflater.from(mContext);
			mAppConfig = AppSettings2.getInstance();
			mItems = feedContext.items;
			mCategory = feedContext.categoryId;
			mCategoryIndex = feedContext.listType;
			mNetworkMonitor = feedContext.netMonitor;
			mPreloadHelper = PagePreloader.getInstance();
			mDetailLoader = new AsyncLoader<>(32, 1, new DetailLoadProxy(this));
			mDetailCache = new HashMap<>();
			if (mContext instanceof MainFragmentHost) {
				mWebPreloadHelper = ((MainFragmentHost) mContext).getPreloadHelper();
			}
			mFlinging = new AtomicBoolean(false);
			mListener = feedContext.actionManager;
			mDataSource = feedContext.callback;
			if (mContext instanceof IVideoControllerContext) {
				mVideoContext = (IVideoControllerContext) mContext;
			}
			mAdHelper = com.ss.android.newmedia.browser.CellListener.getInstance(mContext);
			// A sendHelper from the context is used when present, otherwise a new CustomToast.
			mToast = feedContext.sendHelper != null ? feedContext.sendHelper : new CustomToast(mContext);
			mShareHelper = feedContext.feedHelper;
			mCellListener = feedContext.viewHelper;
			int avatarSize = mResources.getDimensionPixelSize(R.dimen.es);
			int thumbSize = (int) UIUtils.dip2Px(mContext, 16.0F);
			mVideoListCallback = feedContext.feedHelper;
			int imageHeight = mResources.getDimensionPixelSize(R.dimen.ca);
			int imageWidth = mResources.getDimensionPixelSize(R.dimen.cd);
			int screenWidth = UiUtils.getScreenWidth(mContext);
			int screenHeight = UiUtils.getScreenHeight(mContext);
			int imageSpacing = mResources.getDimensionPixelOffset(R.dimen.cc);
			// Shifting left by one doubles the padding, one for each side.
			int horizontalPadding = mResources.getDimensionPixelOffset(R.dimen.be) << 1;
			// Three cards share the screen width minus one spacing, e.g. (1080 − 12) / 3 = 356;
			// the height keeps the imageHeight:imageWidth ratio with integer division, e.g. 74 ×
			// 356 / 113 = 233.
			mCardWidth = (screenWidth - imageSpacing) / 3;
			mCardHeight = imageHeight * mCardWidth / imageWidth;
			mFullWidth = screenWidth - horizontalPadding;
			// Detail width is the screen width less the b7 and b8 offsets.
			mDetailWidth = screenWidth - mResources.getDimensionPixelOffset(R.dimen.b7)
					- mResources.getDimensionPixelOffset(R.dimen.b8);
			// In "__all__" the cell width equals the full width; elsewhere it is twice the screen
			// height.
			if ("__all__".equals(mCategory)) {
				mCellWidth = mFullWidth;
			} else {
				mCellWidth = (screenHeight > 0 ? screenHeight : screenWidth) * 2;
			}
			mHttpClient = new HttpHelper();
			mImageCache = new ImageCacheManager(mContext);
			mSmallImageLoader = new ImageLoader2(mContext, mHttpClient, 16, 20, 2, mImageCache, mCardWidth,
					mCardHeight);
			mLargeImageLoader = new ImageLoader2(mContext, mHttpClient, 8, 2, mImageCache, mFullWidth, mCellWidth);
			// Avatar and thumb displayers are built at twice their size on the first dimension;
			// both start in the current night mode.
			mDetailImageLoader = new ImageDisplayer(mHttpClient, mImageCache, avatarSize << 1, avatarSize, 32, 4);
			mDetailImageLoader.nightMode = AppSettings2.isNightMode();
			mThumbImageLoader = new ImageDisplayer(mHttpClient, mImageCache, thumbSize << 1, thumbSize, 16, 2);
			mThumbImageLoader.nightMode = AppSettings2.isNightMode();
			int placeholderSize = mResources.getDimensionPixelSize(R.dimen.bm);
			mPlaceholderImageLoader = new ImageDisplayer(R.drawable.l5, mHttpClient, mImageCache, placeholderSize,
					placeholderSize, true);
			mAvatarImageLoader = new ImageDisplayer(mHttpClient, mImageCache, thumbSize << 1, thumbSize, 16, 2);
			// Paired with the unregister in onDestroy.
			EventBus.register(NightModeHelper.NIGHT_MODE_EVENT, nightModeListener);
		}
	}

	/**
	 * ImageLoader2 instances take the policy itself, while the ImageDisplayers only switch loading
	 * off for LoadImagePolicy.NEVER and on for anything else.
	 */
	@Override
	public final void setImagePolicy(LoadImagePolicy policy) {
		if (mSmallImageLoader != null) {
			mSmallImageLoader.setLoadImagePolicy(policy);
		}
		if (mLargeImageLoader != null) {
			mLargeImageLoader.setLoadImagePolicy(policy);
		}
		if (mPlaceholderImageLoader != null) {
			mPlaceholderImageLoader.loadImageEnabled = policy != LoadImagePolicy.NEVER;
		}
		if (mDetailImageLoader != null) {
			mDetailImageLoader.loadImageEnabled = policy != LoadImagePolicy.NEVER;
		}
		if (mThumbImageLoader != null) {
			mThumbImageLoader.loadImageEnabled = policy != LoadImagePolicy.NEVER;
		}
	}

	/**
	 * The argument is the fling state. The flag changes only on a real change, and while
	 * shouldLoadImageWhenFling is on it is never set to true, so only the end of a fling is
	 * recorded.
	 */
	@Override
	public final void setPrimary(boolean flinging) {
		if (mFlinging.get() != flinging
				&& (!AppSettings2.getInstance().getFeedSettings().shouldLoadImageWhenFling() || !flinging)) {
			mFlinging.set(flinging);
		}
	}

	@Override
	public final int getViewTypeCount() {
		return 12;
	}

	/**
	 * Runs the holder's onRecycled hook, logging any error, and removes the article's key from
	 * mDetailCache, so a detail finishing later is not stored; attachView can request it again.
	 */
	@Override
	public final void recycleView(View view) {
		if (view != null) {
			Object tag = view.getTag();
			if (tag instanceof RecyclableItem) {
				RecyclableItem recyclable = (RecyclableItem) tag;
				try {
					recyclable.onRecycled();
				} catch (Exception e) {
					LogUtil.handleThrowable(e);
				}
			}
			if (tag instanceof ArticleFeedCell) {
				CellRef item = ((ArticleFeedCell) tag).feedItem;
				if (item != null && item.article != null) {
					String itemKey = item.article.getItemKey();
					mDetailCache.remove(itemKey);
					if (LogUtil.isDebugEnabled()) {
						LogUtil.debugWithTag("ArticleDetailCache", "remove key = " + itemKey);
					}
				}
			}
		}
	}

	/**
	 * Takes effect on the next bind of each row.
	 */
	@Override
	public final void setDisplayed(boolean show) {
		mShowBottomBar = show;
	}

	/**
	 * Starts a detail load for a non-web article in a cellType 0 row, whatever the network or
	 * fling state; returns whether a load was requested.
	 */
	public final boolean preloadDetail(CellRef item) {
		boolean loading = false;
		if (item != null && item.cellType == 0 && item.article != null) {
			Article article = item.article;
			if (article.isNonWebArticle() && mDetailLoader != null) {
				mDetailCache.put(article.getItemKey(), null);
				mDetailLoader.load(article.getItemKey(), article, null, null);
				loading = true;
			}
		}
		return loading;
	}

	/**
	 * Syncs the controller's position only when the app's current video article has the same video
	 * id as the controller.
	 */
	public final void syncVideoPosition(boolean sync) {
		IVideoControllerContext videoContext = mVideoContext;
		if (videoContext != null) {
			IVideoController videoController = videoContext.getVideoController();
			if (videoController != null) {
				Article videoArticle = mAppConfig.currentVideoArticle;
				if (videoArticle != null
						&& android.support.a.a.AppHelpers.equal(videoArticle.videoId, videoController.getVideoId())) {
					videoController.syncPosition(sync);
				}
			}
		}
	}

	/**
	 * true hands mDetailCache to AppHelpers.setDetailCache; false releases this category's inline
	 * video.
	 */
	public final void onCategoryStateChanged(boolean clearCache) {
		if (clearCache) {
			android.support.a.a.AppHelpers.setDetailCache(mDetailCache);
		} else {
			releaseVideoIfNeeded();
		}
	}

	/**
	 * Stops every loader, marks the HTTP helper canceled and nulls the loaders, so later calls
	 * skip detail loading; then releases this category's video and unregisters the night-mode
	 * listener.
	 */
	@Override
	public final void onDestroy() {
		if (mShareHelper != null) {
			mShareHelper.release();
		}
		if (mDetailLoader != null) {
			mDetailLoader.stop();
		}
		if (mHttpClient != null) {
			mHttpClient.canceled = true;
		}
		if (mSmallImageLoader != null) {
			mSmallImageLoader.stop();
		}
		if (mLargeImageLoader != null) {
			mLargeImageLoader.stop();
		}
		if (mDetailImageLoader != null) {
			mDetailImageLoader.stop();
		}
		if (mPlaceholderImageLoader != null) {
			mPlaceholderImageLoader.stop();
		}
		if (mThumbImageLoader != null) {
			mThumbImageLoader.stop();
		}
		mDetailLoader = null;
		mSmallImageLoader = null;
		mLargeImageLoader = null;
		mDetailImageLoader = null;
		mPlaceholderImageLoader = null;
		mThumbImageLoader = null;
		releaseVideoIfNeeded();
		if (nightModeListener != null) {
			EventBus.unregister(NightModeHelper.NIGHT_MODE_EVENT, nightModeListener);
		}
	}

	/**
	 * Resumes the detail loader as well as the image loaders.
	 */
	@Override
	public final void onResume() {
		if (mDetailLoader != null) {
			mDetailLoader.resume();
		}
		if (mSmallImageLoader != null) {
			mSmallImageLoader.resume();
		}
		if (mLargeImageLoader != null) {
			mLargeImageLoader.resume();
		}
		if (mDetailImageLoader != null) {
			mDetailImageLoader.resume();
		}
		if (mPlaceholderImageLoader != null) {
			mPlaceholderImageLoader.resume();
		}
		if (mThumbImageLoader != null) {
			mThumbImageLoader.resume();
		}
	}

	/**
	 * Finds the last-read divider and the item right above it.
	 */
	@Override
	public final void refreshData() {
		int index;
		for (index = 0; index < mItems.size(); index++) {
			CellRef item = mItems.get(index);
			if (item.cellType == -1) {
				mFirstDividerItem = item;
				break;
			}
		}
		// The divider must sit at index 2 or later for mDividerItem to change; e.g. divider at
		// index 4 → item 3, divider at index 1 → left as it was.
		if (mFirstDividerItem != null && index > 1) {
			List<CellRef> items = mItems;
			index--;
			mDividerItem = items.get(index);
		}
	}

	@Override
	public final void onStop() {
	}

	/**
	 * Matches the type getViewType gives cellType -1.
	 */
	public final int getLastReadViewType() {
		return 5;
	}

	/**
	 * Pauses only the image loaders; the detail loader keeps running.
	 */
	@Override
	public final void onPause() {
		if (mSmallImageLoader != null) {
			mSmallImageLoader.pause();
		}
		if (mLargeImageLoader != null) {
			mLargeImageLoader.pause();
		}
		if (mDetailImageLoader != null) {
			mDetailImageLoader.pause();
		}
		if (mPlaceholderImageLoader != null) {
			mPlaceholderImageLoader.pause();
		}
		if (mThumbImageLoader != null) {
			mThumbImageLoader.pause();
		}
	}

	/**
	 * Connects the detail loader to the presenter through a weak reference, so results are dropped
	 * once the presenter is collected. loadInBackground runs loadArticleDetail, and onLoaded marks
	 * the article contentLoaded and stores the result only while its key is still in mDetailCache.
	 */
	static final class DetailLoadProxy implements AsyncLoader.LoaderCallback {
		private WeakReference<FeedListPresenter> mPresenterRef;

		public DetailLoadProxy(FeedListPresenter presenter) {
			mPresenterRef = new WeakReference<>(presenter);
		}

		@Override
		public final Object loadInBackground(Object key, Object param, Object extra) {
			return FeedListPresenter.loadArticleDetail((Article) param);
		}

		@Override
		public final void onLoaded(Object key, Object param, Object extra, Object result) {
			Article article = (Article) param;
			ArticleExtraInfo info = (ArticleExtraInfo) result;
			if (mPresenterRef != null && mPresenterRef.get() != null) {
				FeedListPresenter presenter = mPresenterRef.get();
				// Results without a title are ignored, leaving the null placeholder so attachView
				// can request them again.
				if (info != null && !android.support.a.a.AppHelpers.isEmpty(info.title) && article != null) {
					article.contentLoaded = true;
					String itemKey = article.getItemKey();
					// only keep details for items that are still tracked
					if (presenter.mDetailCache.containsKey(itemKey)) {
						presenter.mDetailCache.put(itemKey, info);
						if (LogUtil.isDebugEnabled()) {
							LogUtil.debugWithTag("ArticleDetailCache",
									"onDetailLoaded: key = " + itemKey + ", detail = " + info
											+ " ArticleDetailCache Size = " + presenter.mDetailCache.size());
						}
					}
				}
			}
		}
	}
}
