/*
 * A bottom-sheet dialog that shows a product's name, a vegetarian or non-vegetarian marker, and a
 * divided list of nutrition details. newInstance packs the flags, the name and the list into the
 * fragment arguments. onCreate unpacks them into fields, and onCreateView builds the layout from
 * those fields and passes the list to a NutritionAdapter. The arguments are restored when the
 * system recreates the fragment, but the context passed to newInstance is held only in a field.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.NutritionalDetails;
import com.bravalia.foodpanda.android.orders.fragments.BaseBottomSheetFragment;
import com.bravalia.foodpanda.android.quickmeal.utils.ListDividerDecoration;

import java.util.ArrayList;

public class NutritionDetailsDialog extends BaseBottomSheetFragment {

    /**
     * The fully qualified class name, available as a tag when the dialog is shown.
     */
    public static final String TAG = NutritionDetailsDialog.class.getName();
    private Context context;
    private String name;
    /**
     * Boxed Booleans that onCreate fills from the arguments; onCreateView reads them afterwards.
     */
    private Boolean isVegetarian, isNonVegetarian;
    private ArrayList<NutritionalDetails> nutritionDetails;
    /**
     * Created once per fragment instance and reused if the view is created again.
     */
    private NutritionAdapter adapter;

    public static NutritionDetailsDialog newInstance(boolean isVegetarian, boolean isNonVegetarian,
                                                     String name, ArrayList<NutritionalDetails> nutritionDetails, Context con) {
        final NutritionDetailsDialog dialog = new NutritionDetailsDialog();
        // Lets the user dismiss the sheet with back or by tapping outside it.
        dialog.setCancelable(true);

        final Bundle args = new Bundle();
        args.putBoolean("IS_VEGETARIAN", isVegetarian);
        args.putBoolean("IS_NONVEGETARIAN", isNonVegetarian);
        args.putString("NAME", name);
        // putParcelableArrayList requires the elements to be Parcelable, which is how the list
        // survives fragment recreation.
        args.putParcelableArrayList("NUTRITION_DETAILS", nutritionDetails);
        dialog.setArguments(args);
        // Set directly in a field, not in the arguments, so it is not carried over when the
        // fragment is recreated.
        dialog.context = con;

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than onCreateView.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
        // Reads the same keys that newInstance wrote.
        final Bundle args = getArguments();
        if (args != null) {
            isVegetarian = args.getBoolean("IS_VEGETARIAN");
            isNonVegetarian = args.getBoolean("IS_NONVEGETARIAN");
            name = args.getString("NAME");
            nutritionDetails = args.getParcelableArrayList("NUTRITION_DETAILS");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background means only the inflated layout's own background is
        // visible around the sheet.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_nutrition_details, container, false);

        AppCompatTextView productNameView = view.findViewById(R.id.productName);
        productNameView.setText(name);

        AppCompatImageView foodTypeImage = view.findViewById(R.id.imgFoodType);
        // The vegetarian flag is checked first, so if both flags are true the veg drawable is
        // shown. If both are false, the icon is removed from the layout entirely.
        if (isVegetarian)
            foodTypeImage.setImageResource(R.drawable.drawable_veg_layer);
        else if (isNonVegetarian)
            foodTypeImage.setImageResource(R.drawable.drawable_nonveg_layer);
        else
            foodTypeImage.setVisibility(View.GONE);

        // Creates the adapter with the inflater's context rather than the context field, because
        // that field is lost on recreation.
        if (adapter == null) adapter = new NutritionAdapter(inflater.getContext());
        // The items must be set before setAdapter below, because setItems does not notify the
        // adapter.
        adapter.setItems(nutritionDetails);
        RecyclerView nutritionRC = view.findViewById(R.id.nutritionRc);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.line_divider);
        // getDimension returns pixels as a float; the casts truncate them to whole pixels for both
        // margin arguments.
        nutritionRC.addItemDecoration(
                new ListDividerDecoration(
                        dividerDrawable,
                        (int) getResources().getDimension(R.dimen.view_large_margin),
                        (int) getResources().getDimension(R.dimen.view_large_margin)
                )
        );
        nutritionRC.setAdapter(adapter);
        return view;
    }
}
