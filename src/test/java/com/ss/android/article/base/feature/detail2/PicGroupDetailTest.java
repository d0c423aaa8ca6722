/*
 * These tests cover the picture group page for item 6008. openPictures opens it from the Pictures
 * tab through ArticleDetailTest's feed helpers, then waits until PicGroupDetailFragment's panel
 * has a layout with an adapter. Every test reads that panel and the detail activity's bars. The
 * bar buttons drop taps that come too fast, so clicks sit inside polled lambdas and repeat until
 * the expected dialog, drawer state or finishing appears. Expected captions and comments come from
 * data.json.
 */
package com.ss.android.article.base.feature.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonElement;
import com.ss.android.article.base.feature.detail.view.AddTopicDialog;
import com.ss.android.article.base.feature.detail.view.ShareActionDialog;
import com.ss.android.article.base.feature.detail2.picgroup.PicGroupDetailFragment;
import com.ss.android.article.base.feature.detail2.picgroup.holder.PictureGroupPanel;
import com.ss.android.article.base.feature.detail2.picgroup.view.PictureDetailLayout;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.common.ThumbPreviewActivity;
import com.ss.android.article.lite.AppStart;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.Image;
import com.ss.android.image.model.ImageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 5, picture group and image preview: the pictures page through with their captions, the tool bar's comment and
 * write open the group's comments and the writer; the preview opens on one.
 */
public class PicGroupDetailTest extends AppStart {

