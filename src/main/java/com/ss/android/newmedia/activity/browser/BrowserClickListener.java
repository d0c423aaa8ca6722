package com.ss.android.newmedia.activity.browser;

import android.view.View;

import com.ss.android.essay.criticism.R;

/**
 * The title bar of the in-app browser: the close text (R.id.ih) closes the page, the back arrow
 * (R.id.ik) steps back in the page's history first, the right button reloads the page.
 */
final class BrowserClickListener implements View.OnClickListener {
    private final BrowserActivity activity;

    BrowserClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close leaves the page whatever its history holds.
        if (id == R.id.ih) {
            activity.onBackBtnClick();
        } else if (id == R.id.ik) {
            // Goes through onBackPressed so the page's own history is stepped back first.
            activity.onBackPressed();
        } else {
            activity.refresh();
        }
    }
}
