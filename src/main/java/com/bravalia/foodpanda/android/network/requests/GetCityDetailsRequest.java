/*
 * Declares a GET whose reply is parsed as a single City. The protected constructor passes no URL,
 * body or callback to the base request.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;

import java.lang.reflect.Type;

public class GetCityDetailsRequest extends FoodpandaRequest<City> {
    @Override
    protected Type getResponseType() {
        return City.class;
    }

    protected GetCityDetailsRequest() {
        super(Request.Method.GET, null, null, null);
    }
}
