/*
 * Shows an order's payment summary as one RecyclerView list: an order id row, then one row per
 * product, per bill item and per discount, then optional wallet and total paid rows. getItemCount
 * adds the sizes of the three lists plus one for each of wallet and paidTotal that is non-null.
 * getItemViewType maps a position to a view type from 0 to 5 using the same sizes, and
 * onCreateViewHolder inflates a layout for each type. onBindViewHolder subtracts the sizes of the
 * earlier sections from the position to get an index into its own list. The setters only replace
 * fields; nothing here calls notifyDataSetChanged.
 */
package com.bravalia.foodpanda.android.orders.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.BillInfoItem;
import com.bravalia.foodpanda.android.data.models.PaidTotal;
import com.bravalia.foodpanda.android.data.models.ProductInfoItem;
import com.bravalia.foodpanda.android.data.models.WalletInfo;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class TrackOrderAdapter extends RecyclerView.Adapter {

    private String orderId;
    private Context context;
    /**
     * The three lists start empty, so the counts and offsets work before any setter is called; a
     * setter given null would make the size() calls throw.
     */
    private ArrayList<ProductInfoItem> products = new ArrayList<>();
    private ArrayList<BillInfoItem> billItems = new ArrayList<>();
    private ArrayList<BillInfoItem> discountItems = new ArrayList<>();
    /**
     * wallet and paidTotal are optional: a null value leaves out its row, both in the count and in
     * the type mapping.
     */
    private WalletInfo wallet;
    private PaidTotal paidTotal;

    public TrackOrderAdapter(String orderId, Context context) {
        this.orderId = orderId;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // View types come from getItemViewType. Types 2 and 4 share the tax layout, and any other
        // number falls back to a BillHolder on that same layout.
        switch (viewType) {
            case 0:
                holder = new OrderIDHolder(UiHelper.inflateView(parent, R.layout.item_payment_order_id));
                break;
            case 1:
                holder = new ProductHolder(UiHelper.inflateView(parent, R.layout.item_payment_product));
                break;
            case 2:
                holder = new BillHolder(UiHelper.inflateView(parent, R.layout.item_payment_tax));
                break;
            case 3:
                holder = new DiscountHolder(UiHelper.inflateView(parent, R.layout.item_payment_discount));
                break;
            case 4:
                holder = new WalletHolder(UiHelper.inflateView(parent, R.layout.item_payment_tax));
                break;
            case 5:
                holder = new TotalPaidHolder(UiHelper.inflateView(parent, R.layout.item_payment_total_payable));
                break;
            default:
                holder = new BillHolder(UiHelper.inflateView(parent, R.layout.item_payment_tax));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each case turns the adapter position into an index in its own list by subtracting the
        // rows shown before that section.
        switch (holder.getItemViewType()) {
            case 0:
                OrderIDHolder orderIDHolder = (OrderIDHolder) holder;
                orderIDHolder.mTitle.setText(context.getResources().getString(R.string.order_code) + ": " + orderId);
                break;
            case 1:
                // Row 0 is the order id, so the first product sits at position 1; for example,
                // position 3 gives products index 2.
                int productPosition = position - 1;
                ProductHolder productHolder = (ProductHolder) holder;
                productHolder.mTitle.setText(products.get(productPosition).getName() + " X " + products.get(productPosition).getQuantity());
                productHolder.mPrice.setText(products.get(productPosition).getPrice());

                // Only the last product shows its line, which marks the end of the section. The
                // GONE branch is needed because a recycled holder may still show a line from an
                // earlier bind.
                if (productPosition == products.size() - 1) {
                    productHolder.mLine.setVisibility(View.VISIBLE);
                } else {
                    productHolder.mLine.setVisibility(View.GONE);
                }

                // getVeg is a Boolean with three cases: null hides the icon, true shows the veg
                // drawable, and false shows the non-veg one.
                if (products.get(productPosition).getVeg() == null) {
                    productHolder.mImgVegType.setVisibility(View.GONE);
                } else if (products.get(productPosition).getVeg()) {
                    productHolder.mImgVegType.setVisibility(View.VISIBLE);
                    productHolder.mImgVegType.setImageResource(R.drawable.ic_icon_veg);
                } else {
                    productHolder.mImgVegType.setVisibility(View.VISIBLE);
                    productHolder.mImgVegType.setImageResource(R.drawable.ic_non_veg);
                }
                break;
            case 2:
                // With 2 products, position 3 becomes bill index 0 (3 - 1 - 2).
                int billPosition = position - 1 - products.size();
                BillHolder billHolder = (BillHolder) holder;
                billHolder.mTitle.setText(billItems.get(billPosition).getName());
                billHolder.mPrice.setText(billItems.get(billPosition).getValue());
                if (billPosition == billItems.size() - 1) {
                    billHolder.mLine.setVisibility(View.VISIBLE);
                } else {
                    billHolder.mLine.setVisibility(View.GONE);
                }
                break;
            case 3:
                // With 2 products and 1 bill item, position 4 becomes discount index 0 (4 - 1 - 2
                // - 1).
                int discountPosition = position - 1 - products.size() - billItems.size();
                DiscountHolder discountHolder = (DiscountHolder) holder;
                discountHolder.mTitle.setText(discountItems.get(discountPosition).getName());
                discountHolder.mPrice.setText(discountItems.get(discountPosition).getValue());
                if (discountPosition == discountItems.size() - 1) {
                    discountHolder.mLine.setVisibility(View.VISIBLE);
                } else {
                    discountHolder.mLine.setVisibility(View.GONE);
                }
                break;
            case 4:
                WalletHolder walletHolder = (WalletHolder) holder;
                walletHolder.mTitle.setText(wallet.getName());
                walletHolder.mPrice.setText(wallet.getValue());
                walletHolder.mLine.setVisibility(View.VISIBLE);
                break;
            case 5:
                TotalPaidHolder totalPaidHolder = (TotalPaidHolder) holder;
                totalPaidHolder.mTitle.setText(paidTotal.getHeader());
                totalPaidHolder.mPrice.setText(paidTotal.getValue());
                totalPaidHolder.mSubTitle.setText(paidTotal.getMessage());
                // INVISIBLE hides the line but keeps its space in the layout, unlike GONE.
                totalPaidHolder.mLine.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // Rows in order: order id, products, bill items, discounts, wallet, total paid
    @Override
    public int getItemViewType(int position) {
        // Type 2 is kept when no branch matches.
        int viewType = 2;
        if (position == 0) {
            viewType = 0;
        } else if (position > 0 && position < products.size() + 1) {
            viewType = 1;
        } else if (position > (products.size()) && position < (products.size() + billItems.size() + 1)) {
            viewType = 2;
        } else if (position > (products.size() + billItems.size()) && position < (products.size() + billItems.size() + discountItems.size() + 1)) {
            viewType = 3;
        } else if (position > (products.size() + billItems.size() + discountItems.size()) && wallet != null) {
            viewType = 4;
            if (position > (products.size() + billItems.size() + discountItems.size() + 1) && paidTotal != null) {
                viewType = 5;
            }
        } else if (position > (products.size() + billItems.size() + discountItems.size()) && paidTotal != null) {
            viewType = 5;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Starts at 1 for the order id row, which is always shown. Empty lists add nothing, so the
        // sum matches the positions getItemViewType expects.
        int count = 1;
        if (products.size() > 0) {
            count = count + products.size();
        }
        if (billItems.size() > 0) {
            count = count + billItems.size();
        }
        if (discountItems.size() > 0) {
            count = count + discountItems.size();
        }
        if (wallet != null) {
            count = count + 1;
        }
        if (paidTotal != null) {
            count = count + 1;
        }
        return count;
    }

    /**
     * Stores the caller's list itself, so later changes to that list change what the adapter
     * reads.
     */
    public void setProducts(ArrayList<ProductInfoItem> products) {
        this.products = products;
    }

    public void setBillItems(ArrayList<BillInfoItem> billItems) {
        this.billItems = billItems;
    }

    public void setDiscountItems(ArrayList<BillInfoItem> discountItems) {
        this.discountItems = discountItems;
    }

    public void setWallet(WalletInfo wallet) {
        this.wallet = wallet;
    }

    public void setPaidTotal(PaidTotal paidTotal) {
        this.paidTotal = paidTotal;
    }

    /**
     * Holder for the order id row. ButterKnife.bind fills the annotated fields from itemView in
     * the constructor, so they are set before any bind call.
     */
    static class OrderIDHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.line)
        TextView mLine;

        OrderIDHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * line is a TextView here but an ImageView in the bill, discount, total and wallet holders.
     * Each field's type must match its view in the inflated layout, or binding fails.
     */
    static class ProductHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgVegType)
        ImageView mImgVegType;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.line)
        TextView mLine;

        ProductHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Used for view type 2 and for any unknown type, always on the tax layout.
     */
    static class BillHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.line)
        ImageView mLine;

        BillHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class DiscountHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.line)
        ImageView mLine;

        DiscountHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The only holder with a subtitle, which shows the message of paidTotal.
     */
    static class TotalPaidHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.subTitle)
        TextView mSubTitle;
        @BindView(R.id.line)
        ImageView mLine;

        TotalPaidHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shares the tax layout with BillHolder, so it finds the same title, price and line ids.
     */
    static class WalletHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.price)
        TextView mPrice;
        @BindView(R.id.line)
        ImageView mLine;

        WalletHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
