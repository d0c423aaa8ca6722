/*
 * These tests cover the article page. Each test starts the app, taps the article's row in the
 * shown feed (openFromFeed), and takes the started activity from openNext. It then waits in
 * shownArticle until NewArticleDetailFragment has bound that article's content. Assertions read
 * the fragment's viewState and the detail activity's tool bar, and expected values are built from
 * the same data.json the fake server serves. Server effects are checked through the server's
 * request log (asked, queried) and posted forms (action). Tests that change the server (failNext,
 * addArticle) do so before opening the page, since the page loads as it opens.
 */
package com.ss.android.article.base.feature.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.article.NewArticleDetailFragment;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** Job 4, article detail: from a feed item to its content, info, comments, like, favourite and font size. */
public class ArticleDetailTest extends AppStart {

    @Test
    public void contentLoadsIntoWebViewWithRelatedItems() throws Exception {
        NewArticleDetailFragment page = openArticle(start(), 6001);
        JsonObject article = article(6001);
        // Robolectric's shadow keeps the arguments of the web view's last loadDataWithBaseURL
        // call, so the HTML the page built can be searched for data.json's raw content and title
        // strings.
        String html = shadowOf(page.viewState.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains(article.get("content").getAsString()));
        assertTrue(html, html.contains(article.get("title").getAsString()));
        // asked only counts requests the server answered with 200 whose path holds "/6001/".
        assertTrue("no content request for 6001: " + server().requests(), asked("/article/content/lite/", "/6001/"));
        assertTrue(shadowOf(page.viewState.webView).getWebChromeClient() instanceof com.ss.android.article.base.feature.detail.view.DetailWebChromeClient);

        // The info: related articles (others sharing a category, as the server picks them) under the content.
        List<String> expected = new ArrayList<>();
        // expectedIds stays parallel to expected, so index 0 of both names the same article; the
        // tap below relies on that pairing.
        List<Long> expectedIds = new ArrayList<>();
        for (JsonElement e : dataFile().getAsJsonArray("articles")) {
            JsonObject other = e.getAsJsonObject();
            // The related list is rebuilt from data.json in file order: skip 6001 itself and take
            // the first three articles sharing any category with it. If the file held A (shares),
            // B (does not), C, D and E (all share), the result would be A, C, D.
            if (other.get("group_id").getAsLong() != 6001 && expected.size() < 3 && sharesCategory(article, other)) {
                expected.add(other.get("title").getAsString());
                expectedIds.add(other.get("group_id").getAsLong());
            }
        }
        // Related items come from the separate information request, which can finish after the
        // content is bound, so visibility is polled rather than read once.
        assertTrue("related items not shown", runUntil(() -> page.viewState.viewBinder.relatedView.getVisibility() == View.VISIBLE, WAIT_MS));
        List<String> shown = new ArrayList<>();
        texts(page.viewState.viewBinder.relatedView, shown);
        // containsAll ignores order and extra texts, so other labels in the related view do not
        // fail the check.
        assertTrue("related " + shown + " lacks " + expected, shown.containsAll(expected));
        assertTrue("no info request for 6001", queried("/2/article/information/", "group_id", "6001"));

        // the tool bar counts the article's two comments
        NewDetailActivity detail = (NewDetailActivity) page.getActivity();
        // The count is read from favorCountView; the expected "2" is the number of comments
        // data.json holds for 6001.
        assertTrue("comment count shows " + detail.toolBar.favorCountView.getText(),
                runUntil(() -> "2".equals(detail.toolBar.favorCountView.getText().toString()), WAIT_MS));

        // a tap on a related item opens that article
        View row = null;
        // The loop ends at the first child whose texts include the first expected title. If no
        // child matches, row stays null and performClick below throws instead of failing an
        // assert.
        for (int i = 0; row == null && i < page.viewState.viewBinder.relatedView.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            texts(page.viewState.viewBinder.relatedView.getChildAt(i), rowTexts);
            row = rowTexts.contains(expected.get(0)) ? page.viewState.viewBinder.relatedView.getChildAt(i) : null;
        }
        row.performClick();
        // The tap may first open the app's link page rather than NewDetailActivity; the next line
        // then takes one more started activity.
        Activity next = openNext();
        // the in-app link goes through the app's link page to the article page
        shownArticle(next instanceof NewDetailActivity ? next : openNext(), expectedIds.get(0));
    }

