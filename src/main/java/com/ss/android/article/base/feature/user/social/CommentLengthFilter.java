/*
 * Caps report text at 200 characters through the platform length filter, and shows a long toast on
 * the owning report screen, with 200 as its format argument, once the limit is reached.
 */
package com.ss.android.article.base.feature.user.social;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.ss.android.essay.criticism.R;

/**
 * 评论长度过滤器
 */
final class CommentLengthFilter extends InputFilter.LengthFilter {

    private ReportActivity activity;

    CommentLengthFilter(ReportActivity activity) {
        super(200);
        this.activity = activity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest,
            int dstart, int dend) {
        // The whole source counts, not just start..end, so 195 existing plus 5 typed gives 200 and
        // shows the toast, though all 5 characters still fit.
        if ((source.length() + dest.length()) >= 200) {
            Toast.makeText(activity, activity.getString(R.string.di,
                    200), Toast.LENGTH_LONG).show();
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }

}
