/*
 * Adapts a list of CellRef items to a ListView by handing each row to FeedItemHandler instances,
 * which are built by reflection from a static class registry, share one FeedContext and are sorted
 * by getSortOrder. getView and getItemViewType ask the handlers in that order and take the first
 * answer, and each view is tagged with its handler so recycling goes back to it. Lifecycle,
 * visibility and active-state calls go out to every handler. Rows tagged with an ImpressionItem
 * are reported to a lazily built impression listener, and the first row drawn in "__all__" starts
 * a one-time feed-shown report.
 */
package com.ss.android.article.base.feature.feedlist;

import android.animation.Animator;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bytedance.article.common.core.ArticleCommonManager;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.ttstat.StartupMetrics;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.follow.FollowManager;
import com.ss.android.account.model.AccountConstants;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.action.ActionRecorder;
import com.ss.android.action.impression.ActionListener;
import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.action.impression.ImpressionManager;
import com.ss.android.action.impression.ImpressionRecorder;
import com.ss.android.action.impression.ListImpressionAdapter;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.feed.FeedRecycleListener;
import com.ss.android.article.base.feature.feed.ArticleProvider;
import com.ss.android.article.base.feature.feed.presenter.FeedListPresenter;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.common.app.LifecycleListener;
import com.ss.android.common.app.ViewValidityProvider;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.device.AppHelper;
import com.ss.android.image.loader.LoadImagePolicy;
import com.ss.android.binder.adapter.ListDataSetter;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.browser.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Customized adapter for Feed list.
 * 
 * 此类是个数据显示/展现的容器, 内部持有FeedContext即各种资源和上下文;
 * 对于每种不同的类型的Cell, 处理则转出到ItemHandler.
 */
