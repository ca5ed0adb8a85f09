/*
 * Wraps each OkHttp request with log lines: one before sending, and after it either the status
 * with elapsed milliseconds or the exception. The exception is then rethrown, so callers still see
 * the failure.
 */
package com.lorvinor.login.network;

import com.lorvinor.common.log.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the outcome of it
 */
public class RequestInterceptor implements Interceptor {

    private RequestInterceptor() {
    }

    public static RequestInterceptor create() {
        return new RequestInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.verbose("--> %s %s", request.method(), request.url());
        // nanoTime measures elapsed time regardless of clock changes; 2,500,000,000 ns logs as
        // 2500ms.
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.verbose(e, "<-- failed %s %s", request.method(), request.url());
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Logger.verbose("<-- %s %s (%sms)", response.code(), request.url(), tookMs);
        return response;
    }
}
