/*
 * Click handler whose only action is to pass the stored NextAnswerView's context, the string
 * resource R.string.gn and 0 to AppHelpers.showToast.
 */
package com.ss.android.wenda.ui;

import android.view.View;

import com.ss.android.essay.criticism.R;

/**
 * 提示逻辑监听
 *
 */
public final class NextAnswerHintListener implements View.OnClickListener{
	private NextAnswerView nextAnswerView;
	public NextAnswerHintListener(NextAnswerView nextAnswerView){
		this.nextAnswerView = nextAnswerView;
	}
	@Override
	public final void onClick(View v) {
		android.support.a.a.AppHelpers.showToast(nextAnswerView.getContext(), R.string.gn, 0);
	}

}
