/*
 * Looks up EntryItem records by media id on a background task and hands the results to listeners
 * on the main thread, sharing one lookup among all callers that ask for the same id while it runs.
 * queryEntryItem, which must be called on the main thread, either adds the listener to the running
 * QueryTask for that id or registers and starts a new one in queryTasks. The task loads the item,
 * marks itself finished and posts message 1 (not cancelled) or 2 (cancelled) with the id, item,
 * listener list and itself to a main-looper handler. handleMsg caches any non-null item in
 * entryItemCache, unregisters the task if it is still the current one for that id, and notifies
 * each listener.
 */
package com.ss.android.article.base.feature.pgc;

import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MaxSizeLinkedHashMap;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.collection.ValueMap;
import com.bytedance.frameworks.baselib.network.dispatcher.BaseTask;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.common.event.EventListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class EntryItemHelper implements MessageHandler.HandlerCallback {
    /**
     * Used only to guard the first creation of the singleton in getInstance.
     */
    private static Object lock = new byte[0];
    private static EntryItemHelper instance = null;
    /**
     * One task per media id. It is read and written only on the main thread (queryEntryItem checks
     * this, and handleMsg runs on the main looper), so it needs no lock.
     */
    private ValueMap<Long, EntryItemHelper.QueryTask> queryTasks = new ValueMap<>();
    MessageHandler handler;
    public MaxSizeLinkedHashMap<Long, EntryItem> entryItemCache;

    private EntryItemHelper() {
        // Bound to the main looper so that handleMsg, and the listener callbacks it makes, run on
        // the same thread as queryEntryItem.
        this.handler = new MessageHandler(Looper.getMainLooper(), this);
        this.entryItemCache = new MaxSizeLinkedHashMap(30, 10, true);
    }

    /**
     * The first call creates the helper under the lock, and every later call returns that same
     * instance.
     */
    public static EntryItemHelper getInstance() {
        if (instance == null) {
            synchronized(lock) {
                if (instance == null) {
                    instance = new EntryItemHelper();
                }
            }
        }

        return instance;
    }

    public final void queryEntryItem(long mediaId, EventListener listener) {
        // Ids of zero or below are ignored, and the listener is then never called.
        if (mediaId > 0L) {
            UIUtils.ensureMainThread();
            EntryItemHelper.QueryTask task = this.queryTasks.get(Long.valueOf(mediaId));
            // Join a still running query for the same media instead of starting another one
            if (task != null && !task.isCanceled() && !task.finished) {
                // The list is locked because the worker thread reads it through getCallbacks when
                // it posts its result, and the message carries this same list object.
                synchronized(task.callbacks) {
                    task.callbacks.add(listener);
                }

                LogUtil.debugWithTag("GetEntryItemHelper", "queryEntryItem , add old task;  mMediaId:" + mediaId);
            } else {
                EntryItemHelper.QueryTask newTask = new EntryItemHelper.QueryTask(mediaId, listener);
                // This replaces any finished or cancelled task for the id. The identity check in
                // handleMsg keeps that older task's late message from removing the new entry.
                this.queryTasks.put(Long.valueOf(mediaId), newTask);
                newTask.start();
                LogUtil.debugWithTag("GetEntryItemHelper", "queryEntryItem , add new task;  mMediaId:" + mediaId);
            }

        }
    }

    @Override
    public final void handleMsg(Message message) {
        // Message 1 means the load ran without a cancel; message 2 means the task was cancelled
        // before or after the load. obj is always Object[]{id, item or null, listener list, task}.
        int action = message.what;
        Object obj = message.obj;
        switch(action) {
            case 1:
            case 2:
                try {
                    Object[] arr = (Object[])obj;
                    long id = ((Long)arr[0]).longValue();
                    EntryItem entryItem = (EntryItem)arr[1];
                    // A null item, from a failed load or a cancel before loading, is not cached.
                    // An item loaded before a late cancel is still cached.
                    if (entryItem != null) {
                        this.entryItemCache.put(Long.valueOf(id), entryItem);
                    }

                    ArrayList callbacks = (ArrayList)arr[2];
                    EntryItemHelper.QueryTask task = (EntryItemHelper.QueryTask)arr[3];
                    // Only the task still registered for this id is removed, so a newer task
                    // started for the same id stays registered.
                    if (task == this.queryTasks.get(Long.valueOf(id))) {
                        this.queryTasks.remove(Long.valueOf(id));
                        LogUtil.debugWithTag("GetEntryItemHelper", "remove task; id:" + id);
                    }

                    // Status 1 means success and 2 means cancelled. A load that threw still
                    // reports 1 with a null item: message 1 with loadEntry failing gives every
                    // listener (1, id, null).
                    boolean isSuccess = action != 2 && !task.isCanceled();
                    LogUtil.debugWithTag("GetEntryItemHelper", "got data : " + (entryItem != null) + "; action_cancel :" + (action == 2));
                    if (callbacks != null) {
                        Iterator iterator = callbacks.iterator();

                        while(iterator.hasNext()) {
                            EventListener callback = (EventListener)iterator.next();
                            if (callback != null) {
                                callback.onCallback(isSuccess ? 1 : 2, id, entryItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.handleThrowable(e);
                }
            default:
        }
    }

    final class QueryTask extends BaseTask {
        ArrayList<EventListener> callbacks = new ArrayList();
        private long mediaId;
        /**
         * Volatile so that queryEntryItem on the main thread sees the value set on the worker
         * thread. Once it is true, a new query starts a fresh task instead of joining this one.
         */
        private volatile boolean finished;

        protected QueryTask(long mediaId, EventListener listener) {
            super("GetEntryItemTask", IRequest.Priority.IMMEDIATE);
            this.mediaId = mediaId;
            this.callbacks.add(listener);
        }

        private ArrayList<EventListener> getCallbacks() {
            synchronized(this.callbacks) {
                return this.callbacks;
            }
        }

        @Override
        public final void run() {
            super.run();
            // Cancellation is checked before and after the load. A cancel before the load skips
            // loadEntry and sends message 2 with a null item.
            if (this.isCanceled()) {
                this.finished = true;
                EntryItemHelper.this.handler.obtainMessage(2, new Object[]{this.mediaId, null, this.getCallbacks(), this}).sendToTarget();
            } else {
                EntryItem entryItem = null;

                try {
                    entryItem = android.support.a.a.AppHelpers.loadEntry(this.mediaId);
                } catch (Throwable e) {
                    LogUtil.warnWithTag("GetEntryItemHelper", "get pgc entryItem exception: " + e);
                }

                if (this.isCanceled()) {
                    this.finished = true;
                    EntryItemHelper.this.handler.obtainMessage(2, new Object[]{this.mediaId, entryItem, this.getCallbacks(), this}).sendToTarget();
                } else {
                    // Set before posting, so a query that arrives in the meantime starts a new
                    // task rather than adding to a list that is already on its way to handleMsg.
                    this.finished = true;
                    EntryItemHelper.this.handler.obtainMessage(1, new Object[]{this.mediaId, entryItem, this.getCallbacks(), this}).sendToTarget();
                }
            }
        }
    }
}
