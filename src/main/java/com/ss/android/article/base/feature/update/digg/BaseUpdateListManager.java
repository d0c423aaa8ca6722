/*
 * Keeps a paged list of feed holders for the logged-in account and fills it from a server in the
 * background. startLoad builds a RequestState that carries a sequence number and a cursor, and
 * runs it on a RefreshThread. There doLoad fetches and parses the reply through the subclass
 * hooks, and the thread posts the request back through handler to handleMsg, which merges it into
 * items, moves the cursors and notifies each UpdateListener. The loading flag, requestSeq and the
 * cursors are shared by these steps. onLoginStateChanged bumps the sequence so that an in-flight
 * response for the previous user is discarded.
 */
package com.ss.android.article.base.feature.update.digg;

import android.content.Context;
import android.os.Message;

import com.bytedance.article.common.util.UiUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils.NetworkType;
import com.bytedance.common.utility.collection.ListenerList;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.update.model.FeedHolder;
import com.ss.android.article.base.feature.update.model.FeedItem;
import com.ss.android.article.base.feature.update.model.FeedTag;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.ad.action.AdActions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply the request, item parsing and wrapping, the load gate and the persistence of
 * top items.
 */
public abstract class BaseUpdateListManager<T extends FeedItem>
  implements MessageHandler.HandlerCallback, AccountListener
{
  public final AccountDataManager accountManager;
  public Context context;
  public boolean hasMore;
  /**
   * Delivers RefreshThread results to handleMsg as what 10 for success or 11 for failure.
   */
  MessageHandler handler = new MessageHandler(this);
  /**
   * Holders currently held; they are replaced or extended only in handleMsg and cleared on an
   * account change.
   */
  public final List<FeedHolder<T>> items = new ArrayList();
  /**
   * Ids of cellType-1 holders, rebuilt from items after each refresh that brings new holders.
   */
  private HashSet<Long> knownIds = new HashSet();
  public ListenerList<BaseUpdateListManager.UpdateListener> listeners;
  public boolean loaded = false;
  public boolean loading;
  /**
   * Is -1 until the first refresh lands, is reset to 0 on an account change, and is set to the
   * fetch time after each refresh; loadMoreIfNeeded starts a load only while it is not positive.
   */
  private long lastUpdateTime = -1L;
  /**
   * minCursor holds the newest position, used to refresh, and maxCursor the oldest, used to load
   * more; doLoad shows how both are derived.
   */
  public long maxCursor = 0L;
  public long minCursor = 0L;
  public boolean refresh;
  /**
   * Incremented for each started request and on an account change; handleMsg ignores any response
   * whose seq differs.
   */
  private int requestSeq;
  public volatile boolean stopped = false;
  public boolean suspended = false;
  public final int type;
  public long userId;
  public final List<FeedHolder<T>> topItems = new ArrayList();

  public BaseUpdateListManager(Context context, int type)
  {
    this.context = context.getApplicationContext();
    this.type = type;
    this.listeners = new ListenerList<>();
    AppSettings2.getInstance();
    this.accountManager = AccountDataManager.getInstance();
    this.accountManager.addListener(this);
    this.userId = 0L;
    // userId stays 0 while logged out.
    if (this.accountManager.isLogin)
      this.userId = this.accountManager.userId;
    // init runs last, so subclasses see context, type, accountManager and userId already set;
    // subclass fields initialised in their declarations are not assigned yet at this point.
    init();
  }

  private static void traceTime(boolean trace)
  {
    if (trace)
      System.currentTimeMillis();
  }

  /**
   * Runs on the worker thread and only fills request, never items. It returns false with errorCode
   * 12 when there is no network, 18 when canLoad rejects the type (18 is also the default left by
   * an empty or non-success reply), and 105 for session_expired. A missing message or data key
   * makes getString or getJSONObject throw, and the exception reaches RefreshThread.
   */
  final boolean doLoad(BaseUpdateListManager.RequestState<T> request)
    throws Throwable
  {
    if (NetworkUtils.getNetworkType(this.context) == NetworkType.NONE)
    {
      request.errorCode = 12;
      return false;
    }
    if (!canLoad(this.type))
    {
      request.errorCode = 18;
      return false;
    }
    String response = requestUpdateList(request);
    if (android.support.a.a.AppHelpers.isEmpty(response))
      return false;
    JSONObject json = new JSONObject(response);
    String message = json.getString("message");
    if (!"success".equals(message))
    {
      if ("error".equals(message)
          && "session_expired".equals(json.getJSONObject("data").optString("name")))
      {
        request.errorCode = 105;
        return false;
      }
      Logger.d("UserListManager", "get update list failed: " + response);
      return false;
    }
    List<FeedHolder<T>> loadedItems = new ArrayList<>();
    JSONObject data = json.getJSONObject("data");
    if (data == null)
      return false;
    JSONArray array = data != null ? data.optJSONArray("data") : null;
    long newestCursor = 0L;
    long oldestCursor = 0L;
    // Tracks the largest cursor and the smallest positive one: holders with cursors 500, 0 and 300
    // give newestCursor 500 and oldestCursor 300.
    if ((array != null) && (array.length() > 0))
    {
      int length = array.length();
      for (int i = 0; i < length; i++)
      {
        T item = parseItem(array.getJSONObject(i));
        // Entries rejected by parseItem are skipped.
        if (item == null)
          continue;
        item.refreshTime = System.currentTimeMillis();
        FeedHolder<T> holder = wrapItem(item);
        loadedItems.add(holder);
        if (holder.cursor > newestCursor)
          newestCursor = holder.cursor;
        if ((holder.cursor > 0L) && ((oldestCursor <= 0L) || (holder.cursor < oldestCursor)))
          oldestCursor = holder.cursor;
      }
    }
    request.items = loadedItems;
    request.hasMore = JsonUtils.getHasMore(data, true);
    // -1 marks a missing login_status; handleMsg replaces it from the current account state.
    request.loginStatus = data.optInt("login_status", -1);
    // The server values then widen the range: with min_cursor 600 and max_cursor 200, the example
    // above ends with minCursor 600 and maxCursor 200, while a missing or zero max_cursor would
    // leave 300.
    request.minCursor = newestCursor;
    request.maxCursor = oldestCursor;
    long serverMinCursor = data.optLong("min_cursor");
    long serverMaxCursor = data.optLong("max_cursor");
    if (request.minCursor < serverMinCursor)
      request.minCursor = serverMinCursor;
    if (((request.maxCursor == 0L) || (request.maxCursor > serverMaxCursor)) && (serverMaxCursor > 0L))
      request.maxCursor = serverMaxCursor;
    // Only positive ids are kept, and changeIds stays null when change_list is absent or empty.
    long[] changedIds = android.support.a.a.AppHelpers.toLongArray(data != null ? data.optJSONArray("change_list") : null);
    if ((changedIds != null) && (changedIds.length > 0))
    {
      request.changeIds = new ArrayList();
      for (long changedId : changedIds)
      {
        if (changedId > 0L)
          request.changeIds.add(Long.valueOf(changedId));
      }
    }
    request.fetchTime = System.currentTimeMillis();
    // Tips are read only for refreshes.
    if (request.refresh)
    {
      // tips are optional; a malformed entry does not fail the load
      try
      {
        JSONObject tipsJson = data.optJSONObject("tips");
        if (tipsJson != null)
          request.tips = AdActions.fromJson(tipsJson);
      }
      catch (Exception e)
      {
      }
    }
    return true;
  }

  public abstract void init();

  /**
   * Called on the worker thread; doLoad returns false, leaving errorCode 18, when
   * AppHelpers.isEmpty accepts the returned response.
   */
  public abstract String requestUpdateList(BaseUpdateListManager.RequestState<T> request);

  /**
   * Called on the worker thread for each entry of data.data; returning null drops that entry.
   */
  public abstract T parseItem(JSONObject json);

  /**
   * Receives at most 30 tags built from cellType-1 holders, after a refresh that brought new
   * holders.
   */
  public abstract void saveTopItems(long userId, long updateTime, List<FeedTag> tags);

  /**
   * When true, the JSON of each saved tag also carries cursor and create_time.
   */
  public boolean shouldSaveTop()
  {
    return false;
  }

  /**
   * Called from handleMsg before a non-empty batch is merged; it is not called for stale or failed
   * requests.
   */
  public void onItemsLoaded(List<FeedHolder<T>> loadedItems)
  {
  }

  /**
   * When the user id changes, bumps requestSeq if a load is running so that its response is
   * dropped, then empties the list and cursors and reports a changed list. A logged-out state also
   * forces hasMore false. Every call ends with onReset on each listener, even when the user is
   * unchanged.
   */
  @Override
  public final void onLoginStateChanged(boolean success, int status)
  {
    long previousUserId = this.userId;
    this.userId = 0L;
    if (this.accountManager.isLogin)
      this.userId = this.accountManager.userId;
    if (previousUserId != this.userId)
    {
      if (this.loading)
      {
        this.loading = false;
        this.requestSeq = (1 + this.requestSeq);
      }
      this.items.clear();
      this.lastUpdateTime = 0L;
      this.minCursor = 0L;
      this.maxCursor = 0L;
      this.hasMore = true;
      notifyListeners(true, 0, -1, null);
    }
    if (!this.accountManager.isLogin)
      this.hasMore = false;
    for (BaseUpdateListManager.UpdateListener listener : this.listeners)
    {
      if (listener != null)
        listener.onReset();
    }
  }

  /**
   * newCount is -1 for failures and load-more results, and the number of new holders (possibly 0)
   * for refreshes; nothing happens when no listener is registered.
   */
  public final void notifyListeners(boolean changed, int errorCode, int newCount, AdActions tips)
  {
    if (this.listeners.entries.isEmpty())
      return;
    for (BaseUpdateListManager.UpdateListener listener : this.listeners)
    {
      if (listener != null)
        listener.onListChanged(changed, errorCode, newCount, tips);
    }
  }

  public abstract FeedHolder<T> wrapItem(T item);

  public abstract boolean canLoad(int type);

  /**
   * Calls made while loading are ignored, so one request runs at a time. A refresh asks from
   * minCursor and a load-more from maxCursor; a refresh with cursor 0 is a full reload, which
   * handleMsg detects by cursor <= 0.
   */
  public final void startLoad(boolean refresh, int type)
  {
    if (this.loading)
      return;
    this.refresh = refresh;
    this.loading = true;
    this.requestSeq = (1 + this.requestSeq);
    long cursor = this.refresh ? this.minCursor : this.maxCursor;
    BaseUpdateListManager.RequestState<T> request = new BaseUpdateListManager.RequestState<>(this.requestSeq, this.refresh, cursor, this.userId, type);
    new RefreshThread(request).start();
    for (BaseUpdateListManager.UpdateListener listener : this.listeners)
    {
      if (listener != null)
        listener.onLoadStart();
    }
  }

  /**
   * Starts an initial refresh with type 2 only when idle, not suspended, logged in and online,
   * with an empty list and no refresh completed since construction or since the last account
   * change.
   */
  public final void loadMoreIfNeeded()
  {
    if ((!this.loading) && (!this.suspended) && (this.items.isEmpty()) && (this.accountManager.isLogin) && (this.lastUpdateTime <= 0L) && (NetworkUtils.isNetworkAvailable(this.context)))
      startLoad(true, 2);
  }

  /**
   * Handles RefreshThread results; any other what value or obj type is ignored.
   */
  @Override
  public void handleMsg(Message message)
  {
    boolean changed = true;
    boolean success;
    switch (message.what)
    {
    case 10:
      success = true;
      break;
    case 11:
      success = false;
      break;
    default:
      return;
    }
    if (!(message.obj instanceof RequestState))
      return;
    RequestState<T> request = (RequestState<T>) message.obj;
    // responses of outdated requests are dropped
    if ((request == null) || (request.seq != this.requestSeq))
      return;
    // When login_status was missing from the reply, 1 or 0 is taken from the current account.
    if (request.loginStatus < 0)
      request.loginStatus = this.accountManager.isLogin ? 1 : 0;
    this.loading = false;
    // A failure without a positive error code is reported as 18, and the list is left untouched.
    if (!success)
    {
      int errorCode = request.errorCode;
      notifyListeners(false, errorCode <= 0 ? 18 : errorCode, -1, null);
      return;
    }
    this.loaded = true;
    long requestUserId = request.userId;
    if ((!this.items.isEmpty()) && (this.userId != requestUserId))
    {
      // the account changed while loading: start over
      this.items.clear();
      this.minCursor = 0L;
      this.maxCursor = 0L;
      // The new refresh starts only when listeners exist; without network they get code 12
      // instead.
      if (!this.listeners.entries.isEmpty())
      {
        if (NetworkUtils.isNetworkAvailable(this.context))
          startLoad(true, request.type);
        else
          notifyListeners(true, 12, -1, null);
      }
      return;
    }
    List<FeedHolder<T>> loadedItems = request.items;
    if ((loadedItems != null) && (loadedItems.size() > 0))
      onItemsLoaded(loadedItems);
    // this.refresh equals request.refresh here, since startLoad sets both and stale requests were
    // dropped above.
    if (this.refresh)
    {
      boolean cleared;
      // A refresh from cursor 0 is a full reload, so the old list is discarded first.
      if (request.cursor <= 0L)
      {
        this.items.clear();
        cleared = true;
      }
      else
      {
        cleared = false;
      }
      // merged is whatever newItemsOnly yields for the current items and this batch; null or empty
      // means nothing is added.
      List<FeedHolder<T>> merged = android.support.a.a.AppHelpers.MoreHelpers.newItemsOnly(this.items, loadedItems);
      int newCount;
      if ((merged == null) || (merged.isEmpty()))
      {
        if (this.minCursor < request.minCursor)
          this.minCursor = request.minCursor;
        if (this.items.isEmpty())
          this.hasMore = false;
        // With no new holders, the list counts as changed only if it was just cleared.
        changed = cleared;
        newCount = 0;
      }
      else
      {
        newCount = merged.size();
        if (this.minCursor < request.minCursor)
          this.minCursor = request.minCursor;
        // When the server reports more, the old items are dropped and only the new holders are
        // kept; otherwise the old items follow the new ones. For example, 2 new holders with
        // hasMore false give those 2 followed by the previous items, and newCount 2.
        if (request.hasMore)
          this.hasMore = true;
        else
          merged.addAll(this.items);
        // maxCursor moves to the oldest cursor of the batch only when the old items were dropped
        // or there were none, so a load-more continues below what is now held.
        if ((request.hasMore) || (this.items.isEmpty()))
          this.maxCursor = request.maxCursor;
        this.items.clear();
        this.items.addAll(merged);
        this.knownIds.clear();
        // count includes every holder visited, but only cellType-1 holders become tags, and the
        // walk stops at the 30th tag, so topItems is the prefix of items up to and including that
        // holder.
        List<FeedTag> tags = new ArrayList<>();
        try
        {
          boolean saveCursor = shouldSaveTop();
          Iterator<FeedHolder<T>> iterator = this.items.iterator();
          int count = 0;
          while (iterator.hasNext())
          {
            FeedHolder<T> holder = iterator.next();
            count++;
            if (holder.cellType != 1)
              continue;
            this.knownIds.add(holder.item.id);
            FeedTag tag = new FeedTag();
            JSONObject itemJson = holder.item.toJson();
            if (saveCursor)
            {
              itemJson.put("cursor", holder.cursor);
              itemJson.put("create_time", holder.item.createTime);
            }
            tag.tagName = itemJson.toString();
            tags.add(tag);
            if (tags.size() >= 30)
              break;
          }
          this.topItems.clear();
          if (count > this.items.size())
            count = this.items.size();
          if (count > 0)
            this.topItems.addAll(this.items.subList(0, count));
          // lastUpdateTime still holds the previous fetch time here, because it is updated after
          // this block.
          saveTopItems(this.userId, this.lastUpdateTime, tags);
        }
        catch (Exception e)
        {
          // A failure here is only logged; items and the cursors have already been replaced.
          Logger.d("BaseUpdateListManager", "trySaveTopN exception: " + e);
        }
      }
      this.lastUpdateTime = request.fetchTime;
      notifyListeners(changed, 0, newCount, request.tips);
      traceTime(false);
    }
    else
    {
      // A load-more only lowers maxCursor, and only to a positive value: current 300 with request
      // 200 gives 200, request 400 keeps 300, and an unset 0 takes the request value.
      if ((request.maxCursor > 0L) && ((this.maxCursor <= 0L) || (this.maxCursor > request.maxCursor)))
        this.maxCursor = request.maxCursor;
      // Unlike refreshes, hasMore follows the server directly here.
      this.hasMore = request.hasMore;
      List<FeedHolder<T>> merged = android.support.a.a.AppHelpers.MoreHelpers.newItemsOnly(this.items, loadedItems);
      boolean added;
      if ((merged != null) && (!merged.isEmpty()))
      {
        // New holders are appended after the existing ones, and listeners get changed true only
        // when something was added.
        this.items.addAll(merged);
        added = true;
      }
      else
      {
        added = false;
      }
      traceTime(!this.hasMore || added ? false : changed);
      notifyListeners(added, 0, -1, request.tips);
    }
  }

  /**
   * Carries one load from startLoad through doLoad to handleMsg. The final fields are fixed at
   * start; the rest are written by doLoad on the worker thread and read by handleMsg after the
   * message arrives.
   */
  public static final class RequestState<T extends FeedItem>
  {
    public List<Long> changeIds;
    public final long cursor;
    public final int seq;
    public long fetchTime;
    public List<FeedHolder<T>> items;
    public boolean hasMore;
    public AdActions tips;
    /**
     * Stays 18 for failures that set no other code.
     */
    public int errorCode = 18;
    public final boolean refresh;
    /**
     * Newest position after the load, used as the next refresh cursor.
     */
    public long minCursor;
    /**
     * Oldest position, used as the next load-more cursor; it is 0 when neither the items nor the
     * server supplied one.
     */
    public long maxCursor;
    public int loginStatus;
    public final long userId;
    public int type;

    public RequestState(int seq, boolean refresh, long cursor, long userId, int type)
    {
      this.seq = seq;
      this.refresh = refresh;
      this.cursor = cursor;
      this.userId = userId;
      this.type = type;
    }
  }

  public interface UpdateListener
  {
    void onReset();

    void onListChanged(boolean changed, int errorCode, int newCount, AdActions tips);

    void onLoadStart();
  }

  /**
   * Background worker for one RequestState, started by startLoad.
   */
  final class RefreshThread extends JsonUtils
  {
    private BaseUpdateListManager<T> manager;
    private BaseUpdateListManager.RequestState<T> request;

    public RefreshThread(BaseUpdateListManager.RequestState<T> request)
    {
      super("UpdateListManager-Thread");
      this.manager = BaseUpdateListManager.this;
      this.request = request;
    }

    /**
     * doLoad runs here; any Throwable is turned into an error code by UiUtils. The request always
     * goes back through handler as what 10 or 11, so handleMsg can clear loading for the current
     * request.
     */
    @Override
    public final void run()
    {
      BaseUpdateListManager<T> manager = this.manager;
      BaseUpdateListManager.RequestState<T> request = this.request;
      boolean success;
      try
      {
        success = manager.doLoad(request);
      }
      catch (Throwable t)
      {
        request.errorCode = UiUtils.getErrorCode(manager.context, t);
        success = false;
      }
      int what = success ? 10 : 11;
      Message message = manager.handler.obtainMessage(what);
      message.obj = request;
      manager.handler.sendMessage(message);
    }
  }
}
