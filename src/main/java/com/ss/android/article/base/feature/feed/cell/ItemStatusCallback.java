/*
 * Applies a stats update event to the owning VideoFeedCell's article when the group ids match,
 * then refreshes the digg and bury views of the layout chosen by cellType2. args[1] must be a Long
 * group id and args[2] a StatsUpdater. Nothing checks the argument count or types, so other input
 * throws from onCallback.
 */
package com.ss.android.article.base.feature.feed.cell;

import com.ss.android.common.event.AppEventListener;
import android.view.View;

import com.ss.android.common.event.EventListener;
import com.ss.android.model.Article;

/**
 * 监听条目状态更新事件,并刷新当前cell的点赞视图
 *
 */
final class ItemStatusCallback implements AppEventListener {

    private VideoFeedCell owner;

    ItemStatusCallback(VideoFeedCell owner) {
        this.owner = owner;
    }

    @Override
    public final Object onCallback(Object... args) {
        long groupId = (Long)args[1];
        Article.StatsUpdater updater = (Article.StatsUpdater)args[2];
        // The article is updated whenever the group id matches, but its views are refreshed only
        // while bindState is 2.
        if (owner.feedItem3 != null && owner.feedItem3.groupId == groupId) {
            updater.applyTo(owner.feedItem3);
            if (owner.bindState == 2) {
                // Type 1 rebinds diggLeft and diggRight, and type 3 rebinds the cellViews pair,
                // each only while their container is not GONE. Type 4 updates only the selected
                // state. Type 6 rebinds the bottom pair whenever bottomActionLayout exists,
                // whatever its visibility, and then falls into default, which just breaks.
                switch (owner.cellType2) {
                    case 1:
                        if (owner.actionLayout != null && owner.actionLayout.getVisibility() != View.GONE) {
                            owner.bindDiggCounts(owner.diggLeft, owner.diggRight);
                        }
                        break;
                    case 3:
                        if (owner.cellViews.root != null && owner.cellViews.root.getVisibility() != View.GONE) {
                            owner.bindDiggCounts(owner.cellViews.leftDigg, owner.cellViews.rightDigg);
                        }
                        break;
                    case 4:
                        if (owner.actionLayout != null && owner.actionLayout.getVisibility() != View.GONE) {
                            // Only the selection state follows userDigg and userBury here; the
                            // counts are not rebound.
                            owner.actionDiggLeft.setSelected(owner.feedItem3.userDigg);
                            owner.actionDiggRight.setSelected(owner.feedItem3.userBury);
                        }
                        break;
                    case 6:
                        if (owner.bottomActionLayout != null) {
                            owner.bindDiggCounts(owner.bottomDiggLayout, owner.bottomBuryLayout);
                        }
                    default:
                        break;

                }
            }
        }
        return null;
    }
}
