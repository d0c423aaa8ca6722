/*
 * Shows the logged-in user's own profile page: name, avatar, score, description and the counts of
 * essays, comments and repins, or a login prompt when nobody is logged in. onCreate first
 * registers the activity with AccountManager for refresh and update callbacks. It then binds the
 * views, fills them at once from cached account values through onAccountRefresh, and starts a
 * ProfileLoadTask for the current user id. The task is handed profileHandler, a WeakHandler built
 * around this activity as its MessageCallback, and handleMsg passes a loaded profile to
 * bindProfile. The fields avatarUrl, description and score hold the last shown values, so each
 * path reloads or rewrites only what changed, and onResume re-syncs them with AccountManager.
 */
package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.common.util.AvatarCache;
import com.ss.android.common.util.MessageCallback;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.ViewUtils;
import com.ss.android.common.util.WeakHandler;
import com.ss.android.essay.base.AppSettings;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.model.UserProfile;
import com.ss.android.essay.base.task.ProfileLoadTask;
import com.ss.android.newmedia.AvatarLoader;
import com.ss.android.newmedia.ImageDownloader;
import com.ss.android.sdk.account.AccountManager;
import com.ss.android.sdk.account.AccountRefreshListener;
import com.ss.android.sdk.account.UserUpdateListener;

public class MyHomePageActivity extends BaseActivity implements MessageCallback, AccountRefreshListener, UserUpdateListener
{
  /**
   * Created in initViews with the day or night default avatar. It is paused in onStop, resumed in
   * onResume and destroyed in onDestroy.
   */
  private AvatarLoader avatarLoader;
  /**
   * Last URL handed to avatarLoader, compared before each load so that an unchanged URL is not
   * loaded again. It is null until first set.
   */
  private String avatarUrl;
  
  private AvatarCache imageHolder;
  AccountManager userManager = AccountManager.getInstance();
  private AppSettings settings = AppSettings.getInstance();
  private ImageView avatarView;
  private TextView userNameView;
  private TextView scoreView;
  private TextView descriptionView;
  private TextView titleView;
  private View helpButton;
  private TextView essayCountView;
  private TextView commentCountView;
  private TextView repinCountView;
  /**
   * Last score written to scoreView. It is compared with profile and AccountManager values so the
   * same text is not formatted again.
   */
  private int score;
  private String description;
  private View noLoginTip;
  private View loginButton;
  private WeakHandler profileHandler = new WeakHandler(this);
  
  /**
   * Name and title are always overwritten. Avatar and description change only when non-null and
   * different from the shown value, and score only when it differs. These three are also stored
   * into AccountManager, so the comparisons in the next onResume find them already equal.
   */
  private void bindProfile(UserProfile profile) {
    this.userNameView.setText(profile.name);
    this.titleView.setText(profile.name);
    if ((profile.avatarUrl != null) && (!profile.avatarUrl.equals(this.avatarUrl))) {
      this.avatarUrl = profile.avatarUrl;
      this.userManager.setAvatarUrl(this.avatarUrl);
      this.avatarLoader.loadAvatar(this.avatarView, this.avatarUrl);
    }
    if ((profile.description != null) && (!profile.description.equals(this.description))) {
      this.description = profile.description;
      this.userManager.setDescription(this.description);
      this.descriptionView.setText(this.description);
    }
    // Example: with 12 shown and a profile score of 15, the text is reformatted with 15 and
    // AccountManager is set to 15. A profile score of 12 leaves both alone.
    if (profile.score != this.score) {
      this.score = profile.score;
      this.scoreView.setText(String.format(getString(R.string.my_score), new Object[] { Integer.valueOf(this.score) }));
      this.userManager.setScore(profile.score);
    }
    // A negative count hides its view, and zero or more is shown as plain text. For example, an
    // essayCount of 0 shows "0", while -1 hides the number.
    if (profile.essayCount >= 0) {
      this.essayCountView.setVisibility(View.VISIBLE);
      this.essayCountView.setText(String.valueOf(profile.essayCount));
    }
    else {
      this.essayCountView.setVisibility(View.GONE);
    }
    if (profile.commentCount >= 0) {
      this.commentCountView.setVisibility(View.VISIBLE);
      this.commentCountView.setText(String.valueOf(profile.commentCount));
    }
    else {
      this.commentCountView.setVisibility(View.GONE);
    }
    if (profile.repinCount >= 0) {
      this.repinCountView.setVisibility(View.VISIBLE);
      this.repinCountView.setText(String.valueOf(profile.repinCount));
    }
    else {
      this.repinCountView.setVisibility(View.GONE);
    }
  }
  
