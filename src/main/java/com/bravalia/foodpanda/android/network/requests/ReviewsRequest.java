package com.bravalia.foodpanda.android.network.requests;

import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.data.models.Review;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;

import java.lang.reflect.Type;

public class ReviewsRequest extends FoodpandaRequest<PagedResponse<Review>> {

    protected ReviewsRequest() {
        super(0, null, null, null);
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<PagedResponse<Review>>() {
        }.getType();
    }
}
