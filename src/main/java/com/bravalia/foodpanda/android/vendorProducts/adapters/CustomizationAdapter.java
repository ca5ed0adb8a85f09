/*
 * Drives an expandable list for customizing a product, with a header row per choice group and
 * radio, checkbox or done-button rows beneath it. One constructor builds the groups from a fresh
 * Product; the other builds them from a LocalShoppingCartProduct whose saved variation and options
 * are checked again. Each group list is installed with setGroups, followed by a new
 * ChildSelectionController over expandableList. Taps reach onChildToggled and onClick, and picking
 * a different variation rebuilds every group after the variation group. The validation methods set
 * invalidIndex and selectionActive, and the bind methods read them to give the first unsatisfied
 * group highlighted backgrounds. collectValidChoices and collectAllChoices turn the selections
 * into CartChoice entries for the caller.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.CartChoice;
import com.bravalia.foodpanda.android.data.models.checkout.CartOption;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.vendors.Choice;
import com.bravalia.foodpanda.android.data.models.vendors.Option;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.uiUtils.CustomTypefaceSpan;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.adapter.ExpandableRecyclerAdapter;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.controller.ChildSelectionController;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners.ChildClickListener;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.listeners.GroupBindingListener;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.CheckableChildViewHolder;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.ChildViewHolder;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.ExpandableGroupViewHolder;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroupPosition;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.models.MultiSelectChoice;
import com.bravalia.foodpanda.android.vendorProducts.models.SingleSelectChoice;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over ExpandableGroup instances whose items are Option rows. Group view types are 3
 * (choice header) and 4 (customise header, for a MultiSelectChoice whose choice quantity is 3).
 * Child view types are 5 (radio, any SingleSelectChoice), 6 (checkbox) and 7 (done button, an
 * option whose optionId is Integer.MAX_VALUE). It serves as the click listener, child click
 * listener and group binding listener for its own rows.
 */
@SuppressWarnings({"unchecked"})
public class CustomizationAdapter extends ExpandableRecyclerAdapter<ExpandableGroupViewHolder, ChildViewHolder> implements View.OnClickListener, ChildClickListener, GroupBindingListener { private ArrayList<ProductVariation> variations;

	// Full list when a variation picker is shown: index 0 is the variation group and any choice
	// groups follow it. It is never assigned when the product has a single variation, so later
	// branches that test it for null fall back to choiceGroups alone.
	private ArrayList<ExpandableGroup<? extends Option>> groups;

	// Groups built from the selected variation's choices and toppings, without the variation
	// group; they are appended again after trimGroups whenever the list is rebuilt.
	private ArrayList<ExpandableGroup<? extends Option>> choiceGroups;

	private SelectionListener listener;

	// Answers isChildChecked for each bound row and applies check changes in onChildToggled; a new
	// one is created every time setGroups installs a different list.
	private ChildSelectionController selectionManager;

	// Group last opened; onGroupExpanded collapses it when a different group opens, and
	// onGroupCollapsed clears it when it closes.
	private ExpandableGroup expandedGroup;

	// Set on attach and cleared on detach; scrollToGroup checks it again when its delayed runnable
	// runs.
	private RecyclerView recyclerView;

	// In the Product constructor and applySelectedVariation this is true when there are several
	// variations or when the selected variation has at least one required group;
	// onAttachedToRecyclerView reports its inverse as the starting validity.
	private boolean isVariantOnly;

	private ProductVariation selectedVariation;

	// The three description-line spans are built together by initSpans, shared by every two-line
	// label and dropped on detach.
	private ForegroundColorSpan foregroundSpan;

	private AbsoluteSizeSpan sizeSpan;

	private CustomTypefaceSpan typefaceSpan;

	private int quantity = 0;

	// Position in expandableList.groups of the first group whose selection fails, or -1; written
	// by the validation and collect methods and reset by the done button of that group.
	private int invalidIndex = -1;
	// True only after expandInvalidGroup, so bind methods draw highlighted backgrounds on the
	// group at invalidIndex; any child toggle, or the done button of that group, turns it off.
	private boolean selectionActive;

