/*
 * Settings screen. init looks up each row, fills it from the AppSettings2 singleton and wires the
 * click and switch listeners. The set* methods log an event, write the chosen value back into the
 * settings, mark the key as changed and raise settingsChanged; onPause uses that flag to send and
 * save everything once. init also registers the activity with the account manager and with the
 * settings' time and update listener lists, and onDestroy removes it, so login, cache-size and
 * update callbacks refresh their rows while the screen lives.
 */
package com.ss.android.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.abtest.ABHelper;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.account.utils.ThrottledClickListener;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.feedback.FeedbackHelper;
import com.ss.android.article.base.feature.splash.SplashAdActivity;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.SwitchButton;
import com.ss.android.common.util.LaunchUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.ApiConstants;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.MediaAppData;
import com.ss.android.newmedia.activity.BaseSwipeActivity;
import com.ss.android.newmedia.message.MessageCenter;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.update.UpdateHelper;

import org.json.JSONObject;

public class BaseSettingActivity extends BaseSwipeActivity implements AccountListener, FeedbackHelper.ResultListener, BaseAppData.TimeListener, MediaAppData.UpdateListener {
    /**
     * Each table maps a dialog index to a stored setting value and is its own inverse, so init
     * reuses it to turn a stored value back into an index. For example, stored fontSize 0 gives
     * index 1, and choosing index 1 stores fontSizeValues[1] = 0.
     */
    private static int[] fontSizeValues = {1, 0, 2, 3};
    private static int[] refreshModeValues = {1, 0, 2};
    private static int[] flowModeValues = {1, 0, 2};
    /**
     * Reverses the order: index 0 stores 2 and index 2 stores 0, which is again self-inverse.
     */
    private static int[] commentModeValues = {2, 1, 0};
    private View accountNoticeRow;
    protected AppSettings2 app;
    private View backPressRefreshRow;
    private TextView cacheRowText;
    private TextView cacheSizeText;
    private String[] commentModeLabels;
    private TextView commentModeText;
    private View commentModeRow;
    private View debugRow;
    private ViewGroup switchContainer;
    private View clearCacheRow;
    private View checkUpdateRow;
    private View updateBadge;
    private View fontSizeRow;
    private View refreshModeRow;
    private View flowModeRow;
    private View messageRow;
    private TextView fontSizeText;
    private TextView refreshModeText;
    private TextView flowModeText;
    private TextView loadImageText;
    private TextView literaryCleanText;
    private TextView userAgreementText;
    private TextView versionText;
    TextView infoText;
    private String[] fontSizeLabels;
    private String[] refreshModeLabels;
    private String[] flowModeLabels;
    private SwitchButton notifySwitch;
    /**
     * Dialog indices of the current choices; each one selects its label from the matching string
     * array in the refresh*Text methods.
     */
    int fontSizeIndex = 1;
    int refreshModeIndex = 1;
    int commentModeIndex = 1;
    long cacheTimestamp = 0;
    int counter = 0;
    /**
     * Cleared at the end of the first onResume, so the splash check can receive true at most once
     * per creation.
     */
    private boolean showSplash = true;
    private boolean fromNotification = false;
    AccountDataManager accountManager = null;
    boolean networkOffline = false;
    FeedbackHelper authHelper = null;
    /**
     * Raised by every setter; onPause sends and saves settings only while this is true, then
     * clears it.
     */
    protected boolean settingsChanged = false;
    private String versionName = "1.0";
    private SwitchButton imageSwitch = null;
    private SwitchButton secondarySwitch = null;
    private int flowModeIndex = 1;
    private String gdExtJson = null;
    private ThrottledClickListener accountClickListener = new LogoutClickListener(this);
    private View.OnClickListener cacheClickListener = new DevModeClickListener(this);
    private View.OnClickListener userInfoClickListener = new DevModeCounterListener(this);
    DialogInterface.OnClickListener dialogClickListener = new ClearCacheConfirmListener(this);
    private View.OnClickListener titleClickListener = new FeedbackClickListener(this);
    private TextView titleActionText = null;

