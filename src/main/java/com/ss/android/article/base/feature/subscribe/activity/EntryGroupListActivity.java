/*
 * Shows the subscription entry groups as a checkable list, and a SubscribeListFragment for the
 * current group in container R.id.mx. init reads the intent extras, registers with
 * SubscribeManager, fills the list from the store's cached groups and then asks the store to load
 * the group list. onChanged refreshes the list on type-2 events while the activity is active, and
 * onDestroy unregisters. An add_entry event is logged with a source derived from the list type.
 */
package com.ss.android.article.base.feature.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.subscribe.model.EntryEvent;
import com.ss.android.article.base.feature.subscribe.model.EntryGroup;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeStore;
import com.ss.android.article.base.feature.subscribe.sync.SubscribeManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.BaseSwipeActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryGroupListActivity extends BaseSwipeActivity
  implements SubscribeManager.SubscribeListener
{
  /**
   * Package-visible so EntryGroupItemClickListener can set it before calling showGroupFragment. It
   * stays null until refreshList finds a non-empty list.
   */
  EntryGroup currentGroup;
  private ListView listView;
  private View loadingView;
  private int listType;
  private List<EntryGroup> groupList;
  private View emptyView;
  /**
   * Comes from the group_id extra and is 0 when absent. A value of 0 or less skips the id search
   * in refreshList.
   */
  private long groupId;
  private String fromCategory;
  private JSONObject gdExtJson;

  /**
   * Rebuilds the adapter from the store's groups and keeps the checked position when it still
   * fits. Otherwise it checks the group whose id equals groupId, or else the first row. For
   * example, with ids [5, 9, 12], groupId 9 selects row 1 and groupId 7 selects row 0. On an empty
   * store it only hides the loading view and leaves the old adapter and currentGroup as they were.
   */
  private void refreshList()
  {
    int i = 0;
    // Read before setAdapter, which resets the list's checked state.
    int j = this.listView.getCheckedItemPosition();
    this.groupList = new ArrayList<EntryGroup>();
    SubscribeManager localSubscribeManager = SubscribeManager.getInstance();
    List<EntryGroup> localList = this.groupList;
    SubscribeManager.assertMainThread();
    SubscribeStore localEntryGroupManager = localSubscribeManager.store;
    localList.clear();
    // The activity's list is a snapshot of entryGroups, and the adapter copies it again, so store
    // changes appear only after the next refresh.
    localList.addAll(localEntryGroupManager.entryGroups);
    if ((this.groupList != null) && (this.groupList.size() > 0))
    {
      EntryGroupAdapter localEntryGroupAdapter = new EntryGroupAdapter(this.groupList);
      this.listView.setAdapter(localEntryGroupAdapter);
      // A stale position from a longer list falls through to the id lookup, for example position 4
      // when 3 groups remain.
      if ((j != -1) && (j < this.groupList.size()))
      {
        this.listView.setItemChecked(j, true);
        this.currentGroup = this.groupList.get(j);
      }
      else
      {
        // fall back to the group passed in the intent, or the first one
        if (this.groupId > 0L)
        {
          for (int k = 0; k < this.groupList.size(); k++)
          {
            if (this.groupList.get(k).id == this.groupId)
            {
              i = k;
              break;
            }
          }
        }
        this.listView.setItemChecked(i, true);
        this.currentGroup = this.groupList.get(i);
      }
      showGroupFragment();
      EntryGroupItemClickListener localEntryGroupItemClickListener = new EntryGroupItemClickListener(this);
      this.listView.setOnItemClickListener(localEntryGroupItemClickListener);
    }
    else
    {
      this.loadingView.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing while currentGroup is null. Otherwise it builds a new SubscribeListFragment with
   * the group id under group_id and replaces container R.id.mx, even when that group is already
   * shown.
   */
  final void showGroupFragment()
  {
    if (this.currentGroup != null)
    {
      SubscribeListFragment localSubscribeListFragment = new SubscribeListFragment();
      Bundle localBundle = new Bundle();
      long l = this.currentGroup.id;
      localBundle.putLong("group_id", l);
      localSubscribeListFragment.setArguments(localBundle);
      getSupportFragmentManager().beginTransaction().replace(R.id.mx, localSubscribeListFragment).commit();
    }
  }

  @Override
  public void onBackPressed()
  {
    // Ignored while the activity is already finishing. When this is the task root, the launch
    // intent for this package is built before finish() and started after it.
    if (!isFinishing())
    {
      Intent localIntent1 = null;
      if (isTaskRoot())
      {
        String str = getPackageName();
        localIntent1 = ArticleFilter.getLaunchIntent(this, str);
      }
      finish();
      if (localIntent1 != null)
        startActivity(localIntent1);
    }
  }

  @Override
  public void onDestroy()
  {
    // Pairs with addListener in init, so onChanged is no longer called once the activity is
    // destroyed.
    SubscribeManager localSubscribeManager = SubscribeManager.getInstance();
    localSubscribeManager.removeListener(this);
    super.onDestroy();
  }

  @Override
  public void onChanged(EntryEvent paramEntryEvent)
  {
    boolean bool = isActive();
    // Only type-2 events refresh the list, and only while isActive is true. The loading view is
    // shown and hidden around the synchronous refresh.
    if ((bool) && (paramEntryEvent.type == 2))
    {
      this.loadingView.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.GONE);
      refreshList();
      this.loadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public int getDayBackgroundRes()
  {
    return R.color.cm;
  }

  @Override
  public int getLayout()
  {
    return R.layout.be;
  }

  @Override
  public int getNightBackgroundRes()
  {
    return R.color.cm;
  }

  /**
   * groupId is read before the first refreshList so the id lookup can use it. The listener is
   * added before loadEntryGroupList so a change event from that load reaches onChanged.
   */
  @Override
  public void init()
  {
    super.init();

    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      int i = localIntent.getIntExtra("list_type", -1);
      this.listType = i;
      String str1 = localIntent.getStringExtra("from_category");
      this.fromCategory = str1;
      String str2 = localIntent.getStringExtra("gd_ext_json");
      // A missing or empty gd_ext_json leaves gdExtJson null. Invalid JSON is logged and also
      // leaves it null, and this null is then passed as the event extras.
      boolean bool = android.support.a.a.AppHelpers.isEmpty(str2);
      if (!bool)
      {
        try
        {
          this.gdExtJson = new JSONObject(str2);
        }
        catch (JSONException localJSONException)
        {
          LogUtil.e("EntryGroupListActivity", "exception in initData " + localJSONException.toString());
        }
      }
    }
    mTitleView.setText(getString(R.string.qm));
    mRightBtn.setVisibility(View.VISIBLE);
    mRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.eg, 0);
    View.OnClickListener localOnClickListener = new SearchClickListener(this);
    mRightBtn.setOnClickListener(localOnClickListener);
    ListView localListView = (ListView)findViewById(R.id.mw);
    this.listView = localListView;
    View localView1 = findViewById(R.id.mv);
    this.emptyView = localView1;
    View localView2 = findViewById(R.id.ej);
    this.loadingView = localView2;

    Context localContext = this;
    SubscribeManager.init(localContext);

    SubscribeManager localSubscribeManager1 = SubscribeManager.getInstance();
    SubscribeManager.SubscribeListener localSubscribeListener = this;
    localSubscribeManager1.addListener(localSubscribeListener);

    if (getIntent() != null)
    {
      long l = getIntent().getLongExtra("group_id", 0L);
      this.groupId = l;
    }
    refreshList();
    this.loadingView.setVisibility(View.GONE);
    // The empty view stays visible until onChanged hides it on a type-2 event.
    this.emptyView.setVisibility(View.VISIBLE);

    SubscribeManager localSubscribeManager2 = SubscribeManager.getInstance();
    SubscribeManager.assertMainThread();
    localSubscribeManager2.store.loadEntryGroupList();

    JSONObject localJSONObject = this.gdExtJson;
    // List type 1 gives click_headline for category __all__, or click_ plus a non-empty category,
    // for example click_news. Types 2, 3, 4, 8, 9 and 10 give the favorite, search, pgc_list,
    // read_history, push_history and refresh_history click sources. Any other type, including the
    // default -1, keeps the empty source.
    String source = "";
    if (android.support.a.a.AppHelpers.isEmpty(""))
    {
      if (this.listType == 1)
      {
        if ("__all__".equals(this.fromCategory))
          source = "click_headline";
        else if (!android.support.a.a.AppHelpers.isEmpty(this.fromCategory))
          source = "click_" + this.fromCategory;
      }
      else if (this.listType == 3)
        source = "click_search";
      else if (this.listType == 4)
        source = "click_pgc_list";
      else if (this.listType == 2)
        source = "click_favorite";
      else if (this.listType == 8)
        source = "click_read_history";
      else if (this.listType == 9)
        source = "click_push_history";
      else if (this.listType == 10)
        source = "click_refresh_history";
    }
    String label = "add_entry";
    if (!android.support.a.a.AppHelpers.isEmpty(label))
    {
      // Logs add_entry with the derived source, zero values and the parsed gd extras.
      EventLogger.onEvent(this, label, source, 0L, 0L, localJSONObject);
    }
  }

  /**
   * Renders each group in its own list as a title row with a divider and an avatar.
   */
  static final class EntryGroupAdapter extends BaseAdapter
  {
    private List<EntryGroup> entries = new ArrayList<EntryGroup>();

    public EntryGroupAdapter(Collection<EntryGroup> paramCollection)
    {
      this.entries.addAll(paramCollection);
    }

    @Override
    public final int getCount()
    {
      return this.entries.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
      return this.entries.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
      // Returns the row position, not the group's id.
      return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      // Inflates R.layout.bd only when no recycled row is supplied, and caches the child views in
      // a holder stored as the row's tag.
      if (paramView == null)
      {
        LayoutInflater localLayoutInflater = LayoutInflater.from(paramViewGroup.getContext());
        paramView = localLayoutInflater.inflate(R.layout.bd, paramViewGroup, false);

        ViewHolder localViewHolder1 = new ViewHolder();
        TextView localTextView1 = (TextView)paramView.findViewById(R.id.k9);
        localViewHolder1.title = localTextView1;
        View localView1 = paramView.findViewById(R.id.mt);
        localViewHolder1.divider = localView1;
        ImageView localImageView = (ImageView)paramView.findViewById(R.id.mu);
        localViewHolder1.avatar = localImageView;

        paramView.setTag(localViewHolder1);
      }

      ViewHolder localViewHolder2 = (ViewHolder)paramView.getTag();
      EntryGroup localEntryGroup = this.entries.get(paramInt);
      TextView localTextView2 = localViewHolder2.title;
      String str = localEntryGroup.name;
      localTextView2.setText(str);

      AppSettings2.getInstance();
      AppSettings2.isNightMode();
      // The divider, title color and avatar background are set on every bind, so new and recycled
      // rows get the same fixed resources.
      View localView2 = localViewHolder2.divider;
      localView2.setBackgroundResource(R.drawable.ai);

      Context localContext = localViewHolder2.divider.getContext();

      TextView localTextView3 = localViewHolder2.title;
      localTextView3.setTextColor(localContext.getResources().getColorStateList(R.color.tw));

      localViewHolder2.avatar.setBackgroundResource(R.drawable.d4);
      return paramView;
    }

    static final class ViewHolder
    {
      public View divider;
      public ImageView avatar;
      public TextView title;
    }
  }
}
