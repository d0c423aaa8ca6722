/*
 * Runs account authorization for the platform named in the intent and closes with RESULT_OK once
 * AccountManager reports that platform as bound. On the first onResume it tries, in order: SSO
 * through sinaSsoHandler for one platform key, QzoneAuth with its last flag false and then true,
 * and finally the web flow in AuthActivity. Each path comes back through onActivityResult under
 * its own request code. Results reported through onAuthResult either close the screen, fall back
 * once to the web flow after startAuthorize, or show an error toast.
 */
package com.ss.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.auth.weibo.WeiboAuthListener;
import com.auth.weibo.WeiboSsoHandler;
import com.bytedance.article.base.ui.BaseActivity;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.newmedia.R;
import com.ss.android.sdk.account.AccountManager;
import com.ss.android.sdk.account.AuthResultListener;
import com.ss.android.sdk.qzone.QzoneAuth;
import com.ss.android.sdk.qzone.QzoneAuthListener;

public class AuthorizeActivity extends BaseActivity implements AuthResultListener {

    /**
     * Set by startAuthorize. It lets onAuthResult tell a failure of that direct authorize, which
     * falls back to the web page once, from other results.
     */
    private boolean authStarted = false;

    private String platform;

    /**
     * Makes the authorization start only once. onActivityResult clears it because Android calls it
     * before onResume on return, so coming back doesn't start another attempt.
     */
    private boolean needsAuth = true;

    private boolean useAnim = false;

    private WeiboSsoHandler sinaSsoHandler;

    private AccountManager platformManager;

    WeiboAuthListener sinaAuthListener = new SinaAuthCallback(this);

    QzoneAuthListener qzoneAuthListener = new QzoneAuthCallback(this);

    void startAuthorize(String key, String secret, String scope) {
        authStarted = true;
        platformManager.authorize(this, platform, key, secret, scope);
    }

    @Override
    public void onAuthResult(boolean success, int messageRes) {
        // Being bound takes priority over the success flag: the screen closes with RESULT_OK
        // either way, and auth_ext_value carries messageRes only on success.
        if (platformManager.isPlatformBound(platform)) {
            Intent intent = new Intent();
            if (success) {
                intent.putExtra("auth_ext_value", messageRes);
            }
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        } else {
            if (authStarted) {
                authStarted = false;
                startAuthActivity();
            } else {
                if (!success) {
                    // A session-expired failure on a connection that is neither absent nor WiFi
                    // gets the message suggesting WiFi; otherwise the original message is shown.
                    if (messageRes == R.string.ss_states_fail_session_expire) {
                        NetworkType networkType = NetworkUtils.getNetworkType(this);
                        if (networkType != NetworkType.NONE &&
                                networkType != NetworkType.WIFI) {
                            messageRes = R.string.ss_states_fail_session_expire_try_wifi;
                        }
                    }
                    ViewUtils.showToast(this, messageRes);
                }
                onBackPressed();
            }
        }
    }

    void startAuthActivity() {
        String url = AccountManager.getAuthUrl(platform);
        Intent intent = new Intent(this, AuthActivity.class);
        intent.setData(Uri.parse(url));
        // This request code is matched in onActivityResult to route the web flow's result.
        startActivityForResult(intent, 32972);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
        // Cleared so that the onResume following this return does not start another attempt.
        needsAuth = false;
        // Every branch checks binding first, since the platform may already be bound when the
        // result arrives.
        if (requestCode == 32973) {
            if (platformManager.isPlatformBound(platform)) {
                setResult(Activity.RESULT_OK);
                onBackPressed();
            } else {
                sinaSsoHandler.handleActivityResult(resultCode, data, sinaAuthListener);
            }
        } else if (requestCode == 32974) {
            if (platformManager.isPlatformBound(platform)) {
                setResult(Activity.RESULT_OK);
                onBackPressed();
            } else {
                QzoneAuth.handleActivityResult(resultCode, data, qzoneAuthListener);
            }
        } else if (requestCode == 32972) {
            if (platformManager.isPlatformBound(platform)) {
                setResult(Activity.RESULT_OK);
                onBackPressed();
            } else if (!platformManager.handleAuthResult(this, resultCode, data)) {
                onBackPressed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Prevents a second finish and a second transition when back is pressed again.
        if (isFinishing()) {
            return;
        }
        finish();
        if (useAnim) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ss_authorize_activity);

        View titleBar = findViewById(R.id.title_bar);
        TextView titleText  = (TextView)titleBar.findViewById(R.id.title);
        titleText.setText(R.string.ss_authorize_title);
        titleBar.findViewById(R.id.back).setOnClickListener(new AuthorizeBackClickListener(this));

        sinaSsoHandler = WeiboSsoHandler.getInstance(this);
        platformManager = AccountManager.getInstance();

        Intent intent = getIntent();
        platform = intent.getStringExtra("platform");
        useAnim = intent.getBooleanExtra("use_anim", false);
        // An invalid platform finishes before the listener is added, so no callback is registered.
        if (!platformManager.isValidPlatform(platform)) {
            finish();
            return;
        }

        platformManager.addListener(this);
        needsAuth = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsAuth) {
            needsAuth = false;
            // Short-circuit chain: each fallback runs only when the step before it doesn't apply
            // to this platform or its authorize call returns false. For the first platform key,
            // SSO is tried only when sinaSsoHandler reports it available.
            if (!"sina_weibo".equals(platform)
                    || !sinaSsoHandler.isSsoAvailable(this)
                    || !sinaSsoHandler.authorize(this, 32973, null)) {

                if (!"qzone_sns".equals(platform) ||
                        !QzoneAuth.authorize(this,
                               32974,
                               "get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list",
                               false)) {
                    // Second QzoneAuth attempt with the last flag true. If it also returns false,
                    // or the platform is another one, the web flow in AuthActivity is used.
                    if (!"qzone_sns".equals(platform) ||
                       !QzoneAuth.authorize(this,
                              32974,
                              "get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list",
                              true)) {
                        startAuthActivity();
                    }
                }
            }
        }
    }

}
