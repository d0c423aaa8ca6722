/*
 * Feeds a ListView with comment rows, header rows and ad rows built from FeedCell items, and
 * records impressions for the comment rows. getView picks a row kind from cellType, and from
 * adType for ads, then reuses or inflates a holder and binds it with read state from an optional
 * ItemStateHost. Row clicks come back through ActionCallback and AdCallback into handleItemAction
 * and handleAdAction, which open profiles, comment details, links or report pages. Impressions are
 * enabled in onResume and disabled in onPause, while trackVisibleItems and onMovedToScrapHeap keep
 * a per-comment visibility map in step with scrolling. The constructor registers diggCallback on
 * the EventBus and builds image loaders, and onDestroy must run to release and unregister them.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.action.impression.AbsImpressionAdapter;
import com.ss.android.action.impression.ActionListener;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.detail.model.FeedCell;
import com.ss.android.article.base.feature.detail.presenter.AppAdViewHolder;
import com.ss.android.article.base.feature.detail.presenter.CommentActionListener;
import com.ss.android.article.base.feature.detail.presenter.CommentAdPresenter;
import com.ss.android.article.base.feature.detail.presenter.DetailHeaderPresenter;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.feed.OnFeedChangedListener;
import com.ss.android.article.base.feature.feed.cell.CardViewPool;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.article.base.feature.update.model.FeedUser;
import com.ss.android.article.base.feature.update.activity.UpdateDetailActivity;
import com.ss.android.article.base.feature.user.social.ReportActivity;
import com.ss.android.article.base.ui.AdjustImageView;
import com.ss.android.article.base.ui.DiggLayout;
import com.ss.android.article.base.ui.EllipsisTextView;
import com.ss.android.article.base.ui.PriorityLinearLayout;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.article.common.ThumbGridLayout;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.AsyncImageView;
import com.ss.android.image.ImageCache;
import com.ss.android.image.ImageDisplayer;
import com.ss.android.image.loader.ImageLoader2;
import com.ss.android.model.Article;
import com.ss.android.model.LinkInfo;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.UrlOpener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The impression plumbing comes from AbsImpressionAdapter: the listener and enabled fields,
 * viewRef, and attachItem/detachItem/attachAdapter/detachAdapter. LifecycleListener lets the host
 * relay resume, pause, stop and destroy.
 */
