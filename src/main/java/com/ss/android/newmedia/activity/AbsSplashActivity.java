/*
 * Runs the launch screen that stands between the app icon and the main screen. onResume checks
 * runtime permissions once, then checkLaunchFlow chooses between the welcome dialog, the privacy
 * dialog, and starting the splash ad, and jumpToMain finally opens the intent from
 * createMainIntent. Ad timers, skip and click handlers and the GIF playback callback all post
 * message codes to splashHandler, and handleMsg runs them only while the activity is alive. Shared
 * flags (mainStarted, adSkipped, adPending, skipWhenReady) let these sources race without
 * launching main twice. Subclasses supply the main intent and may override hooks such as
 * onSplashStart, onAdShown and shouldDeferMain.
 */
package com.ss.android.newmedia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.ttstat.StartupMetrics;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.device.AppHelper;
import com.ss.android.newmedia.AppBase;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.ConfirmWelcomeType;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.browser.DialogActionListener;
import com.ss.android.newmedia.browser.WeakDialogCallback;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager;
import com.ss.android.theme.NightModeHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements HandlerCallback so that splashHandler delivers every posted message to handleMsg on
 * the main thread.
 */
public abstract class AbsSplashActivity extends BaseTransitionActivity implements
		MessageHandler.HandlerCallback {
	private static final String TAG = "AbsSplashActivity";
	static WeakReference<Object> sCallbackRef;
	/**
	 * Message codes are read by handleMsg. MSG_START_SPLASH has the same value as
	 * REQUEST_SPLASH_AD_DETAIL, but one is a handler code and the other an activity request code,
	 * so they never meet.
	 */
	private static final int MSG_JUMP_TO_MAIN = 100;
	private static final int MSG_START_SPLASH = 101;
	private static final int MSG_DELAY_TO_MAIN = 102;
	private static final int MSG_CHECK_AD = 103;
	// Cleared in onDestroy so that pending messages are ignored afterwards.
	private volatile boolean alive = true;
	/**
	 * True until checkLaunchFlow finishes its first pass without main being started, so later
	 * resumes do not restart the flow; onCreate sets it to true again.
	 */
	private boolean pendingLaunch = true;
	/**
	 * jumpToMain sets this before it checks alive, so any later jump, delay or click message
	 * cannot start the main screen a second time.
	 */
	private boolean mainStarted = false;
	/**
	 * goMainWithoutDelay sets this only after jumpToMain has returned, so the settings save runs
	 * in onPause rather than inside that jump.
	 */
	private boolean statPending = false;
	/**
	 * Static, so it is shared by every instance and by later launches in the same process;
	 * NO_WELCOME makes checkLaunchFlow mark the welcome as confirmed without showing a dialog.
	 */
	private static ConfirmWelcomeType welcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;
	protected boolean welcomeConfirmed = false;
	/**
	 * Returned by enableMobClick; it becomes true once checkLaunchFlow sees a confirmed welcome or
	 * NO_WELCOME.
	 */
	private boolean mobClickEnabled = false;

	private boolean startDone = false;
	/**
	 * Set when MSG_CHECK_AD arrives while the GIF is still playing, so that onAdReady leaves the
	 * splash at once.
	 */
	private boolean adPending = false;
	/**
	 * Set when onAdReady arrives before MSG_CHECK_AD, so that MSG_CHECK_AD leaves without waiting
	 * for playback.
	 */
	private boolean skipWhenReady = false;

	/**
	 * Loaded in onCreate from BaseAppData.isPushAllowed. When true, the privacy dialog is skipped
	 * and the splash starts straight from checkLaunchFlow. showPrivacyDialog also sets and stores
	 * it when its dialog fails.
	 */
	boolean fallbackMode = false;
	/**
	 * Initial checked state of the hidden checkbox in the welcome dialogs, read from BaseAppData
	 * in onCreate.
	 */
	private boolean checkboxDefault = false;
	/**
	 * Set on skip or click. Afterwards MSG_CHECK_AD and onAdReady do nothing, so only the skip or
	 * click path decides when to leave.
	 */
	public boolean adSkipped = false;
	/**
	 * When false, startSplash picks no ad and goes straight to the main screen.
	 */
	public boolean splashEnabled = true;

	public ImageView splashImage;
	public ImageView splashBackgroundImage;
	public View bottomAdView;
	private LinearLayout clickLinearLayout;
	private ImageView clickImageView;
	private ImageView rotateImageView;
	public RelativeLayout rootLayout;
	/**
	 * Every timer and every handover to main goes through this handler; onDestroy removes all four
	 * codes.
	 */
	public final Handler splashHandler = new MessageHandler(this);
	/**
	 * The listeners are kept in fields while their dialogs are shown, because each dialog receives
	 * them only through a WeakDialogCallback wrapper.
	 */
	private DialogActionListener dialogListener;
	private DialogActionListener exitListener;
	public DialogActionListener downloadListener;
	/**
	 * The dialog shown most recently. checkLaunchFlow checks isShowing so that welcome dialogs do
	 * not stack, and onDestroy dismisses it.
	 */
	private Dialog currentDialog = null;
	private static final int REQUEST_SPLASH_AD_DETAIL = 101;
	/**
	 * Makes the permission check in onResume run only once per activity instance.
	 */
	private boolean permissionRequested = false;
	/**
	 * Copied from MediaAppData.appInitialized at the start of onResume; while it is false,
	 * checkLaunchFlow calls onActivityStarted.
	 */
	private boolean configReady = false;

	/**
	 * Returns true only when the ad manager reports that the image was displayed. In that case the
	 * ad's buttons are wired and two timers are armed: MSG_CHECK_AD at the shorter duration and
	 * MSG_DELAY_TO_MAIN, as a hard limit, at the longer one.
	 */
	public boolean showSplashAd(SplashAdManager.SplashAd ad) {
		boolean show = false;
		if (ad != null) {
			LogUtil.debugWithTag("BaseSplashActivity", "show pic splash ad");
			GifAnimationListener callback = new GifAnimationListener(this);
			// Set by the ad manager when the splash is a GIF that should be played through.
			Boolean[] isGifComplete = {false};
			SplashAdManager splashAdManager = SplashAdManager.getInstance(this);
			if(splashAdManager.showImageSplash(this, ad, splashBackgroundImage, splashImage, callback, isGifComplete)) {
				// clickBtn 2 shows the image button and clickBtn 1 shows the bar; any other value
				// hides both.
				clickImageView.setVisibility(ad.clickBtn == 2 ? View.VISIBLE : View.GONE);
				clickImageView.setOnClickListener(new AdButtonClickListener(this, ad));
				clickLinearLayout.setVisibility(ad.clickBtn == 1 ? View.VISIBLE : View.GONE);
				clickLinearLayout.setOnClickListener(new AdBarClickListener(this, ad));
				bottomAdView.setVisibility(ad.skipBtn == 1 ? View.VISIBLE : View.GONE);
				bottomAdView.setOnClickListener(new AdSkipClickListener(this, ad));
				if (splashImage != null) {
					// The root background and the whole-image click handler are set only when the
					// splash image view exists.
					rootLayout.setBackgroundResource(R.drawable.gu);
					splashImage.setOnClickListener(new AdForceClickListener(this, ad));
				}
				StartupMetrics.recordStartToAdShow(this);
				// Example: display time 3000 ms and max time 5000 ms give a forced exit at 5000
				// ms, while MSG_CHECK_AD below fires at 3000 ms.
				splashHandler.sendEmptyMessageDelayed(MSG_DELAY_TO_MAIN, Math.max(ad.getMaxDisplayTimeMs(), ad.getDisplayTimeMs()));
				// The flag is read once, right after showImageSplash returns, and is boxed into
				// the message; later changes to the array are not seen by handleMsg.
				Message msg = splashHandler.obtainMessage(MSG_CHECK_AD, isGifComplete[0]);
				splashHandler.sendMessageDelayed(msg, Math.min(ad.getMaxDisplayTimeMs(), ad.getDisplayTimeMs()));
				onAdShown();
				show = true;
			}
		}
		return show;
	}

	public void startSplash() {
		boolean jumpMain = true;
		if (splashEnabled) {
			SplashAdManager.SplashAd ad = SplashAdManager.getInstance(this).pickNextSplash();
			// jumpMain stays true when the splash is disabled, when no ad is picked, or when
			// showSplashAd could not display the ad.
			jumpMain = !(ad != null && showSplashAd(ad));
			if (jumpMain) {
				// When no picture ad is shown, the manager's findAdArea is still called with these
				// two keys before leaving.
				SplashAdManager.getInstance(this).findAdArea("sdk_splash", "splash");
			}
		}
		if (jumpMain) {
			goMainWithoutDelay();
		}
	}

	private void goMainWithoutDelay() {
		LogUtil.debugWithTag(TAG, "no delay go main");
		StartupMetrics.markMainWithoutDelay();
		jumpToMain();
		statPending = true;
	}

	/**
	 * The skip event carries show_time only for splashType 0. If building the JSON fails, the
	 * event is still logged with null extra data.
	 */
	public final void onAdSkip(SplashAdManager.SplashAd ad) {
		JSONObject extra;
		try {
			extra = new JSONObject();
			if (ad.splashType == 0) {
				extra.put("show_time", ad.getDisplayTimeMs());
			}
			if (!android.support.a.a.AppHelpers.isEmpty(ad.logExtra)) {
				extra.put("log_extra", ad.logExtra);
			}
		} catch (Exception e) {
			extra = null;
		}

		AdEventLogger.logAdEvent(this, "splash_ad", "skip", ad.id, 0L, extra, 3);

		StartupMetrics.markLaunchStart();
		StartupMetrics.setSplashFinished();

		adSkipped = true;
		// Both timers are removed so that neither fires again after the immediate exit posted at
		// the end of this method.
		splashHandler.removeMessages(MSG_CHECK_AD);
		splashHandler.removeMessages(MSG_DELAY_TO_MAIN);

		// The skip label is hidden and a spinner turns in its place until the main screen replaces
		// the splash.
		bottomAdView.findViewById(R.id.a3c).setVisibility(View.INVISIBLE);
		rotateImageView.setVisibility(View.VISIBLE);

		RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 359.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotateAnimation.setDuration(800L);
		// A repeat count of -1 is Animation.INFINITE, so the spinner turns once every 800 ms until
		// clearAnimation runs in onDestroy.
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateImageView.startAnimation(rotateAnimation);

		// The exit goes through the handler, so it runs on a later loop pass and only while the
		// activity is alive.
		splashHandler.obtainMessage(MSG_DELAY_TO_MAIN).sendToTarget();
	}

	/**
	 * clickImage selects area 0 for a tap on the whole image and area 1 for the buttons. Every
	 * pending timer is cancelled first, so the click path alone decides where the user goes next.
	 */
	protected final void onAdClick(SplashAdManager.SplashAd ad, boolean clickImage) {
		JSONObject extra;
		try {
			extra = new JSONObject();
			extra.put("show_time", ad.getDisplayTimeMs());
			extra.put("area", clickImage ? 0 : 1);
			if (!android.support.a.a.AppHelpers.isEmpty(ad.logExtra)) {
				extra.put("log_extra", ad.logExtra);
			}
		} catch (Exception e) {
			extra = null;
		}
		AdEventLogger.logAdEvent(this, "splash_ad", "click", ad.id, 0L, extra, 3);

		adSkipped = true;
		splashHandler.removeMessages(MSG_CHECK_AD);
		splashHandler.removeMessages(MSG_JUMP_TO_MAIN);
		splashHandler.removeMessages(MSG_DELAY_TO_MAIN);
		// When openUrl opens without an exception, the splash finishes without starting main. If
		// the open throws, the method falls through to the handling by ad type below.
		if (!(android.support.a.a.AppHelpers.isEmpty(ad.openUrl))) {
			try {
				UrlOpener.open(this, ad.openUrl, ad.logExtra, ad.id);
				finish();
				return;
			} catch (Exception e) {
			}
		}
		// Action 2 opens an http(s) web page for result; onActivityResult then continues to main.
		// A non-http URL continues to main directly.
		if (2 == ad.type) {// 类型为【跳转网页】
			if (UiUtils.isHttpUrl(ad.webUrl)) {
				Intent intent = new Intent(this, BrowserActivity.class);
				intent.setData(Uri.parse(ad.webUrl));
				if (!android.support.a.a.AppHelpers.isEmpty(ad.webTitle)) {
					intent.putExtra("title", ad.webTitle);
				}
				intent.putExtra("orientation", ad.orientation);
				startActivityForResult(intent, REQUEST_SPLASH_AD_DETAIL);
			} else {
				splashHandler.sendEmptyMessage(MSG_DELAY_TO_MAIN);
			}
		} else if (1 == ad.type) {
			// Type 1 first tries the open URL as an in-app link; if that cannot be opened, it
			// falls back to a download, either asking for storage permission directly or
			// confirming through alertText first.
			if (!android.support.a.a.AppHelpers.isEmpty(ad.openUrl) && ArticleFilter.canOpen(this, ad.openUrl)) {
				try {
					Intent startIntent = ArticleFilter.buildIntent(this, ad.openUrl);
					startActivity(startIntent);
					finish();
					return;
				} catch (Exception e) {
				}
			}
			if (android.support.a.a.AppHelpers.isEmpty(ad.alertText)) {
				PermissionManager.getInstance().requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new SplashAdPermissionCallback(this, ad));
				// The download_confirm event is logged as soon as the permission request is made,
				// whatever the user later answers.
				AdEventLogger.logAdEvent(this, "splash_ad", "download_confirm", ad.id, 0L, extra, 3);
			} else {
				ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(this);
				builder.setMessage(ad.alertText);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.nc, new AdDownloadConfirmListener(this, ad, extra));
				builder.setNegativeButton(R.string.nb, new AdDownloadCancelListener(this, ad, extra));
				Dialog dialog = builder.create();
				downloadListener = new SplashDialogListener(this);
				WeakDialogCallback listener = new WeakDialogCallback(downloadListener);
				dialog.setOnDismissListener(listener);
				dialog.setOnShowListener(listener);
				dialog.show();
				currentDialog = dialog;
			}
		} else {
			// Any other ad type simply continues to the main screen.
			splashHandler.sendEmptyMessage(MSG_DELAY_TO_MAIN);
		}
	}

	/**
	 * Calls AppHelper.tearDown on entry and on exit and drops queued jump messages. If the
	 * activity is no longer alive, mainStarted is still set and nothing is launched.
	 */
	public void jumpToMain() {
		AppHelper.tearDown();
		splashHandler.removeMessages(MSG_JUMP_TO_MAIN);

		if (!mainStarted) {
			mainStarted = true;
			if (alive) {
				if (statPending) {
					BaseAppData.getAppData().saveAllSettings((Context) this);
					statPending = false;
				}
				Intent intent = createMainIntent();
				try {
					WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
					// The fullscreen and no-limits flags are cleared from the splash window before
					// the main screen is started.
					layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
					getWindow().setAttributes(layoutParams);
					this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
					startActivity(intent);
				} catch (Throwable t) {
					// Retry without the launch flags of the original intent.
					try {
						intent.setFlags(0);
						startActivity(intent);
					} catch (Throwable t2) {
						t2.printStackTrace();
					}
				}
				// Finishes the splash unless it is already finishing, so that back navigation does
				// not return to it.
				if (!this.isFinishing()) {
					this.finish();
				}
			}
		}
		AppHelper.tearDown();
	}

	// Returns the intent that opens the main screen.
	public abstract Intent createMainIntent();

	/**
	 * Whether the splash hands over to the main screen at once (no ad wait); the app's splash
	 * decides, the base keeps the normal flow.
	 */
	protected boolean getScreenSwitch() {
		return false;
	}

	public boolean showSelfPermissionDialog() {
		return false;
	}

	protected boolean enableInitHook() {
		return false;
	}

	@Override
	public boolean enableMobClick() {
		return mobClickEnabled;
	}

	/**
	 * For each of the three known permissions present in requests, records 1 if it is now granted
	 * and 0 otherwise; other entries are ignored. Example: requests holding only READ_PHONE_STATE,
	 * which was granted, log grant_phone=1.
	 */
	static void logPermissionRequest(Activity act, List<String> requests) {
		Bundle params = new Bundle();

		if (requests.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			params.putInt("grant_storage", (PermissionManager.getInstance().checkPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE))? 1 : 0);
		}
		if (requests.contains(Manifest.permission.READ_PHONE_STATE)) {
			params.putInt("grant_phone", (PermissionManager.getInstance().checkPermission(act, Manifest.permission.READ_PHONE_STATE))? 1 : 0);
		}
		if (requests.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
			params.putInt("grant_location", (PermissionManager.getInstance().checkPermission(act, Manifest.permission.ACCESS_COARSE_LOCATION))? 1: 0);
		}
		if (LogUtil.isDebugEnabled()) {
			LogUtil.debugWithTag(TAG, "request_permission, params: " + params);
		}
		android.support.a.a.AppHelpers.onEventV3("request_permission", params);
	}

	/**
	 * Logs a permission-related event with the given permissions as parameters.
	 */
	private static void logPermissionEvent(String eventName, String[] permissions) {
		// Each known permission maps to a fixed key and value, and unknown names are skipped. An
		// empty array still logs the event with an empty bundle.
		Bundle params = new Bundle();
		for (String permission : permissions) {
			switch (permission) {
			case "android.permission.READ_PHONE_STATE":
				params.putString("phone_permission", "phone");
				break;
			case "android.permission.WRITE_EXTERNAL_STORAGE":
				params.putString("storage_permission", "storage");
				break;
			case "android.permission.ACCESS_COARSE_LOCATION":
				params.putString("location_permission", "location");
				break;
			default:
				break;
			}
		}

		if (LogUtil.isDebugEnabled()) {
			LogUtil.debugWithTag(TAG, eventName + ", params: " + params);
		}

		android.support.a.a.AppHelpers.onEventV3(eventName, params);
	}

	/**
	 * Because the field is static, this affects every instance whose checkLaunchFlow runs
	 * afterwards.
	 */
	public static void setWelcomeType(ConfirmWelcomeType type) {
		welcomeType = type;
	}

	/**
	 * Shows the welcome dialog, either as a full-screen dialog or as an alert dialog depending on {@link #welcomeType}.
	 */
	@SuppressLint({"InflateParams"})
	private void showWelcomeDialog(final AbsSplashActivity.WelcomeCallback callback) {
		// Any exception while building or showing the dialog ends in the catch, which calls
		// onConfirm directly, so launch goes on without the dialog.
		final boolean fullScreenWelcome = welcomeType == ConfirmWelcomeType.FULL_SCREEN_WELCOME;
		try {
			Dialog dialog;
			if (!fullScreenWelcome) {
				ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(this);
				View contentView = LayoutInflater.from(this).inflate(R.layout.o, (ViewGroup)null);
				CheckBox checkbox = (CheckBox) contentView.findViewById(R.id.eu);
				// The checkbox is hidden, but it still gets its listener and the stored default
				// state.
				checkbox.setVisibility(View.GONE);
				checkbox.setOnCheckedChangeListener(new BasePrivacyDialogCheckedListener(this));
				checkbox.setChecked(checkboxDefault);

				builder.setCustomView(contentView);
				builder.setTitle(R.string.oc);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.nn, new CallbackClickListener(callback));
				// The negative button has no listener of its own; the dismiss and show listener
				// set below still sees the dialog close.
				builder.setNegativeButton(R.string.oe, null);
				dialog = builder.create();
			} else {
				dialog = new Dialog(this);
				dialog.setCancelable(false);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.h1);
				dialog.getWindow().setBackgroundDrawableResource(R.drawable.c);
				Window w = dialog.getWindow();
				w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				View confirmButton = dialog.findViewById(R.id.em);
				View selfButton = dialog.findViewById(R.id.a7u);
				CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.eu);
				checkbox.setVisibility(View.GONE);
				checkbox.setOnCheckedChangeListener(new FullScreenPrivacyDialogCheckedListener(this));
				checkbox.setChecked(checkboxDefault);

				// Both buttons of the full-screen dialog receive the dialog and the callback, each
				// through its own listener type.
				confirmButton.setOnClickListener(new DialogCallbackClickListener(dialog, callback));
				selfButton.setOnClickListener(new DialogConfirmClickListener(dialog, callback));
			}

			// Both dialog variants share this dismiss and show listener, which is kept in
			// dialogListener.
			dialogListener = new FinishOnDismissListener(this);
			WeakDialogCallback listener = new WeakDialogCallback(dialogListener);
			dialog.setOnDismissListener(listener);
			dialog.setOnShowListener(listener);
			dialog.show();
			currentDialog = dialog;
		} catch (Exception e) {
			callback.onConfirm();
		}
	}

	public void onDialogResult(DialogInterface dialog, boolean confirm) {
	}

	/**
	 * Must run after setContentView in onCreate; showSplashAd and onAdSkip use these views without
	 * null checks, apart from splashImage.
	 */
	public void bindViews() {
		splashImage = (ImageView) findViewById(R.id.a38);
		splashBackgroundImage = (ImageView) findViewById(R.id.a37);
		clickImageView = (ImageView) findViewById(R.id.a3_);
		clickLinearLayout = (LinearLayout) findViewById(R.id.a3a);
		bottomAdView = findViewById(R.id.a3b);
		rotateImageView = (ImageView) findViewById(R.id.a3d);
		rootLayout = (RelativeLayout) findViewById(R.id.hd);
	}

	public void onSplashStart() {
	}

	@Override
	public void handleMsg(Message msg) {
		// Messages are dropped once onDestroy has cleared alive, even if they were already taken
		// from the queue.
		if (alive) {
			switch(msg.what) {
			case MSG_JUMP_TO_MAIN:
				jumpToMain();
				break;
			case MSG_START_SPLASH:
				startSplash();
				break;
			case MSG_DELAY_TO_MAIN:
				goMainWithoutDelay();
				break;
			case MSG_CHECK_AD:
				boolean gifPlayed = false;
				try {
					// msg.obj is the Boolean set in showSplashAd; a null or wrongly typed obj
					// leaves gifPlayed false.
					Boolean gifFlag = (Boolean) msg.obj;
					gifPlayed = gifFlag.booleanValue();
				} catch (Exception e) {}

				boolean canShow = !adSkipped;
				if (canShow) {
					// Example: if the GIF is still playing and onAdReady has not run, adPending is
					// set and the exit waits for onAdReady. If onAdReady already ran,
					// skipWhenReady is true and the pending delayed exit is replaced by an
					// immediate one.
					if (gifPlayed && !skipWhenReady) {
						// Wait for the GIF to finish playing before leaving the splash.
						adPending = true;
					} else {
						splashHandler.removeMessages(MSG_DELAY_TO_MAIN);
						splashHandler.obtainMessage(MSG_DELAY_TO_MAIN).sendToTarget();
					}
				}
				break;
			}
		}
	}

	public void onAdShown() {
	}

	/**
	 * When a subclass returns true, checkLaunchFlow calls jumpToMain instead of starting the
	 * splash ad.
	 */
	public boolean shouldDeferMain() {
		return false;
	}

	public final boolean isWelcomeConfirmed() {
		return this.welcomeConfirmed;
	}

	/**
	 * Called from onResume. On the first pass, a confirmed welcome with fallbackMode runs
	 * startOnce and startSplash, while a confirmed welcome without fallbackMode shows the privacy
	 * dialog. An unconfirmed welcome shows the welcome dialog unless one is already showing.
	 */
	final void checkLaunchFlow() {
		if (pendingLaunch) {
			if (welcomeConfirmed || welcomeType == ConfirmWelcomeType.NO_WELCOME) {
				if (welcomeType == ConfirmWelcomeType.NO_WELCOME) {
					markWelcomeConfirmed();
				}
				mobClickEnabled = true;
				if (fallbackMode) {
					startOnce();
				} else {
					showPrivacyDialog();
				}
			}
			// startOnce has usually already run in the block above, so here it does nothing and
			// only startSplash matters.
			if (!mainStarted && welcomeConfirmed && fallbackMode) {
				startOnce();
				if (!shouldDeferMain()) {
					startSplash();
				}
			}
			if (shouldDeferMain()) {
				jumpToMain();
			}
		}
		if (!configReady) {
			MediaAppData.getInstance().onActivityStarted(this);
		}
		Intent intent = getIntent();
		if (!welcomeConfirmed) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				// A launch from the widget provider uses a different callback and returns early,
				// so pendingLaunch stays set for the next resume.
				if (bundle != null && bundle.getBoolean("from_widget_provider")) {
					String action = intent.getStringExtra("action");
					Bundle extras = intent.getExtras();
					if (currentDialog == null || !currentDialog.isShowing()) {
						showWelcomeDialog(new SplashResultCallback(this));
						return;
					}
				}
			}
			if (currentDialog == null || !currentDialog.isShowing()) {
				showWelcomeDialog(new SplashFlowCallback(this));
			}
		}
		// pendingLaunch is cleared only while main has not started, so later resumes skip the
		// first-pass block above.
		if (pendingLaunch && !mainStarted) {
			pendingLaunch = false;
			if (welcomeConfirmed && fallbackMode) {
				if (intent != null) {
					Bundle bundle1 = intent.getExtras();
					if (bundle1 != null && bundle1.getBoolean("from_notification")) {
						EventLogger.logEvent(this, "more_tab", "notify_click");
						EventLogger.logEvent(this, "apn", "recall");
					}
				}
				// A second jumpToMain is harmless, because mainStarted makes a repeated call do
				// nothing.
				if (shouldDeferMain()) {
					jumpToMain();
				}
			}
		}
	}

	/**
	 * Shows the privacy dialog unless fallback mode is set. Returns whether a dialog was attempted.
	 */
	protected final boolean showPrivacyDialog() {
		// Returns false only in fallback mode. It returns true in every other case, including when
		// showing failed and the catch started the splash.
		boolean confirmed;
		BaseAppData.getAppData();
		if (fallbackMode) {
			confirmed = false;
		} else {
			try {
				View customView = LayoutInflater.from(this).inflate(R.layout.o, (ViewGroup)null);
				TextView textView = (TextView) customView.findViewById(R.id.de);
				textView.setText(R.string.o_);
				CheckBox checkBox = (CheckBox) customView.findViewById(R.id.eu);
				checkBox.setVisibility(View.GONE);

				ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(this);
				builder.setTitle(R.string.o2);
				builder.setCustomView(customView);
				builder.setPositiveButton(R.string.oa, new AgreeClickListener());
				builder.setNegativeButton(R.string.o5, new DisagreeClickListener());
				android.app.AlertDialog dialog = builder.create();

				exitListener = new FirstLaunchDialogListener(this);
				WeakDialogCallback weakDialogListener = new WeakDialogCallback(exitListener);
				dialog.setOnDismissListener(weakDialogListener);
				dialog.setOnShowListener(weakDialogListener);
				dialog.show();
				currentDialog = dialog;
			} catch (Exception e) {
				// The dialog could not be shown: switch to fallback mode and continue the launch.
				fallbackMode = true;
				Context context = getApplicationContext();
				// Stores true through setPushAllowed, which onCreate reads back into fallbackMode,
				// so the next launch skips this dialog.
				BaseAppData.setPushAllowed(context, fallbackMode);
				startOnce();
				startSplash();
			}
			confirmed = true;
		}
		return confirmed;
	}

	final void markWelcomeConfirmed() {
		welcomeConfirmed = true;
		// Stored so that onCreate reads it back on later launches and the welcome dialog is not
		// shown again.
		BaseAppData.setWelcomeConfirmed(getApplicationContext(), welcomeConfirmed);
	}

	protected final void startOnce() {
		// startDone ensures that onSplashStart runs at most once per instance, although
		// checkLaunchFlow and showPrivacyDialog can both reach this.
		if (!startDone) {
			onSplashStart();
			startDone = true;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.debugWithTag(TAG, "onActivityResult request Code = " + requestCode);
		// Only the browser opened from an ad click is handled; any result code continues to the
		// main screen.
		switch (requestCode) {
		case REQUEST_SPLASH_AD_DETAIL:
			splashHandler.sendEmptyMessage(MSG_DELAY_TO_MAIN);
			break;
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppHelper.tearDown();
		mActivityAnimType = 1;
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		// The persisted flags are restored before the layout is set and any flow runs.
		welcomeConfirmed = BaseAppData.isWelcomeConfirmed(getApplicationContext());
		getApplicationContext();
		fallbackMode = BaseAppData.isPushAllowed();
		getApplicationContext();
		checkboxDefault = BaseAppData.isSelectCheckboxEnabled();

		setContentView(R.layout.fi);
		// The state is reset here so that a recreated instance starts the flow from the beginning.
		alive = true;
		pendingLaunch = true;
		mainStarted = false;
		bindViews();

		int flags = 0;
		if (intent != null) {
			flags = intent.getFlags();
		}

		// Example: an intent whose flags lack RESET_TASK_IF_NEEDED masks to 0, so the splash
		// finishes and relaunches the same intent with that flag and NEW_TASK. When the bit is
		// present, launch goes on normally.
		flags &= Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
		if (intent != null && flags == 0) {
			// Relaunch the same intent with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED set.
			intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// setPackage(null) removes any package restriction from the intent before it is sent
			// again.
			intent.setPackage(null);
			// launch_from defaults to 1 when the extra is absent.
			AppLog.sLaunchFrom = intent.getIntExtra("launch_from", 1);
			finish();
			LogUtil.debugWithTag(TAG, "Intent does not has FLAG_ACTIVITY_RESET_TASK_IF_NEEDED , restart !");
			startActivity(intent);
		} else {
			AppHelper.tearDown();
		}
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed and every message code removed before alive is cleared, so no
		// queued step runs after destruction.
		if (currentDialog != null) {
			currentDialog.dismiss();
		}
		splashHandler.removeMessages(MSG_JUMP_TO_MAIN);
		splashHandler.removeMessages(MSG_START_SPLASH);
		splashHandler.removeMessages(MSG_DELAY_TO_MAIN);
		splashHandler.removeMessages(MSG_CHECK_AD);
		alive = false;
		super.onDestroy();
		if (rotateImageView != null) {
			rotateImageView.clearAnimation();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Flushes the settings save that goMainWithoutDelay left pending.
		if (statPending) {
			BaseAppData.getAppData().saveAllSettings((Context) this);
			statPending = false;
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Read before super.onResume and before checkLaunchFlow, which depends on it.
		configReady = MediaAppData.getInstance().appInitialized;
		super.onResume();
		if (!this.isFinishing()) {
			// Before Android M there are no runtime permissions, so the flow starts directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionRequested) {
				permissionRequested = true;
				BaseAppData.getAppData();
				String[] permissions = new String[]{
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				boolean isFirstPermissionRequest = false;
				SharedPreferences sharedPreferences = getSharedPreferences("main_app_settings", 0);
				// A stored time of 0 marks the first request. The time is rewritten on every
				// check, so only the very first check logs the events and shows the system dialog;
				// later checks call checkLaunchFlow even when permissions are still missing.
				if (sharedPreferences.getLong("last_splash_permission_request_time", 0L) == 0L) {
					isFirstPermissionRequest = true;
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putLong("last_splash_permission_request_time", System.currentTimeMillis());
				editor.apply();
				if (isFirstPermissionRequest) {
					String[] allPermissions = new String[]{
						"android.permission.READ_PHONE_STATE",
						"android.permission.WRITE_EXTERNAL_STORAGE",
						"android.permission.ACCESS_COARSE_LOCATION"
					};
					List<String> hasGrantedPermissions = new ArrayList<>();
					// The loop bounds 3 and 2 below match the lengths of the two permission
					// arrays.
					for (int i = 0; i < 3; ++i) {
						String permission = allPermissions[i];
						if (PermissionManager.getInstance().checkPermission(this, permission)) {
							hasGrantedPermissions.add(permission);
						}
					}
					logPermissionEvent("granted_permissions", hasGrantedPermissions.toArray(new String[0]));
				}

				// The device id is initialised only when phone state access is already granted.
				if (PermissionManager.getInstance().checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
					((AppBase) getApplication()).initDeviceId();
				}

				if (PermissionManager.getInstance().checkPermissions(this, permissions)) {
					if (isFirstPermissionRequest) {
						logPermissionEvent("got_all_permissions_without_requesting", permissions);
					}
					checkLaunchFlow();
				} else {
					List<String> permissionRequests = new ArrayList<>();
					for (int i = 0; i < 2; ++i) {
						String permission = permissions[i];
						if (!PermissionManager.getInstance().checkPermission(this, permission)) {
							permissionRequests.add(permission);
						}
					}

					if (isFirstPermissionRequest) {
						logPermissionEvent("show_permission_dialog", permissionRequests.toArray(new String[0]));
					}
					StartupMetrics.markBootFinished();
					if (isFirstPermissionRequest) {
						// This branch does not call checkLaunchFlow itself; the callback receives
						// the activity and the list of permissions it asked for.
						PermissionManager.getInstance().requestPermissions(this,
								permissionRequests.toArray(new String[0]),
								new SplashPermissionCallback(this, permissionRequests, this));
					} else {
						checkLaunchFlow();
					}
				}
			} else {
				checkLaunchFlow();
			}
		}
	}

	/**
	 * Called when the splash ad has finished playing.
	 */
	final void onAdReady() {
		// If MSG_CHECK_AD is already waiting, the splash leaves now; otherwise skipWhenReady tells
		// that message not to wait. After a skip or click, nothing happens.
		if (!adSkipped) {
			if (adPending) {
				splashHandler.removeMessages(MSG_DELAY_TO_MAIN);
				splashHandler.obtainMessage(MSG_DELAY_TO_MAIN).sendToTarget();
			} else {
				skipWhenReady = true;
			}
		}
	}

	/**
	 * Replaces any delayed exit with an immediate one; the handover still runs through the handler
	 * and only while alive.
	 */
	public final void requestGoMain() {
		splashHandler.removeMessages(MSG_DELAY_TO_MAIN);
		splashHandler.obtainMessage(MSG_DELAY_TO_MAIN).sendToTarget();
	}

	/**
	 * showWelcomeDialog calls onConfirm directly when its dialog cannot be built or shown.
	 */
	public interface WelcomeCallback {
		void onConfirm();

		void onCancel();
	}

}
