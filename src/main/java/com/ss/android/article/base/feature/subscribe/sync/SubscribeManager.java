/*
 * Process-wide singleton that owns the subscription store and the login state the store was built
 * for. It is created by init, or lazily by getInstance from the context held in AppSettings2. Its
 * constructor registers a LoginStateListener that resets the store when the login state changes.
 * The listener, list and refresh methods check that they run on the main thread.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import android.content.Context;
import android.os.Looper;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.cache.ArticleDbHelper;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryListItem;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeManager {
    private static SubscribeManager instance;
    public Context appContext;
    AccountDataManager accountManager;
    public SubscribeStore store;
    boolean loggedIn;
    private AccountListener loginListener;

    public interface SubscribeListener {
        void onChanged(EntryEvent entryEvent);
    }

    private SubscribeManager(Context c) {
        appContext = c.getApplicationContext();
        accountManager = AccountDataManager.getInstance();
        store = new SubscribeStore(appContext);
        loggedIn = accountManager.isLogin;
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("SubscribeManager", "initial login status: " + accountManager.isLogin);
        }
        if (loginListener == null) {
            loginListener = new LoginStateListener(this);
            accountManager.addListener(loginListener);
        }
    }

    /**
     * Only the first call with a non-null context creates the instance; later calls are ignored.
     */
    public static synchronized void init(Context c) {
        if (c != null && instance == null) {
            instance = new SubscribeManager(c);
        }
    }

    /**
     * Throws IllegalStateException whenever the current looper is not the main one, including on
     * threads with no looper.
     */
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("All methods of SubscribeManager must be called in UI Thread");
        }
    }

    public static long getRefreshInterval() {
        long minInterval = 60L;
        AppSettings2.getInstance();
        long interval = AppSettings2.getSubscribeRequestInterval();
        if (-1L < 0L) {
            interval = 1800L;
        }
        // The interval in seconds is raised to at least 60 and converted to milliseconds; 1800 s
        // gives 1,800,000 ms.
        return (interval >= 60L ? interval : minInterval) * 1000L;
    }

    public final void addListener(SubscribeListener listener) {
        assertMainThread();
        SubscribeStore store = this.store;
        if (listener != null) {
            store.listeners.add(listener);
        }
    }

    /**
     * Replaces the caller's list contents with the store's current items, so the caller can
     * iterate without touching the store's list.
     */
    public final void fillSubscribed(List<EntryListItem> dest) {
        assertMainThread();
        SubscribeStore store = this.store;
        dest.clear();
        dest.addAll(store.subscribeList);
    }

    /**
     * The first in-memory item with a matching id and a non-null entry decides; otherwise the
     * database answers. Through fillSubscribed this is bound to the main thread.
     */
    public final boolean isSubscribed(long entryId, boolean local) {
        ArrayList<EntryListItem> list = new ArrayList<>();
        fillSubscribed(list);
        for (EntryListItem item : list) {
            if (item.entry != null && item.entryId == entryId) {
                return item.entry.isSubscribed();
            }
        }
        return ArticleDbHelper.getInstance(appContext).isSubscribed(entryId, local);
    }

    public final void refresh() {
        assertMainThread();
        // A load already in progress is not restarted; otherwise the store loads with type 1.
        if (!store.loading) {
            store.loadSubscribeList(1);
        }
    }

    public final void removeListener(SubscribeListener listener) {
        assertMainThread();
        SubscribeStore store = this.store;
        if (listener != null) {
            store.listeners.remove(listener);
        }
    }

    public final void scheduleRefresh() {
        // Unlike the listener and list methods, this one does not check the thread; it passes the
        // interval in milliseconds to the store's refreshIfStale.
        store.refreshIfStale(getRefreshInterval());
    }

    public static synchronized SubscribeManager getInstance() {
        if (instance == null) {
            try {
                // Any failure while obtaining the context is ignored; the null check below then
                // reports that initialization has not happened.
                init(AppSettings2.getInstance().getContextHolder().getContext());
            } catch (Throwable th) {
            }
            if (instance == null) {
                throw new IllegalStateException("SubscribeManager has not initialized.");
            }
        }
        return instance;
    }
}