public final class FeedListAdapter extends ListImpressionAdapter implements
        AbsListView.RecyclerListener, MessageHandler.HandlerCallback, FeedRecycleListener, LifecycleListener,
        ListDataSetter<CellRef> {
    
    public String category;
    public String localCity;
    public long concernId;
    public final NetworkMonitor networkHelper;
    
    /**
     * Static, so every adapter instance shares it; each constructor call registers into it, and
     * being a Set, each class is kept once. Its iteration order is unspecified, which is why
     * initHandlers sorts the instances afterwards.
     */
    private static Set<Class<?>> handlerClasses = new HashSet();
    
    private View emptyView;
    private ViewValidityProvider viewOwner;
    private View hostView;
    private MessageHandler messageHandler;
    private FeedActionCallback actionCallback;
    
    /**
     * Filled and sorted once by initHandlers; the order decides which handler gets the first
     * chance in getView and getItemViewType.
     */
    public List<FeedItemHandler> handlers = new ArrayList();
    private int referType;
    
    /**
     * The same list object is given to FeedContext.items, so handlers see what setItems puts here;
     * it is only cleared and refilled, never replaced.
     */
    public final List<CellRef> items;
    
    private FeedContext feedContext;
    public AtomicBoolean attachedFlag = new AtomicBoolean(false);

    public boolean paused2 = false;
    /**
     * Animators keyed by row view; onMovedToScrapHeap cancels a view's animator when the list
     * recycles it, so the animation does not carry over to a reused row.
     */
    public Map<View, Animator> viewAnimators = new ConcurrentHashMap();
    
    /**
     * for images prefetch
     */
    public int prefetchCount = 0;
    /**
     * These three are copied from AppSettings2 by readPrefs at construction and again on every
     * onResume, so a changed setting takes effect after the next resume.
     */
    public int prefetchDistance = 0;
    public int prefetchBatch = 0;
    
    /**
     * Cleared by the first getView in the "__all__" category, so the pre-draw tracker is attached
     * once per adapter.
     */
    private boolean firstDraw = true;
    
    public AppSettings2 appConfig = AppSettings2.getInstance();
    
    /**
     * Walks the list's children and reads each tag, skipping positions where getChildAt gives no
     * laid-out child; returns at once when getView2 yields no list.
     */
    private void scanChildTags() {
        ListView lv = getView2();
        if (lv == null) {return;}
        for (int i = 0; i < lv.getCount(); ++i) {
            View child = lv.getChildAt(i);
            if (child == null) {continue;}
            Object tag = child.getTag();
            if (tag == null) {continue;}
        }
    }
    
    /**
     * Only used for the "__all__" category to report when the feed is first drawn.
     */
    static final class TrackingPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        /**
         * Weak references let the listener stay registered on the ViewTreeObserver without keeping
         * the view or context alive.
         */
        private final WeakReference<View> viewRef;
        private final String category;
        private final MessageHandler handler;
        private final WeakReference<Context> contextRef;
        
        TrackingPreDrawListener(View lv, String category, MessageHandler handler, Context context) {
            super();
            this.viewRef = new WeakReference(lv);
            this.category = category;
            this.handler = handler;
            this.contextRef = new WeakReference(context);
        }

        /**
         * Always returns true so the pending draw goes ahead. If the context, view or handler is
         * missing, it unregisters itself when the view still exists and does nothing else.
         * Otherwise, only for "__all__", it records the feed-shown startup metric, unregisters so
         * this happens once, and posts VisibleEventPoster to the handler so the visibility event
         * is published on a later turn of the message queue.
         */
        @Override
        public final boolean onPreDraw() {
            Context context = contextRef.get();
            View view = viewRef.get();
            if (context == null || view == null || handler == null) {
                if (view != null) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
            
            if ("__all__".equals(category)) {
                AppHelper helper = AppHelper.INSTANCE;
                AppHelper.onFeedShown();
                StartupMetrics.recordFeedShown(context, AppSettings2.getInstance().getStatsConfig());
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                handler.post(new VisibleEventPoster());
            }
            return true;
        }
    }
    
    /**
     * Created lazily and reused for every position no handler claims, so an unclaimed row shows as
     * blank.
     */
    private View getEmptyView() {
        if (emptyView == null) {
            emptyView = new View(context);
        }
        return emptyView;
    }

    /**
     * Delegates with referType 1, which getListener treats as the category-keyed impression mode.
     */
    public FeedListAdapter(Context context, FeedActionCallback actionCallback, NetworkMonitor networkHelper,
            View hostView, ViewValidityProvider validityProvider, int listType, TapFeedbackImageView viewHelper, 
            ActionRecorder actionHelper, ArticleShareHelper feedHelper, String category) {
        this(context, actionCallback, networkHelper, hostView, validityProvider, listType, viewHelper, actionHelper, feedHelper, category, 1);
    }
    
    /**
     * The order of steps matters: items must exist before the FeedContext captures it, the static
     * registry must be filled before initHandlers instantiates from it, and the FeedContext must
     * be complete before initHandlers passes it to each handler's initialize.
     */
    public FeedListAdapter(Context context, FeedActionCallback actionCallback, NetworkMonitor networkHelper,
            View hostView, ViewValidityProvider validityProvider, int listType, TapFeedbackImageView viewHelper, 
            ActionRecorder userActionHelper, ArticleShareHelper feedHelper, String category, int referType) {
        super(context);
        Calendar.getInstance();
        
        AccountDataManager.getInstance();
        this.hostView = hostView;
        viewOwner = validityProvider;
        messageHandler = new MessageHandler(this);
        
        this.actionCallback = actionCallback;
        this.category = category;
        this.networkHelper = networkHelper;
        
        items = new ArrayList();
        this.context.getResources();
        int grideSetting = appConfig.gridSetting;
        ArticleCommonManager.getInstance();
        
        this.referType = referType;
        readPrefs();
        
        registerHandler(FeedListPresenter.class);
        
        // The question handler is looked up by name, so the adapter still builds when that class
        // is absent; the ClassNotFoundException is only printed.
        try {
            Class<?> qaHandlerClass = Class.forName("com.ss.android.wenda.cell.QuestionFeedItemHandler");
            registerHandler(qaHandlerClass);
        } catch (final ClassNotFoundException e) {
            e.printStackTrace();
        }
        
        FeedContext feedContext = new FeedContext();
        feedContext.context = this.context;
        feedContext.callback = this.actionCallback;
        feedContext.items = this.items;
        feedContext.listType = listType;
        feedContext.categoryId = category;
        feedContext.netMonitor = this.networkHelper;
        feedContext.viewHelper = viewHelper;
        feedContext.actionManager = userActionHelper;
        feedContext.feedHelper = feedHelper;
        feedContext.sendHelper = new CustomToast(this.context);
        this.feedContext = feedContext;
        
        initHandlers(this.feedContext);
    }

    /**
     * Each class is instantiated through its no-argument constructor; a class that fails with
     * InstantiationException or IllegalAccessException is skipped with a printed stack trace, so
     * handlers can end up with fewer entries than handlerClasses.
     */
    private void initHandlers(FeedContext feedContext) {
        // Initialize the handlers for items.
        for (Class<?> clazz : handlerClasses) {
            try {
                FeedItemHandler handler = (FeedItemHandler) clazz.newInstance();
                handler.initialize(feedContext);
                handlers.add(handler);
            } catch (final InstantiationException e) {
                e.printStackTrace();
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        
        List<FeedItemHandler> sortedHandlers = handlers;
        if (sortedHandlers != null && sortedHandlers.size() != 0) {
            // The comparator is created once and cached in a static field shared by all adapters;
            // sorting is ascending, so a handler with order 1 is asked before one with order 5.
            if (android.support.a.a.AppHelpers.itemOrderComparator == null) {
                android.support.a.a.AppHelpers.itemOrderComparator = new ItemOrderComparator((byte) 0);
            }
            Collections.sort(sortedHandlers, android.support.a.a.AppHelpers.itemOrderComparator);
        }
    }

    /**
     * Null is ignored; a class registered again collapses into the existing Set entry.
     */
    private static void registerHandler(Class<?> clazz) {
        if (clazz != null) {
            handlerClasses.add(clazz);
        }
    }

    private void readPrefs() {
        prefetchCount = appConfig.prefetchCount;
        prefetchDistance = appConfig.prefetchDistance;
        prefetchBatch = appConfig.prefetchBatch;
    }

    /**
     * Picks NEVER only when the connection is neither NONE nor WIFI, the image setting is 2, and
     * the 4G exception does not apply; every other case, including no network, gives ALWAYS. For
     * example, 3G with setting 2 gives NEVER, while 4G with setting 2 and isLoadImage4G true gives
     * ALWAYS. Nothing changes when networkHelper is null. Runs on every getView and onResume.
     */
    private void updateImagePolicy() {
        if (networkHelper != null) {
            NetworkUtils.NetworkType networkType = networkHelper.networkType;
            int imagePolicy = appConfig.imagePolicySetting;
            boolean loadImageOn4G = appConfig.getImageSettings().isLoadImage4G()
                    && networkType == NetworkUtils.NetworkType.MOBILE_4G;
            LoadImagePolicy policy = LoadImagePolicy.ALWAYS;
            if (networkType != NetworkUtils.NetworkType.NONE && networkType != NetworkUtils.NetworkType.WIFI
                    && imagePolicy == 2 && !loadImageOn4G) {
                policy = LoadImagePolicy.NEVER;
            }
            for (int i = 0; i < handlers.size(); i++) {
                handlers.get(i).setImagePolicy(policy);
            }
        }
    }
    
    /**
     * Returns null for an out-of-range position. For cellType 9, a value stored in the shared
     * FeedContext extras under "extra_taobao_ref" is returned in place of the list item; without
     * that entry the list item is returned.
     */
    public final Object resolveItem(int position) {
        CellRef item = null;
        if (position < 0 || position >= items.size()) {
            return item;
        } else {
            item = items.get(position);
            if (item.cellType == 9) {
                final Object taobaoRef = feedContext.extras.get("extra_taobao_ref");
                if (taobaoRef != null) {
                    item = (CellRef) taobaoRef;
                }
            }
            return item;
        }
    }
    
    /**
     * The id is read by getListener, which builds its listener once, so a change after the first
     * getListener call does not affect the listener already built.
     */
    public final void setConcernId(final long cId) {
        this.concernId = cId;
        if (handlers != null && handlers.size() != 0 && feedContext != null) {
            for (FeedItemHandler handler : handlers) {
            }
        }
    }
    
    public final void setItemClickListener(View.OnClickListener l) {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).setClickListener(l);
        }
    }
    
    /**
     * Copies the contents into the existing items list rather than replacing it, so
     * FeedContext.items stays the same object; handlers refresh before notifyDataSetChanged so
     * they are current when the list asks for views again.
     */
    @Override
    public final void setItems(List<CellRef> list) {
        items.clear();
        items.addAll(list);
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).refreshData();
        }
        notifyDataSetChanged();
    }
    
    public final void setActive(boolean flag) {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).setActive(flag);
        }
    }

    /**
     * True only when the base enabled flag is set and there is either no callback or the callback
     * reports the primary page; getView uses this to decide whether to report impressions.
     */
    @Override
    public final boolean isEnabled() {
        if (enabled && (actionCallback == null || actionCallback.isPrimaryPage())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the same as isEnabled, which repeats the enabled check.
     */
    @Override
    public final boolean canShow(int impressionType, ImpressionItem data) {
        if (!enabled) {
            return false;
        }
        return isEnabled();
    }

    public final Object getItemOrNull(int i) {
        CellRef cellRef = null;
        if (i >= 0 && i < items.size()) {
            cellRef = items.get(i);
        }
        return cellRef;
    }

    @Deprecated
    public final void replaceItems(List<CellRef> list) {
        this.items.clear();
        this.items.addAll(list);
        for (int i = 0; i < handlers.size(); i++) {
            FeedItemHandler handler = handlers.get(i);
            handler.refreshData();
        }
        notifyDataSetChanged();
    }

    /**
     * The adapter is attached or detached through the base class before every handler gets the
     * same visibility flag.
     */
    public final void setListVisible(boolean visible) {
        if (visible) {
            attachAdapter();
        } else {
            detachAdapter();
        }
        for (int i = 0; i < handlers.size(); i++) {
            FeedItemHandler handler = handlers.get(i);
            handler.setUserVisible(visible);
        }
    }

    /**
     * notifyDataSetChanged follows so rows are rebuilt in the new display mode.
     */
    public final void setDisplayMode(boolean displayMode) {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).setDisplayed(displayMode);
        }
        notifyDataSetChanged();
    }

    /**
     * Lazily creates the impression listener for this list.
     */
    @Override
    public final ActionListener getListener() {
        // Built once and cached. With referType 1 the key is the category, or localCity for
        // "news_local" when localCity is non-empty, and concern_id is added when positive; any
        // other referType uses concernId as the key and adds category_id. Example: referType 1,
        // category "news_local" and a non-empty localCity give localCity as the key. An empty key
        // gives null, and because listener stays null, the lookup runs again on the next call.
        if (this.listener == null) {
            int mReferType = this.referType;
            ErrorReporter erMine = new ErrorReporter();
            erMine.addParam("refer", this.referType);
            
            String key;
            if (mReferType == 1) {
                if (concernId > 0) {
                    erMine.addParam("concern_id", String.valueOf(concernId));
                }
                key = "news_local".equals(category) && !android.support.a.a.AppHelpers.isEmpty(localCity) ? localCity : category;
            } else {
                if (!android.support.a.a.AppHelpers.isEmpty(category)) {
                    erMine.addParam("category_id", category);
                }
                key = String.valueOf(concernId);
            }
            
            String params = erMine.params.toString();
            ImpressionManager manager = ImpressionManager.getInstance();
            ActionListener listenerTmpStat;
            if (android.support.a.a.AppHelpers.isEmpty(key)) {
                listenerTmpStat = null;
            } else {
                if (manager.pendingImpressions == null) {
                    manager.pendingImpressions = new HashMap();
                }

                // Recorders are shared through the manager's pendingImpressions map under "1_"
                // plus the key, so adapters with the same key reuse one recorder; when type 1 is
                // disabled for the key, the manager's empty listener is used and not stored.
                String id = "1_" + key;
                listenerTmpStat = manager.pendingImpressions.get(id);
                if (listenerTmpStat == null) {
                    boolean enabled = ImpressionManager.isTypeEnabled(1, key);
                    if (!enabled) {
                        listenerTmpStat = manager.getEmptyListener();
                    } else {
                        listenerTmpStat = new ImpressionRecorder(1, key, params, manager);
                        ((HashMap) manager.pendingImpressions).put(id, listenerTmpStat);
                    }
                }
            }
            
            this.listener = listenerTmpStat;
        }
        return this.listener;
    }

    @Override
    public final void onPause() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onPause();
        }
        paused2 = true;
        scanChildTags();
    }

    /**
     * Re-reads prefetch settings, sets enabled again and recomputes the image policy. When items
     * exist, DelayedRefreshTask is posted to hostView, so attaching happens on a later turn of the
     * message queue and only if the list is still shown.
     */
    @Override
    public final void onResume() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onResume();
        }
        readPrefs();
        enabled = true;
        updateImagePolicy();
        if (!items.isEmpty()) {
            hostView.post(new DelayedRefreshTask(this));
        }
        scanChildTags();
    }

    /**
     * Detaching and then clearing enabled makes isEnabled false, so no impressions are reported
     * until onResume sets enabled again.
     */
    @Override
    public final void onStop() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onStop();
        }
        detachAdapter();
        enabled = false;
        scanChildTags();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    /**
     * Unlike getItemOrNull, this throws for an out-of-range position.
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position itself is the id, so ids do not follow an item when the list changes.
     */
    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    /**
     * Asks handlers in sorted order and returns the first positive type. If none is positive, the
     * last handler's value is returned, or 0 when there are no items or no handlers. Example:
     * handlers answering 0, 3 and 5 give 3.
     */
    @Override
    public final int getItemViewType(int position) {
        int type = 0;
        if (!android.support.a.a.AppHelpers.isEmpty((Collection) items)) {
            CellRef data = items.get(position);
            type = 0;
            for (int i = 0; i < handlers.size(); i++) {
                type = handlers.get(i).getViewType(data);
                if (type > 0) {
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Handlers are tried in sorted order and the first non-null view wins; it is tagged with its
     * handler under R.id.bp so onMovedToScrapHeap can send it back to the same handler. When none
     * returns a view, the shared empty view is used.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        updateImagePolicy();
        View handlerView = null;
        getCount();
        int i = 0;
        View resultView;
        while (true) {
            if (i >= handlers.size()) {
                resultView = convertView;
                break;
            }
            FeedItemHandler handler = handlers.get(i);
            handlerView = handler.getView(position, convertView, parent);
            if (handlerView != null) {
                handlerView.setTag(R.id.bp, handler);
                resultView = handlerView;
                break;
            }
            i += 1;
        }
        if (handlerView == null) {
            resultView = getEmptyView();
        }
        // A row whose plain tag is an ImpressionItem is reported as attached only while isEnabled
        // holds; ensureListener is called first, and the report is skipped if listener is still
        // null.
        if (resultView != null) {
            Object tag = resultView.getTag();
            if (tag instanceof ImpressionItem) {
                ImpressionItem data = (ImpressionItem) tag;
                if (isEnabled()) {
                    super.ensureListener();
                    if (listener != null && data != null) {
                        listener.onItemAttached(data);
                        paused = false;
                    }
                }
            }
        }
        // Only the first view built in "__all__" gets the tracker, whatever its position.
        if ("__all__".equals(category) && firstDraw) {
            firstDraw = false;
            resultView.getViewTreeObserver().addOnPreDrawListener(
                    new TrackingPreDrawListener(resultView, category, messageHandler, context));
        }
        return resultView;
    }

    /**
     * Adds up every handler's count; for example, handlers with 2 and 3 types give 5. ListView
     * only accepts values from getItemViewType that are below this total.
     */
    @Override
    public final int getViewTypeCount() {
        int count = 0;
        for (int i = 0; i < handlers.size(); i++) {
            FeedItemHandler handler = handlers.get(i);
            count += handler.getViewTypeCount();
        }
        return count;
    }

    /**
     * Ignored unless the view owner reports a valid view. A SpipeUser with what 1005 creates the
     * shared FollowManager on first use, then adds or removes the user there according to
     * isFollowing. A SpipeUser with any other what value shows a message through sendHelper, after
     * logging out when arg1 is 105. An AccountConstants payload shows another message unless what
     * is 1005 or hostView is null. Both payload types end with notifyDataSetChanged.
     */
    @Override
    public final void handleMsg(Message msg) {
        if (viewOwner != null && viewOwner.isViewValid()) {
            int what = msg.what;
            if (msg.obj instanceof SpipeUser) {
                SpipeUser user = (SpipeUser) msg.obj;
                if (what == 1005) {
                    BaseAppData appData = BaseAppData.getAppData();
                    if (appData.followManager == null) {
                        String accountName = AccountDataManager.accountName;
                        appData.followManager = new FollowManager(context);
                    }
                    FollowManager followManager = appData.followManager;
                    if (user.isFollowing()) {
                        followManager.addFollowing(user);
                    } else {
                        followManager.removeFollowing(user);
                    }
                    for (Object followListener : appData.followListeners) {
                    }
                }
                else {
                    if (msg.arg1 == 105) {
                        AccountDataManager.getInstance().logout(true);
                    }
                    if (hostView != null) {
                        feedContext.sendHelper.showMessage(context.getString(R.string.n8));
                    }
                }
                notifyDataSetChanged();
            } else if (msg.obj instanceof AccountConstants) {
                if (!(what == 1005 || hostView == null)) {
                    feedContext.sendHelper.showMessage(context.getString(R.string.n9));
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Forwards the list's recycle to every handler.
     */
    @Override
    public final void onRecycle() {
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onRecycle();
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        int gridSetting = appConfig.gridSetting;
        super.notifyDataSetChanged();
    }

    /**
     * Called when ListView moves a row to the scrap heap: a running animator for the view is
     * cancelled, and the handler found under the R.id.bp tag set in getView gets recycleView. The
     * empty view has no such tag, so it skips the handler step.
     */
    @Override
    public final void onMovedToScrapHeap(View view) {
        super.onMovedToScrapHeap(view);
        Animator viewAnimator = viewAnimators.get(view);
        if (viewAnimator != null) {
            viewAnimator.cancel();
        }
        FeedItemHandler handler = (FeedItemHandler) view.getTag(R.id.bp);
        if (handler != null) {
            handler.recycleView(view);
        }
    }

    /**
     * Posted on the message bus with visible true by VisibleEventPoster after the "__all__" feed
     * is first drawn.
     */
    public static final class FeedVisibilityEvent {

        public final boolean visible;
        
        public FeedVisibilityEvent(boolean visible) {
            this.visible = visible;
        }
        
    }
    
    /**
     * Holds the adapter weakly so a pending post does not keep it alive; run attaches it only if
     * it is still enabled and its list is shown or getView2 returns no list.
     */
    static final class DelayedRefreshTask implements Runnable {

        private final WeakReference<FeedListAdapter> adapterRef;
        
        public DelayedRefreshTask(FeedListAdapter adapter) {
            this.adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public final void run() {
            FeedListAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            ListView view = adapter.getView2();
            if (adapter.enabled && (view == null || view.isShown())) {
                adapter.attachAdapter();
            }
        }
    }
    
}
