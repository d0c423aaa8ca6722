/*
 * Shows the folded answers of one question as a paged list inside FoldAnswerListActivity. onCreate
 * reads qid, api_param and gd_ext_json from the launching intent and finishes the activity when
 * qid is empty. loadData posts an AnswerRequest; onResponse copies the AnswerBatchResponse into an
 * AnswerPageResponse for the AnswerListLoader, and onFailure shows a retry overlay. onViewCreated
 * wires the host title bar and registers three event-bus callbacks (answer delete, font size,
 * digg/bury) that onDestroy unregisters. onResume recolors the views when night mode has flipped
 * since it was last recorded.
 */
package com.ss.android.wenda.answer.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.ApiResponse;
import com.ss.android.article.base.util.ErrorReporter;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.config.DetailStyleApplier;
import com.ss.android.article.base.feature.detail2.widget.DetailTitleBar;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.ButtonOption;
import com.ss.android.article.base.ui.ButtonConfig;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.NoDataViewImages;
import com.ss.android.article.base.ui.NoDataViewTexts;
import com.ss.android.article.common.pagelist.PageList;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.topic.pagelist.BasePageListFragment;
import com.ss.android.wenda.list.AnswerAdapter;
import com.ss.android.wenda.list.AnswerListLoader;
import com.ss.android.wenda.list.AnswerRequest;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.response.AnswerBatchResponse;
import com.ss.android.wenda.model.response.AnswerPageResponse;

import java.util.HashMap;
import java.util.Map;

public final class FoldAnswerListFragment extends BasePageListFragment implements ViewPager.OnPageChangeListener, Callback<AnswerBatchResponse>, DetailTitleBar.ChildViewClickCallback, Answer.AnswerChangeListener {
   /**
    * The host activity, captured in onCreate; it is cast to FoldAnswerListActivity to reach its
    * title bar.
    */
   Activity activity;
   /**
    * Created in createAdapter; the event callbacks read and change its items directly.
    */
   AnswerAdapter answerAdapter;
   /**
    * The intent's api_param after updateApiParam adds the question_fold tag in onCreate.
    */
   private String apiParam;
   private EventListener adapterRefreshCallback;
   /**
    * Unlike the other two event callbacks, which the constructor builds, this one is created and
    * registered in onViewCreated.
    */
   private EventListener answerRemovedCallback;
   private View.OnClickListener retryClickListener;
   private String qid;
   private View rootView;
   private SwipeOverlayFrameLayout swipeOverlay;
   private EventListener diggCallback;
   private DetailTitleBar titleBar;
   private LoadingOverlay noDataView;
   private String gdExtJson;
   /**
    * The night-mode state last applied; onResume compares it with the current setting to decide
    * whether to recolor.
    */
   private boolean nightMode;

   public FoldAnswerListFragment() {
      this.nightMode = false;
      this.diggCallback = new DiggBuryCallback(this);
      this.adapterRefreshCallback = new AdapterRefreshCallback(this);
      this.retryClickListener = new RetryClickListener(this);
   }

   private static void logMessage(String message) {
      if(LogUtil.isDebugEnabled()) {
         LogUtil.debugWithTag("FoldAnswerListFragment", message);
      }

   }

   /**
    * Builds the gd_ext_json sent with requests; it holds only enter_from set to click_answer_fold
    * and is rebuilt as a new string on each call.
    */
   private static String buildGdExtJson() {
      ErrorReporter reporter = new ErrorReporter();
      reporter.put("enter_from", "click_answer_fold");
      return reporter.json.toString();
   }

   @Override
   public final void onPageSelected(int position) {
   }

