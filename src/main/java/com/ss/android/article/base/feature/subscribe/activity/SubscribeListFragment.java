/*
 * Shows the entries of one subscription group in a list and keeps each row's subscribe button in
 * step with subscription changes. onCreateView finds the ListView. onActivityCreated then builds
 * SubscribeAdapter, registers with SubscribeManager and RelationManager, and starts a
 * LoadEntryItemsTask for the "group_id" argument. The loaded list comes back through onChanged as
 * a type 4 event and replaces the adapter's entries. Type 3 events and relation results repaint
 * only the rows currently drawn. Rows share their EntryItem objects with the adapter list, so a
 * state change made through a button also appears when a row is rebound later.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.frameworks.baselib.network.http.util.HttpHelper;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.request.RelationManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.image.ImageCacheManager;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.article.base.feature.subscribe.model.RoundedBitmapProcessor;
import com.ss.android.article.base.feature.subscribe.sync.LoadEntryItemsTask;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.bytedance.article.base.ui.BaseFragment;
import com.ss.android.common.app.LifeCycleMonitor;
import com.ss.android.essay.criticism.R;
import com.ss.android.image.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public final class SubscribeListFragment extends BaseFragment implements RelationManager.RelationListener, SubscribeManager.SubscribeListener {

  /**
   * Binds EntryItem rows to a layout with an icon, name, description and subscribe button. Its
   * static helpers walk the drawn child views of a ListView and patch the buttons in place instead
   * of rebinding the whole list.
   */
  public static final class SubscribeAdapter extends BaseAdapter implements LifeCycleMonitor {

    static final class ViewHolder {

      public ImageView image;
      public TextView title;
      public TextView subtitle;
      public SubscribeButton subscribeButton;
      public ImageView divider;
    }

    private ImageCacheManager imageLoader;
    private HttpHelper requestHelper;
    private ImageDisplayer imageDisplayer;
    private Resources resources;
    /**
     * The enclosing fragment fills this list directly on type 4 events, and getCount and getView
     * read it, so it should only change together with notifyDataSetChanged.
     */
    List<EntryItem> entries = new ArrayList<>();

    public SubscribeAdapter(Context context) {
      imageLoader = new ImageCacheManager(context);
      requestHelper = new HttpHelper();
      // Three dimension resources size the RoundedBitmapProcessor, and the border width is also
      // handed to ImageDisplayer itself.
      int radius = context.getResources().getDimensionPixelSize(R.dimen.e6);
      int borderWidth = context.getResources().getDimensionPixelSize(R.dimen.e9);
      int outterSize = context.getResources().getDimensionPixelSize(R.dimen.e8);
      imageDisplayer = new ImageDisplayer(R.drawable.ij, requestHelper, imageLoader, borderWidth,
                                          new RoundedBitmapProcessor( borderWidth, radius,
                                                                      outterSize));
      resources = context.getResources();
    }

    public EntryItem getEntry(int index) { return entries.get(index); }

    /**
     * Repaints the subscribe button of each visible row whose entry has mId equal to id, using the
     * entry's current subscribed and loading flags. An id of zero or below and a null list are
     * ignored. Rows scrolled off screen are not touched here; they pick up the state when getView
     * rebinds them.
     */
    public static void refreshSubscribeButton(long id, ListView list) {
      if (id <= 0 || list == null) { return; }

      // traverse all drawn views
      int childCount = list.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View view = list.getChildAt(i);
        Object tag = view.getTag();
        // Only views carrying a ViewHolder tag, which getView sets, are rows of this adapter;
        // anything else is skipped.
        ViewHolder holder = tag instanceof ViewHolder ? (ViewHolder) tag : null;
        if (holder == null || holder.subscribeButton == null) { continue; }

        // update subscribe button
        SubscribeButton subscribeButton = holder.subscribeButton;
        if (subscribeButton.entryItem == null || subscribeButton.entryItem.mId != id) { continue; }
        subscribeButton.updateState(subscribeButton.entryItem.isSubscribed(),
                                    subscribeButton.entryItem.mIsLoading);
      }
    }

    /**
     * Applies a relation result to every visible row whose entry belongs to userId. The subscribed
     * flag is flipped only when error is 0 or 1009; for any other code the button is just
     * repainted from the unchanged entry. Each matching row also starts a
     * SubscribeButtonRefreshTask thread and writes its entry to the SubscribeManager store. A
     * negative userId or a null list does nothing, while userId 0 is still processed.
     */
    public static void toggleSubscribe(long userId, ListView list, int error) {
            if (userId < 0 || list == null) { return; }

            // traverse all drawn views
            int childCount = list.getChildCount();
            for (int i = 0; i < childCount; i++) {
              View view = list.getChildAt(i);
              Object tag = view.getTag();
              ViewHolder holder = tag instanceof ViewHolder ? (ViewHolder) tag : null;
              if (holder == null || holder.subscribeButton == null) { continue; }

              // update subscribe button
              SubscribeButton subscribeButton = holder.subscribeButton;
              if (subscribeButton.entryItem == null) { continue; }
              if (subscribeButton.entryItem.getUserId() != userId) { continue; }
              // Example: an unsubscribed entry with error 0 becomes subscribed, while with error 2
              // it stays unsubscribed and only its button is redrawn.
              if ((error == 0) || (error == 1009)) {
                subscribeButton.entryItem.setSubscribed(!subscribeButton.entryItem.isSubscribed());
              }
              subscribeButton.updateState(subscribeButton.entryItem.isSubscribed(),
                  subscribeButton.entryItem.mIsLoading);
              // A new thread is started per matching row, so two visible rows for the same user
              // start two tasks.
              new Thread(new SubscribeButtonRefreshTask(subscribeButton)).start();
              SubscribeManager.getInstance().store.updateSubscribe(subscribeButton.entryItem);
            }
          }

    // ------------- LifeCycleMonitor impl begin -------------

    @Override
    public final void onResume() {
      if (imageDisplayer != null) { imageDisplayer.resume(); }
    }

    @Override
    public final void onPause() {
      if (imageDisplayer != null) { imageDisplayer.pause(); }
    }

    @Override
    public final void onStop() {
      if (imageDisplayer != null) { imageDisplayer.stop(); }
    }

    @Override
    public final void onDestroy() {
    }

    // ------------- LifeCycleMonitor impl end -------------

    // ------------- impl of BaseAdapter -------------

    @Override
    public final int getCount() {
      return entries.size();
    }

    @Override
    public final Object getItem(int position) {
      return getEntry(position);
    }

    @Override
    public final long getItemId(int position) {
      // Positions double as ids, so an id is not stable across a reload of entries.
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      // Only freshly inflated rows get a new ViewHolder; recycled rows reuse the one stored in
      // their tag.
      if (convertView == null) {
        convertView =
            LayoutInflater.from(parent.getContext()).inflate(R.layout.bf, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) convertView.findViewById(R.id.j6);
        holder.title = (TextView) convertView.findViewById(R.id.my);
        holder.subtitle = (TextView) convertView.findViewById(R.id.mz);
        holder.subscribeButton = (SubscribeButton) convertView.findViewById(R.id.lj);
        holder.divider = (ImageView) convertView.findViewById(R.id.p);
        convertView.setTag(holder);
      }

      // fill data
      EntryItem entry = entries.get(position);
      ViewHolder holder = (ViewHolder) convertView.getTag();
      imageDisplayer.display(holder.image, entry.mIconUrl);
      holder.title.setText(entry.mName);
      // An empty description is shown as a single space rather than as empty text.
      holder.subtitle.setText(
          android.support.a.a.AppHelpers.isEmpty(entry.mDescription) ? " " : entry.mDescription);
      SubscribeButton subscribeButton = holder.subscribeButton;
      // The entry is stored both as the button's tag and in entryItem; the static helpers above
      // match rows only through entryItem.
      subscribeButton.setTag(entry);
      subscribeButton.updateState(entry.isSubscribed(), entry.mIsLoading);
      subscribeButton.entryItem = entry;

      // set night mode
      boolean isNightMode = AppSettings2.getInstance().isNightMode();
      convertView.setBackgroundResource(R.drawable.d5);
      if (holder != null) {
        // Icons are grayed in night mode and have any filter removed in day mode, so a recycled
        // row never keeps the previous mode's filter. Text and divider colors are re-read from
        // resources on every bind.
        ColorFilter grayFilter = isNightMode ? UiUtils.getGrayFilter() : null;
        holder.image.setColorFilter(grayFilter);
        holder.title.setTextColor(resources.getColor(R.color.hh));
        holder.subtitle.setTextColor(resources.getColor(R.color.hf));
        holder.divider.setBackgroundColor(resources.getColor(R.color.h6));
        SubscribeButton button = holder.subscribeButton;
        button.statusText.setBackgroundResource(R.drawable.h5);
        button.statusText.setTextColor(resources.getColorStateList(R.color.ui));
      }
      return convertView;
    }
  }

  ListView listView;
  SubscribeAdapter adapter;

  /**
   * The group whose entries this fragment shows, read from the "group_id" argument. It stays 0
   * when the argument is absent, which skips loading and makes every type 4 event be ignored.
   */
  private long groupId;

  // ------------- Listeners start -------------

  @Override
  public final void onRelationResult(int event, int error, BaseUser baseUser) {
    if (!(error == 100 || error == 101)) { return; }
    if (baseUser == null) { return; }
    if (adapter == null) { return; }
    if (listView == null) { return; }
    adapter.toggleSubscribe(baseUser.mUserId, listView, event);
  }

  @Override
  public final void onBlockStateChanged(BaseUser baseUser) {
    // empty
  }

  @Override
  public final void onChanged(EntryEvent event) {
    if (!isViewValid()) { return; }

    // event on data list
    if (event.type == 4) {
      if (groupId > 0 && groupId == event.value && (event.payload instanceof List<?>)) {
        try {
          List<EntryItem> list = (List<EntryItem>) event.payload;
          // Replaces rather than merges: the adapter ends up holding exactly the payload's items,
          // in the payload's order.
          adapter.entries.clear();
          adapter.entries.addAll(list);
          adapter.notifyDataSetChanged();
        } catch (Exception e) { /* empty */}
      }
    }

    // event on subscribe state change
    if (event.type == 3) {
      EntryItem entry = 
          (event.payload instanceof EntryItem) ? (EntryItem) event.payload : null;
      if (entry != null) {
        if (adapter == null) { return; }
        if (listView == null) { return; }
        adapter.refreshSubscribeButton(entry.mId, listView);
      }
    }
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) { groupId = args.getLong("group_id"); }

    // init adapter
    adapter = new SubscribeAdapter(getActivity());
    listView.setAdapter(adapter);
    registerLifeCycleMonitor(adapter);

    // listeners
    SubscribeManager.getInstance().addListener(this);
    RelationManager.getInstance(getActivity()).addListener(this);

    listView.setOnItemClickListener(new SubscribeItemClickListener(this));

    // load the entries of the group
    if (groupId > 0) {
      SubscribeManager manager = SubscribeManager.getInstance();
      // The task is started from the main thread, and its result reaches onChanged as a type 4
      // event keyed by groupId.
      SubscribeManager.assertMainThread();
      new LoadEntryItemsTask(manager.store, groupId).start();
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.bg, container, false);
    listView = (ListView) root.findViewById(R.id.n0);
    AppSettings2.getInstance();
    return root;
  }

  @Override
  public final void onDestroy() {
    // Unregisters from both managers so neither calls back into this fragment after it is
    // destroyed.
    SubscribeManager.getInstance().removeListener(this);
    RelationManager.getInstance(getActivity()).removeListener(this);
    super.onDestroy();
  }

}
