/*
 * Shows the mine tab. A header shows the user's avatar and name when logged in and the login
 * buttons when not, and below it sit follow, favorite, notification, settings and feedback entries
 * whose clicks all go to one MineClickListener. onCreateView binds the views, then
 * onActivityCreated, which runs after it, fetches the account manager and settings, builds the
 * image loaders and attaches the click listener. The fragment registers as an AccountListener so
 * that login changes redraw the header, and it unregisters in onDestroy. startLogin records the
 * platform in loginPlatform so the next login callback can log a success event for that platform.
 */
package com.ss.android.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.account.AccountDataManager;
import com.ss.android.account.activity.AuthorizeActivity;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.v2.AccountManager2;
import com.ss.android.account.v2.AccountService;
import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.feed.FeedView;
import com.ss.android.article.base.ui.CircularImageView;
import com.ss.android.article.share.config.ShareConfig;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageDisplayer;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements AccountListener {
    static final String BUNDLE_EXTRA_SOURCE = "extra_source";
    static final String EVENT_LOGIN_MOBILE = "login_mobile";
    static final String EVENT_LOGIN_QQ_LOGIN_SUCCESS = "login_qq_success";
    static final String EVENT_LOGIN_QZONE = "login_qzone";
    static final String EVENT_LOGIN_QZONE_SUCCESS = "login_qzone_success";
    static final String EVENT_LOGIN_SINA_SUCCESS = "login_sina_success";
    static final String EVENT_LOGIN_WEIXIN = "login_weixin";
    static final String EVENT_LOGIN_WEIXIN_SUCCESS = "login_weixin_success";
    /**
     * Request code checked in onActivityResult; a successful result with this code leads to a
     * contacts permission request.
     */
    private static final int REQUEST_MOBILE_LOGIN = 100;
    private AccountDataManager accountManager;
    /**
     * Assigned in onActivityCreated; the debug text watchers read it from outside the class
     * whenever their fields change.
     */
    AppSettings2 appInstance;
    private ImageDisplayer avatarLoader;
    private CircularImageView avatarView;
    private ImageDisplayer bgImageLoader;
    /**
     * accountEdit, nickEdit and hiddenPanel are package-private so the debug listeners can reach
     * them; MineLongClickListener makes all three visible.
     */
    EditText accountEdit;
    public RelativeLayout contentLayout;
    View hiddenPanel;
    /**
     * One throttled listener shared by every entry. It is created in the constructor, so it exists
     * before onActivityCreated attaches it.
     */
    private ThrottledClickListener clickListener;
    private View feedbackButton;
    private View followButton;
    private View weixinLoginContainer;
    private View settingsButton;
    private View favoriteButton;
    private com.bytedance.frameworks.baselib.network.http.util.HttpHelper networkHelper;
    private View notificationButton;
    private ImageView mobileLoginButton;
    private ImageView weixinLoginButton;
    private ImageView qzoneLoginButton;
    EditText nickEdit;
    private Resources resources;
    private TextView userNameView;
    private View headerView;
    private Activity hostActivity;
    private LinearLayout loggedInLayout;
    private View loggedOutLayout;
    private IWXAPI wxApi;

    /**
     * Platform of the login started from this tab; each login callback that arrives while the view
     * is valid clears it.
     */
    private String loginPlatform = null;

    public MineFragment() {
        clickListener = new MineClickListener(this);
    }

    /**
     * Does nothing before onActivityCreated has set accountManager or once the view is gone.
     * Otherwise it shows exactly one of the logged-in and logged-out layouts, and fills in the
     * avatar and name only when logged in.
     */
    private void updateLoginState() {
        if (this.accountManager != null && isViewValid()) {
            if (this.accountManager.isLogin) {
                com.bytedance.common.utility.UIUtils.setViewVisibility(loggedInLayout, View.VISIBLE);
                com.bytedance.common.utility.UIUtils.setViewVisibility(loggedOutLayout, View.GONE);
                avatarLoader.displayImage(avatarView, accountManager.avatarUrl);
                userNameView.setText(accountManager.userName);
            } else {
                com.bytedance.common.utility.UIUtils.setViewVisibility(loggedInLayout, View.GONE);
                com.bytedance.common.utility.UIUtils.setViewVisibility(loggedOutLayout, View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoginStateChanged(boolean isLogin, int eventCode) {
        // Login state is read from accountManager. A success event is logged only for the four
        // platform strings checked below, so a "mobile" login logs none here.
        if (isViewValid()) {
            if (accountManager.isLogin) {
                if ("qzone_sns".equals(loginPlatform)) {
                    logMineEvent(EVENT_LOGIN_QZONE_SUCCESS);
                } else if ("qq_weibo".equals(loginPlatform)) {
                    logMineEvent(EVENT_LOGIN_QQ_LOGIN_SUCCESS);
                } else if ("sina_weibo".equals(loginPlatform)) {
                    logMineEvent(EVENT_LOGIN_SINA_SUCCESS);
                } else if ("weixin".equals(loginPlatform)) {
                    logMineEvent(EVENT_LOGIN_WEIXIN_SUCCESS);
                }
            }
            // Cleared after logging so that a later callback, such as a logout, is not attributed
            // to the same platform.
            loginPlatform = null;
            updateLoginState();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        boolean weixinEnabled = true;
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        accountManager = AccountDataManager.getInstance();
        appInstance = AppSettings2.getInstance();
        wxApi = appInstance.getWxApi(getActivity());
        // Registered here and removed in onDestroy; onLoginStateChanged ignores callbacks that
        // arrive while the view is not valid.
        accountManager.addListener(this);

        networkHelper = new com.bytedance.frameworks.baselib.network.http.util.HttpHelper();
        ImageCacheManager cacheManager = new ImageCacheManager(hostActivity);
        resources = hostActivity.getResources();
        new HashMap<>();
        int size = resources.getDimensionPixelSize(R.dimen.cv);
        // Both loaders share one HttpHelper and one ImageCacheManager, and onDestroy marks that
        // helper canceled.
        avatarLoader = new ImageDisplayer(R.drawable.oy, networkHelper, cacheManager, size, 0, false);
        int bgSize = resources.getDimensionPixelSize(R.dimen.cu);
        bgImageLoader = new ImageDisplayer(R.drawable.oy, networkHelper, cacheManager, bgSize, bgSize, true);
        avatarLoader.backgroundClearer = new ImageDisplayer.HostBackgroundClearer(this);
        DisplayMetrics metrics = new DisplayMetrics();
        hostActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        TypedValue.applyDimension(1, 80.0f, metrics);
        com.bytedance.common.utility.UIUtils.getScreenWidth(hostActivity);

        // The buttons were bound in onCreateView, which the framework runs before
        // onActivityCreated.
        mobileLoginButton.setOnClickListener(clickListener);
        weixinLoginButton.setOnClickListener(clickListener);
        qzoneLoginButton.setOnClickListener(clickListener);
        followButton.setOnClickListener(clickListener);
        favoriteButton.setOnClickListener(clickListener);
        notificationButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
        feedbackButton.setOnClickListener(clickListener);

        // The login button and its container are hidden together when there is no API object, the
        // app is not installed or ShareConfig has no app id.
        if(wxApi == null || !wxApi.isWXAppInstalled() || !ShareConfig.hasAppId()) {
            weixinEnabled = false;
        }
        com.bytedance.common.utility.UIUtils.setViewVisibility(weixinLoginButton, weixinEnabled ? View.VISIBLE : View.GONE);
        com.bytedance.common.utility.UIUtils.setViewVisibility(weixinLoginContainer, weixinEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_MOBILE_LOGIN /*100*/:
                // -1 is Activity.RESULT_OK; any other result or request code does nothing.
                if (resultCode == -1) {
                    android.support.a.a.AppHelpers.requestContactsPermission(getActivity());
                    return;
                }
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.bytedance.frameworks.base.service.ServiceManager.getService(AccountService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up by id in the inflated layout, and the ids of the buttons must match
        // the ones MineClickListener checks.
        View v = inflater.inflate(R.layout.dd, container, false);
        if (v != null) {
            headerView = v.findViewById(R.id.vi);
            contentLayout = (RelativeLayout) v.findViewById(R.id.vj);
            avatarView = (CircularImageView) v.findViewById(R.id.w8);
            userNameView = (TextView) v.findViewById(R.id.w9);
            loggedInLayout = (LinearLayout) v.findViewById(R.id.w7);
            loggedOutLayout = v.findViewById(R.id.w_);
            mobileLoginButton = (ImageView) v.findViewById(R.id.wb);
            weixinLoginButton = (ImageView) v.findViewById(R.id.wc);
            qzoneLoginButton = (ImageView) v.findViewById(R.id.uf);
            weixinLoginContainer = v.findViewById(R.id.wd);
            followButton = v.findViewById(R.id.vk);
            v.findViewById(R.id.vl);
            v.findViewById(R.id.vm);
            v.findViewById(R.id.vn);
            favoriteButton = v.findViewById(R.id.vo);
            v.findViewById(R.id.vp);
            v.findViewById(R.id.vq);
            v.findViewById(R.id.vr);
            notificationButton = v.findViewById(R.id.vs);
            v.findViewById(R.id.vt);
            v.findViewById(R.id.vu);
            v.findViewById(R.id.vv);
            settingsButton = v.findViewById(R.id.vw);
            v.findViewById(R.id.vx);
            v.findViewById(R.id.vy);
            v.findViewById(R.id.vz);
            feedbackButton = v.findViewById(R.id.w0);
            v.findViewById(R.id.w1);
            v.findViewById(R.id.w2);
            v.findViewById(R.id.w3);
            hiddenPanel = v.findViewById(R.id.w4);
            accountEdit = (EditText) v.findViewById(R.id.w5);
            nickEdit = (EditText) v.findViewById(R.id.w6);
        }
        // When the fragment is hosted by a FeedView activity, the header gets 30 dp of top
        // padding, converted to pixels for the current density.
        if (getActivity() instanceof FeedView) {
            headerView.setPadding(0, (int) com.bytedance.common.utility.UIUtils.dip2Px(getContext(), 30.0f), 0, 0);
        }
        // Debug tools are wired only in debuggable builds. A long press on feedback reveals the
        // hidden panel, and both edit fields feed their values into appInstance.
        if (android.support.a.a.AppHelpers.isDebuggable(getActivity())) {
            feedbackButton.setOnLongClickListener(new MineLongClickListener(this));
            accountEdit.addTextChangedListener(new AccountInputWatcher(this));
            nickEdit.addTextChangedListener(new NickNameWatcher(this));
        }
        return v;
    }

    @Override
    public void onDestroy() {
        // Each field is null-checked because it is set only in onActivityCreated, which may not
        // have run.
        super.onDestroy();
        if (avatarLoader != null) {
            avatarLoader.destroy();
        }
        if (bgImageLoader != null) {
            bgImageLoader.destroy();
        }
        if (networkHelper != null) {
            networkHelper.canceled = true;
        }
        if (accountManager != null) {
            accountManager.removeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the loaders that onStop stopped.
        if (avatarLoader != null) {
            avatarLoader.resume();
        }
        if (bgImageLoader != null) {
            bgImageLoader.resume();
        }
        // Refreshed on every resume so that a login or logout made on another screen shows on
        // return.
        updateLoginState();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (avatarLoader != null) {
            avatarLoader.stop();
        }
        if (bgImageLoader != null) {
            bgImageLoader.stop();
        }
    }

    /**
     * Logs a start event only for "qzone_sns", "mobile" and "weixin". For "mobile" it launches the
     * phone login flow with extra_source set to "mine_tab"; any other platform opens
     * AuthorizeActivity with a "platform" extra. Without an attached activity nothing happens and
     * loginPlatform keeps its old value.
     */
    void startLogin(String platform) {
        Activity activity = getActivity();
        if (activity != null) {
            // Stored before launching so onLoginStateChanged can attribute the result.
            loginPlatform = platform;
            if ("qzone_sns".equals(loginPlatform)) {
                logMineEvent(EVENT_LOGIN_QZONE);
            } else if ("mobile".equals(loginPlatform)) {
                logMineEvent(EVENT_LOGIN_MOBILE);
            } else if ("weixin".equals(loginPlatform)) {
                logMineEvent(EVENT_LOGIN_WEIXIN);
            }
            if ("mobile".equals(platform)) {
                Bundle bundle = new Bundle();
                bundle.putString(BUNDLE_EXTRA_SOURCE, "mine_tab");
                AccountManager2.getInstance();
                AccountManager2.launchLogin(activity, bundle);
                return;
            }
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("platform", platform);
            activity.startActivity(intent);
        }
    }

    /**
     * All mine-tab events go under the "mine_tab" category, with the fragment's current activity
     * as context.
     */
    void logMineEvent(String event) {
        EventLogger.onEvent(getActivity(), "mine_tab", event);
    }
}
