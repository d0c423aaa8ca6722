/*
 * visibleItems maps item keys to items whose impression is running, and each item's timestamp
 * holds its start time. addRecord turns an item into a JSON record and sets its timestamp back to
 * 0, which marks the impression as ended so it is never recorded twice. onPause copies the visible
 * items into pausedItems before ending them, and onResume attaches that copy again, which restarts
 * their clocks. All shared state is changed under this object's monitor, and onImpressionsChanged
 * is always called after that monitor is released.
 */
package com.ss.android.action.impression;

import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records how long the items of one list or page stay on screen. An item's impression starts when
 * it is attached and ends when it is detached or the page pauses; each finished impression becomes
 * one record (key, item id, value, time, duration) until collectRecords hands them out.
 */
public class ImpressionRecorder implements ActionListener, com.ss.android.common.app.LifeCycleMonitor {

    /** Told when new records are ready, so they can be sent in a batch. */
    public interface ImpressionCallback {
        void onImpressionsChanged();
    }

    public final int impressionType;
    public final String category;
    public String groupKey;
    /**
     * Starts equal to groupKey; the second constructor sets both to the category.
     */
    public String key;
    public String extra;
    public ImpressionGroup impressionGroup;
    private final ImpressionCallback callback;
    /**
     * Keyed by item key. A second attach of the same key is ignored, so it does not restart the
     * running clock.
     */
    private final Map<String, ImpressionItem> visibleItems = new HashMap<>();
    /**
     * Finished records in the order they ended, held until collectRecords clears them.
     */
    private final List<JSONObject> records = new ArrayList<>();
    /**
     * Items that were visible at onPause, waiting to be attached again by onResume. onItemDetached
     * removes an item from here, so an item that leaves while paused does not come back.
     */
    private final List<ImpressionItem> pausedItems = new ArrayList<>();
    /**
     * Added to each record only when it is above zero.
     */
    private int pageCount;
    /** The furthest the page was read, in percent; sent with the page's impressions. */
    private int maxProgress;
    /**
     * Makes a second onPause, for example onPause followed by onStop, do nothing, and makes
     * onResume do nothing unless a pause came first.
     */
    private boolean paused;

    public ImpressionRecorder(int type, String category, String groupKey, ImpressionCallback callback) {
        this.impressionType = type;
        this.category = category;
        this.groupKey = groupKey;
        this.key = groupKey;
        this.callback = callback;
        this.impressionGroup = new ImpressionGroup(groupKey, type, null);
    }

    public ImpressionRecorder(int type, String category, JSONObject params, ImpressionCallback callback) {
        // The category doubles as group key and key. The params JSON is kept as a string in extra
        // and copied to the impression group.
        this(type, category, category, callback);
        this.extra = params != null ? params.toString() : null;
        this.impressionGroup.extra = this.extra;
    }

