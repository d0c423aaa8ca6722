/*
 * Copies the text of a long-pressed view to the clipboard when the single item of the copy dialog
 * is chosen. CopyTextLongClickListener creates it with the pressed view and supplies its owner's
 * context.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.clipboard.ClipboardUtils;

final class CopyTextClickListener implements DialogInterface.OnClickListener {
	private View anchorView;

	private CopyTextLongClickListener listener;

	CopyTextClickListener(CopyTextLongClickListener copyTextLongClickListener,
			View view) {
		this.listener = copyTextLongClickListener;
		this.anchorView = view;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialogInterface, int i) {
		// Views that are not TextViews are ignored. The item index is not checked because the
		// dialog has one item.
		if (anchorView instanceof TextView) {
			ClipboardUtils.setText(this.listener.owner.context, "",  ((TextView) anchorView).getText());
		}
	}
}
