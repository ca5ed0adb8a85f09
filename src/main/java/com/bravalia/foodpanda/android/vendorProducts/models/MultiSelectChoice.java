/*
 * Wraps a choice as a checkable group whose items are its options plus a trailing done row. It
 * enforces an upper bound on checks that starts at the choice's maximum and can be changed with
 * setAllowedSelection. Checking is refused once the checked count reaches that bound, and
 * isSelectionValid compares the count with the choice's minimum and the bound. The wrapped choice
 * and the bound are written to the Parcel after the base group's data and read back in the same
 * order.
 */
package com.bravalia.foodpanda.android.vendorProducts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bravalia.foodpanda.android.data.models.vendors.Choice;
import com.bravalia.foodpanda.android.data.models.vendors.Option;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.CheckableGroup;

import java.util.ArrayList;

/**
 * Group of the options of a choice of which several may be picked (check boxes), between the
 * choice's minimum and the allowed selection. The last item is a "done" row (an option with id
 * {@link Integer#MAX_VALUE}) which can't be checked.
 */
public class MultiSelectChoice extends CheckableGroup<Option> {

    private static final int DONE_OPTION_ID = Integer.MAX_VALUE;

    private final Choice choice;
    /**
     * Upper bound on checked options. Changing it also changes what isSelectionValid accepts.
     */
    private int allowedSelection;

    public MultiSelectChoice(Choice choice) {
        super(choice.name, withDoneOption(choice.getOptions()));
        this.choice = choice;
        this.allowedSelection = choice.getQuantityMaximum();
    }

    protected MultiSelectChoice(Parcel in) {
        super(in);
        choice = in.readParcelable(Choice.class.getClassLoader());
        allowedSelection = in.readInt();
    }

    private static ArrayList<Option> withDoneOption(ArrayList<Option> options) {
        // A null options list gives a list holding only the done row; 3 options give 4 items, with
        // the done row at index 3.
        ArrayList<Option> items = new ArrayList<>(options == null ? 1 : options.size() + 1);
        if (options != null) {
            items.addAll(options);
        }
        // The done row has empty texts and zero prices; its id alone tells it apart.
        items.add(new Option(DONE_OPTION_ID, "", "", 0d, 0d));
        return items;
    }

    public Choice getChoice() {
        return choice;
    }

    public int getAllowedSelection() {
        return allowedSelection;
    }

    public void setAllowedSelection(int allowedSelection) {
        this.allowedSelection = allowedSelection;
    }

    public int getMinSelection() {
        return choice.getQuantityMinimum();
    }

    @Override
    public void onChildClicked(int childIndex, boolean checked) {
        // Unchecking always goes through; checking is subject to the bound in checkChild.
        if (checked) {
            checkChild(childIndex);
        } else {
            unCheckChild(childIndex);
        }
    }

    /**
     * Checks the option unless it's the done row or the allowed selection is used up.
     */
    @Override
    public boolean checkChild(int childIndex) {
        // Checking an option that is already checked succeeds without counting it again.
        if (isChildChecked(childIndex)) {
            return true;
        }
        // With an allowed selection of 2 and two options checked, a third check returns false and
        // leaves the state unchanged.
        if (getCheckedCount() >= allowedSelection) {
            return false;
        }
        return super.checkChild(childIndex);
    }

    @Override
    protected boolean isCheckableIndex(int childIndex) {
        // Excludes the done row on top of the base class's rule.
        return super.isCheckableIndex(childIndex) && getItems().get(childIndex).optionId != DONE_OPTION_ID;
    }

    public ArrayList<Option> getSelectedOptions() {
        ArrayList<Option> selected = new ArrayList<>();
        // Walks the base class's selection flags, so the result keeps item order.
        for (int i = 0; i < selectedChildren.length; i++) {
            if (selectedChildren[i]) {
                selected.add(getItems().get(i));
            }
        }
        return selected;
    }

    /**
     * @return whether the number of picked options is within the choice's limits
     */
    public boolean isSelectionValid() {
        int count = getCheckedCount();
        // With a minimum of 1 and an allowed selection of 2, counts 1 and 2 are valid and 0 is
        // not. Lowering the allowed selection below the current count makes the selection invalid.
        return count >= getMinSelection() && count <= allowedSelection;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(choice, flags);
        dest.writeInt(allowedSelection);
    }

    public static final Parcelable.Creator<MultiSelectChoice> CREATOR = new Parcelable.Creator<MultiSelectChoice>() {
        @Override
        public MultiSelectChoice createFromParcel(Parcel in) {
            return new MultiSelectChoice(in);
        }

        @Override
        public MultiSelectChoice[] newArray(int size) {
            return new MultiSelectChoice[size];
        }
    };
}
