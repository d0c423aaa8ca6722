/*
 * Runs the article detail page inside NewDetailActivity. onCreate settles the article and its ids
 * from the arguments and the activity, creates the info loader and registers two event bus
 * listeners. onCreateView builds the view tree in code into a DetailViewState, and
 * onActivityCreated wires the presenters and web clients, then calls refreshContent. Refreshing
 * polls the activity every 100 ms until its detail has a body, then binds the HTML and loads the
 * info and the first comment page. Comment results return as handler messages into CommentSlots
 * keyed by group id, and late entry points check isStale first.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import com.ss.android.common.app.AbsFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail.model.ArticleExtraInfo;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.article.base.feature.detail.presenter.CommentActionListener;
import com.ss.android.article.base.feature.detail.presenter.CommentFetchTask;
import com.ss.android.article.base.feature.detail.presenter.CommentList;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail.presenter.CommentSlots;
import com.ss.android.article.base.feature.detail.presenter.DetailActionPresenter;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.article.base.feature.detail.view.DetailScrollView;
import com.ss.android.article.base.feature.detail.view.MyListViewV9;
import com.ss.android.article.base.feature.detail2.DetailPage;
import com.ss.android.article.base.feature.detail2.article.sections.ArticleDetailBlockManager;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.detail2.article.view.ArticleDetailView;
import com.ss.android.article.base.feature.detail2.article.web.ArticleDetailPresenter;
import com.ss.android.article.base.feature.detail.view.DetailWebChromeClient;
import com.ss.android.article.base.feature.detail.view.DetailWebViewClient;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.article.base.feature.detail2.comment.CommentListAdapter;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.video.IVideoController;
import com.ss.android.article.base.feature.video.IVideoFullscreen;
import com.ss.android.article.base.ui.ScrollNotifyWebView;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.browser.BaseViewHolder;
import com.ss.android.newmedia.web.HtmlResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The article detail page: the article content in a web view, the info blocks (likes, concern
 * words, related articles, ads) and the comment list under it, all in one DetailScrollView. The
 * hosting NewDetailActivity loads the article detail; this page binds it, loads the article info
 * and the comments, and answers the activity's title bar and tool bar actions.
 */
