package com.bravalia.foodpanda.android.data.models;

/**
 * Answer of order/updateaddress/{order_code} (PostOrderAddressUpdateRequest). The call only needs to
 * succeed; the payload is passed through to the callback as it is.
 */
public class OrderAddressUpdateResponse {
}