  /**
   * Subscribes to account refreshes, which arrive in onAccountRefresh, and user updates, which
   * arrive in onUserUpdate.
   */
  private void initListeners() {
    this.userManager.addRefreshListener(this);
    this.userManager.addUpdateListener(this);
  }
  
  /**
   * Binds every view that the callbacks and bindProfile write to, so it must run before any of
   * them can fire.
   */
  private void initViews() {
    initTitleBar();
    
    this.avatarView = ((ImageView)findViewById(R.id.avatar));
    this.userNameView = ((TextView)findViewById(R.id.user_name));
    this.scoreView = ((TextView)findViewById(R.id.score));
    this.descriptionView = ((TextView)findViewById(R.id.description));
    this.helpButton = findViewById(R.id.help_btn);
    this.helpButton.setOnClickListener(new HelpClickListener(this));
    
    // The shared home_page_activity layout has an edit control that this page hides.
    findViewById(R.id.edit).setVisibility(View.GONE);
    findViewById(R.id.setting_my_essay).setOnClickListener(new MyEssayClickListener(this));
    this.essayCountView = ((TextView)findViewById(R.id.setting_item_my_essay_number));
    findViewById(R.id.setting_my_comment).setOnClickListener(new MyCommentClickListener(this));
    this.commentCountView = ((TextView)findViewById(R.id.setting_item_my_comment_number));
    findViewById(R.id.setting_my_repin).setOnClickListener(new MyRepinClickListener(this));
    this.repinCountView = ((TextView)findViewById(R.id.setting_item_my_repin_number));
    
    this.noLoginTip = findViewById(R.id.no_login_tip);
    this.loginButton = findViewById(R.id.login_btn);
    this.loginButton.setOnClickListener(new LoginClickListener(this));
    
    // Night mode tints the avatar with the app's night filter and, below, picks the night default
    // drawable.
    if (this.settings.isNightMode()) {
      this.avatarView.setColorFilter(AppSettings.getNightColorFilter());
    }
    Resources res = getResources();
    int avatarSize = res.getDimensionPixelSize(R.dimen.my_avatar_size);
    int radius = res.getDimensionPixelSize(R.dimen.my_avatar_radius);
    this.imageHolder = new AvatarCache();
    int defaultRes = R.drawable.my_defalut_avatar;
    if (this.settings.isNightMode()) defaultRes = R.drawable.my_defalut_avatar_night;
    this.avatarLoader = new AvatarLoader(defaultRes, this.imageHolder, new ImageDownloader(this), avatarSize, false, radius, true);
    
    // onAccountRefresh ignores both arguments and only checks the login state, so this call fills
    // the page from cached account data before the network profile arrives.
    onAccountRefresh(true, 0);
  }
  
  private void initTitleBar() {
    this.titleView = ((TextView)findViewById(R.id.title));
    findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
  }
  
  @Override
  public void handleMsg(Message msg) {
    // Results that arrive while isActive() is false are dropped without touching views.
    if (!isActive()) { return;
    }

    // message 10 carries the loaded profile, anything else is a failure
    if (msg.what == 10) {
      if ((msg.obj instanceof UserProfile)) {
        UserProfile profile = (UserProfile)msg.obj;
        bindProfile(profile);
      }
    }
    else {
      // An arg1 of 105 invalidates the account session. The login check runs after that call, so
      // the failure toast appears only if the user still counts as logged in.
      if (msg.arg1 == 105) this.userManager.invalidateSession();

      if (this.userManager.isLogin())
        ViewUtils.showToast(this, R.string.loading_failed);
    }
  }

