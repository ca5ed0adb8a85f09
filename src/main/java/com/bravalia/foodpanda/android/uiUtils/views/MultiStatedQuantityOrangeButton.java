/*
 * Shows an add text that turns into a minus, count and plus stepper once the quantity is non-zero,
 * with error and disabled looks. The container rlMain switches background with the state: the
 * orange gradient while the add text shows, and a white and grey rounded shape for the stepper,
 * error and disabled looks. Child views come from an inflated layout bound by ButterKnife, and the
 * starting quantity comes from an XML attribute. Plus and minus clicks stop at minQuantity and at
 * a settable maxQuantity, default 20, and report to the listener without redrawing; setQuantity
 * refreshes the view.
 */
package com.bravalia.foodpanda.android.uiUtils.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.StyleableIds;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;

import java.util.Locale;

/**
 * This class handles multiple state of  button that is initial , disabled , error and
 * interaction view to increase and decrease the quantity .
 */
public class MultiStatedQuantityOrangeButton extends LinearLayout {

    /**
     * The bound fields are filled by ButterKnife.bind in inflateLayout and stay null in layout
     * preview, where binding is skipped.
     */
    @BindView(R.id.initialState)
    AppCompatTextView initialState;

    @BindView(R.id.errorState)
    AppCompatTextView errorState;

    @BindView(R.id.plus)
    AppCompatTextView mPlusButton;

    private int minQuantity = 0;
    /**
     * Ceiling checked by onPlusClick; setMaxQuantity changes it but leaves the current count
     * alone.
     */
    private int maxQuantity = 20;

    @BindView(R.id.minus)
    AppCompatTextView mMinusButton;

    @BindView(R.id.quantity)
    AppCompatTextView mQuantityText;

    /**
     * Container whose background marks the current state.
     */
    @BindView(R.id.rlMain)
    LinearLayout rlMain;


    /**
     * Current count; clicks change it without refreshing the displayed number.
     */
    private int quantity;

    protected QuantityChangeListener quantityChangeListener;

    /**
     * Without attributes the count stays 0, so the add look with the orange gradient is shown.
     */
    public MultiStatedQuantityOrangeButton(final Context context) {
        super(context);
        inflateLayout(context);
    }

    public MultiStatedQuantityOrangeButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Read before inflation so the first refresh reflects the quantity from XML.
        readAttributes(context, attrs);
        inflateLayout(context);
    }

    public MultiStatedQuantityOrangeButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        inflateLayout(context);
    }


    /**
     * This method set text and click listener for initial state
     *
     * @param initialText
     * @param onClickListener
     */
    public void showInitialState(String initialText, View.OnClickListener onClickListener) {
        initialState.setText(initialText);
        initialState.setVisibility(VISIBLE);
        errorState.setVisibility(GONE);
        mPlusButton.setVisibility(GONE);
        mMinusButton.setVisibility(GONE);
        mQuantityText.setVisibility(GONE);
        // The background is reset too, since an earlier state may have left the white shape; the
        // text color from showDisabledInitialState stays, while setting a listener makes the add
        // text clickable again.
        rlMain.setBackground(getResources().getDrawable(R.drawable.orange_gradient));
        initialState.setOnClickListener(onClickListener);
    }

    /**
     * This method handle the state of the button on  the basis of the input
     *
     * @param errorText
     */
    public void setErrorState(String errorText) {
        initialState.setVisibility(GONE);
        errorState.setVisibility(VISIBLE);
        errorState.setText(errorText);
        mPlusButton.setVisibility(GONE);
        mMinusButton.setVisibility(GONE);
        mQuantityText.setVisibility(GONE);
        // The error look shares the stepper's white and grey background rather than the orange
        // one.
        rlMain.setBackground(getResources().getDrawable(R.drawable.shape_white_grey_corner_large_radious));
    }

    /**
     * This method handles disabled state of button
     *
     * @param disabledButtonText
     * @param context
     */
    public void showDisabledInitialState(String disabledButtonText, Context context) {
        initialState.setTextColor(ContextCompat.getColor(context, R.color.disabled_add_button));
        initialState.setText(disabledButtonText);
        initialState.setVisibility(VISIBLE);
        // Only the add text stops taking clicks; its listener stays attached, and the disabled
        // look also uses the white background.
        initialState.setClickable(false);
        errorState.setVisibility(GONE);
        mPlusButton.setVisibility(GONE);
        mMinusButton.setVisibility(GONE);
        mQuantityText.setVisibility(GONE);
        rlMain.setBackground(getResources().getDrawable(R.drawable.shape_white_grey_corner_large_radious));
    }

    private void updateQuantityView(AppCompatTextView quantityView, int quantity) {
        // Only 0 gives the add look on the orange gradient; any other value, negative too, gives
        // the stepper on the white shape. Quantity 2 shows '-', '2', '+'.
        if (quantity == 0) {
            initialState.setVisibility(VISIBLE);
            errorState.setVisibility(GONE);
            mPlusButton.setVisibility(GONE);
            mMinusButton.setVisibility(GONE);
            quantityView.setVisibility(GONE);
            rlMain.setBackground(getResources().getDrawable(R.drawable.orange_gradient));
        } else {
            initialState.setVisibility(GONE);
            errorState.setVisibility(GONE);
            mPlusButton.setVisibility(VISIBLE);
            mMinusButton.setVisibility(VISIBLE);
            quantityView.setVisibility(VISIBLE);
            rlMain.setBackground(getResources().getDrawable(R.drawable.shape_white_grey_corner_large_radious));
        }
        // Written even when hidden; Locale.ENGLISH keeps Western digits whatever the device
        // locale.
        quantityView.setText(String.format(Locale.ENGLISH, "%d", quantity));
    }


    public int getQuantity() {
        return quantity;
    }

    /**
     * Refreshes the view but does not call the listener; only clicks report changes.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        updateQuantityView(mQuantityText, this.quantity);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Uses the MultiStatedQuantityButton styleable, so both buttons read their starting
        // quantity from the same attribute at index 0.
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.Styleable.MultiStatedQuantityButton, 0, 0);
        this.quantity = attributes.getInt(0, 0);
        attributes.recycle();
    }

    private void inflateLayout(Context context) {
        // attachToRoot true makes the orange layout's views children of this LinearLayout, where
        // ButterKnife.bind finds them by id.
        LayoutInflater.from(context).inflate(R.layout.multistate_button_orange_quantity, this, true);
        if (!isInEditMode()) {
            ButterKnife.bind(this, this);
            updateQuantityView(mQuantityText, this.quantity);
        }
    }

    @OnClick(R.id.plus)
    public void onPlusClick(View view) {
        // With maxQuantity 5 and quantity 5 a toast appears and nothing changes; at 4 the count
        // becomes 5 and is reported with isAdded true.
        if (maxQuantity == this.quantity) {
            FoodpandaApplication.showToast(R.string.max_quantity_reached);
        } else {
            this.quantity++;
            notifyQuantityChanged(true);
        }
    }

    @OnClick(R.id.minus)
    public void onMinusClick(View view) {
        // Mirrors onPlusClick at the floor, reporting decrements with isAdded false.
        if (minQuantity == this.quantity) {
            FoodpandaApplication.showToast(R.string.min_quantity_reached);
        } else {
            this.quantity--;
            notifyQuantityChanged(false);
        }
    }

    /**
     * Notify quantity changes to listener.
     *
     * @param addedQuantity whether quantity is incremented or not.
     */
    private void notifyQuantityChanged(boolean addedQuantity) {
        if (quantityChangeListener != null) {
            quantityChangeListener.onQuantityChanged(this, this.quantity, addedQuantity);
        }
    }

    public QuantityChangeListener getQuantityChangeListener() {
        return quantityChangeListener;
    }

    public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    public int getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(int minQuantity) {
        this.minQuantity = minQuantity;
        // Raising the floor above the count pulls the count up through setQuantity, which redraws
        // but does not call the listener.
        if (this.quantity < minQuantity) {
            setQuantity(this.minQuantity);
        }
    }
    public void setMaxQuantity(int maxQuantity) {
        // Read only by the equality check in onPlusClick.
        this.maxQuantity = maxQuantity;

    }



    public interface QuantityChangeListener {

        /**
         * Call back listener when the quantity of selected item for order is changed
         *
         * @param view
         * @param quantity
         * @param isAdded
         */
        void onQuantityChanged(MultiStatedQuantityOrangeButton view, int quantity, boolean isAdded);
    }

    @Override
    public void setClickable(final boolean clickable) {
        // Forwards the state to plus and minus, which must already be bound.
        super.setClickable(clickable);
        mPlusButton.setClickable(clickable);
        mMinusButton.setClickable(clickable);
    }
}
