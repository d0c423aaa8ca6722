/*
 * Runnable that hides the push-notify tip through the fragment's animated panel, doing nothing
 * once the view is no longer valid or before the tip view has been looked up in onViewCreated.
 */
package com.ss.android.article.base.feature.message;

final class HideNotifyRunnable implements Runnable {
    private UpdateMessageFragment fragment;
    HideNotifyRunnable(UpdateMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.isViewValid() && fragment.notifyTipView != null) {
            fragment.tipHelper.hide(fragment.notifyTipView);
        }
    }
}
