/*
 * Hosts the login flow in a sliding drawer that fills the window and opens shortly after creation,
 * with a MobileLoginFragment placed in the container view on first creation. Closing follows one
 * rule: while inputActive is set (the fragment posts ContactUpdateEvent whenever either field
 * holds text), back or the close button shows a confirmation dialog instead of closing.
 * Message-bus subscriptions start in onCreate and end in onDestroy, which also posts
 * AccountCloseEvent. Helper listener classes in this package read and write the package-visible
 * fields source, drawer, handler, inputActive and closedByUser.
 */
package com.ss.android.account.v2.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.android.account.bus.event.AccountCloseEvent;
import com.ss.android.account.bus.event.BackPressedEvent;
import com.ss.android.account.bus.event.ContactStatusEvent;
import com.ss.android.account.bus.event.ContactUpdateEvent;
import com.ss.android.account.bus.event.ModifyProfileEvent;
import com.ss.android.account.customview.dialog.ConfirmDialog;
import com.ss.android.account.customview.dialog.NegativeClickListener;
import com.ss.android.account.customview.dialog.PositiveClickListener;
import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.messagebus.EventBus;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

import im.quar.autolayout.utils.AutoLayoutHelper;
import im.quar.autolayout.utils.AutoUtils;

public class AccountLoginActivity extends BaseTransitionActivity {
  /**
   * Entry source from the launching intent, sent with each analytics event of this screen and
   * passed on to the fragment's arguments.
   */
  String source;
  
  private AccountAction action;
  private boolean hasMobileLogin;
  /**
   * Set to true by CloseClickListener when the close button shuts the drawer without a prompt.
   */
  public boolean closedByUser;
  private FragmentManager fragmentManager;
  /**
   * Kept so onDestroy can dismiss the dialog if it is still on screen.
   */
  private ConfirmDialog cancelDialog;
  SuperSlidingDrawer drawer;
  
  private ImageView closeButton;
  Handler handler;
  
  private String titleType;
  private View fragmentContainer;
  /**
   * True while the login form holds any text, mirrored from ContactUpdateEvent and cleared by
   * CancelConfirmListener; while set, back and close ask for confirmation first.
   */
  boolean inputActive;

  /** The status bar of this page (not yet read by BaseActivity). */
  protected StatusBarHelper.Config getImmersedStatusBarConfig() {
    return new StatusBarHelper.Config().setColor(R.color.rq);
  }

