/*
 * Forwards a tap on the post author's avatar to the holder's action handler as a "click_avatar"
 * action, doing nothing until a post with an author is bound.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
    private UpdateViewHolder owner;

    AvatarClickListener(UpdateViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.actionHandler == null || owner.update == null ||
                owner.update.user == null) {
            return;
        }

        owner.actionHandler.handleAction(owner.update.user, "click_avatar");
    }
}
