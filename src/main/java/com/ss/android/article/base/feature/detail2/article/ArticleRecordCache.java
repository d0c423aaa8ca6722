/*
 * Keeps two in-memory maps of reading records keyed by item key and mirrors them to one
 * SharedPreferences file as two JSON strings. The singleton's constructor queues a load task on a
 * single-thread executor. syncRecords serializes both maps on the calling thread and queues a save
 * task on that same executor, so loads and saves run one at a time in submission order. Both tasks
 * stamp lastSyncTime in onPostExecute. reportPosition separately sends one read position to the
 * server with an HTTP GET.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.ss.android.article.base.prefs.SharedPrefsHelper;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.util.InfoLRUCache;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRecordCache {
    private static volatile ArticleRecordCache instance = null;
    private ExecutorService executor;
    /**
     * Wall-clock millis of the last finished load or save; it stays 0 until the first task
     * completes.
     */
    long lastSyncTime;
    /**
     * Key to int value, saved under the article_record preference as a flat JSON object of key to
     * number.
     */
    Map<String, Integer> readPositions = new InfoLRUCache<>(128, 32);
    /**
     * Saved under the serial_record preference as a JSON object whose values are objects holding
     * itemKey and record.
     */
    Map<String, ItemRecord> records = new InfoLRUCache<>(128, 8);

    /**
     * Reads both JSON strings off the main thread, then rebuilds the maps on the main thread in
     * onPostExecute.
     */
    final class LoadRecordsTask extends AsyncTask<Void, Void, String[]> {
        private ArticleRecordCache outer;

        private LoadRecordsTask() {
            this.outer = ArticleRecordCache.this;
        }

        LoadRecordsTask(byte b) {
            this();
        }

        @Override
        protected final String[] doInBackground(Void... params) {
            SharedPrefsHelper.getInstance();
            String coldRecordString = SharedPrefsHelper.getString2("sp_article_record", "sp_article_record@article_record", "");
            SharedPrefsHelper.getInstance();
            return new String[]{coldRecordString, SharedPrefsHelper.getString2("sp_article_record", "sp_article_record@serial_record", "")};
        }

        @Override
        protected final void onPostExecute(String[] result) {
            // Both maps are cleared first, so the stored records replace anything put into them
            // before the load finished. A string that fails to parse leaves its map empty.
            this.outer.readPositions.clear();
            this.outer.records.clear();
            // Each map has its own try block, so a bad article_record string does not stop
            // serial_record from loading.
            try {
                JSONObject coldRecord = new JSONObject(result[0]);
                Iterator<String> keys = coldRecord.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    this.outer.readPositions.put(key, coldRecord.optInt(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject serialRecord = new JSONObject(result[1]);
                Iterator<String> keys = serialRecord.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optJSONObject returns null for a value that is not an object. The exception
                    // that follows ends this loop and keeps the entries already put.
                    JSONObject obj = serialRecord.optJSONObject(key);
                    this.outer.records.put(key, new ItemRecord(obj.optString("itemKey"), obj.optInt("record")));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            this.outer.lastSyncTime = System.currentTimeMillis();
        }
    }

    /**
     * Writes both strings in a single editor commit on the executor thread. It expects exactly two
     * params, article_record then serial_record; with any other count it commits with no changes.
     */
    final class SaveRecordsTask extends AsyncTask<String, Void, Void> {
        private ArticleRecordCache outer;

        private SaveRecordsTask() {
            this.outer = ArticleRecordCache.this;
        }

        SaveRecordsTask(byte b) {
            this();
        }

        @Override
        protected final Void doInBackground(String... params) {
            String[] data = params;
            SharedPrefsHelper.getInstance();
            SharedPreferences.Editor edit = SharedPrefsHelper.getEditor("sp_article_record");
            if (data != null) {
                if (data.length == 2) {
                    edit.putString("sp_article_record@article_record", data[0]);
                    edit.putString("sp_article_record@serial_record", data[1]);
                }
            }
            // commit writes synchronously, so it runs here in doInBackground and not on the main
            // thread.
            edit.commit();
            return null;
        }

        @Override
        protected final void onPostExecute(Void result) {
            this.outer.lastSyncTime = System.currentTimeMillis();
        }
    }

    public static final class ItemRecord {
        String itemKey;
        int record;

        public ItemRecord(String itemKey, int record) {
            this.itemKey = itemKey;
            this.record = record;
        }
    }

    /**
     * Carries one item id and one position. When run, it sends them as the item_id and
     * article_position query parameters to articlePositionUrl, and a failed request is printed and
     * dropped.
     */
    static final class ReadPositionReporter extends JsonUtils {
        private long itemId;
        private long position;

        ReadPositionReporter(long itemId, int position) {
            this.itemId = itemId;
            this.position = position;
        }

        @Override
        public final void run() {
            UrlBuilder urlBuilder = new UrlBuilder(AppUrls.articlePositionUrl);
            urlBuilder.addParam("item_id", this.itemId);
            urlBuilder.addParam("article_position", this.position);
            try {
                NetworkUtils.executeGet(-1, urlBuilder.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loading starts as soon as the instance is built, so maps read right after getInstance can
     * still be empty until the load task's onPostExecute runs.
     */
    private ArticleRecordCache() {
        this.executor = Executors.newSingleThreadExecutor();
        new LoadRecordsTask((byte) 0).executeOnExecutor(this.executor, new Void[0]);
    }

    /**
     * Double-checked locking on the volatile field builds at most one instance.
     */
    public static ArticleRecordCache getInstance() {
        if (instance == null) {
            synchronized (ArticleRecordCache.class) {
                if (instance == null) {
                    instance = new ArticleRecordCache();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds and starts a new reporter; positions are neither batched nor cached.
     */
    public static void reportPosition(long itemId, int pos) {
        new ReadPositionReporter(itemId, pos).start();
    }

    /**
     * Builds both JSON strings from the current map contents on the caller's thread, so the save
     * task gets a snapshot. If a JSONException stops one loop, the entries added so far are kept
     * and both strings are still returned.
     */
    private String[] serializeRecords() {
        JSONObject obj;
        JSONObject coldRecord = new JSONObject();
        try {
            for (Map.Entry<String, Integer> entry : this.readPositions.entrySet()) {
                coldRecord.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject serialRecord = new JSONObject();
        try {
            for (Map.Entry<String, ItemRecord> entry2 : this.records.entrySet()) {
                obj = new JSONObject();
                obj.put("itemKey", entry2.getValue().itemKey);
                obj.put("record", entry2.getValue().record);
                serialRecord.put(entry2.getKey(), obj);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return new String[]{coldRecord.toString(), serialRecord.toString()};
    }

    /**
     * With force set, a save is always queued. Otherwise a save is queued only when the current
     * time is later than lastSyncTime.
     */
    public final void syncRecords(boolean force) {
        if (force) {
            new SaveRecordsTask((byte) 0).executeOnExecutor(this.executor, serializeRecords());
        } else if (System.currentTimeMillis() - this.lastSyncTime > 0) {
            new SaveRecordsTask((byte) 0).executeOnExecutor(this.executor, serializeRecords());
        }
    }
}
