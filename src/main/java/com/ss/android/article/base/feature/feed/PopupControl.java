/*
 * Positions a dislike popup or a feed action popup next to the icon stored in an
 * ArticleListFragment's mClickedPopIcon. PopupControl and FeedActionControl are the popup
 * contracts; PopupPositioner measures screen and icon geometry, picks whether the popup goes below
 * or above the icon, sets its offsets and shows it. DialogHostHolder only wraps the host fragment.
 */
package com.ss.android.article.base.feature.feed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.app.constants.CellDimensions;
import com.ss.android.article.base.feature.feed.activity.ArticleListFragment;
import com.ss.android.article.base.feature.feed.activity.DislikeDialog;
import com.ss.android.article.base.feature.feed.activity.DislikeDialogHolder;
import com.ss.android.article.base.feature.feed.activity.FeedDislikeDialog;
import com.ss.android.article.base.feature.feed.presenter.FeedActivityHolder;
import com.ss.android.essay.criticism.R;

public interface PopupControl {
    void reset();
    void setYOffset(int yOffset);
    void setXOffset(int xOffset);
    void show();
    int getHeight();
    void setAbove(boolean above);
    void setRightOffset(int xOffset);
    boolean isWide();

    final class DialogHostHolder {
        public ArticleListFragment host;

        public DialogHostHolder(ArticleListFragment host) {
            this.host = host;
        }
    }

    final class PopupPositioner {
        private ArticleListFragment host;

        public PopupPositioner(ArticleListFragment host) {
            this.host = host;
        }

        /**
         * Each branch runs only when the host has the matching manager and the object has the
         * matching dialog type; each clears mClickedPopIcon afterwards, even when nothing was
         * shown, so a later call cannot reuse an old icon.
         */
        public final void positionPopup(Object object) {
            View clickedPopIcon;
            int yOffset;
            if (this.host.dislikeDialogManager != null && (object instanceof DislikeDialog)) {
                FeedActivityHolder managerHolder = this.host.dislikeDialogManager;
                FragmentActivity activity = this.host.getActivity();
                PopupControl popup = (DislikeDialog) object;
                clickedPopIcon = this.host.mClickedPopIcon;
                if (!(popup == null || clickedPopIcon == null || activity == null)) {
                    popup.reset();
                    int[] loc = new int[2];
                    clickedPopIcon.getLocationOnScreen(loc);
                    int screenWidth = UIUtils.getScreenWidth(activity);
                    int screenHeight = UIUtils.getScreenHeight(activity);
                    int statusBarHeight = UIUtils.getStatusBarHeight(activity);
                    int rightOffSet = CellDimensions.popupIconMarginHorizontal;
                    // Only the icon with id R.id.ao gets a right offset measured from its right
                    // edge; any other icon uses the plain horizontal margin.
                    if (clickedPopIcon.getId() == R.id.ao) {
                        rightOffSet = ((screenWidth - clickedPopIcon.getRight()) + clickedPopIcon.getPaddingRight())
                                - CellDimensions.popupIconMarginHorizontal + CellDimensions.popupIconOffsetX;
                    }
                    // Space left under the icon after the vertical gap. Example: screen height
                    // 1920, icon top 1000, icon height 60 and a gap of 20 give 840, so a popup 600
                    // high (750 when wide, since a quarter is added) goes under the icon.
                    int bottomSpace = (screenHeight - loc[1]) - clickedPopIcon.getHeight() - CellDimensions.popupVerticalSpace;
                    int height = popup.getHeight();
                    if (popup.isWide()) {
                        height += height / 4;
                    }
                    // setAbove(true) goes with an offset taken from the icon's lower edge and
                    // setXOffset; setAbove(false) puts the popup's bottom near the icon's top and
                    // uses setRightOffset instead.
                    if (bottomSpace > height) {
                        popup.setAbove(true);
                        // Screen y becomes window y by subtracting the status bar height; the
                        // icon's bottom padding is taken off its lower edge.
                        yOffset = ((loc[1] - statusBarHeight) + clickedPopIcon.getHeight()) - clickedPopIcon.getPaddingBottom();
                        yOffset += CellDimensions.popupVerticalSpace;
                        popup.setXOffset(rightOffSet);
                    } else {
                        popup.setAbove(false);
                        yOffset = loc[1] - height;
                        yOffset = (yOffset - statusBarHeight) + clickedPopIcon.getPaddingTop();
                        yOffset -= CellDimensions.popupVerticalSpace;
                        popup.setRightOffset(rightOffSet);
                    }
                    // show runs before setYOffset; keep this order when changing either call.
                    popup.show();
                    popup.setYOffset(yOffset);
                }
                this.host.mClickedPopIcon = null;
            }
            if (this.host.mFeedActionDialogManager != null && (object instanceof FeedDislikeDialog)) {
                DislikeDialogHolder managerHolder2 = this.host.mFeedActionDialogManager;
                FragmentActivity activity2 = this.host.getActivity();
                FeedActionControl actionControl = (FeedDislikeDialog) object;
                clickedPopIcon = this.host.mClickedPopIcon;
                if (!(actionControl == null || clickedPopIcon == null || activity2 == null)) {
                    actionControl.reset();
                    int[] loc = new int[2];
                    clickedPopIcon.getLocationOnScreen(loc);
                    int screenHeight = UIUtils.getScreenHeight(activity2);
                    int statusBarHeight = UIUtils.getStatusBarHeight(activity2);
                    // Unlike the first branch, this one compares the space under the icon with
                    // half the usable screen, not with the popup height; e.g. screen 1920 and
                    // status bar 60 give 930. The height, or getWideHeight for wide popups, only
                    // matters when the popup goes above.
                    int halfScreen = (screenHeight - statusBarHeight) / 2;
                    int bottomSpace = ((screenHeight - loc[1]) - clickedPopIcon.getHeight()) + clickedPopIcon.getPaddingBottom();
                    int height = actionControl.getHeight();
                    if (actionControl.isWide()) {
                        height = actionControl.getWideHeight();
                    }
                    if (bottomSpace > halfScreen) {
                        actionControl.setAbove(true);
                        yOffset = ((loc[1] - statusBarHeight) + clickedPopIcon.getHeight()) - clickedPopIcon.getPaddingBottom();
                        yOffset += CellDimensions.actionDialogSpace;
                    } else {
                        actionControl.setAbove(false);
                        yOffset = loc[1] - height;
                        yOffset = (yOffset - statusBarHeight) + clickedPopIcon.getPaddingTop();
                        yOffset -= CellDimensions.popDialogBottomSpace;
                    }
                    actionControl.show();
                    actionControl.setYOffset(yOffset);
                }
                this.host.mClickedPopIcon = null;
            }
        }
    }
}
