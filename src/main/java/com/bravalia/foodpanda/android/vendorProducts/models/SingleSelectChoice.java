/*
 * Wraps a choice as a checkable group over its options and keeps at most one option checked,
 * because a click clears every selection before checking the clicked option. The choice is written
 * after the base group's data in the Parcel and read back in that order.
 */
package com.bravalia.foodpanda.android.vendorProducts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravalia.foodpanda.android.data.models.vendors.Choice;
import com.bravalia.foodpanda.android.data.models.vendors.Option;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.CheckableGroup;

/**
 * Group of the options of a choice of which exactly one is picked (radio buttons).
 */
public class SingleSelectChoice extends CheckableGroup<Option> {

    private final Choice choice;

    public SingleSelectChoice(Choice choice) {
        super(choice.name, choice.getOptions());
        this.choice = choice;
    }

    /**
     * Base group data first, then the choice, matching writeToParcel.
     */
    protected SingleSelectChoice(Parcel in) {
        super(in);
        choice = in.readParcelable(Choice.class.getClassLoader());
    }

    public Choice getChoice() {
        return choice;
    }

    @Override
    public void onChildClicked(int childIndex, boolean checked) {
        // a picked option stays picked until another one is picked
        if (checked && isCheckableIndex(childIndex)) {
            // Clearing first keeps at most one option checked. A non-checkable index is rejected
            // before anything is cleared, so the old pick survives.
            clearSelections();
            checkChild(childIndex);
        }
    }

    /**
     * @return the picked option or null when none is picked yet
     */
    public Option getSelectedOption() {
        // Returns the first checked option; since each click clears the others first, at most one
        // is checked.
        for (int i = 0; i < selectedChildren.length; i++) {
            if (selectedChildren[i]) {
                return getItems().get(i);
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(choice, flags);
    }

    public static final Parcelable.Creator<SingleSelectChoice> CREATOR = new Parcelable.Creator<SingleSelectChoice>() {
        @Override
        public SingleSelectChoice createFromParcel(Parcel in) {
            return new SingleSelectChoice(in);
        }

        @Override
        public SingleSelectChoice[] newArray(int size) {
            return new SingleSelectChoice[size];
        }
    };
}