   @Override
   public final void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }

   @Override
   public final void onAddressEditClicked(View view) {
   }

   @Override
   public final BaseAdapter createAdapter() {
      this.answerAdapter = new AnswerAdapter(this.qid, 2, this.gdExtJson, this.apiParam);
      // The adapter is also registered as a lifecycle monitor and as the list's recycler listener,
      // so it receives lifecycle and view-recycling calls.
      this.registerLifeCycleMonitor(this.answerAdapter);
      this.listView.setRecyclerListener(this.answerAdapter);
      return this.answerAdapter;
   }

   @Override
   public final PageList createDataLoader() {
      // The loader gets the fixed gd_ext_json from buildGdExtJson, not the intent's gdExtJson that
      // the adapter receives.
      return new AnswerListLoader(this.qid, this.apiParam, buildGdExtJson());
   }

   @Override
   public final void hideNoDataView() {
      UIUtils.setVisibility(this.noDataView, View.GONE);
   }

   @Override
   public final void loadData() {
      logMessage("refresh");
      this.startLoadingView();
      // The request always sends qid and the fixed gd_ext_json, and sends api_param only when it
      // is non-empty. This fragment is the callback, so the result comes back through onResponse
      // or onFailure.
      Map<String, String> params = new HashMap<>();
      params.put("qid", String.valueOf(this.qid));
      if(!android.support.a.a.AppHelpers.isEmpty(this.apiParam)) {
         params.put("api_param", this.apiParam);
      }
      params.put("gd_ext_json", buildGdExtJson());
      (new AnswerRequest(params, this)).execute();
   }

   /**
    * Answer change hook, registered in onCreateView; it relies on createAdapter having already set
    * answerAdapter.
    */
   @Override
   public final void onAnswerChanged() {
      this.answerAdapter.notifyDataSetChanged();
   }

   @Override
   public final void onBackClicked() {
      this.getActivity().onBackPressed();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      this.activity = this.getActivity();
      Intent intent = this.activity.getIntent();
      if(intent != null) {
         this.gdExtJson = intent.getStringExtra("gd_ext_json");
         this.apiParam = intent.getStringExtra("api_param");
         this.apiParam = android.support.a.a.AppHelpers.updateApiParam(this.apiParam, null, "question_fold");
         this.qid = intent.getStringExtra("qid");
      }

      // An empty or missing qid finishes the activity, but super.onCreate below still runs.
      if(android.support.a.a.AppHelpers.isEmpty(this.qid)) {
         this.activity.finish();
      }

      super.onCreate(savedInstanceState);
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      DetailStyleApplier.applyDefaultBackgroundColor(this.rootView);
      DetailStyleApplier.applyDefaultBackgroundColor(this.listView);
      // The swipe overlay is looked up in the activity's view tree, not in the fragment's own root
      // view.
      this.swipeOverlay = (SwipeOverlayFrameLayout)this.activity.findViewById(R.id.fj);
      android.support.a.a.AppHelpers.showSoftInput(this.getActivity(), this.swipeOverlay);
      // Paired with unregisterListener in onDestroy.
      Answer.registerListener(this);
      return this.rootView;
   }

   @Override
   public final void onDestroy() {
      // Undoes every registration made in onCreateView and onViewCreated.
      super.onDestroy();
      Answer.unregisterListener(this);
      EventBus.unregister(BaseAppData.deleteAnswerType, this.answerRemovedCallback);
      EventBus.unregister(BaseAppData.fontSizeChangeType, this.adapterRefreshCallback);
      EventBus.unregister(BaseAppData.diggBuryChangeType, this.diggCallback);
   }

   @Override
   public final void onFailure(com.bytedance.retrofit2.Call<AnswerBatchResponse> call, Throwable error) {
      // The view check drops failures that arrive after the fragment's view is gone.
      if(this.isViewValid()) {
         this.showNoDataView();
      }

   }

   @Override
   public final void onMoreClicked() {
   }

   @Override
   public final void onQqShareClicked() {
   }

   @Override
   public final void onQzoneShareClicked() {
   }

   @Override
   public final void onResponse(com.bytedance.retrofit2.Call<AnswerBatchResponse> call, ApiResponse<AnswerBatchResponse> response) {
      // A null response leaves the screen unchanged, while a null body is routed to onFailure and
      // shows the retry overlay.
      if(response != null) {
         AnswerBatchResponse batch = response.body;
         if(batch == null) {
            this.onFailure(call, null);
            return;
         }
         if(this.isViewValid()) {
            logMessage("onResponse");
            // The batch fields are copied into a page response so the shared PageList onSuccess
            // path can consume them, and then the overlays are hidden.
            PageList loader = (AnswerListLoader)this.getDataLoader();
            AnswerPageResponse page = new AnswerPageResponse();
            page.errorCode = batch.errorCode;
            page.errorTips = batch.errorTips;
            page.hasMore = batch.hasMore;
            page.answerCount = batch.answerCount;
            page.answers = batch.answers;
            loader.onSuccess(page);
            this.hideNoDataView();
            this.hideLoadingView();
         }
      }

   }

   @Override
   public final void onResume() {
      super.onResume();
      boolean wasNightMode = this.nightMode;
      AppSettings2.ensureLoaded();
      boolean themeChanged;
      // For example, if false is stored and AppSettings2 now reports night mode, themeChanged is
      // true, the block below stores true and recolors the views.
      if(wasNightMode != AppSettings2.isNightMode()) {
         themeChanged = true;
      } else {
         themeChanged = false;
      }

      // Re-apply colors when night mode differs from the one last applied
      if(themeChanged) {
         AppSettings2.ensureLoaded();
         this.nightMode = AppSettings2.isNightMode();
         if(this.listView != null) {
            // Setting the adapter again makes the list rebuild its rows with the new theme.
            this.listView.setAdapter(this.footerAdapter);
         }

         if(this.rootView != null) {
            this.rootView.setBackgroundColor(this.getResources().getColor(R.color.ag));
         }

         if(this.titleBar != null) {
            this.titleBar.updateTheme();
         }

         // Footer colors change only when the footer exists; its two text views are found by id
         // inside footerView.
         if(this.footer != null) {
            this.footerView.setBackgroundColor(this.getResources().getColor(R.color.ak));
            ((TextView)this.footerView.findViewById(R.id.b1)).setTextColor(this.getResources().getColor(R.color.k2));
            ((TextView)this.footerView.findViewById(R.id.b3)).setTextColor(this.getResources().getColor(R.color.k2));
            if(this.footer.emptyView != null) {
               this.footer.emptyView.setBackgroundResource(R.color.fq);
            }

            if(this.footer.footerDivider != null) {
               this.footer.footerDivider.setBackgroundResource(R.color.fq);
            }
         }
      }

   }

   @Override
   public final void onScrolledToEnd(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      super.onScrolledToEnd(view, firstVisibleItem, visibleItemCount, totalItemCount);
      if(!android.support.a.a.AppHelpers.isEmpty("loadmore_fold")) {
         EventLogger.log(this.getActivity(), "question", "loadmore_fold");
      }

   }

   @Override
   public final void onShareClicked() {
   }

   @Override
   public final boolean supportsPullRefresh() {
      // Pull-to-refresh is turned off for this list.
      return false;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Requires the host to be FoldAnswerListActivity; any other activity fails this cast.
      this.titleBar = ((FoldAnswerListActivity)this.activity).titleBar;
      this.titleBar.setOnChildViewClickCallback(this);
      this.titleBar.setMoreBtnVisibility(false);
      if(android.support.a.a.AppHelpers.showsAnswerSearchIcon()) {
         FoldAnswerListActivity hostActivity = (FoldAnswerListActivity)this.activity;
         SearchClickListener searchClickListener = new SearchClickListener(this);
         // 0 is View.VISIBLE, so the search icon is shown only when showsAnswerSearchIcon allows
         // it.
         hostActivity.titleBar.setSearchIconVisibility(0);
         hostActivity.titleBar.setSearchClickListener(searchClickListener);
      }

      DetailStyleApplier.applyDefaultBackgroundColor(this.footer.view);
      this.answerRemovedCallback = new AnswerRemovedCallback(this);
      EventBus.register(BaseAppData.deleteAnswerType, this.answerRemovedCallback);
      EventBus.register(BaseAppData.fontSizeChangeType, this.adapterRefreshCallback);
      EventBus.register(BaseAppData.diggBuryChangeType, this.diggCallback);
      // Records the starting night mode, so the first onResume recolors only if the mode changed
      // in between.
      AppSettings2.ensureLoaded();
      this.nightMode = AppSettings2.isNightMode();
   }

   @Override
   public final void onWechatShareClicked() {
   }

   @Override
   public final void onWeiboShareClicked() {
   }

   @Override
   public final void showNoDataView() {
      // The overlay is built on the first failure and reused afterwards; its button runs
      // RetryClickListener, which reloads the data.
      if(this.noDataView == null) {
         this.noDataView = android.support.a.a.AppHelpers.createNoDataOverlay(this.getActivity(), this.rootView, NoDataViewImages.create(NoDataViewFactory$ImgType.NOT_NETWORK), NoDataViewTexts.create(this.getString(R.string.k5)), ButtonConfig.create(new ButtonOption(this.getString(R.string.iq), this.retryClickListener)));
      }

      // The loading view is hidden first so the spinner and the error overlay never show together.
      this.hideLoadingView();
      this.noDataView.show();
      this.noDataView.setVisibility(View.VISIBLE);
   }
}
