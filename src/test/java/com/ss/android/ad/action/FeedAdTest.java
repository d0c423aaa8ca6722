package com.ss.android.ad.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.base.ui.AdButtonLayout;
import com.ss.android.article.lite.AppStart;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.download.SsDownloadManager;
import com.ss.android.essay.criticism.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 19, feed ads: the server's app ad of the Sports feed (data.json "feed_ads": cell_type 10,
 * button text "Download", between Article 4 and Article 5 by behot_time) shows as its own row of
 * that feed, in the server's order, with the app's name; its download button downloads the app
 * through the app's download manager; so does the ad button of a video of that feed (data.json
 * article 6007 "ad_button").
 */
public class FeedAdTest extends AppStart {

    @Test
    public void feedAppAdShowsInItsCategoryFeedAndItsButtonAndAVideoAdButtonDownloadTheirApps() throws Exception {
        // Mark external storage mounted before the app starts, so the download manager has a place
        // to write the apk that is read back below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = start();
        tab(main, "Sports").performClick();
        // Four rows are not enough on their own: the wait also needs the second row to be the ad
        // (its text starts with the button's "Download"), so it cannot pass on article rows alone.
        boolean shown = runUntil(() -> feedRows(main).size() == 4 && feedRows(main).get(1).startsWith("Download"), WAIT_MS);
        List<String> rows = feedRows(main);
        assertTrue("the Sports feed shows its ad row: " + rows, shown);
        assertTrue(rows.get(0), rows.get(0).startsWith("Article 4 of Sports"));
        assertTrue(rows.get(2), rows.get(2).startsWith("Article 5 of Sports"));
        assertTrue("the ad row names its app: " + rows.get(1), rows.get(1).contains("Sports Scores"));
        // Only a successful (200) feed request for news_sports counts, so a failed or retried
        // request cannot satisfy this.
        assertTrue("the Sports feed (with its ad) was asked for", server().requests("/api/news/feed/v46/").stream()
                .anyMatch(r -> r.status == 200 && r.query.contains("category=news_sports")));

        // the ad's download button: the app's download manager fetches the ad's apk from the server
        View button = rowShowing(main, "Sports Scores").findViewById(R.id.e7);
        assertNotNull("the ad row has no download button", button);
        assertTrue(button.isShown());
        button.performClick();
        String url = server().baseUrl() + "/download/ad/sports-scores.apk";
        SsDownloadManager downloads = SsDownloadManager.getInstance(RuntimeEnvironment.getApplication());
        boolean downloaded = runUntil(() -> {
            DownloadInfo info = downloads.getDownloadInfo(url);
            return info != null && info.status == DownloadManager.STATUS_SUCCESSFUL;
        }, WAIT_MS);
        assertTrue("the ad's app was not downloaded; requests " + server().requests("/download/"), downloaded);
        assertEquals(200, server().requests("/download/ad/sports-scores.apk").get(0).status);
        DownloadInfo info = downloads.getDownloadInfo(url);
        // The server answers with "package " plus the requested path, so the file's text shows
        // that the right URL was fetched and written in full.
        assertEquals("package /download/ad/sports-scores.apk",
                new String(Files.readAllBytes(new File(info.filePath).toPath()), "UTF-8"));

        // A video's app ad (data.json article 6007 "ad_button"): its button in the video cell downloads the app.
        View videoButton = shownAdButton(rowShowing(main, "Article 7 of Video"));
        assertNotNull("the video row shows no ad button", videoButton);
        videoButton.performClick();
        String videoAdUrl = server().baseUrl() + "/download/ad/match-replay.apk";
        assertTrue("the video ad's app was not downloaded; requests " + server().requests("/download/"), runUntil(() -> {
            DownloadInfo videoAd = downloads.getDownloadInfo(videoAdUrl);
            return videoAd != null && videoAd.status == DownloadManager.STATUS_SUCCESSFUL;
        }, WAIT_MS));
        assertEquals(200, server().requests("/download/ad/match-replay.apk").get(0).status);
    }

    /**
     * Depth-first search for the first AdButtonLayout that is shown; returns null if there is
     * none. A hidden AdButtonLayout is not returned, but its children are still searched.
     */
    private static View shownAdButton(View view) {
        if (view instanceof AdButtonLayout && view.isShown()) {
            return view;
        }
        // The instanceof check stops the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownAdButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
