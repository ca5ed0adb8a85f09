/*
 * Fetches a vendor's reviews one page at a time from vendors/{id}/reviews under getBaseUrl() with
 * a GET and parses each reply as a page of Review. A protected no-argument constructor also
 * exists; it passes no URL, body or callback.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.data.models.Review;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class ReviewsRequest extends FoodpandaRequest<PagedResponse<Review>> {

    protected ReviewsRequest() {
        super(0, null, null, null);
    }

    /**
     * One page of a vendor's reviews: {@code limit} reviews from {@code offset} on.
     */
    public ReviewsRequest(int vendorId, int limit, int offset, ResponseCallback<PagedResponse<Review>> listener) {
        super(Method.GET, buildUrl(vendorId, limit, offset), null, listener);
    }

    private static String buildUrl(int vendorId, int limit, int offset) {
        // With vendor 7, limit 10 and offset 20 the URL ends in
        // /vendors/7/reviews?limit=10&offset=20, which is the third page of ten.
        return String.format(Locale.ENGLISH, "%s/vendors/%d/reviews?limit=%d&offset=%d", getBaseUrl(), vendorId, limit, offset);
    }

    @Override
    protected Type getResponseType() {
        // A TypeToken keeps the generic argument so Gson can build PagedResponse of Review.
        return new TypeToken<PagedResponse<Review>>() {
        }.getType();
    }
}
