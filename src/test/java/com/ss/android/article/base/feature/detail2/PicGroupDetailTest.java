package com.ss.android.article.base.feature.detail2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonElement;
import com.ss.android.article.base.feature.detail.view.ShareActionDialog;
import com.ss.android.article.base.feature.detail2.picgroup.PicGroupDetailFragment;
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

/** Job 5, picture group and image preview: the pictures page through with their captions; the preview opens on one. */
public class PicGroupDetailTest extends AppStart {

    @Test
    public void picturesPageThroughWithCaptions() throws Exception {
        PicGroupDetailFragment page = openPictures(start());
        PictureDetailLayout layout = page.viewHolder.panel.layout;
        List<String> captions = new ArrayList<>();
        for (JsonElement e : article(6008).getAsJsonArray("captions")) {
            captions.add(e.getAsString());
        }
        assertTrue("pages: " + layout.adapter.getCount(), layout.adapter.getCount() >= captions.size());
        for (int i = 0; i < captions.size(); i++) {
            layout.viewPager.setCurrentItem(i, false);
            String caption = captions.get(i);
            List<String> shown = new ArrayList<>();
            assertTrue("page " + i + " shows " + shown + ", not " + caption, runUntil(() -> {
                shown.clear();
                texts(layout, shown);
                return String.join(" ", shown).contains(caption);
            }, WAIT_MS));
        }
        assertTrue("no content request for 6008", ArticleDetailTest.asked("/article/", "/6008/"));
        // The back key leaves the pictures for the feed.
        page.getActivity().onBackPressed();
        assertTrue("the back key kept the page", page.getActivity().isFinishing());
    }

    /** Job 5, image preview: the thumb preview opens on the chosen picture of the group. */
    @Test
    public void thumbPreviewOpensOnAPicture() throws Exception {
        PicGroupDetailFragment page = openPictures(start());
        List<Image> images = new ArrayList<>();
        for (ImageInfo info : page.viewHolder.panel.layout.article.galleryImages) {
            images.add(android.support.a.a.b.a(info));
        }
        ThumbPreviewActivity.launch(page.getActivity(), images, 1);
        Activity preview = openNext();
        assertTrue(preview instanceof ThumbPreviewActivity);
        List<String> shown = new ArrayList<>();
        texts(preview.getWindow().getDecorView(), shown);
        assertTrue("preview shows " + shown, shown.contains("2/" + images.size()));
        ViewPager pager = preview.findViewById(R.id.qw);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(images.get(1).url, images.get(1).url.contains("gallery_8b"));
    }

    /** Job 5: the tool bar's share opens the group's share panel; the title bar's back leaves for the feed. */
    @Test
    public void shareOpensThePanelAndTitleBackLeaves() throws Exception {
        NewDetailActivity detail = (NewDetailActivity) openPictures(start()).getActivity();
        // The bars' buttons take one tap per 500 ms (ThrottledClickListener): tap until it takes.
        Dialog[] panel = new Dialog[1];
        assertTrue("the share panel did not open", runUntil(() -> {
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
        assertTrue("no picture pages: " + ArticleDetailTest.fragments(detail, android.support.v4.app.Fragment.class),
                runUntil(() -> {
                    page[0] = ArticleDetailTest.fragment(detail, PicGroupDetailFragment.class);
                    return page[0] != null && page[0].viewHolder != null && page[0].viewHolder.panel.layout != null
                            && page[0].viewHolder.panel.layout.adapter != null;
                }, WAIT_MS));
        return page[0];
    }
}
