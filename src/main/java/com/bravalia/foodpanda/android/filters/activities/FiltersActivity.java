/*
 * Lets the user edit the sort order, the food-characteristic quick filters, the budget levels and
 * the cuisines of a vendor list. onCreate copies the current choices out of the VendorFilter into
 * local fields. bindOptions builds the option views from those fields and from the filter's
 * available data. One shared checked-change listener keeps the fields in step with the views, and
 * it tells the options apart by the type of their tag. clearAll resets the fields and rebinds,
 * while applyFilters resets the VendorFilter and replays every local choice into it before
 * finishing.
 */
package com.bravalia.foodpanda.android.filters.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.custom.views.FlowLayout;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.SectionData;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.filters.adapters.AllCuisineFilterAdapter;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.VendorFilter;
import com.bravalia.foodpanda.android.util.events.FiltersUpdatedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Filter and sort screen of a vendor list: sort order, quick filters (food characteristics), budget and
 * cuisines. The choices are edited on a copy of the list's {@link VendorFilter} state and only written back
 * when "Apply" is tapped (result 1002); going back leaves the filters as they were (cancel).
 * <p>
 * With the extra {@code isExploredVendor} it edits the filters of the view-all list
 * ({@code FoodpandaApplication.getVolleyManager(true)}), otherwise those of the main vendor list.
 */
public class FiltersActivity extends FoodpandaActivity {

    public static final int REQUEST_CODE = 1001;
    public static final int RESULT_APPLIED = 1002;

    /**
     * Each entry is both the label's string id and, through setId in bindSortOptions, the radio
     * button's id, so a checked id can be stored directly as sortOption.
     */
    private static final int[] SORT_OPTIONS = {R.string.relevance, R.string.rating, R.string.delivery_time,
            R.string.delivery_fee, R.string.min_order};

    private boolean isExploredVendor;
    private VendorFilter vendorFilter;

    // the choices being edited
    private int sortOption;
    /**
     * Each list holds distinct entries, because onOptionChanged only adds a value when it is not
     * already present.
     */
    private final ArrayList<String> selectedCuisines = new ArrayList<>();
    private final ArrayList<FoodCharacteristic> selectedCharacteristics = new ArrayList<>();
    private final ArrayList<Integer> selectedBudgets = new ArrayList<>();

    private RadioGroup sortOptionsGroup;
    private FlowLayout quickFiltersLayout;
    private FlowLayout budgetLayout;
    private AllCuisineFilterAdapter cuisineAdapter;

