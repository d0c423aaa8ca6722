/*
 * Forwards a tap on an app ad's action button to the holder's performAction with action code 2.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

final class AppAdDownloadClickListener implements View.OnClickListener {
    
    @Override
    public final void onClick(View view) {
        adView.performAction(2);
    }
    
    AppAdDownloadClickListener(AppAdViewHolder holder) {
        adView = holder;
    }
    
    private AppAdViewHolder adView;
}
