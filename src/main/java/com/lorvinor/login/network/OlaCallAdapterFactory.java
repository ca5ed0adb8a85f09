/*
 * Retrofit calls get for each service method's return type, and the factory answers only for
 * ApiCall. It builds an adapter holding the success type, a converter for the error type and the
 * shared CallHandler. That adapter wraps every Call retrofit makes for the method in an ApiCall.
 */
package com.lorvinor.login.network;

import android.support.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Lets retrofit services return {@link ApiCall ApiCall&lt;R, E&gt;}; the calls are tracked by a {@link CallHandler}.
 */
public final class OlaCallAdapterFactory extends CallAdapter.Factory {

    private final CallHandler callHandler;

    private OlaCallAdapterFactory(CallHandler callHandler) {
        this.callHandler = callHandler;
    }

    public static OlaCallAdapterFactory create(CallHandler callHandler) {
        return new OlaCallAdapterFactory(callHandler);
    }

    @Nullable
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Null tells retrofit to try its other adapter factories for this return type.
        if (getRawType(returnType) != ApiCall.class) {
            return null;
        }
        // A raw ApiCall has no type arguments to read, so setting up that method fails at once.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("ApiCall return type must be parameterized as ApiCall<R, E>");
        }
        // For ApiCall<AuthResponse, HttpsErrorCodes> this gives AuthResponse and HttpsErrorCodes;
        // a wildcard such as ? extends AuthResponse gives its bound.
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Type errorType = getParameterUpperBound(1, (ParameterizedType) returnType);
        Converter<ResponseBody, Object> errorConverter = retrofit.responseBodyConverter(errorType, annotations);
        // The callback executor may be null and is passed on as it is.
        return new ApiCallAdapter<>(responseType, errorConverter, callHandler, retrofit.callbackExecutor());
    }

    private static final class ApiCallAdapter<R, E> implements CallAdapter<R, ApiCall<R, E>> {

        private final Type responseType;
        private final Converter<ResponseBody, E> errorConverter;
        private final CallHandler callHandler;
        @Nullable
        private final Executor callbackExecutor;

        ApiCallAdapter(Type responseType, Converter<ResponseBody, E> errorConverter, CallHandler callHandler, @Nullable Executor callbackExecutor) {
            this.responseType = responseType;
            this.errorConverter = errorConverter;
            this.callHandler = callHandler;
            this.callbackExecutor = callbackExecutor;
        }

        @Override
        public Type responseType() {
            // Retrofit uses this type to pick the converter for successful bodies.
            return responseType;
        }

        @Override
        public ApiCall<R, E> adapt(Call<R> call) {
            return new ApiCall<>(call, errorConverter, callHandler, callbackExecutor);
        }
    }
}
