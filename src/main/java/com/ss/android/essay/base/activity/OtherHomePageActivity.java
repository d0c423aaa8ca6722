/*
 * Shows another user's profile page, starting from the id, name, avatar URL and description passed
 * as intent extras, then replacing them with a fetched profile. createIntent chooses the
 * destination: MyHomePageActivity when the id matches the logged-in user, otherwise this activity
 * with the four extras. onCreate validates the extras, renders them at once with a score of 0, and
 * starts a ProfileLoadTask that receives profileHandler, whose messages reach handleMsg.
 * bindProfile then updates only the views and never AccountManager. The avatar loader is paused in
 * onStop, resumed in onResume and released in onDestroy.
 */
package com.ss.android.essay.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.base.ui.BaseActivity;
import com.ss.android.common.event.EventLogger;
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

public class OtherHomePageActivity extends BaseActivity implements MessageCallback
{
  private TextView userNameView;
  private TextView titleView;
  private TextView descriptionView;
  private ImageView avatarView;
  private String avatarUrl;
  private String description;
  private TextView scoreView;
  private TextView essayCountView;
  private TextView commentCountView;
  private TextView repinCountView;
  private AppSettings settings = AppSettings.getInstance();

  /**
   * Taken from intent_user_name and shown as both name and title until a profile arrives.
   */
  String userName;

  /**
   * Taken from intent_user_id. parseIntent rejects values of 0 or less, so it is positive whenever
   * the views are bound.
   */
  long userId;

  private AvatarLoader avatarLoader;
  private AvatarCache imageHolder;
  private WeakHandler profileHandler = new WeakHandler(this);

  /**
   * Builds the intent with createIntent and starts it from the given context.
   */
  public static void start2(Context context, long userId, String userName, String avatarUrl,
      String description) {
    Intent intent = createIntent(context, userId, userName, avatarUrl, description);
    if (intent != null) {
      context.startActivity(intent);
    }
  }

