/*
 * A list fragment that loads data page by page. In onViewCreated it builds the subclass adapter,
 * wraps it in a FooterWrapAdapter with a load-more footer, creates the subclass data loader and
 * registers itself as that loader's listener, then starts loading. The loader callbacks
 * onLoadStarted, onLoadFinished and onLoadFailed drive what the user sees: the loading view or
 * LOADING tips, the footer state, a brief tips panel, or an offline overlay. When a load finishes,
 * onLoadFinished copies the loader's items into the adapter. The helper classes in this package
 * read the package-visible fields dataLoader, footer, handler, hideTipsTask and emptyView
 * directly. onDestroyView unregisters the fragment from the loader.
 */
package com.ss.android.topic.pagelist;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ss.android.article.base.ui.AnimatedPanel;
import com.ss.android.article.base.ui.LoadingFlashView;
import com.ss.android.article.base.ui.LoadingOverlay;
import com.ss.android.article.base.ui.NoDataViewFactory$ImgType;
import com.ss.android.article.base.ui.NoDataViewImages;
import com.ss.android.article.base.ui.NoDataViewTexts;
import com.ss.android.article.common.http.ApiError;
import com.ss.android.article.common.pagelist.PageList;
import com.ss.android.article.common.pagelist.PageListListener;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.binder.adapter.ListDataSetter;
import com.ss.android.newmedia.browser.BaseViewHolder;
import com.ss.android.topic.adapter.FooterWrapAdapter;
import com.ss.android.topic.tips.TipsLayout;
import com.ss.android.topic.tips.TipsType;
import com.ss.android.topic.tips.TipsView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePageListFragment<PAGE, MODEL> extends BaseFragment
  implements PageListListener, com.bytedance.common.utility.collection.MessageHandler.HandlerCallback, com.handmark.pulltorefresh.library.e.a
{
  /**
   * Adapter from createAdapter. The list does not show it directly; it shows footerAdapter, which
   * wraps it.
   */
  protected BaseAdapter adapter;
  /**
   * A FooterHolder, so its load-more action calls dataLoader.load().
   */
  public BaseViewHolder footer;
  public View footerView;
  public FooterWrapAdapter footerAdapter;
  public ListView listView;
  /**
   * Created and registered as a listener in onViewCreated, and unregistered in onDestroyView, so
   * loader callbacks reach the fragment only between those two calls.
   */
  protected PageList<PAGE, MODEL> dataLoader;
  View emptyView;
  AnimatedPanel emptyHelper;
  /**
   * Runs on the main looper. Messages go to handleMsg, which is empty here; the handler is used to
   * schedule hideTipsTask.
   */
  MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
  /**
   * Slides the tips panel away 2000 ms after onLoadFailed shows it.
   */
  Runnable hideTipsTask = new HideTipsRunnable(this);

  private LoadingOverlay loadOverlay;
  private TextView tipsText;
  private PullToRefreshListView refreshList;
  private LoadingFlashView loadingView;
  /**
   * Never changed in this class, so onViewCreated always calls loadData.
   */
  private boolean autoLoad = true;

  /**
   * PageRefreshListener calls this right after each pull-triggered reload. It does nothing here.
   */
  protected static void onPullRefresh()
  {
  }

  public abstract BaseAdapter createAdapter();

  public abstract PageList<PAGE, MODEL> createDataLoader();

  @Override
  public void handleMsg(Message message)
  {
  }

  public final void hideLoadingView()
  {
    UIUtils.setViewVisibility(this.loadingView, View.GONE);
  }

  /**
   * onLoadStarted uses it to show loading on the first page.
   */
  public final void startLoadingView()
  {
    // The layout may have no flash view. In that case onLoadStarted attaches a LOADING tips view
    // instead.
    if (this.loadingView != null)
      this.loadingView.startAnimation();
  }

  public void loadData()
  {
    // With pull refresh on, the widget is put into its refreshing state instead of reloading
    // directly. Otherwise the loader reloads at once.
    if (supportsPullRefresh())
      this.refreshList.setRefreshing(true);
    else
      this.dataLoader.reload();
  }

  @Override
  public final void onLoadFailed(boolean firstPage, Throwable error)
  {
    // The activity is gone or finishing, so the views and resources may no longer be usable; the
    // result is dropped.
    if ((getActivity() == null) || (getActivity().isFinishing()))
      return;
    // A failure on a later page only switches the footer to its error state; the list keeps what
    // it already shows.
    if (!firstPage)
    {
      this.footer.showError(R.string.nt);
      return;
    }
    // Uses the ApiError's own tips when present and falls back to the default string when they are
    // empty.
    String tips = null;
    if ((error instanceof ApiError))
      tips = ((ApiError)error).mErrorTips;
    if (TextUtils.isEmpty(tips))
      tips = getResources().getString(R.string.nt);
    if (supportsPullRefresh())
      this.refreshList.d();
    // Without a flash view, loading was shown as a LOADING tips view. Remove it and report the
    // failure as a toast.
    if (this.loadingView == null)
    {
      android.support.a.a.AppHelpers.dismissTips(this.refreshList, new TipsType[] { TipsType.LOADING });
      UIUtils.displayToast(getActivity(), R.drawable.jv, tips);
      return;
    }
    hideLoadingView();
    // Offline with no items loaded: show the full offline overlay instead of the brief tips panel.
    if ((!NetworkUtils.isNetworkAvailable(getActivity())) && (this.dataLoader.items.isEmpty()))
    {
      showNoDataView();
      return;
    }
    // The tips panel lives in the list header and needs a live view.
    if ((!isViewValid()) || (this.emptyView == null) || (tips == null))
      return;
    // Cancel any pending hide so that a new failure restarts the full 2000 ms display.
    this.handler.removeCallbacks(this.hideTipsTask);
    if (tips != null)
      this.tipsText.setText(tips);
    else
      this.tipsText.setText(0);
    UIUtils.setViewVisibility(this.emptyView, View.VISIBLE);
    this.emptyHelper.animateBothViews(this.emptyView, this.tipsText);
    this.handler.postDelayed(this.hideTipsTask, 2000L);
  }

  @Override
  public void onLoadFinished(boolean firstPage, boolean fromCache)
  {
    if ((getActivity() == null) || (getActivity().isFinishing()))
      return;
    // For a first page, the pull-to-refresh widget gets the same call here as in onLoadFailed.
    if ((firstPage) && (supportsPullRefresh()))
      this.refreshList.d();
    // The adapter still holds the old items at this point, because setItems runs further down. The
    // first-load indicators are therefore cleared only when the list was empty before this load.
    if (this.adapter.isEmpty())
    {
      hideLoadingView();
      android.support.a.a.AppHelpers.dismissTips(this.refreshList, new TipsType[] { TipsType.LOADING });
    }
    // Hides only when the network is available; see hideNoDataView.
    hideNoDataView();
    if (!this.dataLoader.hasMore)
      this.footer.showNoMore(R.string.k0);
    // The adapter gets a new list holding the loader's items. If the adapter is not a
    // ListDataSetter, nothing is shown, and with debug logging on it throws instead.
    if ((this.adapter instanceof ListDataSetter))
    {
      ListDataSetter dataSetter = (ListDataSetter)this.adapter;
      PageList<PAGE, MODEL> pageList = this.dataLoader;
      List items = new ArrayList(pageList.items.size());
      items.addAll(pageList.items);
      dataSetter.setItems(items);
    }
    else if (Logger.debug())
    {
      throw new IllegalArgumentException("origin adapter must implement IPageListAdapter");
    }
    // Notifying the wrapper refreshes both the item rows and the footer.
    this.footerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onLoadStarted(boolean firstPage, boolean fromCache)
  {
    if ((getActivity() == null) || (getActivity().isFinishing()))
      return;
    // A first page into an empty list shows the full loading UI. A later page only shows loading
    // in the footer. A first page over existing items shows nothing extra here.
    if ((firstPage) && (this.adapter.isEmpty()))
    {
      if (this.loadingView != null)
      {
        startLoadingView();
        return;
      }
      // Fallback when there is no flash view: attach a LOADING tips view over the pull-to-refresh
      // list.
      View target = this.refreshList;
      TipsType tipsType = TipsType.LOADING;
      TipsView tipsView = tipsType.createTips(target.getContext());
      if (tipsView == null)
        return;
      int ordinal = tipsType.ordinal();
      ViewGroup parent = (ViewGroup)target.getParent();
      // The list is not attached to a parent yet, so no tips are shown.
      if (parent == null)
        return;
      // An earlier load already wrapped the list, so attach to that wrapper.
      if ((parent instanceof TipsLayout))
      {
        tipsView.attachTo(target, parent, ordinal);
        return;
      }
      // wrap the list in a TipsLayout at the same position so the tips can be shown over it
      TipsLayout tipsLayout = new TipsLayout(target.getContext());
      // The wrapper takes the list's index and layout params, so the layout is unchanged.
      ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
      int index = parent.indexOfChild(target);
      parent.removeViewAt(index);
      parent.addView(tipsLayout, index, layoutParams);
      // Copies the list's background so the wrapper's area matches the list.
      Drawable background = target.getBackground();
      if (background != null)
        com.bytedance.article.common.util.UiUtils.setBackground(tipsLayout, background);
      tipsView.attachTo(target, tipsLayout, ordinal);
    }
    else if (!firstPage)
    {
      this.footer.showLoading();
    }
  }

  public final PageList<PAGE, MODEL> getDataLoader()
  {
    return this.dataLoader;
  }

  public void hideNoDataView()
  {
    // Hides only while the network is available, so the offline overlay stays up when a load
    // finishes offline.
    if ((NetworkUtils.isNetworkAvailable(getActivity())) && (this.loadOverlay != null) && (this.loadOverlay.getVisibility() == View.VISIBLE))
      UIUtils.setViewVisibility(this.loadOverlay, View.GONE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // onViewCreated expects this layout to contain R.id.ab. R.id.f2 and R.id.fr may be missing.
    return android.support.a.a.AppHelpers.inflate(container, R.layout.v);
  }

  @Override
  public void onDestroyView()
  {
    // Unregister first so that a load finishing later does not update destroyed views. Passing
    // null drops every pending task, including hideTipsTask.
    this.dataLoader.listeners.remove(this);
    this.handler.removeCallbacksAndMessages(null);
    if (this.emptyHelper != null)
      this.emptyHelper.cancelAnimation();
    super.onDestroyView();
  }

  /**
   * Hook that PageScrollListener calls after it starts loading the next page. It does nothing
   * here.
   */
  public void onScrolledToEnd(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onStop()
  {
    if (this.loadOverlay != null)
      this.loadOverlay.onStop();
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.emptyView = view.findViewById(R.id.f2);
    if (this.emptyView != null)
      this.tipsText = ((TextView)this.emptyView.findViewById(R.id.f3));
    this.loadingView = ((LoadingFlashView)view.findViewById(R.id.fr));
    this.refreshList = ((PullToRefreshListView)view.findViewById(R.id.ab));
    this.listView = this.refreshList.getRefreshableView();
    // The empty/tips panel is added as a list header; onViewScrollChanged feeds it the pull scroll
    // offsets.
    this.emptyHelper = new AnimatedPanel(view.getContext());
    this.listView.addHeaderView(this.emptyHelper.getView());
    this.refreshList.setOnViewScrollListener(this);
    this.footerView = android.support.a.a.AppHelpers.inflate(this.listView, R.layout.em);
    this.footer = new FooterHolder(this, this.footerView.findViewById(R.id.rg));
    this.footer.reset();
    // The adapter and footer are built before the fragment registers with the loader, because
    // every load callback uses them.
    this.adapter = createAdapter();
    this.footerAdapter = new FooterWrapAdapter(this.adapter);
    // Keeps the footer from being added twice.
    if (!this.footerAdapter.footers.contains(this.footerView))
    {
      this.footerAdapter.footers.add(this.footerView);
      this.footerAdapter.notifyDataSetChanged();
    }
    this.listView.setAdapter(this.footerAdapter);
    this.dataLoader = createDataLoader();
    this.dataLoader.listeners.add(this);
    this.listView.setOnScrollListener(new PageScrollListener(this));
    // Without pull refresh, the widget's pull gesture is disabled.
    if (supportsPullRefresh())
      this.refreshList.setOnRefreshListener(new PageRefreshListener(this));
    else
      this.refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
    if (this.autoLoad)
      loadData();
  }

  @Override
  public void onViewScrollChanged(int left, int top, int oldLeft, int oldTop)
  {
    if (this.emptyHelper != null)
      this.emptyHelper.onPullScroll(this.refreshList, top, oldTop);
  }

  public void showNoDataView()
  {
    // Created on the first use and reused afterwards. refresh() runs before each show.
    if (this.loadOverlay == null)
      this.loadOverlay = android.support.a.a.AppHelpers.createNoDataOverlay(getActivity(), getView(), NoDataViewImages.create(NoDataViewFactory$ImgType.NOT_NETWORK), NoDataViewTexts.create(getString(R.string.k5)), null);
    hideLoadingView();
    this.loadOverlay.refresh();
    this.loadOverlay.setVisibility(View.VISIBLE);
  }

  /**
   * Subclasses return false to turn off pull refresh. Then loadData reloads directly and the pull
   * gesture is disabled.
   */
  public boolean supportsPullRefresh()
  {
    return true;
  }
}