    /**
     * One listener instance is attached to every option that addCuisineOption creates.
     */
    private final CompoundButton.OnCheckedChangeListener optionListener = this::onOptionChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FoodpandaApplication.startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_filters);
        setupToolbar(true, true);
        setTitle(R.string.filters);

        isExploredVendor = getIntent().getBooleanExtra("isExploredVendor", false);
        // The returned VendorFilter is only read here and is written to only in applyFilters.
        vendorFilter = FoodpandaApplication.getVolleyManager(isExploredVendor);

        // The selections are copied into this screen's own lists, so edits leave the
        // VendorFilter's lists untouched until Apply.
        sortOption = vendorFilter.getSortOption();
        addAll(selectedCuisines, vendorFilter.getSelectedTags());
        addAll(selectedCharacteristics, vendorFilter.getSelectedCharacteristics());
        addAll(selectedBudgets, vendorFilter.getSelectedIds());

        sortOptionsGroup = (RadioGroup) findViewById(R.id.sort_options_group);
        quickFiltersLayout = (FlowLayout) findViewById(R.id.quick_filters_flow_layout);
        budgetLayout = (FlowLayout) findViewById(R.id.budget_flow_layout);

        RecyclerView cuisinesRecyclerView = (RecyclerView) findViewById(R.id.cuisines_recycler_view);
        cuisinesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cuisinesRecyclerView.setNestedScrollingEnabled(false);
        cuisineAdapter = new AllCuisineFilterAdapter();
        cuisinesRecyclerView.setAdapter(cuisineAdapter);

        findViewById(R.id.apply_filters_button).setOnClickListener(view -> applyFilters());
        findViewById(R.id.clear_all_filters).setOnClickListener(view -> clearAll());

        // This must run after the fields are copied and the views are found, because it reads
        // both.
        bindOptions();
    }

    /**
     * A null source adds nothing, so a filter with no selection yet starts with an empty list.
     */
    private static <T> void addAll(ArrayList<T> target, ArrayList<T> source) {
        if (source != null) {
            target.addAll(source);
        }
    }

    /** Shows every option with the choices being edited. */
    private void bindOptions() {
        bindSortOptions();
        bindQuickFilters();
        bindBudgets();
        cuisineAdapter.setCuisines(buildCuisineSections());
    }

    private void bindSortOptions() {
        // The listener is detached while the buttons are rebuilt and checked, and it is reattached
        // afterwards, so that only later taps update sortOption.
        sortOptionsGroup.setOnCheckedChangeListener(null);
        sortOptionsGroup.removeAllViews();
        for (int option : SORT_OPTIONS) {
            RadioButton radioButton = new RadioButton(this);
            // the label's string id identifies the sort option, as in VendorFilter
            radioButton.setId(option);
            radioButton.setText(option);
            sortOptionsGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        sortOptionsGroup.check(sortOption);
        sortOptionsGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // A cleared group reports NO_ID; this guard keeps the last chosen option instead of
            // storing -1.
            if (checkedId != View.NO_ID) {
                sortOption = checkedId;
            }
        });
    }

    private void bindQuickFilters() {
        quickFiltersLayout.removeAllViews();
        ArrayList<FoodCharacteristic> characteristics = vendorFilter.getAvailableCharacteristics();
        boolean hasOptions = characteristics != null && !characteristics.isEmpty();
        // The whole quick-filters section is hidden when the filter offers no characteristics.
        findViewById(R.id.quick_filters_header).setVisibility(hasOptions ? View.VISIBLE : View.GONE);
        if (hasOptions) {
            int n = characteristics.size();
            for (int i = 0; i < n; i++) {
                FoodCharacteristic characteristic = characteristics.get(i);
                CompoundButton option = addCuisineOption(this, quickFiltersLayout, getLabel(characteristic), true,
                        false, i == n - 1 ? 0 : 8);
                option.setTag(characteristic);
                // A characteristic is matched by id, so a selected characteristic held as a
                // different object still checks its box.
                option.setChecked(findCharacteristic(characteristic.getId()) != null);
            }
        }
    }

    private void bindBudgets() {
        budgetLayout.removeAllViews();
        // the budget levels of the listed vendors
        TreeSet<Integer> budgets = new TreeSet<>();
        ArrayList<Vendor> vendors = vendorFilter.getVendors();
        if (vendors != null) {
            for (Vendor vendor : vendors) {
                if (vendor.getBudget() > 0) {
                    budgets.add(vendor.getBudget());
                }
            }
        }
        findViewById(R.id.budget_header).setVisibility(budgets.isEmpty() ? View.GONE : View.VISIBLE);
        String symbol = getBudgetSymbol();
        int i = 0;
        for (Integer budget : budgets) {
            // i counts from 1, so it equals budgets.size() only for the last option, which gets no
            // right margin.
            i++;
            StringBuilder label = new StringBuilder();
            // The symbol is repeated once per budget level. For example, budget 3 with the symbol
            // "$" gives the label "$$$".
            for (int level = 0; level < budget; level++) {
                label.append(symbol);
            }
            CompoundButton option = addCuisineOption(this, budgetLayout, label.toString(), true, false,
                    i == budgets.size() ? 0 : 8);
            option.setTag(budget);
            option.setChecked(selectedBudgets.contains(budget));
        }
    }

    /** The cuisines of the listed vendors, in sections by their first letter. */
    private ArrayList<SectionData> buildCuisineSections() {
        ArrayList<SectionData> sections = new ArrayList<>();
        ArrayList<String> cuisines = vendorFilter.getCuisines();
        findViewById(R.id.cuisines_header).setVisibility(cuisines == null || cuisines.isEmpty() ? View.GONE
                : View.VISIBLE);
        if (cuisines != null) {
            SectionData section = null;
            for (String cuisine : cuisines) {
                if (TextUtils.isEmpty(cuisine)) {
                    continue;
                }
                // A new section starts whenever the first letter differs from that of the previous
                // cuisine. Unsorted input such as "Asian", "Burgers", "Arabic" therefore gives the
                // sections A, B, A.
                String letter = cuisine.substring(0, 1).toUpperCase(Locale.ENGLISH);
                if (section == null || !letter.equals(section.getTitle())) {
                    section = new SectionData();
                    section.setTitle(letter);
                    section.setItems(new ArrayList<>());
                    sections.add(section);
                }
                // enabled = checked, selected = the option can be picked (see AllCuisineFilterAdapter)
                section.getItems().add(new SectionData.SectionItem(cuisine, selectedCuisines.contains(cuisine),
                        true, true));
            }
        }
        return sections;
    }

    /**
     * Adds a checkable option to the layout and returns it. A cuisine option (isCuisine) stands for the cuisine
     * of its label; any other option stands for the object in its tag (a FoodCharacteristic or a budget level).
     *
     * @param rightMargin space after the option, in dp
     */
    public CompoundButton addCuisineOption(Context context, FlowLayout flowLayout, String label, boolean enabled,
                                           boolean isCuisine, int rightMargin) {
        // The root of item_filter_option must be an AppCompatCheckBox, or this cast fails.
        AppCompatCheckBox option = (AppCompatCheckBox) LayoutInflater.from(context)
                .inflate(R.layout.item_filter_option, flowLayout, false);
        option.setText(label);
        option.setEnabled(enabled);
        if (isCuisine) {
            // Non-cuisine options are left untagged here, and the caller sets their tag after this
            // returns.
            option.setTag(label);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) option.getLayoutParams();
        params.rightMargin = UiHelper.dpToPixels(rightMargin);
        option.setLayoutParams(params);
        // The listener is attached before the caller calls setChecked. Those initial calls reach
        // onOptionChanged, but they change nothing because the checked state already matches the
        // lists.
        option.setOnCheckedChangeListener(optionListener);
        flowLayout.addView(option);
        return option;
    }

    private void onOptionChanged(CompoundButton option, boolean isChecked) {
        Object tag = option.getTag();
        if (tag instanceof String) {
            // Changes made while the cuisine adapter reports that it is binding are skipped, so
            // that resetting a recycled view does not alter the selection.
            if (cuisineAdapter.isBinding()) {
                return;
            }
            String cuisine = (String) tag;
            if (isChecked && !selectedCuisines.contains(cuisine)) {
                selectedCuisines.add(cuisine);
            } else if (!isChecked) {
                selectedCuisines.remove(cuisine);
            }
        } else if (tag instanceof FoodCharacteristic) {
            FoodCharacteristic characteristic = (FoodCharacteristic) tag;
            // The stored instance is looked up by id and that instance is removed, so removal does
            // not depend on the tag being the same object.
            FoodCharacteristic selected = findCharacteristic(characteristic.getId());
            if (isChecked && selected == null) {
                selectedCharacteristics.add(characteristic);
            } else if (!isChecked && selected != null) {
                selectedCharacteristics.remove(selected);
            }
        } else if (tag instanceof Integer) {
            Integer budget = (Integer) tag;
            if (isChecked && !selectedBudgets.contains(budget)) {
                selectedBudgets.add(budget);
            } else if (!isChecked) {
                // budget is an Integer, so this calls remove(Object) and removes the value rather
                // than the element at that index.
                selectedBudgets.remove(budget);
            }
        }
    }

    /**
     * This is a linear search over the selected characteristics, and it returns null when none has
     * the given id.
     */
    private FoodCharacteristic findCharacteristic(int id) {
        for (FoodCharacteristic characteristic : selectedCharacteristics) {
            if (characteristic.getId() == id) {
                return characteristic;
            }
        }
        return null;
    }

    private String getLabel(FoodCharacteristic characteristic) {
        String name = characteristic.getName();
        // A nameless characteristic uses its id as a string resource id for its label.
        // online_payment_available is the one case shown with the online_payment text instead.
        if (name == null) {
            // quick filters made from the API's quick filter keys carry their label's string id
            if (characteristic.getId() == R.string.online_payment_available) {
                return getString(R.string.online_payment);
            }
            return getString(characteristic.getId());
        }
        return name;
    }

    private static String getBudgetSymbol() {
        CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        String symbol = null;
        if (countryData != null && countryData.getApiConfiguration() != null) {
            symbol = countryData.getApiConfiguration().getBudgetSymbol();
        }
        // The fixed symbol is used when there is no country data, no API configuration, or an
        // empty configured symbol.
        return TextUtils.isEmpty(symbol) ? "\u20b9" : symbol;
    }

    private void clearAll() {
        // Relevance with empty lists is exactly the state that applyFilters counts as having no
        // filters. The VendorFilter itself stays unchanged until Apply.
        sortOption = R.string.relevance;
        selectedCuisines.clear();
        selectedCharacteristics.clear();
        selectedBudgets.clear();
        bindOptions();
    }

    /**
     * Writes the choices into the list's VendorFilter: applyFilters resets it (and tells the list through
     * FilterOptionsHolder), then each choice is selected, which posts the per-filter events the lists follow.
     */
    private void applyFilters() {
        // This is true whenever anything differs from the cleared state. For example, choosing
        // only the rating sort gives true.
        boolean hasFilters = sortOption != R.string.relevance || !selectedCuisines.isEmpty()
                || !selectedCharacteristics.isEmpty() || !selectedBudgets.isEmpty();
        // The reset must come before the loops below, because they only add each choice on top of
        // the state it leaves.
        vendorFilter.applyFilters(null, null, null, null, null, null, null, hasFilters, isExploredVendor);
        for (String cuisine : selectedCuisines) {
            vendorFilter.setTagSelected(cuisine, true);
        }
        for (FoodCharacteristic characteristic : selectedCharacteristics) {
            vendorFilter.setCharacteristicSelected(characteristic.getId(), true);
        }
        for (Integer budget : selectedBudgets) {
            // This toggles rather than sets, so each budget must be passed exactly once;
            // selectedBudgets holds no duplicates.
            vendorFilter.toggleCharacteristicId(budget);
        }
        vendorFilter.setSortOption(sortOption);
        // The event is posted only after every setter has run, so subscribers see the complete new
        // state.
        EventBus.getDefault().post(new FiltersUpdatedEvent());
        setResult(RESULT_APPLIED);
        finish();
        // The exit animation is overridden right after finish so that this screen slides out to
        // the right.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_right_exit);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_right_exit);
    }
}
