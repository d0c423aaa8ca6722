/*
 * Click handler for the push-notify tip that opens the tip's target and logs the click. It reads
 * the fragment's current pushTip, which showPushTip sets just before the tip is shown.
 */
package com.ss.android.article.base.feature.message;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.util.UrlOpener;

final class TipClickListener implements View.OnClickListener {
    private UpdateMessageFragment fragment;

    TipClickListener(UpdateMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || fragment.pushTip == null) {
            return;
        }

        // The app url is tried first with the fallback url. If that fails, the push action opens
        // itself. The tip is hidden when the url opens or when open returns false, and stays
        // visible only if tryOpenUrl fails and open succeeds.
        if (UrlOpener.tryOpenUrl(activity, fragment.pushTip.appUrl, fragment.pushTip.fallbackUrl)) {
            fragment.notifyTipView.setVisibility(View.GONE);
        } else if (!fragment.pushTip.open(activity)) {
            fragment.notifyTipView.setVisibility(View.GONE);
        }
        // The click is logged with the tip's event value whatever the open result was.
        EventLogger.logEvent(activity, "notify", "tips_click", fragment.pushTip.eventValue, 0);
    }
}
