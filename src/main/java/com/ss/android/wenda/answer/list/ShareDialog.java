/*
 * Share dialog for a question. It is built in QUESTION_ACTION mode with html share enabled, and
 * clicks are handled by the given ShareDelegate. applyDisplayMode sets the title and a top row of
 * three actions, ShareAction.wxtimeline, wx and qq. The middle row is left empty.
 */
package com.ss.android.wenda.answer.list;

import android.app.Activity;

import com.ss.android.article.base.feature.detail.view.ShareActionDialog;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.handler2.ShareOption;
import com.ss.android.essay.criticism.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;

public final class ShareDialog extends ShareActionDialog {
	public ShareDialog(Activity activity, ShareDelegate shareDelegate) {
		super(activity, shareDelegate, 214, "",
				BaseActionDialog.DisplayMode.QUESTION_ACTION, EnumSet
						.of(BaseActionDialog.CtrlFlag.hasHtmlShare));
	}

	@Override
	protected final void applyDisplayMode() {
		titleView.setText(R.string.fl);
		topItems = Arrays.asList(new ShareOption[] {
				ShareAction.wxtimeline, ShareAction.wx,
				ShareAction.qq });
		middleItems = new ArrayList<>();
	}
}
