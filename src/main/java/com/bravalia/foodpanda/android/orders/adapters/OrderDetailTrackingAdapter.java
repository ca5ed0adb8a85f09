/*
 * Flattens the products of the cart in an OrderStatusDetailsResponse into one list, keeping only
 * the cart entries that match the vendor given at construction. Each row binds "quantity x name"
 * and the product's formatted total price. Every setOrderDetails call rebuilds the list from
 * scratch and refreshes all rows.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The order details card of the order tracking screen (OrderTrackingAdapter): the products of the order's
 * cart at the vendor, one line each with quantity and price.
 */
public class OrderDetailTrackingAdapter extends RecyclerView.Adapter<OrderDetailTrackingAdapter.ProductHolder> {

    /**
     * May be null; then the products of every vendor cart are kept.
     */
    private final VendorOrderHistory vendorOrder;
    private final ArrayList<VendorCartProductResult> products = new ArrayList<>();

    public OrderDetailTrackingAdapter(VendorOrderHistory vendorOrder) {
        this.vendorOrder = vendorOrder;
    }

    public void setOrderDetails(OrderStatusDetailsResponse response) {
        // Cleared first, so a null response or an empty cart leaves an empty list.
        products.clear();
        ShoppingCartResponse cart = response == null ? null : response.getOrderCart();
        if (cart != null && cart.vendorCart != null) {
            for (VendorCartResult vendorCart : cart.vendorCart) {
                // A cart is kept when it has products and its vendorId is 0 or equals
                // vendorOrder.id. For example, with vendorOrder.id 12 and carts with ids 12, 0 and
                // 7, the first two are kept and 7 is dropped.
                if (vendorCart.products != null
                        && (vendorOrder == null || vendorCart.vendorId == 0 || vendorCart.vendorId == vendorOrder.id)) {
                    products.addAll(vendorCart.products);
                }
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(UiHelper.inflateView(parent, R.layout.item_order_detail_product));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        VendorCartProductResult product = products.get(position);
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; quantity 2 and name
        // "Pizza" give "2 x Pizza".
        holder.name.setText(String.format(Locale.ENGLISH, "%d x %s", product.quantity, product.name));
        holder.price.setText(CommonUtils.formatPrice(product.getTotalPrice()));
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        ProductHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.productName);
            price = (TextView) itemView.findViewById(R.id.productPrice);
        }
    }
}
