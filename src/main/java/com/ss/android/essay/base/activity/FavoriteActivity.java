/*
 * Shows a user's favorite essays and images as two tabs over a ViewPager, linked through
 * TabsPagerAdapter. onCreate decides whether the list belongs to the signed-in viewer and picks
 * own or other-user fragments for both tabs accordingly. It passes the user id to each tab and
 * opens the tab named by favorite_type. The top progress bar and refresh text are driven through
 * showLoading and setRefreshState. onTabChanged tells the newly shown fragment through onTabShown.
 */
package com.ss.android.essay.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ss.android.common.app.BaseFragmentActivity;
import com.ss.android.common.app.TabsPagerAdapter;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.base.AppSettings;
import com.ss.android.essay.base.EssayAppContext;
import com.ss.android.essay.base.R;
import com.ss.android.sdk.account.AccountManager;

public class FavoriteActivity extends BaseFragmentActivity
  implements TabHost.OnTabChangeListener
{
  private AccountManager accountManager;
  private LayoutInflater inflater;
  TabHost tabHost;
  private ViewPager viewPager;
  private TabWidget tabWidget;
  private TabsPagerAdapter tabAdapter;
  private String currentTag;
  BaseFavoriteFragment currentFragment;
  private TextView refreshView;
  private ProgressBar progressView;

  private View createTabView(int titleRes)
  {
    View view = this.inflater.inflate(R.layout.essay_image_tab_widget, this.tabWidget, false);
    ((TextView) view.findViewById(R.id.tab_name)).setText(titleRes);
    return view;
  }

  /**
   * These helpers add no FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity.
   */
  public static void start(Context context, int favoriteType, long userId)
  {
    Intent intent = new Intent(context, FavoriteActivity.class);
    intent.putExtra("favorite_type", favoriteType);
    intent.putExtra("user_id", userId);
    context.startActivity(intent);
  }

  public static void start(Context context, int favoriteType, boolean isMyFavorite)
  {
    Intent intent = new Intent(context, FavoriteActivity.class);
    intent.putExtra("favorite_type", favoriteType);
    intent.putExtra("is_my_favorite", isMyFavorite);
    context.startActivity(intent);
  }

  /**
   * While loading, the refresh control is hidden. When loading ends it reappears only for state 3
   * and otherwise stays hidden.
   */
  public void showLoading(boolean loading, int state)
  {
    if (loading)
    {
      this.progressView.setVisibility(View.VISIBLE);
      this.refreshView.setVisibility(View.INVISIBLE);
    }
    else
    {
      this.progressView.setVisibility(View.INVISIBLE);
      if (state == 3)
        this.refreshView.setVisibility(View.VISIBLE);
    }
  }

  public void setRefreshState(boolean enabled, String text)
  {
    if (this.refreshView != null)
    {
      this.refreshView.setEnabled(enabled);
      this.refreshView.setText(text);
    }
  }

  /**
   * An empty current tag, as before any tab change, never matches.
   */
  public boolean isCurrentTag(String tag)
  {
    return StringUtils.isEmpty(this.currentTag) ? false : this.currentTag.equals(tag);
  }

  /**
   * The previous fragment is kept when the adapter has no BaseFavoriteFragment at the current tab.
   */
  protected void updateCurrentFragment()
  {
    int currentTab = this.tabHost.getCurrentTab();
    Fragment fragment = this.tabAdapter.getFragment(currentTab);
    if (fragment instanceof BaseFavoriteFragment)
      this.currentFragment = ((BaseFavoriteFragment) fragment);
  }

  @Override
  public void onBackPressed()
  {
    // Ignores a second back press while the activity is finishing. If this is the task root, the
    // app's launch screen is started after finishing, so back does not leave the app.
    if (isFinishing())
      return;
    Intent intent = null;
    if (isTaskRoot())
      intent = PackageUtils.getLaunchIntent(this, getPackageName());
    finish();
    if (intent != null)
      startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent == null)
    {
      finish();
      return;
    }
    boolean isMyFavorite = intent.getBooleanExtra("is_my_favorite", false);
    int favoriteType = intent.getIntExtra("favorite_type", 1);
    // -1 means no user id was given.
    long userId = intent.getLongExtra("user_id", -1L);
    AppSettings.getInstance();
    this.accountManager = AccountManager.getInstance();
    // A signed-in viewer with no id, or with their own id, is normalized to -1. For example, user
    // 42 opening user_id 42 gets -1.
    if ((this.accountManager.isLogin()) && ((userId == -1L) || (userId == this.accountManager.getUserId())))
      userId = -1L;
    setContentView(R.layout.favorite_activity);
    findViewById(R.id.back).setOnClickListener(new FavoriteBackListener(this));
    this.refreshView = ((TextView) findViewById(R.id.top_refresh));
    this.refreshView.setOnClickListener(new FavoriteRefreshListener(this));
    // the signed-in user's own favorites
    boolean isMine;
    // isMine holds when a signed-in viewer passed no positive id, or when the intent sets
    // is_my_favorite. A signed-out viewer without that flag gets the other-user fragments, even
    // with userId -1.
    if (((userId <= 0L) && (this.accountManager.isLogin())) || (isMyFavorite))
      isMine = true;
    else
      isMine = false;
    if (isMine)
      this.refreshView.setVisibility(View.VISIBLE);
    else
      this.refreshView.setVisibility(View.INVISIBLE);
    this.progressView = ((ProgressBar) findViewById(R.id.top_progress));
    this.inflater = LayoutInflater.from(this);
    this.tabHost = ((TabHost) findViewById(android.R.id.tabhost));
    this.tabHost.setup();
    this.viewPager = ((ViewPager) findViewById(R.id.pager));
    this.tabWidget = ((TabWidget) findViewById(android.R.id.tabs));
    this.tabAdapter = new TabsPagerAdapter(this, getSupportFragmentManager(), this.tabHost, this.viewPager, this);
    View essayTabView = createTabView(R.string.my_essay);
    View imageTabView = createTabView(R.string.my_image);
    TabHost.TabSpec essaySpec = this.tabHost.newTabSpec("favorite_essay");
    essaySpec.setIndicator(essayTabView);
    Bundle essayArgs = new Bundle();
    essayArgs.putLong("user_id", userId);
    // Own lists use the My fragments and other users' lists use the User fragments; both receive
    // the same user_id.
    if (isMine)
      this.tabAdapter.addTab(essaySpec, MyEssayFavoriteFragment.class, essayArgs, false);
    else
      this.tabAdapter.addTab(essaySpec, UserEssayFavoriteFragment.class, essayArgs, false);
    TabHost.TabSpec imageSpec = this.tabHost.newTabSpec("favorite_image");
    imageSpec.setIndicator(imageTabView);
    Bundle imageArgs = new Bundle();
    imageArgs.putLong("user_id", userId);
    imageArgs.putString("tag", EssayAppContext.getInstance().getImageTag());
    if (isMine)
      this.tabAdapter.addTab(imageSpec, MyImageFavoriteFragment.class, imageArgs, false);
    else
      this.tabAdapter.addTab(imageSpec, UserImageFavoriteFragment.class, imageArgs, false);
    this.tabAdapter.notifyTabsChanged();
    essayTabView.setOnClickListener(new EssayTabClickListener(this));
    imageTabView.setOnClickListener(new ImageTabClickListener(this));
    // favorite_type 1 opens the essay tab and 2 the image tab. Any other value leaves the tab host
    // on its current tab.
    if (favoriteType == 1)
      this.tabHost.setCurrentTabByTag("favorite_essay");
    else if (favoriteType == 2)
      this.tabHost.setCurrentTabByTag("favorite_image");
  }

  @Override
  public void onTabChanged(String tabId)
  {
    // currentTag becomes the tab spec tag, favorite_essay or favorite_image, which isCurrentTag
    // compares against.
    this.currentTag = tabId;
    updateCurrentFragment();
    if (this.currentFragment != null)
      this.currentFragment.onTabShown();
  }
}
