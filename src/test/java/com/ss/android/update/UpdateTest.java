package com.ss.android.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.ss.android.article.lite.AppStart;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.download.DownloadDeleteActivity;
import com.ss.android.download.SsDownloadManager;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import apiserver.ApiServer;

/**
 * Job 20, app update: the settings page's version check asks the server, offers its new version,
 * and the offer's OK downloads it; then the download manager (job 19) shows that download and deletes it,
 * and a download deleted while it runs stops there.
 * An app of the server's newest version is offered nothing.
 */
public class UpdateTest extends AppStart {

    @Test
    public void versionCheckOffersNewVersionDownloadsItAndDownloadCanBeDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = start();

        // main screen -> mine -> settings (once the server's settings, which show the version row, are in)
        main.findViewById(R.id.category_more_button).performClick();
        Activity mine = openNext();
        assertTrue("no settings fetch", runUntil(() -> BaseAppData.getAppData().updateSdkType > 0, WAIT_MS));
        mine.findViewById(R.id.vw).performClick();
        Activity settings = openNext();
        runUntil(() -> false, 600);
        View checkRow = settings.findViewById(R.id.a2u);
        assertEquals(View.VISIBLE, checkRow.getVisibility());

        // the check: the server's version (data.json app_update) is newer than the app's, offered in a dialog
        checkRow.performClick();
        assertTrue("no update offer shown", runUntil(() -> offer() != null, WAIT_MS));
        ApiServer.LoggedRequest check = server().requests("/check_version/v6/").get(0);
        assertEquals(200, check.status);
        assertEquals("0", Uri.parse("http://h/?" + check.query).getQueryParameter("version_code"));
        ShadowAlertDialog shown = shadowOf(offer());
        assertEquals("Version 1.0.0", shown.getTitle().toString());
        assertEquals("First version.", shown.getMessage().toString());

        // OK downloads the apk from the server's download_url
        offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String url = server().baseUrl() + "/download/app-1.0.0.apk";
        SsDownloadManager downloads = SsDownloadManager.getInstance(app);
        boolean downloaded = runUntil(() -> {
            DownloadInfo info = downloads.getDownloadInfo(url);
            return info != null && info.status == DownloadManager.STATUS_SUCCESSFUL;
        }, WAIT_MS);
        assertTrue("update not downloaded; requests " + server().requests("/download/"), downloaded);
        DownloadInfo info = downloads.getDownloadInfo(url);
        assertEquals("package /download/app-1.0.0.apk", new String(Files.readAllBytes(new File(info.filePath).toPath()), "UTF-8"));

        // the download manager's delete page for it: asks, then deletes the download and its file
        Intent delete = new Intent(app, DownloadDeleteActivity.class)
                .setData(Uri.parse("content://downloads/my_downloads/" + info.id));
        Activity page = Robolectric.buildActivity(DownloadDeleteActivity.class, delete).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no delete dialog", ask);
        assertTrue(ask.isShowing());
        assertEquals(String.format(page.getString(R.string.k8), "update_1.apk"), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("delete page not closed", runUntil(page::isFinishing, WAIT_MS));
        assertEquals(null, downloads.getDownloadInfo(url));
        assertFalse(new File(info.filePath).exists());

        // a download deleted while it runs stops: its file does not come back when the rest arrives
        CountDownLatch rest = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/download/held.apk", ex -> {
            ex.sendResponseHeaders(200, 16);
            ex.getResponseBody().write("package ".getBytes("UTF-8"));
            ex.getResponseBody().flush();
            try {
                rest.await();
            } catch (InterruptedException e) {
                return;
            }
            ex.getResponseBody().write("held.apk".getBytes("UTF-8"));
            ex.close();
        });
        held.start();
        HttpConfig.setHostOverride("http://127.0.0.1:" + held.getAddress().getPort());
        File apk = new File(new File(info.filePath).getParentFile(), "held.apk");
        File part = new File(apk.getPath() + ".tmp");
        SsDownloadManager.Request running = new SsDownloadManager.Request(Uri.parse(server().baseUrl() + "/download/held.apk"));
        running.destUri = Uri.fromFile(apk);
        long runningId = downloads.enqueue(running);
        boolean started = runUntil(() -> part.length() > 0, WAIT_MS);
        HttpConfig.setHostOverride(null);
        assertTrue("the held download did not start", started);
        assertEquals(1, downloads.delete(runningId));
        rest.countDown();
        assertTrue(runUntil(() -> !part.exists(), WAIT_MS));
        held.stop(0);
        assertFalse("the deleted download wrote its file", apk.exists());

        // an app of the server's newest version checks again: the server offers nothing, the page says so
        int newest = dataFile().getAsJsonObject("app_update").get("update_version_code").getAsInt();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = newest;
        checkRow.performClick();
        assertTrue("no up-to-date notice", runUntil(() -> settings.getString(R.string.k2).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), WAIT_MS));
        java.util.List<ApiServer.LoggedRequest> checks = server().requests("/check_version/v6/");
        assertEquals(String.valueOf(newest), Uri.parse("http://h/?" + checks.get(checks.size() - 1).query).getQueryParameter("version_code"));
        assertEquals(null, offer());
    }

    /** The update offer on screen (the dialog titled with the new version), or null. */
    private static AlertDialog offer() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && shadowOf(d).getTitle() != null
                && "Version 1.0.0".equals(shadowOf(d).getTitle().toString()) ? d : null;
    }
}