  @Override
  public void onAccountRefresh(boolean success, int message)
  {
    if (!isActive()) { return;
    }
    // When logged in, the profile views are shown and filled from AccountManager's cached values.
    // When logged out, they are hidden, the login tip and button appear, and the title becomes
    // label_no_login.
    if (this.userManager.isLogin()) {
      this.userNameView.setVisibility(View.VISIBLE);
      this.scoreView.setVisibility(View.VISIBLE);
      this.descriptionView.setVisibility(View.VISIBLE);
      this.helpButton.setVisibility(View.VISIBLE);
      this.noLoginTip.setVisibility(View.GONE);
      this.loginButton.setVisibility(View.GONE);
      this.userNameView.setText(this.userManager.getUserName());
      this.titleView.setText(this.userManager.getUserName());
      this.description = this.userManager.getDescription();
      this.descriptionView.setText(this.description);
      this.score = this.userManager.getScore();
      this.scoreView.setText(String.format(getString(R.string.my_score), new Object[] { Integer.valueOf(this.score) }));
      // A null avatarUrl becomes empty so that equals can be called. If AccountManager also
      // reports an empty URL, no load starts.
      if (this.avatarUrl == null) {
        this.avatarUrl = "";
      }
      if (!this.avatarUrl.equals(this.userManager.getAvatarUrl())) {
        this.avatarUrl = this.userManager.getAvatarUrl();
        this.avatarLoader.loadAvatar(this.avatarView, this.avatarUrl);
      }
    }
    else {
      this.userNameView.setVisibility(View.GONE);
      this.scoreView.setVisibility(View.GONE);
      this.descriptionView.setVisibility(View.GONE);
      this.helpButton.setVisibility(View.GONE);
      this.noLoginTip.setVisibility(View.VISIBLE);
      this.loginButton.setVisibility(View.VISIBLE);
      this.titleView.setText(R.string.label_no_login);
    }
  }

  @Override
  public void onUserUpdate(boolean success, int from) {
    // Only the name and title are refreshed here; avatar, description and score are re-synced in
    // onResume.
    if (isActive()) {
      this.userNameView.setText(this.userManager.getUserName());
      this.titleView.setText(this.userManager.getUserName());
    }
  }
  
  /**
   * When this activity is the task root, the package's launch intent is fetched before finish()
   * and started after it, so backing out opens that screen instead of only closing. Otherwise it
   * simply finishes.
   */
  @Override
  public void onBackPressed() {
    // A back press during finishing does nothing.
    if (isFinishing()) {
      return;
    }
    Intent intent = null;
    if (isTaskRoot()) {
      intent = PackageUtils.getLaunchIntent(this, getPackageName());
    }
    finish();
    if (intent != null)
      startActivity(intent);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_page_activity);
    initListeners();
    initViews();
    // Needs the user id that AccountManager holds now. The outcome comes back through
    // profileHandler to handleMsg.
    new ProfileLoadTask(this, this.userManager.getUserId(), this.profileHandler).start();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (this.avatarLoader != null) {
      this.avatarLoader.destroy();
    }
    if (this.imageHolder != null)
      this.imageHolder.clear();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Stays empty when nobody is logged in, so a previously shown URL differs and the loader is
    // asked to load an empty URL.
    String uavatarUrl = "";
    if (this.userManager != null) {
      if (this.userManager.isLogin()) {
        uavatarUrl = this.userManager.getAvatarUrl();
      }
    }
    // Resumes the loader paused in onStop, then reloads the avatar only if AccountManager's URL
    // differs from the last shown one, for example after it changed while this page was stopped.
    if (this.avatarLoader != null) {
      this.avatarLoader.resume();
      if (!uavatarUrl.equals(this.avatarUrl)) {
        this.avatarUrl = uavatarUrl;
        this.avatarLoader.loadAvatar(this.avatarView, this.avatarUrl);
      }
    }
    if (this.userManager != null) {
      // Null is treated as empty so that equals can be called, as with avatarUrl in
      // onAccountRefresh.
      if (this.description == null) {
        this.description = "";
      }
      if (!this.description.equals(this.userManager.getDescription())) {
        this.description = this.userManager.getDescription();
        this.descriptionView.setText(this.description);
      }
      // The score is compared as an int and rewritten only when it changes.
      int uscore = this.userManager.getScore();
      if (uscore != this.score) {
        this.score = uscore;
        this.scoreView.setText(String.format(getString(R.string.my_score), new Object[] { Integer.valueOf(this.score) }));
      }
    }
  }
  
  @Override
  public void onStop() {
    super.onStop();
    if (this.avatarLoader != null)
      this.avatarLoader.pause();
  }
}
