/*
 * Click handler that hides every end cover. For layouts whose cellType is false, it then reports a
 * related-play event and starts the next video through the callback's auto-play helper.
 */
package com.ss.android.video;

import android.support.common.text.StringUtils;
import android.view.View;

import com.ss.android.article.base.feature.share.AutoPlayManager;
import com.ss.android.essay.criticism.R;

final class DismissCoverClickListener implements View.OnClickListener {

    private MediaViewLayout host;

    DismissCoverClickListener(MediaViewLayout layout) {
        this.host = layout;
    }

    @Override
    public final void onClick(View v) {
        // openAds is true when the end-cover subtitle text differs from the R.string.ua resource.
        // It is captured before dismissAllEndCover runs.
        boolean openAds = !StringUtils.equal(host.endCoverSubtitle.getText().toString(),
                                             host.context.getString(R.string.ua));
        host.dismissAllEndCover();
        if (host.hasCallback()) {
            // The next video plays only when cellType is false. A null helper leaves the dismissal
            // as the only effect.
            if (!host.cellType) {
                AutoPlayManager videoAutoPlayHelperSingle = host.callback
                        .getVideoAutoPlayHelperDetail();
                if (videoAutoPlayHelperSingle != null) {
                    videoAutoPlayHelperSingle.reportPlayRelated(host.context, host.fullScreen, false, openAds);
                    videoAutoPlayHelperSingle.playNextVideo(host.callback);
                }
            }
        }
    }
}
