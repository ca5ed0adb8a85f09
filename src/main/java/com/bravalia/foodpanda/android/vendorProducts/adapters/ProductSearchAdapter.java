/*
 * Searches a vendor's menus by product and category name and shows the ranked matches in a
 * RecyclerView, with quantity buttons that change the shared shopping cart. filterProducts hands
 * the query to SearchFilter, which scans every menu, category and product off the UI thread and
 * returns a sorted list of SearchResult entries. publishResults stores that list in searchResults
 * and redraws, and onBindViewHolder turns each entry into a product row through the bind helpers.
 * Row taps and quantity changes either edit the cart directly (addToCart, updateCart) or open
 * AddProductActivity (onQuantityChanged, openAddProduct), asking first before replacing a cart
 * that holds another vendor's items. Drawables, spans, the image loader and the filter exist only
 * between onAttachedToRecyclerView and onDetachedFromRecyclerView.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.ListUtils;
import com.bravalia.foodpanda.android.uiUtils.CustomTypefaceSpan;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.SimpleViewHolder;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.activities.SearchProductActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row views reuse MenuAdapter.ProductViewHolder, and the adapter also acts as the click listener
 * for product rows.
 */
public class ProductSearchAdapter extends RecyclerView.Adapter implements View.OnClickListener {
	/**
	 * Product rows are used while searchResults has entries; an empty list shows one "no result"
	 * row.
	 */
	private static final int TYPE_PRODUCT = 1;
	private static final int TYPE_NO_PRODUCT_FOUND = 2;

	private int imageHeight;
	private int productMargin;
	private Drawable nonVegLayer;
	private Drawable vegLayer;
	private Drawable placeholder;
	private ForegroundColorSpan priceColorSpan;
	private CustomTypefaceSpan fontSpan;
	private StrikethroughSpan strikethroughSpan;
	private GlideRequestManager imageLoader;
	private RoundedCornersTransformation cornerTransform;
	private CenterCrop bitmapTransform;
	/**
	 * Created in onAttachedToRecyclerView, so filterProducts can only run while the adapter is
	 * attached.
	 */
	private SearchFilter searchFilter;
	private boolean imagesEnabled;

	private Vendor vendor;
	private ShoppingCart shoppingCart;
	/**
	 * Last text passed to filterProducts; it is sent with cart events and search analytics.
	 */
	private String searchQuery;
	/**
	 * Sorted matches from the last filter pass, or null when the query was empty or there was no
	 * vendor.
	 */
	private ArrayList<SearchResult> searchResults;

	public ProductSearchAdapter(Vendor vendor) {
		this.vendor = vendor;
		// Any vendor state other than "OPEN" marks the vendor disabled, which greys images, prices
		// and texts and blocks quantity changes in bindQuantity.
		this.vendor.disabled = !"OPEN".equals(this.vendor.state);
	}

	/**
	 * Hides the image view when there is no URI; otherwise the URI is used as a format string
	 * whose two integer slots both get size, so the request is for a square image.
	 */
	private void loadProductImage(MenuAdapter.ProductViewHolder holder, String productImageURI,
																			 GlideRequestManager imageLoader, int size, Drawable placeholder,
																			 CenterCrop centerCropTransform,
																			 RoundedCornersTransformation cornerTransform) {
		if (TextUtils.isEmpty(productImageURI)) {
			holder.mProductImage.setVisibility(View.GONE);
		} else {
			holder.mProductImage.setVisibility(View.VISIBLE);
			// Locale.ENGLISH keeps the formatted size digits ASCII whatever the device locale is.
			imageLoader
					.load(String.format(Locale.ENGLISH, productImageURI, size, size))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(placeholder)
					.transforms(centerCropTransform, cornerTransform)
					.into(holder.mProductImage);

			// For a closed vendor, saturation 0.15 leaves the picture mostly grey so the row looks
			// unavailable.
			if (vendor.disabled) {
				ColorMatrix matrix = new ColorMatrix();
				matrix.setSaturation(0.15f);
				ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
				holder.mProductImage.setColorFilter(filter);
			}
		}
	}

