/*
 * send and flush both run on one daemon thread, so the database handle and the flushScheduled flag
 * are only read and written there, while appContext, set by init on any thread, is guarded by the
 * class lock. send saves the request and starts a 5 second timer unless one is already pending.
 * The timer runs flush, which asks the database to group stored requests into batches and uploads
 * each one over HttpURLConnection. A send issued before init is logged and dropped rather than
 * kept until init runs.
 */
package com.lorvinor.batcher;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.support.annotation.Nullable;

import com.lorvinor.batcher.db.RequestDatabase;
import com.lorvinor.batcher.request.BatchRequest;
import com.lorvinor.batcher.request.SerializedRequest;
import com.lorvinor.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * Sends requests in batches: {@link #send()} stores the request in the "ConnectDb" database, and a
 * flush shortly after posts the stored bodies of each url together as one JSON array, at most 50
 * per batch. A sent batch is deleted, a failed one is kept and sent again on the next flush.
 * <p>
 * {@link #init(Context)} has to be called once, eg from Application.onCreate, before requests can be stored.
 */
public class Batcher {

    public enum Method {
        POST
    }

    public enum Status2 {
        NEW(0), FAILED(1), SENDING(2);

        private final int code;

        Status2(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Requests sent within these 5 seconds share one flush: sends at 0, 2 and 4 seconds are all
     * uploaded by the flush at 5.
     */
    private static final long FLUSH_DELAY_MS = 5000;
    /**
     * Used for both connecting and each read; since uploads run on the single thread, a slow
     * server also holds back queued sends.
     */
    private static final int TIMEOUT_MS = 30000;

    // every database access and upload runs on this one thread
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        // A daemon thread does not keep the process alive, so pending work can be cut off at exit;
        // requests already saved stay in the database.
        Thread thread = new Thread(runnable, "Batcher");
        thread.setDaemon(true);
        return thread;
    });

    @Nullable
    private static Context appContext;
    @Nullable
    private static RequestDatabase database;
    private static boolean flushScheduled;

    private final BatchRequest request;

    private Batcher(Builder builder) {
        this.request = new BatchRequest(builder.url, builder.method.name(), builder.body, false, false);
    }

    public static synchronized void init(Context context) {
        // Keeps the application context so no activity is held; synchronized because openDatabase
        // reads it from the executor thread.
        appContext = context.getApplicationContext();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Stores the request and schedules a flush of the stored requests.
     */
    public void send() {
        // Returns at once; the request is saved later on the executor, so the caller never learns
        // whether it was stored.
        executor.execute(() -> {
            RequestDatabase db = openDatabase();
            if (db == null) {
                Logger.error("Batcher.init(Context) was not called, dropping request to %s", request.getUrl());
                return;
            }
            db.save(request);
            scheduleFlush();
        });
    }

    // runs on the executor
    @Nullable
    private static RequestDatabase openDatabase() {
        // Opened lazily and once; after an SQLiteException it stays null, so the next call tries
        // again.
        if (database == null) {
            Context context;
            synchronized (Batcher.class) {
                context = appContext;
            }
            if (context == null) {
                return null;
            }
            try {
                RequestDatabase db = new RequestDatabase(context);
                db.open();
                // batches left SENDING by a previous process were never confirmed
                db.resetStatuses();
                database = db;
            } catch (SQLiteException e) {
                Logger.error("Batcher could not open its database: %s", e);
                return null;
            }
        }
        return database;
    }

    // runs on the executor
    private static void scheduleFlush() {
        // A send while a flush is pending adds no second timer; its request is picked up by the
        // flush already scheduled.
        if (!flushScheduled) {
            flushScheduled = true;
            executor.schedule(Batcher::flush, FLUSH_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    // runs on the executor
    private static void flush() {
        // Cleared before any work so that an exception thrown further down cannot leave it true
        // and block every later flush.
        flushScheduled = false;
        RequestDatabase db = openDatabase();
        if (db == null) {
            return;
        }
        // Each id names a batch; failed batches are only retried when a later send schedules
        // another flush, as nothing else calls scheduleFlush.
        List<String> requestIds = db.createBatches();
        for (String requestId : requestIds) {
            SerializedRequest serializedRequest = db.getRequest(requestId);
            if (serializedRequest == null) {
                // A batch whose request cannot be read is deleted so its id does not come back on
                // every flush.
                db.deleteRequest(requestId);
            } else if (upload(serializedRequest)) {
                db.deleteRequest(requestId);
            } else {
                db.updateStatus(requestId, Status2.FAILED);
            }
        }
    }

    /**
     * @return true if the server accepted the batch
     */
    private static boolean upload(SerializedRequest serializedRequest) {
        HttpURLConnection connection = null;
        try {
            byte[] body = serializedRequest.getData();
            connection = (HttpURLConnection) new URL(serializedRequest.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(serializedRequest.getMethod());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (serializedRequest.isCompressed()) {
                // Compressed before the length is fixed below, so the declared length is that of
                // the gzip bytes.
                body = gzip(body);
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            // Reads and discards the response body; codes of 400 and up come from the error
            // stream, as getInputStream throws for them.
            drain(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            Logger.debug("Batcher sent %s to %s: %s", serializedRequest.getRequestId(), serializedRequest.getUrl(), code);
            // Only 2xx counts as sent: 204 lets flush delete the batch, while a 4xx or 5xx keeps
            // it as FAILED.
            return code >= 200 && code < 300;
        } catch (IOException | RuntimeException e) {
            Logger.error("Batcher failed sending %s: %s", serializedRequest.getRequestId(), e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bytes);
        try {
            gzip.write(data);
        } finally {
            // Closing writes the gzip trailer; reading the bytes before it would give an
            // incomplete stream.
            gzip.close();
        }
        return bytes.toByteArray();
    }

    private static void drain(@Nullable InputStream in) throws IOException {
        if (in != null) {
            try {
                byte[] buffer = new byte[1024];
                while (in.read(buffer) != -1) {
                    // discard
                }
            } finally {
                in.close();
            }
        }
    }

    public static class Builder {
        private Method method;
        private String url;
        private String body;

        public Builder method(Method method) {
            this.method = method;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * @param body a JSON object; the bodies of a batch are sent as one JSON array
         */
        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Batcher build() {
            // All three are required; the method enum's name becomes the stored method, eg POST.
            if (method == null || url == null || body == null) {
                throw new IllegalStateException("Batcher needs a method, a url and a body");
            }
            return new Batcher(this);
        }
    }
}
