/*
 * Wraps a retrofit call so that an HTTP error also hands the callback its error body, converted by
 * the given converter. A call cancelled through the shared CallHandler reaches no callback.
 * enqueue registers the call with the handler, and retrofit answers on its own thread. deliver
 * then unregisters the call and runs the callback on the callback executor when one is given,
 * otherwise on the thread of the answer.
 */
package com.lorvinor.login.network;

import android.support.annotation.Nullable;

import com.lorvinor.common.log.Logger;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A retrofit call whose failures carry the parsed error body.
 *
 * @param <R> the success body
 * @param <E> the error body
 */
public class ApiCall<R, E> {

    private final Call<R> call;
    private final Converter<ResponseBody, E> errorConverter;
    private final CallHandler callHandler;
    @Nullable
    private final Executor callbackExecutor;

    ApiCall(Call<R> call, Converter<ResponseBody, E> errorConverter, CallHandler callHandler, @Nullable Executor callbackExecutor) {
        this.call = call;
        this.errorConverter = errorConverter;
        this.callHandler = callHandler;
        this.callbackExecutor = callbackExecutor;
    }

    /**
     * Runs the call asynchronously; a cancelled call notifies nobody.
     */
    public void enqueue(final ApiCallback<R, E> callback) {
        callHandler.add(call);
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> c, Response<R> response) {
                if (response.isSuccessful()) {
                    deliver(() -> callback.onSuccess(response.body()));
                } else {
                    // The error body is converted here, before any hand-off to the executor, and
                    // parseError closes it in every case, so the callback sees only the converted
                    // value or null.
                    E errorBody = parseError(response);
                    deliver(() -> callback.onFailure(new HttpException(response), errorBody));
                }
            }

            @Override
            public void onFailure(Call<R> c, Throwable throwable) {
                callHandler.remove(c);
                // Cancelling a call makes retrofit report a failure; this check keeps that failure
                // from reaching the callback.
                if (!c.isCanceled()) {
                    deliver(() -> callback.onFailure(throwable, null));
                }
            }
        });
    }

    @Nullable
    private E parseError(Response<R> response) {
        ResponseBody body = response.errorBody();
        if (body == null) {
            return null;
        }
        try {
            return errorConverter.convert(body);
        } catch (IOException | RuntimeException e) {
            Logger.verbose(e, "Failed parsing the error body");
            return null;
        } finally {
            body.close();
        }
    }

    private void deliver(Runnable runnable) {
        Runnable delivery = () -> {
            callHandler.remove(call);
            // Checked again at the moment of delivery, so a call cancelled after its answer
            // arrived but before the executor ran this still notifies nobody.
            if (!call.isCanceled()) {
                runnable.run();
            }
        };
        if (callbackExecutor != null) {
            callbackExecutor.execute(delivery);
        } else {
            delivery.run();
        }
    }
}
