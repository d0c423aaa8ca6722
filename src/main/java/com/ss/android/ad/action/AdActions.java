/*
 * Turns ad and tip JSON into AdActions models and carries out the clicks on them. parseAd and
 * fromJson build a model and then copy its fields into the tip-named fields. handleClick opens a
 * web ad in BrowserActivity; for any other type it shows a dialog whose buttons are the listener
 * classes of this package. The static path handleAdClick logs the click, tries the installed app,
 * and then either downloads (at once or after showConfirmDialog) or hands the web page to
 * openAdUrl. openAdUrl tries openAppUrl before its web fallback, and AdClickEvent carries the
 * label, id and log_extra that sendAdLog reports.
 */
package com.ss.android.ad.action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.LogUtil;
import com.ss.android.splashad.AdServiceProxy;
import com.ss.android.splashad.BackFlowConfig;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.app.permission.PermissionManager;
import android.app.AlertDialog;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.theme.NightModeHelper;

import im.quar.autolayout.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps an ad data.
 */
public class AdActions {
    /**
     * Tag for the debug logs written by openAppUrl and tryOpenSdkScheme.
     */
    private static final String TAG = AdActions.class.getSimpleName();

    /**
     * Set only by the constructor: "app" or "web" from parseAd, and "tip" from fromJson's tip
     * path. handleClick opens the browser only for "web" and sends every other value, tip
     * included, through the dialog branch.
     */
    private String type;
    public String displayInfo;
    public String downloadUrl;
    public String webUrl;
    public String appName;
    public String displayTemplate;
    public String openUrl;
    public String packageName;
    public long displayDuration;
    /**
     * The dialog listeners send their notify events only when this id is greater than zero.
     */
    public long id;
    public boolean isEnabled;
    /**
     * Left null by fromJson's tip path. parseAd fills it from track_url_list, else from track_url,
     * through AdItem.parseTrackUrlsFromJson.
     */
    public List<String> trackUrls;
    /** For a feed tip: whether the refresh that brought it changed the cached list. */
    public boolean changed;
    /**
     * A push tip's fields under the names the message page reads: text (= displayInfo),
     * durationSeconds (= displayDuration), eventValue (= id), url (= openUrl), appUrl (app_url,
     * else openUrl) and fallbackUrl (fallback_url, else webUrl).
     */
    public String text;
    public long durationSeconds;
    public long eventValue;
    public String url;
    public String appUrl;
    public String fallbackUrl;

    private AdActions fillTipFields(JSONObject json) {
        text = displayInfo;
        durationSeconds = displayDuration;
        eventValue = id;
        url = openUrl;
        appUrl = json.optString("app_url", openUrl);
        fallbackUrl = json.optString("fallback_url", webUrl);
        return this;
    }

    /**
     * Private, so models come only from parseAd and fromJson.
     */
    private AdActions(String type) {
        this.type = type;
    }

    /**
     * getString throws JSONException when "type" is missing, which is why fromJson checks
     * has("type") before calling here. Any type other than app or web gives null.
     */
    public static AdActions parseAd(JSONObject adJson) throws JSONException {
        final String type = adJson.getString("type");
        if (!"app".equals(type) && !"web".equals(type)) {
            return null;
        }

        AdActions ad = new AdActions(type);
        ad.displayInfo = adJson.optString(AdItem.DISPLAY_INFO_KEY);
        ad.displayTemplate = adJson.optString(AdItem.DISPLAY_TEMPLATE_KEY);
        ad.openUrl = adJson.optString(AdItem.OPEN_URL_KEY);
        ad.downloadUrl = adJson.optString(AdItem.DOWNLOAD_URL_KEY);
        ad.webUrl = adJson.optString(AdItem.WEB_URL_KEY);
        ad.appName = adJson.optString(AdItem.APP_NAME_KEY);
        ad.packageName = adJson.optString("package_name");
        ad.displayDuration = adJson.optLong(AdItem.DISPLAY_DURATION_KEY);
        ad.id = adJson.optLong("id");
        // The one-slot array is only scratch space; the raw track json that parseTrackUrls writes
        // into it is dropped.
        ad.trackUrls = AdItem.parseTrackUrlsFromJson(adJson, new String[1]);
        // Each of the three display texts has every occurrence of a fixed literal replaced by this
        // app's app_name resource. replaceAll takes a regex, which works here because the literal
        // holds no regex metacharacters.
        if (!android.support.a.a.AppHelpers.isEmpty(ad.displayInfo)) {
            ad.displayInfo = ad.displayInfo.replaceAll("今日头条", BaseApplication.getInstance().getString(R.string.app_name));
        }
        if (!android.support.a.a.AppHelpers.isEmpty(ad.appName)) {
            ad.appName = ad.appName.replaceAll("今日头条", BaseApplication.getInstance().getString(R.string.app_name));
        }
        if (!android.support.a.a.AppHelpers.isEmpty(ad.displayTemplate)) {
            ad.displayTemplate = ad.displayTemplate.replaceAll("今日头条", BaseApplication.getInstance().getString(R.string.app_name));
        }
        // fillTipFields runs last so that the tip-named copies see the replaced texts.
        return ad.fillTipFields(adJson);
    }

