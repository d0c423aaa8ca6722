/*
 * Cleanup that runs when an animation on the video detail fragment ends. It restores the host
 * activity's toolbar if the bottom bar was hidden, and it removes the extend-link child fragment.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.view.animation.Animation;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.ui.AnimationListenerAdapter;

final class DetailAnimationListener extends AnimationListenerAdapter {
    private VideoDetailFragment fragment;

    DetailAnimationListener(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // The flag is cleared before the activity check, so the toolbar is restored at most once
        // per hide, even when the fragment is detached.
        if (fragment.hasHiddenBottomBar) {
            fragment.hasHiddenBottomBar = false;
            if (fragment.getActivity() != null) {
                ((NewDetailActivity) fragment.getActivity()).setToolBarVisible(true);
            }
        }
        if (fragment.extendLinkFragment != null) {
            try {
                // A failed removal is printed and swallowed. The field is nulled either way, so a
                // later end event skips this block.
                fragment.getChildFragmentManager().beginTransaction().remove(fragment.extendLinkFragment).commit();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            fragment.extendLinkFragment = null;
        }
    }
}