    @Test
    public void commentsLoadAndPage() throws Exception {
        NewArticleDetailFragment page = openArticle(start(), 6010);
        // 22 comments on article 10, newest first, 20 a page.
        ListAdapter adapter = page.viewState.infoModel;
        assertTrue("first comment page not shown: " + adapter.getCount() + " " + server().requests("/article/v1/tab_comments/").size(),
                runUntil(() -> adapter.getCount() == 20, WAIT_MS));
        // Comments come newest first, so position 0 holds the highest-numbered comment, 22.
        assertTrue(rowTexts(page, 0).contains("Comment 22 on article 10."));
        assertEquals("more comments", page.viewState.footerTextView.getText().toString());

        // A tap on the footer asks for the next page; its offset is expected to equal the 20 rows
        // already shown.
        page.viewState.commentFooter.footerView.performClick();
        assertTrue("second page not shown: " + adapter.getCount(), runUntil(() -> adapter.getCount() == 22, WAIT_MS));
        // After the second page, position 21 is the last of 22 rows and so the oldest comment, 1.
        assertTrue(rowTexts(page, 21).contains("Comment 1 on article 10."));
        assertTrue("no second page request", queried("/article/v1/tab_comments/", "offset", "20"));
    }

    @Test
    public void articleWithoutCommentsShowsTheEmptyState() throws Exception {
        NewArticleDetailFragment page = openArticle(start(), 6003);
        // Both the logged request and the footer text are polled together, because the request can
        // be logged before the footer changes.
        assertTrue("no comment request", runUntil(() -> queried("/article/v1/tab_comments/", "group_id", "6003")
                && "no comments yet".equals(page.viewState.footerTextView.getText().toString()), WAIT_MS));
        assertEquals(0, page.viewState.infoModel.getCount());
    }

    @Test
    public void failedCommentPageShowsTheFailure() throws Exception {
        // The failure is queued before the page opens, because the first comment request goes out
        // as the page loads.
        server().failNext("/article/v1/tab_comments/", 1);
        NewArticleDetailFragment page = openArticle(start(), 6001);
        assertTrue("footer shows " + page.viewState.footerTextView.getText(), runUntil(() ->
                "load failed, tap to retry".equals(page.viewState.footerTextView.getText().toString()), WAIT_MS));
    }

