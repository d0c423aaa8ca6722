/*
 * Wraps the single shared AccountDataManager and registers itself as that manager's listener when
 * built, then passes each login-state change on to its own auth and refresh listeners. Reads of
 * login state, user id, name and bound platforms go straight to the manager's public fields and
 * methods. Setters for avatar, description and score write those fields directly and then tell the
 * update listeners. Callers get the object through getInstance, while the static getAuthUrl needs
 * no instance.
 */
package com.ss.android.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.model.Platform;
import com.ss.android.sdk.model.PlatformItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The account as the embedded sdk pages see it: a view over AccountDataManager (login, user info,
 * bound platforms) that passes its state changes on to the sdk's listeners.
 */
public class AccountManager implements AccountListener {
    /**
     * isValidPlatform accepts only these five exact, case-sensitive names.
     */
    public static final String[] PLATFORM_NAMES = {"sina_weibo", "qq_weibo", "qzone_sns", "renren_sns", "weixin"};
    public static final String[] PLATFORM_TITLES = {"Weibo", "Tencent Weibo", "QQ", "Renren", "WeChat"};

    /**
     * Created lazily, under the class lock, by getInstance.
     */
    private static AccountManager instance;

    private final AccountDataManager manager;
    /**
     * Each listener list holds a given listener at most once, because the add methods check
     * contains first. Lists are copied before they are iterated, so a listener that adds or
     * removes listeners during its callback does not disturb the loop.
     */
    private final List<AuthResultListener> authListeners = new ArrayList<>();
    private final List<AccountRefreshListener> refreshListeners = new ArrayList<>();
    private final List<UserUpdateListener> updateListeners = new ArrayList<>();
    private com.ss.android.model.Article currentItem;

    /**
     * The manager keeps a reference to this object from here on, so its login callbacks reach
     * onLoginStateChanged.
     */
    private AccountManager(AccountDataManager manager) {
        this.manager = manager;
        manager.addListener(this);
    }

    /**
     * synchronized makes sure that two threads calling at once still create only one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager(AccountDataManager.getInstance());
        }
        return instance;
    }

    /** The page of a platform's web authorization. */
    public static String getAuthUrl(String platform) {
        return AccountDataManager.getLoginUrl(platform);
    }

    @Override
    public void onLoginStateChanged(boolean isLogin, int platformMask) {
        // Auth listeners run before refresh listeners, and both get the same two arguments
        // unchanged.
        for (AuthResultListener listener : new ArrayList<>(authListeners)) {
            listener.onAuthResult(isLogin, platformMask);
        }
        for (AccountRefreshListener listener : new ArrayList<>(refreshListeners)) {
            listener.onAccountRefresh(isLogin, platformMask);
        }
    }

    public void addListener(AuthResultListener listener) {
        if (listener != null && !authListeners.contains(listener)) {
            authListeners.add(listener);
        }
    }

    public void removeListener(AuthResultListener listener) {
        authListeners.remove(listener);
    }

    public void addRefreshListener(AccountRefreshListener listener) {
        if (listener != null && !refreshListeners.contains(listener)) {
            refreshListeners.add(listener);
        }
    }

    public void addUpdateListener(UserUpdateListener listener) {
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
    }

    /**
     * Every profile change reports success true and from 0, whichever setter caused it.
     */
    private void notifyUserUpdate() {
        for (UserUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onUserUpdate(true, 0);
        }
    }

    public boolean isLogin() {
        return manager.isLogin;
    }

    public long getUserId() {
        return manager.userId;
    }

    public String getUserName() {
        return manager.userName;
    }

    public String getAvatarUrl() {
        // A null avatar becomes an empty string, so callers can use the result without a null
        // check.
        return manager.avatarUrl != null ? manager.avatarUrl : "";
    }

    public void setAvatarUrl(String url) {
        manager.avatarUrl = url;
        notifyUserUpdate();
    }

    public String getDescription() {
        return manager.userDescription != null ? manager.userDescription : "";
    }

    public void setDescription(String description) {
        manager.userDescription = description;
        notifyUserUpdate();
    }

    public int getScore() {
        return manager.userScore;
    }

    public void setScore(int score) {
        manager.userScore = score;
        notifyUserUpdate();
    }

    /** The session the server refused: the account logs out. */
    public void invalidateSession() {
        manager.logout(true);
    }

    public boolean isValidPlatform(String platform) {
        // name.equals(platform) keeps a null argument from throwing: it simply returns false.
        for (String name : PLATFORM_NAMES) {
            if (name.equals(platform)) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlatformBound(String platform) {
        return manager.isPlatformLoggedIn(platform);
    }

    public List<PlatformItem> getPlatforms() {
        List<PlatformItem> items = new ArrayList<>();
        for (Platform platform : manager.loginPlatforms) {
            PlatformItem item = new PlatformItem(platform.name, platform.nameResId);
            // A row counts as logged in only when the platform is both bound and logged in; for
            // example, bound but logged out gives false.
            item.isLogin = platform.isBound && platform.isLoggedIn;
            items.add(item);
        }
        return items;
    }

    /** Tells the platform's followers about the app once the user allowed it. */
    public void sendRecommend(Context context, PlatformItem item) {
        // A null item is ignored. Only the first platform whose name matches is shared, and no
        // match does nothing.
        if (item == null) {
            return;
        }
        for (Platform platform : manager.loginPlatforms) {
            if (platform.name.equals(item.name)) {
                manager.shareAppUponAuth(context, platform);
                return;
            }
        }
    }

    /** Starts the platform's authorization with its sdk keys: through the account's login screen. */
    public void authorize(Activity activity, String platform, String key, String secret, String scope) {
        // Only the platform name reaches the login screen, in the bundle under "platform"; key,
        // secret and scope are not passed on.
        android.os.Bundle extra = new android.os.Bundle();
        extra.putString("platform", platform);
        AccountDataManager.openAuthorizeActivity(activity, extra);
    }

    /** The web authorization returned: the user info is fetched again. True when it went through. */
    public boolean handleAuthResult(Activity activity, int resultCode, Intent data) {
        // Any result other than RESULT_OK, a cancel included, returns false without refreshing the
        // user info.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        manager.refreshUserInfo(activity);
        return true;
    }

    /** The item the comment page was opened for. */
    public com.ss.android.model.Article getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(com.ss.android.model.Article item) {
        currentItem = item;
    }
}
