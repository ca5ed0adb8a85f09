/*
 * Shows the express payment choices at checkout as a RecyclerView list in which one entry is
 * selected. Until setPayments supplies an array, the list has a single row: a progress row, whose
 * binding asks the activity to load payment modes, or an error row once setErrorMessage has stored
 * a message. After that, each payment gets a row with a radio button, followed by one add-payment
 * row at the end. Clicks on a payment row update selectedPosition and selectedPayment, which
 * getSelectedPayment returns, while clicks on the add row are passed to the activity.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestBuilder;
import com.bravalia.foodpanda.android.checkout.activities.ExpressPaymentsActivity;
import com.bravalia.foodpanda.android.data.models.payment.ExpressPayment;
import com.bravalia.foodpanda.android.data.models.payment.PaymentOfferDetails;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class ExpressPaymentsAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * Receives the loadPaymentModes and postPaymentAddedEvent callbacks.
     */
    private ExpressPaymentsActivity activity;
    /**
     * Null until setPayments runs; afterwards rows 0 to length-1 are payments and the row at index
     * length is the add-payment row.
     */
    private ExpressPayment[] payments;
    /**
     * Starts at 0, which matches the preselected payment that setPayments swaps to index 0.
     */
    private int selectedPosition = 0;
    /**
     * Stays null until a different row is clicked or getSelectedPayment falls back to payments[0].
     */
    private ExpressPayment selectedPayment;
    /**
     * Only its null-ness is read, to choose view type 4 over 1 while payments is null.
     */
    private String errorMessage;
    private int preselectedId;
    private boolean showCashOnDelivery;
    private int cashOnDeliveryValue;
    private GlideRequestBuilder<PictureDrawable> imageLoader;

    public ExpressPaymentsAdapter(ExpressPaymentsActivity activity, int preselectedId, boolean showCashOnDelivery, int cashOnDeliveryValue, GlideRequestBuilder<PictureDrawable> imageLoader) {
        this.activity = activity;
        this.preselectedId = preselectedId;
        this.showCashOnDelivery = showCashOnDelivery;
        this.cashOnDeliveryValue = cashOnDeliveryValue;
        this.imageLoader = imageLoader;
    }

    /**
     * The caller passes the payment type string as the url; it is parsed into a Uri and loaded by
     * the Glide request builder.
     */
    private void loadImage(String url, ImageView view) {
        Uri uri = Uri.parse(url);
        imageLoader.load(uri).into(view);
    }


    // View types: 1 = progress, 2 = payment mode, 3 = add payment mode, 4 = load failure
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A payment row listens on its container and is marked sensitive for Appsee; the add row
        // listens on its button. Both route clicks to onClick. An unknown viewType returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new ProgressViewHolder(UiHelper.inflateView(parent, R.layout.item_progress));
                break;

            case 2:
                PaymentModeViewHolder paymentModeHolder = new PaymentModeViewHolder(UiHelper.inflateView(parent, R.layout.item_express_payment));

                holder = paymentModeHolder;
                paymentModeHolder.expressPayContainer.setOnClickListener(this);
                Appsee.markViewAsSensitive(paymentModeHolder.expressPayContainer);
                break;

            case 3:

                AddPaymentModeViewHolder addPaymentModeViewHolder = new AddPaymentModeViewHolder(UiHelper.inflateView(parent, R.layout.item_add_payment_mode));
                holder = addPaymentModeViewHolder;
                addPaymentModeViewHolder.addPaymentModeButton.setOnClickListener(this);

                break;


            case 4:
                holder = new ErrorViewHolder(UiHelper.inflateView(parent, R.layout.item_payments_load_fail));

                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Binding a progress row starts loading, so this may run every time that row is shown
        // again. Types 3 and 4 need no data for their position.
        int type = holder.getItemViewType();
        switch (type) {
            case 1:
                activity.loadPaymentModes();
                break;

            case 2:

                if (holder instanceof PaymentModeViewHolder) {
                    ExpressPayment holderPayment = payments[position];
                    bindPaymentMode(((PaymentModeViewHolder) holder), holderPayment, position);

                }
                break;
        }
    }

    /**
     * Every visibility branch sets both VISIBLE and GONE because holders are recycled, and a row
     * would otherwise keep state from an earlier payment. The container tags carry the payment and
     * its position to onClick.
     */
    private void bindPaymentMode(PaymentModeViewHolder holder, ExpressPayment expressPayment, int position) {
        holder.name.setText(expressPayment.getPaymentName());
        holder.expressPayContainer.setTag(expressPayment);
        holder.expressPayContainer.setTag(R.id.flatPosition, position);
        PaymentOfferDetails offerDetails = expressPayment.getOfferDetails();
        if (offerDetails != null) {
            String description = offerDetails.getDescription();
            if (!TextUtils.isEmpty(description)) {
                holder.description.setText(description);
                holder.description.setVisibility(View.VISIBLE);
            } else {
                holder.description.setVisibility(View.GONE);
            }
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // A balance of exactly 0 hides the balance text.
        double walletBalance = expressPayment.getCurrentBalance();
        String walletMessage = expressPayment.getWalletText();
        if (walletBalance != 0) {

            String balance = CommonUtils.formatPrice(walletBalance);
            holder.balanceOrCard.setText(balance);
            holder.balanceOrCard.setVisibility(View.VISIBLE);
        } else {
            holder.balanceOrCard.setVisibility(View.GONE);
        }

        double cartTotal = FoodpandaApplication.getCart().getTotalPrice();
        // With a cart total of 250 and a balance of 100, the difference is 150, so walletText is
        // shown; with a balance of 300 it is hidden.
        if (cartTotal - walletBalance > 0) {

            holder.lowBalanceDes.setText(walletMessage);
            holder.lowBalanceDes.setVisibility(View.VISIBLE);
        } else {
            holder.lowBalanceDes.setVisibility(View.GONE);
        }

        // Cash on delivery always hides the low-balance note, even if the check above showed it.
        if ("cod".equalsIgnoreCase(expressPayment.getPaymentType())) {
            holder.logo.setImageResource(R.drawable.drawable_ic_cash);
            holder.lowBalanceDes.setVisibility(View.GONE);
        } else {
            loadImage(expressPayment.getPaymentType(), holder.logo);
        }

        holder.radioButton.setChecked(position == selectedPosition);
    }


    @Override
    public int getItemCount() {
        // Adds one for the trailing add-payment row, so three payments give four rows. A null or
        // empty array gives one row; for an empty array, getItemViewType makes that row type 3
        // because position 0 equals length 0.
        int count;
        if (payments == null || payments.length == 0) {
            count = 1;
        } else {
            count = payments.length + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        // Keys only on whether payments is set, not on its length.
        int type = 1;
        if (payments == null) {

            if (errorMessage == null) {
                type = 1;
            } else {
                type = 4;
            }

        } else {
            if (position == payments.length) {
                type = 3;

            } else {
                type = 2;

            }

        }
        return type;
    }

    /**
     * Does not notify the adapter, so the row type changes only after the caller refreshes the
     * list.
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public void onClick(View v) {
        // Payment and position come from the tags set in bindPaymentMode. The radio comes from the
        // tag that the holder constructor stores under radioBtn.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.addPaymentMode:
                activity.postPaymentAddedEvent();
                break;

            case R.id.expressPayItem:
                int oldPosition = selectedPosition;
                ExpressPayment expressPayment = (ExpressPayment) v.getTag();
                selectedPosition = (int) v.getTag(R.id.flatPosition);
                AppCompatRadioButton radioButton = (AppCompatRadioButton) v.getTag(R.id.radioBtn);
                // The new radio is checked at once, and only the old row is re-bound so that it
                // unchecks.
                radioButton.setChecked(true);
                if (oldPosition != selectedPosition) {

                    if (oldPosition >= 0) {
                        notifyItemChanged(oldPosition);
                    }

                    // Runs only when the position changes, so a first click on row 0 leaves this
                    // null and getSelectedPayment falls back to payments[0], which is the same
                    // payment.
                    selectedPayment = expressPayment;
                }

                break;

        }
    }

    /**
     * The fallback is cached, so later calls return the same object until a click replaces it.
     */
    public ExpressPayment getSelectedPayment() {
        ExpressPayment expressPayment;
        if (selectedPayment == null) {
            expressPayment = payments[0];
            selectedPayment = expressPayment;
        } else {
            expressPayment = selectedPayment;
        }
        return expressPayment;
    }

    /**
     * Neither notifies the adapter nor resets selectedPosition. When cash on delivery is not
     * added, the caller's own array is reordered.
     */
    public void setPayments(ExpressPayment[] payments) {
        this.payments = payments;
        addCashOnDelivery();
        if (this.payments.length > 1) {

            int preselectedIndex = 0;
            // Takes the first match; if no id matches, the index stays 0 and the swap changes
            // nothing. For ids [5, 7, 9] and preselectedId 9, the result is [9, 7, 5].
            for (int x = 0; x < this.payments.length; x++) {
                if (this.payments[x].getPaymentId() == preselectedId) {
                    preselectedIndex = x;
                    break;
                }
            }

            moveToFirst(preselectedIndex);
        }
        FabricLogger.logPayments(this.payments[0], this.payments);
    }

    /**
     * Swaps instead of shifting, so the old first entry moves to the vacated position.
     */
    private void moveToFirst(int position) {
        ExpressPayment temp = payments[position];
        payments[position] = payments[0];
        payments[0] = temp;
    }

    /**
     * Copies into an array one slot longer with cash on delivery last; for two payments this gives
     * three, with the new entry at index 2. Its type "cod" is what bindPaymentMode checks.
     */
    private void addCashOnDelivery() {

        if (showCashOnDelivery) {
            ExpressPayment[] temp = new ExpressPayment[payments.length + 1];
            System.arraycopy(payments, 0, temp, 0, payments.length);
            payments = temp;
            payments[payments.length - 1] = new ExpressPayment("Cash on delivery", "cod", cashOnDeliveryValue);
        }


    }

    static class ErrorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.failureMessage)
        AppCompatTextView failureMessage;

        public ErrorViewHolder(@NonNull View itemView) {
            super(itemView);


        }
    }

    /**
     * Has no views to bind; binding it is what triggers loading.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class AddPaymentModeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.addPaymentMode)
        AppCompatButton addPaymentModeButton;

        public AddPaymentModeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    static class PaymentModeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.expressPayItem)
        ViewGroup expressPayContainer;
        @BindView(R.id.radioBtn)
        AppCompatRadioButton radioButton;
        @BindView(R.id.logo)
        AppCompatImageView logo;
        @BindView(R.id.name)
        AppCompatTextView name;
        @BindView(R.id.balance)
        AppCompatTextView balanceOrCard;
        @BindView(R.id.lowBalanceDesc)
        AppCompatTextView lowBalanceDes;
        @BindView(R.id.description)
        AppCompatTextView description;

        PaymentModeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Stores the radio on the item view under the radioBtn key, the key onClick reads back
            // from the clicked view.
            itemView.setTag(R.id.radioBtn, radioButton);
        }
    }

}
