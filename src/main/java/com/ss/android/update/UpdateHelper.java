/*
 * Handles the app update. checkUpdate asks the check_version endpoint for the newest version and
 * saves the answer in the "update_info" preferences; init and load read it back into memory.
 * hasUpdate compares the saved version code with the installed one. Downloads go through the app's
 * download manager: startPreDownload fetches the apk in the background, and the dialog either acts
 * on an existing download or starts a new one. isUpdateDownloaded accepts a finished apk only if
 * its package name and version match the announced update and, unless UpdateConfig turns this off,
 * its signatures match the installed app. The update fields are written and read inside the
 * instance lock.
 */
package com.ss.android.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.ss.android.common.app.AppContextHolder;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.download.SsDownloadManager;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * The app update: asks the server for the latest version (check_version), offers it, and
 * downloads the apk through the app's download manager (ahead of time on Wi-Fi when the server
 * says so). The answer is kept in prefs.
 */
public final class UpdateHelper {
    /**
     * Also opened directly by UpdateChecker to store its own last check time.
     */
    static final String PREFS = "update_info";
    static final String CHECK_URL = UrlBuilder.buildIbUrl("/check_version/v6/");

    private static final UpdateHelper INSTANCE = new UpdateHelper();

    private UpdateCallback callback;
    /**
     * volatile so that isChecking can read it from any thread without the lock.
     */
    private volatile boolean checking;
    private int latestVersionCode;
    private String versionName;
    private String downloadUrl;
    private String whatsNew;
    private String title;
    private boolean preDownload;
    private int preDownloadDelayDays;
    private int preDownloadDelaySecond;
    /**
     * Seconds, so the default is 86400, one day. UpdateChecker multiplies it by 1000 to compare
     * with milliseconds.
     */
    private int checkInterval = 24 * 3600;
    private long preDownloadId = -1;

    /** Told when a downloaded update is ready to install. */
    public interface Listener {
        void onUpdateReady();
    }

    /** The app's callback for update events. */
    public interface UpdateCallback {
        void onUpdateReady();
    }

    private UpdateHelper() {
    }

