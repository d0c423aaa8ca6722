/*
 * Runs one third-party login for the platform named in the launching intent and finishes once the
 * account state changes. init checks the name against AccountDataManager.loginPlatforms and, for
 * "weixin", sets up an IWXAPI client. onResume then starts the flow once: through AuthHelper for
 * "qzone_sns", through the IWXAPI app for "weixin", and otherwise by opening AuthActivity for a
 * result. Results arrive through onActivityResult, onWeixinAuthResult or authResultHandler and
 * lead to a user-info fetch or a login request, whose outcome comes back through
 * onLoginStateChanged. The authPending and wxAuthState flags decide, on later resumes, whether to
 * close because the flow returned without a result.
 */
package com.ss.android.account.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.AccountConfigDelegate;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.auth.LoginResponse;
import com.ss.android.account.auth.AuthHelper;
import com.ss.android.account.auth.BindListener;
import com.ss.android.account.bus.event.AccountRefreshEvent;
import com.ss.android.account.bus.event.BindExistEvent;
import com.ss.android.account.model.Platform;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.BaseSwipeActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AuthorizeActivity extends BaseSwipeActivity
  implements MessageHandler.HandlerCallback, AccountListener, BindListener, AuthHelper.AccountAuthTarget
{
  public AccountDataManager accountManager;
  private IWXAPI wxApi;
  /**
   * True until the first onResume or any onActivityResult, so the flow is started only once per
   * launch.
   */
  private boolean authPending = true;
  /**
   * Cleared by onBindExistEvent and by onLoginStateChanged, which, when this flag is set and the
   * platform is still not logged in, retries the web login instead of closing.
   */
  public boolean bindPending = false;
  /**
   * -1 means no weixin result yet, 1 success and 0 failure; onResume closes a weixin flow that
   * comes back while it is still -1.
   */
  private int wxAuthState = -1;
  public String platform;
  /**
   * Receives the outcome for request code 32974 through AuthHelper.handleActivityResult.
   */
  private AuthHelper.AuthResultHandler authResultHandler = new AuthHelper.AuthResultHandler(this);
  MessageHandler handler = new MessageHandler(this);
  boolean authRequested = false;

  public AuthorizeActivity()
  {
    new AuthorizeHelper(this);
  }

  /**
   * Returns null unless the result is RESULT_OK with a "callback" extra whose scheme starts with
   * "snssdk" and which has a non-empty session_key. For example, session_key=abc&new_platform=1
   * yields an AuthResult with newPlatform true. A callback with no session_key but an
   * error_description shows that text as a toast and returns null.
   */
  private AuthResult parseCallback(int resultCode, Intent data)
  {
    AuthResult authResult = null;
    if ((resultCode == -1) && (data != null))
    {
      Bundle extras = data.getExtras();
      if ((extras != null) && (extras.containsKey("callback")))
      {
        String callback = extras.getString("callback");
        String platformName = extras.getString("platform");
        LogUtil.debugWithTag("snssdk", "callback: " + callback);
        try
        {
          Uri uri = Uri.parse(callback);
          String scheme = uri.getScheme();
          if ((scheme != null) && (scheme.startsWith("snssdk")))
          {
            if (TextUtils.isEmpty(uri.getQueryParameter("session_key")))
            {
              String errorDescription = uri.getQueryParameter("error_description");
              if (errorDescription != null)
                UIUtils.displayToastWithIcon(this, R.drawable.jv, errorDescription);
            }
            else
            {
              AuthResult parsed = new AuthResult();
              parsed.platform = platformName;
              parsed.newPlatform = "1".equals(uri.getQueryParameter("new_platform"));
              authResult = parsed;
            }
          }
        }
        catch (Exception exception)
        {
          // A parse failure leaves the result null, so onActivityResult closes the activity.
          LogUtil.debugWithTag("snssdk", "exception when parsing callback url " + callback);
        }
      }
    }
    return authResult;
  }

  @Override
  public int getLayout()
  {
    return R.layout.fl;
  }

  @Override
  public void handleMsg(Message message)
  {
    // Messages that arrive after the view is no longer valid are dropped.
    if (!isViewValid())
      return;
    switch (message.what)
    {
    case 13:
      this.authRequested = true;
      startAuthActivity();
      break;
    default:
      break;
    }
  }

  @Override
  public void init()
  {
    super.init();
    this.mTitleView.setText(R.string.ni);
    this.accountManager = AccountDataManager.getInstance();
    this.platform = getIntent().getStringExtra("platform");
    // The app id comes from getHostUrl; if it is empty or client creation throws, wxApi stays null
    // and onResume later shows the rr toast and finishes.
    if ("weixin".equals(this.platform))
    {
      String appId = AccountConfigDelegate.getInstance().getHostUrl();
      if (!android.support.a.a.AppHelpers.isEmpty(appId))
      {
        try
        {
          this.wxApi = WXAPIFactory.createWXAPI(this, appId, true);
          this.wxApi.registerApp(appId);
        }
        catch (Throwable throwable)
        {
          throwable.printStackTrace();
          this.wxApi = null;
        }
      }
    }
    boolean supported = false;
    for (Platform loginPlatform : this.accountManager.loginPlatforms)
    {
      if (loginPlatform.name.equals(this.platform))
      {
        supported = true;
        break;
      }
    }
    // An unsupported platform finishes before registering with EventBus or as an account listener,
    // so no flow is started.
    if (!supported)
    {
      finish();
      return;
    }
    EventBus.register(this);
    this.accountManager.addListener(this);
    // Reset so that the first onResume after init starts the flow.
    this.authPending = true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Any result clears the flag, so a later onResume does not restart the flow.
    this.authPending = false;
    switch (requestCode)
    {
    case 32974:
      AuthHelper.handleActivityResult(resultCode, data, this.authResultHandler);
      break;
    // 32972 is the code used by startAuthActivity. A valid callback increments loginVersion,
    // copies it into syncVersion, and then fetches user info with that version and a flag derived
    // from newPlatform and the platform name.
    case 32972:
      AuthResult authResult = parseCallback(resultCode, data);
      if (authResult == null)
      {
        // No usable callback, whether cancelled, failed or malformed, simply closes the activity.
        onBackPressed();
        break;
      }
      AccountDataManager manager = this.accountManager;
      int flag = manager.getPlatformFlag(authResult.newPlatform, authResult.platform);
      System.currentTimeMillis();
      manager.loginVersion++;
      manager.syncVersion = manager.loginVersion;
      manager.fetchUserInfo(this, manager.syncVersion, flag);
      break;
    default:
      super.onActivityResult(requestCode, resultCode, data);
      break;
    }
  }

  /**
   * Always broadcasts AccountRefreshEvent first. If the platform is now logged in, RESULT_OK is
   * returned, and auth_ext_value is added only when success is true.
   */
  @Override
  public void onLoginStateChanged(boolean success, int value)
  {
    EventBus.post(new AccountRefreshEvent());
    if (this.accountManager.isPlatformLoggedIn(this.platform))
    {
      Intent intent = new Intent();
      if (success)
        intent.putExtra("auth_ext_value", value);
      setResult(-1, intent);
    }
    else
    {
      if (this.bindPending)
      {
        this.bindPending = false;
        // Except for "huawei" and "flyme", the retry reopens the web login and keeps this activity
        // open; those two show the pf toast and close.
        if ((!"huawei".equals(this.platform)) && (!"flyme".equals(this.platform)))
        {
          startAuthActivity();
          return;
        }
        UIUtils.displayToastWithIcon(getApplicationContext(), R.drawable.jv, R.string.pf);
        onBackPressed();
        return;
      }
      if (!success)
      {
        // The pd message is replaced by pe only when a network exists and it is not Wi-Fi, for
        // example a mobile connection; with no network or Wi-Fi, pd is kept.
        if (value == R.string.pd)
        {
          com.bytedance.common.utility.NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this);
          if ((networkType != com.bytedance.common.utility.NetworkUtils.NetworkType.NONE) && (networkType != com.bytedance.common.utility.NetworkUtils.NetworkType.WIFI))
            value = R.string.pe;
        }
        UIUtils.displayToastWithIcon(this, R.drawable.jv, value);
      }
    }
    // Every path that does not return early ends here and closes the activity.
    onBackPressed();
  }

  @Override
  public void onBackPressed()
  {
    // Several result paths can call this; the isFinishing check keeps finish from running twice.
    if (!isFinishing())
      finish();
  }

  @Subscriber
  public void onBindExistEvent(BindExistEvent event)
  {
    this.bindPending = false;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    EventBus.unregister(this);
    if (this.accountManager != null)
      this.accountManager.removeListener(this);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // For "weixin", a resume after the flow has started but with no onWeixinAuthResult yet (state
    // still -1) is taken as the user returning without a result, and the activity closes.
    if (("weixin".equals(this.platform)) && (!this.authPending) && (this.wxAuthState == -1))
    {
      onBackPressed();
    }
    else if (this.authPending)
    {
      this.authPending = false;
      if ("qzone_sns".equals(this.platform))
      {
        // The scope string is tried first with false and then with true; if either call returns
        // true the activity waits for its result, otherwise it falls through to the web login
        // below.
        if ((AuthHelper.startAuth(this,
            "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list",
            false)) || (AuthHelper.startAuth(this,
            "get_simple_userinfo,get_user_info,add_share,add_t,add_pic_t,add_topic,get_info,get_other_info,get_fanslist,get_idollist,add_idol,get_repost_list",
            true)))
          return;
      }
      else if ("weixin".equals(this.platform))
      {
        if ((this.wxApi != null) && (this.wxApi.isWXAppInstalled()))
        {
          // When the request cannot be sent the activity finishes; otherwise it waits for
          // onWeixinAuthResult.
          if (!android.support.a.a.AppHelpers.sendWeixinAuth(this, this.wxApi, "snsapi_userinfo", "wx_state"))
            finish();
          return;
        }
        UIUtils.displayToastWithIcon(this, R.drawable.jv, R.string.rr);
        finish();
        return;
      }
      startAuthActivity();
    }
  }

  @Override
  public final void onWeixinAuthResult(boolean success, String code)
  {
    // On success the code is sent in a LoginResponse on the manager's handler with the current
    // loginVersion, which is not incremented here, unlike the 32972 path. On failure the state
    // becomes 0 and the activity closes.
    if (success)
    {
      this.wxAuthState = 1;
      AccountDataManager manager = this.accountManager;
      int flag = manager.getPlatformFlag(true, "weixin");
      new LoginResponse(this, manager.handler, manager.loginVersion, "weixin", code, flag).start();
      return;
    }
    this.wxAuthState = 0;
    onBackPressed();
  }

  public final void startAuthActivity()
  {
    String url = TextUtils.isEmpty(null) ? AccountDataManager.getLoginUrl(this.platform) : AccountDataManager.getLoginContinueUrl(this.platform);
    Intent intent = new Intent(this, AuthActivity.class);
    intent.setData(Uri.parse(url));
    // The result comes back to onActivityResult under request code 32972, where parseCallback
    // handles it.
    startActivityForResult(intent, 32972);
  }

  static final class AuthResult
  {
    String platform;
    boolean newPlatform;
  }
}
