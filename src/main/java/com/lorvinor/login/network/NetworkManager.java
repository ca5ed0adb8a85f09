/*
 * A single enum instance owns the HTTP stack: a Retrofit instance for service interfaces and a
 * Volley request queue, each on its own OkHttp client with a request interceptor. init must be
 * called with a Context before any other method, because both clients, the disk caches and the
 * queue are created there. BaseNetwork tasks go through execute, which runs the task's onStart,
 * builds its request and queues it with TimeoutRetryPolicy. flushQueue cancels Retrofit calls
 * through the shared CallHandler and cancels every queued Volley request. initAuth posts a token
 * initialization request and checks the result before it reaches the callback.
 */
package com.lorvinor.login.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvinor.callback.ResponseCallback;
import com.lorvinor.common.log.Logger;
import com.lorvinor.login.device.DeviceInfo;
import com.lorvinor.login.device.SessionManager;
import com.lorvinor.login.network.model.AuthResponse;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public enum NetworkManager {

    INSTANCE;

    private OkHttpClient httpClient;
    private Retrofit retrofit;
    private RequestQueue requestQueue;

    /**
     * Shared with the call adapter factory; flushQueue calls its cancelAll.
     */
    private CallHandler callHandler;

    private HashSet<String> requestTags;

    private Context context;

    public void init(Context context) {

        this.context = context;
        // Must be created before buildRetrofitClient, which derives its builder from this client.
        this.httpClient = new OkHttpClient();

        callHandler = new CallHandler();

        Gson gson = createGson();

        // 30 * 1000 is 30000 ms, applied to the connect, read and write timeouts.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(OlaCallAdapterFactory.create(callHandler))
                .client(buildRetrofitClient(true, 30 * 1000))
                .baseUrl("https://apps.acme.example/")
                .build();

        // Volley runs on a separate OkHttp client with the same timeout and interceptor but
        // without the OkHttp cache; OlaDiskBasedCache caches its responses instead.
        requestQueue = createQueue(buildVolleyClient(true, 30 * 1000));
        requestTags = new HashSet<>();

    }

    public void execute(BaseNetwork task) {
        // execute must come first, because it runs onStart, and for JsonNetwork that sets the
        // payload buildRequest reads.
        task.execute();
        Request request = task.buildRequest();
        addToQueue(request);
    }

    private RequestQueue createQueue(OkHttpClient client) {

        OkHttpStack stack = new OkHttpStack(client);

        // Volley's disk cache lives in a volley subdirectory of the app cache, apart from the
        // retrofit directory used by OkHttp.
        File cacheDir = new File(context.getCacheDir(), "volley");
        BasicNetwork basicNetwork = new BasicNetwork(stack);

        RequestQueue queue = new RequestQueue(new OlaDiskBasedCache(cacheDir), basicNetwork);
        // Starting the queue here means requests added later are dispatched right away.
        queue.start();
        return queue;
    }

    private OkHttpClient buildVolleyClient(boolean interceptLog, int timeout) {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

        // A timeout of -1 leaves OkHttp's default timeouts in place.
        if (timeout != -1) {
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        }

        if (interceptLog) {
            builder.addInterceptor(RequestInterceptor.create());
        }
        return builder.build();

    }

    private OkHttpClient buildRetrofitClient(boolean interceptLog, int timeout) {
        OkHttpClient.Builder builder = httpClient.newBuilder();
        if (timeout != -1) {
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        }

        if (interceptLog) {
            builder.addInterceptor(RequestInterceptor.create());
        }

        // 1024 * 1024 gives a 1 MiB HTTP response cache for Retrofit calls.
        builder.cache(new Cache(new File(context.getCacheDir(), "retrofit"), 1024 * 1024));

        return builder.build();
    }

    public static Gson createGson() {
        return new GsonBuilder()
                .create();
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> void addToQueue(Request<T> request) {

        // TimeoutRetryPolicy is set on each request just before queueing, so the request ends on
        // its first error or timeout.
        request.setRetryPolicy(new TimeoutRetryPolicy());
        requestQueue.add(request);
    }

    public void flushQueue() {
        callHandler.cancelAll();
        // acceptAll matches every request whatever its tag, so all pending Volley requests are
        // cancelled, not only those of one caller.
        requestQueue.cancelAll(request -> acceptAll(request));
    }

    private static boolean acceptAll(Request request) {
        return true;
    }

    public void initAuth(ResponseCallback callback, String requestTag) {

        Logger.verbose("initAuth asynchronously");

        Map<String, String> initParams = new HashMap<>();
        // These three params form the body, together with the version and tenant keys that
        // OlaGsonRequest.create adds.
        initParams.put("device_model", DeviceInfo.model);
        initParams.put("device_id", DeviceInfo.getDeviceId());
        initParams.put("install_id", SessionManager.installId);

        Response.Listener responseListener = new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                // The cast relies on the request below naming AuthResponse as its response class.
                handleAuthResponse((AuthResponse) response);
            }

            public void handleAuthResponse(AuthResponse authSessionResponse) {
                Logger.debug("initAuth:onResponse:authSessionResponse = " + (authSessionResponse != null ? authSessionResponse.toString() : "null"));

                try {
                    if (callback != null) {
                        // Success needs both a status of SUCCESS, in any letter case, and isValid.
                        // A null response, a null status, any other status or an invalid body all
                        // give the same failure message.
                        if (authSessionResponse == null ||authSessionResponse.getStatus() == null ||
                                !authSessionResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                            VolleyError error = new VolleyError("Unable to create auth token");
                            callback.onFailure(error);
                        } else {
                            if (authSessionResponse.isValid()) {
                                callback.onSuccess(authSessionResponse);
                            } else {
                                VolleyError error = new VolleyError("Unable to create auth token");
                                callback.onFailure(error);
                            }
                        }
                    }
                } finally {
                    Logger.debug("No requester unblock here");
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Logger.debug("initAuth:onErrorResponse:volleyError = " + NetworkUtils.describeError(volleyError));

                try {
                    if (callback != null) {
                        callback.onFailure(volleyError);
                    }
                } finally {
                    Logger.debug("unblock here");
                }
            }
        };

        // Sends a POST with the init params as a JSON body; the tag lets the caller cancel the
        // request by tag.
        OlaGsonRequest request = OlaGsonRequest.create(Request.Method.POST, "https://apps.acme.example/v1/tokens/initialize", Request.Priority.NORMAL, initParams, responseListener, errorListener, AuthResponse.class);
        request.setTag(requestTag);

        request.setRetryPolicy(new DefaultRetryPolicy(1500, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        addToQueue(request);

    }
}