    /**
     * The notice row is shown only for a logged-in account with a positive user id; a null manager
     * hides it.
     */
    private void updateAccountRow() {
        if (this.accountManager == null || !this.accountManager.isLogin || this.accountManager.userId <= 0) {
            this.accountNoticeRow.setVisibility(View.GONE);
        } else {
            this.accountNoticeRow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLoginStateChanged(boolean isLogout, int type) {
        updateAccountRow();
    }

    @Override
    public final void onActionDone() {
        if (isViewValid()) {
            refreshUpdateBadge();
        }
    }

    /**
     * Records the clear time before requesting a new size, so updateCacheSize reports zero for the
     * next five minutes even if a nonzero measurement arrives.
     */
    @Override
    public final void onCacheCleared() {
        if (isViewValid() && this.app != null) {
            this.app.lastCacheClearTime = System.currentTimeMillis();
            ImageCacheManager imageCacheManager = new ImageCacheManager(this);
            this.app.requestCacheSize(imageCacheManager);
        }
    }

    @Override
    public int getDayBackgroundRes() {
        return R.color.ag;
    }

    @Override
    public int getLayout() {
        return R.layout.fh;
    }

    @Override
    public int getNightBackgroundRes() {
        return R.color.p0;
    }

    @Override
    public void init() {
        super.init();
        this.app = AppSettings2.getInstance();
        this.accountManager = AccountDataManager.getInstance();
        this.accountManager.addListener((AccountListener) this);
        this.app.timeListeners.add(this);
        this.app.updateListeners.add(this);
        boolean personalRecommend = this.app.personalRecommend;
        this.authHelper = new FeedbackHelper(this, this, this);
        Intent intent = getIntent();
        // Without an intent, fromNotification stays false and gdExtJson stays null.
        if (intent != null) {
            this.fromNotification = intent.getBooleanExtra("from_notification", false);
            this.gdExtJson = intent.getStringExtra("gd_ext_json");
        }
        this.showSplash = true;
        this.mTitleView.setText(R.string.qw);
        this.userAgreementText = (TextView) findViewById(R.id.a34);
        this.userAgreementText.setOnClickListener(new UserAgreementClickListener(this));
        this.cacheRowText = (TextView) findViewById(R.id.a35);
        this.cacheRowText.setOnClickListener(this.cacheClickListener);
        this.titleActionText = (TextView) this.mTitleBar.findViewById(R.id.il);
        this.titleActionText.setText(R.string.mw);
        this.titleActionText.setVisibility(View.VISIBLE);
        this.titleActionText.setOnClickListener(this.titleClickListener);
        this.infoText = (TextView) findViewById(R.id.a36);
        this.versionName = this.app.getAppContext().getVersionName();
        if (android.support.a.a.AppHelpers.isEmpty(this.versionName)) {
            this.versionName = "1.0";
        }
        String str = this.app.getVersionInfo();
        // Debuggable builds show buildDebugInfo's uid, device and city lines instead of the plain
        // version info, and set networkOffline.
        if (android.support.a.a.AppHelpers.isDebuggable(getApplicationContext())) {
            str = buildDebugInfo();
            this.networkOffline = true;
        }
        this.infoText.setText(str);
        this.infoText.setOnClickListener(this.userInfoClickListener);
        this.literaryCleanText = (TextView) findViewById(R.id.a2m);
        this.literaryCleanText.setText(ABHelper.getInstance(this.app.getAppContext()).literaryClean ? R.string.mt : R.string.mu);
        this.clearCacheRow = findViewById(R.id.a2l);
        this.clearCacheRow.setOnClickListener(new ConfirmDialogClickListener(this));
        this.cacheSizeText = (TextView) findViewById(R.id.a2n);
        findViewById(R.id.a2v);
        this.checkUpdateRow = findViewById(R.id.a2u);
        this.checkUpdateRow.setOnClickListener(new CheckVersionListener(this));
        // The developer row is looked up and shown only on debuggable builds; elsewhere debugRow
        // stays null.
        if (android.support.a.a.AppHelpers.isDebuggable(getApplicationContext())) {
            this.debugRow = findViewById(R.id.a2z);
            this.debugRow.setOnClickListener(new DevelopActivityListener(this));
            UIUtils.setViewVisibility(this.debugRow, View.VISIBLE);
        }
        BaseAppData baseAppData = this.app;
        String channel = baseAppData.appContext.getChannel();
        String[] strArr = ApiConstants.RESTRICTED_BRANDS_FOR_MOBILE;
        // the row stays only for channels outside the first four listed and a known update type
        boolean showUpdateRow = false;
        int i = 0;
        // Scans indexes 0 to 3. A match breaks out while showUpdateRow is still false, so a
        // channel equal to entry 2 hides the row whatever updateSdkType is. Reaching index 4 shows
        // the row only when updateSdkType is neither 0 nor -1.
        while (true) {
            if (i < 4) {
                if (strArr[i].equalsIgnoreCase(channel)) {
                    break;
                }
                i++;
            } else {
                if (baseAppData.updateSdkType != 0 && baseAppData.updateSdkType != -1) {
                    showUpdateRow = true;
                }
                break;
            }
        }
        if (!showUpdateRow) {
            this.checkUpdateRow.setVisibility(View.GONE);
        }
        this.updateBadge = findViewById(R.id.a2w);
        this.versionText = (TextView) findViewById(R.id.a2x);
        this.versionText.setText(this.versionName);
        this.backPressRefreshRow = findViewById(R.id.a22);
        this.imageSwitch = (SwitchButton) findViewById(R.id.a24);
        findViewById(R.id.a23);
        // imageSwitch holds the back-press refresh flag, and its row is hidden when the server
        // settings disable that feature.
        this.imageSwitch.setChecked(this.app.backRefresh);
        this.imageSwitch.setOnCheckStateChangeListener(new RefreshSwitchListener(this));
        if (!this.app.getServerSettings().isBackPressedRefreshEnableFromServer()) {
            this.backPressRefreshRow.setVisibility(View.GONE);
        }
        this.switchContainer = (ViewGroup) findViewById(R.id.a25);
        this.secondarySwitch = (SwitchButton) findViewById(R.id.a27);
        findViewById(R.id.a26);
        // The secondary switch row appears only in mode 1. A negative stored value counts as on,
        // so -1 becomes 1 and the switch starts checked.
        if (this.app.optionalSwitchMode != 1) {
            this.switchContainer.setVisibility(View.GONE);
        } else {
            int switchValue = this.app.optionalSwitchValue;
            if (switchValue < 0) {
                switchValue = 1;
            }
            this.secondarySwitch.setChecked(switchValue > 0);
            this.secondarySwitch.setOnCheckStateChangeListener(new SwitchSettingListener(this));
        }
        findViewById(R.id.a29);
        this.fontSizeRow = findViewById(R.id.a28);
        this.fontSizeText = (TextView) findViewById(R.id.a2_);
        this.fontSizeRow.setOnClickListener(new ChoiceDialogListener(this));
        this.fontSizeLabels = getResources().getStringArray(R.array.k);
        // A font size outside 0..3 falls back to index 0, keeping it within the four-entry table.
        this.fontSizeIndex = fontSizeValues[(this.app.fontSize < 0 || this.app.fontSize > 3) ? 0 : this.app.fontSize];
        refreshFontSizeText();
        findViewById(R.id.a2e);
        this.commentModeRow = findViewById(R.id.a2d);
        this.commentModeText = (TextView) findViewById(R.id.a2f);
        this.commentModeRow.setOnClickListener(new FirstChoiceDialogListener(this));
        // A failing channel lookup is swallowed so the rest of init still runs; the comment row
        // then stays visible.
        try {
            if ("lenovo".equals(this.app.getAppContext().getChannel())) {
                this.commentModeRow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Values 0..2 pass the check, matching the three entries of commentModeValues.
        int commentMode = (this.app.listCommentMode < 0 || this.app.listCommentMode > 2) ? 0 : this.app.listCommentMode;
        this.commentModeLabels = getResources().getStringArray(R.array.m);
        this.commentModeIndex = commentModeValues[commentMode];
        refreshCommentModeText();
        findViewById(R.id.a2b);
        this.refreshModeRow = findViewById(R.id.a2a);
        this.refreshModeText = (TextView) findViewById(R.id.a2c);
        this.refreshModeRow.setOnClickListener(new SecondChoiceDialogListener(this));
        this.refreshModeLabels = getResources().getStringArray(R.array.q);
        // As above, refreshMode and loadImageMode are kept within their three-entry tables.
        this.refreshModeIndex = refreshModeValues[(this.app.refreshMode < 0 || this.app.refreshMode > 2) ? 0 : this.app.refreshMode];
        refreshRefreshModeText();
        this.loadImageText = (TextView) findViewById(R.id.a2j);
        // The label depends on the server's 4G image-loading flag; showFlowModeDialog picks its
        // title by the same test.
        if (this.app.getServerSettings().isLoadImage4G()) {
            this.loadImageText.setText(R.string.n0);
        } else {
            this.loadImageText.setText(R.string.mz);
        }
        this.flowModeRow = findViewById(R.id.a2i);
        this.flowModeText = (TextView) findViewById(R.id.a2k);
        this.flowModeRow.setOnClickListener(new SettingClickListener(this));
        this.flowModeLabels = getResources().getStringArray(R.array.o);
        this.flowModeIndex = flowModeValues[(this.app.loadImageMode < 0 || this.app.loadImageMode > 2) ? 0 : this.app.loadImageMode];
        refreshFlowModeText();
        getResources().getStringArray(R.array.n);
        this.messageRow = findViewById(R.id.a2p);
        findViewById(R.id.a2q);
        this.notifySwitch = (SwitchButton) findViewById(R.id.a2r);
        this.notifySwitch.setChecked(MessageCenter.getInstance().isNotifyEnabled());
        this.notifySwitch.setOnCheckStateChangeListener(new SwitchListener(this));
        MessageCenter.getInstance();
        getApplicationContext();
        // The notification row is visible only when MessageCenter reports push as available.
        if (MessageCenter.isPushAvailable()) {
            this.messageRow.setVisibility(View.VISIBLE);
        } else {
            this.messageRow.setVisibility(View.GONE);
        }
        findViewById(R.id.qo);
        findViewById(R.id.a2h);
        findViewById(R.id.qp);
        findViewById(R.id.a2t);
        findViewById(R.id.a2g);
        findViewById(R.id.a2o);
        findViewById(R.id.a2s);
        findViewById(R.id.a2y);
        // Visibility is set once here and again on every login state change through
        // onLoginStateChanged.
        this.accountNoticeRow = findViewById(R.id.a31);
        this.accountNoticeRow.setOnClickListener(this.accountClickListener);
        updateAccountRow();
    }

    @Override
    public void onBackPressed() {
        // The isFinishing guard stops a repeated press from starting a second launch intent. The
        // intent is built before finish and started after it, so leaving a root task opens the
        // app's launch activity.
        if (!isFinishing()) {
            Intent intent = null;
            if (isTaskRoot()) {
                intent = LaunchUtils.getLaunchIntent(this, getPackageName());
            }
            finish();
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in init; the null checks cover a destroy that happens
        // before init assigned app or accountManager.
        super.onDestroy();
        if (this.app != null) {
            this.app.timeListeners.remove(this);
            this.app.updateListeners.remove(this);
        }
        if (this.accountManager != null) {
            this.accountManager.removeListener((AccountListener) this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Persists only when a setter changed something since the last pause. The flag is cleared
        // first, then pending settings are sent and all settings are saved.
        if (isDestroyed() || !this.settingsChanged) {
            return;
        }
        this.settingsChanged = false;
        this.app.sendPendingSettings(false);
        this.app.saveAllSettings((Context) this);
    }

    @Override
    public void onResume() {
        JSONObject extJson = null;
        super.onResume();
        if (!android.support.a.a.AppHelpers.isEmpty(this.gdExtJson)) {
            // Malformed extra JSON is ignored, and the enter event is then logged with null
            // extras.
            try {
                extJson = new JSONObject(this.gdExtJson);
            } catch (Exception e) {
            }
        }
        EventLogger.onEvent(this, "more_tab", "enter", 0L, 0L, extJson);
        refreshUpdateBadge();
        // Until the settings report a computed size, -1 is passed, so the text shows a dash
        // instead of a stale number.
        if (!isDestroyed() && this.cacheSizeText != null) {
            if (this.app.cacheSizeReady) {
                updateCacheSize(this.app.getTotalCacheSize());
            } else {
                updateCacheSize(-1L);
            }
        }
        // The splash may launch only on the first resume after the screen was opened from a
        // notification; later resumes pass false.
        SplashAdActivity.launchIfNeeded(this, this.showSplash && this.fromNotification);
        this.showSplash = false;
    }

    public static void noOp() {
    }

    @Override
    public final void onUpdate() {
        refreshUpdateBadge();
    }

    /**
     * Opens a single-choice dialog over the R.array.o labels with the current flowModeIndex
     * preselected, titled by the same 4G flag used in init.
     */
    final void showFlowModeDialog() {
        int i = this.flowModeIndex;
        ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(this);
        if (this.app.getServerSettings().isLoadImage4G()) {
            builder.setTitle(R.string.n0);
        } else {
            builder.setTitle(R.string.mz);
        }
        builder.setSingleChoiceItems(R.array.o, i, new DialogChoiceListener(this));
        builder.setCancelable(true);
        builder.setNegativeButton(R.string.c3, null);
        builder.show();
    }

    /**
     * Appends uid, device id, user and current city, manifest version and version code as
     * newline-separated lines after the version info. Returns null when app or its version info is
     * missing.
     */
    final String buildDebugInfo() {
        if (this.app == null || this.app.getVersionInfo() == null) {
            return null;
        }
        String uid = this.app.getVersionInfo() + "\nuid: " + AccountDataManager.getInstance().userId;
        String deviceId = uid + "\ndevice_id: " + AppLog.getDeviceId();
        String str = deviceId + "\nuser_city: " + this.app.userCity;
        String str2 = str + "\ncurrent_city: " + this.app.currentCity;
        return (str2 + "\nmanifest_version: " + this.app.getAppContext().getManifestVersion()) + "\napi_version: " + this.app.getAppContext().getVersionCode();
    }

    /**
     * Shows the badge only when an UpdateHelper instance exists and reports an update; the method
     * does nothing once the activity is destroyed.
     */
    private void refreshUpdateBadge() {
        boolean hasUpdate;
        if (isDestroyed()) {
            return;
        }
        UpdateHelper updateHelper = UpdateHelper.getInstance();
        if (updateHelper == null || !updateHelper.hasUpdate()) {
            hasUpdate = false;
        } else {
            hasUpdate = true;
        }
        if (hasUpdate) {
            this.updateBadge.setVisibility(View.VISIBLE);
        } else {
            this.updateBadge.setVisibility(View.GONE);
        }
    }

    private void refreshFontSizeText() {
        // The label comes straight from the index, so fontSizeIndex must stay within the R.array.k
        // entries.
        this.fontSizeText.setText(this.fontSizeLabels[this.fontSizeIndex]);
    }

    /**
     * Ignores indexes outside 0 to 3. For a valid index it logs the matching event, records the
     * font_size key, stores the mapped value and redraws the label; for example, index 0 stores
     * fontSizeValues[0] = 1.
     */
    protected final void setFontSize(int i) {
        if (i >= 0 && i < 4) {
            if (i == 0) {
                EventLogger.onEvent(this, "more_tab", "font_small");
            } else if (i == 1) {
                EventLogger.onEvent(this, "more_tab", "font_middle");
            } else if (i == 2) {
                EventLogger.onEvent(this, "more_tab", "font_big");
            } else if (i == 3) {
                EventLogger.onEvent(this, "more_tab", "font_extra_large");
            }
            this.settingsChanged = true;
            this.fontSizeIndex = i;
            this.app.changedSettingKeys.add("font_size");
            this.app.fontSize = fontSizeValues[i];
            this.app.settingsDirty = true;
            refreshFontSizeText();
        }
    }

    private void refreshCommentModeText() {
        this.commentModeText.setText(this.commentModeLabels[this.commentModeIndex]);
    }

    /**
     * Same steps as setFontSize for three choices; for example, index 0 stores listCommentMode = 2
     * and index 2 stores 0.
     */
    final void setCommentMode(int i) {
        if (i >= 0 && i < 3) {
            if (i == 0) {
                EventLogger.onEvent(this, "more_tab", "list_comment_off");
            } else if (i == 1) {
                EventLogger.onEvent(this, "more_tab", "list_comment_friend");
            } else if (i == 2) {
                EventLogger.onEvent(this, "more_tab", "list_comment_all");
            }
            this.settingsChanged = true;
            this.commentModeIndex = i;
            this.app.changedSettingKeys.add("comment_mode");
            this.app.listCommentMode = commentModeValues[i];
            this.app.settingsDirty = true;
            refreshCommentModeText();
        }
    }

    private void refreshFlowModeText() {
        this.flowModeText.setText(this.flowModeLabels[this.flowModeIndex]);
    }

    /**
     * Writes loadImageMode through flowModeValues; for example, index 1 stores 0 and index 0
     * stores 1.
     */
    final void setFlowMode(int i) {
        if (i >= 0 && i < 3) {
            if (i == 0) {
                EventLogger.onEvent(this, "more_tab", "bandwidth_big");
            } else if (i == 1) {
                EventLogger.onEvent(this, "more_tab", "bandwidth_normal");
            } else if (i == 2) {
                EventLogger.onEvent(this, "more_tab", "bandwidth_small");
            }
            this.settingsChanged = true;
            this.flowModeIndex = i;
            this.app.changedSettingKeys.add("flow_mode");
            this.app.loadImageMode = flowModeValues[i];
            this.app.settingsDirty = true;
            refreshFlowModeText();
        }
    }

    private void refreshRefreshModeText() {
        this.refreshModeText.setText(this.refreshModeLabels[this.refreshModeIndex]);
    }

    /**
     * Writes refreshMode through refreshModeValues; indexes 0 and 1 swap their stored values, and
     * 2 stays 2.
     */
    final void setRefreshMode(int i) {
        if (i >= 0 && i < 3) {
            if (i == 0) {
                EventLogger.onEvent(this, "more_tab", "refresh_auto");
            } else if (i == 1) {
                EventLogger.onEvent(this, "more_tab", "refresh_wifi");
            } else if (i == 2) {
                EventLogger.onEvent(this, "more_tab", "refresh_manual");
            }
            this.settingsChanged = true;
            this.refreshModeIndex = i;
            this.app.changedSettingKeys.add("refresh_mode");
            this.app.refreshMode = refreshModeValues[i];
            this.app.settingsDirty = true;
            refreshRefreshModeText();
        }
    }

    /**
     * Writes to MessageCenter rather than AppSettings2, but still raises settingsChanged so the
     * next onPause saves settings.
     */
    final void setNotificationEnabled(boolean enable) {
        MessageCenter.getInstance().setNotifyEnabled(Boolean.valueOf(enable));
        this.settingsChanged = true;
        if (enable) {
            EventLogger.onEvent(this, "more_tab", "notify_on");
        } else {
            EventLogger.onEvent(this, "more_tab", "notify_off");
        }
    }

    @Override
    public final void onTimestamp(long cacheSize) {
        // Drops the measured size once the activity is destroyed or before init has found
        // cacheSizeText.
        if (isDestroyed() || this.cacheSizeText == null) {
            return;
        }
        updateCacheSize(cacheSize);
    }

    /**
     * Turns a byte count into a unit string and inserts it into the R.string.d7 template.
     */
    private void updateCacheSize(long cacheSize) {
        String format;
        // shortly after the cache was cleared the size reads as zero
        if (Math.abs(System.currentTimeMillis() - this.app.lastCacheClearTime) <= 300000) {
            cacheSize = 0;
        }
        // A negative size means unknown and shows a dash. 1048576 is 1024 × 1024, so 512 prints
        // 512B, 1536 prints 1.50KB and 3145728 prints 3.00MB.
        if (cacheSize < 0) {
            format = " - ";
        } else if (cacheSize >= 1048576) {
            format = String.format("%.2fMB", Float.valueOf(cacheSize / 1048576.0f));
        } else if (cacheSize >= 1024) {
            format = String.format("%.2fKB", Float.valueOf(cacheSize / 1024.0f));
        } else {
            format = String.format("%dB", Long.valueOf(cacheSize));
        }
        String string = getString(R.string.d7);
        this.cacheSizeText.setText(String.format(string, format));
    }
}
