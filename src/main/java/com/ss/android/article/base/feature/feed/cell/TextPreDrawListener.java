/*
 * One-shot pre-draw check on an ArticleFeedCell's source text. If the text runs past two lines,
 * the card info moves from bottomInfoLayout into infoLayout, and that layout is filled with time,
 * label, recommend, user, top and reply info. The like bar and the margins are then adjusted, and
 * the draw is cancelled so the next frame shows the new layout. Otherwise the draw proceeds, after
 * a short text is padded to two lines when infoSection is visible.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.feed.activity.InfoLayout;
import com.ss.android.essay.criticism.R;

/**
 * {@link ArticleFeedCell#textPreDrawListener}
 */
final class TextPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    private ArticleFeedCell cell;

    TextPreDrawListener(ArticleFeedCell cell) {
        this.cell = cell;
    }

    @Override
    public final boolean onPreDraw() {
        boolean condition;
        // Unregisters first, so the listener runs only once per registration.
        cell.sourceText.getViewTreeObserver().removeOnPreDrawListener(this);
        if (cell.sourceText.getLineCount() > 2) {
            cell.bottomInfoLayout.setVisibility(View.GONE);
            cell.bottomInfoLayout.reset();
            cell.infoLayout.setVisibility(View.VISIBLE);
            cell.infoLayout.setDislikeOnClickListener(cell.dislikeClickListener);
            cell.infoLayout.setMoreActionClickListener(cell.moreActionClickListener);
            InfoLayout.CardInfo cardInfo = InfoLayout.CardInfo.obtain();
            cell.applyDisplayModeFlag(cardInfo);
            cell.fillTimeInfo(cardInfo);
            cell.fillLabelInfo(cardInfo);
            cell.fillRecommendInfo(cardInfo);
            cell.fillUserInfo(cardInfo);
            cell.fillTopInfo(cardInfo);
            cell.fillReplyInfo(cardInfo);
            cell.infoLayout.setInfo(cardInfo);
            // The like bar margin is recomputed after infoLayout has its content, since the
            // visible info row has changed.
            cell.updateLikeBarMargin();

            ((ViewGroup.MarginLayoutParams) cell.bottomContainer.getLayoutParams()).bottomMargin = 0;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cell.infoLayout.getLayoutParams();
            if (cell.appConfig.getSpacingConfig().isFeedCellSpacingChange()) {
                //Feed cell底部间距调整
                if (cell.appConfig.getSpacingConfig().isMaxCellSpacingChange()) {
                    layoutParams.topMargin = (int) UIUtils.dip2Px(cell.context, 5);
                } else {
                    layoutParams.topMargin = (int) UIUtils.dip2Px(cell.context, 6);
                }
            } else {
                layoutParams.topMargin = cell.context.getResources().
                        getDimensionPixelSize(R.dimen.ba);
            }

            condition = false;

        } else {
            // A text of zero or one line gets a minimum of two lines, but only while infoSection
            // is visible; in every case this frame still draws.
            if (cell.sourceText.getLineCount() <= 1) {
                if (UIUtils.isViewVisible(cell.infoSection)) {
                    cell.sourceText.setMinLines(2);
                }
            }
            condition = true;
        }
        return condition;
    }
}