    @Test
    public void picturesPageThroughWithCaptions() throws Exception {
        PicGroupDetailFragment page = openPictures(start());
        PictureDetailLayout layout = page.viewHolder.panel.layout;
        List<String> captions = new ArrayList<>();
        for (JsonElement e : article(6008).getAsJsonArray("captions")) {
            captions.add(e.getAsString());
        }
        // At least as many pages as captions are required; extra pages, such as a trailing one,
        // are allowed.
        assertTrue("pages: " + layout.adapter.getCount(), layout.adapter.getCount() >= captions.size());
        for (int i = 0; i < captions.size(); i++) {
            // Passing false jumps straight to the page, without a smooth scroll the test would
            // have to wait out.
            layout.viewPager.setCurrentItem(i, false);
            String caption = captions.get(i);
            List<String> shown = new ArrayList<>();
            assertTrue("page " + i + " shows " + shown + ", not " + caption, runUntil(() -> {
                // shown is cleared on each poll so texts from earlier polls do not pile up; the
                // caption then only has to be a substring of all texts joined.
                shown.clear();
                texts(layout, shown);
                return String.join(" ", shown).contains(caption);
            }, WAIT_MS));
        }
        assertTrue("no content request for 6008", ArticleDetailTest.asked("/article/", "/6008/"));
        // No dialog covers the pictures (the comments' login prompt waits until the comments are entered).
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Every dialog Robolectric recorded as shown must be closed by now.
            assertFalse("a dialog over the pictures: " + d, d.isShowing());
        }
        // The tool bar's comment opens the drawer with the group's comments; the back key closes it first.
        NewDetailActivity detail = (NewDetailActivity) page.getActivity();
        PictureGroupPanel drawer = page.viewHolder.panel;
        List<String> groupComments = new ArrayList<>();
        for (JsonElement e : dataFile().getAsJsonArray("comments")) {
            if (e.getAsJsonObject().get("group_id").getAsLong() == 6008) {
                groupComments.add(e.getAsJsonObject().get("text").getAsString());
            }
        }
        List<String> comments = new ArrayList<>();
        // The button is clicked only while the drawer is hidden, so later polls do not close it
        // again. The non-empty check stops an empty comment list from passing vacuously.
        assertTrue("the drawer shows " + comments + ", not " + groupComments, runUntil(() -> {
            if (drawer.container.getVisibility() != View.VISIBLE) {
                detail.toolBar.findViewById(R.id.zf).performClick();
            }
            comments.clear();
            texts(drawer.container, comments);
            return drawer.hidden && !groupComments.isEmpty() && comments.containsAll(groupComments);
        }, WAIT_MS));
        detail.onBackPressed();
        assertTrue("the back key left the drawer open", runUntil(() -> drawer.container.getVisibility() != View.VISIBLE, WAIT_MS));
        // The single back press must only close the drawer, so the activity must not be finishing.
        assertFalse("the back key left the pictures with the drawer open", detail.isFinishing());
        // The tool bar's write opens the drawer and the writer for the group.
        Dialog[] writer = new Dialog[1];
        assertTrue("the writer did not open", runUntil(() -> {
            if (drawer.container.getVisibility() != View.VISIBLE) {
                detail.toolBar.findViewById(R.id.ze).performClick();
            }
            // The latest dialog must be the topic writer and still showing; an earlier dialog left
            // in ShadowDialog would not pass.
            return (writer[0] = ShadowDialog.getLatestDialog()) instanceof AddTopicDialog && writer[0].isShowing();
        }, WAIT_MS));
        assertEquals(6008L, ((AddTopicDialog) writer[0]).groupId);
        writer[0].dismiss();
        // The back key closes the drawer, then leaves the pictures for the feed.
        assertTrue("the back key kept the page", runUntil(() -> {
            // Back is pressed only when no hide animation is running, so a press during the
            // animation is not spent; polling repeats until the activity finishes.
            if (!drawer.animatingHide) {
                detail.onBackPressed();
            }
            return detail.isFinishing();
        }, WAIT_MS));
    }

    /** Job 5, image preview: the thumb preview opens on the chosen picture of the group. */
    @Test
    public void thumbPreviewOpensOnAPicture() throws Exception {
        PicGroupDetailFragment page = openPictures(start());
        List<Image> images = new ArrayList<>();
        for (ImageInfo info : page.viewHolder.panel.layout.article.galleryImages) {
            // The gallery's ImageInfo entries are turned into Image objects in their order, so
            // index 1 here is the group's second picture.
            images.add(android.support.a.a.AppHelpers.toImage(info));
        }
        ThumbPreviewActivity.launch(page.getActivity(), images, 1);
        Activity preview = openNext();
        assertTrue(preview instanceof ThumbPreviewActivity);
        List<String> shown = new ArrayList<>();
        texts(preview.getWindow().getDecorView(), shown);
        // The label is 1-based: starting at index 1 shows "2/" followed by the picture count.
        assertTrue("preview shows " + shown, shown.contains("2/" + images.size()));
        ViewPager pager = preview.findViewById(R.id.qw);
        assertEquals(1, pager.getCurrentItem());
        // The second picture's URL is checked against the data set's name for it, so a reordered
        // gallery would fail here.
        assertTrue(images.get(1).url, images.get(1).url.contains("gallery_8b"));
    }

    /** Job 5: the tool bar's share opens the group's share panel; the title bar's back leaves for the feed. */
    @Test
    public void shareOpensThePanelAndTitleBackLeaves() throws Exception {
        NewDetailActivity detail = (NewDetailActivity) openPictures(start()).getActivity();
        // The bars' buttons take one tap per 500 ms (ThrottledClickListener): tap until it takes.
        Dialog[] panel = new Dialog[1];
        assertTrue("the share panel did not open", runUntil(() -> {
            // Each poll clicks again, because the bar may drop a tap made too soon after another.
            detail.toolBar.findViewById(R.id.zl).performClick();
            return (panel[0] = ShadowDialog.getLatestDialog()) instanceof ShareActionDialog && panel[0].isShowing();
        }, WAIT_MS));
        assertEquals(6008L, ((ShareActionDialog) panel[0]).articleGroupId);
        panel[0].dismiss();
        assertTrue("the title bar's back kept the page", runUntil(() -> {
            detail.titleBar.findViewById(R.id.gq).performClick();
            return detail.isFinishing();
        }, WAIT_MS));
    }

    private static PicGroupDetailFragment openPictures(Activity main) throws Exception {
        Activity detail = ArticleDetailTest.openFromFeed(main, "Pictures", 6008);
        PicGroupDetailFragment[] page = new PicGroupDetailFragment[1];
        assertTrue("no picture pages: " + fragments(detail, android.support.v4.app.Fragment.class),
                runUntil(() -> {
                    page[0] = ArticleDetailTest.fragment(detail, PicGroupDetailFragment.class);
                    return page[0] != null && page[0].viewHolder != null && page[0].viewHolder.panel.layout != null
                            && page[0].viewHolder.panel.layout.adapter != null;
                }, WAIT_MS));
        return page[0];
    }
}
