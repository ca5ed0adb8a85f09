/*
 * Extends BaseCartChoice with a list of Option entries and a half-half flag, read by Gson from
 * options and is_half_half_applicable. A second constructor turns product variations into a choice
 * of type variation, whose options copy each variation's id, name and two prices. The reported
 * minimum is capped by the number of options, and the parcel appends the options and flag after
 * the base fields.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;

import java.util.ArrayList;

public class Choice extends BaseCartChoice implements Parcelable {

    @SerializedName(value = "options")
    private ArrayList<Option> options = new ArrayList<>();

    @SerializedName(value = "is_half_half_applicable")
    private boolean isHalfHalfApplicable;

    /**
     * Create Choice whose options are built from the given variations
     *
     * @param variations product variations
     */

    public Choice(ArrayList<ProductVariation> variations) {
        // Uses Integer.MIN_VALUE as the id with a minimum and maximum of 1; since equality is by
        // id, every choice built from variations equals every other such choice.
        super("variation", Integer.MIN_VALUE, FoodpandaApplication.instance.getString(R.string.select_portion_size), 1, 1);
        this.quantity = 2;
        final int size = variations.size();
        options = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {

            final ProductVariation variation = variations.get(i);
            // Generate a Option based on the given Variation

            final Option variationOption = new Option(variation.variationId,
                    variation.name,
                    "",
                    variation.priceWithoutDeliveryCharge,
                    variation.priceBeforeDiscountWithoutDeliveryCharge);
            options.add(variationOption);
        }

    }

    public Choice(Parcel in) {
        super(in);
        // readArrayList pairs with writeList below and needs Option's class loader to rebuild each
        // element.
        options = in.readArrayList(Option.class.getClassLoader());
        isHalfHalfApplicable = in.readByte() == 1;
    }

    public ArrayList<Option> getOptions() {
        return options;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Choice) {
            return id == ((Choice) o).id;
        }
        return super.equals(o);
    }

    @Override
    public int getQuantityMinimum() {

        final int minimum = super.getQuantityMinimum();
        final int optionsSize = options != null ? options.size() : 0;

        // For example, a minimum of 3 with only 2 options returns 2, so the rule never demands
        // more options than exist; with null options the minimum becomes 0.
        if (optionsSize < minimum) {
            return optionsSize;
        }

        return minimum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(options);
        dest.writeByte((byte) (isHalfHalfApplicable ? 1 : 0));
    }

    public static final Parcelable.Creator<Choice> CREATOR = new Parcelable.Creator<Choice>() {
        @Override
        public Choice createFromParcel(Parcel in) {
            return new Choice(in);
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };
}
