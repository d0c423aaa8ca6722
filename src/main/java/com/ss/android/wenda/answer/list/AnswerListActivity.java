/*
 * Hosts the answer list screen. onCreate inflates the layout, hides the title bar's more button,
 * attaches an AnswerListFragment, reads the "qid" extra and logs entry events, then registers with
 * ActivityStackManager under WENDA_ACTIVITY until onDestroy removes it. The fragment reads
 * titleBar straight from this activity, so titleBar is assigned before the fragment is added.
 * onActivityResult is the only path back into the fragment here: a successful result for request
 * code 100 raises the loaded question's normal answer count by one and has the fragment recompute
 * its header or empty footer.
 */
package com.ss.android.wenda.answer.list;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail.presenter.ActivityStackManager;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.essay.criticism.R;
import com.ss.android.topic.activity.BaseTopicActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** 问答回答列表页 */
public class AnswerListActivity extends BaseTopicActivity {
	DetailTitleBar titleBar;
	private AnswerListFragment fragment;
	private String qid;
	private long qidValue;

	@Override
	protected final String getEventName() {
		return "question";
	}

	/**
	 * When qid is missing or not a number, the parse exception is caught and qidValue keeps its
	 * earlier value (0 on first launch), and that value is what both "go_detail" events report.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		if (null != intent) {
			EventLogger.onEvent(this, getEventName(), "enter", getQuestionId(), 0L,
					getExtraJson());
			qid = intent.getStringExtra("qid");
			try {
				qidValue = Long.valueOf(qid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The old and new log settings are checked separately, so both kinds of "go_detail"
			// event can fire for one entry.
			if (AppSettings2.getInstance().getAppLogSettings().isAppLogOld()) {
				EventLogger.onEvent(this, "go_detail", getCategory(), qidValue, 0L,
						getExtraJson());
			}
			if (AppSettings2.getInstance().getAppLogSettings().isAppLogNew()) {
				JSONObject obj = getExtraJson();
				try {
					obj.put("group_id", qidValue);
				} catch (JSONException e) {
				}
				logEventWithJson("go_detail", obj);
			}
		}
	}

	@Override
	protected final long getQuestionId() {
		return qidValue;
	}

	@Override
	protected StatusBarHelper.Config getImmersedStatusBarConfig() {
		return new StatusBarHelper.Config().setColor(R.color.rq);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is handled; any other result goes no further than super.
		if (requestCode != 100) {
			return;
		}
		if (resultCode == RESULT_OK) {
			// The activity, the fragment and its loaded question must all still be present,
			// otherwise the result is dropped without touching the list.
			if (fragment != null && !isDestroyed()) {
				AnswerListFragment listFragment = fragment;
				if (listFragment.question != null && !listFragment.isDestroyed()) {
					listFragment.question.mNormalAnswerCount++;
					listFragment.updateEmptyState();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.t);
		titleBar = (DetailTitleBar) findViewById(R.id.dw);
		titleBar.setMoreBtnVisibility(false);
		fragment = new AnswerListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fj, fragment).commit();
		android.support.a.a.AppHelpers.showSoftInput(this, findViewById(R.id.fj));
		parseIntent();
		ActivityStackManager.addActivity(ActivityStackManager.Type.WENDA_ACTIVITY, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ActivityStackManager.removeActivity(ActivityStackManager.Type.WENDA_ACTIVITY, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Runs again for a reused instance, so a new intent re-logs the entry events and replaces
		// qid and qidValue.
		parseIntent();
	}

	@Override
	public void onResume() {
		super.onResume();
		titleBar.animateChildrenIn();
	}
}