    /** A page's recorder: its key, with the page's extra json. */
    public ImpressionRecorder(String key, String extra) {
        // Type 0, no category and no callback, so records from this recorder are only read through
        // collectRecords or getImpressions.
        this(0, null, key, null);
        this.extra = extra;
        this.impressionGroup.extra = extra;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public synchronized void updateProgress(int percent) {
        // Keeps only the highest value: updates of 30 then 20 leave 30.
        if (percent > maxProgress) {
            maxProgress = percent;
        }
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void onSourceAttached(ItemSource source) {
        // A null or disabled source starts no impressions.
        if (source == null || !source.isEnabled()) {
            return;
        }
        List<ImpressionItem> items = source.getItems();
        if (items != null) {
            for (ImpressionItem item : items) {
                onItemAttached(item);
            }
        }
    }

    @Override
    public synchronized void onItemAttached(ImpressionItem item) {
        // A null key cannot be stored, and a key that is already visible keeps its original start
        // time.
        if (item == null || item.key == null || visibleItems.containsKey(item.key)) {
            return;
        }
        // elapsedRealtime keeps counting regardless of wall-clock changes, so durations are
        // measured with it. The record's "time" field uses the wall clock instead.
        item.timestamp = SystemClock.elapsedRealtime();
        visibleItems.put(item.key, item);
    }

    @Override
    public void onActionRecorded(String category, String tag, String label, long id, String refer, int count) {
    }

    @Override
    public void onItemDetached(ImpressionItem item) {
        if (item == null || item.key == null) {
            return;
        }
        boolean added;
        synchronized (this) {
            ImpressionItem visible = visibleItems.remove(item.key);
            // An item that is not visible (never attached, or already ended by a pause) produces
            // no record.
            added = visible != null && addRecord(visible, SystemClock.elapsedRealtime());
            // Walks backwards so that removing an entry does not shift the entries still to be
            // checked.
            for (int i = pausedItems.size() - 1; i >= 0; i--) {
                if (item.key.equals(pausedItems.get(i).key)) {
                    pausedItems.remove(i);
                }
            }
        }
        // The listener runs outside the synchronized block, so it does not run while this
        // recorder's monitor is held.
        if (added && callback != null) {
            callback.onImpressionsChanged();
        }
    }

    @Override
    public void onSourceDetached(ItemSource source) {
        boolean added = false;
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            for (ImpressionItem item : visibleItems.values()) {
                // The non-short-circuit |= makes sure every visible item is recorded, even after
                // one call has already returned true.
                added |= addRecord(item, now);
            }
            visibleItems.clear();
            // onPause and onDestroy pass null, so pausedItems survives for onResume. A real source
            // detach drops it, and the next onResume restores nothing.
            if (source != null) {
                pausedItems.clear();
            }
        }
        if (added && callback != null) {
            callback.onImpressionsChanged();
        }
    }

    /** Ends every running impression; onResume starts them again. */
    @Override
    public void onPause() {
        synchronized (this) {
            if (paused) {
                return;
            }
            paused = true;
            pausedItems.clear();
            pausedItems.addAll(visibleItems.values());
        }
        // Ends every impression now, after pausedItems holds the copy that onResume will attach
        // again.
        onSourceDetached(null);
    }

    @Override
    public synchronized void onResume() {
        if (!paused) {
            return;
        }
        paused = false;
        for (ImpressionItem item : pausedItems) {
            // visibleItems is empty at this point, so each item is added back with a fresh start
            // time instead of being skipped as a duplicate.
            onItemAttached(item);
        }
        pausedItems.clear();
    }

    private boolean addRecord(ImpressionItem item, long now) {
        // A zero timestamp means the impression has already ended or never started.
        if (item.timestamp <= 0) {
            return false;
        }
        // Example: attached at 10000 ms and detached at 13500 ms gives a duration of 3500.
        long duration = now - item.timestamp;
        // Cleared before the JSON is built, so even a failed record ends the impression.
        item.timestamp = 0L;
        try {
            JSONObject record = new JSONObject();
            // Uses groupId when present and falls back to the item key.
            record.put("imp_id", item.groupId != null ? item.groupId : item.key);
            record.put("imp_type", item.type);
            if (item.itemId > 0) {
                record.put("item_id", item.itemId);
            }
            if (item.extra != null) {
                record.put("extra", item.extra);
            }
            // Wall-clock time in seconds.
            record.put("time", System.currentTimeMillis() / 1000);
            record.put("duration", duration);
            if (pageCount > 0) {
                record.put("page_count", pageCount);
            }
            if (maxProgress > 0) {
                record.put("max_progress", maxProgress);
            }
            records.add(record);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The finished impressions so far. */
    public synchronized List<JSONObject> getImpressions() {
        // Returns a copy, so the caller can iterate it while other threads keep adding records.
        return new ArrayList<>(records);
    }

    /**
     * The finished impressions as a json array; clear empties the list once read. Impressions still
     * on screen are not included.
     */
    public synchronized JSONArray collectRecords(boolean clear) {
        JSONArray array = new JSONArray();
        for (JSONObject record : records) {
            // The same JSONObject instances are put in the array, not copies.
            array.put(record);
        }
        if (clear) {
            records.clear();
        }
        return array;
    }

    @Override
    public void onStop() {
        // Stop is handled like pause. The paused flag makes onPause followed by onStop record each
        // impression only once.
        onPause();
    }

    /** The page is gone: its running impressions end. */
    @Override
    public void onDestroy() {
        onSourceDetached(null);
    }
}
