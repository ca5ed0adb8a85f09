/*
 * Keeps a local SQLite queue of outgoing HTTP requests and groups the pending rows into batches
 * for sending. Callers call open() first to fill the shared database handle, then save() requests
 * as rows. createBatches() stamps groups of up to 50 NEW or FAILED rows with a fresh batch id and
 * the SENDING status. Later calls look those batches up by id, rebuild them into one JSON-array
 * payload, change their status or delete them. Each query goes through an instrumentation wrapper
 * when the handle is a SQLiteDatabase, and through the plain call otherwise.
 */
package com.lorvinor.batcher.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;
import com.lorvinor.common.log.Logger;
import com.lorvinor.batcher.Batcher;
import com.lorvinor.batcher.request.BatchRequest;
import com.lorvinor.batcher.request.SerializedRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestDatabase extends SQLiteOpenHelper {
    /**
     * Shared writable handle used by every query method; it stays null until open() runs, so the
     * other methods need open() first.
     */
    SQLiteDatabase database;
    /**
     * One row per queued request: request_id holds the batch UUID (null until batched), status
     * holds a Batcher.Status2 code, is_immediate and is_compressed hold 1 or 0, and created_at
     * holds epoch milliseconds.
     */
    private static final String createTableSql = String.format(java.util.Locale.ENGLISH, "CREATE TABLE if not exists %s(%s INTEGER PRIMARY KEY AUTOINCREMENT,%s TEXT,%s TEXT,%s TEXT,%s TEXT,%s INTEGER,%s INTEGER,%s INTEGER,%s INTEGER DEFAULT 0)", "request", "id", "request_id", "url", "method", "data", "status", "is_immediate", "created_at", "is_compressed");

    public RequestDatabase(Context context) {
        // Schema version 2 is the one that adds is_compressed; onUpgrade relies on this number.
        super(context, "ConnectDb", null, 2);
    }

    /**
     * Creates the table and a size-capping trigger; both statements use IF NOT EXISTS, so running
     * this again on an existing database changes nothing.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, createTableSql);
        } else {
            sqLiteDatabase.execSQL(createTableSql);
        }
        // Once an insert leaves more than 5000 rows, the trigger deletes every row except the 100
        // with the highest ids, whatever their status.
        if (sqLiteDatabase instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(sqLiteDatabase, "CREATE TRIGGER IF NOT EXISTS delete_trigger AFTER INSERT ON request WHEN (SELECT COUNT(*) FROM request) > 5000 BEGIN delete From request where id not in(select id from request order by id desc limit 100); END;");
        } else {
            sqLiteDatabase.execSQL("CREATE TRIGGER IF NOT EXISTS delete_trigger AFTER INSERT ON request WHEN (SELECT COUNT(*) FROM request) > 5000 BEGIN delete From request where id not in(select id from request order by id desc limit 100); END;");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs onCreate first so the table and trigger exist before the ALTER; on a version 1
        // table the CREATE does nothing and the ALTER below adds the missing column.
        onCreate(sqLiteDatabase);

        // Only an upgrade from version 1 is handled; any other old version throws and aborts
        // opening the database.
        switch (oldVersion) {
            case 1:
                if (sqLiteDatabase instanceof SQLiteDatabase) {
                    SQLiteInstrumentation.execSQL(sqLiteDatabase, "ALTER TABLE request add column is_compressed INTEGER DEFAULT 0");
                } else {
                    sqLiteDatabase.execSQL("ALTER TABLE request add column is_compressed INTEGER DEFAULT 0");
                }
                if (sqLiteDatabase instanceof SQLiteDatabase) {
                    // Sets any NULL is_compressed values to 0, so old rows read as uncompressed in
                    // getRequest.
                    SQLiteInstrumentation.execSQL(sqLiteDatabase, "UPDATE request SET is_compressed=0 WHERE is_compressed IS NULL");
                } else {
                    sqLiteDatabase.execSQL("UPDATE request SET is_compressed=0 WHERE is_compressed IS NULL");
                }
                return;
            default:
                throw new IllegalStateException("onUpgrade() with unknown oldVersion" + oldVersion);
        }
    }

    public void save(BatchRequest request) {
        insertRow(request.getUrl(), request.getMethod(), request.getData(), request.getStatus(), request.isImmediate(), request.isCompressed());
    }

    /**
     * Adds a row with no request_id, so it counts as pending until createBatches assigns it to a
     * batch; booleans are stored as 1 or 0.
     */
    private void insertRow(String url, String method, String data, int status, boolean isImmediate, boolean isCompressed) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("method", method);
        values.put("data", data);
        values.put("status", status);
        values.put("is_immediate", (isImmediate) ? 1 : 0);
        values.put("created_at", System.currentTimeMillis());
        values.put("is_compressed", (isCompressed) ? 1 : 0);
        if (database instanceof SQLiteDatabase) {
            SQLiteInstrumentation.insert(database, "request", null, values);
        } else {
            database.insert("request", null, values);
        }
    }

    /**
     * Maps each url to a comma-separated list of row ids, such as "4,9,12", covering NEW or FAILED
     * rows that are immediate. The map is empty when nothing matches and null only if the query
     * returns no cursor.
     */
    @Nullable
    public HashMap<String, String> getPendingIdsByUrl() {
        HashMap<String, String> idsByUrl = null;

        final String query = String.format(Locale.ENGLISH,
                "select %s, Group_Concat(id) from %s where (%s=%d OR %s=%d) AND %s=1 group by %s", "url", "request", "status",
                Batcher.Status2.NEW.getCode(), "status", Batcher.Status2.FAILED.getCode(), "is_immediate", "url");
        Cursor cursor;
        if (database instanceof SQLiteDatabase) {
            cursor = SQLiteInstrumentation.rawQuery(database, query, null);
        } else {
            cursor = database.rawQuery(query, null);
        }

        if (cursor != null) {
            idsByUrl = new HashMap<>();
            if (cursor.moveToFirst()) {
                do {
                    String url = cursor.getString(cursor.getColumnIndex("url"));
                    String ids = cursor.getString(cursor.getColumnIndex("Group_Concat(id)"));
                    idsByUrl.put(url, ids);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return idsByUrl;
    }

    /**
     * Splits pending rows into batches of at most 50 per url and returns the new batch ids.
     */
    public List<String> createBatches() {
        HashMap<String, Integer> batchCountPerUrl = new HashMap<>();
        List<String> requestIds = new ArrayList<>();

        final String countQuery = String.format(Locale.ENGLISH, "select count(*),%s from %s where %s=%d OR %s=%d  group by %s", "url", "request", "status", Batcher.Status2.NEW.getCode(), "status", Batcher.Status2.FAILED.getCode(), "url");
        Cursor countCursor;
        if (database instanceof SQLiteDatabase) {
            countCursor = SQLiteInstrumentation.rawQuery(database, countQuery, null);
        } else {
            countCursor = database.rawQuery(countQuery, null);
        }
        if (countCursor != null) {
            if (countCursor.moveToFirst()) {
                do {
                    int count = countCursor.getInt(countCursor.getColumnIndex("count(*)"));
                    // The number of batches for a url rounds up: 120 pending rows give ceil(2.4) =
                    // 3 batches of 50, 50 and 20.
                    double requestCount = Math.ceil(count / 50d);
                    String batchCount = countCursor.getString(countCursor.getColumnIndex("url"));
                    batchCountPerUrl.put(batchCount, (int) requestCount);
                } while (countCursor.moveToNext());
            }
            countCursor.close();
        }

        for (Map.Entry<String, Integer> entry : batchCountPerUrl.entrySet()) {
            // Each pass picks up to 50 rows that are still NEW or FAILED. markSending moves them
            // to SENDING, so the next pass for the same url picks different rows. The counts use
            // every pending row, whatever is_immediate holds.
            for (int i = 1; i <= entry.getValue(); i++) {
                // the url is bound as an argument so quotes in it cannot break the query
                final String selectBatch = String.format(Locale.ENGLISH, "select Group_Concat(id) from (SELECT id from %s where (%s=%d OR %s=%d) AND %s=? LIMIT %d)", "request", "status", Batcher.Status2.NEW.getCode(), "status", Batcher.Status2.FAILED.getCode(), "url", 50);
                final String[] selectionArgs = {entry.getKey()};
                Cursor cursor;
                if (database instanceof SQLiteDatabase) {
                    cursor = SQLiteInstrumentation.rawQuery(database, selectBatch, selectionArgs);
                } else {
                    cursor = database.rawQuery(selectBatch, selectionArgs);
                }
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String requestId = UUID.randomUUID().toString();
                        markSending(cursor.getString(cursor.getColumnIndex("Group_Concat(id)")), requestId);
                        requestIds.add(requestId);
                    }
                    cursor.close();
                }
            }
        }

        return requestIds;
    }

    /**
     * Sets every row back to NEW, including rows already marked SENDING, so createBatches can
     * batch them again.
     */
    public void resetStatuses() {
        ContentValues newVals = new ContentValues();
        newVals.put("status", Batcher.Status2.NEW.getCode());

        if (database instanceof SQLiteDatabase) {
            SQLiteInstrumentation.update(database, "request", newVals, null, null);
        } else {
            database.update("request", newVals, null, null);
        }
    }

    /**
     * Needs requestIds to be a comma-separated list of integer ids, such as "3,7,9", as
     * Group_Concat returns it. Every listed row gets the batch id and the SENDING status.
     */
    public void markSending(String requestIds, String requestId) {
        // The %%s becomes a literal %s after this first format. The second format then puts the id
        // list inside IN (...).
        final String updateBatch = String.format(Locale.ENGLISH, "UPDATE %s SET %s='%s' , %s= %d WHERE id IN (%%s);", "request", "request_id", requestId, "status", Batcher.Status2.SENDING.getCode());
        final String update = String.format(Locale.ENGLISH, updateBatch, requestIds);
        if (database instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(database, update);
        } else {
            database.execSQL(update);
        }
    }

    /**
     * Changes the status of every row that shares the given batch id.
     */
    public void updateStatus(String requestId, Batcher.Status2 status) {
        final String updateBatch = String.format(Locale.ENGLISH, "UPDATE %s SET %s = %d WHERE %s = '%s'", "request", "status", status.getCode(), "request_id", requestId);
        if (database instanceof SQLiteDatabase) {
            SQLiteInstrumentation.execSQL(database, updateBatch);
        } else {
            database.execSQL(updateBatch);
        }
    }

    public List<String> getRequestIds(Batcher.Status2 status) {
        // Grouping by request_id returns each batch id once, even though a batch covers many rows.
        String query = String.format(Locale.ENGLISH, "select %s from %s where %s=%d group by %s", "request_id", "request", "status", status.getCode(), "request_id");
        Cursor cursor;
        if (database instanceof SQLiteDatabase) {
            cursor = SQLiteInstrumentation.rawQuery(database, query, null);
        } else {
            cursor = database.rawQuery(query, null);
        }
        List<String> requestIds = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String requestId = cursor.getString(cursor.getColumnIndex("request_id"));
                    requestIds.add(requestId);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return requestIds;
    }

    @Nullable
    public SerializedRequest getRequest(String requestIds) {
        SerializedRequest serializedRequest = null;
        final String query = String.format(Locale.ENGLISH, "select %s,%s,%s,%s from request where %s = '%s'", "url", "method", "data", "is_compressed", "request_id", requestIds);
        Cursor cursor;
        if (database instanceof SQLiteDatabase) {
            cursor = SQLiteInstrumentation.rawQuery(database, query, null);
        } else {
            cursor = database.rawQuery(query, null);
        }
        String url = "";
        String method = "";
        boolean isCompressed = false;
        JSONArray jsonObject = new JSONArray();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // url, method and isCompressed are overwritten on each row, so the returned
                    // request carries the values from the last row read.
                    url = cursor.getString(cursor.getColumnIndex("url"));
                    method = cursor.getString(cursor.getColumnIndex("method"));
                    isCompressed = cursor.getInt(cursor.getColumnIndex("is_compressed")) == 1;
                    try {
                        final JSONObject obj = JSONObjectInstrumentation.init(cursor.getString(cursor.getColumnIndex("data")));
                        jsonObject.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (!TextUtils.isEmpty(url)) {
            byte[] data = new byte[0];
            try {
                String jsonStr;
                if (jsonObject instanceof JSONArray) {
                    jsonStr = JSONArrayInstrumentation.toString(jsonObject);
                } else {
                    jsonStr = jsonObject.toString();
                }
                // The payload is the UTF-8 bytes of the array text. If encoding fails, data stays
                // an empty array and the request is still built.
                data = jsonStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            serializedRequest = new SerializedRequest(requestIds, url, method, data, isCompressed);
        }

        return serializedRequest;
    }

    /**
     * Removes every row of the batch; the batch id is passed as a bound argument.
     */
    public void deleteRequest(String requestId) {
        if (database instanceof SQLiteDatabase) {
            SQLiteInstrumentation.delete(database, "request", "request_id=?", new String[]{requestId});
        } else {
            database.delete("request", "request_id=?", new String[]{requestId});
        }
    }


    /**
     * Must run before any read or write, because the other methods use the handle it sets.
     */
    public void open() {
        database = openWritableDatabase();
    }

    // Tries once more if the first attempt to open the database fails.
    private SQLiteDatabase openWritableDatabase() throws SQLiteException {
        SQLiteDatabase writableDatabase;
        try {
            Logger.error("Batcher 1st attempt try");
            writableDatabase = getWritableDatabase();
            Logger.error("Batcher 1st attempt success");
        } catch (SQLiteException e) {
            Logger.error("Batcher  2nd attempt try");
            writableDatabase = getWritableDatabase();
            Logger.error("Batcher  2nd attempt success");
        }
        return writableDatabase;
    }
}
