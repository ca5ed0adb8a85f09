/*
 * Compound stepper view that inflates its minus, count and plus children into itself and keeps the
 * count as its only state, starting at 1. A click on plus or minus changes the count, redraws the
 * text and then passes the new value to the listener, while setQuantity only redraws and does not
 * notify.
 */
package com.bravalia.foodpanda.android.uiUtils.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;

import java.util.Locale;

/**
 * Minus / quantity / plus stepper of the add product panels. It starts at 1; going down to 0 is reported to the
 * listener, which decides what removing means.
 */
public class QuantityButton extends LinearLayout implements View.OnClickListener {

    /**
     * Upper bound for plus clicks; at this value plus shows a toast instead of counting.
     */
    private static final int MAX_QUANTITY = 20;

    private TextView quantityText;

    private int quantity = 1;

    private QuantityChangeListener quantityChangeListener;

    public QuantityButton(Context context) {
        super(context);
        inflateLayout(context);
    }

    public QuantityButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public QuantityButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        setOrientation(HORIZONTAL);
        // attachToRoot true adds the layout's views as children of this LinearLayout, so the
        // findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.button_quantity, this, true);
        quantityText = (TextView) findViewById(R.id.quantity);
        findViewById(R.id.plus).setOnClickListener(this);
        findViewById(R.id.minus).setOnClickListener(this);
        updateQuantityView();
    }

    private void updateQuantityView() {
        // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
        quantityText.setText(String.format(Locale.ENGLISH, "%d", quantity));
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        updateQuantityView();
    }

    public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plus:
                // At 20 a plus click neither changes the count nor calls the listener.
                if (quantity == MAX_QUANTITY) {
                    FoodpandaApplication.showToast(R.string.max_quantity_reached);
                    return;
                }
                quantity++;
                break;
            case R.id.minus:
                // Minus stops at 0: from 1 one click gives 0 and the listener receives 0, and a
                // further click does nothing.
                if (quantity == 0) {
                    return;
                }
                quantity--;
                break;
            default:
                // Clicks from any other id skip both the redraw and the callback.
                return;
        }
        // The text is updated before the listener runs, so the listener sees the view already
        // showing the new count.
        updateQuantityView();
        if (quantityChangeListener != null) {
            quantityChangeListener.onQuantityChanged(this, quantity);
        }
    }

    public interface QuantityChangeListener {

        void onQuantityChanged(QuantityButton view, int quantity);
    }
}
