/*
 * Click listener that asks the report screen to scroll to its input box whenever the attached view
 * is tapped.
 */
package com.ss.android.article.base.feature.user.social;

import android.view.View;

final class ReportActionListener implements View.OnClickListener {

    private ReportActivity activity;

    ReportActionListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.scrollToInput();
    }

}
