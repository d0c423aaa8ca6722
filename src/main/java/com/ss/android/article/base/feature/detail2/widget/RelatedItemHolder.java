/*
 * Holds one related-article row's views, data and colors, and restyles the row for day or night
 * mode. RelatedListView fills the fields, then calls applyStrokeColor and refreshTheme. The click
 * listener stamps lastClickTime, which refreshTheme uses to keep the clicked title color.
 * refreshTheme acts only when the global night-mode setting differs from the cached flag.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

/* class RelatedItemHolder 相关阅读项容器
*
*/
public final class RelatedItemHolder {
    /**
     * Starts false, so a first refreshTheme call in day mode returns without restyling, and the
     * layout's own colors stay.
     */
    private boolean nightMode = false;
    public Context context;
    public long groupId;
    public ArticleInfo.RelatedNews info;
    long lastClickTime;
    public AppSettings2 settings;
    public TextView tagView;
    public final Resources resources;
    public int selectedColor;
    public int normalColor;
    public int strokeWidth;
    public View container;
    public TextView titleView;
    public ImageView iconView;
    /**
     * True only when both typeColor and typeColorNight were present. It chooses stroke coloring
     * over the fixed tag drawable.
     */
    public boolean hasColor;

    /**
     * Indexed by the text size setting after it is clamped to 0..3. All four entries are 16, so
     * every setting gives the same title size.
     */
    public static final int[] TEXT_SIZES = new int[]{16, 16, 16, 16};

    public RelatedItemHolder(Context context) {
        this.context = context;
        this.settings = AppSettings2.getInstance();
        this.resources = context.getResources();
    }

    /** 根据当前主题切换UI */
    public final void refreshTheme() {
        if (nightMode != AppSettings2.isNightMode()) {
            this.nightMode = AppSettings2.isNightMode();
            NightModeHelper.setNightMode(container, this.nightMode);
            if (lastClickTime > 0L) {
                titleView.setTextColor(resources.getColor(R.color.bx));
            } else {
                titleView.setTextColor(resources
                        .getColor(R.color.bp));
            }

            if (this.hasColor) {
                this.applyStrokeColor(this.nightMode);
            } else {
                tagView.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.ad));
                tagView.setTextColor(context.getResources().getColor(R.color.ca));
            }

            iconView.setImageResource(R.color.g8);
        }
    }

    /** 设置描边颜色 */
    public final void applyStrokeColor(boolean isNight) {
        if (this.hasColor) {
            // Night mode uses normalColor, parsed from typeColorNight; day mode uses selectedColor,
            // parsed from typeColor.
            int color = isNight ? normalColor : selectedColor;
            ((GradientDrawable) tagView.getBackground().mutate()).setStroke(strokeWidth, color);
            tagView.setTextColor(color);
        }
    }

    public final View.OnClickListener clickListener = new RelatedClickListener(this);
}
