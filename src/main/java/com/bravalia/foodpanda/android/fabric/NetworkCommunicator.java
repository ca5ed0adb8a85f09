/*
 * Routes the app's network requests and analytics events through one shared instance. sendRequest
 * and sendSyncRequest map a method string to a Volley method, wrap the bytes in a ByteArrayRequest
 * and hand it to the application-wide queue through addToQueue. The first reports through a weakly
 * held callback, while the second blocks until a reply arrives or the wait times out. fetchImage
 * queues a DownloadImageRequest, and cancelRequest removes requests by the tag set on them.
 * logEvent updates a shared per-event counter, builds a JSON envelope of event data and fixed
 * metadata, and posts it with Batcher.
 */
package com.bravalia.foodpanda.android.fabric;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.appsee.Appsee;
import com.crashlytics.android.Crashlytics;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.util.AppState;
import com.lorvinor.batcher.Batcher;
import com.lorvinor.callback.ResponseCallback;
import com.lorvinor.callback.RequestCallback;
import com.lorvinor.callback.SyncResult;
import com.lorvinor.connect.notification.NotificationImage;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkCommunicator {


    /**
     * Created lazily by getInstance on first use and reused for every later call.
     */
    private static NetworkCommunicator instance;

    private NetworkCommunicator() {
        Log.d("NetworkCommunicator", "NetworkCommunicator created");
    }

    public static NetworkCommunicator getInstance() {
        if (instance == null) {
            instance = new NetworkCommunicator();
        }
        return instance;
    }

    public void sendRequest(final WeakReference<RequestCallback> callback, String method, String url, byte[] byteArr, final String tag, boolean isGzipEnabled) {
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("NetworkCommunicator", "onResponse: ");
                RequestCallback mCallback = null;
                // The callback is resolved only when the reply arrives, so if its referent has
                // been garbage-collected by then, the result is silently dropped.
                if (callback != null) {
                    mCallback = callback.get();
                }
                if (mCallback != null)
                    mCallback.onSuccess(response, tag);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("NetworkCommunicator", "onErrorResponse: " + error.toString() + ", " + error.getMessage());
                RequestCallback mCallback = null;
                if (callback != null) {
                    mCallback = callback.get();
                }
                if (mCallback != null)
                    mCallback.onFailure(error, tag);
            }
        };
        int m;
        // Matching is case-sensitive and accepts only all-upper or all-lower names, so "Post" or
        // "DELETE" falls to the default and is sent as GET.
        switch (method) {
            case "POST":
            case "post":
                m = Request.Method.POST;
                break;
            case "get":
            case "GET":
                m = Request.Method.GET;
                break;

            case "PUT":
            case "put":
                m = Request.Method.PUT;
                break;

            default:
                m = Request.Method.GET;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");

        // Passing null for the header map leaves Volley's defaults plus Content-Encoding when gzip
        // is on. The tag set next is what cancelRequest matches on.
        ByteArrayRequest byteArrayRequest = new ByteArrayRequest(m, url, Request.Priority.LOW, byteArr, listener, errorListener, isGzipEnabled, null);
        byteArrayRequest.setTag(tag);
        addToQueue(byteArrayRequest);
    }

    public void fetchImage(final WeakReference<ResponseCallback> callback, int width, int height, String imageUrl, final String requestTag) {
        // Unlike sendRequest, this dereferences the callback once, at queue time, and the
        // listeners hold that strong reference until the request ends. If the callback is already
        // collected, both outcomes are ignored.
        final ResponseCallback mCallback = callback.get();
        Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                if (mCallback != null) {
                    NotificationImage notificationImage = new NotificationImage(response, requestTag);
                    mCallback.onSuccess(notificationImage);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCallback != null) {
                    mCallback.onFailure(error);
                }
            }
        };
        // RGB_565 uses two bytes per pixel and drops alpha. No tag is set, so cancelRequest cannot
        // target this request.
        DownloadImageRequest imageRequest = new DownloadImageRequest(imageUrl, listener, width, height, null, Bitmap.Config.RGB_565, errorListener);
        addToQueue(imageRequest);
    }

    public SyncResult sendSyncRequest(String method, String url, byte[] byteArr, String tag, boolean isGzipEnabled) {
        int m;

        // The future serves as both success and error listener, so get() either returns the parsed
        // JSON or throws an ExecutionException wrapping the VolleyError.
        RequestFuture<JSONObject> mFuture = RequestFuture.newFuture();

        switch (method) {
            case "POST":
            case "post":
                m = Request.Method.POST;
                break;
            case "get":
            case "GET":
                m = Request.Method.GET;
                break;

            case "PUT":
            case "put":
                m = Request.Method.PUT;
                break;


            default:
                m = Request.Method.GET;
        }


        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");

        headers.put("Cache-Control","no-cache");

        ByteArrayRequest mCustomJsonObject = new ByteArrayRequest(m, url, Request.Priority.LOW, byteArr, mFuture, mFuture, isGzipEnabled, null);

        mCustomJsonObject.setTag(tag);
        addToQueue(mCustomJsonObject);
        try {
            // Blocks the calling thread for up to 30 seconds. Any parsed reply counts as success,
            // and its content is discarded. An error reply, an interruption or a timeout yields a
            // failed SyncResult with the same tag.
            JSONObject response = mFuture.get(30L, TimeUnit.SECONDS);
            return new SyncResult(tag, true);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
            return new SyncResult(tag, false);
        }
    }

    public void cancelRequest(String tag) {
        // Cancels every request in the shared queue carrying this tag, so Volley does not deliver
        // their results to the listeners.
        FoodpandaApplication.getRequestQueue().cancelAll(tag);
    }

    /**
     * Single entry point to the application's Volley queue; it is generic, so JSON and Bitmap
     * requests take the same path.
     */
    public <T> void addToQueue(Request<T> request) {
        FoodpandaApplication.getRequestQueue().add(request);
    }

    public void logEvent(String category, String eventName, String value, JSONObject params) {
        // The event name goes to Appsee before any JSON work, so it is recorded even if building
        // the payload fails.
        Appsee.addEvent(eventName);
        JSONObject eventObject = new JSONObject();
        if (params == null) {
            params = new JSONObject();
        }
        long timestamp = System.currentTimeMillis();

        UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();

        // The counter map is shared app state, so counts persist across calls. The first logEvent
        // for "checkout" stores 1 and the second stores 2, and that number becomes event_count.
        HashMap<String, Integer> binTreeMap = AppState.getInstance().getCounters();
        if (binTreeMap.containsKey(eventName)) {
            int count = binTreeMap.get(eventName); //get the number of times the eventName appeared till now
            count++; //increase the counter
            binTreeMap.put(eventName, count); //put the increased count to the map
        } else {
            binTreeMap.put(eventName, 1); // Event appearing first time, hence count to 1
        }

        Log.d("Split---------", " EventName : " + eventName + " ----- Count : " + binTreeMap.get(eventName));
        try {

            FabricLogger.putField(eventObject, value, FabricLogger.formatTimestamp(timestamp));
            eventObject.put("event_name", eventName);

            eventObject.put("event_count", FabricLogger.formatCount(binTreeMap.get(eventName)));

            // These keys are put into the caller's own params object, so a passed-in JSONObject
            // comes back carrying phone_number, event_category and event_value.
            if (userData != null) {
                params.put("phone_number", userData.getMobileNumber());
            } else {
                params.put("phone_number", "NA");
            }
            params.put("event_category",category);
            params.put("event_value",value);
            // Params are stored as their string form, so event_params is a JSON-encoded string
            // inside data rather than a nested object.
            eventObject.put("event_params", params.toString());
        } catch (Exception e) {
            // A failure in this block is only logged, and the event is still sent with whichever
            // fields were set before it.
            Crashlytics.logException(e);
        }

        JSONObject metaData = new JSONObject();
        try {
            metaData.put("schema", "fp_consumer_app_event");
            metaData.put("schemaVersion", 3);
            metaData.put("stream", "fp_consumer_app_event");
            metaData.put("timestamp", timestamp);
            metaData.put("type", "EVENT");
            metaData.put("tenant", "fpConsumerApp");

        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
        // The final body has the shape {"data": event fields, "metadata": fixed schema fields and
        // the same raw timestamp}.
        JSONObject dataObject = new JSONObject();
        try {
            dataObject.put("data", eventObject);
            dataObject.put("metadata", metaData);
        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
        // the host may point the event sink elsewhere (the stand-in API when run under Robolectric)
        final String url = System.getProperty("foodpanda.events_url", "https://analytics.example/events/v2/insert");
        // Fire-and-forget: the result of send is not checked, and no callback reports back to the
        // caller.
        Batcher.builder()
                .method(Batcher.Method.POST)
                .url(url)
                .body(dataObject.toString())
                .build()
                .send();
    }

}
