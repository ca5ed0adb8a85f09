/*
 * Fetches the product listing for one vendor path with a GET and turns the JSON reply into a
 * ProductDetailsResponse. The constructor builds the URL once. Volley later hands the reply to
 * parseNetworkResponse, which reads the body as a JSON object and applies the shared success test.
 * On success it maps the "data" object through Gson and postProcess; otherwise it wraps the whole
 * body in an ApiError. Every caught failure ends as a Response.error rather than a null response.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.data.models.ProductDetailsResponse;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;

public class GetProductDetailsRequest extends FoodpandaRequest<ProductDetailsResponse> {

    public GetProductDetailsRequest(String url, ResponseCallback<ProductDetailsResponse> callback) {
        super(Request.Method.GET, buildUrl(url), null, callback);
    }

    /**
     * The argument sits between the vendor-data base URL and the fixed suffix, unescaped, so a
     * value of abc gives base/abc/products.json. Locale.ENGLISH keeps the output independent of
     * the device locale.
     */
    private static String buildUrl(String url) {
        return String.format(Locale.ENGLISH,
                "%s/%s/products.json",
                getVendorDataBaseUrl(),
                url);
    }

    @Override
    protected Response<ProductDetailsResponse> parseNetworkResponse(NetworkResponse response) {
        Response<ProductDetailsResponse> responseResult;
        try {
            JsonObject responseJson =
                    NetworkUtils.parseResponse(response);

            Gson gson = new Gson();

            if (isSuccessResponse(responseJson)) {
                // Only the "data" member is mapped into the model, and the rest of the envelope is
                // dropped.
                JsonObject productsDetailsJson = responseJson.getAsJsonObject("data");
                ProductDetailsResponse data = GsonInstrumentation.fromJson(gson, productsDetailsJson, ProductDetailsResponse.class);
                ProductDetailsResponse parsedData = postProcess(data);
                // The cache headers of the HTTP reply go with the result so Volley's cache can use
                // them.
                responseResult = Response.success(parsedData,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // A reply that fails the success test becomes an ApiError built from the full JSON
                // body and goes down the error path.
                ApiError apiError = new ApiError(responseJson);
                responseResult = Response.error(apiError);
            }
        } catch (IllegalStateException | UnsupportedEncodingException e) {
            // wrap  the exception as a VolleyError
            // avoids returning a null response
            responseResult =
                    Response.error(new VolleyError(e));
        } catch (VolleyError error) {
            // A VolleyError raised while parsing is passed on as it is.
            responseResult = Response.error(error);
        }
        return responseResult;
    }

    @Override
    protected Type getResponseType() {
        return ProductDetailsResponse.class;
    }
}
