/*
 * Shows one of three states from two fields: not loaded gives a single progress row, loaded with
 * an empty list gives a single empty row, and loaded with vouchers gives one row per voucher.
 * setVouchers copies the list and marks it loaded, and findVoucher looks codes up in that same
 * list. Row taps are handed to the hosting ApplyCouponActivity.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.checkout.activities.ApplyCouponActivity;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

/**
 * The vouchers offered on the coupon screen: a progress row while they load, a message when there are none,
 * else one row per voucher (code, title, description); tapping a row applies its code.
 */
public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PROGRESS = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_VOUCHER = 2;

    private final ArrayList<PushVoucher> vouchers = new ArrayList<>();
    private boolean loaded;

    /**
     * Setting false brings back the progress row even when vouchers are held, and setting true
     * with no vouchers shows the empty row.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        notifyDataSetChanged();
    }

    public void setVouchers(ArrayList<PushVoucher> vouchers) {
        this.vouchers.clear();
        // Copies the entries into the adapter's own list, so later changes to the caller's list
        // are not shown until this is called again.
        this.vouchers.addAll(vouchers);
        loaded = true;
        notifyDataSetChanged();
    }

    /** The listed voucher with this code, or null. */
    public PushVoucher findVoucher(String code) {
        // A null or empty code returns null without searching; otherwise the match ignores case
        // and the first hit wins.
        if (!TextUtils.isEmpty(code)) {
            for (PushVoucher voucher : vouchers) {
                if (code.equalsIgnoreCase(voucher.getVoucher())) {
                    return voucher;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on state, never on position, so every row in one state has the
        // same type.
        if (!loaded) {
            return TYPE_PROGRESS;
        }
        return vouchers.isEmpty() ? TYPE_EMPTY : TYPE_VOUCHER;
    }

    @Override
    public int getItemCount() {
        // Examples: loaded with 3 vouchers gives 3 rows, loaded with none gives 1 empty row, and
        // not loaded gives 1 progress row whatever the list holds.
        return loaded && !vouchers.isEmpty() ? vouchers.size() : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PROGRESS:
                return new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_progress));
            case TYPE_EMPTY:
                return new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_no_coupons));
            default:
                return new VoucherViewHolder(UiHelper.inflateView(parent, R.layout.item_coupon));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Progress and empty rows use SimpleViewHolder and need no binding.
        if (holder instanceof VoucherViewHolder) {
            final PushVoucher voucher = vouchers.get(position);
            VoucherViewHolder voucherHolder = (VoucherViewHolder) holder;
            voucherHolder.code.setText(voucher.getVoucher());
            voucherHolder.title.setText(voucher.getTitle());
            voucherHolder.description.setText(voucher.toString());
            voucherHolder.itemView.setOnClickListener(view -> {
                Context context = view.getContext();

                // The tap does nothing unless the row's context is an ApplyCouponActivity;
                // markUserSelected runs before onVoucherSelected.
                if (context instanceof ApplyCouponActivity) {
                    ApplyCouponActivity activity = (ApplyCouponActivity) context;
                    activity.markUserSelected();
                    activity.onVoucherSelected(voucher);
                }
            });
        }
    }

    static class SimpleViewHolder extends RecyclerView.ViewHolder {

        SimpleViewHolder(View view) {
            super(view);
        }
    }

    static class VoucherViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView code;
        final AppCompatTextView title;
        final AppCompatTextView description;

        VoucherViewHolder(View view) {
            super(view);
            code = view.findViewById(R.id.couponCode);
            title = view.findViewById(R.id.couponTitle);
            description = view.findViewById(R.id.couponDescription);
        }
    }
}
