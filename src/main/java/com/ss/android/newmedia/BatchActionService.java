/*
 * A started service that uploads queued item actions and pending network tasks on one background
 * thread, then stops itself. Each start request starts a BatchSyncThread if none is running. Its
 * run drains three queues in order: version-2 item positions sent as one joined string, version-3
 * item actions sent as gzipped JSON, then stored network tasks sent one at a time. Each queue is
 * paged by a timestamp cursor that starts at 0 and moves to the newest timestamp in the page, and
 * a page that leaves the cursor unchanged ends that loop. stopSync and onDestroy cancel the
 * thread, and the thread stops the service when it finishes.
 */
package com.ss.android.newmedia;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.NetworkUtils.CompressType;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;
import com.ss.android.account.AccountDataManager;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.app.AppCallbackRegistry;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.database.DBHelper;
import com.ss.android.http.legacy.message.NameValuePair;
import com.ss.android.model.ItemAction;
import com.ss.android.model.ItemPosition;
import com.ss.android.model.NetworkTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchActionService extends Service
{
  /**
   * Set in onCreate so that the static stopSync can reach the live instance without keeping a
   * destroyed service in memory.
   */
  private static WeakReference<BatchActionService> serviceRef;
  BaseAppData appState;
  /**
   * Checked before every stopSelf call, so a service that has already been destroyed is not asked
   * to stop again.
   */
  boolean destroyed = false;
  /**
   * Null means no sync is running. It is cleared by stopSync, by onDestroy, and by the thread
   * itself when it finishes.
   */
  BatchSyncThread syncThread;

  /**
   * Does nothing when no instance is alive. Otherwise it cancels the running thread and drops it,
   * so the next start request begins a fresh sync.
   */
  public static void stopSync()
  {
    BatchActionService localBatchActionService = null;
    if (serviceRef != null)
      localBatchActionService = serviceRef.get();
    if (localBatchActionService != null)
    {
      if (localBatchActionService.syncThread != null)
      {
        localBatchActionService.syncThread.cancel();
        localBatchActionService.syncThread = null;
      }
      if (!localBatchActionService.destroyed)
        localBatchActionService.stopSelf();
    }
  }

  private void startSync()
  {
    LogUtil.infoWithTag("BatchActionService", "onService");
    // Repeated start commands during a sync reuse the running thread instead of starting a second
    // one.
    if (this.syncThread == null)
    {
      this.syncThread = new BatchSyncThread(this);
      this.syncThread.start();
    }
  }

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    // The service supports only being started; any bind attempt throws.
    throw new UnsupportedOperationException();
  }

  @Override
  public void onCreate()
  {
    serviceRef = new WeakReference<>(this);
    this.appState = BaseAppData.getAppData();
    AppCallbackRegistry.ContextCallback localContextCallback = AppCallbackRegistry.getContextCallback();
    if (localContextCallback != null)
      localContextCallback.onContextAvailable(this);
  }

  @Override
  public void onDestroy()
  {
    if (this.syncThread != null)
    {
      this.syncThread.cancel();
      this.syncThread = null;
    }
    this.destroyed = true;
  }

  @Override
  public void onStart(Intent paramIntent, int paramInt)
  {
    startSync();
  }

  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    startSync();
    // 2 is Service.START_NOT_STICKY, so the system does not recreate the service after killing it
    // until a new start command arrives.
    return 2;
  }

  /**
   * The worker thread. Its name, start, cancel, isCanceled and isApiSuccess all come from the base
   * class passed the thread name.
   */
  final class BatchSyncThread extends JsonUtils
  {
    private BatchActionService service;
    private Context context;

    public BatchSyncThread(Context paramContext)
    {
      super("BatchSyncThread");
      this.service = BatchActionService.this;
      // Only the application context is kept; it is used for the network-availability checks and
      // for AppLog.
      this.context = paramContext.getApplicationContext();
    }

    /**
     * Loads the single stored network task for the given cursor and sends it, using POST when
     * requestMethod is 1 and GET otherwise. It returns the task's time as the new cursor, or the
     * cursor unchanged when nothing is stored. A success hands the task to onAppEventPost; a
     * failure increments retryCount and hands it back through onAppEvent. Example: a task already
     * at retryCount 5 that fails again reaches 6, which is above 5, so it goes to onAppEventPost
     * as a success would.
     */
    private long sendNetRequest(long paramLong)
    {
      NetworkTask localNetworkTask = null;
      if (this.service.appState != null)
      {
        DBHelper localDBHelper = this.service.appState.getAbTestConfig();
        if (localDBHelper != null)
          localNetworkTask = localDBHelper.loadItem(paramLong);
      }
      if (localNetworkTask != null)
      {
        long l1 = localNetworkTask.time;
        if ((localNetworkTask != null) && (!AppHelpers.isEmpty(localNetworkTask.url)))
        {
          LogUtil.infoWithTag("BatchActionService", "开始发送请求:" + localNetworkTask.toString());
          boolean bool;
          if (localNetworkTask.requestMethod == 1)
          {
            List<NameValuePair> localList = new ArrayList<>();
            // The entity JSON object is flattened into form fields, one per key. A malformed
            // entity is logged, and the POST still goes out with whatever fields were collected
            // before the error.
            if (localNetworkTask.entityJson != null)
            {
              try
              {
                JSONObject localJSONObject = new JSONObject(localNetworkTask.entityJson);
                Iterator<String> localIterator = localJSONObject.keys();
                while ((localIterator != null) && (localIterator.hasNext()))
                {
                  String str1 = localIterator.next();
                  String str2 = localJSONObject.optString(str1);
                  localList.add(new NameValuePair(str1, str2));
                }
              }
              catch (Exception localException)
              {
                LogUtil.handleThrowable(localException);
              }
            }
            try
            {
              // Any exception, including a response body that is not JSON, counts as a failed
              // send.
              bool = isApiSuccess(new JSONObject(NetworkUtils.executePost(1048576, localNetworkTask.url, localList)));
            }
            catch (Exception localException1)
            {
              localException1.printStackTrace();
              bool = false;
            }
          }
          else
          {
            try
            {
              bool = isApiSuccess(new JSONObject(NetworkUtils.executeGet(1048576, localNetworkTask.url)));
            }
            catch (Exception localException2)
            {
              localException2.printStackTrace();
              bool = false;
            }
          }
          if (bool)
          {
            this.service.appState.onAppEventPost(localNetworkTask);
            LogUtil.infoWithTag("BatchActionService", "发送成功; " + localNetworkTask.url);
          }
          else
          {
            LogUtil.infoWithTag("BatchActionService", "发送失败; " + localNetworkTask.url + ";" + "已重试的次数:" + localNetworkTask.retryCount);
            localNetworkTask.retryCount = (1 + localNetworkTask.retryCount);
            // a task that keeps failing is dropped after five retries
            if (localNetworkTask.retryCount > 5)
              this.service.appState.onAppEventPost(localNetworkTask);
            else
              this.service.appState.onAppEvent(localNetworkTask);
          }
          // Both branches move the cursor to the task's time. The debug assertion only flags a
          // time that did not move forward. Example: with cursor 100 and task time 100 the call
          // returns 100, and sendNetRequests stops.
          if (paramLong >= l1)
          {
            LogUtil.assertDebug("sendNetRequest : next_min_time >= max_time: " + paramLong + " " + l1);
            paramLong = l1;
          }
          else
          {
            paramLong = l1;
          }
        }
        else
        {
          // A task without a URL is passed to onAppEventPost without a request, and the cursor
          // still moves to its time.
          this.service.appState.onAppEventPost(localNetworkTask);
          paramLong = l1;
        }
      }
      return paramLong;
    }

    /**
     * Stops on cancellation, when no network is available, or when a call returns the same cursor
     * because no task was found or its time equals the cursor.
     */
    private void sendNetRequests()
    {
      long l = 0L;
      while ((!isCanceled()) && (this.context != null) && (NetworkUtils.isNetworkAvailable(this.context)))
      {
        long l1 = sendNetRequest(l);
        if (l1 == l)
          break;
        l = l1;
      }
    }

    /**
     * Posts the version-2 action string with item_version 2. It returns false without a request
     * when there is no context, no network or an empty string. A non-empty response gives the API
     * result and an empty response gives false. An HTTP error response returns true at once; other
     * errors cause a second try, and after two failed tries it also returns true.
     */
    private boolean doSendActionsV2(String paramString)
    {
      boolean bool = false;
      if ((this.context != null) && (NetworkUtils.isNetworkAvailable(this.context)) && (!AppHelpers.isEmpty(paramString)))
      {
        List<NameValuePair> localList = new ArrayList<>();
        localList.add(new NameValuePair("action_unit", paramString));
        localList.add(new NameValuePair("item_version", "2"));
        int i = 0;
        while (i < 2)
        {
          try
          {
            String str = NetworkUtils.executePost(8192, AccountDataManager.batchItemActionUrl, localList);
            if ((str != null) && (str.length() != 0))
              bool = isApiSuccess(new JSONObject(str));
            return bool;
          }
          catch (Throwable localThrowable)
          {
            // an HTTP error response counts as handled
            if (localThrowable instanceof HttpResponseException)
              return true;
            i++;
          }
        }
        return true;
      }
      return bool;
    }

    /**
     * Wraps the actions under "actions", adds AppLog's time_sync object when one exists, and posts
     * the UTF-8 JSON gzipped with a JSON content type. An empty array or any throwable gives
     * false; a throwable is also logged.
     */
    private boolean doSendActionsV3(JSONArray paramJSONArray)
    {
      boolean bool = false;
      if ((this.context != null) && (NetworkUtils.isNetworkAvailable(this.context)) && (paramJSONArray.length() > 0))
      {
        JSONObject localJSONObject1 = new JSONObject();
        try
        {
          localJSONObject1.put("actions", paramJSONArray);
          JSONObject localJSONObject2 = AppLog.getInstance(this.context).timeSync;
          if (localJSONObject2 != null)
            localJSONObject1.put("time_sync", localJSONObject2);
          byte[] arrayOfByte = localJSONObject1.toString().getBytes("UTF-8");
          String str = NetworkUtils.executePostData(-1, AccountDataManager.batchActionUrl, arrayOfByte, NetworkUtils.CompressType.GZIP,
              "application/json; charset=utf-8");
          if ((str != null) && (str.length() != 0))
            bool = isApiSuccess(new JSONObject(str));
        }
        catch (Throwable localThrowable)
        {
          LogUtil.errorWithTag("BatchActionService", "throwable in doSendActionsV3 : " + localThrowable.toString());
        }
      }
      return bool;
    }

    /**
     * Reads the version-3 actions after the cursor and sends one batch of the valid ones. The
     * actions are confirmed in the database only when the send succeeds. The cursor still moves to
     * the newest timestamp when the send fails, so a failed batch is not retried during this run.
     */
    private long sendActionV3(long paramLong)
    {
      List<ItemAction> localList = null;
      if (this.service.appState != null)
      {
        DBHelper localDBHelper = this.service.appState.getAbTestConfig();
        if (localDBHelper != null)
          localList = localDBHelper.getItemActionsV3(paramLong);
      }
      if ((localList != null) && (!localList.isEmpty()))
      {
        JSONArray localJSONArray = new JSONArray();
        long l1 = 0L;
        for (ItemAction localItemAction : localList)
        {
          if (localItemAction.isValid())
          {
            // Only valid actions count toward the newest timestamp. If none is valid, l1 stays 0,
            // the warning branch runs and the cursor does not move, which ends sendActionsV3.
            if (l1 < localItemAction.timestamp)
              l1 = localItemAction.timestamp;
            // The stored milliseconds are sent as whole seconds. Example: 1500999 becomes 1500.
            long l2 = localItemAction.timestamp / 1000L;
            JSONObject localJSONObject = new JSONObject();
            try
            {
              localJSONObject.put("action", localItemAction.label);
              localJSONObject.put("type", localItemAction.actionType);
              if (localItemAction.key != null)
              {
                localJSONObject.put("id", localItemAction.key.groupId);
                localJSONObject.put("item_id", localItemAction.key.itemId);
                localJSONObject.put("aggr_type", localItemAction.key.itemType);
              }
              localJSONObject.put("timestamp", l2);
              if (localItemAction.hasFilterWords())
                localJSONObject.put("filter_words", localItemAction.filterWords);
              if (localItemAction.hasExtra())
                localJSONObject.put("extra", localItemAction.extra);
              localJSONArray.put(localJSONObject);
            }
            catch (JSONException localJSONException)
            {
              LogUtil.errorWithTag("BatchActionService", "exception in sendActionV3 : " + localJSONException.toString());
            }
          }
        }
        if (paramLong >= l1)
        {
          LogUtil.warnWithTag("BatchActionService", "sendActionV3 : next_min_time >= max_time: " + paramLong + " " + l1);
        }
        else
        {
          if ((doSendActionsV3(localJSONArray)) && (this.service.appState != null))
          {
            DBHelper localDBHelper2 = this.service.appState.getAbTestConfig();
            if (localDBHelper2 != null)
              localDBHelper2.confirmItemActionsV3(localList);
          }
          paramLong = l1;
        }
      }
      return paramLong;
    }

    /**
     * Pages through the version-3 actions until a call leaves the cursor unchanged or the thread
     * is cancelled.
     */
    private void sendActionsV3()
    {
      long l = 0L;
      while (!isCanceled())
      {
        long l1 = sendActionV3(l);
        if (l1 == l)
          break;
        l = l1;
      }
    }

    /**
     * Drains the version-2 positions first. Each entry needs a group id, position and timestamp
     * above zero. It is written as platform-groupId-itemId-itemType-seconds, and entries are
     * joined by "|". Example: platform p, group 12, item 34, type 1 and 1500999 ms give
     * "p-12-34-1-1500". An entry whose position has no platform name is left out of the string,
     * but its timestamp still moves the cursor.
     */
    @Override
    public final void run()
    {
      LogUtil.infoWithTag("BatchActionService", "start batch_item_action");
      long l = 0L;
      while (!isCanceled())
      {
        List<ItemPosition> localList = null;
        if (this.service.appState != null)
        {
          DBHelper localDBHelper = this.service.appState.getAbTestConfig();
          if (localDBHelper != null)
            localList = localDBHelper.getItemActions(l);
        }
        long l2;
        if ((localList != null) && (!localList.isEmpty()))
        {
          StringBuilder localStringBuilder = new StringBuilder();
          boolean bool1 = true;
          l2 = 0L;
          for (ItemPosition localItemPosition : localList)
          {
            if ((localItemPosition.itemKey != null) && (localItemPosition.itemKey.groupId > 0L) && (localItemPosition.position > 0) && (localItemPosition.timestamp > 0L))
            {
              if (l2 < localItemPosition.timestamp)
                l2 = localItemPosition.timestamp;
              String str = AccountDataManager.getPlatformName(localItemPosition.position);
              if (str != null)
              {
                long l3 = localItemPosition.timestamp / 1000L;
                if (bool1)
                  bool1 = false;
                else
                  localStringBuilder.append("|");
                localStringBuilder.append(str);
                localStringBuilder.append("-").append(localItemPosition.itemKey.groupId).append("-").append(localItemPosition.itemKey.itemId).append("-").append(localItemPosition.itemKey.itemType).append("-").append(l3);
              }
            }
          }
          // A page whose newest timestamp is not past the cursor keeps the cursor, which ends the
          // loop. Otherwise the cursor moves forward whether or not the send and confirm succeed.
          if (l >= l2)
          {
            LogUtil.warnWithTag("BatchActionService", "sendActionV2 : next_min_time >= max_time: " + l + " " + l2);
            l2 = l;
          }
          else if ((doSendActionsV2(localStringBuilder.toString())) && (this.service.appState != null))
          {
            DBHelper localDBHelper2 = this.service.appState.getAbTestConfig();
            if (localDBHelper2 != null)
              localDBHelper2.confirmItemActions(localList);
          }
        }
        else
        {
          l2 = l;
        }
        if (l2 == l)
          break;
        l = l2;
      }
      // The version-3 actions and then the network tasks are sent only after the version-2 queue
      // is drained. Each loop returns at once if the thread was cancelled.
      sendActionsV3();
      sendNetRequests();
      // The field is cleared only if it still points to this thread. After a cancel and restart it
      // may hold a newer thread, which must not be dropped.
      if (this.service.syncThread == this)
        this.service.syncThread = null;
      LogUtil.infoWithTag("BatchActionService", "stop batch_item_action");
      // The service stops only when no newer thread has taken over and it has not already been
      // destroyed.
      if ((this.service.syncThread == null) && (!this.service.destroyed))
        this.service.stopSelf();
    }
  }
}