  /**
   * No previous score is kept here, so the score is always rewritten. Avatar and description
   * change only when non-null and different from the intent values: a null description in the
   * profile keeps the one from the extras.
   */
  private void bindProfile(UserProfile profile) {
    this.userNameView.setText(profile.name);
    this.titleView.setText(profile.name);
    if ((profile.avatarUrl != null) && (!profile.avatarUrl.equals(this.avatarUrl))) {
      this.avatarUrl = profile.avatarUrl;
      this.avatarLoader.loadAvatar(this.avatarView, this.avatarUrl);
    }
    if ((profile.description != null) && (!profile.description.equals(this.description))) {
      this.description = profile.description;
      this.descriptionView.setText(this.description);
    }
    this.scoreView.setText(String.format(getString(R.string.my_score), new Object[] { Integer.valueOf(profile.score) }));
    // A negative count hides its view, while zero or more is shown as text. For example, a
    // repinCount of -1 hides the number.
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

  // the logged-in user's own id opens the own home page instead
  public static Intent createIntent(Context context, long userId, String userName, String avatarUrl,
      String description) {
    Intent intent;
      AccountManager userManager = AccountManager.getInstance();
    // Both conditions are needed. With nobody logged in, even a matching id opens this activity
    // with extras.
    if ((userManager.isLogin()) && (userManager.getUserId() == userId)) {
      intent = new Intent(context, MyHomePageActivity.class);
    }
    else {
      intent = new Intent(context, OtherHomePageActivity.class);
      // These four keys must match the ones parseIntent reads.
      intent.putExtra("intent_user_id", userId);
      intent.putExtra("intent_user_name", userName);
      intent.putExtra("intent_avatar_url", avatarUrl);
      intent.putExtra("intent_user_description", description);
    }
    return intent;
  }

  /**
   * Logs an event under the other_profile category with the given label, for example "enter" after
   * onCreate validates the extras.
   */
  final void trackEvent(String label) {
    EventLogger.onEvent(this, "other_profile", label);
  }

  /**
   * Returns false when there is no intent or the id is not positive. An absent id extra yields the
   * default -1 and fails. The other three extras are optional and may be null.
   */
  private boolean parseIntent()
  {
      Intent intent = getIntent();
      if (intent == null) {
          return false;
      }
      this.userId = intent.getLongExtra("intent_user_id", -1L);
      if (this.userId <= 0L) {
          return false;
      }
      this.avatarUrl = intent.getStringExtra("intent_avatar_url");
      this.userName = intent.getStringExtra("intent_user_name");
      this.description = intent.getStringExtra("intent_user_description");
      return true;
  }

  @Override
  public void handleMsg(Message msg) {
    if (!isActive()) { return;
    }
    // Any message other than 10 shows the failure toast, with no session or login handling.
    if (msg.what == 10) {
        if ((msg.obj instanceof UserProfile)) {
            UserProfile profile = (UserProfile)msg.obj;
            bindProfile(profile);
        }
    }
    else
      ViewUtils.showToast(this, R.string.loading_failed);
  }

  @Override
  public void onBackPressed()
  {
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
    // With bad extras the activity finishes without binding views or creating the loader. This is
    // why onDestroy, onResume and onStop null-check avatarLoader and imageHolder.
    if (!parseIntent()) {
      finish();
    }
    else {
      trackEvent("enter");
      Resources res = getResources();
      int avatarSize = res.getDimensionPixelSize(R.dimen.my_avatar_size);
      int radius = res.getDimensionPixelSize(R.dimen.my_avatar_radius);
      this.imageHolder = new AvatarCache();
      int defaultRes = R.drawable.my_defalut_avatar;
      if (this.settings.isNightMode()) defaultRes = R.drawable.my_defalut_avatar_night;
      this.avatarLoader = new AvatarLoader(defaultRes, this.imageHolder, new ImageDownloader(this), avatarSize, false, radius, true);

      this.avatarView = ((ImageView)findViewById(R.id.avatar));
      if (this.settings.isNightMode()) {
        this.avatarView.setColorFilter(AppSettings.getNightColorFilter());
        }
        // Shows the avatar from the extras immediately. bindProfile reloads it only if the fetched
        // URL differs.
        this.avatarLoader.loadAvatar(this.avatarView, this.avatarUrl);

        this.userNameView = ((TextView)findViewById(R.id.user_name));
        this.userNameView.setText(this.userName);
        this.descriptionView = ((TextView)findViewById(R.id.description));
        this.descriptionView.setText(this.description);

        findViewById(R.id.help_btn).setOnClickListener(
            new OtherHelpClickListener(this));

        findViewById(R.id.edit).setVisibility(View.GONE);
        this.titleView = ((TextView)findViewById(R.id.title));
        this.titleView.setText(this.userName);
        findViewById(R.id.back).setOnClickListener(
            new OtherBackClickListener(this));

        this.scoreView = ((TextView)findViewById(R.id.score));
        // The score starts at 0 until the fetched profile replaces it.
        this.scoreView.setText(String.format(getString(R.string.my_score), new Object[] { Integer.valueOf(0) }));

        findViewById(R.id.setting_my_essay).setOnClickListener(
            new OtherEssayClickListener(this));

        this.essayCountView = ((TextView)findViewById(R.id.setting_item_my_essay_number));
        findViewById(R.id.setting_my_comment).setOnClickListener(
            new OtherCommentClickListener(this));

        this.commentCountView = ((TextView)findViewById(R.id.setting_item_my_comment_number));
        findViewById(R.id.setting_my_repin).setOnClickListener(
            new OtherRepinClickListener(this));

        this.repinCountView = ((TextView)findViewById(R.id.setting_item_my_repin_number));
        // Runs last because bindProfile writes to every view bound above.
        new ProfileLoadTask(this, this.userId, this.profileHandler).start();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (this.imageHolder != null)
      this.imageHolder.clear();
    if (this.avatarLoader != null)
      this.avatarLoader.destroy();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    if (this.avatarLoader != null)
      this.avatarLoader.resume();
  }

  @Override
  public void onStop() {
    super.onStop();
    if (this.avatarLoader != null)
      this.avatarLoader.pause();
  }
}
