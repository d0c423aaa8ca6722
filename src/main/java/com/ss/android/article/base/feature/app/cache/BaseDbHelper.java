package com.ss.android.article.base.feature.app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.database.OpTable;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetworkTask;

import java.io.File;

/**
 * Base of the app's cache database helpers. The database is opened lazily and kept; writes that
 * need not be waited for are queued as operations and run one after another on the helper's own
 * worker thread: a ContentValues operation carries its operation key under "ss_op_key", an object
 * operation carries its key and payload.
 */
public abstract class BaseDbHelper implements MessageHandler.HandlerCallback {
    private static final int MSG_VALUES_OP = 10;
    private static final int MSG_OBJECT_OP = 11;

    // Size above which the cache is shrunk.
    private static final long CLEANUP_SIZE = 20L * 1024 * 1024;

    /**
     * Columns of the queued network requests ("net_request_queue").
     */
    protected static final String[] columnNames = new String[]{"key", "type", "url", "request_method", "entity_json",
            "extra", "retry_count", "time"};

    protected final Context context;
    public SQLiteDatabase database;
    // The same database as database; some queries name it db.
    protected SQLiteDatabase db;
    private final Handler handler;

    public BaseDbHelper(Context context) {
        this.context = context;
        // Each helper starts its own worker thread, and nothing here quits it. Queued operations
        // run in the order they were sent.
        HandlerThread thread = new HandlerThread("BaseDbHelper-AsyncOp");
        thread.start();
        this.handler = new MessageHandler(thread.getLooper(), this);
    }

    /**
     * May return null; ensureDbOpen then reports false.
     */
    protected abstract SQLiteDatabase openDatabase(Context context);

    protected abstract OpTable<?> getCache(ItemType type);

    public abstract NetworkTask queryNetRequest(long minTime);

    public abstract void insertNetRequest(NetworkTask task);

    public abstract void saveTypedKey(NetworkTask task);

    /**
     * Opens the database on first use. False when it cannot be opened or was closed.
     */
    protected boolean ensureDbOpen() {
        // Opened on first use, on whichever thread calls first.
        if (this.database == null) {
            this.database = openDatabase(this.context);
            // db must always point to the same object as database.
            this.db = this.database;
        }
        // A database that was closed stays non-null, so it is not opened again and this keeps
        // returning false.
        if (this.database == null || !this.database.isOpen()) {
            LogUtil.debugWithTag("BaseDbHelper", "db not establish and open");
            return false;
        }
        return true;
    }

    protected final boolean isDbOpen() {
        return ensureDbOpen();
    }

    protected final boolean isDbAvailable() {
        return ensureDbOpen();
    }

    /**
     * Ready for use; subclasses add their cache shrinking.
     */
    protected boolean checkAndShrink() {
        return ensureDbOpen();
    }

    /**
     * True when the database file has grown past the cleanup size.
     */
    protected final boolean isCleanupNeeded() {
        if (this.database == null) {
            return false;
        }
        String path = this.database.getPath();
        // Only the main database file counts. The limit is 20 * 1024 * 1024 = 20,971,520 bytes.
        return path != null && new File(path).length() > CLEANUP_SIZE;
    }

    protected final String getTableName(ItemType type) {
        if (type == null || getCache(type) == null) {
            return null;
        }
        // Every type that has a cache maps to this one table.
        return "v30_article";
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Closes the cursor and ends an open transaction; the transaction rolls back unless the
     * caller marked it successful.
     */
    public static void closeCursorAndEndTransaction(Cursor cursor, SQLiteDatabase db) {
        closeCursor(cursor);
        if (db != null) {
            try {
                if (db.inTransaction()) {
                    // Failures are swallowed so that this can run in a finally block without
                    // throwing.
                    db.endTransaction();
                }
            } catch (Exception e) {
            }
        }
    }

    public static void closeCursor(Cursor cursor, SQLiteDatabase db) {
        closeCursorAndEndTransaction(cursor, db);
    }

    public static void releaseCursor(Cursor cursor, SQLiteDatabase db) {
        closeCursorAndEndTransaction(cursor, db);
    }

    /**
     * Queues a ContentValues operation; the values name it under "ss_op_key".
     */
    protected final void insertOperation(ContentValues values) {
        if (values != null) {
            // The same ContentValues object goes into the message. The worker later removes
            // "ss_op_key" from it, so the caller must not reuse it.
            this.handler.obtainMessage(MSG_VALUES_OP, values).sendToTarget();
        }
    }

    public final void saveValues(ContentValues values) {
        insertOperation(values);
    }

    protected final void executeValues(ContentValues values) {
        insertOperation(values);
    }

    public final void insertValues(ContentValues values) {
        insertOperation(values);
    }

    /**
     * Queues an operation with a payload object.
     */
    public final void submitOperation(int opKey, Object payload) {
        if (payload != null) {
            // A null payload is dropped; the operation key travels in arg1.
            this.handler.obtainMessage(MSG_OBJECT_OP, opKey, 0, payload).sendToTarget();
        }
    }

    public final void postOperation(int opKey, Message message) {
        // The message itself becomes the payload; its what and obj are not unpacked.
        submitOperation(opKey, message);
    }

    /**
     * Runs the task of the given id on the worker thread, as an object operation whose payload is
     * the owning class.
     */
    protected final void scheduleTask(int taskId, Class<?> owner) {
        // The class object is the payload, so the operation is never dropped as null.
        submitOperation(taskId, owner);
    }

    /**
     * Does nothing by default; subclasses dispatch on opKey. Runs on the worker thread with the
     * helper locked and the database open.
     */
    protected void executeOperation(int opKey, ContentValues values) {
    }

    /**
     * Same as executeOperation, for object payloads.
     */
    protected void executeObjectOperation(int opKey, Object payload) {
    }

    @Override
    public void handleMsg(Message message) {
        try {
            if (message.what == MSG_VALUES_OP) {
                if (!(message.obj instanceof ContentValues)) {
                    return;
                }
                ContentValues values = (ContentValues) message.obj;
                // Needs the key plus at least one column value; a key alone is rejected.
                if (values.size() < 2 || !values.containsKey("ss_op_key")) {
                    LogUtil.debugWithTag("BaseDbHelper", "op action invalid: " + values);
                    return;
                }
                // A key that is not an integer gives null here. The unboxing then throws, and the
                // catch below logs it.
                int opKey = values.getAsInteger("ss_op_key");
                // Removed so that executeOperation sees only column values.
                values.remove("ss_op_key");
                // Locked on the helper so queued operations never overlap other synchronized(this)
                // sections.
                synchronized (this) {
                    if (ensureDbOpen()) {
                        executeOperation(opKey, values);
                    }
                }
            } else if (message.what == MSG_OBJECT_OP) {
                // Runs only while the database opens; otherwise the operation is lost without a
                // log.
                synchronized (this) {
                    if (ensureDbOpen()) {
                        executeObjectOperation(message.arg1, message.obj);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and dropped, and the worker goes on with the next message.
            LogUtil.debugWithTag("BaseDbHelper", "op action exception: " + e);
        }
    }
}