public class NewArticleDetailFragment extends AbsFragment implements DetailPage, DetailLoader.DetailLoadListener,
        MessageHandler.HandlerCallback, ArticleDetailView, CommentActionListener {
    private static final String TAG = "NewArticleDetailFragment";
    /**
     * handleMsg treats 1003 as a comment success and 1004 as a failure, and acts on either only
     * when obj carries a CommentRequest.
     */
    private static final int MSG_COMMENT_OK = 1003;
    private static final int MSG_COMMENT_ERROR = 1004;

    /** Read progress of the content, the deepest scroll offset reached. */
    public static final class ReadProgress {
        /**
         * Only ever raised: updateProgress keeps the larger of this value and the current combined
         * offset.
         */
        public int maxScrollY;
    }

    /** Counts scroll moves of the page, for the stay and read statistics. */
    static final class ScrollTracker {
        /**
         * Raised by one per notifyScrolled call, which also stamps lastScrollTime with the wall
         * clock in milliseconds.
         */
        int scrollCount;
        long lastScrollTime;

        final void notifyScrolled() {
            scrollCount++;
            lastScrollTime = System.currentTimeMillis();
        }
    }

    /** Told the content's read progress in percent. */
    public interface ScrollProgressListener {
        void onScrollProgress(int percent);
    }

    /** Told when the reader reports the article's information. */
    public interface InfoReportListener {
        void onInfoReport(Article article, String category);
    }

    /** The comment list footer: shows the loading state and loads the next page when tapped. */
    final class DetailHeaderHolder extends BaseViewHolder {
        DetailHeaderHolder(View view) {
            super(view);
        }

        /**
         * Both a direct call and onActionClick lead here; loadNextPage ignores the tap while a
         * page is loading or when no page is left.
         */
        final void onHeaderClick() {
            loadNextPage();
        }

        @Override
        public final void onActionClick() {
            onHeaderClick();
        }
    }

    Context context;
    public Article article;
    public long itemId;
    /**
     * Key for the comment slots, info results and events. It comes from the article when there is
     * one, else from the request parameters. updateArticle changes it only while no article is
     * held or when the update has the same group.
     */
    long groupId;
    public DetailViewState viewState;
    public DetailRequestParams detailParams;
    public AppData appData;
    public ActionRecorder actionHelper;
    DetailActionPresenter actionPresenter;
    /** The web side of the page: its web client takes the content's urls, with the JS bridge. */
    ArticleDetailPresenter webPresenter;
    /**
     * Shared queue for the refresh poll, the title reset and comment result messages; onDestroy
     * clears everything pending on it.
     */
    public final MessageHandler handler = new MessageHandler(this);
    /**
     * Posted with a 100 ms delay by refreshContent and reload while the activity's detail has no
     * body yet.
     */
    final Runnable delayedRunnable = new DelayedRefreshRunnable(this);
    private final Runnable resetTitleRunnable = new ResetTitleRunnable(this);
    private final EventListener commentListener = new ActionEventCallback(this);
    private final EventListener followListener = new FollowCallback(this);
    public IVideoFullscreen fullscreenListener;
    /**
     * Created lazily by onPlayNativeVideo and null until a video of the content plays; every video
     * method checks for that.
     */
    public IVideoController videoController;
    InfoReportListener listener;
    ScrollProgressListener scrollProgress;
    ScrollTracker scrollTracker = new ScrollTracker();
    ScrollTracker onScrollListener;
    /**
     * Final and handed out by getReadProgress, so callers see later updates through the same
     * object.
     */
    private final ReadProgress readProgress = new ReadProgress();
    JSONObject eventExtra;
    public View headerView;
    public View titleBar;
    public int titleHeightOffset;
    private TextView titleView;
    private TextView statusView;
    private DetailLoader detailLoader;
    int[] visibleRange;
    /**
     * Added to the scroll view's own offset in updateProgress.
     */
    int scrollY;
    int animationState;
    /**
     * Set in onCreate and again by reload.
     */
    long loadStartTime;
    /**
     * True once refreshContent found a body and went on to doRefresh; every empty check and every
     * reload set it back to false.
     */
    boolean refreshDone;
    public boolean isCollapsed;
    /**
     * Set by setToolbarExpanded even when the page is stale.
     */
    public boolean expanded;
    public boolean titleShown;
    public boolean titleChecked;
    boolean scrolledPastHeader;
    boolean adapterNotified;
    boolean swipedBack;
    /**
     * Set by the first bindContent and never cleared here; isLoadingInProgress reports true until
     * then.
     */
    private boolean contentBound;
    /**
     * Set first in onDestroy, so isStale turns away every later callback.
     */
    private boolean destroyed;
    /**
     * Raised on each bindContent and put into the base URL, so each load has its own address; the
     * view state keeps a copy.
     */
    private int contentToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the fragment's life; the loaders, views, toasts and events all use this
        // activity context.
        context = getActivity();
        appData = AppData.getInstance();
        actionHelper = new ActionRecorder(context);
        detailParams = new DetailRequestParams();
        Bundle arguments = getArguments();
        if (arguments != null) {
            detailParams.parseBundle(arguments);
        }
        // A non-null current article from the activity replaces whatever parseBundle put in
        // detailParams.
        if (getActivity() instanceof NewDetailActivity) {
            Article current = ((NewDetailActivity) getActivity()).getCurrentArticle();
            if (current != null) {
                detailParams.article = current;
            }
        }
        article = detailParams.article;
        // With only ids, a bare Article is built from the group id, item id and aggrType. A group
        // id of 0 or less leaves article null, and the ids then come straight from the parameters.
        if (article == null && detailParams.groupId > 0L) {
            article = new Article(detailParams.groupId, detailParams.itemId, detailParams.aggrType);
        }
        if (article != null) {
            groupId = article.groupId;
            itemId = article.itemId;
        } else {
            groupId = detailParams.groupId;
            itemId = detailParams.itemId;
        }
        eventExtra = new JSONObject();
        // Extra attached by sendEvent(String); a JSONException here is dropped, leaving the keys
        // already put.
        try {
            eventExtra.put("category_name", detailParams.category);
            eventExtra.put("group_id", groupId);
        } catch (JSONException e) {
        }
        // The loader is bound to the group id known now; onArticleInfoLoaded also rejects results
        // for any other group.
        detailLoader = new DetailLoader(detailParams.category, null, groupId, this, 0);
        // Registered once per instance and unregistered in onDestroy, which keeps the pair
        // balanced.
        EventBus.register(BaseAppData.commentPostedEvent, commentListener);
        EventBus.register(BaseAppData.articleSubOrUnsubType, followListener);
        loadStartTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A FrameLayout holds the scroll view and, on top of it, a centred status text added last.
        FrameLayout root = new FrameLayout(context);
        DetailViewState state = new DetailViewState();
        state.rootView = root;
        state.scrollView = new DetailScrollView(context);
        state.scrollView.setVerticalScrollBarEnabled(true);
        // The web view doubles as header, and onContentResize sets the header's height from the
        // content's reported height.
        state.webView = new ScrollNotifyWebView(context);
        state.header = state.webView;
        state.webView.getSettings().setJavaScriptEnabled(true);
        state.webView.setDownloadListener(new ArticleDownloadListener(this));
        state.webView.setOnScrollChangeListener(new DetailScrollProgressListener(this));
        MyListViewV9 list = new MyListViewV9(context);
        state.listView = list;
        state.commentListView = list;
        // Both children start at MATCH_PARENT; only the header's height is later fixed by
        // onContentResize.
        state.scrollView.addView(state.webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        state.scrollView.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(state.scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout blockLayout = new LinearLayout(context);
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        // blockLayout becomes headerView, and both layouts are added as list headers, so the info
        // blocks scroll as the first rows above the comments.
        headerView = blockLayout;
        state.viewBinder = new ArticleDetailBlockManager(getActivity(), blockLayout, infoLayout);
        state.infoHolder = state.viewBinder;
        state.titleView = state.viewBinder.titleView;
        titleView = state.viewBinder.titleView;
        state.viewBinder.actionView.setOnClickListener(new InfoReportClickListener(this));
        state.viewBinder.likeView.setOnClickListener(new LikeClickListener(this));
        // The headers and the footer go in before setAdapter below, as older ListView versions
        // reject addHeaderView once an adapter is set; false keeps them unselectable.
        list.addHeaderView(blockLayout, null, false);
        list.addHeaderView(infoLayout, null, false);

        // Inflated against the list for its layout parameters but not attached, since
        // addFooterView attaches it.
        View footerLayout = inflater.inflate(com.ss.android.essay.criticism.R.layout.fo, list, false);
        TextView footer = (TextView) footerLayout.findViewById(com.ss.android.essay.criticism.R.id.b3);
        footerLayout.setOnClickListener(new FooterClickListener(this));
        state.footerTextView = footer;
        list.addFooterView(footerLayout, null, false);
        // One holder is stored as both videoHelper and commentFooter; requestComments calls
        // showInfo on it before each request.
        DetailHeaderHolder footerHolder = new DetailHeaderHolder(footerLayout);
        state.videoHelper = footerHolder;
        state.commentFooter = footerHolder;

        // The adapter gets a tap feedback view attached to the root, and it reports replies and
        // deletes back here through commentActionListener.
        state.infoModel = new CommentListAdapter(context, this, TapFeedbackImageView.attach(root));
        state.commentAdapter = state.infoModel;
        state.infoModel.commentActionListener = this;
        state.infoModel.attachListView(list);
        list.setAdapter(state.infoModel);
        list.setOnScrollListener(new ListScrollListener(this));
        list.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutPositionListener(this));
        state.scrollView.setMyOnChangedListener(new ScrollViewListener(this));

        // Hidden until showStatus is called; a tap runs the retry listener.
        statusView = new TextView(context);
        statusView.setVisibility(View.GONE);
        statusView.setOnClickListener(new RetryClickListener(this));
        root.addView(statusView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // Assigned last, so isStale still reports the page stale while the tree is half built.
        viewState = state;
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here rather than in onCreate because it needs the activity; it shares the page's
        // handler and ActionRecorder.
        actionPresenter = new DetailActionPresenter(getActivity(), com.ss.android.model.ItemType.ARTICLE, handler, actionHelper, "detail");
        actionPresenter.initViews();
        webPresenter = new ArticleDetailPresenter(context, detailParams, viewState, null);
        webPresenter.attachView(this);
        webPresenter.init(getArguments(), savedInstanceState);
        // The chrome client is stored on the page presenter before it is set on the web view, so
        // both refer to one instance.
        viewState.webView.setWebViewClient(new DetailWebViewClient(webPresenter.pagePresenter));
        webPresenter.pagePresenter.resultHandler = new DetailWebChromeClient(this, webPresenter.pagePresenter);
        viewState.webView.setWebChromeClient(webPresenter.pagePresenter.resultHandler);
        // First attempt at binding; if the activity has no body yet, refreshContent keeps polling.
        refreshContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewState != null) {
            viewState.infoModel.onResume();
            viewState.viewBinder.onResume();
            // Reapplied on every resume, so a font size changed on another page takes effect here.
            applyFontSize();
        }
        if (webPresenter != null) {
            webPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewState != null) {
            viewState.infoModel.onPause();
            viewState.viewBinder.onPause();
        }
        if (webPresenter != null) {
            webPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // With a null token, every pending callback and message goes, including the refresh poll
        // and any comment results still queued.
        handler.removeCallbacksAndMessages(null);
        EventBus.unregister(BaseAppData.commentPostedEvent, commentListener);
        EventBus.unregister(BaseAppData.articleSubOrUnsubType, followListener);
        if (detailLoader != null) {
            detailLoader.cancelAll();
        }
        if (webPresenter != null) {
            webPresenter.onDestroy();
        }
        if (viewState != null) {
            viewState.infoModel.onDestroy();
            // The web view is destroyed before super.onDestroy, after the presenter that drives it
            // has been torn down.
            viewState.webView.destroy();
        }
        super.onDestroy();
    }

    /** The page is gone or going: no view, no activity, or destroyed. */
    final boolean isStale() {
        // Example: after onDestroy, destroyed is true, so every guarded entry point returns at
        // once even while the activity is still showing.
        return destroyed || getActivity() == null || getActivity().isFinishing() || viewState == null;
    }

    // ---- content ----

    /**
     * Binds the detail the activity loaded. Its title field carries the article body; without a
     * body the activity's load is still running, and the refresh is retried until it comes or
     * 1.5 seconds have passed.
     */
    public final void refreshContent() {
        if (isStale()) {
            return;
        }
        ArticleExtraInfo detail = ((NewDetailActivity) getActivity()).getExtraInfo();
        if (detail == null || android.support.a.a.AppHelpers.isEmpty(detail.title)) {
            refreshDone = false;
            handler.removeCallbacks(delayedRunnable);
            // The old post is removed first, so at most one poll is ever pending.
            handler.postDelayed(delayedRunnable, 100);
            return;
        }
        refreshDone = true;
        doRefresh();
    }

    /** Binds whatever the activity holds now; with no body the retry view shows. */
    final void doRefresh() {
        if (isStale()) {
            return;
        }
        NewDetailActivity activity = (NewDetailActivity) getActivity();
        Article current = activity.getCurrentArticle();
        // The article is taken from the activity before binding, so the title, info and comments
        // use the latest copy and group id.
        if (current != null) {
            updateArticle(current);
        }
        ArticleExtraInfo detail = activity.getExtraInfo();
        if (detail == null || android.support.a.a.AppHelpers.isEmpty(detail.title)) {
            // Without a body, the status text depends only on the network state; tapping it runs
            // the retry listener set in onCreateView.
            showStatus(NetworkUtils.isNetworkAvailable(context) ? "load failed, tap to retry" : "no network, tap to retry");
            return;
        }
        bindContent(detail);
        // Binding comes first; the posted view work and title reset run after the HTML load has
        // been started.
        handler.post(new ShowDelayedViewRunnable(this));
        handler.post(resetTitleRunnable);
        // Both loads key on groupId, which updateArticle may just have changed.
        loadArticleInfo();
        loadComments();
    }

    private void bindContent(ArticleExtraInfo detail) {
        DetailViewState state = viewState;
        detailParams.detailModel = detail;
        state.pageLoaded = false;
        state.contentBound = true;
        // Pre-increment, so the first bind uses token 1 and each rebind gets a new value.
        state.contentToken = ++contentToken;
        contentBound = true;
        String baseUrl = "file:///android_asset/article/?item_id=" + groupId + "&token=" + contentToken;
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">");
        html.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">");
        html.append("<link rel=\"stylesheet\" href=\"v55/css/android.css\"></head><body>");
        // The title is escaped with htmlEncode, while detail.title holds body markup and is
        // appended as is.
        if (article != null && !android.support.a.a.AppHelpers.isEmpty(article.title)) {
            html.append("<h1>").append(android.text.TextUtils.htmlEncode(article.title)).append("</h1>");
        }
        html.append(detail.title);
        html.append("</body></html>");
        state.webView.loadDataWithBaseURL(baseUrl, html.toString(), "text/html", "utf-8", null);
        applyFontSize();
        if (article != null && titleView != null) {
            titleView.setText(article.title);
        }
    }

    /** The content's text size follows the font size setting (the zoom levels of the picture page). */
    final void applyFontSize() {
        if (viewState != null && viewState.webView != null) {
            int fontSize = appData.fontSize;
            // Maps setting 3 to zoom 4, 2 to 3 and 1 to 1; any other value, 0 included, maps to 2.
            com.bytedance.common.webview.WebViewTextSizeHelper.setTextZoom(viewState.webView,
                    fontSize == 3 ? 4 : fontSize == 2 ? 3 : fontSize == 1 ? 1 : 2);
        }
    }

    final void showContent() {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        if (viewState != null) {
            viewState.scrollView.setVisibility(View.VISIBLE);
        }
    }

    private void showStatus(String text) {
        if (statusView != null) {
            statusView.setText(text);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    /** Retry after a failed load: the activity loads the detail again. */
    final void reload() {
        if (isStale()) {
            return;
        }
        // Shows loading and restarts the 100 ms poll and the load timer; the poll binds as soon as
        // the activity's detail has a body.
        showStatus("loading");
        loadStartTime = System.currentTimeMillis();
        refreshDone = false;
        handler.removeCallbacks(delayedRunnable);
        handler.postDelayed(delayedRunnable, 100);
    }

    final void updateArticle(Article update) {
        if (update == null) {
            return;
        }
        // Example: while holding group 5, an update for group 7 is ignored, yet the views below
        // are still rebound to the group 5 article.
        if (article == null || article.groupId == update.groupId) {
            article = update;
            groupId = update.groupId;
            itemId = update.itemId;
        }
        if (viewState != null) {
            viewState.viewBinder.bindArticle(article);
            viewState.infoModel.article = article;
        }
    }

    final void updateTitle(String title) {
        if (isStale() || article == null) {
            return;
        }
        // An empty title falls back to the article's own title.
        String text = android.support.a.a.AppHelpers.isEmpty(title) ? article.title : title;
        if (titleView != null && text != null) {
            titleView.setText(text);
        }
    }

    // ---- info and comments ----

    private void loadArticleInfo() {
        // Skipped when offline, so the info blocks keep what was last bound.
        if (article != null && NetworkUtils.isNetworkAvailable(context)) {
            detailLoader.loadArticleInfoById(article.getItemKey(), article, detailParams.category);
        }
    }

    private CommentSlots getCommentSlots() {
        DetailViewState state = viewState;
        // Slots are rebuilt on a group change. Example: groupId moving from 5 to 7 replaces them
        // with new CommentSlots(7), dropping group 5's pages. One object is kept under three state
        // fields.
        if (state.presenter == null || state.presenter.groupId != groupId) {
            state.presenter = new CommentSlots(groupId);
            state.commentSlots = state.presenter;
            state.commentData = state.presenter;
        }
        return state.presenter;
    }

    private void loadComments() {
        CommentSlots slots = getCommentSlots();
        // The first page is requested only if it is neither loaded nor in flight; otherwise the
        // comments already held are bound again.
        if (!slots.lists[0].loaded && !slots.loading[0]) {
            requestComments(slots, 0);
        } else {
            bindDetailViews(viewState, slots);
        }
    }

    final boolean isLoadingInProgress() {
        return viewState == null || !contentBound;
    }

    /** Asks for the next page of the first comment tab. */
    final void loadNextPage() {
        if (isStale() || article == null) {
            return;
        }
        CommentSlots slots = getCommentSlots();
        // Nothing is sent while tab 0 is loading or after the server has said there are no more
        // pages.
        if (slots.loading[0] || !slots.lists[0].hasMore) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast(0, com.ss.android.essay.criticism.R.string.jw);
            return;
        }
        EventLogger.onEvent(context, "detail", "comment_loadmore");
        // The offset is the number of comments held. Example: with 20 held, the request asks for
        // the page starting at 20.
        requestComments(slots, slots.lists[0].items.size());
    }

    private void requestComments(CommentSlots slots, int offset) {
        if (article == null) {
            return;
        }
        // Set before the task starts, so a second tap cannot send a duplicate; onActionResult
        // clears it. Only tab 0 is ever requested here.
        slots.loading[0] = true;
        viewState.videoHelper.showInfo();
        CommentRequest request = new CommentRequest(0, article, 0, offset, detailParams.commentId);
        new CommentFetchTask(context, handler, request).start();
    }

    @Override
    public void handleMsg(Message msg) {
        if (isStale()) {
            return;
        }
        // Other codes and payloads are ignored.
        if ((msg.what == MSG_COMMENT_OK || msg.what == MSG_COMMENT_ERROR) && msg.obj instanceof CommentRequest) {
            CommentRequest request = (CommentRequest) msg.obj;
            onActionResult(request, msg.what == MSG_COMMENT_OK);
        }
    }

    @Override
    public void onActionResult(CommentRequest request, boolean success) {
        // A result whose group differs from the page's current group is dropped before any slot
        // changes.
        if (isStale() || request == null || request.groupId != groupId) {
            return;
        }
        CommentSlots slots = getCommentSlots();
        slots.loading[request.tabIndex] = false;
        if (success && request.result != null) {
            CommentList list = slots.lists[request.tabIndex];
            list.merge(request.result);
            // The count follows the server total but never drops below the items held. Example: a
            // total of 15 with 18 held gives 18, and a negative total leaves the count alone.
            if (article != null && list.totalCount >= 0 && article.commentCount != list.totalCount) {
                article.commentCount = Math.max(list.totalCount, list.items.size());
            }
            // Banning is sticky: a later result without the flag does not clear
            // article.banComment.
            if (list.banned && article != null) {
                article.banComment = true;
            }
        } else if (viewState.footerTextView != null) {
            // The list is rebound first and the footer text is then overwritten, so the error text
            // replaces the state text just set. errorCode 12 shows no network; any other failure
            // shows the retry text.
            bindDetailViews(viewState, slots);
            viewState.footerTextView.setText(request.errorCode == 12 ? "no network" : "load failed, tap to retry");
            return;
        }
        bindDetailViews(viewState, slots);
    }

    /** Puts the first tab's comments into the list and the footer state under them. */
    final void bindDetailViews(DetailViewState state, CommentSlots slots) {
        if (state == null || slots == null) {
            return;
        }
        CommentList list = slots.lists[0];
        // Pushes the article's comment count to the activity on every bind.
        if (article != null) {
            ((NewDetailActivity) getActivity()).setCommentCount(article.commentCount);
        }
        state.infoModel.setItems(list.items);
        state.infoModel.notifyDataSetChanged();
        // Either the list's flag or the article's flag hides the footer block.
        boolean banned = list.banned || article != null && article.banComment;
        state.viewBinder.setFooterVisible(!banned);
        if (state.footerTextView != null) {
            // Footer priority: loading first, then more comments, then no comments yet for an
            // empty list, else blank.
            if (slots.loading[0]) {
                state.footerTextView.setText("loading");
            } else if (list.hasMore) {
                state.footerTextView.setText("more comments");
            } else {
                state.footerTextView.setText(list.items.isEmpty() ? "no comments yet" : "");
            }
        }
    }

    /** A comment posted on this item (from any page) goes first into the list. */
    final void onCommentAdded(Comment comment) {
        if (isStale() || comment == null) {
            return;
        }
        if (article != null) {
            // Raised locally at once; the reload that follows may replace it with the server total
            // in onActionResult.
            article.commentCount++;
        }
        loadCommentsAfterPost();
    }

    private void loadCommentsAfterPost() {
        CommentSlots slots = getCommentSlots();
        // Clears tab 0 and asks again from offset 0, so the new comment appears in the order the
        // server returns.
        slots.lists[0].items.clear();
        slots.lists[0].hasMore = true;
        requestComments(slots, 0);
    }

    // ---- scrolling ----

    final int getMaxScroll() {
        if (viewState == null || viewState.webView == null) {
            return 0;
        }
        // Example: a content height of 2000 at scale 1.5 is 3000 px; a 1200 px web view gives
        // 1800, and content shorter than the view gives 0.
        int contentHeight = (int) (viewState.webView.getContentHeight() * viewState.webView.getScale());
        return Math.max(0, contentHeight - viewState.webView.getHeight());
    }

    final ReadProgress getReadProgress() {
        return readProgress;
    }

    final void updateViewState(DetailViewState state) {
        if (state == null) {
            return;
        }
        // Each event is sent once per view state, guarded by a flag the state keeps.
        if (!state.commentsShown && state.scrollView.isBottomViewVisible(false)) {
            state.commentsShown = true;
            sendEvent("enter_comment");
        }
    }

    final void updateHeader(DetailViewState state) {
        if (state.viewBinder != null && !state.relatedShown && state.viewBinder.relatedView.isShown()) {
            state.relatedShown = true;
            sendEvent("related_article_show");
        }
    }

    final void updateFooter(DetailViewState state) {
        // finish_comment needs no further page to load and the comment bottom in view, and fires
        // once per state.
        if (!state.commentFinished && state.presenter != null && !state.presenter.lists[0].hasMore
                && state.scrollView.isBottomViewVisible(true)) {
            state.commentFinished = true;
            sendEvent("finish_comment");
        }
    }

    final void updateScrollTracker(DetailViewState state) {
        scrollTracker.notifyScrolled();
    }

    final void updateVideoState(DetailViewState state) {
        // While a video shows and the bottom view is off screen, nothing happens; once the bottom
        // view comes into view, a visible video is released.
        if (videoController != null && videoController.isVideoVisible() && !state.scrollView.isBottomViewVisible(false)) {
            return;
        }
        if (videoController != null && videoController.isVideoVisible()) {
            videoController.releaseMedia();
        }
    }

    final void updateProgress(DetailViewState state) {
        // Example: scrollY 400 plus a scroll view offset of 250 gives 650, stored only if above
        // the current maximum.
        readProgress.maxScrollY = Math.max(readProgress.maxScrollY, scrollY + state.scrollView.getScrollY());
    }

    static void refreshState(DetailViewState state) {
        if (state != null && state.infoModel != null) {
            state.infoModel.notifyDataSetChanged();
        }
    }

    final void setToolbarExpanded(boolean expand) {
        // Recorded even when stale; the activity's bars are toggled only on a live page with an
        // article.
        expanded = expand;
        if (!isStale() && article != null) {
            ((NewDetailActivity) getActivity()).toggleBars(expand);
        }
    }

    // ---- video ----

    final IVideoController getVideoController() {
        return videoController;
    }

    final boolean isVideoActive() {
        return videoController != null && videoController.isVideoVisible();
    }

    final void playVideo(String key) {
        // Resumes only for the key of this page's article; other keys are ignored.
        if (videoController != null && article != null && key != null && key.equals(article.getItemKey())) {
            videoController.resumeMedia(null, viewState != null ? viewState.rootView : null);
        }
    }

    final void exitFullscreen() {
        if (videoController != null && videoController.isFullScreen() && !isStale()) {
            videoController.backPress(getActivity());
        }
    }

    final void restoreLayout() {
        if (viewState != null) {
            viewState.scrollView.requestLayout();
        }
    }

    final void startDownload(String url, String userAgent, String mimetype) {
        if (isStale() || android.support.a.a.AppHelpers.isEmpty(url)) {
            return;
        }
        // The URL goes to any activity handling ACTION_VIEW; when none exists, startActivity
        // throws and a short message shows instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast(0, com.ss.android.essay.criticism.R.string.jw);
        }
    }

    final void closePage() {
        if (!isStale()) {
            getActivity().onBackPressed();
        }
    }

    // ---- events ----

    final void sendEvent(String label) {
        // Unlike logEvent, this attaches eventExtra with the category name and group id.
        EventLogger.onEvent(context, "detail", label, groupId, itemId, eventExtra);
    }

    final void logEvent(String label) {
        EventLogger.onEvent(context, "detail", label, groupId, itemId);
    }

    final void logAction(String action) {
        EventLogger.onEvent(context, "detail", action, groupId, itemId);
    }

    final void sendFollowEvent(String event, JSONObject extra, JSONObject pageExtra) {
        // Merges both extras into a new object; pageExtra is copied second and wins on shared
        // keys. Example: extra {a:1, b:2} and pageExtra {b:3} send {a:1, b:3}.
        JSONObject json = new JSONObject();
        try {
            if (extra != null) {
                java.util.Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    json.put(key, extra.get(key));
                }
            }
            if (pageExtra != null) {
                java.util.Iterator<String> keys = pageExtra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    json.put(key, pageExtra.get(key));
                }
            }
        } catch (JSONException e) {
        }
        EventLogger.onEvent(context, "detail", event, groupId, itemId, json);
    }

    final void showToast(int icon, int text) {
        if (!isStale()) {
            // Shown only on a live page.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- DetailPage ----

    @Override
    public final void sendEvent(String tag, JSONObject extra) {
        EventLogger.onEvent(context, "detail", tag, groupId, itemId, extra);
    }

    @Override
    public final void sendClickEvent(String tag, JSONObject extra) {
        // Example: tag share is sent as click_share; sendAdEvent below adds the ad_ prefix the
        // same way.
        EventLogger.onEvent(context, "detail", "click_" + tag, groupId, itemId, extra);
    }

    @Override
    public final void sendAdEvent(String tag, JSONObject extra) {
        EventLogger.onEvent(context, "detail", "ad_" + tag, groupId, itemId, extra);
    }

    @Override
    public final boolean shouldShowAd(Article item) {
        return viewState != null && viewState.isAdAllowed(item);
    }

    @Override
    public final boolean checkAdAction(Article item, int action) {
        return false;
    }

    @Override
    public final Article getArticle() {
        return article;
    }

    @Override
    public final long getItemId() {
        return itemId;
    }

    @Override
    public final int getItemType() {
        // 0 when no article is held.
        return article != null ? article.getCellType() : 0;
    }

    @Override
    public final long getGroupId() {
        return groupId;
    }

    @Override
    public final int getDisplayMode() {
        return 0;
    }

    @Override
    public final int getPageType() {
        return 0;
    }

    @Override
    public final void finishDetail() {
        closePage();
    }

    @Override
    public final void setVideoFullscreen(IVideoFullscreen fullscreen) {
        this.fullscreenListener = fullscreen;
    }

    @Override
    public final void shareToWeibo() {
        // Every share and menu request of the page lands here and goes to the activity's
        // onShareClicked on a live page.
        if (!isStale()) {
            ((NewDetailActivity) getActivity()).onShareClicked();
        }
    }

    @Override
    public final void shareWith(int shareWay) {
        shareToWeibo();
    }

    @Override
    public final void showShareMenu() {
        shareToWeibo();
    }

    @Override
    public final void showBottomShare() {
        shareToWeibo();
    }

    @Override
    public final void showMoreMenu() {
        shareToWeibo();
    }

    /** The comment icon jumps to the comments, or back to the content when they show. */
    @Override
    public final void showCommentPanel() {
        if (viewState == null) {
            return;
        }
        // Toggles the view: with the comment bottom showing, the scroll is reset; otherwise the
        // view jumps to the comments and marks them entered.
        if (viewState.scrollView.isBottomViewVisible(true)) {
            viewState.scrollView.resetScroll();
        } else {
            viewState.scrollView.scrollToBottomView();
            viewState.commentEntered = true;
        }
    }

    @Override
    public final void writeComment() {
        // A banned item opens no writer; an empty hint and reply id 0 write a top-level comment.
        if (article != null && !article.banComment && actionPresenter != null) {
            actionPresenter.showShare("", 0L, true);
        }
    }

    @Override
    public final void onCommentSent(Comment comment) {
        onCommentAdded(comment);
    }

    // ---- CommentActionListener (the comment list's reply and delete) ----

    /** A reply on a comment of this item opens the writer on it (a banned item opens none). */
    @Override
    public final void onActionAdded(Comment comment) {
        // Acts only for a comment of this page's group on an unbanned article. The click is
        // logged, the open dialog is dismissed, and the writer reopens with the comment as hint.
        if (!isStale() && comment != null && article != null && !article.banComment
                && article.groupId == comment.groupId && actionPresenter != null) {
            EventLogger.onEvent(context, "comment", "click_comment");
            actionPresenter.dismissDialog();
            actionPresenter.showCommentHint(comment);
        }
    }

    /** A delete on one's own comment asks first; DeleteConfirmListener removes it and tells the server. */
    @Override
    public final void onActionRemoved(Comment comment) {
        // Asks only when UpdateItemManager grants delete permission for the comment's user id.
        if (comment != null && UpdateItemManager.getInstance(context).checkDeletePermission(comment.userId)) {
            UpdateItemManager.showDeleteConfirm(context, new DeleteConfirmListener(this, comment));
        }
    }

    @Override
    public final void handleBackPressed() {
        // Only a full-screen video reacts; otherwise nothing happens here.
        if (videoController != null && videoController.isFullScreen()) {
            exitFullscreen();
        }
    }

    // ---- DetailLoader.DetailLoadListener ----

    @Override
    public final void onArticleInfoLoaded(Article loaded, ArticleInfo info) {
        // Stale results and results for another group are ignored; the views are bound with the
        // held article, not the loaded object.
        if (isStale() || loaded == null || info == null || loaded.groupId != groupId) {
            return;
        }
        viewState.viewBinder.bindArticle(article);
        viewState.viewBinder.bindInfo(info, detailParams.adId, new InfoReportClickListener(this), null);
        // A deleted item hands the held article to the activity's showDeleted.
        if (info.deleted && article != null) {
            ((NewDetailActivity) getActivity()).showDeleted(article);
        }
    }

    @Override
    public final void onDetailLoaded(Article loaded, ArticleExtraInfo extraInfo) {
        // Every detail callback only restarts refreshContent, which reads the activity's copy
        // rather than the objects passed.
        refreshContent();
    }

    @Override
    public final void onDetailByIdLoaded(String key, Article loaded, ArticleExtraInfo extraInfo) {
        refreshContent();
    }

    @Override
    public final void onDetailWithModel(Article loaded, com.ss.android.model.Article item, ArticleExtraInfo extraInfo) {
        refreshContent();
    }

    @Override
    public final void onHtmlFetched(String key, long id, HtmlResponse response) {
    }

    // ---- ArticleDetailView (the web client's calls; the page has no behaviour for the empty ones) ----

    /** A picture of the content was tapped: the preview opens on it, with the article's pictures. */
    @Override
    public final void onImagesReady(java.util.List<ImageInfo> images, int index) {
        // The tapped index is passed so the preview opens on that picture.
        ThumbPreviewActivity.launch(context, android.support.a.a.AppHelpers.toImages(images), index);
    }

    @Override
    public final android.support.v4.app.Fragment getFragment() {
        return this;
    }

    @Override
    public final void setFooterVisible(boolean visible) {
        if (viewState != null) {
            viewState.viewBinder.setFooterVisible(visible);
        }
    }

    @Override
    public final void handleBackAction() {
        handleBackPressed();
    }

    @Override
    public final String getDetailTitle() {
        return article != null ? article.title : null;
    }

    @Override public final void refreshActions() { }
    @Override public final void onWebViewReady2(android.webkit.WebView webView) { }
    /**
     * A loaded extra info triggers the same refresh as a detail load.
     */
    @Override public final void onInfoLoaded(ArticleExtraInfo info) { refreshContent(); }
    @Override public final void onShareUrl(String url) { }
    @Override public final void onTitleChanged(String title) { }
    @Override public final String buildItemUrl(DetailViewState state, String adId, boolean isAd) { return null; }
    @Override public final void onDetailReady() { }
    @Override public final void showLoading() { }
    @Override public final void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) { }
    @Override public final void onHideCustomView() { }
    @Override public final void onWebProgress(android.webkit.WebView webView, int newProgress) { }
    @Override public final int getStyle() { return 0; }
    @Override public final com.ss.android.common.app.ActivityHelper getActivityHelper() { return null; }
    @Override public final com.ss.android.article.base.feature.detail2.DetailPageView getPresenter() { return null; }
    @Override public final ArticleInfo getArticleInfo() { return null; }
    @Override public final void onWebViewReady(android.webkit.WebView webView) { }
    @Override public final void onSeriesLinkPosition(int position) { }
    @Override public final void setTitleBarPgcVisible(boolean visible) { }

    /** The content's script asks to comment (or reply, with the comment's id): the writer opens with its text. */
    @Override
    public final void onCommentAdded(String userName, String text, long id, int commentCount) {
        // The text given by the script prefills the writer; a banned article opens nothing.
        if (!isStale() && article != null && !article.banComment && actionPresenter != null) {
            actionPresenter.showShare(text, id, true);
        }
    }

    /** The content tells its height: the web view grows to it (scaled, at most the page's height), never shrinks. */
    @Override
    public final void onContentResize(int height) {
        if (viewState != null && viewState.header != null) {
            // Example: a height of 1000 at scale 2.0 gives 2000, capped to a 1600 px scroll view
            // as 1600.
            int scaled = Math.min((int) (height * com.bytedance.common.webview.WebViewUtils.getScale(viewState.header)),
                    viewState.scrollView.getHeight());
            // The initial MATCH_PARENT height is -1, so the first report always fixes a height;
            // later smaller reports leave it unchanged.
            if (viewState.header.getLayoutParams().height < scaled) {
                viewState.header.getLayoutParams().height = scaled;
                viewState.header.requestLayout();
            }
        }
    }

    /** A video of the content (by its video id) plays in the page's player, as the video page plays its video. */
    @Override
    public final void onPlayNativeVideo(String vid, int type, int top, int bottom, int daylight, String callBack) {
        if (isStale() || article == null || android.support.a.a.AppHelpers.isEmpty(vid)) {
            return;
        }
        // The controller is created once, over the root view, and its close, full-screen and
        // completion listeners are set only then.
        if (videoController == null) {
            videoController = com.ss.android.article.common.module.VideoControllerFactoryProxy.getInstance()
                    .createController(context, (ViewGroup) viewState.rootView, false);
            videoController.setOnCloseListener(new VideoCloseListener(this));
            videoController.setFullScreenListener(new VideoFullscreenListener(this));
            videoController.setPlayCompleteListener(new PlayCompleteListener(this));
        }
        // Width comes from the web view and height from the box the script gave. Example: top 100
        // and bottom 460 give 360.
        videoController.play(null, detailParams.category, article.title, detailParams.adId, article, vid, 0,
                viewState.webView.getWidth(), bottom - top, null, 0L, "detail", false, null, null, null);
    }

    /** A video of the content by its address opens in the media player, as the content's video link does. */
    @Override
    public final void onPlayVideo(String url, int top, int bottom, String callBack) {
        if (!isStale() && !android.support.a.a.AppHelpers.isEmpty(url)) {
            // Unlike onPlayNativeVideo, this needs no article and opens a separate screen.
            com.ss.android.article.base.feature.video.MediaHelper.startActivity(context, url, null, null, null, null);
        }
    }
}
