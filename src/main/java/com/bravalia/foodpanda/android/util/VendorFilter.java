/*
 * Holds the filter and sort state for a vendor list: the chosen sort, selected characteristics,
 * cuisine tags and numeric ids, plus the cuisines and characteristics found in the current
 * vendors. updateVendors stores a sorted copy of the vendors and derives those facets through
 * computeFacets, limited by the country's API configuration. It then rebuilds three fixed quick
 * options in filterOptions from the facets. The selection setters change the lists, keep the quick
 * options' selected flags in step, and post EventBus events followed by the new active-filter
 * count; alternateMode picks which event classes are posted. restoreFilters replays saved state
 * through the same setters in a fixed order, while applyFilters clears every selection and posts
 * the supplied settings.
 */
package com.bravalia.foodpanda.android.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.OptionItem;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.holders.FilterSelectionHolder;
import com.bravalia.foodpanda.android.util.holders.AltIdsChangedHolder;
import com.bravalia.foodpanda.android.holders.AltRangeFlagHolder;
import com.bravalia.foodpanda.android.util.holders.AltSortOptionHolder;
import com.bravalia.foodpanda.android.holders.TextFlagHolder;
import com.bravalia.foodpanda.android.holders.FilterOptionsHolder;
import com.bravalia.foodpanda.android.util.holders.IdsChangedHolder;
import com.bravalia.foodpanda.android.holders.OffsetHolder;
import com.bravalia.foodpanda.android.holders.RangeFlagHolder;
import com.bravalia.foodpanda.android.util.holders.SortOptionHolder;
import com.bravalia.foodpanda.android.holders.StringFlagHolder;
import com.bravalia.foodpanda.android.holders.WidthHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class VendorFilter {

    /**
     * The sort key is a string resource id; R.string.relevance is the neutral default, the one
     * value that neither counts as an active filter nor makes hasActiveFilters true.
     */
    private int sortOption = R.string.relevance;
    /**
     * Fixed at construction; it chooses between the two families of event classes every setter
     * posts (for example SortOptionHolder with OffsetHolder, or AltSortOptionHolder with
     * WidthHolder), so subscribers of one mode never receive the other's events.
     */
    private final boolean alternateMode;

    private int listType;

    /**
     * Numeric ids flipped on and off by toggleCharacteristicId; each counts as one active filter.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    private ArrayList<FoodCharacteristic> selectedCharacteristics = new ArrayList<>();
    /**
     * Cuisine names chosen through setTagSelected, which refuses duplicates.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();
    /**
     * Stays null until computeFacets or restoreAvailable assigns it; the lookups by name and
     * buildFilterOptions treat null as nothing available.
     */
    private ArrayList<FoodCharacteristic> availableCharacteristics;
    /**
     * Distinct cuisine names from the last computeFacets run, in natural String order.
     */
    private ArrayList<String> cuisines;
    private ArrayList<Vendor> vendors;

    /**
     * Keyed by OptionItem.TYPE_FIRST, TYPE_SECOND and TYPE_THIRD; buildFilterOptions writes all
     * three slots on every run, which ensureOptions relies on.
     */
    private SparseArray<OptionItem> filterOptions = new SparseArray<>(5);

    /**
     * Sorts the given list in place with VendorComparator2 and returns the same reference; a null
     * list comes back as null without sorting.
     */
    public static ArrayList<Vendor> sortVendors(ArrayList<Vendor> vendors, int sortOption) {
        if (vendors != null) {
            Collections.sort(vendors, new VendorComparator2(sortOption));
        }
        return vendors;
    }

    public VendorFilter(boolean alternateMode) {
        this.alternateMode = alternateMode;
    }

    /**
     * Returns the sorted copy made in updateVendors rather than the list the caller passed in;
     * null before the first update.
     */
    public ArrayList<Vendor> getVendors() {
        return vendors;
    }

    /**
     * Facets are computed from the caller's list, and their content does not depend on vendor
     * order.
     */
    public void updateVendors(ArrayList<Vendor> vendors) {
        this.vendors = sortedVendorCopy(vendors);
        computeFacets(vendors);
        // buildFilterOptions reads availableCharacteristics, so it must run after computeFacets
        // has replaced it.
        buildFilterOptions();
    }

    /**
     * Rebuilds the three fixed quick options: has discount, express delivery, and the
     * characteristic whose name matches the pplChoice string. An option is built as available only
     * when its characteristic is among availableCharacteristics, and an available option keeps the
     * selected flag of the item previously in its slot; an unavailable one is written unselected.
     * Example: if has discount was selected and the new vendors still offer it, slot TYPE_FIRST
     * gets a new item that is still selected; if they no longer offer it, the selection is
     * dropped.
     */
    private void buildFilterOptions() {
        FoodCharacteristic firstOption = new FoodCharacteristic(R.string.has_discount);
        // A null availableCharacteristics takes the unavailable branch, as before the first
        // computeFacets.
        if (availableCharacteristics != null && availableCharacteristics.contains(firstOption)) {
            OptionItem option = filterOptions.get(OptionItem.TYPE_FIRST);
            boolean isChecked = option != null && option.isSelected();
            if (isChecked) {
                filterOptions.put(OptionItem.TYPE_FIRST, new OptionItem(firstOption.getId(), FoodpandaApplication.instance
                        .getString(R.string.has_discount), true, true));
            } else {
                filterOptions.put(OptionItem.TYPE_FIRST, new OptionItem(firstOption.getId(), FoodpandaApplication.instance
                        .getString(R.string.has_discount), true, false));
            }
        } else {
            filterOptions.put(OptionItem.TYPE_FIRST, new OptionItem(firstOption.getId(), FoodpandaApplication.instance
                    .getString(R.string.has_discount), false, false));
        }
        FoodCharacteristic secondOption = new FoodCharacteristic(R.string.express_delivery);
        if (availableCharacteristics != null && availableCharacteristics.contains(secondOption)) {
            OptionItem option = filterOptions.get(OptionItem.TYPE_SECOND);
            boolean isChecked = option != null && option.isSelected();
            if (isChecked) {
                filterOptions.put(OptionItem.TYPE_SECOND, new OptionItem(secondOption.getId(), FoodpandaApplication.instance
                        .getString(R.string.express_delivery), true, true));
            } else {
                filterOptions.put(OptionItem.TYPE_SECOND, new OptionItem(secondOption.getId(), FoodpandaApplication.instance
                        .getString(R.string.express_delivery), true, false));
            }
        } else {
            filterOptions.put(OptionItem.TYPE_SECOND, new OptionItem(secondOption.getId(), FoodpandaApplication.instance
                    .getString(R.string.express_delivery), false, false));
        }
        // The third option has no fixed resource id; it is found by its localized name among
        // availableCharacteristics, with case ignored.
        FoodCharacteristic thirdOption = findCharacteristicByName(FoodpandaApplication.instance.getString(R.string.pplChoice));
        if (thirdOption != null) {
            if (availableCharacteristics != null && availableCharacteristics.contains(thirdOption)) {
                OptionItem option = filterOptions.get(OptionItem.TYPE_THIRD);
                boolean isChecked = option != null && option.isSelected();
                if (isChecked) {
                    filterOptions.put(OptionItem.TYPE_THIRD, new OptionItem(thirdOption.getId(), FoodpandaApplication.instance
                            .getString(R.string.pplChoice), true, true));
                } else {
                    filterOptions.put(OptionItem.TYPE_THIRD, new OptionItem(thirdOption.getId(), FoodpandaApplication.instance
                            .getString(R.string.pplChoice), true, false));
                }
            } else {
                filterOptions.put(OptionItem.TYPE_THIRD, new OptionItem(thirdOption.getId(), FoodpandaApplication.instance
                        .getString(R.string.pplChoice), false, false));
            }
        } else {
            // Without such a characteristic the slot still gets an item, with id -1 and not
            // available, so later reads of TYPE_THIRD do not return null.
            filterOptions.put(OptionItem.TYPE_THIRD, new OptionItem(-1, FoodpandaApplication.instance
                    .getString(R.string.pplChoice), false, false));
        }
    }

    /**
     * Clearing first means buildFilterOptions finds no previous item in any slot, so every rebuilt
     * option comes back unselected.
     */
    public void refreshOptions() {
        if (filterOptions != null) {
            filterOptions.clear();
            buildFilterOptions();
        }
    }

    public SparseArray<OptionItem> getFilterOptions() {
        return filterOptions;
    }

    /**
     * True when any selection list is non-empty or the sort differs from relevance, the same
     * condition as getActiveFilterCount() being above zero.
     */
    public boolean hasActiveFilters() {
        return !(selectedCharacteristics.isEmpty() && selectedTags.isEmpty()
                && selectedIds.isEmpty() && sortOption == R.string.relevance);
    }

    /**
     * Discards every current selection and resets the sort, then forwards all arguments unchanged
     * in a single event: FilterOptionsHolder normally, FilterSelectionHolder when cancelled is
     * true. Unlike the setters, no count event is posted.
     */
    public void applyFilters(ArrayList<String> sortOrders, ArrayList<String> sortQuickFilters,
                             ArrayList<String> sortSystemQuickFilters, String apiSortOrder, ArrayList<String> cuisines,
                             ArrayList<FoodCharacteristic> availableCharacteristics, HashMap<String, Boolean> quickFilters,
                             boolean isApplied, boolean cancelled) {

        selectedIds.clear();
        selectedTags.clear();
        selectedCharacteristics.clear();
        // Assigned directly, not through setSortOption, so this reset posts no sort-change event.
        sortOption = R.string.relevance;

        if (!cancelled) {
            EventBus.getDefault().post(new FilterOptionsHolder(sortOrders, sortQuickFilters, sortSystemQuickFilters,
                    apiSortOrder, cuisines, availableCharacteristics, quickFilters, isApplied));
        } else {
            EventBus.getDefault().post(new FilterSelectionHolder(sortOrders, sortQuickFilters, sortSystemQuickFilters,
                    apiSortOrder, cuisines, availableCharacteristics, quickFilters, isApplied));
        }
    }

    /**
     * Sorts a shallow clone so the caller's list keeps its order; null, empty or single-element
     * lists are returned as the same reference because there is nothing to sort.
     */
    private ArrayList<Vendor> sortedVendorCopy(ArrayList<Vendor> vendors) {
        if (vendors != null && vendors.size() > 1) {
            vendors = sortVendors((ArrayList<Vendor>) vendors.clone(), sortOption);
        }
        return vendors;
    }

    /**
     * Scans every vendor once to collect distinct cuisine names and the vendor characteristics
     * that also appear in the country's configured food characteristics. In the same pass it
     * records which quick-filter keys at least one vendor satisfies. It then appends a resource-id
     * characteristic for each key that is both configured and present. If the country data or its
     * API configuration is missing, no characteristics survive, though cuisines are still
     * collected.
     */
    public void computeFacets(ArrayList<Vendor> vendors) {
        ArrayList<String> cuisines = new ArrayList<>();
        ArrayList<FoodCharacteristic> availableFoodCharacteristics = new ArrayList<>();
        // Country data may be null; apiConfiguration then stays null and neither configured list
        // applies.
        CountryLocalData subArea = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        HashMap<String, Boolean> quickFilters = new HashMap<>();
        ApiConfiguration apiConfiguration = null;
        ArrayList<FoodCharacteristic> systemFoodCharacteristics = null;
        ArrayList<String> systemQuickFilters = null;
        if (subArea != null) {
            apiConfiguration = subArea.getApiConfiguration();
        }
        // Get characteristics and quick filters from API config
        if (apiConfiguration != null) {
            systemFoodCharacteristics = apiConfiguration.getFoodCharacteristics();
            systemQuickFilters = apiConfiguration.getQuickFilters();
        }
        // Process vendors to compute facets
        if (vendors != null) {
            for (Vendor vendor : vendors) {
                ArrayList<Cuisine> vendorCuisines = vendor.cuisines;
                if (vendorCuisines != null) {
                    for (Cuisine cuisine : vendorCuisines) {
                        // Names are compared exactly, so two names differing only in case are both
                        // kept.
                        if (!cuisines.contains(cuisine.getName())) {
                            cuisines.add(cuisine.getName());
                        }
                    }
                }
                ArrayList<FoodCharacteristic> vendorFoodCharacteristics = vendor.foodCharacteristics;
                // Vendor characteristics are kept only when the configured list contains them;
                // without configuration this block is skipped for every vendor.
                if (vendorFoodCharacteristics != null && systemFoodCharacteristics != null) {
                    for (FoodCharacteristic characteristic : vendorFoodCharacteristics) {
                        if (characteristic != null && systemFoodCharacteristics.contains(characteristic)) {
                            if (!availableFoodCharacteristics.contains(characteristic)) {
                                availableFoodCharacteristics.add(characteristic);
                            }
                        }
                    }
                }
                // Order filter options - Delivery
                if (vendor.isDeliverable()) {
                    markFacet("delivery", quickFilters);
                }
                // Order filter options - Pickup
                if (vendor.getMetadata() != null && vendor.getMetadata().pickupAvailable) {
                    markFacet("pickup", quickFilters);
                }
                // Free delivery needs both deliverability and a minimumDeliveryFee of exactly 0.
                if (vendor.isDeliverable() && vendor.minimumDeliveryFee == 0) {
                    markFacet("free_delivery", quickFilters);
                }
                if (vendor.hasDiscounts()) {
                    markFacet("has_discount", quickFilters);
                }
                if (vendor.isOpen()) {
                    markFacet("is_open", quickFilters);
                }
                if (vendor.hasOnlinePayment()) {
                    markFacet("onlinepayment", quickFilters);
                }
                if (vendor.isVoucherEnabled()) {
                    markFacet("accept_voucher", quickFilters);
                }
                // Order filter options - Express Delivery
                if (vendor.getMetadata() != null && vendor.getMetadata().expressDeliveryAvailable) {
                    markFacet("express_delivery", quickFilters);
                }
            }
        }
        // Add available characteristics from system config if they exist in vendors
        if (systemQuickFilters != null) {
            // Example: if the configuration lists pickup and express_delivery but only one vendor
            // offers pickup and none offers express delivery, only the pickup characteristic is
            // added.
            if (systemQuickFilters.contains("delivery") && quickFilters.containsKey("delivery")) {
                availableFoodCharacteristics.add(new FoodCharacteristic(R.string.delivery));
            }
            if (systemQuickFilters.contains("pickup") && quickFilters.containsKey("pickup")) {
                availableFoodCharacteristics.add(new FoodCharacteristic(R.string.pickup));
            }
            if (systemQuickFilters.contains("free_delivery") && quickFilters.containsKey("free_delivery")) {
                availableFoodCharacteristics.add(new FoodCharacteristic(R.string.free_delivery));
            }
            if (systemQuickFilters.contains("has_discount") && quickFilters.containsKey("has_discount")) {
                availableFoodCharacteristics.add(new FoodCharacteristic(R.string.has_discount));
            }
            if (systemQuickFilters.contains("is_open") && quickFilters.containsKey("is_open")) {
                availableFoodCharacteristics.add(new FoodCharacteristic(R.string.is_open));
            }
            if (systemQuickFilters.contains("onlinepayment") && quickFilters.containsKey("onlinepayment")) {
                availableFoodCharacteristics.add(new FoodCharacteristic(R.string.online_payment_available));
            }
            if (systemQuickFilters.contains("accept_voucher") && quickFilters.containsKey("accept_voucher")) {
                availableFoodCharacteristics.add(new FoodCharacteristic(R.string.accept_vouchers));
            }
            if (systemQuickFilters.contains("express_delivery") && quickFilters.containsKey("express_delivery")) {
                availableFoodCharacteristics.add(new FoodCharacteristic(R.string.express_delivery));
            }
        }
        // Natural String order compares character codes, so upper-case names sort before
        // lower-case ones.
        Collections.sort(cuisines);
        // Both fields get fresh lists instead of being mutated, so lists handed out earlier by
        // getCuisines and getAvailableCharacteristics keep their old content.
        this.cuisines = cuisines;
        this.availableCharacteristics = availableFoodCharacteristics;
    }

    /**
     * Records that at least one vendor has the facet; later code reads only whether the key is
     * present, and an existing entry is never overwritten.
     */
    private void markFacet(String key, HashMap<String, Boolean> quickFilters) {
        if (quickFilters.get(key) == null) {
            quickFilters.put(key, true);
        }
    }

    public int getSortOption() {
        return sortOption;
    }

    /**
     * Does nothing when the value is unchanged, so repeated calls post no duplicate events. On a
     * change it posts the new sort and then the active-filter count.
     */
    public void setSortOption(int sortOption) {
        if (sortOption != this.sortOption) {
            this.sortOption = sortOption;
            if (!alternateMode) {
                EventBus.getDefault().post(new SortOptionHolder(sortOption));
                // The count is read after the assignment, so it already includes the new sort.
                EventBus.getDefault().post(new OffsetHolder(getActiveFilterCount()));
            } else {
                EventBus.getDefault().post(new AltSortOptionHolder(sortOption));
                EventBus.getDefault().post(new WidthHolder(getActiveFilterCount()));
            }
        }
    }

    /**
     * Returns the live list; changes made through it post no events.
     */
    public ArrayList<Integer> getSelectedIds() {
        return selectedIds;
    }

    public ArrayList<FoodCharacteristic> getAvailableCharacteristics() {
        return availableCharacteristics;
    }

    public ArrayList<FoodCharacteristic> getSelectedCharacteristics() {
        return selectedCharacteristics;
    }

    public ArrayList<String> getCuisines() {
        return cuisines;
    }

    public ArrayList<String> getSelectedTags() {
        return selectedTags;
    }

    // Find characteristic by ID
    public FoodCharacteristic findCharacteristicById(int id, ArrayList<FoodCharacteristic> characteristics) {
        // Linear scan by id; a null list or no match yields null.
        if (characteristics != null) {
            for (FoodCharacteristic item : characteristics) {
                if (item.getId() == id) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Searches only availableCharacteristics, comparing names with case ignored; a null name or
     * list yields null.
     */
    public FoodCharacteristic findCharacteristicByName(String name) {
        if (availableCharacteristics != null && name != null) {
            for (FoodCharacteristic item : availableCharacteristics) {
                if (name.equalsIgnoreCase(item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Flips the id's membership: a present id is removed, any other id is appended and reported to
     * analytics. Events are posted on both add and remove, while a null id is ignored entirely.
     */
    public void toggleCharacteristicId(Integer itemId) {
        if (itemId != null) {
            if (selectedIds.contains(itemId)) {
                // itemId is an Integer, so this calls remove(Object) and removes by value, not by
                // index.
                selectedIds.remove(itemId);
            } else {
                selectedIds.add(itemId);
                AnalyticsTracker2.trackVendorFilter(itemId, selectedIds);
            }
            if (!alternateMode) {
                EventBus.getDefault().post(new IdsChangedHolder());
                EventBus.getDefault().post(new OffsetHolder(getActiveFilterCount()));
            } else {
                EventBus.getDefault().post(new AltIdsChangedHolder());
                EventBus.getDefault().post(new WidthHolder(getActiveFilterCount()));
            }
        }
    }

    /**
     * Looks among the selected characteristics first, so deselecting removes the very instance
     * that was added, then among the available ones for a new selection. Selecting an id that is
     * nowhere available changes nothing and posts no event. Events fire only when the list
     * changed. itemId must be non-null, since it is unboxed for the id lookup.
     */
    public void setCharacteristicSelected(Integer itemId, boolean selected) {
        boolean changed = false;
        if (selectedCharacteristics == null) {
            selectedCharacteristics = new ArrayList<>();
        }
        FoodCharacteristic item = findCharacteristicById(itemId, selectedCharacteristics);
        if (item == null) {
            item = findCharacteristicById(itemId, availableCharacteristics);
        }
        if (selected) {
            if (item != null) {
                // ArrayList.add returns true, so any found item counts as a change.
                changed = selectedCharacteristics.add(item);
                syncOptionsOn(item);
            }
        } else {
            // item may be null here; remove then returns false and syncOptionsOff ignores it.
            changed = selectedCharacteristics.remove(item);
            syncOptionsOff(item);
        }
        if (changed) {
            if (!alternateMode) {
                EventBus.getDefault().post(new RangeFlagHolder(itemId, selected));
                EventBus.getDefault().post(new OffsetHolder(getActiveFilterCount()));
            } else {
                EventBus.getDefault().post(new AltRangeFlagHolder(itemId, selected));
                EventBus.getDefault().post(new WidthHolder(getActiveFilterCount()));
            }
        }
    }

    /**
     * Marks the matching quick option selected so the option slots agree with the characteristic
     * list. ensureOptions first makes sure all three slots exist, so the get calls below find an
     * item. The third slot is compared by its stored id, which is -1 when no pplChoice
     * characteristic was found.
     */
    private void syncOptionsOn(FoodCharacteristic item) {
        ensureOptions();
        if (item.getId() == R.string.has_discount) {
            filterOptions.get(OptionItem.TYPE_FIRST).setSelected(true);
        }
        if (item.getId() == R.string.express_delivery) {
            filterOptions.get(OptionItem.TYPE_SECOND).setSelected(true);
        }
        OptionItem thirdOption = filterOptions.get(OptionItem.TYPE_THIRD);
        if (item.getId() == thirdOption.getId()) {
            filterOptions.get(OptionItem.TYPE_THIRD).setSelected(true);
        }
    }

    /**
     * Clears the matching flag the way syncOptionsOn sets it; with a null item it changes no flag.
     */
    private void syncOptionsOff(FoodCharacteristic item) {
        ensureOptions();
        if (item != null && item.getId() == R.string.has_discount) {
            filterOptions.get(OptionItem.TYPE_FIRST).setSelected(false);
        }
        if (item != null && item.getId() == R.string.express_delivery) {
            filterOptions.get(OptionItem.TYPE_SECOND).setSelected(false);
        }
        OptionItem optionItem = filterOptions.get(OptionItem.TYPE_THIRD);
        if (item != null && item.getId() == optionItem.getId()) {
            filterOptions.get(OptionItem.TYPE_THIRD).setSelected(false);
        }
    }

    /**
     * Rebuilds through refreshOptions when any slot is empty, and that rebuild resets every
     * existing option to unselected.
     */
    private void ensureOptions() {
        if (filterOptions != null
                && (filterOptions.get(OptionItem.TYPE_FIRST) == null
                || filterOptions.get(OptionItem.TYPE_SECOND) == null
                || filterOptions.get(OptionItem.TYPE_THIRD) == null)) {
            refreshOptions();
        }
    }

    /**
     * Adds a tag only if absent and reports the whole tag list to analytics; removing an absent
     * tag changes nothing. Events, including the new count, are posted only when the list actually
     * changed.
     */
    public void setTagSelected(String tag, boolean selected) {
        boolean changed = false;
        if (selected) {
            if (!selectedTags.contains(tag)) {
                changed = selectedTags.add(tag);
                AnalyticsTracker2.trackCuisineFilter(selectedTags);
            }
        } else {
            changed = selectedTags.remove(tag);
        }
        if (changed) {
            if (!alternateMode) {
                EventBus.getDefault().post(new StringFlagHolder(tag, selected));
                EventBus.getDefault().post(new OffsetHolder(getActiveFilterCount()));
            } else {
                EventBus.getDefault().post(new TextFlagHolder(tag, selected));
                EventBus.getDefault().post(new WidthHolder(getActiveFilterCount()));
            }
        }
    }

    /**
     * Counts each selected characteristic, tag and id once, plus one for any sort other than
     * relevance. Example: two characteristics, one tag, sort by rating and no ids give 2 + 1 + 1 +
     * 0 = 4.
     */
    public int getActiveFilterCount() {
        int count = 0;
        if (selectedCharacteristics != null) {
            count += selectedCharacteristics.size();
        }
        if (selectedTags != null) {
            count += selectedTags.size();
        }
        if (sortOption != R.string.relevance) {
            count++;
        }
        if (selectedIds != null) {
            count += selectedIds.size();
        }
        return count;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Fixed English labels keyed by the sort resource id; any id not listed, relevance included,
     * yields Relevance.
     */
    public String getSortLabel() {
        int sort = getSortOption();
        String sortName = "Relevance";
        if (sort == R.string.rating) {
            sortName = "Rating";
        } else if (sort == R.string.delivery_time) {
            sortName = "Delivery Time";
        } else if (sort == R.string.delivery_fee) {
            sortName = "Delivery Fee";
        } else if (sort == R.string.min_order) {
            sortName = "Minimum Order";
        }
        return sortName;
    }

    /**
     * Joins characteristic names with ", ", using the numeric id for a characteristic without a
     * name, then cuts the trailing separator.
     */
    public String getSelectedCharacteristicsText() {
        StringBuilder builder = new StringBuilder();
        for (FoodCharacteristic item : selectedCharacteristics) {
            String label = item.getName();
            if (label != null) {
                builder.append(label).append(", ");
            } else {
                builder.append(item.getId()).append(", ");
            }
        }
        StringBuilder result = new StringBuilder(builder);
        if (!TextUtils.isEmpty(builder.toString())) {
            // Drops the last two characters, the final ", ". Example: names A and B build "A, B, "
            // and return "A, B"; no selections return an empty string.
            result = new StringBuilder(builder.substring(0, builder.length() - 2));
        }
        return result.toString();
    }

    /**
     * Places the separator only between entries, so nothing needs trimming; an empty list gives an
     * empty string.
     */
    public String getSelectedTagsText() {
        StringBuilder tagsText = new StringBuilder();
        final int length = selectedTags.size();
        for (int index = 0; index < length; index++) {
            tagsText.append(selectedTags.get(index));
            if (index != length - 1) {
                tagsText.append(", ");
            }
        }
        return tagsText.toString();
    }

    /**
     * Same joining as getSelectedTagsText, applied to the numeric ids.
     */
    public String getSelectedIdsText() {
        StringBuilder tagsText = new StringBuilder();
        final int length = selectedIds.size();
        for (int index = 0; index < length; index++) {
            tagsText.append(selectedIds.get(index));
            if (index != length - 1) {
                tagsText.append(", ");
            }
        }
        return tagsText.toString();
    }

    /**
     * Collects distinct cuisines, every vendor characteristic (not limited by the country
     * configuration as in computeFacets) and the quick-filter keys present among the vendors. It
     * then calls applyFilters with isApplied true and cancelled false, which clears the current
     * selections and posts a FilterOptionsHolder.
     */
    public void applyVendorFacets(ArrayList<Vendor> vendors, ArrayList<String> sortOrders,
                                  ArrayList<String> sortQuickFilters, ArrayList<String> sortSystemQuickFilters,
                                  String apiSortOrder, ArrayList<String> cuisines) {

        ArrayList<String> cuisinesList = new ArrayList<>();
        ArrayList<FoodCharacteristic> characteristics = new ArrayList<>();
        HashMap<String, Boolean> quickFilters = new HashMap<>();
        if (vendors != null) {
            for (Vendor vendor : vendors) {
                ArrayList<Cuisine> vendorCuisines = vendor.cuisines;
                if (vendorCuisines != null) {
                    for (Cuisine cuisine : vendorCuisines) {
                        if (!cuisinesList.contains(cuisine.getName())) {
                            cuisinesList.add(cuisine.getName());
                        }
                    }
                }
                ArrayList<FoodCharacteristic> vendorCharacteristics = vendor.foodCharacteristics;
                if (vendorCharacteristics != null) {
                    for (FoodCharacteristic characteristic : vendorCharacteristics) {
                        if (!characteristics.contains(characteristic)) {
                            characteristics.add(characteristic);
                        }
                    }
                }
                // Order filter options - Delivery
                if (vendor.isDeliverable()) {
                    markFacetOnce("delivery", quickFilters);
                }
                // Order filter options - Pickup
                if (vendor.getMetadata() != null && vendor.getMetadata().pickupAvailable) {
                    markFacetOnce("pickup", quickFilters);
                }
                if (vendor.isDeliverable() && vendor.minimumDeliveryFee == 0) {
                    markFacetOnce("free_delivery", quickFilters);
                }
                if (vendor.hasDiscounts()) {
                    markFacetOnce("has_discount", quickFilters);
                }
                if (vendor.isOpen()) {
                    markFacetOnce("is_open", quickFilters);
                }
                if (vendor.hasOnlinePayment()) {
                    markFacetOnce("onlinepayment", quickFilters);
                }
                if (vendor.isVoucherEnabled()) {
                    markFacetOnce("accept_voucher", quickFilters);
                }
                // Order filter options - Express Delivery
                if (vendor.getMetadata() != null && vendor.getMetadata().expressDeliveryAvailable) {
                    markFacetOnce("express_delivery", quickFilters);
                }
            }
        }
        applyFilters(sortOrders, sortQuickFilters, sortSystemQuickFilters, apiSortOrder, cuisines,
                characteristics, quickFilters, true, false);
    }

    /**
     * Each saved name found among availableCharacteristics is appended, its quick option marked
     * and the usual events posted. A name matching nothing reaches syncOptionsOff with null, which
     * at most rebuilds missing option slots.
     */
    private void restoreCharacteristicsByName(ArrayList<String> textSelectedCharacteristics) {
        if (textSelectedCharacteristics != null) {
            for (String text : textSelectedCharacteristics) {
                FoodCharacteristic found = findCharacteristicByName(text);
                boolean changed = false;
                if (found != null) {
                    changed = selectedCharacteristics.add(found);
                }
                if (changed) {
                    syncOptionsOn(found);
                    if (!alternateMode) {
                        EventBus.getDefault().post(new RangeFlagHolder(found.getId(), true));
                        EventBus.getDefault().post(new OffsetHolder(getActiveFilterCount()));
                    } else {
                        EventBus.getDefault().post(new AltRangeFlagHolder(found.getId(), true));
                        EventBus.getDefault().post(new WidthHolder(getActiveFilterCount()));
                    }
                } else {
                    syncOptionsOff(found);
                }
            }
        }
    }

    /**
     * Maps each saved quick-filter key to its resource-id characteristic and selects it through
     * setCharacteristicSelected, so a key whose characteristic is not in availableCharacteristics
     * is ignored without error.
     */
    private void restoreCharacteristicsFromKeys(ArrayList<String> sortSystemQuickFilters) {
        if (sortSystemQuickFilters != null) {
            if (sortSystemQuickFilters.contains("delivery")) {
                setCharacteristicSelected(R.string.delivery, true);
            }
            if (sortSystemQuickFilters.contains("pickup")) {
                setCharacteristicSelected(R.string.pickup, true);
            }
            if (sortSystemQuickFilters.contains("free_delivery")) {
                setCharacteristicSelected(R.string.free_delivery, true);
            }
            if (sortSystemQuickFilters.contains("has_discount")) {
                setCharacteristicSelected(R.string.has_discount, true);
            }
            if (sortSystemQuickFilters.contains("is_open")) {
                setCharacteristicSelected(R.string.is_open, true);
            }
            if (sortSystemQuickFilters.contains("onlinepayment")) {
                setCharacteristicSelected(R.string.online_payment_available, true);
            }
            if (sortSystemQuickFilters.contains("accept_voucher")) {
                setCharacteristicSelected(R.string.accept_vouchers, true);
            }
            if (sortSystemQuickFilters.contains("express_delivery")) {
                setCharacteristicSelected(R.string.express_delivery, true);
            }
        }
    }

    /**
     * Selects the match CommonUtils.findLastEqualIgnoreCase returns from the current cuisines
     * list; a null result is skipped, and setTagSelected refuses duplicates.
     */
    private void restoreCuisines(ArrayList<String> textSelectedCuisines) {
        if (textSelectedCuisines != null) {
            for (String text : textSelectedCuisines) {
                String match = CommonUtils.findLastEqualIgnoreCase(cuisines, text);
                if (match != null) {
                    setTagSelected(match, true);
                }
            }
        }
    }

    /**
     * Rebuilds availableCharacteristics from the saved list, keeping only entries the country
     * configuration supports, then appends the quick-filter characteristics that are both
     * configured and recorded in quickFilters. The field is replaced only when the configured
     * quick filters and the map are both non-null; otherwise it keeps its previous value.
     */
    private void restoreAvailable(ArrayList<FoodCharacteristic> allAvailable,
                                  HashMap<String, Boolean> quickFilters) {
        ArrayList<FoodCharacteristic> available = new ArrayList<>();
        CountryLocalData subArea = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        if (subArea != null && subArea.getApiConfiguration() != null) {
            ArrayList<FoodCharacteristic> supportedCharacteristics = subArea.getApiConfiguration()
                    .getFoodCharacteristics();

            if (supportedCharacteristics != null && allAvailable != null) {
                for (FoodCharacteristic possible : allAvailable) {
                    if (supportedCharacteristics.contains(possible)) {
                        available.add(possible);
                    }
                }
            }
            ArrayList<String> quickFilterOptions = subArea.getApiConfiguration().getQuickFilters();
            if (quickFilterOptions != null && quickFilters != null) {
                // Restore available characteristics from API config that are present in vendors
                if (quickFilterOptions.contains("delivery") && quickFilters.containsKey("delivery")) {
                    available.add(new FoodCharacteristic(R.string.delivery));
                }
                if (quickFilterOptions.contains("pickup") && quickFilters.containsKey("pickup")) {
                    available.add(new FoodCharacteristic(R.string.pickup));
                }
                if (quickFilterOptions.contains("free_delivery") && quickFilters.containsKey("free_delivery")) {
                    available.add(new FoodCharacteristic(R.string.free_delivery));
                }
                if (quickFilterOptions.contains("has_discount") && quickFilters.containsKey("has_discount")) {
                    available.add(new FoodCharacteristic(R.string.has_discount));
                }
                if (quickFilterOptions.contains("is_open") && quickFilters.containsKey("is_open")) {
                    available.add(new FoodCharacteristic(R.string.is_open));
                }
                if (quickFilterOptions.contains("onlinepayment") && quickFilters.containsKey("onlinepayment")) {
                    available.add(new FoodCharacteristic(R.string.online_payment_available));
                }
                if (quickFilterOptions.contains("accept_voucher") && quickFilters.containsKey("accept_voucher")) {
                    available.add(new FoodCharacteristic(R.string.accept_vouchers));
                }
                if (quickFilterOptions.contains("express_delivery") && quickFilters.containsKey("express_delivery")) {
                    available.add(new FoodCharacteristic(R.string.express_delivery));
                }
                availableCharacteristics = available;
            }
        }
    }

    /**
     * Each saved string is parsed with Integer.valueOf, so a non-numeric entry throws
     * NumberFormatException. Toggling flips membership, so an id already selected is removed
     * rather than kept.
     */
    private void restoreSelectedIds(ArrayList<String> ids) {
        if (ids != null) {
            for (String id : ids) {
                toggleCharacteristicId(Integer.valueOf(id));
            }
        }
    }

    /**
     * Maps the API sort codes rt, ov, df and dt, case ignored, to their resource ids and any other
     * code to relevance; a null code leaves the sort as it is.
     */
    private void restoreSortOption(String apiSortOrder) {
        if (apiSortOrder != null) {
            if ("rt".equalsIgnoreCase(apiSortOrder)) {
                setSortOption(R.string.rating);
            } else if ("ov".equalsIgnoreCase(apiSortOrder)) {
                setSortOption(R.string.min_order);
            } else if ("df".equalsIgnoreCase(apiSortOrder)) {
                setSortOption(R.string.delivery_fee);
            } else if ("dt".equalsIgnoreCase(apiSortOrder)) {
                setSortOption(R.string.delivery_time);
            } else {
                setSortOption(R.string.relevance);
            }
        }
    }

    /**
     * Same rule as markFacet: only the first sighting of a key is stored.
     */
    private void markFacetOnce(String key, HashMap<String, Boolean> quickFilters) {
        if (quickFilters.get(key) == null) {
            quickFilters.put(key, true);
        }
    }

    /**
     * Returns true as soon as any slot holds an enabled option, whatever its selected flag; with
     * no slots it returns false.
     */
    public boolean hasSelectedOptions() {
        SparseArray<OptionItem> items = getFilterOptions();
        int size = items.size();
        for (int index = 0; index < size; index++) {
            OptionItem item = items.valueAt(index);
            if (item.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replays saved state in a fixed order, starting with the ids. availableCharacteristics must
     * be restored before the characteristic steps, because setCharacteristicSelected and
     * findCharacteristicByName look items up there. Resetting the sort to relevance before
     * restoreSortOption makes a null code end at relevance rather than at the previous sort.
     */
    public void restoreFilters(ArrayList<String> textSelectedCuisines, ArrayList<String> sortSystemQuickFilters,
                               ArrayList<String> textSelectedCharacteristics, String apiSortOrder,
                               ArrayList<String> ids, ArrayList<FoodCharacteristic> allAvailable,
                               HashMap<String, Boolean> quickFilters) {

        restoreSelectedIds(ids);
        restoreAvailable(allAvailable, quickFilters);
        restoreCuisines(textSelectedCuisines);
        restoreCharacteristicsFromKeys(sortSystemQuickFilters);
        restoreCharacteristicsByName(textSelectedCharacteristics);
        setSortOption(R.string.relevance);
        restoreSortOption(apiSortOrder);
    }

    /**
     * Searches the vendor list held by FoodpandaApplication.getVolleyManager(false), not this
     * filter's own copy. It keeps, in their original order, the vendors that have a cuisine with
     * the given name, case ignored. A null or empty name, or no vendors, gives an empty list.
     */
    public ArrayList<Vendor> findVendorsByCuisine(String name) {
        ArrayList<Vendor> result = new ArrayList<>();
        if (!TextUtils.isEmpty(name)) {
            ArrayList<Vendor> vendors = FoodpandaApplication.getVolleyManager(false).getVendors();
            if (vendors != null) {
                final int length = vendors.size();
                for (int index = 0; index < length; index++) {
                    Vendor vendor = vendors.get(index);
                    if (matchesCuisine(vendor, name)) {
                        result.add(vendor);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stops at the first matching cuisine; a vendor without cuisines or an empty name never
     * matches.
     */
    private boolean matchesCuisine(Vendor vendor, String name) {
        boolean result = false;
        if (!TextUtils.isEmpty(name) && vendor.cuisines != null) {
            for (Cuisine cuisine : vendor.cuisines) {
                if (name.equalsIgnoreCase(cuisine.getName())) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
