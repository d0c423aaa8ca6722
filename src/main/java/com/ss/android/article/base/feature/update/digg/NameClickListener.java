/*
 * Forwards a tap on the author's name to the holder's action handler as a "click_name" action,
 * ignoring it while no handler, post or author is available.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

final class NameClickListener implements View.OnClickListener {
    private UpdateViewHolder owner;

    NameClickListener(UpdateViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.actionHandler == null || owner.update == null ||
                owner.update.user == null) {
            return;
        }

        owner.actionHandler.handleAction(owner.update.user, "click_name");
    }
}
