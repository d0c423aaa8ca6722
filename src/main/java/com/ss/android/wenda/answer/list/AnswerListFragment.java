/*
 * Loads one question and its answers into the paged list inherited from BasePageListFragment.
 * loadData sends an AnswerRequest with this fragment as callback; onResponse and onFailure then
 * feed the first page into the AnswerPageList, bind a question header as a footer view, and choose
 * between an answer header, an empty footer or neither from the answer counts. It reads qid,
 * gd_ext_json and api_param from the host activity's intent, borrows that activity's title bar,
 * and listens on the EventBus and for Answer changes until onDestroy unregisters them. Sharing,
 * following and theme changes arrive through title bar callbacks and onResume.
 */
package com.ss.android.wenda.answer.list;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.retrofit2.ApiResponse;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.v2.AccountService;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.detail2.config.DetailStyleConfig;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.feature.detail2.widget.tagview.TagLayout;
import com.ss.android.article.base.ui.ButtonOption;
import com.ss.android.article.base.ui.ButtonConfig;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.NoDataViewImages;
import com.ss.android.article.base.ui.NoDataViewTexts;
import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.article.common.pagelist.PageList;
import com.ss.android.binder.ItemViewHolder;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.json.JsonMapper;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.topic.adapter.FooterWrapAdapter;
import com.ss.android.topic.pagelist.BasePageListFragment;
import com.ss.android.wenda.cell.FoldAnswerBinder;
import com.ss.android.wenda.cell.QuestionHeaderBinder;
import com.ss.android.wenda.cell.QuestionThumbCell;
import com.ss.android.wenda.list.AnswerAdapter;
import com.ss.android.wenda.list.AnswerPageList;
import com.ss.android.wenda.list.AnswerRequest;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.Question;
import com.ss.android.wenda.model.response.AnswerListResponse;
import com.ss.android.wenda.model.response.QuestionAnswerListResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 问答回答列表子Fragment */
public final class AnswerListFragment extends BasePageListFragment implements
		com.bytedance.retrofit2.Callback<QuestionAnswerListResponse>,
		DetailTitleBar.ChildViewClickCallback,
		DetailTitleBar.FollowQuestionListener, Answer.AnswerChangeListener {
	private static void logDebug(String text) {
		if (LogUtil.isDebugEnabled()) {
			LogUtil.debugWithTag("AnswerListFragment", text);
		}
	}

	private EventListener answerEventCallback;
	AnswerAdapter answerAdapter;
	ItemViewHolder answerItemBinder;
	private View answerHeader;
	private String apiParam;
	DetailTitleBar titleBar;
	private ViewGroup contentView;
	private LoadingOverlay networkErrorView;
	private LoadingOverlay noDataView2;
	private ShareDialog shareDialog;
	private ShareDelegate shareDelegate;
	private String gdExtJson;
	private View headerView;
	private String qid;
	Activity hostActivity;
	Question question;
	private ItemViewHolder questionHeaderBinder;
	View questionHeader;
	int pageCount = 0;
	/**
	 * Last first page response; showAnswerHeader and updateEmptyState do nothing while it is null.
	 */
	QuestionAnswerListResponse response;
	/**
	 * Set by any non-null network response, even after the view is gone; onDestroy logs
	 * "back_no_content" when it is still false.
	 */
	private boolean hasLoaded = false;
	/**
	 * Night mode as last seen, so onResume restyles views only after the theme has actually
	 * switched.
	 */
	private boolean lastThemeMode = false;

	private View emptyFooter;
	private EventListener diggCallback = new DiggCallback(this);

	private EventListener followCallback = new ListRefreshCallback(this);

	private String enterFrom;
	private Resources resources;

	private View.OnClickListener emptyRetryListener = new RefreshClickListener(this);

	/**
	 * Removes the view from footerAdapter.views directly and refreshes only when it was really
	 * there, so repeated calls cause no extra list refresh.
	 */
	final void removeAnswerHeader() {
		if (answerHeader == null) {
			return;
		}

		FooterWrapAdapter fAdapter = footerAdapter;
		View header = answerHeader;
		if (fAdapter.views.remove(header)) {
			fAdapter.notifyDataSetChanged();
		}
	}

	private void removeEmptyView() {
		footerAdapter.removeView(emptyFooter);
	}

	/**
	 * Inflates the answer header once, inserts it as the first footer (below the answers) only if
	 * absent, then rebinds it to the current question.
	 */
	private void showAnswerHeader(boolean showHeaderTitle) {
		if (response != null) {
			if (answerHeader == null) {
				answerHeader = android.support.a.a.AppHelpers.inflate(listView,
						R.layout.u);
			}

			// headerView is looked up only when the title is requested, so the onResume
			// recolouring of headerView has no effect until the title has been shown once.
			if (showHeaderTitle) {
				headerView = answerHeader.findViewById(R.id.fk);
				UIUtils.setViewVisibility(headerView, View.VISIBLE);
			}

			FooterWrapAdapter fAdapter = footerAdapter;
			View header = answerHeader;
			if (!fAdapter.views.contains(header)) {
				fAdapter.views.add(0, header);
				fAdapter.notifyDataSetChanged();
			}

			UIUtils.setViewVisibility(answerHeader, View.VISIBLE);
			// answerItemBinder is created lazily in bindAnswerItems, so that call must come before
			// bind.
			bindAnswerItems();
			answerItemBinder.bind(question);
			if (answerHeader != null) {
				DetailStyleConfig.applyStyle(answerHeader
						.findViewById(R.id.fl));
				View footer = answerHeader.findViewById(R.id.fn);
				DetailStyleApplier.applyDefaultBackgroundColor(footer);
			}
		}
	}

	private void logEvent(String label) {
		if (!android.support.a.a.AppHelpers.isEmpty(label)) {
			EventLogger.onEvent(getActivity(), "question", label);
		}
	}

	/**
	 * Built once for the current answerHeader; the four FoldAnswerBinder cells keep the gdExtJson
	 * and apiParam values they had when it was built.
	 */
	final void bindAnswerItems() {
		if (answerItemBinder == null) {
			answerItemBinder = new ItemViewHolder(answerHeader).addCell(
					R.id.fm, new FoldAnswerBinder(gdExtJson, apiParam))
					.addCell(R.id.fn, new FoldAnswerBinder(gdExtJson, apiParam))
					.addCell(R.id.fp, new FoldAnswerBinder(gdExtJson, apiParam))
					.addCell(R.id.fl, new FoldAnswerBinder(gdExtJson, apiParam));
		}
	}

	/**
	 * enter_from is always "click_answer"; the other keys come only from a non-empty gdExtJson.
	 * Example: {"enter_from":"feed","log_pb":"x"} with no "ansid" adds parent_enterfrom=feed,
	 * enterfrom_answerid=qid and log_pb=x.
	 */
	private String buildExtraJson() {
		ErrorReporter reporter = new ErrorReporter();
		reporter.add("enter_from", "click_answer");
		if (!android.support.a.a.AppHelpers.isEmpty(gdExtJson)) {
			String parentEnterFrom = JsonMapper.optJsonString(gdExtJson,
					"enter_from");
			if (!android.support.a.a.AppHelpers.isEmpty(parentEnterFrom)) {
				reporter.add("parent_enterfrom", parentEnterFrom);
			}

			String parentAnsId = JsonMapper.optJsonString(gdExtJson, "ansid");
			if (!android.support.a.a.AppHelpers.isEmpty(parentAnsId)) {
				reporter.add("enterfrom_answerid", parentAnsId);
			} else {
				reporter.add("enterfrom_answerid", qid);
			}

			String logPb = JsonMapper.optJsonString(gdExtJson, "log_pb");
			if (!android.support.a.a.AppHelpers.isEmpty(logPb)) {
				reporter.add("log_pb", logPb);
			}
		}

		return reporter.builder.toString();
	}

	/**
	 * The question header is inflated and added as a footer view only once, but its background
	 * colour is set on every call, which lets onResume reapply the theme through this method.
	 */
	final void bindQuestionHeader() {
		if (question != null) {
			if (questionHeader == null) {
				questionHeader = android.support.a.a.AppHelpers.inflate(listView,
						R.layout.z);
				footerAdapter.addView(questionHeader);
				LayoutChangeListener listener = new LayoutChangeListener(this);
				questionHeader.getViewTreeObserver().addOnGlobalLayoutListener(
						listener);
			}

			DetailStyleApplier.applyBackgroundColor(questionHeader,
					hostActivity.getResources().getColor(R.color.ak));
			if (questionHeaderBinder == null) {
				questionHeaderBinder = new ItemViewHolder(questionHeader)
						.addCell(R.id.f8, new QuestionHeaderBinder())
						.addCell(R.id.gc, new QuestionHeaderBinder())
						.addCell(R.id.ge, new QuestionThumbCell())
						.addCell(R.id.gf, new QuestionHeaderBinder())
						.addCell(R.id.gg, new QuestionHeaderBinder());
			}

			questionHeaderBinder.bind(question);
		}
	}

	/**
	 * Relies on qid, gdExtJson and apiParam having been read from the intent in onCreate; the
	 * adapter also gets lifecycle events and list view recycling callbacks.
	 */
	@Override
	public final BaseAdapter createAdapter() {
		answerAdapter = new AnswerAdapter(qid, 1, gdExtJson, apiParam);
		registerLifeCycleMonitor(answerAdapter);
		listView.setRecyclerListener(answerAdapter);
		return answerAdapter;
	}

	@Override
	public final PageList createDataLoader() {
		String extraJson = buildExtraJson();
		return new AnswerPageList(qid, apiParam, extraJson);
	}

	@Override
	public final void hideNoDataView() {
		super.hideNoDataView();
		UIUtils.setViewVisibility(networkErrorView, View.GONE);
	}

	/**
	 * The overlay is built once, with its retry button wired to emptyRetryListener; the loading
	 * view is hidden before it is shown.
	 */
	@Override
	public final void showNoDataView() {
		if (networkErrorView == null) {
			networkErrorView = android.support.a.a.AppHelpers.createNoDataOverlay(getActivity(),
					contentView, NoDataViewImages
							.create(NoDataViewFactory$ImgType.NOT_NETWORK),
					NoDataViewTexts.create(getString(R.string.k5)),
					ButtonConfig.create(new ButtonOption(
							getString(R.string.iq), emptyRetryListener)));
		}
		hideLoadingView();
		networkErrorView.refresh();
		networkErrorView.setVisibility(View.VISIBLE);
	}

	/**
	 * The reply arrives in onResponse or onFailure. gd_ext_json is sent as the string rebuilt by
	 * buildExtraJson, not the raw intent value, and enter_from and api_param are sent only when
	 * non-empty.
	 */
	@Override
	public final void loadData() {
		logDebug("refresh");
		startLoadingView();
		Map<String, String> extra = new HashMap<String, String>();
		extra.put("qid", String.valueOf(qid));
		if (!android.support.a.a.AppHelpers.isEmpty(enterFrom)) {
			extra.put("enter_from", enterFrom);
		}
		if (!android.support.a.a.AppHelpers.isEmpty(apiParam)) {
			extra.put("api_param", apiParam);
		}

		String rootExtraJson = buildExtraJson();
		extra.put("gd_ext_json", rootExtraJson);
		AnswerRequest request = new AnswerRequest(extra, this);
		request.execute();
	}

	/**
	 * Needs both a response and a question, and uses questionHeader's height, which onResponse has
	 * set up through bindQuestionHeader. No answers and no normal answers gives the empty footer;
	 * no answers but some normal answers shows the header with its title; with answers, the header
	 * without title appears only when the normal count is above 0.
	 */
	final void updateEmptyState() {
		if (this.response != null && question != null) {
			QuestionAnswerListResponse response = this.response;
			if ((response.answers != null && response.answers.size() > 0 ? 1 : 0) == 0) {
				if (question.mNormalAnswerCount <= 0) {
					removeAnswerHeader();
					if (emptyFooter == null) {
						emptyFooter = LayoutInflater.from(getActivity()).inflate(
								R.layout.e9, listView, false);
					}
					ViewGroup.LayoutParams layoutParams = emptyFooter.getLayoutParams();
					// The footer fills the rest of the screen but is at least 240dp. Example:
					// screen 1920, question header 600, title bar 150 gives 1130; at density 3 the
					// minimum is 720, so the height is 1130.
					layoutParams.height = Math.max(UIUtils.getScreenHeight(getActivity())
							- questionHeader.getHeight() - titleBar.getHeight() - 40,
							(int) TypedValue.applyDimension(1, 240.0F,
									getActivity().getResources().getDisplayMetrics()));
					emptyFooter.setLayoutParams(layoutParams);
					footerAdapter.addView(emptyFooter);
				} else {
					removeEmptyView();
					showAnswerHeader(true);
				}
			} else {
				removeEmptyView();
				if (question.mNormalAnswerCount <= 0) {
					removeAnswerHeader();
				} else {
					showAnswerHeader(false);
				}
			}
		}
	}

	@Override
	public final void onAddressEditClicked(View editText) {
		// Do nothing
	}

	@Override
	public final void onAnswerChanged() {
		answerAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onBackClicked() {
		getActivity().onBackPressed();
	}

	@Override
	public final void onClick(View view) {
		// A user who is not logged in is sent to login and nothing is followed; otherwise the
		// button's selected state picks unfollow (0) or follow (1).
		if (!AccountDataManager.getInstance().isLogin) {
			com.bytedance.frameworks.base.service.ServiceManager.getService(
					AccountService.class).gotoLogin(hostActivity);
			return;
		}

		if (view.isSelected()) {
			android.support.a.a.AppHelpers.followQuestion(qid, 0, new UnfollowCallback(this),
					apiParam);
		} else {
			android.support.a.a.AppHelpers.followQuestion(qid, 1, new FollowCallback(this),
					apiParam);
		}
	}

	/**
	 * enterFrom comes from gd_ext_json first and falls back to the "enter_from" extra; apiParam is
	 * then rebuilt from enterFrom and "question". An empty qid finishes the host activity, but
	 * setup still goes on to super.onCreate.
	 */
	@Override
	public final void onCreate(Bundle state) {
		hostActivity = getActivity();
		Intent intent = hostActivity.getIntent();
		if (intent != null) {
			gdExtJson = intent.getStringExtra("gd_ext_json");
			apiParam = intent.getStringExtra("api_param");
			this.enterFrom = JsonMapper.optJsonString(gdExtJson,
					"enter_from");
			try {
				if (gdExtJson != null) {
					JSONObject jsonObject = new JSONObject(gdExtJson);
					String logPb = jsonObject.optString("log_pb");
					if (logPb != null) {
						new JSONObject(logPb);
					}
				}
			} catch (JSONException e) {
			}

			if (android.support.a.a.AppHelpers.isEmpty(this.enterFrom)) {
				this.enterFrom = intent.getStringExtra("enter_from");
			}
			try {
				if (gdExtJson != null) {
					JSONObject jsonObject = new JSONObject(gdExtJson);
					String logPb = jsonObject.optString("log_pb");
					if (logPb != null) {
						new JSONObject(logPb);
					}
				}
			} catch (JSONException e) {
			}

			apiParam = android.support.a.a.AppHelpers.updateApiParam(apiParam, enterFrom,
					"question");
			qid = intent.getStringExtra("qid");
		}

		logDebug("onCreate, mQuestionId = " + qid);
		try {
			Long.valueOf(qid);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (android.support.a.a.AppHelpers.isEmpty(qid)) {
			hostActivity.finish();
		}

		AppSettings2.getInstance();
		this.resources = getResources();
		// Captured here so the first onResume restyles nothing unless the theme changed in
		// between.
		this.lastThemeMode = AppSettings2.isNightMode();
		super.onCreate(state);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		contentView = (ViewGroup) super.onCreateView(inflater, container,
				savedInstanceState);
		android.support.a.a.AppHelpers.showSoftInput(getActivity(), contentView);
		// Paired with Answer.unregisterListener in onDestroy; while registered, onAnswerChanged
		// refreshes the adapter.
		Answer.registerListener(this);
		return contentView;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		Answer.unregisterListener(this);
		EventBus.unregister(BaseAppData.deleteAnswerType, answerEventCallback);
		EventBus.unregister(BaseAppData.fontSizeChangeType, followCallback);
		EventBus.unregister(BaseAppData.diggBuryChangeType, diggCallback);
		// "back" is logged on every destroy, and "back_no_content" too when no response ever
		// arrived.
		logEvent("back");
		if (!hasLoaded) {
			logEvent("back_no_content");
		}
	}

	@Override
	public final void onScrolledToEnd(AbsListView absListView, int first,
			int count, int total) {
		super.onScrolledToEnd(absListView, first, count, total);
		logEvent("loadmore");
	}

	@Override
	public final void onFailure(com.bytedance.retrofit2.Call<QuestionAnswerListResponse> call, Throwable throwable) {
		logDebug("onErrorResponse, error = "
				+ (throwable != null ? throwable.getMessage() : "unknown"));
		logEvent("enter_api_fail");
		if (isViewValid()) {
			showNoDataView();
		}
	}

	@Override
	public final void onLoadFinished(boolean isFirstPage, boolean hasCache) {
		logDebug("onFinishLoading, firstPage = " + isFirstPage);
		super.onLoadFinished(isFirstPage, hasCache);
		// Does nothing more while the loader reports more pages; after the last page it shows the
		// no-more footer and the answer header without its title.
		if (!isViewValid() || getDataLoader().hasMore) {
			return;
		}
		footer.showNoMore();
		showAnswerHeader(false);
	}

	@Override
	public final void onLoadStarted(boolean isFirstPage, boolean hasCache) {
		logDebug("onStartLoading, firstPage = " + isFirstPage);
		super.onLoadStarted(isFirstPage, hasCache);
		if (!isViewValid()) {
			return;
		}
	}

	@Override
	public final void onMoreClicked() {
		// Do nothing
	}

	@Override
	public final void onQqShareClicked() {
		// Do nothing
	}

	@Override
	public final void onQzoneShareClicked() {
		// Do nothing
	}

	@Override
	public final void onWechatShareClicked() {
		// Do nothing
	}

	@Override
	public final void onWeiboShareClicked() {
		// Do nothing
	}

	@Override
	public final void onResponse(com.bytedance.retrofit2.Call<QuestionAnswerListResponse> call, ApiResponse<QuestionAnswerListResponse> rawResponse) {
		// A null raw response returns before hasLoaded is set, so it counts as no content in
		// onDestroy.
		if (rawResponse == null) {
			return;
		}

		QuestionAnswerListResponse response = rawResponse.body;
		logDebug("onResponse");
		hasLoaded = true;
		if (!isViewValid()) {
			return;
		}

		if (null == response) {
			onFailure(null, (Throwable) null);
		} else {
			// For this error code an overlay is built once and shown, and the method then goes on
			// processing the same response.
			if (response.errorCode == 67686) {
				if (noDataView2 == null) {
					noDataView2 = android.support.a.a.AppHelpers
							.createNoDataOverlay(getActivity(), contentView, NoDataViewImages
									.create(NoDataViewFactory$ImgType.DELETE_ARTICLE),
									NoDataViewTexts
											.create(getString(R.string.hx)),
									null);
				}
				hideLoadingView();
				noDataView2.refresh();
				noDataView2.setVisibility(View.VISIBLE);
			}
			this.response = response;
			question = response.question;
			// With no question in the body, only the response and question fields change.
			if (question != null) {
				titleBar.setFollowQuestionBtnShow(false);
				answerAdapter.info = response.info;
				// "enter_0" means no nice and no normal answers; "enter_0_fold" means only normal
				// answers.
				if (question.mNiceAnswerCount <= 0) {
					if (question.mNormalAnswerCount <= 0) {
						logEvent("enter_0");
					} else {
						logEvent("enter_0_fold");
					}
				}
				if (question != null && question.mShareData != null) {
					question.mShareData.mShareSource = question.mQid;
				}
				// The first page is copied into an AnswerListResponse and handed to the page list
				// through onSuccess.
				PageList pageList = (AnswerPageList) getDataLoader();
				AnswerListResponse listResponse = new AnswerListResponse();
				listResponse.errorCode = response.errorCode;
				listResponse.errorTips = response.errorTips;
				listResponse.hasMore = response.hasMore;
				listResponse.answerCount = response.answerCount;
				listResponse.answers = response.answers;
				pageList.onSuccess(listResponse);
				if (answerAdapter != null && this.response.question != null) {
					// Example: 5 nice and 2 normal answers give a totalCount of 7.
					answerAdapter.totalCount = this.response.question.mNiceAnswerCount
							+ this.response.question.mNormalAnswerCount;
				}

				UIUtils.setViewVisibility(noDataView2, View.GONE);
				hideNoDataView();
				hideLoadingView();
				bindQuestionHeader();
				// More pages pending removes both the empty view and the answer header; no more
				// pages with rows shows the header and returns; no more pages and no rows removes
				// only the header.
				if (this.response.hasMore) {
					removeEmptyView();
				} else if (answerAdapter.getCount() > 0) {
					removeEmptyView();
					showAnswerHeader(false);
					return;
				}

				removeAnswerHeader();
			}
		}
	}

	@Override
	public final boolean supportsPullRefresh() {
		return false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Only a change of night mode since the last check restyles the title bar, headers, list,
		// background, empty footer and paging footer.
		if (lastThemeMode != AppSettings2.isNightMode()) {
			lastThemeMode = AppSettings2.isNightMode();
			if (!isDestroyed()) {
				AppSettings2.isNightMode();
				if (titleBar != null) {
					titleBar.updateTheme();
				}

				if (headerView != null) {
					headerView.setBackgroundColor(resources
							.getColor(R.color.ax));
				}
				if (answerItemBinder != null && question != null) {
					answerItemBinder.bind(question);
				}

				// answerHeader may be inflated here just to be styled; it is added to the list
				// only by showAnswerHeader.
				if (answerHeader == null && listView != null) {
					answerHeader = android.support.a.a.AppHelpers.inflate(listView,
							R.layout.u);
				}

				if (answerHeader != null) {
					View titleView = answerHeader.findViewById(R.id.fl);
					titleView.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.f7));
					answerHeader.findViewById(R.id.fn).setBackgroundColor(
							getResources().getColor(R.color.ak));
					((TextView) answerHeader.findViewById(R.id.fm))
							.setTextColor(getResources()
									.getColor(R.color.c3));
					((TextView) answerHeader.findViewById(R.id.fo))
							.setTextColor(getResources()
									.getColor(R.color.c9));
				}
				bindQuestionHeader();
				if (questionHeader != null) {
					((TagLayout) questionHeader.findViewById(R.id.gf))
							.applyStyleToAll();
				}
				if (listView != null) {
					// Setting the adapter again makes the list rebuild its rows in the new theme.
					listView.setAdapter(footerAdapter);
				}
				if (contentView != null) {
					contentView.setBackgroundColor(getResources().getColor(
							R.color.ag));
				}
				if (emptyFooter != null) {
					// The old footer is removed and a freshly inflated one added in its place so
					// it picks up the new theme.
					footerAdapter.removeView(emptyFooter);
					emptyFooter = LayoutInflater.from(getActivity()).inflate(
							R.layout.e9, listView, false);
					footerAdapter.addView(emptyFooter);
				}
				if (footer != null) {
					footerView.setBackgroundColor(resources
							.getColor(R.color.ak));
					((TextView) footerView.findViewById(R.id.b1))
							.setTextColor(getResources().getColor(
									R.color.k2));
					((TextView) footerView.findViewById(R.id.b3))
							.setTextColor(getResources().getColor(
									R.color.k2));
					if (footer.topDivider != null) {
						footer.topDivider.setBackgroundResource(R.color.fq);
					}

					if (footer.bottomDivider != null) {
						footer.bottomDivider.setBackgroundResource(R.color.fq);
					}
				}
			}
		}
	}

	@Override
	public final void onShareClicked() {
		// Works only once a response with a question has loaded, and builds a new delegate and
		// dialog on each click.
		if (response != null && response.question != null) {
			EventLogger.onEvent(getActivity(), "question", "share_button");
			shareDelegate = new ShareDelegate(getActivity(), question,
					"question");
			shareDialog = new ShareDialog(getActivity(), shareDelegate);
			shareDialog.show();
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EventBus.register(BaseAppData.fontSizeChangeType, followCallback);
		// The cast ties this fragment to AnswerListActivity, whose titleBar is set before the
		// fragment is added.
		titleBar = ((AnswerListActivity) hostActivity).titleBar;
		titleBar.setOnChildViewClickCallback(this);
		titleBar.setWdlogoShow(true);
		titleBar.setOnFollowQuestionListener(this);
		answerEventCallback = new AnswerDeleteCallback(this);
		// The three EventBus registrations here are undone in onDestroy.
		EventBus.register(BaseAppData.deleteAnswerType, answerEventCallback);
		EventBus.register(BaseAppData.diggBuryChangeType, diggCallback);
	}
}
