/*
 * Holds one order from the order history response: its vendor, current status, money totals,
 * products and delivery mode, on top of the fields handled by OrderStatusBaseResponse. Parceling
 * writes the base part first and then this class's fields, and the Parcel constructor reads them
 * back in the same order. getProductSummary builds a short text of the ordered items once and
 * caches it in productSummary. That field is also parceled, so the cache survives the trip.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.checkout.OrderProduct;

import java.util.ArrayList;

public class OrderStatusListResponse extends OrderStatusBaseResponse implements Parcelable {
    @SerializedName("vendor")
    public final VendorOrderHistory vendor;

    @SerializedName ("current_status")
    public final OrderStatusDisplay currentStatus;

    @SerializedName("total_value")
    public final double totalValue;

    @SerializedName("subtotal")
    public final double subtotal;

    @SerializedName ("delivery_fee")
    public final double deliveryFee;

    @SerializedName ("order_already_rated")
    public final boolean orderAlreadyRated;

    @SerializedName ("payment_type_code")
    public String paymentTypeCode;

    @SerializedName ("expedition_type")
    public String expeditionType;

    @SerializedName ("order_products")
    public ArrayList<OrderProduct> orderProducts;

    /**
     * Holds the cached result of getProductSummary. It has no SerializedName, so Gson fills it
     * only if the JSON carries a key named productSummary.
     */
    private String productSummary;

    @SerializedName ("order_type")
    public String orderType;

    /**
     * Gson calls a no-argument constructor when one exists, so these values stay when the JSON
     * lacks a key. paymentTypeCode defaults to "COD" and expeditionType to empty, which isPickup
     * reads as not pickup.
     */
    public OrderStatusListResponse() {
        super();
        this.vendor = null;
        this.currentStatus = null;
        this.totalValue = 0;
        this.subtotal = 0;
        this.deliveryFee = 0;
        this.orderAlreadyRated = false;
        this.paymentTypeCode = "COD";
        this.expeditionType = "";
    }

    public VendorOrderHistory getVendor() {
        return vendor;
    }

    @Override
    public OrderStatusDisplay getFirstVisibleDisplay() {
        // Prefers current_status from the JSON and falls back to the base class choice only when
        // it is absent.
        return currentStatus == null ? super.getFirstVisibleDisplay() : currentStatus;
    }

    public String getProductSummary() {
        // An empty cached string counts as missing, so an empty product list is rebuilt on every
        // call.
        if (!TextUtils.isEmpty(productSummary)) {
            return productSummary;
        }
        if (orderProducts == null) {
            // A null product list yields an empty string, and nothing is cached.
            return "";
        }

        StringBuilder builder = new StringBuilder();

        int length = orderProducts.size();
        // Lists at most the first ten products. Two products with quantities 2 and 1 give "2
        // <first>, 1 <second>", with each name taken from the product's toString.
        for (int i = 0; i < length && i < 10; i++) {
            OrderProduct product = orderProducts.get(i);
            if (i != 0) {
                builder.append(',')
                       .append(' ');
            }
            builder.append(product.getQuantity())
                   .append(' ')
                   .append(product);
        }
        productSummary = builder.toString();

        return productSummary;
    }

    /**
     * Orders listed in the order history were placed earlier, not just now at checkout.
     */
    public boolean isNewOrder() {
        return false;
    }

    public boolean isPickup() {
        // The match ignores case, so "Pickup" and "PICKUP" both count, and a null expeditionType
        // returns false.
        return "pickup".equalsIgnoreCase(expeditionType);
    }

    protected OrderStatusListResponse(Parcel in) {
        // The base class reads its fields first because writeToParcel writes them first, and each
        // later read must stay in step with its matching write.
        super(in);
        vendor = in.readParcelable(VendorOrderHistory.class.getClassLoader());
        currentStatus = in.readParcelable(OrderStatusDisplay.class.getClassLoader());
        totalValue = in.readDouble();
        subtotal = in.readDouble();
        deliveryFee = in.readDouble();
        orderAlreadyRated = in.readByte() != 0;
        orderProducts = in.createTypedArrayList(OrderProduct.CREATOR);
        paymentTypeCode = in.readString();
        productSummary = in.readString();
        expeditionType = in.readString();
        orderType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(vendor, 0);
        dest.writeParcelable(currentStatus, 0);
        dest.writeDouble(totalValue);
        dest.writeDouble(subtotal);
        dest.writeDouble(deliveryFee);
        dest.writeByte(this.orderAlreadyRated ? (byte) 1 : (byte) 0);
        dest.writeTypedList(orderProducts);
        dest.writeString(paymentTypeCode);
        dest.writeString(productSummary);
        dest.writeString(expeditionType);
        dest.writeString(orderType);
    }

    public static final Creator<OrderStatusListResponse> CREATOR = new Creator<OrderStatusListResponse>() {
        @Override
        public OrderStatusListResponse createFromParcel(Parcel in) {
            return new OrderStatusListResponse(in);
        }

        @Override
        public OrderStatusListResponse[] newArray(int size) {
            return new OrderStatusListResponse[size];
        }
    };
}
