/*
 * Shows a cancelable dialog with a single copy item when a view is long-pressed. Choosing the item
 * hands the pressed view to CopyTextClickListener, which copies its text using the owning header
 * presenter's context.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.view.View;

import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class CopyTextLongClickListener implements View.OnLongClickListener {
	final DetailHeaderPresenter owner;

	CopyTextLongClickListener(DetailHeaderPresenter detailHeaderPresenter) {
		this.owner = detailHeaderPresenter;
	}

	@Override // android.view.View.OnLongClickListener
	public final boolean onLongClick(View view) {
		// The builder comes from NightModeHelper, so the dialog follows the current night mode.
		ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(this.owner.context);
		builder.setTitle(R.string.cv);
		builder.setItems(new String[] { this.owner.context.getString(R.string.cu) },
				new CopyTextClickListener(this, view));
		builder.setCancelable(true);
		builder.show();
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
