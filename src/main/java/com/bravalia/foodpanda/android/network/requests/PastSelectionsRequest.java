/*
 * Declares a request whose reply is parsed into an int array; its only constructor is protected
 * and passes method 0 with no URL, body or callback.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;

import java.lang.reflect.Type;

public class PastSelectionsRequest extends FoodpandaRequest<int[]> {

    protected PastSelectionsRequest() {
        super(0, null, null, null);
    }

    @Override
    protected Type getResponseType() {
        return int[].class;
    }
}
