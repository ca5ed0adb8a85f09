/*
 * Builds the quick-meal bill as label/value string pairs from the calculated cart response, the
 * cart's quantity, the vendor's dish and the wallet amount. Each setter stores its value and
 * rebuilds every row. Before any cart response is set the bill has no rows. Rows are bound in
 * order into two text views.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;

/**
 * The bill of the quick-meal checkout: one row per charge of the calculated cart.
 */
public class QMCheckoutAdapter extends RecyclerView.Adapter<QMCheckoutAdapter.BillViewHolder> {

    private final Context context;
    private final ShoppingCart cart;
    private final QuickMealVendor quickMealVendor;
    /**
     * Null until setCartResponse is called, and while it is null buildRows produces no rows.
     */
    private ShoppingCartResponse cartResponse;
    /**
     * Only decides whether the wallet row appears; the amount shown there is the response's
     * creditsRedeemed.
     */
    private double walletAmount;
    /**
     * Each entry is {label, value}, both already formatted for display.
     */
    private final ArrayList<String[]> rows = new ArrayList<>();

    public QMCheckoutAdapter(Context context, ShoppingCart cart, QuickMealVendor quickMealVendor) {
        this.context = context;
        this.cart = cart;
        this.quickMealVendor = quickMealVendor;
    }

    public void setCartResponse(ShoppingCartResponse cartResponse) {
        this.cartResponse = cartResponse;
        buildRows();
    }

    public void setWalletAmount(double walletAmount) {
        this.walletAmount = walletAmount;
        buildRows();
    }

    private void buildRows() {
        rows.clear();
        if (cartResponse == null) {
            return;
        }
        // Falls back to an empty name when the vendor or its product is missing.
        String dishName = quickMealVendor != null && quickMealVendor.product != null ? quickMealVendor.product.name : "";
        int quantity = cart != null ? cart.getTotalQuantity() : 0;
        // Name "Biryani" with quantity 2 gives "Biryani x 2"; with quantity 0 only the name is
        // shown. The value is the subtotal before discount, so the discounts below appear as their
        // own rows.
        rows.add(new String[]{quantity > 0 ? dishName + " x " + quantity : dishName,
                CommonUtils.formatPrice(cartResponse.subtotalBeforeDiscount)});
        // Discount and coupon rows appear only when positive, with the amount prefixed "- ".
        if (cartResponse.discountTotal > 0) {
            rows.add(new String[]{context.getString(R.string.discount), "- " + CommonUtils.formatPrice(cartResponse.discountTotal)});
        }
        if (cartResponse.voucherTotal > 0) {
            rows.add(new String[]{context.getString(R.string.coupon_discount), "- " + CommonUtils.formatPrice(cartResponse.voucherTotal)});
        }
        // Four charges are merged into one row. For example, VAT 5 + service tax 2 + service fee 3
        // + container 0 gives 10; a total of 0 leaves the row out.
        double taxes = cartResponse.vatTotal + cartResponse.serviceTaxTotal + cartResponse.serviceFeeTotal + cartResponse.containerCharge;
        if (taxes > 0) {
            rows.add(new String[]{context.getString(R.string.taxes_and_charges), CommonUtils.formatPrice(taxes)});
        }
        // The delivery fee row is always added, even when the fee is 0.
        rows.add(new String[]{context.getString(R.string.delivery_fee), CommonUtils.formatPrice(cartResponse.deliveryFee)});
        // A negative creditsRedeemed counts as 0. The row needs both credits redeemed and a
        // positive walletAmount.
        double walletUsed = cartResponse.creditsRedeemed > 0 ? cartResponse.creditsRedeemed : 0;
        if (walletUsed > 0 && walletAmount > 0) {
            rows.add(new String[]{context.getString(R.string.fp_wallet_used), "- " + CommonUtils.formatPrice(walletUsed)});
        }
        // "To pay" shows the response's payableAmount, not a sum of the rows above.
        rows.add(new String[]{context.getString(R.string.to_pay), CommonUtils.formatPrice(cartResponse.payableAmount)});
    }

    @NonNull
    @Override
    public BillViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qm_bill, parent, false);
        return new BillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BillViewHolder holder, int position) {
        String[] row = rows.get(position);
        holder.txtLabel.setText(row[0]);
        holder.txtValue.setText(row[1]);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class BillViewHolder extends RecyclerView.ViewHolder {
        final TextView txtLabel;
        final TextView txtValue;

        BillViewHolder(View itemView) {
            super(itemView);
            txtLabel = (TextView) itemView.findViewById(R.id.txtBillLabel);
            txtValue = (TextView) itemView.findViewById(R.id.txtBillValue);
        }
    }
}