public final class CommentListAdapter extends AbsImpressionAdapter<ListView>
        implements LifecycleListener {

    /**
     * Receives comments in single mode and in item actions 3 and 9; every use checks it for null
     * first.
     */
    public CommentActionListener commentActionListener;
    public boolean hasDivider;
    /**
     * Rows are indexed directly by list position. setItems refills this same list and never swaps
     * the object.
     */
    public List<FeedCell> items = new ArrayList<FeedCell>();
    public boolean canLoadMore = false;

    /**
     * Maps a comment id string to the visibility that trackVisibleItems last saw. The entry is
     * dropped when the view is recycled, so the next pass starts that key at false again.
     */
    private HashMap<String, Boolean> visibilityMap = new HashMap<String, Boolean>();
    public boolean isSingleMode;
    /** Set once the list was first scrolled by the reader. */
    public boolean scrollStarted;
    /** The ad the page was opened for, sent with comment events; whether replies and the adapter are on. */
    public long adId;
    public boolean showReply;
    public boolean active = true;
    /**
     * Set to true in the constructor and never cleared, so the thumbnail loader calls in onResume,
     * onStop and onDestroy always run.
     */
    private boolean imagesEnabled;

    public String listKey;
    /**
     * Passed as the group to UpdateDetailActivity whenever a comment detail is opened.
     */
    public long groupId;
    /**
     * Passed to every bind and used for event group ids and impression extras. Ad action 3 and
     * item action 4 read article.groupId without a null check, so a null article there ends in the
     * logged catch.
     */
    public Article article;

    private Context context;
    private Fragment fragment;
    private TapFeedbackImageView detailHelper;

    /**
     * Supplies read state. The constructor sets it only when the context implements ItemStateHost;
     * when it is null, every bound row is treated as unread.
     */
    public ItemStateHost viewHost;

    // 图片加载相关
    private HttpHelper httpHelper;
    private ImageCache imageCache;
    private ImageDisplayer thumbImageLoader;
    private ImageLoader2 bitmapLoader;

    private AccountDataManager userManager;

    private CardViewPool<View> viewPool;

    /**
     * When true, opening a comment goes to UpdateDetailActivity. When false, openCommentDetail
     * does nothing outside single mode, and item action 3 falls back to commentActionListener.
     */
    public boolean useUpdateDetail;

    /**
     * Created once per adapter and shared by every row holder, so all rows end up in the same
     * handle methods.
     */
    private EventListener clickCallback;
    private EventListener adCallback;
    private EventListener diggCallback;

    /**
     * Read-state contract that getView uses: in feed mode, a cell not yet read is shown as unread
     * once and is marked read at once.
     */
    public interface ItemStateHost {

        boolean isFeedMode();

        void markItemRead(FeedCell cell);

        boolean isItemRead(FeedCell cell);

    }

    /**
     * Passes a null Fragment, so any later UpdateDetailActivity.startForResult call also receives
     * null for it.
     */
    public CommentListAdapter(Context context, TapFeedbackImageView detailHelper) {
        this(context, null, detailHelper);
    }

    public CommentListAdapter(Context context, Fragment fragment, TapFeedbackImageView detailHelper) {
        userManager = AccountDataManager.getInstance();
        this.clickCallback = new ActionCallback(this);
        this.adCallback = new AdCallback(this);
        this.diggCallback = new DiggCallback(this);

        this.context = context;
        this.fragment = fragment;
        this.detailHelper = detailHelper;

        if (this.context instanceof ItemStateHost)
            viewHost = (ItemStateHost) this.context;

        AppSettings2.getInstance();

        this.httpHelper = new HttpHelper();
        this.imageCache = new ImageCache(context);

        // Registered here and unregistered only in onDestroy. An adapter discarded without
        // onDestroy stays registered through diggCallback.
        EventBus.register(BaseAppData.commentExtraInfoChangedType, diggCallback);

        int cellSize = context.getResources().getDimensionPixelSize(R.dimen.a5);
        imagesEnabled = true;
        // The thumbnail loader is sized from the cell dimension at twice and half of it: a 60 px
        // cell gives 120 and 30.
        thumbImageLoader = new ImageDisplayer(R.drawable.kf, httpHelper,
                imageCache, cellSize << 1, cellSize / 2, true);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        // One bitmap loader, bounded by the screen size in pixels, is shared by all row holders
        // and presenters.
        bitmapLoader = new ImageLoader2(this.context, httpHelper,
                16, 20, 2, imageCache,
                dm.widthPixels, dm.heightPixels);

        this.viewPool = new CardViewPool<View>();
    }

    /**
     * Yields a key only for a positive comment id: an id of 42 gives "42". A null holder, cell or
     * comment, or an id of 0 or below, gives null, which callers treat as untracked.
     */
    private static String getCommentKey(CommentViewHolder vh) {
        String key = null;
        if (vh != null && vh.comment != null
                && vh.comment.comment != null) {
            Comment c = vh.comment.comment;
            if (c.commentId > 0) {
                key = String.valueOf(c.commentId);
            }
        }
        return key;
    }

    /**
     * In single mode the comment goes to onActionAdded, even when it is null. Otherwise a detail
     * screen opens only when four things hold: comments aren't banned, the comment is non-null,
     * useUpdateDetail is set and article is non-null. Every other combination does nothing.
     */
    private void openCommentDetail(Comment comment) {
        if (isSingleMode) {
            if (commentActionListener != null) {
                commentActionListener.onActionAdded(comment);
            }
        } else {
            boolean banned = false;
            // The ban flag is read only when the context is a NewDetailActivity; any other context
            // counts as not banned.
            if (context instanceof NewDetailActivity
                    && ((NewDetailActivity) context).getItem2().banComment)
                banned = true;

            if (!banned && comment != null) {
                if (useUpdateDetail) {
                    // Builds a FeedPost with id -1 that carries the commenter's profile, digg and
                    // reply counts, text and time. The comment itself is still identified to the
                    // activity by commentId.
                    FeedPost post = new FeedPost(-1);
                    FeedUser user = new FeedUser(comment.userId);
                    user.avatarUrl = comment.avatarUrl;
                    user.screenName = comment.userName;
                    user.verifiedReason = comment.verifiedReason;
                    post.user = user;

                    post.diggCount = comment.diggCount;
                    post.commentCount = comment.replyCount;
                    post.content = comment.text;
                    post.createTime = comment.createTime;

                    if (article != null) {
                        FeedHolder holder = new FeedHolder<>(post);
                        UpdateDetailActivity.startForResult(context, fragment, comment.commentId,
                                holder, false, groupId, !TextUtils.isEmpty(comment.mediaId));
                    }
                }
            }
        }
    }

    /**
     * Each click is logged, as click_avatar or click_name. Navigation happens only for a comment
     * with no positive userId whose profile URL is an http URL; that URL opens in BrowserActivity.
     * A failure to start the activity is swallowed.
     */
    private void handleUserClick(Comment c, boolean isAvatar) {
        if (c != null) {
            EventLogger.onEvent(context, "comment", isAvatar ? "click_avatar"
                    : "click_name");
            if (c.userId <= 0 && !android.support.a.a.AppHelpers.isEmpty(c.userProfileUrl)) {
                // The whole URL, path and query included, is lowercased both for the check and for
                // the Intent data.
                String url = c.userProfileUrl.toLowerCase();
                if (UiUtils.isHttpUrl(url)) {
                    try {
                        Intent it = new Intent(context, BrowserActivity.class);
                        it.setData(Uri.parse(url));
                        context.startActivity(it);
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * No bounds check here: a position outside items throws from the list itself.
     */
    private FeedCell getItemAt(int position) {
        return this.items.get(position);
    }

    /**
     * args[0] is the action type and args[1] the DetailHeaderPresenter whose item holds the forum
     * post. At least three arguments are required, though only the first two are read. Types 1 and
     * 2 open the post's contentUrl, and type 3 opens the forum link and logs the post id. Any
     * exception, such as a bad cast or a null field, is logged and swallowed, and the result is
     * always null.
     */
    final Object handleAdAction(Object... args) {
        if (args != null && args.length >= 3) {
            try {
                int type = ((Integer) args[0]).intValue();
                DetailHeaderPresenter p = (DetailHeaderPresenter) args[1];
                switch (type) {
                    case 1:
                    case 2:
                        if (!android.support.a.a.AppHelpers.isEmpty(p.item.forumPost.contentUrl)) {
                            UrlOpener.open(context, p.item.forumPost.contentUrl);
                        }
                        break;
                    case 3:
                        LinkInfo linkInfo = p.item.forumPost.forumLink;
                        if (linkInfo != null && linkInfo.url != null) {
                            UrlOpener.open(context, linkInfo.url);

                            JSONObject eventJson = new ErrorReporter()
                                    .put("forum_id", p.item.forumPost.postId)
                                    .json;
                            EventLogger.onEvent(context, "forum_detail",
                                    "click_detail_comment_ad",
                                    0, article.groupId, eventJson);
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.handleThrowable(e);
            }
        }
        return null;
    }

    /**
     * @param args Item Action Args, args[0] int, type,
     *             args[2] CommentViewHolder, args[3] Comment
     * @return null
     */
    final Object handleItemAction(Object... args) {
        // Each case reads the FeedCell from the holder in args[2] before dispatching, so a null
        // holder sends the whole call into the catch. Unknown types do nothing.
        if (args != null && args.length >= 3) {
            try {
                int type = ((Integer) args[0]).intValue();
                CommentViewHolder vh = (CommentViewHolder) args[2];
                FeedCell item = vh.comment;
                switch (type) {
                    // Type 1 is logged as an avatar click and type 7 as a name click; both take
                    // the same navigation path.
                    case 1: // click to open profile
                    case 7:
                        handleUserClick(item.comment, type == 1);
                        break;
                    case 8: // click to open comment detail
                        openCommentDetail(item.comment);
                        // click_comment is logged even when openCommentDetail did nothing.
                        EventLogger.onEvent(context, "comment", "click_comment");
                        break;
                    case 4: // click to enter topic detail
                        LinkInfo linkInfo = item.comment.forumLink;
                        if (linkInfo != null && !android.support.a.a.AppHelpers.isEmpty(linkInfo.url)) {
                            UrlOpener.open(context, linkInfo.url);
                            EventLogger.onEvent(context, "forum_detail", "click_detail_comment", 0, article.groupId);
                        }

                        break;
                    // Types 5 and 6 prefer the comment's own openUrl and fall back to the comment
                    // detail; click_comment is logged either way.
                    case 5: // click to open comment link if exists
                    case 6:
                        if (!android.support.a.a.AppHelpers.isEmpty(item.comment.openUrl)) {
                            UrlOpener.open(context, item.comment.openUrl);
                        } else {
                            openCommentDetail(item.comment);
                        }
                        EventLogger.onEvent(context, "comment", "click_comment");
                        break;
                    case 9: {
                        if (commentActionListener != null) {
                            commentActionListener.onActionRemoved(item.comment);
                        }
                        break;
                    }
                    // Types 10 and 11 log enter_detail_comment before opening and click_comment
                    // after it, so each click yields two events.
                    case 10:
                    case 11: {
                        EventLogger.onEvent(context, "update_detail",
                                "enter_detail_comment");
                        openCommentDetail(item.comment);
                        EventLogger.onEvent(context, "comment", "click_comment");
                        break;
                    }
                    // For a logged-in user, a commenter flagged as blocking or blocked only gets a
                    // toast, and the case stops. Blocking is checked first, so its message wins
                    // when both flags are set. Otherwise, with useUpdateDetail the detail opens
                    // flagged when replyCount is 0 or below. Without it, the user's own comment
                    // goes to onActionRemoved and anyone else's to onActionAdded.
                    case 3: {
                        Comment c = item.comment;
                        if (c != null) {
                            AccountDataManager manager = userManager;
                            if (manager != null && manager.isLogin) {
                                if (c.user != null && (c.user.isBlocking() || c.user.isBlocked())) {
                                    int res = 0;
                                    if (c.user.isBlocking()) {
                                        res = R.string.sp;
                                    } else if (c.user.isBlocked()) {
                                        res = R.string.so;
                                    }
                                    UIUtils.showToast(context, R.drawable.jv, res);
                                    break;
                                }
                            }
                            if (useUpdateDetail) {
                                AppSettings2 settings = AppSettings2.getInstance();
                                int extra = settings.updateDetailMode;
                                boolean noReplies = c.replyCount <= 0;
                                UpdateDetailActivity.startForResult(context, fragment,
                                        c.commentId, null, noReplies, groupId,
                                        !TextUtils.isEmpty(c.mediaId));
                            } else if (commentActionListener != null) {
                                if (userManager.userId == c.userId) {
                                    commentActionListener.onActionRemoved(c);
                                } else {
                                    commentActionListener.onActionAdded(c);
                                }
                            }
                        }
                        break;
                    }
                    case 12:
                        // Takes the Comment from args[3] rather than from the row, so a caller
                        // must pass four arguments. With only three, the index error is caught and
                        // logged.
                        handleUserClick((Comment) args[3], false);
                        break;
                    case 14: {
                        Comment c = item.comment;
                        // The report page opens only when userId, groupId and commentId are all
                        // positive. Its URL carries those three ids plus source 1.
                        if (c != null && c.userId > 0 && c.groupId > 0 && c.commentId > 0) {
                            UrlBuilder builder = new UrlBuilder(AppUrls.COMMENT_REPORT_URL);
                            builder.addParam("user_id", c.userId);
                            builder.addParam("group_id", c.groupId);
                            builder.addParam("comment_id", c.commentId);
                            builder.addParam("source", 1);
                            ReportActivity.openReportPage(context, builder.build());
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtil.handleThrowable(e);
            }
        }
        return null;
    }

    /** Binds the adapter to the list it feeds, for impressions of the visible comments. */
    public final void attachListView(ListView listView) {
        setView(listView);
    }

    /**
     * Copies the rows, so later changes to dataList are not seen, and null clears every row. The
     * list view is not notified here.
     */
    public final void setItems(List<FeedCell> dataList) {
        this.items.clear();
        if (dataList != null) {
            this.items.addAll(dataList);
        }
    }

    @Override
    public final ActionListener getListener() {
        // Created once and cached in the inherited listener field. The extras are taken from
        // article at that moment: later changes to article don't alter them, and with no article
        // they are null.
        if (listener == null) {
            String extras = null;
            if (article != null) {
                ErrorReporter reporter = new ErrorReporter();
                reporter.put("item_id", article.itemId);
                reporter.put("aggr_type", article.itemType);
                extras = reporter.json.toString();
            }
            listener = ImpressionManager.getInstance().createRecorder(
                    2, listKey, extras);
        }
        return listener;
    }

    /**
     * Returns true when there are no rows; it creates nothing.
     */
    public final boolean ensureListener() {
        return this.items.isEmpty();
    }

    @Override
    public final boolean isEnabled() {
        // Impressions count only while resumed.
        return this.enabled;
    }

    @Override
    public final boolean canShow(int actionType, ImpressionItem item) {
        return this.enabled;
    }

    @Override
    public final int getViewTypeCount() {
        // Four types, matching the values 0 to 3 that getItemViewType returns for known cells.
        return 4;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items change.
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // cellType 1 maps to 0 and 2 maps to 1. Ad cells with cellType 3 map by adType: 1 or 3
        // give 3, and 2 gives 2. Any other cellType or adType yields -1.
        FeedCell cell = getItemAt(position);
        switch (cell.cellType) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3: {
                switch (cell.adType) {
                    case 1:
                    case 3:
                        return 3;
                    case 2:
                        return 2;
                }
                break;
            }
        }

        return -1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Comment and header rows reuse convertView through the holder stored in its tag. Ad rows
        // are inflated and bound anew on every call. When no branch yields a view, an empty View
        // is returned, so the list never gets null.
        FeedCell item = getItemAt(position);
        switch (item.cellType) {
            case 1: { // comment
                CommentViewHolder vh;
                View view;
                // A new comment holder inflates the row, finds its children and registers itself
                // for clicks and long clicks once. Recycled views skip all of this and are only
                // rebound.
                if (convertView == null) {
                    vh = new CommentViewHolder(context, detailHelper, viewPool, isSingleMode);
                    vh.headerView = LayoutInflater.from(vh.context).inflate(2130903202, parent, false);
                    vh.headerView.setTag(vh);

                    view = vh.headerView;
                    vh.avatarImage = (AsyncImageView) view.findViewById(R.id.x4);
                    vh.imagesLayout = (PriorityLinearLayout) view.findViewById(R.id.x5);
                    vh.userNameView = (TextView) view.findViewById(R.id.x6);
                    vh.tagView = (TextView) view.findViewById(R.id.x7);
                    vh.tagIcon = (ImageView) view.findViewById(R.id.x8);
                    vh.timeView = (TextView) view.findViewById(R.id.j_);
                    vh.diggView = (DiggLayout) view.findViewById(R.id.o);
                    vh.diggView.setTextColorRes(R.color.bt);
                    vh.diggView.setDiggDrawables(R.drawable.k6, R.drawable.k5, AppSettings2.isNightMode());
                    vh.diggView.setDrawablePadding(0.0F);
                    vh.replyButton = (TextView) view.findViewById(R.id.xb);
                    // In compact mode the reply button loses its compound drawables.
                    if (vh.isCompact) {
                        vh.replyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    vh.contentView = (EllipsisTextView) view.findViewById(R.id.de);
                    vh.contentView.setOnEllipsisStatusChangeListener(vh);
                    vh.sourceTextView = (TextView) view.findViewById(R.id.x_);
                    vh.expandView = (TextView) view.findViewById(R.id.xa);
                    vh.deleteView = (TextView) view.findViewById(R.id.oh);
                    vh.replyContainer = (LinearLayout) view.findViewById(R.id.xc);
                    vh.authorNameView = (TextView) view.findViewById(R.id.x9);

                    vh.avatarImage.setOnClickListener(vh);
                    vh.diggView.setOnClickListener(vh);
                    vh.replyButton.setOnClickListener(vh);
                    vh.contentView.setOnClickListener(vh);
                    vh.sourceTextView.setOnClickListener(vh);
                    vh.headerView.setOnClickListener(vh);
                    vh.userNameView.setOnClickListener(vh);
                    vh.expandView.setOnClickListener(vh);
                    vh.deleteView.setOnClickListener(vh);
                    vh.headerView.setOnLongClickListener(vh);
                    vh.contentView.setOnLongClickListener(vh);

                    vh.diggView.setDiggAnimationView(vh.helper);

                    DetailStyleApplier.applyTextSize(5, vh.userNameView);
                    DetailStyleApplier.applyTextColorByType(5, vh.userNameView);

                    // Sharing clickCallback means every comment row action arrives at
                    // handleItemAction with this holder as args[2].
                    vh.avatarLoader = bitmapLoader;
                    vh.callback = clickCallback;
                } else {
                    view = convertView;
                    vh = (CommentViewHolder) view.getTag();
                }

                // In feed mode an unread cell is bound as unread and marked read immediately, so
                // its next bind shows it as read. Outside feed mode cells bind as read; with no
                // host they always bind as unread.
                if (viewHost != null) {
                    boolean unread = false;
                    if (viewHost.isFeedMode()) {
                        boolean isRead = viewHost.isItemRead(item);
                        unread = !isRead;
                        if (!isRead)
                            viewHost.markItemRead(item);
                    }
                    vh.bindData(this.article, item, unread, this.hasDivider);
                } else {
                    vh.bindData(this.article, item, true, this.hasDivider);
                }
                // The impression key is set on every bind, because a recycled holder moves from
                // one comment to another.
                vh.setKey(20, String.valueOf(item.comment.commentId));
                // The position is passed where an action type is expected; canShow ignores both
                // and checks only enabled.
                if (canShow(position, vh)) {
                    attachItem(vh);
                }
                convertView = vh.headerView;
                break;
            }
            case 2: {
                DetailHeaderPresenter hp;
                if (convertView == null) {
                    hp = new DetailHeaderPresenter(context, bitmapLoader);
                    hp.rootView = LayoutInflater.from(hp.context).inflate(R.layout.al, parent, false);
                    hp.rootView.setTag(hp);

                    hp.rootView.setOnClickListener(hp);

                    hp.iconView = (ImageView) hp.rootView.findViewById(R.id.j6);
                    hp.titleView = (TextView) hp.rootView.findViewById(R.id.j8);
                    hp.actionView = (TextView) hp.rootView.findViewById(R.id.j9);
                    hp.contentView = (TextView) hp.rootView.findViewById(R.id.j_);
                    hp.subtitleView = (TextView) hp.rootView.findViewById(R.id.hj);
                    hp.imageContainer = (ViewGroup) hp.rootView.findViewById(R.id.ja);
                    hp.imageGrid = (ThumbGridLayout) hp.rootView.findViewById(R.id.jb);
                    hp.moreImageView = (TextView) hp.rootView.findViewById(R.id.jc);
                    hp.dividerView = hp.rootView.findViewById(R.id.p);

                    hp.contentView.setOnClickListener(hp);
                    hp.actionView.setOnClickListener(hp);

                    hp.applyTheme();

                    // Header rows send their clicks through adCallback into handleAdAction.
                    hp.clickListener = adCallback;
                } else {
                    hp = (DetailHeaderPresenter) convertView.getTag();
                }

                if (viewHost != null) {
                    boolean unread = false;
                    if (viewHost.isFeedMode()) {
                        boolean isRead = viewHost.isItemRead(item);
                        unread = !isRead;
                        if (!isRead)
                            viewHost.markItemRead(item);
                    }
                    hp.bindItem(article, item, unread);
                } else {
                    hp.bindItem(article, item, true);
                }
                convertView = hp.rootView;
                break;
            }
            case 3: // ad
                switch (item.adType) {
                    case 1:
                    case 3: {
                        CommentAdPresenter adp = new CommentAdPresenter(context, bitmapLoader);
                        adp.headerView = LayoutInflater.from(adp.context).inflate(R.layout.ak, parent, false);
                        adp.headerView.setTag(adp);

                        adp.clickView = adp.headerView.findViewById(R.id.j2);
                        adp.coverImage = (AdjustImageView) adp.headerView.findViewById(R.id.j3);
                        adp.actionText = (TextView) adp.headerView.findViewById(R.id.j4);
                        adp.titleText = (TextView) adp.headerView.findViewById(R.id.j5);
                        adp.footerView = adp.headerView.findViewById(R.id.p);

                        if (viewHost != null) {
                            boolean unread = false;
                            if (viewHost.isFeedMode()) {
                                boolean isRead = viewHost.isItemRead(item);
                                unread = !isRead;
                                if (!isRead)
                                    viewHost.markItemRead(item);
                            }
                            adp.bindAd(item, unread);
                        } else {
                            adp.bindAd(item, true);
                        }
                        convertView = adp.headerView;
                        break;
                    }
                    case 2: {
                        AppAdViewHolder aap = new AppAdViewHolder(context, bitmapLoader);
                        aap.createView(parent);

                        if (viewHost != null) {
                            boolean unread = false;
                            if (viewHost.isFeedMode()) {
                                boolean isRead = viewHost.isItemRead(item);
                                unread = !isRead;
                                if (!isRead)
                                    viewHost.markItemRead(item);
                            }
                            aap.bindAppAd(item, unread);
                        } else {
                            aap.bindAppAd(item, true);
                        }
                        convertView = aap.rootView;
                        break;
                    }
                }
                break;
        }
        if (convertView == null)
            convertView = new View(context);
        return convertView;
    }

    @Override
    public final void onDestroy() {
        httpHelper.postMode = true;
        if (imagesEnabled) {
            thumbImageLoader.destroy();
        }
        if (bitmapLoader != null) {
            bitmapLoader.destroy();
        }

        if (listener != null && !android.support.a.a.AppHelpers.isEmpty(listKey)) {
            ImpressionManager.getInstance().recordImpression(listener, listKey);
        }

        EventBus.unregister(BaseAppData.commentExtraInfoChangedType, diggCallback);
    }

    @Override
    public final void onResume() {
        // Re-enables impressions but re-attaches to the impression manager only when there are
        // rows. Both image loaders are resumed.
        if (imagesEnabled) {
            thumbImageLoader.resume();
        }

        enabled = true;
        if (this.items.isEmpty() == false)
            attachAdapter(); // attach

        if (bitmapLoader != null) {
            bitmapLoader.resume();
        }
    }

    @Override
    public final void onPause() {
        // Detaches before clearing enabled, so while paused canShow and isEnabled return false and
        // getView attaches nothing.
        detachAdapter(); // detach
        enabled = false;
    }

    @Override
    public final void onStop() {
        if (imagesEnabled) {
            thumbImageLoader.pause();
        }

        if (bitmapLoader != null) {
            // The bitmap cache is emptied on stop, not just paused.
            bitmapLoader.clearCache();
        }
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        super.onMovedToScrapHeap(view);

        Object tag = view != null ? view.getTag() : null;
        if (tag instanceof CommentViewHolder) {
            CommentViewHolder holder = (CommentViewHolder) tag;
            String key = getCommentKey(holder);
            if (android.support.a.a.AppHelpers.isEmpty(key))
                return;

            visibilityMap.remove(key);
        }

        if (tag instanceof OnFeedChangedListener) {
            ((OnFeedChangedListener) tag).onDataChanged();
        }
    }

    /**
     * For each comment row with a key, a row counts as visible when scrollY is at or below the top
     * of its view. A new key starts at false. With scrollY 500 and top 300 the first pass flips it
     * to true and attaches it; a later pass with top 600 flips it back and detaches it. Unchanged
     * rows are left alone.
     */
    public final void trackVisibleItems(int scrollY) {
        ListView listView = viewRef.get();
        // Stops when the list has been collected or was never attached.
        if (listView == null)
            return;

        int headerCount = listView.getHeaderViewsCount();
        int firstIndex = listView.getFirstVisiblePosition();
        int lastIndex = listView.getLastVisiblePosition() - headerCount;
        // offset turns an item index into a child position: with one header and first visible
        // position 0, offset is 1, so item 0 is looked up as child 1.
        int offset = headerCount - firstIndex;

        for (int index = 0; index <= lastIndex; index++) {
            FeedCell item = index < getCount() ? getItemAt(index) : null;
            if (item == null || item.cellType != 1)
                continue;

            ListView attachedList = getView3();
            View view = attachedList == null ? null : attachedList.getChildAt(index + offset);
            if (view == null)
                continue;

            Object tag = view.getTag();
            CommentViewHolder holder =
                    (tag instanceof CommentViewHolder ? (CommentViewHolder) tag : null);
            if (holder == null)
                continue;

            View attachView = holder.headerView;
            if (attachView == null)
                continue;

            String key = getCommentKey(holder);
            if (holder != null) {
                if (visibilityMap == null)
                    visibilityMap = new HashMap<String, Boolean>();
                // Only the first sighting stores false; later passes keep the stored state for
                // comparison.
                if (!android.support.a.a.AppHelpers.isEmpty(key) && !visibilityMap.containsKey(key)) {
                    visibilityMap.put(key, false);
                }
            }

            if (android.support.a.a.AppHelpers.isEmpty(key))
                continue;

            HashMap<String, Boolean> ovm = visibilityMap;
            boolean visible = scrollY >= attachView.getTop();
            // The stored value is non-null here, because every key with text was inserted just
            // above.
            if (visible != ovm.get(key).booleanValue()) {
                ovm.remove(key);
                ovm.put(key, visible);

                if (visible)
                    attachItem(holder);
                else
                    detachItem(holder);
            }
        }
    }

}