    /** parseAd for callers that take null for a tip the json does not describe. */
    public static AdActions fromJson(JSONObject adJson) {
        // A null input gives null rather than an exception.
        if (adJson == null) {
            return null;
        }
        // Checking has("type") first keeps a tip away from parseAd, whose getString would throw
        // and turn the tip into null.
        if (!adJson.has("type")) {
            // A feed tip: text, url and duration (seconds), no ad type.
            AdActions tip = new AdActions("tip");
            // Each tip field prefers the short key and falls back to the ad key. Example:
            // {"display_info":"hi"} gives displayInfo "hi", and when both "text" and
            // "display_info" are present, "text" wins.
            tip.displayInfo = adJson.optString("text", adJson.optString(AdItem.DISPLAY_INFO_KEY));
            tip.displayTemplate = adJson.optString(AdItem.DISPLAY_TEMPLATE_KEY);
            tip.openUrl = adJson.optString("url", adJson.optString(AdItem.OPEN_URL_KEY));
            tip.webUrl = adJson.optString(AdItem.WEB_URL_KEY);
            tip.displayDuration = adJson.optLong("duration", adJson.optLong(AdItem.DISPLAY_DURATION_KEY));
            tip.id = adJson.optLong("id");
            return tip.fillTipFields(adJson);
        }
        // Both an unknown type and a JSONException from parseAd come back as null.
        try {
            return parseAd(adJson);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Falls back to category "embeded_ad" and tag "click" when AppHelpers.isEmpty holds for them. log_extra is
     * sent only when AppHelpers.isEmpty(logExtra) is false; otherwise param stays null.
     */
    static void sendAdLog(Context context, String eventCategory, String eventTag, long adId, String logExtra, int orientation) {
        // A null context drops the event without sending anything.
        if (context == null) {
            return;
        }
        if (android.support.a.a.AppHelpers.isEmpty(eventCategory)) {
            eventCategory = "embeded_ad";
        }
        if (android.support.a.a.AppHelpers.isEmpty(eventTag)) {
            eventTag = "click";
        }
        // param also stays null when building it throws, so the event is still sent, just without
        // extras.
        JSONObject param = null;
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                param = new JSONObject();
                param.put("log_extra", logExtra);
            }
        } catch (Exception e) {
            param = null;
        }
        AdEventLogger.logAdEvent(context, eventCategory, eventTag, adId, 0, param, orientation);
    }

