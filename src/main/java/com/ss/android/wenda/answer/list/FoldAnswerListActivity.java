/*
 * Opens and hosts the fold answer list. start does nothing when the context is null or qid is
 * empty, and it adds gd_ext_json and api_param only when they are non-empty. onCreate inflates the
 * same layout as AnswerListActivity and attaches a FoldAnswerListFragment, and onResume animates
 * the title bar's children in. This activity neither parses the intent itself nor registers with
 * ActivityStackManager.
 */
package com.ss.android.wenda.answer.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

public class FoldAnswerListActivity extends BaseTransitionActivity {
	public static void start(Context context, String qid, String gdExtJson,
			String apiParam) {
		if (null == context || android.support.a.a.AppHelpers.isEmpty(qid)) {
			return;
		}

		// Built from the given context and started without flags, so the new screen goes into that
		// context's task.
		Intent intent = new Intent(context, FoldAnswerListActivity.class);
		intent.putExtra("qid", qid);
		if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
			intent.putExtra("gd_ext_json", gdExtJson);
		}
		if (!android.support.a.a.AppHelpers.isEmpty(apiParam)) {
			intent.putExtra("api_param", apiParam);
		}

		context.startActivity(intent);
	}

	DetailTitleBar titleBar;

	@Override
	protected StatusBarHelper.Config getImmersedStatusBarConfig() {
		return new StatusBarHelper.Config().setColor(R.color.rq);
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.t);
		titleBar = (DetailTitleBar) findViewById(R.id.dw);
		FoldAnswerListFragment fragment = new FoldAnswerListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fj, fragment).commit();
	}

	@Override
	public void onResume() {
		super.onResume();
		titleBar.animateChildrenIn();
	}
}
