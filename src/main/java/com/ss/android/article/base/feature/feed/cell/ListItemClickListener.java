/*
 * One click listener shared by many views of a VideoFeedCell, dispatching on the view id. Digg and
 * bury buttons go to onDiggClick with their layout's pair of views. Comment entries record read
 * state and open the item with comments. Share and more buttons open menus through
 * videoListCallback. Branches are tested in order and the first match wins. The same id R.id.ho
 * picks a different menu for cellType2 4 than for 5.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.essay.criticism.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VideoFeedCell中包含的通用listener,具体功能见onClick中各点击事件
 *
 */
final class ListItemClickListener implements View.OnClickListener {
    private VideoFeedCell owner;

    ListItemClickListener(VideoFeedCell owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // A null view is ignored.
        if (view == null)
            return;
        int viewId = view.getId();

        if (viewId == R.id.a76 || viewId == R.id.a79) {
            // Every digg branch passes a boolean and a pair of views, the right or bury view first
            // and the left or digg view second, taken from the layout that holds the clicked view.
            // In the bottom layout, the boolean is true only for a76.
            owner.onDiggClick(viewId == R.id.a76, owner.bottomBuryLayout, owner.bottomDiggLayout);
        } else if (viewId == R.id.l7) {
            owner.onDiggClick(false, owner.diggRight, owner.diggLeft);
        } else if (viewId == R.id.a6w) {
            owner.onDiggClick(false, owner.cellViews.rightDigg, owner.cellViews.leftDigg);
        } else if (viewId == R.id.o) {
            owner.onDiggClick(true, owner.diggRight, owner.diggLeft);
        } else if (viewId == R.id.a6v) {
            owner.onDiggClick(true, owner.cellViews.rightDigg, owner.cellViews.leftDigg);
        } else if (viewId == R.id.hl) {
            owner.onDiggClick(true, owner.actionDiggRight, owner.actionDiggLeft);
        } else if (viewId == R.id.hm) {
            owner.onDiggClick(false, owner.actionDiggRight, owner.actionDiggLeft);
        } else if (viewId == R.id.m7
                || viewId == R.id.a01
                || viewId == R.id.a6x
                || viewId == R.id.a6t
                || viewId == R.id.hn
                || viewId == R.id.a7_) {
            // Read time and read state are saved before the item click, as in the other item
            // listeners. cellRef must not be null here.
            FeedCellBase.saveReadTime(owner.context, owner.cellRef);
            owner.appSettings.addReadArticle(owner.cellRef.article);

            // An article with zero comments takes the four-argument handleItemClick with an extra
            // true flag. A null article or a non-zero count takes the three-argument call.
            if (owner.feedItem3 != null && owner.feedItem3.commentCount == 0) {
                owner.feedConfig.handleItemClick(owner.position2, view, true, true);
            } else {
                owner.feedConfig.handleItemClick(owner.position2, view, true);
            }
            owner.logVideoListEvent("video_list_enter_comment");
        } else if (viewId == R.id.zx) {
            // The share menu opens only when the callback, cellRef and its article all exist. Its
            // group id is the cellRef's adId.
            boolean hasPopupToShare = owner.videoListCallback != null && owner.cellRef != null && owner.cellRef.article != null;
            if (hasPopupToShare) {
                long groupId = owner.cellRef != null ? owner.cellRef.adId : 0;
                owner.videoListCallback.showShareMenu(owner.feedItem3, groupId, false);
            }
        } else if (viewId == R.id.ho && owner.cellType2 == 4 || viewId == R.id.a7a) {
            boolean hasPopupToShare = owner.videoListCallback != null && owner.cellRef != null && owner.cellRef.article != null;
            if (hasPopupToShare) {
                long groupId = owner.cellRef != null ? owner.cellRef.adId : 0;
                owner.videoListCallback.showVideoMoreNoPgcMenu(owner.feedItem3, groupId);
            }
        } else if (viewId == R.id.a6z || viewId == R.id.m8) {
            boolean hasPopupToShare = owner.videoListCallback != null && owner.cellRef != null && owner.cellRef.article != null;
            if (hasPopupToShare)
            {
                long groupId = owner.cellRef != null ? owner.cellRef.adId : 0;
                owner.videoListCallback.showVideoMoreMenu(owner.feedItem3, groupId);
            }
        } else if (viewId == R.id.ho && owner.cellType2 == 5) {
            if( owner.videoListCallback != null && owner.cellRef != null && owner.cellRef.article != null) {

                long groupId;

                if (owner.cellRef != null) {
                    groupId= owner.cellRef.adId;
                } else {
                    groupId = 0;
                }

                // These tags mark the share as coming from the list-more icon inside the card.
                // They are merged into the callback before the dialog opens, and a JSON failure
                // just leaves them out.
                JSONObject extra = new JSONObject();
                try {
                    extra.put("source_type", "video");
                    extra.put("section", "list_more");
                    extra.put("fullscreen", "notfullscreen");
                    extra.put("icon_seat", "inside");
                } catch (JSONException e) { }

                owner.videoListCallback.position="list";
                owner.videoListCallback.mergeExtra(extra);
                // An article with a positive videoSubjectId gets the VIDEO_SUBJECT dialog; any
                // other gets VIDEO_MORE_WITH_DIGG. In both cases position is "list", and
                // feedHolder is handed over after showDialog.
                if( owner.cellRef != null && owner.cellRef.article != null &&  owner.cellRef.article.videoSubjectId > 0 ) {
                    owner.videoListCallback.position="list";
                    owner.videoListCallback.showDialog(owner.feedItem3,groupId,false, BaseActionDialog.DisplayMode.VIDEO_SUBJECT, true, ArticleShareHelper.videoListShareButton);
                    owner.videoListCallback.feedHolder = owner.feedHolder;
                } else {
                    owner.videoListCallback.position="list";
                    owner.videoListCallback.showDialog(owner.feedItem3,groupId,false,BaseActionDialog.DisplayMode.VIDEO_MORE_WITH_DIGG,true,ArticleShareHelper.videoListShareButton);
                    owner.videoListCallback.feedHolder = owner.feedHolder;
                }
            }
        }


    }


}
