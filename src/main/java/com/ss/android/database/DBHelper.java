/*
 * Keeps a local SQLite store of user actions on items and of impression lists, and runs most
 * writes on one background thread. Writers such as saveItemAction and saveItemActionV3 pack a
 * ContentValues with an "ss_op_key" and post it. handleMsg then unpacks it on the
 * "DBHelper-AsyncOp" thread and applies it through applyOp, while holding the lock on this helper.
 * The synchronized read, load and confirm methods lock on that same monitor, so they never
 * interleave with an applied op. Subclasses supply the database through openDatabase and decide
 * through getOpTable which item types are handled; a null table means the type is skipped.
 */
package com.ss.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.model.ActionInfo;
import com.ss.android.model.Article;
import com.ss.android.model.ItemAction;
import com.ss.android.model.ItemIdentity;
import com.ss.android.model.ItemPosition;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetworkTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Both the posting methods and the synchronized query methods may be called from any thread; only
 * the database work inside handleMsg runs on the handler thread.
 */
public abstract class DBHelper implements MessageHandler.HandlerCallback {
    private Context context;
    /**
     * Opened lazily by ensureDbOpen; every database call in this class checks ensureDbOpen first
     * or runs after a caller that did.
     */
    public SQLiteDatabase database;
    private final Handler handler;
    private HandlerThread handlerThread;
    private volatile boolean initialized = false;

    /**
     * Carries no members; callers only test whether getOpTable returns one or null.
     */
    public static final class OpTable<T extends NetworkTask> {
    }


    /**
     * Returning null for a type makes saveItemAction, getTableName and op 1 in applyOp ignore that
     * type.
     */
    public abstract OpTable<?> getOpTable(ItemType itemType);

    public abstract SQLiteDatabase openDatabase(Context context);

    /**
     * Starts a dedicated HandlerThread and binds the message handler to its looper with this
     * helper as the callback. Every op posted through postOp or postOtherOp therefore runs one at
     * a time, in posting order.
     */
    public DBHelper(Context context) {
        this.context = context;
        this.handlerThread = new HandlerThread("DBHelper-AsyncOp");
        this.handlerThread.start();
        this.handler = new MessageHandler(this.handlerThread.getLooper(), this);
    }

    /**
     * Opens the database only while the field is still null, so a database that was opened and
     * later closed is not reopened here and the method keeps returning false.
     */
    public boolean ensureDbOpen() {
        boolean initialized = this.initialized;
        if (this.database == null) {
            this.database = openDatabase(this.context);
        }
        if (this.database == null || !this.database.isOpen()) {
            Logger.d("SSDBHelper", "db not establish and open");
            return false;
        }
        return true;
    }