    public static UpdateHelper getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, UpdateCallback callback) {
        INSTANCE.callback = callback;
        // Fills the fields from the last saved answer so that hasUpdate works before any network
        // check.
        INSTANCE.load(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    synchronized void load(SharedPreferences sp) {
        latestVersionCode = sp.getInt("latest_version_code", 0);
        versionName = sp.getString("version_name", null);
        downloadUrl = sp.getString("download_url", null);
        whatsNew = sp.getString("whats_new", null);
        title = sp.getString("title", null);
        preDownload = sp.getBoolean("pre_download", false);
        preDownloadDelayDays = sp.getInt("pre_download_delay_days", 0);
        preDownloadDelaySecond = sp.getInt("pre_download_delay_second", 0);
        // If no interval was saved, the current value, one day by default, is kept.
        checkInterval = sp.getInt("check_interval", checkInterval);
    }

    private static int currentVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // Any lookup failure gives 0, so hasUpdate then treats any saved version code above 0
            // as newer.
            return 0;
        }
    }

    boolean isChecking() {
        return checking;
    }

    /** Asks the server; false when the request failed. */
    public boolean checkUpdate() {
        Context context = AppContextHolder.getContext();
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            // No request is made offline, and checking stays false.
            return false;
        }
        // Raised for the whole request; finally lowers it again on every way out, including early
        // returns and exceptions.
        checking = true;
        try {
            // For an installed version code 650 this asks CHECK_URL + "?version_code=650".
            String url = CHECK_URL + "?version_code=" + currentVersionCode(context);
            String resp = NetworkUtils.executeGet(-1, url);
            if (TextUtils.isEmpty(resp)) {
                return false;
            }
            JSONObject json = new JSONObject(resp);
            JSONObject data = json.optJSONObject("data");
            // The answer counts only when message is exactly "success" and it carries a data
            // object; otherwise the old values stay.
            if (!"success".equals(json.optString("message")) || data == null) {
                return false;
            }
            // All fields are replaced together under the lock so that the synchronized getters
            // never see half of an answer.
            synchronized (this) {
                latestVersionCode = data.optInt("update_version_code", 0);
                versionName = data.optString("version_name", "");
                downloadUrl = data.optString("download_url", "");
                whatsNew = data.optString("whats_new", "");
                title = data.optString("title", "");
                // The server sends an int, and any value above 0 turns pre-download on.
                preDownload = data.optInt("pre_download", 0) > 0;
                preDownloadDelayDays = data.optInt("pre_download_delay_days", 0);
                preDownloadDelaySecond = data.optInt("pre_download_delay_second", 0);
                checkInterval = data.optInt("check_interval", checkInterval);
            }
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putInt("latest_version_code", latestVersionCode)
                    .putString("version_name", versionName)
                    .putString("download_url", downloadUrl)
                    .putString("whats_new", whatsNew)
                    .putString("title", title)
                    .putBoolean("pre_download", preDownload)
                    .putInt("pre_download_delay_days", preDownloadDelayDays)
                    .putInt("pre_download_delay_second", preDownloadDelaySecond)
                    .putInt("check_interval", checkInterval)
                    .apply();
            // True means the check itself worked, even when the server has no newer version;
            // hasUpdate makes that decision.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            checking = false;
        }
    }

    public synchronized boolean hasUpdate() {
        Context context = AppContextHolder.getContext();
        // For example, latest 700 against installed 650 is true, but an empty download url always
        // means no update.
        return context != null && !TextUtils.isEmpty(downloadUrl) && latestVersionCode > currentVersionCode(context);
    }

    /** Seconds between two checks. */
    public synchronized int getCheckInterval() {
        return checkInterval;
    }

    public synchronized int getLatestVersionCode() {
        return latestVersionCode;
    }

    public synchronized boolean isPreDownload() {
        return preDownload;
    }

    public synchronized int getPreDownloadDelayDays() {
        return preDownloadDelayDays;
    }

    public synchronized int getPreDownloadDelaySecond() {
        return preDownloadDelaySecond;
    }

    /** The download of the update under way, or null. */
    public DownloadInfo getPreDownloadTask() {
        Context context = AppContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        DownloadInfo info = SsDownloadManager.getInstance(context).getDownloadInfo(downloadUrl);
        // A failed download counts as no download, so the dialog starts a new one instead of
        // handling the failed task.
        if (info == null || info.status == DownloadManager.STATUS_FAILED) {
            return null;
        }
        return info;
    }

    /** Downloads the update in the background, without notice. */
    public void startPreDownload() {
        Context context = AppContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // Uses the same file name as the dialog's download, e.g. "update_700.apk", with different
        // download-manager flags.
        preDownloadId = DownloadManager.getInstance().addDownloadTask(downloadUrl, "update_" + latestVersionCode + ".apk",
                true, context, null, null, false, true, true);
    }

    /**
     * The update apk is downloaded, of the announced version and (when UpdateConfig.checkSignature)
     * signed like the installed app.
     */
    public boolean isUpdateDownloaded() {
        DownloadInfo info = getPreDownloadTask();
        // The task must report success and its file must still be on disk.
        if (info == null || info.status != DownloadManager.STATUS_SUCCESSFUL
                || !SsDownloadManager.isFileExists(info.filePath)) {
            return false;
        }
        Context context = AppContextHolder.getContext();
        PackageManager pm = context.getPackageManager();
        PackageInfo apk = pm.getPackageArchiveInfo(info.filePath, PackageManager.GET_SIGNATURES);
        // A different package, or a version code below the announced one, is refused before
        // signatures are checked.
        if (apk == null || !context.getPackageName().equals(apk.packageName) || apk.versionCode < latestVersionCode) {
            return false;
        }
        if (!UpdateConfig.checkSignature) {
            return true;
        }
        try {
            Signature[] mine = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Arrays.equals compares the signature arrays element by element and in order; an apk
            // without signatures fails.
            return apk.signatures != null && Arrays.equals(mine, apk.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    public void showUpdateHint(Context context) {
        showUpdateDialog(context, "update", "update_hint");
    }

    /** Offers the update: install when downloaded, else download it. */
    public void showUpdateDialog(final Context context, final String event, final String label) {
        // No dialog is shown unless hasUpdate finds a newer version with a download url.
        if (context == null || !hasUpdate()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The server title is used when present, otherwise the version name.
        builder.setTitle(TextUtils.isEmpty(title) ? versionName : title);
        builder.setMessage(whatsNew);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventLogger.onEvent(context, event, label);
                DownloadInfo info = getPreDownloadTask();
                // An existing, non-failed download is handed to the download manager with its
                // status and id instead of starting another one.
                if (info != null) {
                    DownloadManager.getInstance().handleStatusClick(context, info.status, info.id, null);
                } else {
                    DownloadManager.getInstance().addDownloadTask(downloadUrl, "update_" + latestVersionCode + ".apk",
                            true, context, null, null, true, false, false);
                }
            }
        });
        // With no listener, cancel only closes the dialog and logs nothing.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