  @Override
  public void onBackPressed() {
    // Pages pushed on the back stack handle back themselves through BackPressedEvent, and the
    // drawer stays open; only with an empty stack do the input check and closing apply.
    if (fragmentManager.getBackStackEntryCount() > 0) {
      EventBus.post(new BackPressedEvent());
    } else if (inputActive) {
      showCancelRegisterDialog();
    } else {
      drawer.animateClose();
      logMobileLoginClose();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so the value is already in place while the base activity's
    // onCreate runs.
    mActivityAnimType = 1;
    super.onCreate(savedInstanceState);
    EventBus.register(this);
    action = ((AccountAction) getIntent()
      .getSerializableExtra("extra_account_type"));
    // Without the extra the screen falls back to LOGIN, the enum's only constant.
    if (action == null) {
      action = AccountAction.LOGIN;
    }
    titleType = getIntent().getStringExtra("extra_title_type");
    source = getIntent().getStringExtra("extra_source");
    getIntent().getBooleanExtra("extra_from_dialog", false);
    hasMobileLogin = android.support.a.a.AppHelpers.offersMobileLogin(this);
    handler = new Handler();
    setContentView(R.layout.b);
    
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
    drawer = ((SuperSlidingDrawer) findViewById(R.id.dd));
    closeButton = ((ImageView) findViewById(R.id.d_));
    fragmentContainer = findViewById(R.id.de);
    
    drawer.setExpandedOffset(AutoUtils.scaleValue(0));
    drawer.setClosedOnTouchOutside(true);
    fragmentManager = getSupportFragmentManager();
    android.support.v4.app.Fragment fragment = fragmentManager.findFragmentById(R.id.de);
    // On recreation the fragment manager already holds the fragment, so a new one is only built and
    // added on first creation.
    if (fragment == null) {
      fragment = new MobileLoginFragment();
      // mobileLoginShown starts false on every new activity, so mobile_login_show is logged when
      // the fragment is first built, with 1 or 0 telling whether mobile login is offered.
      if (!mobileLoginShown) {
        android.support.a.a.AppHelpers.onEvent(this, "register_new",
          "mobile_login_show", source,
          hasMobileLogin ? 1 : 0);
      }
      mobileLoginShown = true;
      Bundle args = new Bundle();
      args.putString("extra_title_type", titleType);
      args.putString("extra_source", source);
      args.putBoolean("is_last_fragment", true);
      fragment.setArguments(args);
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(R.id.de, fragment);
      transaction.commit();
    }
    // Opening is posted 100 ms later on the decor view rather than started inside onCreate;
    // OpenDrawerRunnable then calls animateOpen.
    getWindow().getDecorView().postDelayed(new OpenDrawerRunnable(this), 100L);
    drawer.setOnDrawerCloseListener(new SuperSlidingDrawer.DrawerCloseListener(this));
    drawer.setOnDrawerScrollListener(new SuperSlidingDrawer.DrawerScrollListener(this));
    // The close button gets both a touch listener, which decides when a parent may take over a
    // drag, and a click listener; DrawerTouchListener returns false, so the click still fires.
    closeButton.setOnTouchListener(new DrawerTouchListener(this));
    closeButton.setOnClickListener(new CloseClickListener(this));
    // A press that reaches the container itself hides the soft keyboard.
    fragmentContainer.setOnTouchListener(new KeyboardHideTouchListener(this));
  }

  @Override
  public View onCreateView(String name, Context context, AttributeSet attrs) {
    // Inflation first asks AutoLayoutHelper for a view for this tag; a null result falls back to
    // the activity's default inflation.
    View view = AutoLayoutHelper.createAutoLayoutView(name, context, attrs);
    return view == null ? super.onCreateView(name, context, attrs) : view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.unregister(this);
    // Every destroy, whatever the cause, posts AccountCloseEvent for other subscribers.
    EventBus.post(new AccountCloseEvent());
    // A dialog still showing when the activity goes away would leak its window, so it is dismissed
    // here.
    if ((cancelDialog != null) && (cancelDialog.isShowing())) {
      cancelDialog.dismiss();
    }
  }

  @Subscriber
  public void onFinishEvent(ContactStatusEvent event) {
    // A successful result closes with the drawer animation; a failed one finishes at once, using
    // finishAfterTransition where it exists (API 21 and up) and plain finish below that.
    if (event.success) {
      drawer.animateClose();
    } else if (Build.VERSION.SDK_INT >= 21) {
      finishAfterTransition();
    } else {
      finish();
    }
  }

  @Subscriber
  public void onModifyProfileEvent(ModifyProfileEvent event) {}

  @Subscriber
  public void onStartInputEvent(ContactUpdateEvent event) {
    // Here event.success is the fragment's "any text entered" flag, not a result status.
    inputActive = event.success;
  }

  /**
   * Asks whether to discard the entered input: the negative button keeps editing
   * (CancelContinueListener), the positive one closes (CancelConfirmListener). The show event is
   * logged and the keyboard hidden first. The builder only collects texts and listeners; the
   * dialog is assembled by hand from those fields.
   */
  final void showCancelRegisterDialog() {
    android.support.a.a.AppHelpers.onLoginEvent(this, "cancel_register_dialog_show", source);
    android.support.a.a.AppHelpers.hideSoftInput(this);
    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
    builder.message = getString(R.string.n);
    String continueText = getString(R.string.o);
    CancelContinueListener continueListener = new CancelContinueListener(this);
    builder.negativeText = continueText;
    builder.negativeListener = continueListener;
    String confirmText = getString(R.string.t);
    CancelConfirmListener confirmListener = new CancelConfirmListener(this);
    builder.positiveText = confirmText;
    builder.positiveListener = confirmListener;
    ConfirmDialog dialog = new ConfirmDialog(builder.context);
    // The dialog has an image title, hidden here; the question is its message.
    dialog.titleView.setVisibility(View.GONE);
    dialog.messageView.setText(builder.message);
    // Each button is made visible and wired only when it has text or a listener; both are set
    // above, so both buttons appear.
    if (!TextUtils.isEmpty(builder.negativeText) || builder.negativeListener != null) {
      CharSequence negativeText = builder.negativeText;
      DialogInterface.OnClickListener negativeListener = builder.negativeListener;
      if (dialog.negativeButton.getVisibility() != View.VISIBLE) {
        dialog.negativeButton.setVisibility(View.VISIBLE);
      }
      dialog.negativeButton.setText(negativeText);
      dialog.negativeButton.setOnClickListener(new NegativeClickListener(dialog, negativeListener));
    }
    if (!TextUtils.isEmpty(builder.positiveText) || builder.positiveListener != null) {
      CharSequence positiveText = builder.positiveText;
      DialogInterface.OnClickListener positiveListener = builder.positiveListener;
      if (dialog.positiveButton.getVisibility() != View.VISIBLE) {
        dialog.positiveButton.setVisibility(View.VISIBLE);
      }
      dialog.positiveButton.setText(positiveText);
      dialog.positiveButton.setOnClickListener(new PositiveClickListener(dialog, positiveListener));
    }
    // Stored before showing so onDestroy can find and dismiss it.
    cancelDialog = dialog;
    cancelDialog.show();
  }

  /**
   * Per-instance flag; a new activity always starts with it false.
   */
  private boolean mobileLoginShown = false;

  /**
   * Logs mobile_login_close only when the container currently shows MobileLoginFragment, so
   * closing from another page pushed into the container is not counted; the null check covers
   * calls before onCreate has set fragmentManager.
   */
  final void logMobileLoginClose() {
    if (fragmentManager != null) {
      Fragment topFragment = fragmentManager.findFragmentById(R.id.de);
      if ((topFragment instanceof MobileLoginFragment)) {
        android.support.a.a.AppHelpers.onLoginEvent(this, "mobile_login_close", source);
      }
    }
  }

  /**
   * Kind of account screen requested through extra_account_type; LOGIN is also the default when
   * the extra is absent.
   */
  public static enum AccountAction {
    LOGIN;

    private AccountAction() {
    }
  }
}