    /**
     * Swallows close failures so callers can call this from finally blocks without masking an
     * earlier exception.
     */
    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Ending a transaction that was never marked successful rolls it back, so this is suitable for
     * abort paths.
     */
    public static void closeCursorAndEndTransaction(Cursor cursor, SQLiteDatabase db) {
        closeCursor(cursor);
        if (db != null) {
            try {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Counts matching rows in sqlite_master. An empty name, a query error or a zero count all give
     * false, so callers treat a missing table and a failing query the same way.
     */
    private boolean tableExists(String tableName) {
        if (AppHelpers.isEmpty(tableName)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = this.database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
            // An empty cursor counts as zero rows.
            int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
            cursor.close();
            return count > 0;
        } catch (Exception e) {
            Logger.d("SSDBHelper", "isTableExists exception: " + e);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }

    /**
     * Message 10 carries a ContentValues op for applyOp, and message 11 carries an opcode in arg1
     * and a payload for handleOtherOp. Any other message is ignored.
     */
    @Override
    public void handleMsg(Message message) {
        if (message.what == 10) {
            ContentValues contentValues = null;
            try {
                if (message.obj instanceof ContentValues) {
                    contentValues = (ContentValues) message.obj;
                }
                // A valid op needs the key plus at least one data entry, which is why fewer than
                // two values are rejected.
                if (contentValues == null || contentValues.size() < 2 || !contentValues.containsKey("ss_op_key")) {
                    Logger.d("SSDBHelper", "op action invalid: " + (contentValues == null ? "null" : contentValues.toString()));
                    return;
                }
                int opKey = contentValues.getAsInteger("ss_op_key");
                // The key is stripped so that it never reaches a table as a column when applyOp
                // hands the remaining values to update or insert.
                contentValues.remove("ss_op_key");
                // Locks on this so the write cannot overlap the synchronized read and confirm
                // methods, which lock on the same object.
                synchronized (this) {
                    if (ensureDbOpen()) {
                        applyOp(opKey, contentValues);
                    }
                }
            } catch (Exception e) {
                Logger.d("SSDBHelper", "op action exception: " + e);
            }
        } else if (message.what == 11 && message.obj != null) {
            try {
                // Runs without the lock on this, but the opcode-10 path goes to saveImpressions,
                // which is itself synchronized.
                handleOtherOp(message.arg1, message.obj);
            } catch (Exception e) {
                Logger.d("SSDBHelper", "other op action exception: " + e);
            }
        }
    }

    /** The network tasks (app events) still to be posted. */
    private final java.util.List<NetworkTask> pendingTasks = new java.util.ArrayList<NetworkTask>();

    /** Keeps a task until it was posted (removeTask). */
    public void addTask(NetworkTask task) {
        // Null tasks are dropped before any hook runs.
        if (task == null) {
            return;
        }
        synchronized (pendingTasks) {
            // contains relies on NetworkTask equality, so adding an equal task twice keeps one
            // entry; the onItemWritten hook still fires on every call.
            if (!pendingTasks.contains(task)) {
                pendingTasks.add(task);
            }
        }
        onItemWritten(task);
    }

    public void removeTask(NetworkTask task) {
        synchronized (pendingTasks) {
            pendingTasks.remove(task);
        }
    }

    /**
     * Returns a new list, so callers can iterate it while other threads add or remove tasks.
     */
    public java.util.List<NetworkTask> getPendingTasks() {
        synchronized (pendingTasks) {
            return new java.util.ArrayList<NetworkTask>(pendingTasks);
        }
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void onItemRead(NetworkTask networkTask) {
    }

    /**
     * Empty hook that addTask calls after each non-null task.
     */
    public void onItemWritten(NetworkTask networkTask) {
    }

    /**
     * Only queues the values; the write happens later on the handler thread, and a null argument
     * is dropped silently.
     */
    public final void postOp(ContentValues contentValues) {
        if (contentValues != null) {
            Message message = this.handler.obtainMessage(10, contentValues);
            this.handler.sendMessage(message);
        }
    }

    public final void postOtherOp(int opCode, Object obj) {
        if (obj != null) {
            // The opcode travels in arg1; arg2 is unused and always 0.
            Message message = this.handler.obtainMessage(11, opCode, 0, obj);
            this.handler.sendMessage(message);
        }
    }

    /**
     * Dispatches on the op key. Op 1 updates an item's own row in the article table. Ops 3 and 4
     * upsert or delete in item_action, and ops 5 and 6 do the same in item_action_v3. Any other
     * key, and any validation failure, return without writing. The passed ContentValues is
     * modified in place.
     */
    public void applyOp(int opKey, ContentValues contentValues) {
        if (contentValues == null || contentValues.size() == 0) {
            return;
        }
        boolean isDelete = false;
        switch (opKey) {
            case 1: {
                // updates the user state columns of the item's own row
                Long itemId = contentValues.getAsLong("item_id");
                // The where clause needs a positive id; zero or negative ids are treated as
                // absent.
                if (itemId == null || itemId <= 0L) {
                    return;
                }
                Long groupItemId = 0L;
                if (contentValues.containsKey("group_item_id")) {
                    groupItemId = contentValues.getAsLong("group_item_id");
                }
                Integer typeValue = contentValues.getAsInteger("op_item_type");
                if (typeValue == null) {
                    return;
                }
                ItemType itemType = ItemType.fromValue(typeValue);
                // Types without an op table are skipped, which mirrors the check in saveItemAction
                // and getTableName.
                if (itemType == null || getOpTable(itemType) == null) {
                    return;
                }
                // The where arguments are captured before the key columns are removed, because
                // they are removed next so they are not written back as updated columns.
                String[] whereArgs = {String.valueOf(itemId), String.valueOf(groupItemId)};
                contentValues.remove("op_item_type");
                contentValues.remove("item_id");
                contentValues.remove("group_item_id");
                contentValues.remove("tag");
                // If nothing but the keys and the tag was sent, there is no column to update.
                if (contentValues.size() > 0) {
                    String tableName = getTableName(itemType);
                    if (!AppHelpers.isEmpty(tableName)) {
                        this.database.update(tableName, contentValues, "item_id =? AND group_item_id =?", whereArgs);
                    }
                }
                return;
            }
            case 3:
                break;
            case 4:
                isDelete = true;
                break;
            // Op 6 shares the validation of op 5 and differs only by deleting instead of
            // upserting.
            case 6:
                isDelete = true;
                // fall through
            case 5: {
                // Returns before reading anything when the v3 table has not been created, so v3
                // ops are dropped rather than failing.
                if (!tableExists("item_action_v3")) {
                    return;
                }
                String action = contentValues.getAsString("action");
                if (AppHelpers.isEmpty(action)) {
                    return;
                }
                Long groupId = contentValues.getAsLong("group_id");
                if (groupId == null || groupId <= 0L) {
                    return;
                }
                // Both default to 0 when absent. For example, a value set without item_id matches
                // rows stored with item_id 0.
                Long itemId = 0L;
                Integer aggrType = 0;
                if (contentValues.containsKey("item_id")) {
                    itemId = contentValues.getAsLong("item_id");
                }
                if (contentValues.containsKey("aggr_type")) {
                    aggrType = contentValues.getAsInteger("aggr_type");
                }
                Integer targetType = contentValues.getAsInteger("target_type");
                if (targetType == null || targetType.intValue() <= 0) {
                    return;
                }
                Long timestamp = contentValues.getAsLong("timestamp");
                if (timestamp == null || timestamp <= 0L) {
                    return;
                }
                String extraData = contentValues.getAsString("extra_data");
                if (extraData == null) {
                    extraData = "";
                }
                if (isDelete) {
                    // The delete also matches on timestamp, so only the exact recorded occurrence
                    // is removed, not newer ones of the same action.
                    String[] whereArgs = {String.valueOf(groupId), String.valueOf(itemId), String.valueOf(targetType), action, String.valueOf(timestamp)};
                    this.database.delete("item_action_v3", "group_id=? AND item_id=? AND target_type=? AND action=? AND timestamp=?", whereArgs);
                    return;
                }
                // Upsert: the row is keyed on group, item, action and target type. For example,
                // posting group_id 7, item 0, action "digg", target 1 at timestamp 100 and later
                // at 200 leaves one row with timestamp 200.
                String[] whereArgs = {String.valueOf(groupId), String.valueOf(itemId), action, String.valueOf(targetType)};
                // The values are rebuilt so the update sets only timestamp and extra_data.
                contentValues.clear();
                contentValues.put("timestamp", timestamp);
                contentValues.put("extra_data", extraData);
                // Zero updated rows means no row exists for this key yet, so the identifying
                // columns are added and the row is inserted.
                if (this.database.update("item_action_v3", contentValues, "group_id=? AND item_id=? AND action=? AND target_type=?", whereArgs) <= 0) {
                    contentValues.put("group_id", groupId);
                    contentValues.put("item_id", itemId);
                    contentValues.put("aggr_type", aggrType);
                    contentValues.put("action", action);
                    contentValues.put("target_type", targetType);
                    this.database.insert("item_action_v3", null, contentValues);
                }
                return;
            }
            default:
                return;
        }
        // item_action table: insert or update for op 3, delete for op 4
        Long itemId = contentValues.getAsLong("item_id");
        if (itemId == null || itemId <= 0L) {
            return;
        }
        Long groupItemId = 0L;
        Integer aggrType = 0;
        if (contentValues.containsKey("group_item_id")) {
            groupItemId = contentValues.getAsLong("group_item_id");
        }
        if (contentValues.containsKey("aggr_type")) {
            aggrType = contentValues.getAsInteger("aggr_type");
        }
        Integer action = contentValues.getAsInteger("action");
        if (action == null || action.intValue() <= 0) {
            return;
        }
        Long timestamp = contentValues.getAsLong("timestamp");
        if (timestamp == null || timestamp <= 0L) {
            return;
        }
        // The delete matches the exact timestamp, like the confirm step in confirmItemActions.
        if (isDelete) {
            String[] whereArgs = {String.valueOf(itemId), String.valueOf(groupItemId), String.valueOf(action), String.valueOf(timestamp)};
            this.database.delete("item_action", "item_id=? AND group_item_id=? AND action=? AND timestamp=?", whereArgs);
        } else {
            // Keyed on item, group item and action only. A repeated action therefore refreshes the
            // timestamp of one row instead of adding another, and aggr_type is written only on
            // first insert.
            String[] whereArgs = {String.valueOf(itemId), String.valueOf(groupItemId), String.valueOf(action)};
            contentValues.clear();
            contentValues.put("timestamp", timestamp);
            if (this.database.update("item_action", contentValues, "item_id=? AND group_item_id=? AND action=?", whereArgs) <= 0) {
                contentValues.put("item_id", itemId);
                contentValues.put("group_item_id", groupItemId);
                contentValues.put("aggr_type", aggrType);
                contentValues.put("action", action);
                this.database.insert("item_action", null, contentValues);
            }
        }
    }

    /**
     * Only opcode 10 is known, and it saves a list of impressions with insert enabled. Other
     * opcodes are logged and dropped, and a payload that is not a List is ignored.
     */
    public void handleOtherOp(int opCode, Object obj) {
        if (opCode != 10) {
            Logger.d("SSDBHelper", "unkown other op_code " + opCode);
            return;
        }
        if (obj instanceof List) {
            saveImpressions((List) obj, true);
        }
    }

    /**
     * An empty list posts nothing, so no message reaches the handler thread.
     */
    public final void postImpressions(List<ActionInfo> list) {
        if (!list.isEmpty()) {
            postOtherOp(10, list);
        }
    }

    /**
     * Default returns null; subclasses may override.
     */
    public NetworkTask loadItem(long id) {
        return null;
    }

    /**
     * Every supported type maps to the same "v30_article" table; the item type only decides
     * whether a name is returned at all.
     */
    public final String getTableName(ItemType itemType) {
        if (itemType == null || getOpTable(itemType) == null) {
            return null;
        }
        return "v30_article";
    }

    /**
     * Turns an article's current state into an op-1 update of its article-table row and posts it.
     * The action value selects which columns are written, and any other action value posts
     * nothing. The article's groupId goes into item_id and its itemId into group_item_id, matching
     * the where clause of op 1.
     */
    public final void saveItemAction(int action, long time, Article article) {
        if (article != null && getOpTable(article.itemType2) != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ss_op_key", Integer.valueOf(1));
            contentValues.put("op_item_type", Integer.valueOf(article.itemType2.getValue()));
            contentValues.put("item_id", Long.valueOf(article.groupId));
            contentValues.put("group_item_id", Long.valueOf(article.itemId));
            contentValues.put("tag", article.tag);
            // Milliseconds to seconds, for example time 1500000 gives 1500.
            long seconds = time / 1000L;
            switch (action) {
                case 1:
                case 2:
                    contentValues.put("user_digg", Integer.valueOf(article.userDigg ? 1 : 0));
                    contentValues.put("user_bury", Integer.valueOf(article.userBury ? 1 : 0));
                    contentValues.put("digg_count", Integer.valueOf(article.diggCount));
                    contentValues.put("bury_count", Integer.valueOf(article.buryCount));
                    break;
                case 4:
                case 5:
                    // This updates the article object itself as well as the queued values, so the
                    // caller sees the new repin time at once.
                    article.createTime = seconds;
                    // The article's banned flag is stored as user_repin.
                    contentValues.put("user_repin", Integer.valueOf(article.banned ? 1 : 0));
                    contentValues.put("user_repin_time", Long.valueOf(article.createTime));
                    contentValues.put("repin_count", Integer.valueOf(article.repinCount));
                    break;
                case 9:
                case 10:
                    // The article's hasCover flag is stored as user_dislike.
                    contentValues.put("user_dislike", Integer.valueOf(article.hasCover ? 1 : 0));
                    break;
                default:
                    return;
            }
            postOp(contentValues);
        }
    }

    /**
     * Reads the stored impressions of one session into the caller's list, then removes the stored
     * rows. Non-positive session ids and a null list are ignored. Any failure is swallowed, which
     * leaves the list with whatever was added before it.
     */
    public final synchronized void loadImpressions(long sessionId, List<ActionInfo> list) {
        if (sessionId <= 0L || list == null) {
            return;
        }
        Cursor cursor = null;
        try {
            if (!ensureDbOpen() || !tableExists("impression")) {
                return;
            }
            String[] whereArgs = new String[]{String.valueOf(sessionId)};
            // Reads at most 200 rows of the session.
            cursor = this.database.query("impression", new String[]{"key_name", "list_type", "impression", "extra"}, "session_id=?", whereArgs, null, null, null, "200");
            while (cursor.moveToNext()) {
                String keyName = cursor.getString(0);
                int listType = cursor.getInt(1);
                String impression = cursor.getString(2);
                String extra = cursor.getString(3);
                if (!AppHelpers.isEmpty(keyName)) {
                    try {
                        // Rows whose impression text does not parse as JSON, or parses as an empty
                        // array, are skipped without stopping the loop.
                        JSONArray jsonArray = new JSONArray(impression);
                        if (jsonArray.length() > 0) {
                            ActionInfo actionInfo = new ActionInfo();
                            actionInfo.text = keyName;
                            // The ActionInfo fields are reused: count holds the list type, adId
                            // the session id, and filterWords the parsed impression array.
                            actionInfo.count = listType;
                            actionInfo.adId = sessionId;
                            actionInfo.filterWords = jsonArray;
                            actionInfo.logExtra = extra;
                            list.add(actionInfo);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            cursor.close();
            // Deletes every row of this session and of lower session ids, not just the rows read
            // above; rows past the 200-row limit are removed as well.
            this.database.delete("impression", "session_id<=?", whereArgs);
        } catch (Exception ignored) {
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Replaces stored impressions in one transaction, keyed on key name, list type and session id.
     * With insert false, the matching rows are only deleted. It is reached from the handler thread
     * through handleOtherOp, and it is synchronized with the other database methods.
     */
    public final synchronized void saveImpressions(List<ActionInfo> list, boolean insert) {
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean transactionStarted = false;
        try {
            if (!ensureDbOpen() || !tableExists("impression")) {
                return;
            }
            this.database.beginTransaction();
            transactionStarted = true;
            // One argument array is reused for each entry, and each slot is overwritten before
            // every delete.
            String[] whereArgs = {"", "", ""};
            for (ActionInfo actionInfo : list) {
                String keyName = actionInfo.text;
                int listType = actionInfo.count;
                long sessionId = actionInfo.adId;
                String extra = actionInfo.logExtra;
                // an invalid entry abandons the whole batch without committing
                if (AppHelpers.isEmpty(keyName)) {
                    return;
                }
                if (actionInfo.filterWords == null || actionInfo.filterWords.length() <= 0) {
                    return;
                }
                String impression = actionInfo.filterWords.toString();
                whereArgs[0] = keyName;
                whereArgs[1] = String.valueOf(listType);
                whereArgs[2] = String.valueOf(sessionId);
                // Deleting first makes a later save for the same key, list type and session
                // replace the row instead of adding a duplicate.
                this.database.delete("impression", "key_name=? AND list_type=? AND session_id=?", whereArgs);
                if (insert) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("key_name", keyName);
                    contentValues.put("list_type", Integer.valueOf(listType));
                    contentValues.put("impression", impression);
                    contentValues.put("session_id", Long.valueOf(sessionId));
                    contentValues.put("extra", extra);
                    this.database.insert("impression", null, contentValues);
                }
            }
            // Only a loop that finishes without an early return or exception marks success, so the
            // endTransaction below commits; any other path rolls back every entry.
            this.database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.d("SSDBHelper", "updateImpressionData exception: " + e);
        } finally {
            if (transactionStarted && this.database != null) {
                try {
                    this.database.endTransaction();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns item_action rows newer than since, oldest first and at most 200. A caller can page
     * through by passing the last timestamp it received. If the database is not open, the list is
     * empty; if the query throws part-way, it holds the rows read so far.
     */
    public final synchronized List<ItemPosition> getItemActions(long since) {
        List<ItemPosition> list = new ArrayList<>();
        if (ensureDbOpen()) {
            Cursor cursor = null;
            try {
                String[] selectionArgs = new String[]{String.valueOf(since)};
                String[] columns = new String[]{"item_id", "group_item_id", "aggr_type", "action", "timestamp"};
                cursor = this.database.query("item_action", columns, "timestamp> ?", selectionArgs, null, null, "timestamp ASC", "200");
                while (cursor.moveToNext()) {
                    long itemId = cursor.getLong(0);
                    long groupItemId = cursor.getLong(1);
                    int aggrType = cursor.getInt(2);
                    int action = cursor.getInt(3);
                    long timestamp = cursor.getLong(4);
                    // The ItemIdentity is built from item_id, group_item_id and aggr_type, in that
                    // order.
                    list.add(new ItemPosition(new ItemIdentity(itemId, groupItemId, aggrType), action, timestamp));
                }
            } catch (Exception e) {
                Logger.d("SSDBHelper", "get item action v2 exception: " + e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return list;
    }

    /**
     * Queues an op 5 upsert into item_action_v3. The action's groupId field is stored as the
     * timestamp and actionType as target_type. The op is dropped later on the handler thread if
     * group_id, target_type or that timestamp is not positive, or if the label is empty.
     */
    public final void saveItemActionV3(ItemAction itemAction) {
        if (itemAction != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("ss_op_key", Integer.valueOf(5));
            contentValues.put("group_id", Long.valueOf(itemAction.key.groupId));
            contentValues.put("item_id", Long.valueOf(itemAction.key.itemId));
            contentValues.put("aggr_type", Integer.valueOf(itemAction.key.itemType));
            contentValues.put("action", itemAction.label);
            // This timestamp must be positive, or applyOp rejects the op.
            contentValues.put("timestamp", Long.valueOf(itemAction.groupId));
            contentValues.put("target_type", Integer.valueOf(itemAction.actionType));
            contentValues.put("extra_data", itemAction.extraJson);
            postOp(contentValues);
        }
    }

    /**
     * Deletes the item_action rows of actions that were handled, in a single transaction, so all
     * deletes are committed together or none are. Each delete also matches the stored timestamp. A
     * row refreshed by op 3 after it was read therefore carries a new timestamp and survives.
     */
    public final synchronized void confirmItemActions(List<ItemPosition> list) {
        if (list != null && !list.isEmpty() && ensureDbOpen()) {
            try {
                this.database.beginTransaction();
                String[] whereArgs = new String[4];
                ContentValues contentValues = new ContentValues();
                for (ItemPosition itemPosition : list) {
                    contentValues.clear();
                    // The key's groupId goes into the item_id slot and its itemId into
                    // group_item_id, and the position field is matched against action.
                    whereArgs[0] = String.valueOf(itemPosition.itemKey.groupId);
                    whereArgs[1] = String.valueOf(itemPosition.itemKey.itemId);
                    whereArgs[2] = String.valueOf(itemPosition.position);
                    whereArgs[3] = String.valueOf(itemPosition.timestamp);
                    this.database.delete("item_action", "item_id=? AND group_item_id=? AND action=? AND timestamp=?", whereArgs);
                }
                this.database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("SSDBHelper", "confirm pending item action v2 exception: " + e);
            } finally {
                try {
                    this.database.endTransaction();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns up to 200 item_action_v3 rows newer than since, oldest first. The result is null
     * when the v3 table does not exist, and empty when the database cannot be opened; callers must
     * handle both.
     */
    public final synchronized List<ItemAction> getItemActionsV3(long since) {
        List<ItemAction> list = new ArrayList<>();
        if (ensureDbOpen()) {
            if (!tableExists("item_action_v3")) {
                list = null;
            } else {
                Cursor cursor = null;
                try {
                    String[] selectionArgs = new String[]{String.valueOf(since)};
                    String[] columns = new String[]{"group_id", "item_id", "aggr_type", "target_type", "action", "timestamp", "extra_data"};
                    cursor = this.database.query("item_action_v3", columns, "timestamp> ?", selectionArgs, null, null, "timestamp ASC", "200");
                    while (cursor.moveToNext()) {
                        long groupId = cursor.getLong(0);
                        long itemId = cursor.getLong(1);
                        int aggrType = cursor.getInt(2);
                        int targetType = cursor.getInt(3);
                        String action = cursor.getString(4);
                        long timestamp = cursor.getLong(5);
                        String extraData = cursor.getString(6);
                        // The argument order follows the ItemAction constructor: action label,
                        // identity of group, item and aggregation type, target type, timestamp,
                        // then extra data.
                        list.add(new ItemAction(action, new ItemIdentity(groupId, itemId, aggrType), targetType, timestamp, extraData));
                    }
                } catch (Exception e) {
                    Logger.d("SSDBHelper", "exception in getPendingActionsV3 : " + e.toString());
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            Logger.e("SSDBHelper", "exception in getPendingActionsV3 when close dbcursor : " + e.toString());
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Removes confirmed v3 actions in one transaction, and does nothing unless the v3 table
     * exists. It matches the same five columns as the op 6 delete in applyOp.
     */
    public final synchronized void confirmItemActionsV3(List<ItemAction> list) {
        if (list != null && !list.isEmpty() && ensureDbOpen() && tableExists("item_action_v3")) {
            try {
                this.database.beginTransaction();
                String[] whereArgs = new String[5];
                ContentValues contentValues = new ContentValues();
                for (ItemAction itemAction : list) {
                    contentValues.clear();
                    whereArgs[0] = String.valueOf(itemAction.key.groupId);
                    whereArgs[1] = String.valueOf(itemAction.key.itemId);
                    whereArgs[2] = String.valueOf(itemAction.actionType);
                    whereArgs[3] = itemAction.label;
                    // The action's groupId field holds the timestamp, as written by
                    // saveItemActionV3 and read back by getItemActionsV3.
                    whereArgs[4] = String.valueOf(itemAction.groupId);
                    this.database.delete("item_action_v3", "group_id=? AND item_id=? AND target_type=? AND action=? AND timestamp=?", whereArgs);
                }
                this.database.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("SSDBHelper", "confirm pending item action v3 exception: " + e.toString());
            } finally {
                try {
                    // Commits only when the loop finished and marked success; after an exception
                    // this rolls back all deletes of the batch.
                    this.database.endTransaction();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
