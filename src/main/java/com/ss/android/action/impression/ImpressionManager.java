/*
 * Process-wide singleton that gathers pending impression records and posts them through the
 * AppHost's config object. Recorders in pendingImpressions are looked up by list type and group
 * key. onImpressionsChanged queues message 101 on a main-looper handler, and after 25 seconds that
 * message collects and posts the pending records. Message 100 carries a timestamp, collects the
 * records into items instead of posting them, and then wakes a thread waiting on pendingCount.
 * recordImpression and saveImpressions post one recorder's records at once, and isTypeEnabled
 * decides from an ActionSettings bit mask whether a real recorder is created.
 */
package com.ss.android.action.impression;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.AppHost;
import com.ss.android.action.ActionSettings;
import com.ss.android.database.DBHelper;
import com.ss.android.model.ActionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImpressionManager implements MessageHandler.HandlerCallback, ImpressionRecorder.ImpressionCallback {

    private static ImpressionManager instance;

    public static final class JsonHelper {
        /**
         * Skips an empty name or a null value. A key_name value starting with news_local_ is
         * stored as news_local, and whatever follows that 11-character prefix goes into city; e.g.
         * news_local_beijing gives city beijing. Exceptions from put are printed and swallowed.
         */
        public static void putValue(final JSONObject json, final String name, final Object value) {
            if (android.support.a.a.AppHelpers.isEmpty(name) || value == null) return;
            try {
                if ("key_name".equals(name) && value instanceof String && ((String) value).startsWith("news_local_")) {
                    final String city = (String) value;
                    // A bare news_local_ with nothing after it writes only key_name and no city.
                    if (city.length() > 11) {
                        json.put("city", city.substring(11));
                    }
                    json.put(name, "news_local");
                } else {
                    json.put(name, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The host's json writer for packed impressions; when one is set, impressions are packed with
     * their key name, list type and extra (see BaseAppData.packImpression).
     */
    public Object listener;

    /** The json writer the host sets: values go through JsonHelper.putValue. */
    public static final class JsonHelperImpl {
        public void putValue(final JSONObject json, final String name, final Object value) {
            JsonHelper.putValue(json, name, value);
        }
    }

    private ImpressionManager() {
        // Uses the main looper, so the queued 100 and 101 messages are handled on the main thread.
        handler = new MessageHandler(Looper.getMainLooper(), this);
    }

    public static synchronized ImpressionManager getInstance() {
        if (instance == null) {
            instance = new ImpressionManager();
        }
        return instance;
    }

    /**
     * Turns each pending recorder that has a non-empty group key into an ActionInfo: text is the
     * group key, count the impression type, adId the timestamp passed in, logExtra the category
     * and filterWords the record array. A recorder with no records adds nothing. When tasks is
     * true, the records are collected with true, and recorders whose key starts with subject_ are
     * removed from the map through the iterator.
     */
    private void collectPending(final long count, final List<ActionInfo> list, final boolean tasks) {
        if (pendingImpressions.isEmpty()) return;
        final Iterator<Map.Entry<String, ImpressionRecorder>> iterator = pendingImpressions.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, ImpressionRecorder> entry = iterator.next();
            final ImpressionRecorder recorder = entry.getValue();
            if (recorder == null) {
                continue;
            }
            final String id = recorder.groupKey;
            if (android.support.a.a.AppHelpers.isEmpty(id)) {
                continue;
            }
            final JSONArray impressions = recorder.collectRecords(tasks);
            if (tasks && id.startsWith("subject_")) {
                iterator.remove();
            }
            if (impressions.length() > 0) {
                final ActionInfo info = new ActionInfo();
                info.text = id;
                info.count = recorder.impressionType;
                info.adId = count;
                info.logExtra = recorder.category;
                info.filterWords = impressions;
                list.add(info);
            }
        }

    }

    /**
     * Used as the adId stamp for collected impressions; message 101 does nothing while it is 0.
     */
    public AtomicLong lastTimestamp;
    public final Handler handler;
    /**
     * Time of the last flush by either message; message 101 posts only when 25000 ms have passed
     * since then.
     */
    private long lastFlushTime;
    public JsonHelper jsonHelper;
    /**
     * Written by message 100 and published together with the notify on pendingCount; volatile, so
     * other threads read the new list.
     */
    public volatile List<ActionInfo> items;
    public HashMap<String, ImpressionRecorder> pendingImpressions;
    /**
     * Set once a 101 flush is pending, so repeated change notices queue nothing more; a completed
     * flush clears it.
     */
    private boolean scheduled;
    public final AtomicInteger pendingCount;

    {
        //当前待回收的曝光集合
        pendingImpressions = new HashMap<String, ImpressionRecorder>();
        lastTimestamp = new AtomicLong();
        scheduled = false;
        pendingCount = new AtomicInteger();
    }

    /**
     * A policy below 0 enables every type, and 0 disables every type; otherwise each type reads
     * one bit. Type 1 uses 0x2 for subject_ categories and 0x1 otherwise, type 2 uses 0x4, type 3
     * uses 0x8 for dongtai and 0x10 otherwise, type 4 uses 0x20 and type 5 uses 0x40. Other types,
     * or an exception while reading settings, stay enabled. E.g. policy 5 (0x1|0x4) enables plain
     * type 1 and type 2, but not type 4.
     */
    public static boolean isTypeEnabled(final int type, final String category) {
        boolean enabled = true;
        try {
            int policy = ActionSettings.getInstance().impressionPolicy;
            if (policy < 0) {
                return true;
            }
            if (policy == 0) {
                return false;
            }
            switch (type) {
                case 1:
                    if (category != null && category.startsWith("subject_")) {
                        enabled = (policy & 0x2) > 0;
                    } else {
                        enabled = (policy & 0x1) > 0;
                    }
                    break;
                case 2:
                    enabled = (policy & 0x4) > 0;
                    break;
                case 3:
                    if ("dongtai".equals(category)) {
                        enabled = (policy & 0x8) > 0;
                    } else {
                        enabled = (policy & 0x10) > 0;
                    }
                    break;
                case 4:
                    enabled = (policy & 0x20) > 0;
                    break;
                case 5:
                    enabled = (policy & 0x40) > 0;
                    break;
            }
        } catch (Exception e) {
        }
        return enabled;
    }

    public final ActionListener createRecorder(final int type, final String category, final String group) {
        if (isTypeEnabled(type, category)) {
            return new ImpressionRecorder(type, category, group, null);
        } else {
            // Disabled types get the shared no-op listener, so callers can report to it without
            // checking.
            return getEmptyListener();
        }
    }

    /**
     * Posts at once, bypassing pendingImpressions and the timer. Only ImpressionRecorder instances
     * are handled: their records are collected with true, and one ActionInfo whose text is id is
     * posted through the AppHost config. Nothing is posted when the host, its config or the
     * records are missing.
     */
    public final void recordImpression(final ActionListener recorder, final String id) {
        if (recorder == null || android.support.a.a.AppHelpers.isEmpty(id)) return;

        final ImpressionRecorder imp = recorder instanceof ImpressionRecorder ? (ImpressionRecorder) recorder : null;
        if (imp == null) {
            return;
        }

        final int type = imp.impressionType;
        final String categroy = imp.category;

        final AppHost appHost = ServiceManager.getService(AppHost.class);
        if (appHost == null) return;

        final DBHelper config = appHost.getAbTestConfig();
        final JSONArray records = imp.collectRecords(true);
        if (config == null || records.length() <= 0) return;
        final ActionInfo info = new ActionInfo();
        info.text = id;
        info.count = type;
        info.filterWords = records;
        info.adId = lastTimestamp.get();
        info.logExtra = categroy;
        final List<ActionInfo> list = new ArrayList<ActionInfo>();
        list.add(info);
        config.postImpressions(list);

        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("ImpressionHelper", type + " " + id + " " + categroy + " impression " + records.toString());
        }
    }

    /**
     * Sends the finished impressions of the group's pending recorder under the given key.
     */
    public final void saveImpressions(final ImpressionGroup group, final String key) {
        if (group == null || android.support.a.a.AppHelpers.isEmpty(group.groupKey)) return;
        // The lookup key is listType + "_" + groupKey; e.g. list type 1 and group abc look up
        // "1_abc". If no recorder is found, nothing is sent.
        final ImpressionRecorder recorder = pendingImpressions.get(group.listType + "_" + group.groupKey);
        if (recorder != null) {
            // An empty key falls back to the group key as the ActionInfo text.
            recordImpression(recorder, android.support.a.a.AppHelpers.isEmpty(key) ? group.groupKey : key);
        }
    }

    public final ActionListener getEmptyListener() {
        if (emptyListener == null) {
            emptyListener = new EmptyActionListener();
        }
        return emptyListener;
    }

    private EmptyActionListener emptyListener;

    static final class EmptyActionListener implements ActionListener {

        EmptyActionListener() {
        }

        @Override
        public final void onSourceAttached(final ItemSource source) {

        }

        @Override
        public final void onItemAttached(final ImpressionItem item) {

        }

        @Override
        public final void onActionRecorded(final String category, final String label, final String tag, final long extValue, final String extra, final int source) {
        }

        @Override
        public final void onSourceDetached(final ItemSource source) {
        }

        @Override
        public final void onItemDetached(final ImpressionItem item) {
        }
    }

    @Override
    public final void onImpressionsChanged() {
        // Only the first change since the last flush queues a message, and a 101 that is already
        // queued is not queued a second time.
        if (!scheduled) {
            if (!handler.hasMessages(101)) {
                handler.sendEmptyMessageDelayed(101, 25000L);
            }
            scheduled = true;
        }
    }

    @Override
    public final void handleMsg(final Message message) {
        switch (message.what) {
            // Final flush with a given timestamp: records are collected with tasks true into items
            // rather than posted, pendingCount is reset to 0, one waiting thread is woken and any
            // queued 101 is dropped. A missing or non-positive Long in obj does nothing.
            case 100: {
                final Object obj = message.obj;
                long time = 0L;
                if (obj instanceof Long) {
                    time = ((Long) obj).longValue();
                }
                if (time > 0L) {
                    final ArrayList list = new ArrayList<ActionInfo>();
                    collectPending(time, list, true);
                    // notify must run while holding pendingCount's monitor, or it throws
                    // IllegalMonitorStateException.
                    synchronized (pendingCount) {
                        items = list;
                        pendingCount.set(0);
                        pendingCount.notify();
                    }
                    handler.removeMessages(101);
                    lastFlushTime = System.currentTimeMillis();
                    scheduled = false;
                }
            }
            break;
            // With a positive lastTimestamp and at least 25000 ms since the last flush, records
            // are collected with tasks false, so subject_ recorders stay in the map, and then
            // posted through the AppHost config; errors from posting are swallowed.
            case 101: {
                final long count = lastTimestamp.get();
                if (count > 0L) {
                    final long now = System.currentTimeMillis();
                    if (now - lastFlushTime >= 25000L) {
                        handler.removeMessages(101);
                        lastFlushTime = now;
                        final List<ActionInfo> list = new ArrayList<ActionInfo>();
                        collectPending(count, list, false);
                        if (!list.isEmpty()) {
                            try {
                                final AppHost appHost = ServiceManager.getService(AppHost.class);
                                if (appHost != null) {
                                    appHost.getAbTestConfig().postImpressions(list);
                                }
                            } catch (Exception e) {

                            }
                        }
                        scheduled = false;
                    }
                }
                break;
            }
        }

    }
}
