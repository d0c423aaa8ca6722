/*
 * Shows related articles as a vertical list of 45dp rows. bindItems inflates a row for each entry
 * and stores a RelatedItemHolder as the row's tag. The holder's click listener goes on the row's
 * container, and the holder is filled and themed when the entry is usable. setTextSize later
 * reaches each holder through the row tags. New rows are appended after any existing children.
 */
package com.ss.android.article.base.feature.detail2.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.essay.criticism.R;

import java.util.List;

public final class RelatedListView extends LinearLayout {
    public RelatedListView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
        AppSettings2.getInstance();
        AppSettings2.isNightMode();
        this.setBackgroundResource(R.drawable.fa);
    }

    public final void bindItems(List<ArticleInfo.RelatedNews> relateds, long groupId) {
        int len = relateds.size();
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // The row is inflated with no parent, and the width and height passed to addView
                // fix it at full width and 45dp high.
                View view = inflate(this.getContext(), R.layout.e4, null);
                addView(view, LayoutParams.FILL_PARENT,
                        (int) UIUtils.dip2Px(getContext(), 45.0F));
                RelatedItemHolder holder = new RelatedItemHolder(getContext());
                holder.container = view.findViewById(R.id.dy);
                holder.tagView = (TextView) view.findViewById(R.id.jc);
                holder.iconView = (ImageView) view.findViewById(R.id.p);
                holder.titleView = (TextView) view.findViewById(R.id.en);
                holder.container.setOnClickListener(holder.clickListener);
                // The holder goes on the row's root view, which is where setTextSize looks for it.
                view.setTag(holder);
                ArticleInfo.RelatedNews relatedNews = relateds.get(i);
                // Null entries, and entries with groupId 0 or less, still get a row, but nothing
                // is bound to it, so the row stays as inflated.
                if (relatedNews != null
                        && relatedNews.groupId > 0) {
                    holder.info = relatedNews;
                    holder.groupId = groupId;
                    // Both colors must be present. Color.parseColor throws
                    // IllegalArgumentException on a malformed value, which ends bindItems partway,
                    // with earlier rows already added.
                    if (!android.support.a.a.AppHelpers.isEmpty(holder.info.typeColor)
                            && !android.support.a.a.AppHelpers.isEmpty(holder.info.typeColorNight)) {
                        holder.strokeWidth = (int) UIUtils.dip2Px(holder.context, 0.5F);
                        holder.selectedColor = Color.parseColor(holder.info.typeColor);
                        holder.normalColor = Color.parseColor(holder.info.typeColorNight);
                        holder.hasColor = true;
                    } else {
                        holder.hasColor = false;
                    }
                    holder.applyStrokeColor(AppSettings2.isNightMode());
                    if (holder.info != null) {
                        holder.titleView.setText(holder.info.title);
                        if (!android.support.a.a.AppHelpers.isEmpty(holder.info.typeName)) {
                            holder.tagView.setText(holder.info.typeName);
                            holder.tagView.setVisibility(VISIBLE);
                        }
                    }
                    int size = holder.settings.textSize;
                    // An out-of-range setting falls back to index 0. For example, 5 becomes 0,
                    // which gives TEXT_SIZES[0], 16.
                    if (size < 0 || size > 3) {
                        size = 0;
                    }
                    holder.titleView.setTextSize(RelatedItemHolder.TEXT_SIZES[size]);
                    holder.refreshTheme();
                }
                // The last row's icon is hidden whether or not its entry was bound.
                if (i == len - 1) {
                    holder.iconView.setVisibility(GONE);
                }
            }
        }
    }

    /** 更新文字大小 */
    public final void setTextSize(int textSize) {
        if (textSize < 0 || textSize > 3) {
            textSize = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            // A child with a null tag is skipped, and a tag of any other type makes this cast
            // throw.
            RelatedItemHolder holder = (RelatedItemHolder) this.getChildAt(i).getTag();
            if (holder != null)
                holder.titleView.setTextSize(RelatedItemHolder.TEXT_SIZES[textSize]);
        }
    }
}
