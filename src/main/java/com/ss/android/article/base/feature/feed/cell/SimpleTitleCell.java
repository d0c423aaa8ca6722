/*
 * View holder for a title-only feed row. The bound cell and views live in public fields, and both
 * click listeners read them at click time, so a tap acts on whatever cell is bound then.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.action.impression.ImpressionItem;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.feature.feedlist.FeedActionCallback;
import com.ss.android.article.base.feature.model.CellRef;

/**
 * A feed row that shows only an article title with a dislike icon; a tap on the row opens the
 * article, a tap on the icon opens the dislike popup of the feed.
 */
public final class SimpleTitleCell extends ImpressionItem {
    public final Context context;
    public final Resources resources;
    /**
     * May be null; both listeners check for that, so without it the dislike tap does nothing and
     * the detail opens with a null category.
     */
    private final FeedActionCallback dataSource;
    public View rootView;
    public TextView titleView;
    public ImageView dislikeView;
    public ImageView dividerView;
    public CellRef cellRef;
    public boolean nightMode;
    public final View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap before a cell with an article is bound is ignored.
            if (cellRef != null && cellRef.article != null) {
                NewDetailActivity.openDetail(context, cellRef.article, 0L,
                        dataSource != null ? dataSource.getCategoryName() : null);
            }
        }
    };
    public final View.OnClickListener dislikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (dataSource != null) {
                // position is inherited from ImpressionItem and passed along with the tapped icon
                // view.
                dataSource.handlePopIconClick(position, view, 0);
            }
        }
    };

    public SimpleTitleCell(Context context, FeedActionCallback dataSource) {
        this.context = context;
        this.resources = context.getResources();
        this.dataSource = dataSource;
    }

    /**
     * title must not be null; only outer whitespace is removed, so " News " becomes "News".
     */
    public final CharSequence buildTitle(String title) {
        return title.trim();
    }
}