	// Rebuilds the list for an item already in the cart. With several variations the saved
	// variation is checked in the picker and the choice groups follow it; with one variation only
	// the choice groups are shown. Saved options are checked again through addCartChoices, whose
	// result picks which of the branches below runs.
	public CustomizationAdapter(LocalShoppingCartProduct cartProduct, SelectionListener listener) { this.listener = listener;
		final Product product = cartProduct.getProduct();
		choiceGroups = new ArrayList<>();
		variations = product.variations;
		selectedVariation = cartProduct.getVariation();
		// buildSelectedVariationGroups returns a one-group list, so trimGroups in the branch below
		// leaves only the picker before choiceGroups is appended.
		if (product.hasMultipleVariations()) { groups = buildSelectedVariationGroups(product, selectedVariation);
			// addCartChoices is true only when some saved option was found and checked; in both
			// branches choiceGroups ends up after the variation group.
			if (selectedVariation.hasChoices()) { if (addCartChoices(choiceGroups, selectedVariation, cartProduct.getChoices())) { groups.addAll(choiceGroups); } else { if (groups != null && groups.size() > 0) { trimGroups(groups);
						groups.addAll(choiceGroups);
						setGroups((List) groups); if (expandableList.groups.size() > 1) { expandedGroup = expandableList.groups.get(1);
						expandedGroup.setExpanded(true); } } else { setGroups((List) choiceGroups); if (!choiceGroups.isEmpty()) { expandedGroup = expandableList.groups.get(0);
						expandedGroup.setExpanded(true); } }
					selectionManager = new ChildSelectionController(expandableList, this);
					notifyDataSetChanged(); } }
			// The multi-variation path always finishes by installing groups. In the
			// single-variation path groups was never assigned, so the fallback below goes straight
			// to choiceGroups; when addCartChoices returned true at least one group was added, so
			// index 0 exists.
			setGroups((List) groups); } else { if (addCartChoices(choiceGroups, selectedVariation, cartProduct.getChoices())) { setGroups((List) choiceGroups); expandedGroup = expandableList.groups.get(0);
				expandedGroup.setExpanded(true); } else { if (groups != null && groups.size() > 0) { trimGroups(groups);
						groups.addAll(choiceGroups);
						setGroups((List) groups); if (expandableList.groups.size() > 1) { expandedGroup = expandableList.groups.get(1);
						expandedGroup.setExpanded(true); } } else { setGroups((List) choiceGroups); if (!choiceGroups.isEmpty()) { expandedGroup = expandableList.groups.get(0);
						expandedGroup.setExpanded(true); } }
					selectionManager = new ChildSelectionController(expandableList, this);
					notifyDataSetChanged(); } }
		// Created last so it covers whatever list the final setGroups call installed.
		selectionManager = new ChildSelectionController(expandableList, this); }
	// Builds the list for a product not yet in the cart, with nothing checked. Several variations
	// give only the variation picker; its choice groups are added later by applySelectedVariation.
	// With one variation, that variation is selected outright and its choice groups are shown in
	// the order addVariationChoices produces.
	public CustomizationAdapter(final Product product, final SelectionListener listener) { this.listener = listener;
		try { quantity = Integer.parseInt(product.getDisplayPrice()); } catch (NumberFormatException e) { e.printStackTrace(); }
		choiceGroups = new ArrayList<>();
		variations = product.variations;
		if (product.hasMultipleVariations()) { isVariantOnly = true;
			groups = buildVariationGroups(product);
			setGroups((List) groups); } else { selectedVariation = product.variations.get(0);
			// This local list shadows the field, so this.groups stays null on this path and the
			// fallback below always uses choiceGroups.
			final ArrayList<ExpandableGroup<? extends Option>> groups = new ArrayList<>();
			// True only when a required group exists, which makes onAttachedToRecyclerView report
			// the list as invalid at first.
			isVariantOnly = addVariationChoices(groups, selectedVariation); choiceGroups = groups;
			if (isVariantOnly) { setGroups((List) groups); } else { if (this.groups != null && this.groups.size() > 0) { trimGroups(this.groups);
						this.groups.addAll(choiceGroups);
						setGroups((List) this.groups); this.expandedGroup = expandableList.groups.get(1);
						this.expandedGroup.setExpanded(true); } else { setGroups((List) choiceGroups); if (!choiceGroups.isEmpty()) { this.expandedGroup = expandableList.groups.get(0);
						this.expandedGroup.setExpanded(true); } }
					selectionManager = new ChildSelectionController(expandableList, this);
					notifyDataSetChanged(); } }
		// Runs on both paths, so the first group (picker or first choice group) is open on first
		// display whenever the list is non-empty.
		if (!expandableList.groups.isEmpty()) { expandedGroup = expandableList.groups.get(0);
		expandedGroup.setExpanded(true); }
		selectionManager = new ChildSelectionController(expandableList, this); }
	// One expanded single-select group wrapping a Choice built from product.variations, with
	// nothing checked.
	private static ArrayList<ExpandableGroup<? extends Option>> buildVariationGroups(Product product) { ArrayList<ExpandableGroup<? extends Option>> variationGroups = new ArrayList<>();
		SingleSelectChoice choice = new SingleSelectChoice(new Choice(product.variations));
		choice.setExpanded(true);
		variationGroups.add(choice);
		return variationGroups; }
	// Same group as buildVariationGroups, with the given variation's position marked through
	// onChildClicked and checkChild, as addCartChoiceGroups does for saved options. indexOf uses
	// equals, so the variation must match an element of product.variations.
	private static ArrayList<ExpandableGroup<? extends Option>> buildSelectedVariationGroups(Product product, ProductVariation variation) {
		ArrayList<ExpandableGroup<? extends Option>> variationGroups = new ArrayList<>();
		final ArrayList<ProductVariation> variations = product.variations;
		final int index = variations.indexOf(variation);
		SingleSelectChoice choice = new SingleSelectChoice(new Choice(variations));
		choice.onChildClicked(index, true);
		choice.checkChild(index);
		choice.setExpanded(true);
		variationGroups.add(choice);
		return variationGroups; }
	// Null choice or topping lists count as empty; choices get default quantity 1 and toppings 0.
	// Returns true when at least one required group was made. Example: choices [A min 1 max 1, B
	// min 0 max 3] and toppings [C min 1 max 2] give [A, C, B]. A goes into groups at once, then
	// mergeGroups appends required C before optional B.
	private static boolean addVariationChoices(ArrayList<ExpandableGroup<? extends Option>> groups, ProductVariation variation) {
		final ArrayList<ExpandableGroup<? extends Option>> required = new ArrayList<>();
		final ArrayList<ExpandableGroup<? extends Option>> optional = new ArrayList<>();
		final ArrayList<Choice> choices = variation.choices == null ? new ArrayList<Choice>(0) : variation.choices;
		final ArrayList<Choice> toppings = variation.toppings == null ? new ArrayList<Choice>(0) : variation.toppings;
		boolean hasValid = addChoiceGroups(groups, required, optional, choices, 1); hasValid |= addChoiceGroups(groups, required, optional, toppings, 0); mergeGroups(groups, required, optional);
		return hasValid; }
	// Same ordering as addVariationChoices, but groups whose choice id matches a saved CartChoice
	// get its options checked. The result is true only when a saved option was checked, whether or
	// not any group is required.
	private static boolean addCartChoices(ArrayList<ExpandableGroup<? extends Option>> groups, ProductVariation variation, ArrayList<CartChoice> cartChoices) {
		final ArrayList<ExpandableGroup<? extends Option>> required = new ArrayList<>();
		final ArrayList<ExpandableGroup<? extends Option>> optional = new ArrayList<>();
		final ArrayList<Choice> choices = variation.choices == null ? new ArrayList<Choice>(0) : variation.choices;
		final ArrayList<Choice> toppings = variation.toppings == null ? new ArrayList<Choice>(0) : variation.toppings;
		boolean hasValid = addCartChoiceGroups(groups, required, optional, choices, 1, cartChoices); hasValid |= addCartChoiceGroups(groups, required, optional, toppings, 0, cartChoices); mergeGroups(groups, required, optional);
		return hasValid; }
	// Appends required multi-select groups and then optional ones after the single-select groups
	// already in groups, keeping each list's order.
	private static void mergeGroups(ArrayList<ExpandableGroup<? extends Option>> groups, ArrayList<ExpandableGroup<? extends Option>> required, ArrayList<ExpandableGroup<? extends Option>> optional) {
		if (!required.isEmpty()) { groups.addAll(required); }
		if (!optional.isEmpty()) { groups.addAll(optional); } }
	// Choices with null or empty options are skipped. setQuantity overwrites the Choice's quantity
	// with defQuantity, and the collect methods later compare that quantity against 2 and 3. A
	// choice with minimum and maximum both 1 becomes a starred SingleSelectChoice appended
	// straight to groups. Any other choice becomes a MultiSelectChoice whose allowed selection is
	// capped at the option count; max 5 over 3 options allows 3.
	private static boolean addChoiceGroups(final ArrayList<ExpandableGroup<? extends Option>> groups, final ArrayList<ExpandableGroup<? extends Option>> required, final ArrayList<ExpandableGroup<? extends Option>> optional, final ArrayList<Choice> choices, final int defQuantity) { boolean hasValid = false;
		for (int i = 0, end = choices.size(); i < end; i++) { final Choice choice = choices.get(i);
			final ArrayList<Option> options = choice.getOptions();
			if (options == null || options.size() == 0) { continue; }
			choice.setQuantity(defQuantity);
			final int max = choice.getQuantityMaximum();
			final int min = choice.getQuantityMinimum();
			if (max == 1 && min == 1) { final SingleSelectChoice group = new SingleSelectChoice(choice);
                group.setTitle(choice.name + " *");
                group.setExpanded(true);
                groups.add(group);
                hasValid = true; } else { final int optionsSize = options.size();
                MultiSelectChoice group = new MultiSelectChoice(choice);
                group.setAllowedSelection(Math.min(optionsSize, max));
                group.setExpanded(true);
                // A positive minimum makes the group required: it gets a starred title, goes to
                // the required list and sets the result; otherwise it is optional and leaves the
                // result unchanged.
                if (min > 0) { group.setTitle(choice.name + " *");
                    required.add(group);
                    hasValid = true; } else { optional.add(group); } } }
		return hasValid; }
	// Same split and ordering as addChoiceGroups, but the result reports whether any option from a
	// matching saved CartChoice was checked, not whether a group is required.
	private static boolean addCartChoiceGroups(final ArrayList<ExpandableGroup<? extends Option>> groups, final ArrayList<ExpandableGroup<? extends Option>> required, final ArrayList<ExpandableGroup<? extends Option>> optional, final ArrayList<Choice> choices, final int defQuantity, ArrayList<CartChoice> cartChoices) { boolean hasValid = false;
		for (int i = 0, end = choices.size(); i < end; i++) { final Choice choice = choices.get(i);
			final ArrayList<Option> options = choice.getOptions();
			if (options == null || options.size() == 0) { continue; }
			final CartChoice cartChoice = findCartChoice(cartChoices, choice.id);
			choice.setQuantity(defQuantity);
			final int max = choice.getQuantityMaximum();
			final int min = choice.getQuantityMinimum();
			if (max == 1 && min == 1) { final SingleSelectChoice group = new SingleSelectChoice(choice);
                group.setTitle(choice.name + " *");
                group.setExpanded(true);
                // Only the first saved option is used for a single-select group, and its position
                // comes from indexOf on this choice's options.
                if (cartChoice != null) { final int index = options.indexOf((Option) cartChoice.getOptionList().get(0));
                    group.onChildClicked(index, true);
                    hasValid |= group.checkChild(index); }
                groups.add(group); } else { final int optionsSize = options.size();
                MultiSelectChoice group = new MultiSelectChoice(choice);
                group.setAllowedSelection(Math.min(optionsSize, max));
                group.setExpanded(true);
                if (cartChoice != null) { hasValid |= selectCartOptions(group, options, cartChoice.getOptionList()); }
                if (min > 0) { group.setTitle(choice.name + " *");
                    required.add(group); } else { optional.add(group); } } }
		return hasValid; }
	// Checks each saved option at the position indexOf finds in options; returns true when any
	// checkChild call returned true.
	private static boolean selectCartOptions(final MultiSelectChoice group, ArrayList<Option> options, ArrayList<CartOption> cartOptions) { boolean hasValid = false;
		for (int i = 0, size = cartOptions.size(); i < size; i++) { final int index = options.indexOf(cartOptions.get(i));
			group.onChildClicked(index, true);
			hasValid |= group.checkChild(index); }
		return hasValid; }
	// Linear search by id; returns the first match, or null when this choice was not saved with
	// the cart item.
	private static CartChoice findCartChoice(ArrayList<CartChoice> choices, int id) { for (CartChoice choice : choices) {
			if (choice.id == id) { return choice; } }
		return null; }
	// Styles an expanded choice header: hides the divider and puts text in the hint line under the
	// title, with its own size, color and bottom margin. The hint's layout params are cast to
	// RelativeLayout.LayoutParams, so its parent in item_custom_order must be a RelativeLayout.
	// shouldBeSelected picks the accent-stroke background used for the flagged invalid group;
	// otherwise the transparent selector is used.
	private static void bindOrderHeader(final FoodpandaApplication context, CustomOrderViewHolder holder, final String text, final boolean shouldBeSelected) { holder.mDivider.setVisibility(View.GONE);
		holder.mItemName.setTextColor(ContextCompat.getColor(context, R.color.black_86));
		TextView choice = holder.mChoice;
		choice.setText(text);
		final Resources res = context.getResources();
		choice.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.text_size_14));
		choice.setTextColor(ContextCompat.getColor(context, R.color.black_56_8f));
		((RelativeLayout.LayoutParams) choice.getLayoutParams()).bottomMargin = res.getDimensionPixelOffset(R.dimen.activity_small_margin);
		holder.itemView.setBackgroundResource(shouldBeSelected ? R.drawable.selector_left_top_right_accent_tiny_stroke : R.drawable.selector_transparent_button); }
	// Examples: min 1, max 3 over 5 items gives "Select at least 1 item and up to 3". Min 0, max 2
	// over 4 items gives "Select up to 2". Min 2, max 2 gives "Select at least 2 items", because
	// the upper bound is added only when it is above the minimum and no larger than the item
	// count.
	private static String buildSelectionHint(MultiSelectChoice group) { final int min = group.getMinSelection();
		final int max = group.getAllowedSelection();
		final int size = group.getItemCount();
		final StringBuilder builder = new StringBuilder("Select");
		if (min > 0) { builder.append(" at least ").append(min).append(min == 1 ? " item" : " items"); }
		if (max > min && max <= size) { builder.append(min > 0 ? " and up to " : " up to ").append(max); }
		return builder.toString(); }
	// Keeps only the first group (the variation choice) in the list
	private static void trimGroups(ArrayList<ExpandableGroup<? extends Option>> groups) { for (int i = groups.size() - 1; i > 0; i--) { groups.remove(i); } }
	// Appends every selected option of the group to the CartChoice's option list, each tagged
	// "full".
	private static void copySelectedOptions(final MultiSelectChoice group, CartChoice choice) { ArrayList<CartOption> options = choice.getOptions();
		final ArrayList<Option> selected = group.getSelectedOptions();
		for (int i = 0, size = selected.size(); i < size; i++) { options.add(new CartOption(selected.get(i), "full")); } }
	// Type 4 inflates the customise header with a fixed label and arrow and routes its item clicks
	// to onClick; type 3 inflates the choice header. Any other type returns null, so
	// getGroupViewType must return only 3 or 4.
	@Override public ExpandableGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
		ExpandableGroupViewHolder holder = null;
		switch (viewType) {
			case 4:
				final View header = UiHelper.inflateView(parent, R.layout.item_customization_header);
				CustomizationHeaderViewHolder sh = new CustomizationHeaderViewHolder(header);
				sh.mItemName.setText(R.string.label_customise);
				sh.mArrow.setImageResource(R.drawable.ic_arrow_down_grey_battleship);
				sh.itemView.setOnClickListener(this);
				holder = sh;
				break;
			case 3:
				final View view = UiHelper.inflateView(parent, R.layout.item_custom_order);
				holder = new CustomOrderViewHolder(view);
				break; }
		return holder; }
	// Radio and checkbox rows report taps to this adapter as their ChildClickListener, and the
	// done row sends its button clicks to onClick. The default branch gives a radio row with no
	// click listener.
	@Override public ChildViewHolder onCreateChildViewHolder(final ViewGroup parent, final int viewType) {
		switch (viewType) {
			case 5:
				final View radio = UiHelper.inflateView(parent, R.layout.item_custom_radio_selection);
				CustomRadioViewHolder vh = new CustomRadioViewHolder(radio);
				vh.setChildClickListener(this);
				return vh;
			case 7: SelectionDoneViewHolder doneHolder = new SelectionDoneViewHolder(UiHelper.inflateView(parent, R.layout.item_custom_selection_done));
				doneHolder.mDone.setOnClickListener(this);
				return doneHolder;
			case 6:
				final View check = UiHelper.inflateView(parent, R.layout.item_custom_check_selection);
				CustomCheckViewHolder checkHolder = new CustomCheckViewHolder(check);
				checkHolder.setChildClickListener(this);
				return checkHolder;
			default: return new CustomRadioViewHolder(UiHelper.inflateView(parent, R.layout.item_custom_radio_selection)); } }
	// Converts the flat adapter position into group and child indexes, reads the Option at
	// childIndex and dispatches on row type. Checkable rows take their checked state from
	// selectionManager, so it must already cover the current list.
	@Override public void onBindChildViewHolder(final ChildViewHolder viewHolder, final int flatPosition, final ExpandableGroup expandableGroup, final int childIndex) {
		final ExpandableGroupPosition position = expandableList.getUnflattenedPosition(flatPosition);
		final Option option = (Option) expandableGroup.getItems().get(childIndex);
		switch (viewHolder.getItemViewType()) {
			case 5:
				CustomRadioViewHolder rh = (CustomRadioViewHolder) viewHolder;
				bindRadioOption(rh, expandableGroup, option, position, childIndex);
				rh.bind(flatPosition, selectionManager.isChildChecked(position));
				break;
			case 7:
				bindDoneButton((SelectionDoneViewHolder) viewHolder, (MultiSelectChoice) expandableGroup, position, flatPosition);
				break;
			case 6:
				CustomCheckViewHolder ch = (CustomCheckViewHolder) viewHolder;
				bindCheckOption(ch, position, option);
				ch.bind(flatPosition, selectionManager.isChildChecked(position));
				break; } }
	// The label is Next for groups with a minimum. Otherwise it reads Skip while nothing is
	// selected and Next once something is. The two tags carry the group and holder to onClick, and
	// clickable is restored here because onClick switches it off on the first tap.
	private void bindDoneButton(SelectionDoneViewHolder viewHolder, MultiSelectChoice group, ExpandableGroupPosition position, int flatPosition) {
		if (group.getMinSelection() > 0) { viewHolder.mDone.setText(R.string.next);
		} else { final ArrayList<Option> options = group.getSelectedOptions();
			if (options == null || options.size() == 0) { viewHolder.mDone.setText(R.string.skip);
			} else { viewHolder.mDone.setText(R.string.next); } }
		// The bottom-edged accent stroke appears only while the expandInvalidGroup highlight is on
		// and this row belongs to the flagged group.
		if (selectionActive && position.groupIndex == invalidIndex) { viewHolder.itemView.setBackgroundResource(R.drawable.selector_left_bottom_right_accent_tiny_stroke);
		} else { viewHolder.itemView.setBackgroundResource(R.drawable.selector_transparent_button); }
		viewHolder.mDone.setTag(group);
		viewHolder.mDone.setTag(R.id.holder, viewHolder);
		viewHolder.mDone.setClickable(true); }
	// Fills a radio row's label and price and picks its background from the invalid-group flags.
	private void bindRadioOption(CustomRadioViewHolder viewHolder, ExpandableGroup expandableGroup, Option option, final ExpandableGroupPosition position, int childIndex) {
		final String name = option.name;
		// A two-line label is used only when the description is non-empty and differs from the
		// name ignoring case; name Cola with description cola shows just Cola.
		viewHolder.mItemName.setText(!TextUtils.isEmpty(option.description) && !name.equalsIgnoreCase(option.description) ? buildOptionLabel(option) : name);
		// A price of zero or less leaves the price cell blank, so recycled rows do not keep an old
		// price.
		if (option.price > 0d) { viewHolder.mPrice.setText(option.getFormattedPrice());
		} else { viewHolder.mPrice.setText(""); }
		// In the flagged group the last child (childIndex + 1 equals the item count) gets the
		// bottom-edged stroke and the others the side-edged one; the divider is hidden only on
		// this path.
		if (selectionActive && position.groupIndex == invalidIndex) { viewHolder.mDivider.setVisibility(View.GONE);
			viewHolder.itemView.setBackgroundResource(expandableGroup.getItems().size() == childIndex + 1 ? R.drawable.selector_left_bottom_right_accent_tiny_stroke : R.drawable.selector_left_right_accent_tiny_stroke);
		} else { viewHolder.itemView.setBackgroundResource(R.drawable.selector_transparent_button); } }
	// Same label and price rules as radio rows. Flagged rows always get the side-edged stroke, and
	// the done row, when present, takes the bottom-edged one.
	private void bindCheckOption(CustomCheckViewHolder holder, final ExpandableGroupPosition position, Option option) { final String name = option.name;
		holder.mItemName.setText(!TextUtils.isEmpty(option.description) && !name.equalsIgnoreCase(option.description) ? buildOptionLabel(option) : name);
		if (option.price > 0d) { holder.mPrice.setText(option.getFormattedPrice());
		} else { holder.mPrice.setText(""); }
		if (selectionActive && position.groupIndex == invalidIndex) { holder.itemView.setBackgroundResource(R.drawable.selector_left_right_accent_tiny_stroke);
		} else { holder.itemView.setBackgroundResource(R.drawable.selector_transparent_button); } }
	// Name on the first line and description on the second, with all three spans covering only the
	// newline and the description. For name Cola (length 4) and description 330 ml, the spans run
	// from 4 to 11. The null check covers sizeSpan and foregroundSpan, and initSpans sets
	// typefaceSpan together with them.
	@NonNull private SpannableStringBuilder buildOptionLabel(Option option) { if (sizeSpan == null || foregroundSpan == null) { initSpans(); }
		SpannableStringBuilder desc = new SpannableStringBuilder(option.name);
		final int start = desc.length();
		desc.append("\n").append(option.description);
		final int end = desc.length();
		desc.setSpan(foregroundSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		desc.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		desc.setSpan(typefaceSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return desc; }
	// Binding flat position 0 reports content-load time once, measured from
	// FoodpandaApplication.startTime, then zeroes that field so later binds skip the report. Only
	// type 3 headers get content here; type 4 keeps the fixed label it was given at creation.
	@Override public void onBindGroupViewHolder(ExpandableGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
		if (flatPosition == 0) {
			if (FoodpandaApplication.startTime != 0) { AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, "Select Variation-Topping-Quantity Panel", "shop_details");
				FoodpandaApplication.startTime = 0; } }
		switch (holder.getItemViewType()) {
			case 3:
				CustomOrderViewHolder hh = (CustomOrderViewHolder) holder;
				hh.mItemName.setText(group.getTitle());
				hh.mItemName.setSelected(true);
				if (group instanceof SingleSelectChoice) { SingleSelectChoice g = (SingleSelectChoice) group;
					bindSingleHeader(hh, g);
				} else { MultiSelectChoice g = (MultiSelectChoice) group;
					bindMultiHeader(hh, g); }
				break; } }
	// The hint is set only for an expanded group, so a collapsed header keeps whatever its
	// recycled holder showed before. Highlighting compares the group's list position with
	// invalidIndex.
	private void bindSingleHeader(CustomOrderViewHolder holder, SingleSelectChoice group) { final int index = expandableList.groups.indexOf(group);
		final FoodpandaApplication context = FoodpandaApplication.instance;
		if (group.isExpanded()) { bindOrderHeader(context, holder, context.getString(R.string.select_one), selectionActive && index == invalidIndex);
		} }
	// Same as bindSingleHeader, with the hint text from buildSelectionHint.
	private void bindMultiHeader(CustomOrderViewHolder holder, MultiSelectChoice group) { final int index = expandableList.groups.indexOf(group);
		final FoodpandaApplication context = FoodpandaApplication.instance;
		if (group.isExpanded()) { bindOrderHeader(context, holder, buildSelectionHint(group), selectionActive && index == invalidIndex);
		} }
	// Must stay in step with the child values 5, 6 and 7 from getChildViewType.
	@Override public boolean isChildViewType(int viewType) {
		return viewType == 6 || viewType == 5 || viewType == 7; }
	// Must stay in step with the group values 3 and 4 from getGroupViewType.
	@Override public boolean isGroupViewType(int viewType) { return viewType == 3 || viewType == 4; }
	// Any tap clears the invalid-group highlight, and the controller applies the change and
	// returns the owning group. A single-select group whose choice quantity is 2 triggers
	// applySelectedVariation; a multi-select change calls notifyItemChanged with the group index.
	// Validity, computed by findFirstInvalidGroup (which also updates invalidIndex), and a change
	// event then go to the listener.
	@Override public void onChildToggled(View child, final boolean checked, final int flatPosition) { selectionActive = false;
		final ExpandableGroupPosition position = expandableList.getUnflattenedPosition(flatPosition);
		final ExpandableGroup group = selectionManager.onChildCheckChanged(checked, position);
		if (group instanceof SingleSelectChoice) { SingleSelectChoice g = (SingleSelectChoice) group;
			if (g.getChoice().getQuantity() == 2) { applySelectedVariation(child, g, position); } } else { notifyItemChanged(position.groupIndex); }
			listener.onValidityChanged(findFirstInvalidGroup() == -1); listener.onChoicesChanged(); }

	// Does nothing unless the picked option maps to a variation other than selectedVariation. If
	// the new variation has choices, this.groups is cut back to the picker and the new groups are
	// appended; if not, only the picker stays. Each branch installs the list, creates a new
	// ChildSelectionController and calls notifyDataSetChanged.
	private void applySelectedVariation(View child, SingleSelectChoice group, ExpandableGroupPosition position) {
		final Option option = group.getSelectedOption();
		if (option != null) {
		// The picked option's optionId is matched against each variation's variationId.
		final ProductVariation variation = findVariationById(option.optionId);
		if (variation != null && !variation.equals(selectedVariation)) { selectedVariation = variation;
			if (variation.hasChoices()) { final ArrayList<ExpandableGroup<? extends Option>> groups = new ArrayList<>();
				// isVariantOnly is true when the new variation has a required group; that branch
				// expands the first new group.
				trimGroups(this.groups); isVariantOnly = addVariationChoices(groups, selectedVariation); choiceGroups = groups;
				if (isVariantOnly) { this.groups.addAll(groups); expandedGroup = groups.get(0);
					expandedGroup.setExpanded(true); setGroups((List) this.groups);
					selectionManager = new ChildSelectionController(expandableList, this);
				} else { if (this.groups != null && this.groups.size() > 0) { trimGroups(this.groups);
						this.groups.addAll(choiceGroups);
						setGroups((List) this.groups); if (expandableList.groups.size() > 1) { expandedGroup = expandableList.groups.get(1);
						expandedGroup.setExpanded(true); } } else { setGroups((List) choiceGroups); if (!choiceGroups.isEmpty()) { expandedGroup = expandableList.groups.get(0);
						expandedGroup.setExpanded(true); } }
					selectionManager = new ChildSelectionController(expandableList, this);
					notifyDataSetChanged(); expandedGroup = null;
					setGroups((List) this.groups);
					selectionManager = new ChildSelectionController(expandableList, this); }
				notifyDataSetChanged();
			} else { trimGroups(groups);
				// The trim just above works on the field, since the local list is out of scope
				// here, leaving only the variation picker.
				setGroups((List) groups);
				selectionManager = new ChildSelectionController(expandableList, this); expandedGroup = null;
				notifyDataSetChanged(); }
			// The host activity learns the new variation only when the row's context is an
			// AddProductActivity.
			Context context = child.getContext();
			if (context instanceof AddProductActivity) { ((AddProductActivity) context).setVariation(selectedVariation); } } }
	}
// Linear search of variations by variationId; returns null when no variation matches.
private ProductVariation findVariationById(int optionId) { for (int i = 0, size = variations.size(); i < size; i++) { final ProductVariation variation = variations.get(i);
		if (optionId == variation.variationId) { return variation; } }
	return null; }
	// Waits for the platform's medium animation duration before scrolling. recyclerView is checked
	// again inside the runnable because detach can clear it before the runnable runs.
	private void scrollToGroup(final int position) {
		recyclerView.postDelayed(new Runnable() {
			@Override public void run() {
				if (recyclerView != null) { recyclerView.smoothScrollToPosition(position); } } },
				recyclerView.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime)); }
	// Collapses the previously open group when a different one opens, records the new one and
	// scrolls its header into view.
	@Override public void onGroupExpanded(int positionStart, int itemCount) { super.onGroupExpanded(positionStart, itemCount);
		final int index = expandableList.getUnflattenedPosition(positionStart).groupIndex;
		final ExpandableGroup group = expandableList.groups.get(index);
		if (expandedGroup != null && expandedGroup != group) { activeGroupAdapter.toggleGroup(expandedGroup); }
		expandedGroup = group;
		scrollToGroup(expandableList.getFlattenedGroupIndex(group)); }
	// Steps back one row from positionStart to resolve the group being collapsed, and forgets it
	// only if it was the recorded open group.
	@Override public void onGroupCollapsed(int positionStart, int itemCount) { super.onGroupCollapsed(positionStart, itemCount);
		final int index = expandableList.getUnflattenedPosition(positionStart - 1).groupIndex;
		final ExpandableGroup group = expandableList.groups.get(index);
		if (expandedGroup == group) { expandedGroup = null; } }
	@Override public void onItemRangeChanged(final int positionStart, final int itemCount) { notifyItemRangeChanged(positionStart, itemCount); }
	// Any row of a single-select group is a radio row. In a multi-select group, the option whose
	// optionId is Integer.MAX_VALUE becomes the done row and every other option a checkbox row.
	@Override public int getChildViewType(final int flatPos, final ExpandableGroup group, final int childIndex) {
		return group instanceof SingleSelectChoice ? 5 : (Integer.MAX_VALUE == ((Option) group.getItems().get(childIndex)).optionId ? 7 : 6); }
	// Returns 4 for a MultiSelectChoice whose choice quantity is 3 and 3 for every other group.
	@Override public int getGroupViewType(final int flatPosition, final ExpandableGroup group) {
		return !(group instanceof SingleSelectChoice) && group instanceof MultiSelectChoice && ((MultiSelectChoice) group).getChoice().getQuantity() == 3 ? 4 : 3; }
	// Reports the starting validity as soon as the list is attached: false when isVariantOnly is
	// set.
	@Override public void onAttachedToRecyclerView(final RecyclerView recyclerView) { super.onAttachedToRecyclerView(recyclerView);
		this.recyclerView = recyclerView;
		listener.onValidityChanged(!isVariantOnly); }
	// Spans are rebuilt lazily by buildOptionLabel after this; listener and recyclerView are not
	// restored here.
	@Override public void onDetachedFromRecyclerView(final RecyclerView recyclerView) { super.onDetachedFromRecyclerView(recyclerView);
		this.recyclerView = null;
		foregroundSpan = null;
		sizeSpan = null;
		listener = null;
		typefaceSpan = null; }
	// Builds the description-line color, size and font spans from application resources.
	private void initSpans() { final FoodpandaApplication context = FoodpandaApplication.instance;
		foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_56_8f));
		sizeSpan = new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.tinyFont));
		typefaceSpan = new CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.roboto_regular)); }
	// Handles the customise header and the done button; both are wired to this adapter in the
	// create methods.
	@Override public void onClick(View view) { switch (view.getId()) {
			// Customise header: with a picker the list becomes the picker plus choiceGroups, with
			// the group after it expanded; without one, choiceGroups alone with its first group
			// expanded. The unguarded lookups need at least two groups on the first path and a
			// non-empty choiceGroups on the second.
			case R.id.customize:
				if (groups != null && groups.size() > 0) { trimGroups(groups);
					groups.addAll(choiceGroups);
					setGroups((List) groups); expandedGroup = expandableList.groups.get(1);
					expandedGroup.setExpanded(true); } else { setGroups((List) choiceGroups); expandedGroup = expandableList.groups.get(0);
					expandedGroup.setExpanded(true); }
				selectionManager = new ChildSelectionController(expandableList, this);
				notifyDataSetChanged();
				break;
			// The clickable flag blocks a repeat tap until bindDoneButton runs again. position is
			// null-checked before the group is toggled, and if this was the flagged invalid group
			// the highlight is cleared.
			case R.id.done: if (view.isClickable()) { view.setClickable(false);
				final ExpandableGroup group = (ExpandableGroup) view.getTag();
				final RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) view.getTag(R.id.holder);
				final ExpandableGroupPosition position = expandableList.getUnflattenedPosition(holder.getAdapterPosition());
				if (position != null) { activeGroupAdapter.toggleGroup(group);
					if (invalidIndex == position.groupIndex) { invalidIndex = -1;
						selectionActive = false; } }
			} break; } }
	// Walks the groups in order and stops at the first unsatisfied one: a single-select group with
	// nothing selected, or a multi-select group failing isSelectionValid. It then clears the
	// output list (including entries the caller put there), sets invalidIndex and returns that
	// position; for [picker, unselected Size, Extras] it returns 1. Otherwise one CartChoice per
	// group is appended, except single-select groups with choice quantity 2 and multi-select
	// groups with quantity 3, and -1 is returned.
	public int collectValidChoices(List<CartChoice> choices) { final List<? extends ExpandableGroup> groups = expandableList.groups;
		for (int i = 0, end = groups.size(); i < end; i++) { final ExpandableGroup group = groups.get(i);
			if (group instanceof SingleSelectChoice) { SingleSelectChoice g = (SingleSelectChoice) group;
				Option option = g.getSelectedOption();
				if (option == null) { choices.clear();
					invalidIndex = i;
					return i;
				} else { final Choice groupChoice = g.getChoice();
					if (groupChoice.getQuantity() != 2) { CartChoice choice = new CartChoice(groupChoice);
						choice.getOptions().add(new CartOption(option, "full"));
						choices.add(choice); } } } else if (group instanceof MultiSelectChoice) { MultiSelectChoice g = (MultiSelectChoice) group;
				if (!g.isSelectionValid()) { choices.clear();
					invalidIndex = i;
					return i;
				} else { final Choice groupChoice = g.getChoice();
					if (groupChoice.getQuantity() != 3) { CartChoice choice = new CartChoice(groupChoice);
						copySelectedOptions(g, choice);
						choices.add(choice); } } } }
		invalidIndex = -1;
		return -1; }
	// Lenient form of collectValidChoices: unselected single-select groups and invalid
	// multi-select groups are skipped instead of stopping the walk, with the same quantity
	// exclusions; it always returns -1 and resets invalidIndex.
	public int collectAllChoices(List<CartChoice> choices) { final List<? extends ExpandableGroup> groups = expandableList.groups;
		for (int i = 0, end = groups.size(); i < end; i++) { final ExpandableGroup group = groups.get(i);
			if (group instanceof SingleSelectChoice) { SingleSelectChoice g = (SingleSelectChoice) group;
				Option option = g.getSelectedOption();
				if (option != null) { final Choice groupChoice = g.getChoice();
					if (groupChoice.getQuantity() != 2) { CartChoice choice = new CartChoice(groupChoice);
						choice.getOptions().add(new CartOption(option, "full"));
						choices.add(choice); } } } else if (group instanceof MultiSelectChoice) { MultiSelectChoice g = (MultiSelectChoice) group;
				if (g.isSelectionValid()) { final Choice groupChoice = g.getChoice();
					if (groupChoice.getQuantity() != 3) { CartChoice choice = new CartChoice(groupChoice);
						copySelectedOptions(g, choice);
						choices.add(choice); } } } }
		invalidIndex = -1;
		return -1; }
	// invalidIndex must hold a real group position from findFirstInvalidGroup or
	// collectValidChoices; at -1 the list lookup throws. The method turns on selectionActive,
	// rebinds the group's rows and scrolls to its header; it does not change whether the group is
	// expanded.
	public void expandInvalidGroup() { selectionActive = true;
		final ExpandableGroup group = expandableList.groups.get(invalidIndex);
		final int position = expandableList.getFlattenedGroupIndex(group);
		// group.getItemCount() + 1 covers the header row plus its children, so all of them rebind
		// with highlighted backgrounds.
		notifyItemRangeChanged(position, group.getItemCount() + 1);
		scrollToGroup(position); }
	// Same checks as collectValidChoices without building entries; records and returns the first
	// failing group position, or -1 when every group is satisfied.
	public int findFirstInvalidGroup() { final List<? extends ExpandableGroup> groups = expandableList.groups;
		for (int i = 0, end = groups.size(); i < end; i++) { final ExpandableGroup group = groups.get(i);
			if (group instanceof SingleSelectChoice) { SingleSelectChoice g = (SingleSelectChoice) group;
				Option option = g.getSelectedOption();
				if (option == null) { invalidIndex = i;
					return i;
				} } else if (group instanceof MultiSelectChoice) { MultiSelectChoice g = (MultiSelectChoice) group;
				if (!g.isSelectionValid()) { invalidIndex = i;
					return i;
				} } }
		invalidIndex = -1;
		return -1; }
	// Host callbacks: onValidityChanged reports whether any group is still unsatisfied, and
	// onChoicesChanged fires after every child toggle.
	public interface SelectionListener { void onChoicesChanged(); void onValidityChanged(boolean isValid); }
	// Choice header: the customise header's views plus the hint line filled by bindOrderHeader.
	static class CustomOrderViewHolder extends CustomizationHeaderViewHolder { @BindView(R.id.choice) TextView mChoice;
		CustomOrderViewHolder(View view) { super(view); } }
	// The item view starts non-clickable and onClick is empty; the customise header becomes
	// clickable again when onCreateGroupViewHolder sets this adapter as its click listener.
	static class CustomizationHeaderViewHolder extends ExpandableGroupViewHolder { @BindView(R.id.arrow) AppCompatImageView mArrow;
		@BindView(R.id.divider) View mDivider; @BindView(R.id.itemName) TextView mItemName;
		CustomizationHeaderViewHolder(View itemView) { super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setClickable(false); } @Override public void onClick(View v) { } }
	// getCheckable exposes the radio button to the checkable base holder. applyTypeface sets the
	// medium font on the name and price when selected and the regular font otherwise, loading it
	// from assets on each call.
	static class CustomRadioViewHolder extends CheckableChildViewHolder { @BindView(R.id.divider) View mDivider; @BindView(R.id.itemName) TextView mItemName;
		@BindView(R.id.price) TextView mPrice; @BindView(R.id.radioButton) RadioButton mRadioButton;
		CustomRadioViewHolder(View itemView) { super(itemView);
			ButterKnife.bind(this, itemView); } @Override public Checkable getCheckable() { return mRadioButton; }
		@Override public void applyTypeface(boolean selected) { if (selected) { final Typeface typeface = Typeface.createFromAsset(FoodpandaApplication.instance.getAssets(), "font/roboto_medium.ttf");
				mPrice.setTypeface(typeface);
				mItemName.setTypeface(typeface);
			} else { final Typeface typeface = Typeface.createFromAsset(FoodpandaApplication.instance.getAssets(), "font/roboto_regular.ttf");
				mPrice.setTypeface(typeface);
				mItemName.setTypeface(typeface); } } }
	// Checkbox row; same typeface handling as the radio row, with the check box as its checkable.
	static class CustomCheckViewHolder extends CheckableChildViewHolder { @BindView(R.id.checkBox) CheckBox mCheckBox;
		@BindView(R.id.itemName) TextView mItemName; @BindView(R.id.price) TextView mPrice;
		CustomCheckViewHolder(View itemView) { super(itemView);
			ButterKnife.bind(this, itemView); } @Override public Checkable getCheckable() { return mCheckBox; }
		@Override public void applyTypeface(boolean selected) { if (selected) { final Typeface typeface = Typeface.createFromAsset(FoodpandaApplication.instance.getAssets(), "font/roboto_medium.ttf");
				mPrice.setTypeface(typeface);
				mItemName.setTypeface(typeface);
			} else { final Typeface typeface = Typeface.createFromAsset(FoodpandaApplication.instance.getAssets(), "font/roboto_regular.ttf");
				mPrice.setTypeface(typeface);
				mItemName.setTypeface(typeface); } } }
	// Done row; its button's click listener and tags are set by onCreateChildViewHolder and
	// bindDoneButton.
	static class SelectionDoneViewHolder extends ChildViewHolder { @BindView(R.id.divider) View mDivider;
		@BindView(R.id.done) Button mDone;
		SelectionDoneViewHolder(View itemView) { super(itemView);
			ButterKnife.bind(this, itemView); } }
}
