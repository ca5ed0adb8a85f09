/*
 * Builds a GET to the route path of the LBS base URL, with origin and destination as lat,lng
 * pairs. It replaces the normal parsing with its own: it reads data.polyline from the reply and
 * decodes it with PolylineDecoder into a list of points. A reply without that object or string
 * gives an empty list rather than an error.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.map.util.PolylineDecoder;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The road route between two points (the rider and the delivery address) of the live tracking map:
 * GET {lbs}/route?origin=lat,lng&destination=lat,lng, answered with {"data": {"polyline": "..."}} in the
 * encoded-polyline format (1e-5 degrees), decoded to its points.
 */
public class RouteRequest extends FoodpandaRequest<List<LatLng>> {

    private static final int POLYLINE_PRECISION = 10;

    public RouteRequest(LatLng origin, LatLng destination, ResponseCallback<List<LatLng>> callback) {
        super(Request.Method.GET, buildUrl(origin, destination), null, callback);
    }

    private static String buildUrl(LatLng origin, LatLng destination) {
        // Locale.ENGLISH keeps the decimal separator a dot, and %f prints six decimals, so a
        // latitude of 1.5 becomes 1.500000.
        return String.format(Locale.ENGLISH, "%s/route?origin=%f,%f&destination=%f,%f", getLbsBaseUrl(),
                origin.latitude, origin.longitude, destination.latitude, destination.longitude);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <X> X parseData(JsonObject json) {
        // Starts empty so that every missing or malformed branch below still returns a usable
        // list.
        List<LatLng> points = new ArrayList<>();
        JsonElement data = json.get("data");
        if (data != null && data.isJsonObject()) {
            JsonElement polyline = data.getAsJsonObject().get("polyline");
            if (polyline != null && polyline.isJsonPrimitive()) {
                points = PolylineDecoder.decodePolyline(polyline.getAsString(), POLYLINE_PRECISION);
            }
        }
        // The unchecked cast is what parseData's generic signature requires; the callback receives
        // it as List<LatLng>.
        return (X) points;
    }

    @Override
    protected Type getResponseType() {
        return List.class;
    }
}
