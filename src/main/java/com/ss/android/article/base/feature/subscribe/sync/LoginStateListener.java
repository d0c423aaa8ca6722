/*
 * Account listener that acts only on a successful change that differs from the cached login state.
 * It then clears every entry's subscribed flag, updates the cached state and resets the
 * subscription store.
 */
package com.ss.android.article.base.feature.subscribe.sync;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;

final class LoginStateListener implements AccountListener {
    private SubscribeManager manager;

    LoginStateListener(SubscribeManager m) {
        manager = m;
    }

    @Override
    public final void onLoginStateChanged(boolean success, int errorCode) {
        if (success && manager.loggedIn != manager.accountManager.isLogin) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("SubscribeManager", "login changed: " + manager.accountManager.isLogin);
            }
            EntryItem.clearAllSubscribeFlag();
            manager.loggedIn = manager.accountManager.isLogin;
            SubscribeStore store = manager.store;
            // Advances the request counter and empties list, key and refresh time before notifying
            // listeners with event 0. It then reloads with type 4; SubscribeListLoader clears
            // stored subscriptions when its from value is 4.
            store.requestSeq++;
            store.loading = false;
            store.remoteLoaded = false;
            store.lastRefreshTime = 0;
            store.subscribeList.clear();
            store.listKey = null;
            if (store.hasUpdate) {
                store.hasUpdate = false;
            }
            store.dispatchEvent(EntryEvent.forArg(0));
            store.loadSubscribeList(4);
        }
    }
}
