/*
 * On a long press of the post text, shows a cancellable one-item dialog whose choice copies the
 * bound post's content through CopyDialogClickListener.
 */
package com.ss.android.article.base.feature.update.digg;

import android.view.View;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class CopyLongClickListener implements View.OnLongClickListener {
    final UpdateViewHolder owner;

    CopyLongClickListener(UpdateViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        // With no post bound yet, the press is consumed without showing anything.
        if (owner.update == null)
            return true;

        String content = owner.update.content;
        AppSettings2 app = owner.app;
        ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(owner.activity);
        builder.setTitle(R.string.cv);
        String[] item = new String[1];
        item[0] = owner.activity.getString(R.string.cu);
        builder.setItems(item, new CopyDialogClickListener(this, content));
        builder.setCancelable(true);
        builder.show();
        // Returning false after the dialog opens leaves the press unconsumed, so other long-press
        // handling on the view can still run.
        return false;
    }
}