	/**
	 * Shows the veg or non-veg marker; a product that is flagged as neither gets no marker at all.
	 */
	private static void bindVegIcon(MenuAdapter.ProductViewHolder holder, Product item, Drawable vegLayer, Drawable nonVegLayer) {
		holder.mVegOrNonVegView.setVisibility(View.VISIBLE);
		if (item.isVegetarian()) {
			holder.mVegOrNonVegView.setImageDrawable(vegLayer);
		} else if (item.isNonVegetarian()) {
			holder.mVegOrNonVegView.setImageDrawable(nonVegLayer);
		} else {
			holder.mVegOrNonVegView.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty formatted description hides its view so no blank line is left in the row.
	 */
	private static void bindDescription(MenuAdapter.ProductViewHolder holder, Product item) {
		final String description = item.formatDescription();
		if (TextUtils.isEmpty(description)) {
			holder.mProductDescription.setVisibility(View.GONE);
		} else {
			holder.mProductDescription.setVisibility(View.VISIBLE);
			holder.mProductDescription.setText(description);
		}
	}

	/**
	 * Builds a regex that matches the query words in order with at least one character between
	 * them. For "chi bur", split on whitespace, the result is \Qchi\E.+\Qbur\E.*, which matches
	 * "chicken burger". Empty words from leading whitespace are skipped, and quoting keeps
	 * characters such as "+" or "(" literal.
	 */
	private static String buildSearchRegex(String query) {
		String[] words = query.split("\\s+");
		StringBuilder regexBuilder = new StringBuilder();
		final int wordsLastPos = words.length - 1;
		for (int n = 0; n <= wordsLastPos; ++n) {
			String word = words[n];
			if (TextUtils.isEmpty(word)) continue;
			// Every word but the last is followed by ".+", which forces a gap before the next
			// word; the last gets ".*" so nothing has to follow it.
			regexBuilder.append(Pattern.quote(word))
					.append('.')
					.append(n == wordsLastPos ? '*' : '+');
		}
		return regexBuilder.toString();
	}

	/**
	 * Ranks one product by name, trying three tests and keeping the first that hits: plain
	 * substring, in-order words (queryPattern), then any single word (tokenPattern). A lower rank
	 * sorts earlier. Products already in results or without a name are skipped.
	 */
	private static void matchProduct(ArrayList<SearchResult> results, Product product, String query,
																	 Pattern queryPattern, Pattern tokenPattern,
																	 int menuIndex, int categoryIndex) {
		String productName = product.name;
		if (containsProduct(results, product) || TextUtils.isEmpty(productName)) return;
		// The query is already lowercased in performFiltering, so lowercasing the name makes the
		// whole match case-insensitive.
		productName = productName.toLowerCase();
		int matchPos = productName.indexOf(query);
		// A plain substring hit ranks by its position, so "burger" in "burger meal" (0) comes
		// before "veg burger" (4).
		if (matchPos != -1) {
			addResult(results, product, matchPos, menuIndex, categoryIndex);
		} else {    //search sequence robust
			Matcher matcher = queryPattern.matcher(productName);
			if (matcher.find()) {
				// The in-order word match ranks after every substring hit, and an earlier match
				// start ranks higher.
				addResult(results, product, SearchResult.RANK_PRODUCT_SECONDARY + matcher.start(), menuIndex, categoryIndex);
			} else {  //search token only match robust
				matcher = tokenPattern.matcher(productName);
				if (matcher.find()) {
					// The first find already counted one hit, and each extra hit lowers the rank
					// by one. For query "bun chi" and name "chicken bun", the words are in the
					// wrong order for queryPattern, but both tokens hit, so the rank is
					// RANK_PRODUCT_TERTIARY - 1.
					int tokenCount = 0;
					while (matcher.find()) tokenCount--;
					addResult(results, product, SearchResult.RANK_PRODUCT_TERTIARY + tokenCount, menuIndex, categoryIndex);
				}
			}
		}
	}

	/**
	 * Matches a category name with the same three tests as matchProduct, and on a hit adds every
	 * product of the category that is not listed yet, all with the category rank. The category
	 * ranks are higher than all product ranks, so these results come after direct product matches.
	 */
	private static void matchCategory(String categoryName, ArrayList<Product> products, ArrayList<SearchResult> results, String query,
																		Pattern queryPattern, Pattern tokenPattern,
																		int menuIndex, int categoryIndex, int productCount) {
		int matchPos = categoryName.indexOf(query);
		if (matchPos != -1) {
			addMatches(products, results, SearchResult.RANK_CATEGORY_PRIMARY + matchPos, menuIndex, categoryIndex, productCount);
		} else {
			Matcher matcher = queryPattern.matcher(categoryName);
			if (matcher.find()) {
				addMatches(products, results, SearchResult.RANK_CATEGORY_SECONDARY + matcher.start(), menuIndex, categoryIndex, productCount);
			} else {  //search token only match robust
				matcher = tokenPattern.matcher(categoryName);
				if (matcher.find()) {
					int tokenCount = 0;
					while (matcher.find()) tokenCount--;
					addMatches(products, results, SearchResult.RANK_CATEGORY_TERTIARY + tokenCount, menuIndex, categoryIndex, productCount);
				}
			}
		}
	}

	/**
	 * Only the first sourceLength products are added, and products already listed keep the rank
	 * they already had.
	 */
	private static void addMatches(ArrayList<Product> source, ArrayList<SearchResult> results, int rank, int menuIndex, int categoryIndex, int sourceLength) {
		for (int i = 0; i < sourceLength; ++i) {
			Product item = source.get(i);
			if (!containsProduct(results, item)) {
				addResult(results, item, rank, menuIndex, categoryIndex);
			}
		}
	}

	/**
	 * Wraps a product with its rank and its menu and category positions; the positions are later
	 * stored as row tags and sent with cart events and AddProductActivity extras.
	 */
	private static void addResult(ArrayList<SearchResult> results, Product product, int rank, int menuIndex, int categoryIndex) {
		SearchResult result = new SearchResult();
		result.rank = rank;
		result.menuIndex = menuIndex;
		result.categoryIndex = categoryIndex;
		result.product = product;
		results.add(result);
	}

	/**
	 * Always works on the product's first variation: an existing cart line gets the new quantity,
	 * otherwise a new line is created with that quantity. Then the activity's cart view is
	 * refreshed and the change is logged as "add" (clickState 1) or "remove" (clickState 2).
	 */
	private void updateCart(Product product, int newQuantity, SearchProductActivity activity, int clickState, int menuIndex, int categoryIndex) {
		LocalShoppingCartProduct productToAdd = shoppingCart.findCartProduct(product, product.variations.get(0));
		if (productToAdd == null){
			productToAdd = new LocalShoppingCartProduct(product, product.variations.get(0), null, newQuantity);
			shoppingCart.addProduct(productToAdd);
		} else {
			shoppingCart.setProductQuantity(productToAdd, newQuantity);
		}
		activity.updateCartView(shoppingCart);

		switch (clickState){
			case 1:
				FabricLogger.logCartEvent("Vendor Menu Screen", shoppingCart, productToAdd, "add", menuIndex, categoryIndex, searchQuery);
				break;
			case 2:
				FabricLogger.logCartEvent("Vendor Menu Screen", shoppingCart, productToAdd, "remove", menuIndex, categoryIndex, searchQuery);
				break;
		}

	}

	/**
	 * Linear scan with Product.equals, which stops a product in several categories or menus from
	 * being listed twice; the first match wins.
	 */
	private static boolean containsProduct(ArrayList<SearchResult> searchResult, Product item) {
		int length = searchResult.size();
		for (int n = 0; n < length; ++n) {
			if (searchResult.get(n).product.equals(item)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		switch (holder.getItemViewType()) {
			case TYPE_PRODUCT:
				MenuAdapter.ProductViewHolder productViewHolder = (MenuAdapter.ProductViewHolder) holder;
				// Cancels any pending image load so a late response cannot land in a view that is
				// reused for another product.
				imageLoader.clear(productViewHolder.mProductImage);
				productViewHolder.mProductImage.setImageBitmap(null);
				productViewHolder.mProductImage.setImageDrawable(null);
				break;
		}
	}

	/**
	 * Picks up the application's current cart, for example after another screen changed it.
	 */
	public void reloadCart() {
		this.shoppingCart = FoodpandaApplication.getCart();
	}

	/**
	 * Filter.filter queues the work on a worker thread and delivers publishResults later on the UI
	 * thread, so searchQuery is already set by the time publishResults reads it for tracking.
	 */
	public void filterProducts(CharSequence constraint) {
		searchFilter.filter(constraint);
		searchQuery = constraint.toString();
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		// The cast requires the list to sit in a FoodpandaActivity.
		FoodpandaActivity context = (FoodpandaActivity) recyclerView.getContext();
		searchFilter = new SearchFilter();
		imageLoader = GlideHelper.getRequestManager(context);
		Resources res = context.getResources();
		int cornerSize = res.getDimensionPixelSize(R.dimen.tiny2Radius);
		bitmapTransform = new CenterCrop();
		cornerTransform = new RoundedCornersTransformation(cornerSize, 0);
		nonVegLayer = ContextCompat.getDrawable(context, R.drawable.drawable_nonveg_layer);
		vegLayer = ContextCompat.getDrawable(context, R.drawable.drawable_veg_layer);
		placeholder = ContextCompat.getDrawable(context, R.drawable.shape_vendor_placeholder);
		priceColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_bluey));
		fontSpan = new CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.larsseit));
		strikethroughSpan = new StrikethroughSpan();
		imageHeight = res.getDimensionPixelSize(R.dimen.product_image_height);
		productMargin = res.getDimensionPixelSize(R.dimen.product_margin);
		// When this is false, rows are bound with an empty image URI, which hides the image view.
		imagesEnabled = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		searchFilter = null;
		imageLoader = null;
		shoppingCart = null;
		nonVegLayer = null;
		vegLayer = null;
		placeholder = null;
		fontSpan = null;
		strikethroughSpan = null;
		cornerTransform = null;
		bitmapTransform = null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder suggestedViewHolder;
		View view;
		switch (viewType) {
			case TYPE_PRODUCT:
				view = UiHelper.inflateView(parent, R.layout.item_product);
				suggestedViewHolder = new MenuAdapter.ProductViewHolder(view);
				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) suggestedViewHolder.itemView.getLayoutParams();
				// Only a bottom margin, which spaces the product rows apart.
				params.setMargins(0, 0, 0, productMargin);
				suggestedViewHolder.itemView.setOnClickListener(this);
				break;
			// The default case uses this same layout, so an unknown view type still gets a valid
			// holder.
			case TYPE_NO_PRODUCT_FOUND:
				view = UiHelper.inflateView(parent, R.layout.item_no_menu_search_result);
				suggestedViewHolder = new SimpleViewHolder(view);
				break;
			default:
				view = UiHelper.inflateView(parent, R.layout.item_no_menu_search_result);
				suggestedViewHolder = new SimpleViewHolder(view);
				break;
		}
		return suggestedViewHolder;
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// The first bind after a screen start reports the load time once; resetting startTime to 0
		// stops later binds from reporting it again.
		if (position == 0 && FoodpandaApplication.startTime != 0) {
			AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, "Vendor Item Search Screen", "shop_details");
			FoodpandaApplication.startTime = 0;
		}

		switch (holder.getItemViewType()) {
			case TYPE_PRODUCT:
				SearchResult item = searchResults.get(position);
				MenuAdapter.ProductViewHolder productHolder = (MenuAdapter.ProductViewHolder) holder;
				bindSearchResult(item, productHolder, position);
				break;
		}
	}

	/**
	 * Fills one product row. The product, its id, category index, menu index and list position are
	 * stored as tags on itemView, because onQuantityChanged and the quantity listener read them
	 * back from the view.
	 */
	private void bindSearchResult(SearchResult searchResult, MenuAdapter.ProductViewHolder holder, int flatPosition) {
		Context context = holder.itemView.getContext();
		Product item = searchResult.product;
		holder.itemView.setTag(item);
		holder.itemView.setTag(R.id.product_id, item.getProductId());
		holder.itemView.setTag(R.id.category_index, searchResult.categoryIndex);
		holder.itemView.setTag(R.id.menu_index, searchResult.menuIndex);
		holder.itemView.setTag(R.id.flatPosition, flatPosition);


		holder.isPopular.setVisibility(item.popular ? View.VISIBLE : View.GONE);

		int quantity = shoppingCart == null ? 0 : shoppingCart.getProductQuantity(item);

		holder.mProductName.setText(item.formatName());

		bindQuantity(holder, quantity, item, flatPosition);

		bindPrice(holder, item);

		bindDescription(holder, item);

		bindVegIcon(holder, item, vegLayer, nonVegLayer);

		loadProductImage(holder, imagesEnabled ? item.formatFilePath() : "", imageLoader, imageHeight, placeholder, bitmapTransform, cornerTransform);
		holder.rlMain.setBackground(context.getResources().getDrawable(R.drawable.shape_white_grey_corner_large_radious));
		// The label shows the product's first tag when it has any and is hidden otherwise, which
		// sets its final visibility.
		if (ListUtils.isNotEmpty(item.tags)) {
			holder.isPopular.setVisibility(View.VISIBLE);
			holder.isPopular.setText(item.tags.get(0));
		} else {
			holder.isPopular.setVisibility(View.GONE);
		}
		// The branches are checked in order, so the first variation is only looked at after
		// hasMultipleVariations is false. An unselected product shows its comment as an error and
		// a sold-out one shows "Sold out"; products with several variations or with choices show
		// "Customize", which opens the add product screen; all others show "Add", which adds one
		// directly.
		if (!item.getSelected()) {
			holder.mQuantityButton.setErrorState(item.getComment());
			holder.rlMain.setBackground(null);
		} else if (!item.active) {
			//product is sold out
			holder.mQuantityButton.setErrorState("Sold out");
			holder.rlMain.setBackground(null);
			//product has variants
		} else if (item.hasMultipleVariations()) {
			holder.mQuantityButton.showInitialState("Customize", view1 -> onQuantityChanged(holder.itemView, 1));
			// isCustomizable tells the quantity listener to go through onQuantityChanged (add
			// product screen) instead of changing the cart directly.
			holder.itemView.setTag(R.id.isCustomizable, true);
			quantity = shoppingCart == null ? 0 : shoppingCart.getProductQuantity(item);
			bindQuantity(holder, quantity, item, flatPosition);
		} else if (item.variations.get(0).hasChoices()) {
			//product is customizable
			holder.mQuantityButton.showInitialState("Customize", view1 -> onQuantityChanged(holder.itemView, 1));
			holder.itemView.setTag(R.id.isCustomizable, true);
			quantity = shoppingCart == null ? 0 : shoppingCart.getProductQuantity(item);
			bindQuantity(holder, quantity, item, flatPosition);
			//product can be added directly
		} else {
			holder.mQuantityButton.showInitialState("Add", view1 -> holder.mQuantityButton.onPlusClick(view1));
			holder.itemView.setTag(R.id.isCustomizable, false);
			quantity = shoppingCart == null ? 0 : shoppingCart.getProductQuantity(item);
			bindQuantity(holder, quantity, item, flatPosition);
		}
	}

	/**
	 * Closed vendors get the disabled text colour for prices.
	 */
	private void bindPrice(MenuAdapter.ProductViewHolder holder, Product item) {
		holder.mProductPrice.setText(buildPriceText(item));

		if (vendor.disabled) {
			holder.mProductPrice.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.disabled_text));
		}
	}

	/**
	 * With a price before discount, that old price is grey, struck through and in the custom font,
	 * followed by three spaces and the current price, e.g. "200   150" with "200" struck. The
	 * spans only cover the old price because they are set before the new price is appended.
	 */
	private CharSequence buildPriceText(Product item) {
		CharSequence priceText;
		final String itemOldPrice = item.formatPriceBeforeDiscount();
		if (TextUtils.isEmpty(itemOldPrice)) {
			priceText = new SpannableStringBuilder(item.formatPrice());
		} else {
			SpannableStringBuilder ssb = new SpannableStringBuilder(itemOldPrice);
			final int priceLength = ssb.length();
			int flags = Spanned.SPAN_INCLUSIVE_EXCLUSIVE;
			ssb.setSpan(priceColorSpan, 0, priceLength, flags);
			ssb.setSpan(strikethroughSpan, 0, priceLength, flags);
			ssb.setSpan(fontSpan, 0, priceLength, flags);
			ssb.append("   ").append(item.formatPrice());
			priceText = ssb;
		}
		return priceText;
	}

	@Override
	public int getItemViewType(int position) {
		// An empty list has one row (see getItemCount), which uses the "no result" layout.
		return searchResults.size() == 0 ? TYPE_NO_PRODUCT_FOUND : TYPE_PRODUCT;
	}

	@Override
	public int getItemCount() {
		// Null results (empty query or no vendor) show nothing, while an empty list shows one "no
		// result" row.
		if (searchResults == null) {
			return 0;
		}
		int searchResultLength = searchResults.size();
		return searchResultLength == 0 ? 1 : searchResultLength;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// The initial button and plus both count as an increase (clickState 1), minus as a
			// decrease (clickState 2).
			case R.id.initialState:
			case R.id.plus:
				onQuantityChanged(v, 1);
				break;
			case R.id.minus:
				onQuantityChanged(v, 2);
				break;
			default:
				break;
		}

	}

	private class SearchFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {
			if (TextUtils.isEmpty(charSequence)) {
				return null;
			}

			Vendor vendor = ProductSearchAdapter.this.vendor;
			if (vendor == null) {
				return null;
			}

			charSequence = charSequence.toString().toLowerCase();
			String query = charSequence.toString();
			Pattern queryPattern = Pattern.compile(buildSearchRegex(query));
			// Replaces whitespace between quoted words with "\E|\Q", turning "chi bur" into
			// \Qchi\E|\Qbur\E, which matches any one of the words.
			Pattern tokenPattern = Pattern.compile(Pattern.quote(query).replaceAll("\\s+", "\\\\E|\\\\Q"));
			final FilterResults filterResults = new FilterResults();
			final ArrayList<SearchResult> filteredItems = new ArrayList<>();
			filterResults.values = filteredItems;
			final ArrayList<Menu> menus = vendor == null ? null : vendor.menus;
			final int menuLength = menus == null ? 0 : menus.size();
			for (int menuIndex = 0; menuIndex < menuLength; ++menuIndex) {
				Menu menu = menus.get(menuIndex);
				ArrayList<MenuCategory> menuCategories = menu.getMenuCategories();
				final int categoryLength = menuCategories.size();
				for (int categoryIndex = 0; categoryIndex < categoryLength; ++categoryIndex) {
					MenuCategory category = menuCategories.get(categoryIndex);
					ArrayList<Product> categoryProducts = category.getProducts();
					final int productsLength = categoryProducts.size();
					for (int productIndex = 0; productIndex < productsLength; ++productIndex) {
						Product product = categoryProducts.get(productIndex);
						// Products are matched before their category so that a name hit keeps its
						// better product rank; matchCategory then only adds the products not
						// listed yet.
						matchProduct(filteredItems, product, query, queryPattern, tokenPattern, menuIndex, categoryIndex);
					}
					String categoryName = category.getName().toLowerCase();
					matchCategory(categoryName, categoryProducts, filteredItems, query, queryPattern, tokenPattern, menuIndex, categoryIndex, productsLength);
				}
			}
			// Sorted by SearchResult.compareTo: rank ascending, then formatted name.
			Collections.sort(filteredItems);
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
			if (filterResults != null) {
				// Runs on the UI thread, so swapping the list and redrawing here does not race
				// with binding.
				searchResults = (ArrayList<SearchResult>) filterResults.values;
				trackSearchImpressions(vendor.name, searchQuery, searchResults);
			} else {
				searchResults = null;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Smaller ranks sort first. The bases keep the groups in order: product substring, product
	 * word order, product token, category substring, category word order, category token.
	 */
	private static class SearchResult implements Comparable {
		private static final int RANK_PRODUCT_TERTIARY = 238609294;
		private static final int RANK_PRODUCT_SECONDARY = 214748364;
		private static final int RANK_CATEGORY_TERTIARY = 357913941;
		private static final int RANK_CATEGORY_SECONDARY = 306783378;
		private static final int RANK_CATEGORY_PRIMARY = 268435455;

		int rank;
		int menuIndex, categoryIndex;
		Product product;

		public int compareResult(@NonNull SearchResult another) {
			// Equal ranks fall back to alphabetical order of the formatted names, so the order is
			// fixed for a given query.
			return rank == another.rank ? product.formatName().compareTo(another.product.formatName()) : rank - another.rank;
		}

		@Override
		public int compareTo(@NonNull Object o) {
			return compareResult((SearchResult) o);
		}
	}

	/**
	 * Asks whether to replace the cart, which holds another vendor's items, with one for this
	 * vendor; the callback runs through MenuAdapter.ClearCartDialogListener.
	 */
	private void confirmClearCart(Context context, int productId, int categoryIndex, int menuIndex, int clickState, MenuAdapter.OnCartClearedCallback callback) {
		FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstance(
				context.getString(R.string.update_cart),
				MenuAdapter.buildCartConflictMessage(context, shoppingCart.getVendor().name, vendor.name),
				context.getString(R.string.proceed),
				context.getString(R.string.cancel)
		);
		dialog.setListener(new MenuAdapter.ClearCartDialogListener(productId, categoryIndex, menuIndex, clickState, callback));
		dialog.show(((FoodpandaActivity) context).getSupportFragmentManager(), "clearOldVendorItems");
	}

	/**
	 * Handles taps that may open the add product screen. The product and its positions come from
	 * the tags set in bindSearchResult. A cart missing or empty for another vendor is replaced by
	 * this vendor's cart first; a non-empty cart of another vendor needs the dialog, and
	 * openAddProduct then runs from its callback.
	 */
	private void onQuantityChanged(View view, int clickState) {
		Product item = (Product) view.getTag();
		// Without variations there is nothing to add or customize, so only a toast is shown.
		if (!item.hasVariations()) {
			FoodpandaApplication.showToast("Product details missing");
			return;
		}

		AnalyticsTracker.trackProductChoiceOpened(item.getProductId(), item.formatName(), item.getInstructions());
		AnalyticsTracker2.endSession();
		int categoryIndex = (int) view.getTag(R.id.category_index);
		int itemId = (int) view.getTag(R.id.product_id);
		int menuIndex = (int) view.getTag(R.id.menu_index);
		int flatPosition = (int) view.getTag(R.id.flatPosition);

		Context context = view.getContext();
		if (context instanceof FoodpandaActivity) {
			if (shoppingCart == null) {
				shoppingCart = FoodpandaApplication.getCartForVendor(vendor);
			} else {
				Vendor cartVendor = shoppingCart.getVendor();
				if (cartVendor.id != vendor.id) {
					if (shoppingCart.isEmpty()) {
						shoppingCart = FoodpandaApplication.getCartForVendor(vendor);
					} else {
						confirmClearCart(context, itemId, categoryIndex, menuIndex, clickState, () -> openAddProduct((FoodpandaActivity) view.getContext(), itemId, categoryIndex, menuIndex, clickState, flatPosition));
						return;
					}
				}
			}
			openAddProduct((FoodpandaActivity) view.getContext(), itemId, categoryIndex, menuIndex, clickState, flatPosition);
		}

	}

	/**
	 * Sets a directly addable product to newQuantity, making sure the cart belongs to this vendor
	 * first. When another vendor's non-empty cart has to be replaced, the update waits for the
	 * dialog: the callback resets the cart, applies the quantity and redraws the row.
	 */
	private void addToCart(Product product, int newQuantity, Context context, int categoryIndex, int menuIndex, int clickState, int position) {
		if (context instanceof FoodpandaActivity) {
			if (shoppingCart == null) {
				shoppingCart = FoodpandaApplication.getCartForVendor(vendor);
			} else {
				Vendor cartVendor = shoppingCart.getVendor();
				if (cartVendor.id != vendor.id) {
					if (shoppingCart.isEmpty()) {
						shoppingCart = FoodpandaApplication.getCartForVendor(vendor);
					} else {
						confirmClearCart(context, product.getProductId(), categoryIndex, menuIndex, clickState, () -> {
							resetCart();
							updateCart(product, newQuantity, (SearchProductActivity) context, clickState, menuIndex, categoryIndex);
							notifyItemChanged(position);
						});
						return;
					}
				}
			}
		}

		updateCart(product, newQuantity, (SearchProductActivity) context, clickState, menuIndex, categoryIndex);
		notifyItemChanged(position);
	}

	/**
	 * For a closed vendor, only a disabled "Add" button is shown and the texts are greyed, so no
	 * listener is registered. Otherwise the listener reads the row's tags when it fires, not at
	 * bind time, so it sees the isCustomizable tag set after this call.
	 */
	private void bindQuantity(MenuAdapter.ProductViewHolder holder, int quantity, Product item, int flatPosition) {

		if (vendor.disabled) {
			holder.mQuantityButton.showDisabledInitialState("Add", holder.itemView.getContext());
			holder.mProductName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.disabled_text));
			holder.mProductDescription.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.disabled_text2));
		} else {
			holder.mQuantityButton.setQuantityChangeListener((qb, q, isIncrease) -> {
				int categoryIndex = (int) holder.itemView.getTag(R.id.category_index);
				int itemId = (int) holder.itemView.getTag(R.id.product_id);
				int menuIndex = (int) holder.itemView.getTag(R.id.menu_index);
				int clickState = 0;

				// isIncrease maps to clickState 1 (add) and a decrease to 2 (remove), the same
				// codes as onClick and updateCart.
				if (isIncrease){
					clickState = 1;
				} else {
					clickState = 2;
				}

				boolean isCustomizable = (boolean) holder.itemView.getTag(R.id.isCustomizable);
				if (isCustomizable) {
					onQuantityChanged(holder.itemView, clickState);
				} else {
					// q is the button's new quantity, which updateCart sets as the absolute
					// quantity.
					addToCart(item, q, holder.itemView.getContext(), categoryIndex, menuIndex, clickState, flatPosition);
				}
			});
			holder.mQuantityButton.setQuantity(quantity);

		}
	}

	/**
	 * Same as reloadCart; used after the dialog confirms clearing the old vendor's cart.
	 */
	public void resetCart() {
		this.shoppingCart = FoodpandaApplication.getCart();
	}

	/**
	 * A remove (clickState 2) for a product with exactly one cart line just lowers that line by
	 * one and redraws the row. Anything else, including a remove when the product has several
	 * customized lines, opens AddProductActivity with the product and its positions and no
	 * animation.
	 */
	private void openAddProduct(FoodpandaActivity context, int itemId, int categoryIndex, int menuIndex, int clickState, int flatPosition) {
		ShoppingCart shoppingCart = FoodpandaApplication.getCart();
		ArrayList<LocalShoppingCartProduct> cartItems = shoppingCart.getProductsById(itemId);
		//remove from cart
		if (clickState == 2 && cartItems.size() == 1){
			int quantity = cartItems.get(0).getQuantity();
			shoppingCart.setProductQuantity(cartItems.get(0), quantity - 1);
			notifyItemChanged(flatPosition);
			((SearchProductActivity) context).updateCartView(this.shoppingCart);
		} else { //open add product
			Bundle bundle = new Bundle();
			bundle.putInt("product_id", itemId);
			bundle.putInt("category_index", categoryIndex);
			bundle.putInt("menu_index", menuIndex);
			bundle.putString("screen", "Vendor Menu Screen");
			bundle.putInt("click_state", clickState);
			bundle.putInt("enterAnimation", 0);
			bundle.putInt("exitAnimation", 0);
			context.launchActivity(AddProductActivity.class, bundle, false);
			context.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Sends one ecommerce impression per result with a product, with 1-based list positions, then
	 * logs the search with the result count. The impression event is only sent when there is at
	 * least one result; the search log is always written.
	 */
	private static void trackSearchImpressions(String brand, String query, ArrayList<SearchResult> searchResults) {
		if (null == searchResults) return;
		Map<String, Object> data = new HashMap<>(1);
		Map ecommerce = new HashMap(2);
		ArrayList impressions = new ArrayList(1);
		int sz = searchResults.size();
		for (int i = 0; i < sz; i++) {
			SearchResult thisResult = searchResults.get(i);
			Product thisProduct = thisResult.product;
			if (null != thisProduct) {
				Map productMap = new HashMap(8);
				productMap.put("name", thisProduct.name);
				productMap.put("id", Integer.toString(thisProduct.productId));
				productMap.put("price", thisProduct.getRawPriceText());
				productMap.put("category", "na");
				productMap.put("variant", CommonUtils.joinVariations(thisProduct.variations));
				productMap.put("brand", brand);
				// Positions follow the sorted result order, starting at 1 for the top row.
				productMap.put("position", i + 1);
				productMap.put("list", "Search Result");
				impressions.add(productMap);
			}
		}
		ecommerce.put("impressions", impressions);
		ecommerce.put("currencyCode", "INR");
		data.put("ecommerce", ecommerce);
		if (sz > 0)
			AnalyticsTracker.trackProductImpression(data);
		FabricLogger.logSearch(query, sz);
	}
}
