/*
 * Handles a tap on an inline reply row. If the row's LinkTouchMovementMethod reports a span touch,
 * the tap belongs to that span and is dropped. Otherwise, if the holder is bound and has a
 * callback, it sends code 11 with the holder.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.view.View;
import android.widget.TextView;

import com.ss.android.article.base.feature.update.activity.SpanTouchHelper;

final class ContentClickListener implements View.OnClickListener {
    private CommentViewHolder holder;

    ContentClickListener(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        TextView textView = (TextView) view;
        if (textView.getMovementMethod() instanceof SpanTouchHelper.LinkTouchMovementMethod<?>) {
            SpanTouchHelper.LinkTouchMovementMethod<?> method = (SpanTouchHelper.LinkTouchMovementMethod<?>) textView.getMovementMethod();
            if (method != null && method.touched) {
                return;
            }
        }

        if (holder.state == 1 && holder.callback != null) {
            holder.callback.onCallback(11, view, holder);
        }
    }
}
