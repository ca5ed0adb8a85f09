package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * One area by its id; the old cart uses its coordinates when the selected area has none.
 */
public class AreaRequest extends FoodpandaRequest<Area> {

    public AreaRequest(String areaId, ResponseCallback<Area> callback) {
        super(Request.Method.GET, String.format(Locale.ENGLISH, "%s/areas/%s", getConfigValue2(), urlEncode(areaId)), null, callback);
    }

    @Override
    protected Type getResponseType() {
        return Area.class;
    }
}