    /**
     * Tries the openUrl deep link first and webUrl second. It returns without logging when context
     * is null, or when webUrl is empty after the deep link failed. adClickEvent is read without a
     * null check on the web path, so any caller that reaches it must pass one.
     */
    public static void openAdUrl(Context context, String openUrl, String webUrl, String webTitle, int orientation, AdClickEvent adClickEvent) {
        if (context == null) {
            return;
        }
        if (!android.support.a.a.AppHelpers.isEmpty(openUrl)) {
            // The return of tryOpenSdkScheme, always false, is ignored; only openAppUrl decides
            // whether the web fallback runs.
            tryOpenSdkScheme(openUrl, webUrl);
            // On success openAppUrl has already run performAction and logged open_url_app, so
            // returning here ends the click.
            if (openAppUrl(context, openUrl, adClickEvent)) {
                return;
            }
        }
        if (android.support.a.a.AppHelpers.isEmpty(webUrl) || android.support.a.a.AppHelpers.isEmpty(webUrl)) {
            return;
        }
        long adId = adClickEvent.adId;
        String logExtra = adClickEvent.logExtra;
        try {
            Intent intent;
            // Urls accepted by UiUtils.isHttpUrl open in BrowserActivity with the swipe, ad id,
            // log_extra, title and orientation extras. Any other scheme goes to whatever activity
            // handles ACTION_VIEW and carries only log_extra.
            if (UiUtils.isHttpUrl(webUrl)) {
                intent = new Intent(context, BrowserActivity.class);
                intent.putExtra("use_swipe", true);
                intent.putExtra("ad_id", adId);
                if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                    intent.putExtra("bundle_download_app_log_extra", logExtra);
                }
                if (!android.support.a.a.AppHelpers.isEmpty(webTitle)) {
                    intent.putExtra("title", webTitle);
                }
                intent.putExtra("orientation", orientation);
                intent.setData(Uri.parse(webUrl));
                context.startActivity(intent);
            } else {
                Uri uri = Uri.parse(webUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                    intent.putExtra("bundle_download_app_log_extra", logExtra);
                }

                context.startActivity(intent);
            }
            // performAction runs only after startActivity returned, so a launch that throws
            // (caught below) logs no click.
            adClickEvent.performAction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as handleClick.
     */
    public final boolean open(final Context context) {
        return handleClick(context);
    }

    /**
     * Returns false only for a null context. Every other path returns true whether or not anything
     * opened, because launch failures are swallowed.
     */
    public final boolean handleClick(final Context context) {
        boolean adHandled = true;
        if (context == null) {
            return false;
        }
        if ("web".equals(type)) {
            try {
                if (!android.support.a.a.AppHelpers.isEmpty(webUrl)) {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.setData(Uri.parse(webUrl));
                    context.startActivity(intent);
                }
            } catch (Exception e) {
            }
        } else {
            // Every non-web type (app or tip) builds a dialog whose message is resource b6
            // formatted with appName.
            AlertDialog.Builder builder = NightModeHelper.newDialogBuilder(context);
            builder.setMessage(String.format(context.getString(com.ss.android.essay.criticism.R.string.b6), appName));
            // showDialog becomes true once a preview button (webUrl) or an install button
            // (downloadUrl) is added. Only then is the cancel button added and the dialog shown.
            boolean showDialog = false;
            if (!android.support.a.a.AppHelpers.isEmpty(webUrl)) {
                PreviewClickListener previewClickListener = new PreviewClickListener(this, context);
                builder.setNeutralButton(com.ss.android.essay.criticism.R.string.b5, previewClickListener);
                showDialog = true;
            }
            if (!android.support.a.a.AppHelpers.isEmpty(downloadUrl)) {
                InstallClickListener installClickListener = new InstallClickListener(this, context);
                builder.setPositiveButton(com.ss.android.essay.criticism.R.string.b4, installClickListener);
                showDialog = true;
            }
            if (showDialog) {
                CancelTipsListener listener = new CancelTipsListener(this, context);
                builder.setNegativeButton(com.ss.android.essay.criticism.R.string.b3, listener);
                builder.show();
            } else {
                // With neither url the dialog is never shown and openUrl is opened directly. It
                // goes to BrowserActivity when UiUtils.isHttpUrl accepts it and through
                // ACTION_VIEW otherwise; an empty openUrl does nothing.
                try {
                    if (!android.support.a.a.AppHelpers.isEmpty(openUrl)) {
                        Intent intent;
                        if (UiUtils.isHttpUrl(openUrl)) {
                            intent = new Intent(context, BrowserActivity.class);
                            intent.setData(Uri.parse(openUrl));
                            context.startActivity(intent);
                        } else {
                            Uri uri = Uri.parse(openUrl);
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }
        return adHandled;
    }

    /**
     * When AppHelpers.isEmpty(alertText) holds, the message comes from format b7 with webTitle (default b8) and
     * appName. context must be non-null.
     */
    public static void showConfirmDialog(Context context, String alertText, String webTitle, String appName, AdActionListener confirmListener) {
        if (android.support.a.a.AppHelpers.isEmpty(alertText)) {
            if (android.support.a.a.AppHelpers.isEmpty(webTitle)) {
                webTitle = context.getString(com.ss.android.essay.criticism.R.string.b8);
            }
            alertText = String.format(context.getString(com.ss.android.essay.criticism.R.string.b7), webTitle, appName);
        }

        AlertDialog.Builder builder = NightModeHelper.newDialogBuilder(context);
        // The positive button calls onConfirm, cancelling the dialog calls onCancel, and the
        // negative button calls onNegative. DownloadActionCallback logs download_cancel for the
        // last two.
        builder.setMessage(alertText).setPositiveButton(com.ss.android.essay.criticism.R.string.in, new ConfirmListener(confirmListener)).setOnCancelListener(new DismissListener(confirmListener));
        builder.setNegativeButton(com.ss.android.essay.criticism.R.string.i_, new NegativeListener(confirmListener));
        builder.show();
    }

    /**
     * Always logs a "click" event first, then takes the first branch that applies: the app through
     * AdServiceProxy.tryDownload, a download, or the web page. With no downloadUrl and no webUrl,
     * only the click is logged.
     */
    public static void handleAdClick(final Context context, String openUrl, String packageName,
                                     String downloadUrl, String webUrl, long adId, String webTitle, String label, String openEventTag, String downloadEventTag,
                                     String oldWebTitle, String appName, String alertText, String logExtra) {
        if (context == null) {
            return;
        }
        // label defaults to "embeded_ad" and openEventTag to "open"; downloadEventTag has no
        // default.
        if (android.support.a.a.AppHelpers.isEmpty(label)) {
            label = "embeded_ad";
        }
        if (android.support.a.a.AppHelpers.isEmpty(openEventTag)) {
            openEventTag = "open";
        }

        // extraJson stays null when logExtra is empty or building it fails. The same object is
        // reused for every event of this click.
        JSONObject extraJson = null;
        try {
            if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                extraJson = new JSONObject();
                extraJson.put("log_extra", logExtra);
            }
        } catch (Exception e) {
            extraJson = null;
        }
        EventLogger.onEventWithJson(context, label, "click", adId, 0, extraJson);
        // When tryDownload returns true, only openEventTag is logged, and no download or page
        // follows.
        if (AdServiceProxy.getInstance().tryDownload(context, openUrl, packageName)) {
            EventLogger.onEventWithJson(context, label, openEventTag, adId, 0, extraJson);
        } else {
            if (!android.support.a.a.AppHelpers.isEmpty(downloadUrl)) {
                // Downloads without asking when AppHelpers.isEmpty holds for alertText, or for both oldWebTitle
                // and appName. Otherwise the user must confirm first.
                if (android.support.a.a.AppHelpers.isEmpty(alertText) || (android.support.a.a.AppHelpers.isEmpty(oldWebTitle) && android.support.a.a.AppHelpers.isEmpty(appName))) {
                    // The download ext json nests url and ad_id under ext_json beside the label:
                    // {"label":L,"ext_json":{"url":U,"ad_id":N}}.
                    JSONObject extJson = new JSONObject();
                    JSONObject fullParams = new JSONObject();
                    try {
                        fullParams.put("url", downloadUrl);
                        fullParams.put("ad_id", adId);
                        extJson.put("label", label);
                        extJson.put("ext_json", fullParams);
                    } catch (JSONException e) {
                    }
                    // From API 23 the download is queued only after WRITE_EXTERNAL_STORAGE is
                    // granted, and only when context is an Activity; a non-Activity context queues
                    // nothing. Below 23, insertLog runs at once. The download event is logged in
                    // all three cases.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (context instanceof Activity) {
                            // webTitle goes into StoragePermissionTask's label slot and reaches
                            // insertLog in the same position as in the direct call below.
                            PermissionManager.getInstance().requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new StoragePermissionTask(downloadUrl, webTitle, context, extJson));
                        }
                    } else {
                        AdServiceProxy.getInstance().insertLog(downloadUrl, webTitle, context, true, true, true, false, extJson);
                    }
                    EventLogger.onEventWithJson(context, label, downloadEventTag, adId, 0, extraJson);
                    return;
                }

                // label is passed twice, once as the ext json label and once as the event label,
                // and webTitle becomes downloadFrom.
                AdActionListener confirmListener = new DownloadActionCallback(downloadUrl, adId, label, context, webTitle, label, downloadEventTag, extraJson);
                // oldWebTitle, not webTitle, fills the dialog message.
                showConfirmDialog(context, alertText, oldWebTitle, appName, confirmListener);
            } else if (!android.support.a.a.AppHelpers.isEmpty(webUrl)) {
                // The event carries tag "click" and orientation 0, so opening the page also sends
                // a "click" through sendAdLog.
                AdClickEvent adClickEvent = new AdClickEvent(context, label, "click", adId, logExtra);
                openAdUrl(context, openUrl, webUrl, webTitle, 0, adClickEvent);
            }

        }
    }

    /**
     * @return true if open url correctly.
     */
    private static boolean openAppUrl(Context context, String openUrl, AdClickEvent adClickEvent) {
        // Returns true only when an activity resolves the VIEW intent for openUrl and starts. No
        // resolver, or an exception, gives false, and openAdUrl then falls back to the web page.
        if (android.support.a.a.AppHelpers.isEmpty(openUrl)) {
            return false;
        }
        // Without an adClickEvent, the back url gets id 0 and an empty log_extra, and no events
        // are sent.
        long adId = 0;
        String logExtra = "";
        if (adClickEvent != null) {
            adId = adClickEvent.adId;
            logExtra = adClickEvent.logExtra;
        }

        // The __back_url__ placeholder is replaced with BackFlowConfig.DETAIL_BACK_FLOW_URL plus
        // adId and log_extra params. Example: an adId of 7 adds adId=7 to that url.
        if (openUrl.contains("__back_url__")) {
            UrlBuilder builder = new UrlBuilder(BackFlowConfig.DETAIL_BACK_FLOW_URL);
            builder.addLongParam("adId", adId);
            builder.addParam("log_extra", logExtra);
            openUrl = openUrl.replace("__back_url__", builder.build());
        }

        try {
            Uri uri = Uri.parse(openUrl);
            Intent intent = new Intent("android.intent.action.VIEW");

            intent.setData(uri);
            // A resolved intent logs open_url_app and an unresolved one logs open_url_h5 and
            // returns false. performAction runs before the log in both cases.
            if (ArticleFilter.isIntentAvailable(context, intent)) {
                // The url after the placeholder swap is what goes into the open_url extra.
                intent.putExtra("open_url", openUrl);

                if (!android.support.a.a.AppHelpers.isEmpty(logExtra)) {
                    intent.putExtra("bundle_download_app_log_extra", logExtra);
                }
                context.startActivity(intent);
                LogUtil.debugWithTag(TAG, "open url call sdk success");
                if (adClickEvent != null) {
                    adClickEvent.performAction();
                    sendAdLog(adClickEvent.context, adClickEvent.label, "open_url_app", adClickEvent.adId, adClickEvent.logExtra, adClickEvent.orientation);
                }
                return true;
            } else {
                if (adClickEvent != null) {
                    adClickEvent.performAction();
                    sendAdLog(adClickEvent.context, adClickEvent.label, "open_url_h5", adClickEvent.adId, adClickEvent.logExtra, adClickEvent.orientation);
                }
                return false;
            }
        } catch (Exception e) {
            // Any exception from parsing or startActivity logs open_url_abnormal and skips
            // performAction.
            if (adClickEvent != null) {
                sendAdLog(adClickEvent.context, adClickEvent.label, "open_url_abnormal", adClickEvent.adId, adClickEvent.logExtra, adClickEvent.orientation);
            }
            return false;
        }
    }

    /**
     * Opens an ad: the app of packageName through openUrl when it is installed, else the landing
     * page webUrl (same path as openAdUrl, portrait).
     */
    public static void openAd(Context context, String packageName, String openUrl, String webUrl, String webTitle, AdClickEvent adClickEvent) {
        openAdUrl(context, openUrl, webUrl, webTitle, 0, adClickEvent);
    }

    /** openAdUrl for callers that name the page orientation. */
    public static void openAd(Context context, String openUrl, String webUrl, String webTitle, int orientation, AdClickEvent adClickEvent) {
        openAdUrl(context, openUrl, webUrl, webTitle, orientation, adClickEvent);
    }

    /** openAdUrl for callers that pass a group id in place of the title (no title shown). */
    public static void openAd(Context context, String openUrl, String schemaUrl, String webUrl, long groupId, AdClickEvent adClickEvent) {
        // schemaUrl replaces openUrl as the deep link unless AppHelpers.isEmpty holds for it.
        // groupId is not read, and orientation is fixed at 0.
        openAdUrl(context, android.support.a.a.AppHelpers.isEmpty(schemaUrl) ? openUrl : schemaUrl, webUrl, null, 0, adClickEvent);
    }

    /** The landing page of an ad: openUrl first, then webUrl (see openAdUrl). */
    public static void openLandingPage(Context context, String openUrl, String webUrl, String webTitle, int orientation, AdClickEvent adClickEvent) {
        openAdUrl(context, openUrl, webUrl, webTitle, orientation, adClickEvent);
    }

    /** A web ad: openUrl first, then webUrl (see openAdUrl). */
    public static void openWebAd(Context context, String openUrl, String webUrl, String webTitle, int orientation, AdClickEvent adClickEvent) {
        openAdUrl(context, openUrl, webUrl, webTitle, orientation, adClickEvent);
    }

    /** A web ad with no app url; interceptFlag is not used by this build. */
    public static void openWebAd(Context context, String webUrl, String webTitle, int orientation, int interceptFlag, AdClickEvent adClickEvent) {
        // A null openUrl skips the deep link, so only webUrl is tried.
        openAdUrl(context, null, webUrl, webTitle, orientation, adClickEvent);
    }

    /** The click of an embedded ad: logs through adClickEvent and opens the ad (see openAdUrl). */
    public static void sendClickEvent(Context context, String openUrl, String webUrl, String webTitle, int orientation, AdClickEvent adClickEvent) {
        openAdUrl(context, openUrl, webUrl, webTitle, orientation, adClickEvent);
    }

    /**
     * The download action of an app ad: handleAdClick with the app name shown as the title;
     * downloadExtra is not sent by this build.
     */
    public static void startDownload(Context context, String openUrl, String packageName, String downloadUrl, String webUrl,
                                     long adId, String appName, String label, String openEventTag, String downloadEventTag,
                                     String webTitle, String alertText, String downloadExtra, String logExtra) {
        handleAdClick(context, openUrl, packageName, downloadUrl, webUrl, adId, webTitle, label, openEventTag,
                downloadEventTag, webTitle, appName, alertText, logExtra);
    }

    /**
     * The three outcomes of showConfirmDialog: the positive button, the negative button, and a
     * cancel of the dialog.
     */
    public interface AdActionListener {
        public void onConfirm();
        public void onNegative();
        public void onCancel();
    }

    /**
     * Holds what sendAdLog needs, so openAdUrl and openAppUrl can log for the caller. eventTag is
     * fixed at construction and read only by performAction.
     */
    public static final class AdClickEvent {
        public String label;
        public Context context;
        public long adId;
        /**
         * Stays 0 unless the six-argument constructor sets it.
         */
        public int orientation = 0;
        public String logExtra;
        private String eventTag;

        public AdClickEvent(Context context, String label, String eventTag, long adId, String logExtra) {
            this.label = label;
            this.context = context;
            this.adId = adId;
            this.logExtra = logExtra;
            this.eventTag = eventTag;
        }

        public AdClickEvent(Context context, String label, String eventTag, long adId, String logExtra, int orientation) {
            this.label = label;
            this.context = context;
            this.adId = adId;
            this.logExtra = logExtra;
            this.eventTag = eventTag;
            this.orientation = orientation;
        }

        /**
         * Called by openAdUrl after a web launch, and by openAppUrl whether or not the deep link
         * resolved.
         */
        public final void performAction() {
            // Skipped when AppHelpers.isEmpty(eventTag) holds, so sendAdLog's "click" default never applies here.
            if (!android.support.a.a.AppHelpers.isEmpty(eventTag)) {
                sendAdLog(context, label, eventTag, adId, logExtra, orientation);
            }
        }
    }

    /**
     * @return always false.
     */
    private static boolean tryOpenSdkScheme(String openUrl, String webUrl) {
        if (android.support.a.a.AppHelpers.isEmpty(openUrl)) {
            return false;
        }

        if (openUrl.startsWith("jdsdk://") || openUrl.startsWith("taobaosdk://")) {
            try {
                // Any exception while parsing webUrl is caught and only written to the debug log.
                Uri parsedUri = Uri.parse(webUrl);
                if (!android.support.a.a.AppHelpers.isEmpty(parsedUri.getHost())) {
                    BackFlowConfig.isFeedBackFlowEnabled();
                    BackFlowConfig.isDetailBackFlowEnabled();
                }
            } catch (Exception e) {
                LogUtil.debugWithTag(TAG, e.toString());
            }
        }

        return false;
    }
}
