/*
 * Declares a Retrofit endpoint that posts a string map as the request body to reactivate an
 * account, and returns an ApiCall carrying the typed error models.
 */
package com.lorvinor.login.network;

import com.lorvinor.login.network.model.ApiError2;
import com.lorvinor.login.network.model.HttpsErrorCodes;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountApi {

    @POST("/v4/user/reactivate_account")
    ApiCall<ApiError2, HttpsErrorCodes> reactivateAccount(@Body Map<String, String> params);

}
