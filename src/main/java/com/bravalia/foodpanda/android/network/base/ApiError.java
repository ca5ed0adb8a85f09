/*
 * Turns an error response from the API into a Volley error that carries a status code, a display
 * message, an optional developer message and exception type, and an optional list of per-field
 * errors. Each constructor passes a JSON body to parseBody. parseBody fills these fields from the
 * "status_code", "data" and "error_description" members. getErrorText then joins the per-field
 * messages, one per line, for display.
 */
package com.bravalia.foodpanda.android.network.base;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ApiError extends VolleyError {

    /**
     * Taken from data.message and then replaced by a top-level error_description when one is
     * present. It stays null when neither exists and the string constructor was not used.
     */
    private String message;
    private String developerMessage;
    private String exceptionType;
    /**
     * Filled only when data contains "items". In that case the message, developer message and
     * exception type are not read from data.
     */
    private ArrayList<ErrorInfo> errorItems;
    private int statusCode;

    public ApiError(NetworkResponse networkResponse) {
        super(networkResponse);
        // If the body cannot be decoded or is not a JSON object, the caught exception leaves every
        // field unset (statusCode 0, message null), but the error still wraps the raw response.
        try {
            JsonObject json = NetworkUtils.parseResponse(networkResponse);
            parseBody(json);
        } catch (UnsupportedEncodingException error) {
        } catch (IllegalStateException error) {
        }
    }

    public ApiError(JsonObject jsonObject) {
        // The JSON text becomes the superclass message, but getMessage is overridden below, so
        // callers see the parsed message instead.
        super(jsonObject.toString());
        parseBody(jsonObject);
    }

    public ApiError(String message) {
        super(message);
        this.message = message;
    }

    /**
     * A syntax error while mapping items into ErrorInfo is logged and ends parsing early, so
     * fields set before it keep their values.
     */
    private void parseBody(JsonObject json) {
        try {
            if (json.has("status_code")) {
                statusCode = json.get("status_code").getAsInt();
            }

            if (json.has("data")) {
                JsonObject data = json.get("data").getAsJsonObject();

                // If it contains a descriptions of items that causes this error,
                // create ErrorInfo objects from them.
                if (data.has("items")) {
                    Gson gson = new Gson();
                    String json_string = data.get("items").toString();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ErrorInfo objects rather than plain maps.
                    Type listType = new TypeToken<ArrayList<ErrorInfo>>() {
                    }.getType();
                    errorItems = GsonInstrumentation.fromJson(gson, json_string, listType);
                } else {
                    developerMessage = NetworkUtils.optString(data, "developer_message", "");
                    message = NetworkUtils.optString(data, "message", "");
                    exceptionType = NetworkUtils.optString(data, "exception_type", "");
                }

                // Checked only inside the "data" branch, so a top-level error_description without
                // a "data" member is ignored.
                if (json.has("error_description")) {
                    this.message = json.get("error_description")
                            .getAsString();
                }
            }

        } catch (JsonSyntaxException error) {
            // Failures in parsing the JSON into objects are only logged.
            Crashlytics.logException(error);
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * Example: items for "email" with ["taken"] and for "mobile_number" with ["bad"] give
     * "taken\n" followed by the localized invalid-mobile text. A null items list gives "".
     */
    public String getErrorText() {
        StringBuilder builder = new StringBuilder();
        if (errorItems != null) {
            int count = errorItems.size();
            for (int i = 0; i < count; i++) {
                ErrorInfo se = errorItems.get(i);

                if (i != 0) {
                    builder.append("\n");
                }

                // Matching ignores case. The replacement list is stored on the ErrorInfo held in
                // errorItems, so later calls and other readers of that item also see the localized
                // text.
                if (se.getFieldName().equalsIgnoreCase("mobile_number")) {
                    ArrayList<String> msgs = new ArrayList<>(1);
                    msgs.add(FoodpandaApplication.instance.getString(R.string.mobile_number_invalid_error));
                    se.setViolationMessages(msgs);
                }

                builder.append(se.getMessagesText());
            }
        }

        return builder.toString();
    }
}
