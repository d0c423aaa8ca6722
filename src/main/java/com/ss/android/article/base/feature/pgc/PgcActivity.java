/*
 * Shows a web profile page for a media id inside the browser activity, and handles sharing and the
 * desktop shortcut for it. The static start methods pack the extras; init reads them and finishes
 * at once when the media id is not positive. Otherwise init rewrites the intent data into the
 * profile URL before the base browser init loads it, logs an entry event, and, when the network is
 * available, runs ProfileLoadTask to fill entryItem and the title. The share dialog, shareWith and
 * the shortcut action do nothing until entryItem is loaded. onNewIntent keeps the page for the
 * same id and re-runs init for a different id.
 */
package com.ss.android.article.base.feature.pgc;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.ttnet.config.HostConfig;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.share.ShareActivityHolder;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.share.factory.ShareHandlerFactory;
import com.ss.android.article.common.share.handler.WeixinShareHelper;
import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.util.ImageUtils;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class PgcActivity extends BrowserActivity implements ShareActionCallback {
    /**
     * Event category for this screen. init switches it to "my_pgc_profile" when the media id is
     * the signed-in account's own pgc media id.
     */
    private String pageTag = "pgc_profile";
    private long mediaId = 0;
    private long itemId = 0;
    /**
     * -1 means unset; only values of 0 or more are added to the URL as page_type.
     */
    private int pageType = -1;
    private boolean isMyProfile = false;
    private String category;
    private String enterFrom;
    private AppSettings2 appData;
    private JSONObject extJson;
    /**
     * Null until ProfileLoadTask delivers a non-null item. A failed load never clears an item that
     * was already set.
     */
    EntryItem entryItem;
    private int listType;
    private AccountDataManager accountManager;
    private com.ss.android.article.base.feature.share.WeixinShareHelper shareHelper;

    public static void start(Context context, long mediaId, long itemId, String from) {
        // Passes pageType -1, so the profile URL gets no page_type parameter.
        start(context, mediaId, itemId, from, -1);
    }

    public static void start(Context context, long mediaId, long itemId, String from, int pageType) {
        Intent intent = new Intent(context, PgcActivity.class);
        intent.putExtra("mediaid", mediaId);
        intent.putExtra("itemid", itemId);
        intent.putExtra("use_swipe", true);
        intent.putExtra("enter_from", from);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    public static void start(Context context, long mediaId, String from) {
        // Passes itemId 0, so sendEnterEvent leaves item_id out of the event.
        start(context, mediaId, 0, from, -1);
    }

    @Override
    public StatusBarHelper.Config getImmersedStatusBarConfig() {
        return new StatusBarHelper.Config().setColor(R.color.rq);
    }

    @Override
    protected final boolean useClientShareDialog() {
        return true;
    }

    /**
     * Returns null for a null intent, otherwise the enter_from extra. On the branch that reads
     * gd_ext_json, a string that won't parse or has no enter_from key makes getString throw, and
     * the plain extra is returned instead.
     */
    private String getEnterFrom(Intent intent) {
        if (intent == null) {
            return null;
        } else {
            String from = intent.getStringExtra("enter_from");
            if (!android.support.a.a.AppHelpers.isEmpty(this.enterFrom)) {
                return from;
            } else {
                String ext = intent.getStringExtra("gd_ext_json");
                if (android.support.a.a.AppHelpers.isEmpty(ext)) {
                    return from;
                } else {
                    try {
                        JSONObject json = new JSONObject(ext);
                        return json.getString("enter_from");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return from;
        }
    }

    @Override
    public void init() {
        new ShareActivityHolder(this);
        this.shareHelper = com.ss.android.article.base.feature.share.WeixinShareHelper.getInstance(this);
        this.accountManager = AccountDataManager.getInstance();
        this.appData = AppSettings2.getInstance();
        Intent intent = this.getIntent();
        if (intent != null) {
            this.mediaId = intent.getLongExtra("mediaid", 0L);
            this.itemId = intent.getLongExtra("itemid", 0L);
            this.listType = intent.getIntExtra("list_type", -1);
            this.category = intent.getStringExtra("from_category");
            String ext = intent.getStringExtra("gd_ext_json");
            String growthFrom = intent.getStringExtra("growth_from");
            if (!android.support.a.a.AppHelpers.isEmpty(ext)) {
                try {
                    // A parse failure leaves extJson null, so events that follow are sent without
                    // extra parameters.
                    this.extJson = new JSONObject(ext);
                } catch (JSONException e) {
                    LogUtil.errorWithTag("PgcActivity", "exception in initView " + e.toString());
                }
            }

            if (!android.support.a.a.AppHelpers.isEmpty(growthFrom)) {
                // This runs after extJson is parsed, so the growth_from event carries those
                // parameters with growthFrom as its label.
                this.sendEvent("pgc_profile", growthFrom, this.extJson);
            }

            this.enterFrom = this.getEnterFrom(intent);
            this.pageType = intent.getIntExtra("page_type", -1);
        }

        // super.init still runs for an invalid id so the base activity is set up before it
        // finishes.
        if (this.mediaId <= 0L) {
            super.init();
            if (!this.isFinishing()) {
                this.finish();
            }
        } else {
            if (intent != null) {
                // The intent data must be set before super.init, which loads it. For example,
                // pageType 2 in day mode gives the resolved profile URL with scheme https, query
                // "page_type=2&client_dialog_show=true" plus the common parameters, and fragment
                // "tt_daymode=1".
                String url = String.format(AppUrls.PGC_PROFILE_URL, this.mediaId);
                String baseUrl = HostConfig.getInstance(this).resolveUrl(url);
                Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
                builder.scheme("https");
                if (this.pageType >= 0) {
                    builder.appendQueryParameter("page_type", String.valueOf(this.pageType));
                }

                builder.appendQueryParameter("client_dialog_show", "true");
                String fullUrl = AppLog.addCommonParams(builder.toString(), false);
                intent.setData(Uri.parse(fullUrl).buildUpon()
                        .encodedFragment("tt_daymode=" + (AppSettings2.isNightMode() ? "0" : "1")).build());
            }

            super.init();
            // Compared only after super.init; a match changes pageTag for every later event on
            // this screen.
            this.isMyProfile = this.accountManager.pgcMediaId == this.mediaId;
            if (this.isMyProfile) {
                this.pageTag = "my_pgc_profile";
            }

            // An explicit source gives an "enter" event with enter_from and item_id; without one,
            // the label is taken from listType instead.
            if (this.enterFrom != null) {
                this.sendEnterEvent(this.pageTag, this.enterFrom);
            } else {
                // Derive the event label from the list the profile was opened from
                String label = "";
                if (android.support.a.a.AppHelpers.isEmpty("")) {
                    if (this.listType == 1) {
                        if ("__all__".equals(this.category)) {
                            label = "click_headline";
                        } else if (!android.support.a.a.AppHelpers.isEmpty(this.category)) {
                            label = "click_" + this.category;
                        }
                    } else if (this.listType == 3) {
                        label = "click_search";
                    } else if (this.listType == 4) {
                        label = "click_pgc_list";
                    } else if (this.listType == 2) {
                        label = "click_favorite";
                    } else if (this.listType == 8) {
                        label = "click_read_history";
                    } else if (this.listType == 9) {
                        label = "click_push_history";
                    } else if (this.listType == 10) {
                        label = "click_refresh_history";
                    }
                }

                // A listType not listed, or listType 1 with an empty category, falls back to
                // "enter". For example, listType 1 with "__all__" gives "click_headline", and
                // listType 3 gives "click_search".
                if (android.support.a.a.AppHelpers.isEmpty(label)) {
                    label = "enter";
                }

                if (!android.support.a.a.AppHelpers.isEmpty(this.pageTag)) {
                    this.sendEvent(this.pageTag, label, this.extJson);
                }
            }

            // Without a network the profile is never loaded here, so entryItem stays null and the
            // share and shortcut actions do nothing.
            if (NetworkUtils.isNetworkAvailable(this)) {
                (new PgcActivity.ProfileLoadTask()).execute(new Long[]{this.mediaId});
            }

        }
    }

    @Override
    public void onBackBtnClick() {
        if (this.isViewValid()) {
            // A profile opened from a desktop shortcut that is the root of its task finishes and
            // starts the app's launch intent with quick_launch, so going back leads into the app.
            // super.onBackBtnClick still runs afterwards.
            if ("desktop".equals(this.enterFrom)) {
                Intent mainIntent = null;
                if (this.isTaskRoot()) {
                    mainIntent = PackageUtils.getLaunchIntent(this, this.getPackageName());
                }

                if (mainIntent != null) {
                    this.finish();
                    if (this.appData != null) {
                        System.currentTimeMillis();
                        AppSettings2.onQuickLaunch();
                    }

                    mainIntent.putExtra("quick_launch", true);
                    this.startActivity(mainIntent);
                }
            }

            super.onBackBtnClick();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            long newId = intent.getLongExtra("mediaid", 0L);
            // For the same id the page is not reloaded: only itemId and the source are refreshed,
            // and the enter event is sent again.
            if (newId == this.mediaId) {
                this.itemId = intent.getLongExtra("itemid", 0L);
                this.enterFrom = this.getEnterFrom(intent);
                if (!android.support.a.a.AppHelpers.isEmpty(this.enterFrom)) {
                    this.sendEnterEvent(this.pageTag, this.enterFrom);
                }
            } else {
                intent.putExtra("mediaid", newId);
                // setIntent must come before init, because init reads getIntent to rebuild and
                // load the URL for the new id.
                this.setIntent(intent);
                this.init();
            }

        }
    }

    /**
     * Any exception while building the parameters is swallowed, and no event is sent then.
     */
    private void sendEnterEvent(String pageTag, String enterFrom) {
        try {
            JSONObject params = new JSONObject();
            params.put("enter_from", enterFrom);
            if (this.itemId != 0L) {
                params.put("item_id", this.itemId);
            }

            this.sendEvent(pageTag, "enter", params);
        } catch (Exception e) {
        }

    }

    private void sendEvent(String pageTag, String label, JSONObject extJson) {
        // The event value is always this profile's media id, with 0 as the extra value.
        EventLogger.onEvent(this, pageTag, label, this.mediaId, 0L, extJson);
    }

    private void shareWith(String logEventLabel, ShareAction action) {
        if (this.entryItem != null) {
            ShareHandlerFactory.getInstance();
            // The share event is logged only when the handler reports that the share went through.
            if (ShareHandlerFactory.createShareHandler(this, action, AppSettings2.getInstance()).share(this.entryItem)) {
                this.logShareEvent(logEventLabel);
            }
        }

    }

    public final void showShareDialog(long idOfFeedItem) {
        if (this.isActive()) {
            // The dialog opens only while the activity is active, the item is loaded, and the
            // requested id equals this profile's media id. Alipay is always disabled, and Weixin
            // is offered only when the helper verifies.
            if (this.entryItem != null && idOfFeedItem > 0L && this.mediaId == idOfFeedItem) {
                EnumSet flags = EnumSet.of(BaseActionDialog.CtrlFlag.disableAlipay);
                if (this.shareHelper.initAndVerify()) {
                    flags.add(BaseActionDialog.CtrlFlag.hasWeixin);
                }

                BaseActionDialog dialog = new BaseActionDialog(this, this, 205, this.pageTag, BaseActionDialog.DisplayMode.PGC_SHARE, flags);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.show();
                dialog.commentId = this.entryItem.mId;
                EventLogger.onEvent(this, this.pageTag, "share_button", this.entryItem.mId, 0L);
            }
        }
    }

    @Override
    public final boolean onItemClick(ShareChannel channel, View view, ShareDialog shareDialog) {
        boolean result = false;
        if (channel != null) {
            switch (channel.type) {
                case 1:
                    this.shareByType(1);
                    result = true;
                    break;
                case 2:
                    this.shareByType(0);
                    result = true;
                    break;
                case 3:
                    this.shareWith("share_qq", ShareAction.qq);
                    result = true;
                    break;
                case 4:
                    this.shareWith("share_qzone", ShareAction.qzone);
                    result = true;
                    break;
                case 10:
                    this.shareWith("share_system", ShareAction.link);
                    result = true;
                    break;
                case 20:
                    if (this.entryItem != null && !android.support.a.a.AppHelpers.isEmpty(this.entryItem.mName)) {
                        String desktopName = this.entryItem.mName;
                        boolean shortcutExist = false;
                        // Only add a launcher shortcut when none with this title exists yet
                        if (!android.support.a.a.AppHelpers.isEmpty(desktopName)) {
                            // The launcher provider authority depends on the SDK level (below 19
                            // or not). A null cursor counts as no existing shortcut.
                            String url = Build.VERSION.SDK_INT < 19 ? "content://com.android.launcher.settings/favorites?notify=true" : "content://com.android.launcher3.settings/favorites?notify=true";
                            Cursor cursor = this.getContentResolver().query(Uri.parse(url), (String[]) null, "title=?", new String[]{desktopName}, (String) null);
                            if (cursor != null && cursor.moveToFirst()) {
                                shortcutExist = true;
                            }

                            if (cursor != null) {
                                cursor.close();
                            }
                        }

                        if (!shortcutExist) {
                            Intent launchIntent = new Intent();
                            launchIntent.setClass(this, PgcActivity.class);
                            launchIntent.setAction("android.intent.action.MAIN");
                            launchIntent.addCategory("android.intent.category.LAUNCHER");
                            // FLAG_ACTIVITY_NEW_TASK is needed because the launcher
                            // starts this intent outside any task.
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            launchIntent.putExtra("mediaid", this.entryItem.mId);
                            launchIntent.putExtra("use_swipe", true);
                            launchIntent.putExtra("enter_from", "desktop");
                            launchIntent.putExtra("page_type", -1);
                            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                            // Also asks the launcher itself not to add a second shortcut with the
                            // same name.
                            addShortcutIntent.putExtra("duplicate", false);
                            addShortcutIntent.putExtra("android.intent.extra.shortcut.NAME", this.entryItem.mName);
                            Bitmap icon = null;

                            if (this.entryItem != null && !android.support.a.a.AppHelpers.isEmpty(this.entryItem.mIconUrl)) {
                                ImageInfo info = new ImageInfo(this.entryItem.mIconUrl, (String) null);
                                ImageCacheManager imageCache = new ImageCacheManager(this);
                                // The icon is fetched from the image cache at 48 dp converted to
                                // pixels. It may come back null, and then the ICON extra is null.
                                int size = (int) UIUtils.dip2Px(this, 48.0F);
                                icon = imageCache.getBitmap(info.mKey, size, size);
                            }

                            addShortcutIntent.putExtra("android.intent.extra.shortcut.ICON", icon);
                            addShortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                            this.sendBroadcast(addShortcutIntent);
                        }

                        // The event and the toast happen even when a shortcut with this title
                        // already existed and nothing was broadcast.
                        EventLogger.onEvent(this, "pgc_profile", "add_entrance", this.entryItem.mId, 0L);
                        UIUtils.displayToastWithIcon(this, R.drawable.kw, R.string.b1);
                        return true;
                    }

                    return true;
                default:
                    return false;
            }
        }

        return result;
    }

    /**
     * The share event is logged whatever the share returns, unlike shareWith, and the label comes
     * from getEventName for the type.
     */
    private void shareByType(int type) {
        WeixinShareHelper shareHelper = WeixinShareHelper.getInstance(this, AppSettings2.getInstance(), type);
        shareHelper.reset();
        shareHelper.share(this.entryItem, new Object[0]);
        String logEventLabel = WeixinShareHelper.getEventName(type);
        this.logShareEvent(logEventLabel);
    }

    private void logShareEvent(String logEventLabel) {
        if (!android.support.a.a.AppHelpers.isEmpty(logEventLabel)) {
            EventLogger.onEvent(this, "pgc_profile", logEventLabel, this.entryItem != null ? this.entryItem.mId : 0L, 0L);
        }

    }

    /**
     * Loads the profile's EntryItem off the UI thread and applies it in onPostExecute. It holds
     * the activity captured when it was constructed.
     */
    final class ProfileLoadTask extends AsyncTask {
        private PgcActivity activity;

        private EntryItem loadEntryItem(Long... mediaId) {
            EntryItem entryItem = null;
            // Called with no ids, it returns null without loading anything.
            if (mediaId.length != 0) {
                try {
                    entryItem = android.support.a.a.AppHelpers.loadEntry(mediaId[0].longValue());
                } catch (Throwable e) {
                    LogUtil.warnWithTag("PgcActivity", "get pgc profile exception: " + e);
                }
            }

            return entryItem;
        }

        private ProfileLoadTask() {
            this.activity = PgcActivity.this;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // params are the Long[] passed to execute in init, whose first element is the media
            // id.
            return loadEntryItem((Long[]) params);
        }

        @Override
        protected final void onPostExecute(Object result) {
            EntryItem item = (EntryItem) result;
            // A null result, from a failure or no id, leaves the title and entryItem unchanged.
            if (item != null) {
                this.activity.entryItem = item;
                if (this.activity.mTitleView != null) {
                    this.activity.mTitleView.setText(this.activity.entryItem.mName);
                }

                if (!android.support.a.a.AppHelpers.isEmpty(item.mIconUrl)) {
                    ImageInfo headImage = new ImageInfo(item.mIconUrl, (String) null);
                    ImageUtils.loadImage(PgcActivity.this, headImage, new ImageCacheManager(PgcActivity.this));
                }

            }
        }
    }
}
