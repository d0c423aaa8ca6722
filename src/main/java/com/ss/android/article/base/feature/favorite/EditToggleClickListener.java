/*
 * Toggles an edit mode on the first pager page: a click flips the activity's listRefreshPending
 * flag, swaps the right button's label between two strings and passes the new state to a visible
 * FavoriteListFragment.
 */
package com.ss.android.article.base.feature.favorite;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

final class EditToggleClickListener implements View.OnClickListener {
    private FavoriteActivity activity;

    EditToggleClickListener(FavoriteActivity fa) {
        this.activity = fa;
    }

    @Override
    public final void onClick(final View view) {
        // Clicks on any page other than index 0 do nothing; case 0 falls through to the same
        // return.
        switch(this.activity.viewPager.getCurrentItem()) {
            case 0:
                this.activity.listRefreshPending = !this.activity.listRefreshPending;
                if(this.activity.listRefreshPending) {
                    EventLogger.onEvent(view.getContext(), "favorite", "edit");
                    this.activity.mRightBtn.setText(R.string.fl);
                } else {
                    this.activity.mRightBtn.setText(R.string.fn);
                }

                // getCurrentFragment looks up the fragment by the index-0 tag, which matches the
                // page checked above; a hidden fragment is skipped.
                if(this.activity.pagerAdapter != null) {
                    Fragment fragment = this.activity.pagerAdapter.getCurrentFragment();
                    if(fragment instanceof FavoriteListFragment && !fragment.isHidden()) {
                        ((FavoriteListFragment)fragment).notifyVisibility(this.activity.listRefreshPending);
                    }
                }

            default:
                return;
        }
    }
}