    @Test
    public void likeAndFavouriteReachServerAndShow() throws Exception {
        NewArticleDetailFragment page = openArticle(start(), 6001);
        NewDetailActivity detail = (NewDetailActivity) page.getActivity();
        int likes = article(6001).get("like_count").getAsInt();
        assertTrue("like block not shown", runUntil(() -> page.viewState.viewBinder.likeView.getVisibility() == View.VISIBLE, WAIT_MS));
        // The like view shows "likes / 0", with the like count taken from data.json.
        assertEquals(likes + " / 0", page.viewState.viewBinder.likeView.getText().toString());

        page.viewState.viewBinder.likeView.performClick();
        // This is read right after the click with no wait, so the count must rise on the page
        // before any server reply.
        assertEquals((likes + 1) + " / 0", page.viewState.viewBinder.likeView.getText().toString());
        // action accepts either a single item action or a batch naming this article.
        assertTrue("no like posted: " + server().requests(), runUntil(() -> action(6001, "like"), WAIT_MS));

        detail.toolBar.favorButton.performClick();
        // The page tells it (the icon swaps at the end of its tap animation, which Robolectric does not draw).
        assertTrue("not favourite", detail.getCurrentArticle().userRepin);
        // The latest toast must equal the string resource r8 as the activity resolves it.
        assertEquals(detail.getString(com.ss.android.essay.criticism.R.string.r8), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue("no favourite posted: " + server().requests(), runUntil(() -> action(6001, "repin"), WAIT_MS));
    }

    @Test
    public void fontSizeChangesTheContent() throws Exception {
        NewArticleDetailFragment page = openArticle(start(), 6001);
        int before = page.viewState.webView.getSettings().getTextZoom();
        // The settings page keeps the chosen size (its fontSizeValues: 3 = extra large); back on the page it applies.
        AppData.getInstance().fontSize = 3;
        // The pause and resume stand for leaving to the settings page and coming back; the resume
        // is where the page must pick up the new fontSize.
        page.onPause();
        page.onResume();
        int after = page.viewState.webView.getSettings().getTextZoom();
        // Only the direction is checked: the zoom after must be larger, whatever its exact value.
        assertTrue("text zoom " + before + " -> " + after, after > before);
    }

    /** The info's ad module (data.json 6003 "detail_ad": an app ad, display_type 2) shows under the content; a tap opens its page, its button downloads its app. */
    @Test
    public void detailAdShowsOpensItsPageAndDownloadsItsApp() throws Exception {
        // The download at the end of this test expects external storage to be mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        NewArticleDetailFragment page = openArticle(start(), 6003);
        ViewGroup ads = page.viewState.viewBinder.adLayout;
        // Exactly one child is required, so a second ad view would fail the test.
        assertTrue("no detail ad shown", runUntil(() -> ads.isShown() && ads.getChildCount() == 1, WAIT_MS));
        List<String> shown = new ArrayList<>();
        texts(ads, shown);
        // Both strings must appear as whole texts of separate views; contains on the list tests
        // equality, not substring.
        assertTrue(shown.toString(), shown.contains("Tech Tools app") && shown.contains("Tech Tools"));

        View ad = ads.getChildAt(0);
        ad.performClick();
        // getNextStartedActivity takes the next intent the application started. Its data string
        // must be the ad's page on the fake server.
        android.content.Intent opened = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(server().baseUrl() + "/page/ad_9103.html", opened.getDataString());

        ad.findViewById(R.id.km).performClick();
        String url = server().baseUrl() + "/download/ad/tech-tools.apk";
        com.ss.android.download.SsDownloadManager downloads =
                com.ss.android.download.SsDownloadManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // The download is judged by polling the download manager's record for the apk URL until
        // its status is STATUS_SUCCESSFUL.
        assertTrue("the ad's app was not downloaded; requests " + server().requests("/download/"), runUntil(() -> {
            com.ss.android.common.download.DownloadInfo info = downloads.getDownloadInfo(url);
            return info != null && info.status == com.ss.android.common.download.DownloadManager.STATUS_SUCCESSFUL;
        }, WAIT_MS));
    }

    /** A group-picture ad (display_type 4) with fewer than three pictures is left out; the info's other blocks still show. */
    @Test
    public void groupPictureAdWithOnePictureLeavesThePageWhole() throws Exception {
        // article 3's app ad, as a group-picture ad with one picture, for this case only
        JsonObject a = article(6003);
        // The ad is rewritten as display_type 4 with one picture in image_list, fewer than the
        // three the case is about, and then handed to the server with addArticle.
        JsonObject ad = a.getAsJsonObject("detail_ad").getAsJsonObject("app");
        ad.addProperty("display_type", 4);
        ad.addProperty("description", "Tools for tech");
        com.google.gson.JsonArray pictures = new com.google.gson.JsonArray();
        JsonObject picture = new JsonObject();
        picture.addProperty("url", server().baseUrl() + "/image/tech_3.png");
        picture.addProperty("width", 640);
        picture.addProperty("height", 360);
        pictures.add(picture);
        ad.add("image_list", pictures);
        server().addArticle(a.toString());
        // The finally block hands data.json's 6003 back to the server even if the assert fails, so
        // later tests see the original app ad.
        try {
            NewArticleDetailFragment page = openArticle(start(), 6003);
            // The like block showing is taken as the sign that the info's other blocks still
            // rendered past the left-out ad.
            assertTrue("like block not shown", runUntil(() -> page.viewState.viewBinder.likeView.getVisibility() == View.VISIBLE, WAIT_MS));
        } finally {
            server().addArticle(article(6003).toString());
        }
    }

    /** Image preview: a tap on a picture of the content (its bytedance://large_image call) opens the preview on it, with the article's pictures. */
    @Test
    @SuppressWarnings("unchecked")
    public void pictureTapOpensThePreview() throws Exception {
        NewArticleDetailFragment page = openArticle(start(), 6002);
        String html = shadowOf(page.viewState.webView).getLastLoadDataWithBaseURL().data;
        List<String> links = new ArrayList<>();
        List<String> pictures = new ArrayList<>();
        // Each match captures an image anchor's href (the call the page makes on a tap) and its
        // origin_src (the full picture's URL).
        java.util.regex.Matcher a = java.util.regex.Pattern.compile("<a class=\"image\" href=\"([^\"]+)\" origin_src=\"([^\"]+)\"").matcher(html);
        while (a.find()) {
            // Html.fromHtml turns HTML entities in the href, such as &amp;, back into the
            // characters the web view would follow.
            links.add(android.text.Html.fromHtml(a.group(1)).toString());
            pictures.add(a.group(2));
        }
        assertEquals(html, 3, pictures.size());
        // the web view follows the second picture's link, as a tap on it does
        android.webkit.WebView web = page.viewState.webView;
        // shouldOverrideUrlLoading returning true means the page's client took the link itself
        // instead of letting the web view load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.get(1)));
        Activity preview = openNext();
        assertTrue(String.valueOf(preview), preview instanceof com.ss.android.article.common.ThumbPreviewActivity);
        List<String> shown = new ArrayList<>();
        texts(preview.getWindow().getDecorView(), shown);
        // The position label is 1-based: the second picture, index 1, of three shows "2/3".
        assertTrue("preview shows " + shown, shown.contains("2/3"));
        List<String> previewed = new ArrayList<>();
        // The preview's large_images extra must list the same URLs, in the same order, as the
        // origin_src values in the HTML.
        for (com.ss.android.image.Image i : (List<com.ss.android.image.Image>) preview.getIntent().getSerializableExtra("large_images")) {
            previewed.add(i.url);
        }
        assertEquals(pictures, previewed);
    }

    // ---- helpers ----

    public static NewArticleDetailFragment openArticle(Activity main, long groupId) throws Exception {
        return shownArticle(openFromFeed(main, groupId), groupId);
    }

    /** The article page of the detail activity, once it has bound the article's content. */
    static NewArticleDetailFragment shownArticle(Activity detail, long groupId) throws Exception {
        // The lambda cannot assign a local variable, so the result goes into a one-element array.
        NewArticleDetailFragment[] page = new NewArticleDetailFragment[1];
        assertTrue("content of " + groupId + " not bound", runUntil(() -> {
            page[0] = fragment(detail, NewArticleDetailFragment.class);
            // Checks run in order because viewState is null until the fragment has built its view.
            return page[0] != null && page[0].viewState != null && page[0].viewState.contentBound;
        }, WAIT_MS));
        // This guards against the detail activity showing some other item than the one tapped.
        assertEquals("the page shows another item", groupId, page[0].getGroupId());
        return page[0];
    }

    /** Opens the article by tapping its row in the shown feed (the first tab, or the named one). */
    static Activity openFromFeed(Activity main, long groupId) throws Exception {
        // A null tab leaves the feed on whichever tab it already shows.
        return openFromFeed(main, null, groupId);
    }

    static Activity openFromFeed(Activity main, String tab, long groupId) throws Exception {
        if (tab != null) {
            tab(main, tab).performClick();
        }
        String title = article(groupId).get("title").getAsString();
        View[] row = new View[1];
        // The row is assigned inside the polled lambda, so the loop keeps looking until the feed
        // has loaded that title.
        assertTrue("no feed row " + title + " in " + feedRows(main), runUntil(() -> (row[0] = rowShowing(main, title)) != null, WAIT_MS));
        row[0].performClick();
        return openNext();
    }

    private static String rowTexts(NewArticleDetailFragment page, int position) {
        List<String> out = new ArrayList<>();
        // getView with a null convertView builds a fresh row for the position. Its texts are
        // joined with " | " so a caller can test one comment's text with contains.
        texts(page.viewState.infoModel.getView(position, null, page.viewState.commentListView), out);
        return String.join(" | ", out);
    }

    static boolean asked(String prefix, String part) {
        for (ApiServer.LoggedRequest r : server().requests(prefix)) {
            if (r.status == 200 && r.path.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static boolean queried(String path, String name, String value) {
        for (ApiServer.LoggedRequest r : server().requests(path)) {
            // The logged query string is parsed under a placeholder host only to use
            // getQueryParameter, which decodes the value. For "group_id=6003&offset=0", name
            // "group_id" yields "6003", and equality means "60031" would not match.
            if (r.status == 200 && value.equals(Uri.parse("http://h/?" + r.query).getQueryParameter(name))) {
                return true;
            }
        }
        return false;
    }

    /** The server kept the action on the item (an item action, or a batch holding it). */
    static boolean action(long groupId, String action) {
        // Both single and batch posts are searched. Either form must mention the group id
        // somewhere in the posted map.
        for (String kind : new String[] {"item_action", "batch_item_action"}) {
            for (java.util.Map<String, String> r : server().posted(kind)) {
                String all = r.toString();
                // A single action matches on its action field. A batch matches when its text holds
                // "action-groupId", so action(6001, "repin") finds "repin-6001".
                if (all.contains(String.valueOf(groupId)) && (action.equals(r.get("action")) || all.contains(action + "-" + groupId))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean sharesCategory(JsonObject a, JsonObject b) {
        for (JsonElement c : a.getAsJsonArray("categories")) {
            // JsonArray.contains compares elements with equals, so one shared category value is
            // enough.
            if (b.getAsJsonArray("categories").contains(c)) {
                return true;
            }
        }
        return false;
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        List<T> all = fragments(activity, type);
        // The first fragment of the type is returned, or null while none is attached yet.
        return all.isEmpty() ? null : all.get(0);
    }
}
