/*
 * Drives a two-level RecyclerView menu for one vendor: category groups expand to show product
 * rows, and special group rows hold a veg-only switch, an empty-veg message and a licence code
 * footer. Binding turns each Product into a row with styled price text, a veg icon, an image and a
 * quantity button. Taps on that button either change the shopping cart in place or open the
 * add-product screen, and both paths first check the cart against this vendor, asking through a
 * dialog before replacing another vendor's items. A Filter swaps the base class's expandableList
 * and activeGroupAdapter for a veg-only copy and sends range notifications worked out from the old
 * and new visible counts. Drawables, spans and transforms are built on attach and released on
 * detach, and ecommerce-shaped analytics maps are sent on product clicks, detail opens and the
 * first expansion of each category.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.uiUtils.CustomTypefaceSpan;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.image.transformations.RoundedCornersTransformation;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FullScreenDialog;
import com.bravalia.foodpanda.android.uiUtils.views.MultiStatedQuantityButton;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.adapter.ExpandableRecyclerAdapter;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.helpers.GroupAdapter;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.ChildViewHolder;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.viewholders.ExpandableGroupViewHolder;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroupPosition;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableList;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.ListUtils;
import com.bravalia.foodpanda.android.holders.IntFlagHolder;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.vendorProducts.contracts.VendorProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The base ExpandableRecyclerAdapter owns expandableList, the list being displayed, and
 * activeGroupAdapter. This subclass keeps its own references to the unfiltered versions so the veg
 * filter can swap them in and out.
 */
public class MenuAdapter extends ExpandableRecyclerAdapter<ExpandableGroupViewHolder, ChildViewHolder>
        implements View.OnClickListener {

    /**
     * Group row types, all accepted by isGroupViewType. The single child type, VIEW_TYPE_PRODUCT =
     * 1, is declared near the end of the class.
     */
    private static final int VIEW_TYPE_HEADER = 2;
    private static final int VIEW_TYPE_VEG_FILTER = 3;
    private static final int VIEW_TYPE_NO_VEG = 4;
    private static final int VIEW_TYPE_FSSAI = 5;
    /**
     * Set only in the constructor and nulled on detach.
     */
    private GlideRequestManager imageLoader;
    private VegFilter vegFilter = new VegFilter();
    /**
     * Titles whose product impressions were already sent. onGroupExpanded checks it so that
     * expanding the same category again sends no second impression event.
     */
    private Set<String> seenTitles = new HashSet<>();
    /**
     * Current veg-only state. It is pushed into the switch on every bind of the filter row, and
     * setVegOnly runs the filter only when this value actually changes.
     */
    private boolean vegOnly;
    /**
     * One runnable is reused for every scroll. scheduleScroll overwrites its position, so a second
     * expansion within the delay changes the target of a scroll that is already posted.
     */
    private ScrollToPositionRunnable scrollRunnable;
    private RecyclerView recyclerView;
    /**
     * Cart used by the quantity paths. It stays null until the first click or refreshCart, and is
     * replaced through getCartForVendor when it belongs to another vendor but is empty.
     */
    private ShoppingCart cart;
    /**
     * Pixel size passed twice into each image URL format, once for width and once for height.
     */
    private int productImageHeight;
    private Drawable nonVegLayerDrawable, vegLayerDrawable, arrowUpDrawable, arrowDownDrawable,
            placeholderDrawable;
    private RoundedCornersTransformation spacingTransform;
    private CenterCrop circleTransform;
    /**
     * Read once per attach. When false, bind passes an empty path, which setProductImage treats as
     * "no image" and hides the view.
     */
    private boolean imagesEnabled;
    /**
     * These three span instances are shared by every price string built in buildPriceText.
     */
    private ForegroundColorSpan greyColorSpan;
    private CustomTypefaceSpan fontSpan;
    private StrikethroughSpan strikethroughSpan;
    ArrayList<ExpandableGroup> groups;
    /**
     * Snapshot of the base class's expandableList taken in the constructor, so it always holds the
     * unfiltered groups. Comparing it by identity with expandableList tells whether the veg filter
     * is active.
     */
    private ExpandableList expandableGroups;
    /**
     * Unfiltered group adapter, restored when the filter is cleared.
     */
    private GroupAdapter groupAdapter;
    private Vendor vendor;

    /**
     * Captures the base fields right after super(), so they refer to the unfiltered data before
     * any filtering can replace them.
     */
    public MenuAdapter(GlideRequestManager imageLoader, Vendor vendor, ArrayList<ExpandableGroup> expandableGroups) {
        super(expandableGroups);
        this.groups = expandableGroups;
        this.expandableGroups = super.expandableList;
        groupAdapter = super.activeGroupAdapter;
        this.imageLoader = imageLoader;
        this.vendor = vendor;
        // Sends impressions for the group that starts out expanded, because no expand callback
        // fires for it.
        expandInitialGroup(expandableGroups);
        // Calling equals on the literal makes a null state count as closed. A closed vendor is
        // marked disabled, and binding then greys out its rows.
        vendor.disabled = !"OPEN".equals(vendor.state);
    }

    /**
     * When the vendor is disabled the button shows a disabled "Add" state and no quantity listener
     * is attached. Otherwise the listener reads the ids from the row's view tags at tap time, so
     * they reflect the latest bind, while product and flatPosition are captured from the bind that
     * installed the listener.
     */
    private void setupQuantityButton(final ProductViewHolder holder, final int qty,
            final Product product, final int flatPosition) {
        if(vendor.disabled) {
            holder.mQuantityButton.showDisabledInitialState("Add",holder.itemView.getContext());
            holder.mProductName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.disabled_text));
            holder.mProductDescription.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.disabled_text2));
        } else {
            holder.mQuantityButton.setQuantityChangeListener((button, count, isPlus) -> {
                final int categoryPosition = (int) holder.itemView.getTag(R.id.category_index);
                final int productId = (int) holder.itemView.getTag(R.id.product_id);
                final int menuIndex = (int) holder.itemView.getTag(R.id.menu_index);
                final boolean isCustomizable = (boolean) holder.itemView.getTag(R.id.isCustomizable);
                // Click state codes are 1 for plus and 2 for minus. onClick, handleProductClick
                // and addToCart's logging use the same codes.
                int clickState = isPlus?1:2;
                // A customizable product cannot change its quantity in place. The tap goes to
                // onProductClick, which either removes a single cart line or opens the add screen.
                if(isCustomizable){
                    onProductClick(holder.itemView, clickState);
                }else {
                    onQuantityChanged(product, count, holder.itemView.getContext(),
                            categoryPosition, menuIndex, clickState, flatPosition);
                }

            });
            // Shows the quantity passed in by the caller, which is 0 when there is no cart yet.
            holder.mQuantityButton.setQuantity(qty);
        }
    }

    /**
     * Static helper that receives the drawables as arguments. A product that is neither vegetarian
     * nor non-vegetarian gets no icon.
     */
    private static void setVegIcon(ProductViewHolder holder, Product product, Drawable vegLayerDrawable,
            Drawable nonVegLayerDrawable) {
        // Visibility is reset first because a recycled holder may still be GONE from an earlier
        // product.
        holder.mVegOrNonVegView.setVisibility(View.VISIBLE);

        if (product.isVegetarian()) {
            holder.mVegOrNonVegView.setImageDrawable(vegLayerDrawable);
        } else if (product.isNonVegetarian()) {
            holder.mVegOrNonVegView.setImageDrawable(nonVegLayerDrawable);
        } else {
            holder.mVegOrNonVegView.setVisibility(View.GONE);
        }
    }

    /**
     * imgUrl is used as a format pattern, and its format specifiers each receive the pixel height.
     * For example, with a height of 240, two integer specifiers both become 240, so a square image
     * is requested. Locale.ENGLISH keeps the digits in ASCII whatever the device locale is. Glide
     * caches both the source and the transformed results on disk, then applies the center crop
     * before the rounded corners.
     */
    private void setProductImage(ProductViewHolder holder, String imgUrl, GlideRequestManager imageLoader,
            int productImageHeight, Drawable placeholderDrawable, CenterCrop circleTransform,
            RoundedCornersTransformation spacingTransform) {

        if (TextUtils.isEmpty(imgUrl)) {
            holder.mProductImage.setVisibility(View.GONE);
        } else {
            holder.mProductImage.setVisibility(View.VISIBLE);
            imageLoader.load(String.format(Locale.ENGLISH, imgUrl, productImageHeight, productImageHeight))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(placeholderDrawable)
                    .transforms(circleTransform, spacingTransform)
                    .into(holder.mProductImage);
            // A closed vendor's images are drawn at 0.15 saturation, which leaves them almost
            // grey.
            if(vendor.disabled){
                ColorMatrix matrix = new ColorMatrix();
                matrix.setSaturation(0.15f);
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                holder.mProductImage.setColorFilter(filter);
            }
        }
    }

    /**
     * An empty formatted description hides the view instead of leaving a blank line.
     */
    private static void setDescription(ProductViewHolder holder, Product product) {
        String description = product.formatDescription();

        if (TextUtils.isEmpty(description)) {
            holder.mProductDescription.setVisibility(View.GONE);
        } else {
            holder.mProductDescription.setVisibility(View.VISIBLE);
            holder.mProductDescription.setText(description);
        }
    }

    /**
     * Scans the groups from index 1 and stops at the first group that is expanded in the new list
     * or whose id differs from the old group at the same index. For example, old ids [MIN, 0, 1,
     * 2] and new ids [MIN, 0, 2] with nothing expanded compare equal at 1 and differ at 2, so the
     * method returns 2. The loop bound comes from the new list, and the old list is read at the
     * same indexes.
     */
    private static int findFirstChangedIndex(ExpandableList oldGroups, ExpandableList newGroups) {
        // the first group is never compared; 0 means no change was found
        for (int i = 1, oldN = newGroups.groups.size(); i < oldN; i++) {
            ExpandableGroup newGroup = newGroups.groups.get(i);

            // An expanded group counts as a change even when its id matches.
            if (newGroup.isExpanded()) {
                return i;
            }

            ExpandableGroup oldGroup = oldGroups.groups.get(i);

            if (oldGroup.getId() != newGroup.getId()) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Builds the cart-replacement question with both vendor names set in the medium font. The
     * length is taken before each name is appended, so each span covers exactly that name. For
     * example, the opening text is 27 characters long, so a three-letter current vendor name gets
     * a span from 27 to 30.
     */
    static CharSequence buildCartConflictMessage(Context context, String currentVendorName, String newVendorName) {
        Typeface font = ResourcesCompat.getFont(context, R.font.roboto_medium);
        SpannableStringBuilder builder = new SpannableStringBuilder("Your cart has item(s) from ");
        int len = builder.length();
        builder.append(currentVendorName);
        builder.setSpan(new CustomTypefaceSpan(font), len, builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(". Do you want to discard it and add item(s) from ");
        len = builder.length();
        builder.append(newVendorName);
        builder.setSpan(new CustomTypefaceSpan(font), len, builder.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append("?");
        return builder;
    }

    /**
     * A minus tap for a product with exactly one cart line lowers that line by one in place,
     * refreshes the row, logs a removal and updates the cart bar. Every other case opens
     * AddProductActivity, including a plus tap and a minus tap that matches zero or several lines.
     */
    private void handleProductClick(FoodpandaActivity activity, int productId, int categoryIndex, int menuIndex, int clickState, int flatPosition){
        ShoppingCart cart = FoodpandaApplication.getCart();
        ArrayList<LocalShoppingCartProduct> prodList = cart.getProductsById(productId);
        if(clickState == 2 && prodList.size() == 1){
            int quantityOld = prodList.get(0).getQuantity();
            cart.setProductQuantity(prodList.get(0), quantityOld - 1);
            notifyItemChanged(flatPosition);
            FabricLogger.logCartEvent(CommonUtils.getSourceLabel(), cart, prodList.get(0), "remove", menuIndex, categoryIndex);
            ((VendorProductsActivity)activity).updateCartBar(this.cart);
        } else {
            // The extras carry the ids, the source screen name and the click state. Both animation
            // values are 0, and overridePendingTransition(0, 0) suppresses the window transition.
            Bundle options = new Bundle();
            options.putInt("product_id", productId);
            options.putInt("category_index", categoryIndex);
            options.putInt("menu_index", menuIndex);
            options.putString("screen", "Vendor Menu Screen");
            options.putInt("click_state", clickState);
            options.putInt("enterAnimation", 0);
            options.putInt("exitAnimation", 0);
            activity.launchActivity(AddProductActivity.class, options, false);
            activity.overridePendingTransition(0,0);
        }
    }

    /**
     * A null or empty list does nothing. Impressions are sent only when the chosen group is
     * already expanded.
     */
    private void expandInitialGroup(ArrayList<ExpandableGroup> initialGroups) {
        if (initialGroups != null) {
            int count = initialGroups.size();
            if (count > 0) {
                // the first group is skipped when its id is negative
                ExpandableGroup group = initialGroups.get(0);
                if (group.getId() < 0) {
                    if (count > 1) {
                        group = initialGroups.get(1);
                    } else {
                        return;
                    }
                }

                if (group.isExpanded()) {
                    trackImpressions(group);
                }
            }
        }
    }

    /**
     * Every cached drawable, span, transform and dimension that binding reads is built here, so
     * rows bind with these objects only after the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull final RecyclerView recyclerView) {
        scrollRunnable = new ScrollToPositionRunnable();
        this.recyclerView = recyclerView;

        final Context context = recyclerView.getContext();
        Resources resources = context.getResources();
        int tinyRadius = resources.getDimensionPixelSize(R.dimen.tiny2Radius);
        circleTransform = new CenterCrop();
        // Rounded corners use the tiny radius with a margin of 0.
        spacingTransform = new RoundedCornersTransformation(tinyRadius, 0);
        nonVegLayerDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_nonveg_layer);
        vegLayerDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_veg_layer);
        arrowUpDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_arrow_up_small_accent);
        arrowDownDrawable = ContextCompat.getDrawable(context, R.drawable.drawable_arrow_down_small_bluey_grey);
        placeholderDrawable = ContextCompat.getDrawable(context, R.drawable.shape_vendor_placeholder);
        greyColorSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.grey_bluey));
        fontSpan = new CustomTypefaceSpan(ResourcesCompat.getFont(context, R.font.larsseit));
        strikethroughSpan = new StrikethroughSpan();
        productImageHeight = resources.getDimensionPixelSize(R.dimen.product_image_height);
        lastProductMargin = resources.getDimensionPixelSize(R.dimen.last_product_margin);
        productMargin = resources.getDimensionPixelSize(R.dimen.product_margin);
        tinyElevation = resources.getDimensionPixelSize(R.dimen.tiny_elevation);
        // Whether product images are loaded at all is decided once per attach.
        imagesEnabled = FoodpandaApplication.getAnalyticsHelper().shouldDownloadImages();
    }

    /**
     * For product rows, clears the pending Glide request for the image view so a late result
     * cannot land in a reused row, then empties the view.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == VIEW_TYPE_PRODUCT) {
            ProductViewHolder productHolder = (ProductViewHolder) holder;
            imageLoader.clear(productHolder.mProductImage);
            productHolder.mProductImage.setImageBitmap(null);
            productHolder.mProductImage.setImageDrawable(null);
        }
    }

    /**
     * Drops the cached resources and references. The cart is fetched again lazily on the next
     * click, and a scroll that is already posted does nothing because ScrollToPositionRunnable
     * checks recyclerView for null.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        scrollRunnable = null;
        this.recyclerView = null;
        imageLoader = null;
        cart = null;
        nonVegLayerDrawable = null;
        vegLayerDrawable = null;
        arrowUpDrawable = null;
        arrowDownDrawable = null;
        placeholderDrawable = null;
        fontSpan = null;
        strikethroughSpan = null;
        spacingTransform = null;
        circleTransform = null;
        vendor = null;
    }

    /**
     * Maps each group type to its layout. Any type not listed returns null.
     */
    @Override
    public ExpandableGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new CategoryViewHolder(UiHelper.inflateView(parent, R.layout.item_category));
            case VIEW_TYPE_VEG_FILTER:
                VegFilterViewHolder vegFilterViewHolder =
                        new VegFilterViewHolder(UiHelper.inflateView(parent, R.layout.item_veg_filter));
                // The switch carries the vendor's id and name as tags, and onCheckedChanged reads
                // them for analytics.
                vegFilterViewHolder.mSwitch.setTag(R.id.vendor_id, vendor.id);
                vegFilterViewHolder.mSwitch.setTag(R.id.vendor_name, vendor.name);
                return vegFilterViewHolder;
            case VIEW_TYPE_NO_VEG:
                return new NoVegViewHolder(UiHelper.inflateView(parent, R.layout.item_no_veg));
            case VIEW_TYPE_FSSAI:
                return new FSSAICodeViewHolder(UiHelper.inflateView(parent, R.layout.fssai_code_layout));
        }

        return null;
    }

    @Override
    public boolean isGroupViewType(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
            case VIEW_TYPE_VEG_FILTER:
            case VIEW_TYPE_NO_VEG:
            case VIEW_TYPE_FSSAI:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each special row is identified by its flat position together with its sentinel id. At flat
     * 0, an id of Integer.MIN_VALUE gives the veg filter row. At flat 1, an id of
     * -Integer.MAX_VALUE gives the no-veg message, which the filter adds. At the last visible
     * item, the same -Integer.MAX_VALUE gives the licence footer. These two sentinels are
     * different values, -2147483648 and -2147483647, and everything else is a category header.
     */
    @Override
    public int getGroupViewType(int flatPosition, ExpandableGroup group) {
        if (flatPosition == 0) {
            if (group.getId() == Integer.MIN_VALUE) {
                return VIEW_TYPE_VEG_FILTER;
            }
        } else if (flatPosition == 1){
            if(group.getId() == -Integer.MAX_VALUE){
                return VIEW_TYPE_NO_VEG;
            }
        } else if (flatPosition == expandableGroups.getVisibleItemCount() - 1) {
            if (group.getId() == -Integer.MAX_VALUE) {
                return VIEW_TYPE_FSSAI;
            }
        }

        return VIEW_TYPE_HEADER;
    }

    /**
     * Every child row is a product row.
     */
    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(UiHelper.inflateView(parent, R.layout.item_product));
    }

    /**
     * Stores the product and its ids as view tags, which the listeners read back later. The button
     * state is chosen in this order: not selected shows an error with the product's comment;
     * inactive shows "Sold out"; multiple variations, or choices on the first variation, show
     * "Customize"; everything else shows "Add". The divider is hidden under the last child of a
     * group.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_PRODUCT:
                final ProductViewHolder productVH = (ProductViewHolder) holder;
                final List<Product> items = group.getItems();
                final Product product = items.get(childIndex);
                // The product itself goes under the untagged slot, and onProductClick reads it
                // back.
                productVH.itemView.setTag(product);
                productVH.itemView.setTag(R.id.product_id, product.getProductId());
                productVH.itemView.setTag(R.id.category_index, group.getId());
                productVH.itemView.setTag(R.id.menu_index, group.getMenuIndex());
                productVH.itemView.setTag(R.id.product_index,childIndex);
                productVH.itemView.setTag(R.id.flatPosition,flatPosition);
                productVH.mProductName.setText(product.formatName());
                // In a group titled "Bestsellers" (any case), the badge is hidden. Elsewhere the
                // badge shows the product's first tag.
                if(group.getTitle().equalsIgnoreCase("Bestsellers")){
                    productVH.isPopular.setVisibility(View.GONE);
                }else if (ListUtils.isNotEmpty(product.tags)) {
                    productVH.isPopular.setVisibility(View.VISIBLE);
                    productVH.isPopular.setText(product.tags.get(0));
                } else {
                    productVH.isPopular.setVisibility(View.GONE);
                }

                setPrice(productVH, product);
                setDescription(productVH, product);
                setVegIcon(productVH, product, vegLayerDrawable, nonVegLayerDrawable);
                setProductImage(productVH, imagesEnabled ? product.formatFilePath() : "", imageLoader, productImageHeight, placeholderDrawable,
                circleTransform, spacingTransform);

                // The rounded background is set on every bind and then removed for the error
                // states, because a recycled row keeps whatever background it had before.
                productVH.rlMain.setBackground(productVH.itemView.getContext().getResources()
                        .getDrawable(R.drawable.shape_white_grey_corner_large_radious));

                if(!product.getSelected()){
                    productVH.mQuantityButton.setErrorState(product.getComment());
                    productVH.rlMain.setBackground(null);
                } else if (!product.active) {
                    productVH.mQuantityButton.setErrorState("Sold out");
                    productVH.rlMain.setBackground(null);
                } else if(product.hasMultipleVariations() || product.variations.get(0).hasChoices()){
                    // Tapping the initial "Customize" state counts as a plus click.
                    productVH.mQuantityButton.showInitialState("Customize", v ->
                            onProductClick(productVH.itemView, 1));
                    productVH.itemView.setTag(R.id.isCustomizable, true);
                    setupQuantityButton(productVH,
                            cart == null ? 0 : cart.getProductQuantity(product), product, flatPosition);
                } else {
                    // Tapping the initial "Add" state is passed on to the button's own plus
                    // handling.
                    productVH.mQuantityButton.showInitialState("Add", v ->
                            productVH.mQuantityButton.onPlusClick(v));
                    productVH.itemView.setTag(R.id.isCustomizable, false);
                    setupQuantityButton(productVH,
                            cart == null ? 0 : cart.getProductQuantity(product), product, flatPosition);
                }

                if(items.size()-1 == childIndex){
                    productVH.mDivider.setVisibility(View.GONE);
                } else {
                    productVH.mDivider.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Products without variations only show a toast. Otherwise the method sends the choice-opened,
     * click and detail events, then checks the cart. A null cart is fetched for this vendor. A
     * non-empty cart from another vendor opens the dialog and defers handleProductClick until the
     * user confirms. An empty cart from another vendor is simply swapped. Nothing past the
     * analytics happens unless the context is a FoodpandaActivity.
     */
    private void onProductClick(View view, int clickState){
        final Product product = (Product) view.getTag();
        if (!product.hasVariations()) {
            FoodpandaApplication.showToast("Product details missing");
        } else {
            AnalyticsTracker.trackProductChoiceOpened(product.getProductId(), product.formatName(), product.getInstructions());
            AnalyticsTracker2.endSession();
            final int menuIndex = (int) view.getTag(R.id.menu_index);
            final int categoryIndex = (int) view.getTag(R.id.category_index);
            final int productId = (int) view.getTag(R.id.product_id);
            final int flatPosition = (int) view.getTag(R.id.flatPosition);
            Context context = view.getContext();
            int productIndex = (int) view.getTag(R.id.product_index);
            // productIndex is the child index within the group; the tracking methods report it
            // 1-based.
            trackProductClick(product, productIndex);
            trackProductDetail(product, productIndex);
            if(context instanceof FoodpandaActivity) {
                if (cart == null) {
                    cart = FoodpandaApplication.getCartForVendor(vendor);
                } else if (cart.getVendor().id != vendor.id) {
                    if(!cart.isEmpty()) {
                        showClearCartDialog(context, productId,
                                categoryIndex, menuIndex, clickState, () -> {
                                    handleProductClick((FoodpandaActivity)view.getContext(),
                                            productId, categoryIndex, menuIndex,
                                            clickState, flatPosition);
                                });
                        // Returns here so nothing changes until the dialog's confirm callback
                        // runs.
                        return;
                    }else{
                        cart = FoodpandaApplication.getCartForVendor(vendor);
                    }
                }
                handleProductClick((FoodpandaActivity)view.getContext(),
                        productId, categoryIndex, menuIndex, clickState, flatPosition);
            }
        }

    }

    /**
     * Uses the same cart check as onProductClick. On confirm, refreshCart first re-reads the
     * application's cart, which the dialog listener has just switched to this vendor, then adds
     * the item and refreshes the row.
     */
    private void onQuantityChanged(Product product,final int qty, Context context, final int categoryIndex,
            final int menuIndex, final int clickState, final int flatPosition) {
        if (context instanceof FoodpandaActivity) {
            if (cart == null) {
                cart = FoodpandaApplication.getCartForVendor(vendor);
            } else if (cart.getVendor().id != vendor.id) {
                if(!cart.isEmpty()) {
                    showClearCartDialog(context, product.getProductId(),
                            categoryIndex, menuIndex, clickState, () -> {
                                refreshCart();
                                addToCart(product, qty, (VendorProductsActivity) context,
                                        clickState, menuIndex, categoryIndex);
                                notifyItemChanged(flatPosition);
                            });
                    return;
                }else{
                    cart = FoodpandaApplication.getCartForVendor(vendor);
                }
            }
        }

        // Reached directly when the cart already belongs to this vendor, or has just been fetched
        // or swapped.
        addToCart(product, qty, (VendorProductsActivity) context,
                clickState, menuIndex, categoryIndex);
        notifyItemChanged(flatPosition);
    }

    /**
     * Only the product's first variation is used. qty is the button's new total, not a step, so
     * going from 2 to 3 sets the existing line to 3. If no line exists yet, a new one is created
     * with that quantity. Click state 1 logs "add_new", 2 logs "remove", and any other state logs
     * nothing.
     */
    private void addToCart(Product product, int qty, VendorProductsActivity activity, int clickState,
            int menuIndex, int categoryIndex) {
        LocalShoppingCartProduct instance = cart.findCartProduct(product, product.variations.get(0));

        if (instance == null) {
            instance = new LocalShoppingCartProduct(
                    product, product.variations.get(0), null, qty);
            cart.addProduct(instance);
        } else {
            cart.setProductQuantity(instance, qty);
        }

        activity.updateCartBar(cart);

        switch (clickState){
            case 1:
                FabricLogger.logCartEvent("Vendor Menu Screen", cart, instance, "add_new", menuIndex, categoryIndex);
                break;
            case 2:
                FabricLogger.logCartEvent("Vendor Menu Screen", cart, instance, "remove", menuIndex, categoryIndex);
                break;
        }
    }

    /**
     * Re-reads the application-wide cart into this adapter.
     */
    public void refreshCart() {
        cart = FoodpandaApplication.getCart();
    }

    /**
     * Builds the map ecommerce → click → {actionField{list}, products[...]}, with a 1-based
     * position and a list value of "na". A null product still sends the event, just with an empty
     * products list.
     */
    private void trackProductClick(Product product, int position) {

        Map<String, Object> map = new HashMap<>(1);
        Map<String, Object> ecommerceField = new HashMap<>(1);
        Map<String, Object> clickField = new HashMap<>(1);
        Map<String, Object> actionField = new HashMap<>(2);
        ArrayList<Map<String, Object>> productList = new ArrayList<>(1);
        if(product != null) {
            Map<String, Object> productInfo = new HashMap<>(8);
            productInfo.put("name", product.name);//product name
            productInfo.put("id", Integer.toString(product.productId));//product id
            productInfo.put("price", product.getRawPriceText());//product price
            productInfo.put("category", CommonUtils.productCategory(product));
            productInfo.put("variant", CommonUtils.joinVariations(product.variations));
            productInfo.put("brand", vendor.name);//vendor name
            productInfo.put("list", "na");
            productInfo.put("position", position + 1);

            productList.add(productInfo);
        }

        actionField.put("list", CommonUtils.getSourceLabel());
        clickField.put("actionField", actionField);
        clickField.put("products", productList);

        ecommerceField.put("click", clickField);
        map.put("ecommerce", ecommerceField);

        AnalyticsTracker.trackProductClick(map);
    }

    /**
     * Same nesting as trackProductClick but under "detail". It adds currencyCode "INR" and carries
     * no per-product list entry.
     */
    private void trackProductDetail(Product product, int position) {
        Map<String, Object> map = new HashMap<>(1);
        Map<String, Object> ecommerceField = new HashMap<>(2);
        Map<String, Object> detailField = new HashMap<>(1);
        Map<String, Object> actionField = new HashMap<>(2);
        ArrayList<Map<String, Object>> productList = new ArrayList<>(1);
        if(product != null) {
            Map<String, Object> productInfo = new HashMap<>(7);
            productInfo.put("name", product.name);//product name
            productInfo.put("id", Integer.toString(product.productId));//product id
            productInfo.put("price", product.getRawPriceText());//product price
            productInfo.put("category", CommonUtils.productCategory(product));
            productInfo.put("variant", CommonUtils.joinVariations(product.variations));
            productInfo.put("brand", vendor.name);//vendor name
            productInfo.put("position", position + 1);

            productList.add(productInfo);
        }

        actionField.put("list", CommonUtils.getSourceLabel());
        detailField.put("actionField", actionField);
        detailField.put("products", productList);

        ecommerceField.put("detail", detailField);
        ecommerceField.put("currencyCode", "INR");
        map.put("ecommerce", ecommerceField);

        AnalyticsTracker.trackProductDetail(map);
    }

    private void setPrice(ProductViewHolder productVH, Product product) {
        productVH.mProductPrice.setText(buildPriceText(product));
        // The price is greyed only for a closed vendor.
        if(vendor.disabled) {
            productVH.mProductPrice.setTextColor(ContextCompat.getColor(productVH.itemView.getContext(), R.color.disabled_text));
        }
    }

    /**
     * When there is a discount, the old price gets all three shared spans, then three spaces and
     * the current price are appended without styling. The spans are exclusive at their end, so the
     * appended text does not inherit them. For example, "200" and "150" produce "200   150" with
     * spans over the first 3 characters.
     */
    private CharSequence buildPriceText(Product product) {
        String discountText = product.formatPriceBeforeDiscount();

        SpannableStringBuilder builder;

        // in case there's no active discount
        if (TextUtils.isEmpty(discountText)) {
            builder = new SpannableStringBuilder(product.formatPrice());
        } else {
            final int flags = Spannable.SPAN_INCLUSIVE_EXCLUSIVE;
            builder = new SpannableStringBuilder(discountText);
            int len = builder.length();
            builder.setSpan(greyColorSpan, 0, len, flags);
            builder.setSpan(strikethroughSpan, 0, len, flags);
            builder.setSpan(fontSpan, 0, len, flags);
            builder.append("   ").append(product.formatPrice());
        }

        return builder;
    }

    /**
     * The first bind at flat position 0 reports the load time since FoodpandaApplication.startTime
     * and then resets it to 0. It therefore reports once each time startTime is set.
     */
    @Override
    public void onBindGroupViewHolder(ExpandableGroupViewHolder holder, int flatPosition,
                                         ExpandableGroup group) {
        if (flatPosition == 0 && FoodpandaApplication.startTime != 0) {
            AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime,
                    "Vendor Menu Screen", "shop_details");
            FoodpandaApplication.startTime = 0;
        }

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_HEADER:
                CategoryViewHolder categoryVH = (CategoryViewHolder) holder;
                String title = group.getTitle();
                categoryVH.itemView.setTag(group);

                // A title equal to this fixed literal hides the whole header row. trackImpressions
                // maps the same literal to the first menu's name.
                if ("\u043A\u0430\u0442\u0435\u0433\u043E\u0440\u0438\u044F".equals(title)) {
                    categoryVH.itemView.setVisibility(View.GONE);
                } else {
                    categoryVH.itemView.setVisibility(View.VISIBLE);
                    categoryVH.mCategory.setText(title);

                    // The arrow is read from activeGroupAdapter, so it follows the filtered list
                    // while the filter is on.
                    if (activeGroupAdapter.isGroupExpanded(group)) {
                        categoryVH.mCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUpDrawable, null);
                    } else {
                        categoryVH.mCategory.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownDrawable, null);
                    }
                    categoryVH.mCategory
                            .setTextColor(FoodpandaApplication
                                    .instance
                                    .getResources().getColor(R.color.black_86));
                }
                break;
            case VIEW_TYPE_VEG_FILTER:
                // detach the listener so that setChecked doesn't trigger it
                VegFilterViewHolder vegHolder = (VegFilterViewHolder) holder;
                // The untagged value is the vendor id that onCheckedChanged posts on the event
                // bus.
                vegHolder.mSwitch.setTag(vendor.id);
                vegHolder.mSwitch.setOnCheckedChangeListener(null);
                vegHolder.mSwitch.setChecked(vegOnly);
                vegHolder.mSwitch.setOnCheckedChangeListener(vegHolder);
                break;
            case VIEW_TYPE_FSSAI:
                FSSAICodeViewHolder fssaiCodeViewHolder = (FSSAICodeViewHolder) holder;
                if(TextUtils.isEmpty(vendor.fssaiCode)) {
                    // INVISIBLE rather than GONE keeps the footer's space in the layout.
                    fssaiCodeViewHolder.fssaiLayout.setVisibility(View.INVISIBLE);
                } else {
                    fssaiCodeViewHolder.fssaiLayout.setVisibility(View.VISIBLE);
                    // The string resource acts as a format pattern for the licence code.
                    fssaiCodeViewHolder.fssaiCode.setText(String.format(FoodpandaApplication.instance.getResources()
                            .getString(R.string.fssai_license_number), vendor.fssaiCode));
                }
                break;
        }
    }

    /**
     * onProductClick reads the product and ids from the clicked view's tags, so v must carry them.
     * Plus and the initial state send state 1, and minus sends state 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.initialState:
            case R.id.plus:
                onProductClick(v,1);
                break;
            case R.id.minus:
                onProductClick(v,2);
                break;
        }
    }

    /**
     * While the filtered list is displayed, the collapse is copied onto the unfiltered list so
     * that clearing the filter keeps it.
     */
    @Override
    public void onGroupCollapsed(int flatPosition, int childIndex) {
        super.onGroupCollapsed(flatPosition, childIndex);

        if (expandableGroups != expandableList) {
            toggleGroupExpanded(flatPosition, false);
        }
    }

    /**
     * Moves the position back by one, finds the group in the displayed list, and uses that group's
     * id as an index into the unfiltered list shifted by one. For example, category id 3 updates
     * unfiltered group 4. This relies on category ids matching unfiltered positions offset by one.
     * Groups with a negative id are skipped.
     */
    private ExpandableGroupPosition toggleGroupExpanded(int flatPosition, boolean expanded) {
        ExpandableGroupPosition groupPos = expandableList.getUnflattenedPosition(flatPosition - 1);
        int type = expandableList.getGroup(groupPos).getId();

        if (type >= 0) {
            this.expandableGroups.groups.get(type + 1).setExpanded(expanded);
        }

        return groupPos;
    }

    /**
     * A negative-id group at the given index is replaced by the next one; for example, index 0
     * holding the veg filter row moves to 1. The view scrolls only when that group is collapsed.
     */
    public void scrollToGroup(int position) {
        if (expandableList.groups.get(position).getId() < 0) {
            ++position;
        }
        ExpandableGroup group = expandableList.groups.get(position);
        boolean isCollapsed = !activeGroupAdapter.isGroupExpanded(group);
        if (isCollapsed) {

            int flatPos = expandableList.getFlattenedGroupIndex(position);

            recyclerView.smoothScrollToPosition(flatPos);
        }
    }

    /**
     * Copies the expansion onto the unfiltered list when filtered, scrolls to the row above after
     * a delay, and then, for category groups (id >= 0), tracks the section view, logs the
     * expansion and sends impressions the first time a title is seen.
     */
    @Override
    public void onGroupExpanded(int flatPosition, int childIndex) {
        super.onGroupExpanded(flatPosition, childIndex);

        ExpandableGroupPosition groupPos = (expandableGroups != expandableList) ?
                toggleGroupExpanded(flatPosition, true) : expandableList.getUnflattenedPosition(flatPosition - 1);

        scheduleScroll(flatPosition - 1);

        ExpandableGroup group = expandableList.getGroup(groupPos);
        if (group.getId() >= 0) {
            String title = group.getTitle();
            trackSectionView(title);
            FabricLogger.logCategoryExpanded("Vendor Menu Screen", title, flatPosition, vendor.id);
            if (!seenTitles.contains(title)) {
                trackImpressions(group);
            }
        }
    }

    /**
     * Only the two titles below are tracked, matched in any case. Nothing is sent once vendor is
     * null after detach.
     */
    private void trackSectionView(String title) {
        if(vendor != null) {
            if(title.equalsIgnoreCase("Your Past Selections")){
                AnalyticsTracker.trackShopPastSelectionClicked(vendor.shopCategoryQuantity, vendor.id, vendor.name,
                        "Vendor Menu Screen", "shop_details");
            } else if(title.equalsIgnoreCase("Popular Products")) {
                AnalyticsTracker.trackShopPopularProductClicked(vendor.shopCategoryQuantity, vendor.id, vendor.name,
                        "Vendor Menu Screen", "shop_details");
            }
        }
    }

    /**
     * The position counts every item, including nulls, so a null leaves a gap. For example, [A,
     * null, B] reports positions 1 and 3. The title, after mapping, is recorded in seenTitles and
     * sent as part of each product's category.
     */
    private void trackImpressions(ExpandableGroup group) {
        Map<String, Object> map = new HashMap<>(1);
        Map<String, Object> ecommerceField = new HashMap<>(2);
        ArrayList<Map<String, Object>> productList = new ArrayList<>(1);
        String title = group.getTitle();
        if ("\u043A\u0430\u0442\u0435\u0433\u043E\u0440\u0438\u044F".equalsIgnoreCase(title)) {
            title = vendor.menus.get(0).getName();
        }
        seenTitles.add(title);
        List<Product> products = group.getItems();
        int position = 0;
        for (Product product : products) {
            position++;
            if(product != null) {
                Map<String, Object> productInfo = new HashMap<>(8);
                productInfo.put("name", product.name);//product name
                productInfo.put("id", Integer.toString(product.productId));//product id
                productInfo.put("price", product.getRawPriceText());//product price
                productInfo.put("category", CommonUtils.productCategoryWithName(title, product));
                productInfo.put("variant", CommonUtils.joinVariations(product.variations));
                productInfo.put("brand", vendor.name);//vendor name
                productInfo.put("position", position);
                productInfo.put("list", CommonUtils.getSourceLabel());

                productList.add(productInfo);
            }
        }

        ecommerceField.put("impressions", productList);
        ecommerceField.put("currencyCode", "INR");
        map.put("ecommerce", ecommerceField);


        AnalyticsTracker.trackProductImpression(map);
    }

    /**
     * Posted 100 ms later on the RecyclerView. The delay lets the expansion's layout settle before
     * the scroll.
     */
    private void scheduleScroll(int flatPosition) {
        scrollRunnable.position = flatPosition;
        recyclerView.postDelayed(scrollRunnable, 100);
    }

    /**
     * Runs the filter only on an actual change: "veg" builds the veg-only list and an empty
     * constraint restores the full one. Filter does the work on a background thread and applies it
     * through publishResults on the main thread.
     */
    public void setVegOnly(boolean vegOnly) {
        if(this.vegOnly != vegOnly) {
            this.vegOnly = vegOnly;
            if (vegOnly) {
                vegFilter.filter("veg");
            } else {
                vegFilter.filter("");
            }
        }
    }

    /**
     * The message names the current cart's vendor and this vendor. The listener runs the callback
     * only when the positive button is pressed.
     */
    private void showClearCartDialog(Context context, int productId, int categoryIndex, int menuIndex,
            int clickState, OnCartClearedCallback callback) {
        FoodpandaAlertDialog dialog = FoodpandaAlertDialog.newInstance(
                context.getString(R.string.update_cart),
                buildCartConflictMessage(context,
                        cart.getVendor().name,
                        vendor.name),
                context.getString(R.string.proceed),
                context.getString(R.string.cancel));
        dialog.setListener(new ClearCartDialogListener(productId, categoryIndex, menuIndex, clickState, callback));
        dialog.show(((FoodpandaActivity)context).getSupportFragmentManager(), "clearOldVendorItems");
    }

    /**
     * performFiltering computes the new list, adapter, counts and first change into a FilterState;
     * publishResults installs them and notifies the RecyclerView.
     */
    private class VegFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            FilterState filterState = new FilterState();
            results.values = filterState;

            if ("veg".equals(constraint.toString())) {
                ArrayList<ExpandableGroup> newGroups = new ArrayList<>();
                // Always starts from the unfiltered groups, so turning the filter on again does
                // not filter an already filtered list.
                List<? extends ExpandableGroup> oldGroups = MenuAdapter.this.expandableGroups.groups;
                for (int i = 0, size = oldGroups.size(); i < size; i++) {
                    ExpandableGroup group = oldGroups.get(i);

                    // Groups with this fixed title are kept whole, without looking at their
                    // products.
                    if("&#fil\u0442\u0435\u0433".equals(group.getTitle())){
                        newGroups.add(group);
                        continue;
                    }

                    ArrayList<Product> products = group.getItems();
                    ArrayList<Product> filteredProducts = new ArrayList<>();

                    for (int j = 0, listSize = products.size(); j < listSize; j++) {
                        Product product = products.get(j);
                        if (product.isVegetarian()) {
                            filteredProducts.add(product);
                        }
                    }

                    // Groups with no vegetarian products are dropped. Kept groups copy their id
                    // and expanded flag so that ids still line up with the unfiltered list.
                    if (filteredProducts.size() > 0) {
                        ExpandableGroup newGroup = new ExpandableGroup(group.getTitle(), group.getCategoryTitle(), group.isCollapsable(),
                                group.getMenuIndex(), group.getCategoryIndex(), filteredProducts);
                        newGroup.setId(group.getId());
                        newGroup.setExpanded(group.isExpanded());
                        newGroups.add(newGroup);
                    }
                }

                ExpandableList vegGroups = new ExpandableList(newGroups);

                int groupSize = newGroups.size();
                // When exactly one group survives, a placeholder with id -Integer.MAX_VALUE is
                // added. getGroupViewType shows it at flat 1 as the no-veg row, and noResults
                // makes publishResults do a full refresh.
                if(groupSize == 1){
                    ExpandableGroup noVegGroup = new ExpandableGroup("&#no\u0433\u0435sult", new ArrayList<>(0));
                    noVegGroup.setId(-Integer.MAX_VALUE);
                    newGroups.add(noVegGroup);
                    filterState.noResults = true;
                }

                filterState.groups = vegGroups;
                filterState.adapter = new GroupAdapter(vegGroups, MenuAdapter.this);
                filterState.newCount = vegGroups.getVisibleItemCount();
                filterState.oldCount = MenuAdapter.this.expandableGroups.getVisibleItemCount();
                filterState.firstChange = findFirstChangedIndex(MenuAdapter.this.expandableGroups, vegGroups);
            } else {
                // Restores the unfiltered list and adapter. oldCount comes from the list currently
                // displayed, which is the filtered one.
                filterState.groups = expandableGroups;
                filterState.adapter = groupAdapter;
                filterState.newCount = expandableGroups.getVisibleItemCount();
                filterState.oldCount = MenuAdapter.this.expandableList.getVisibleItemCount();
                filterState.firstChange = findFirstChangedIndex(expandableGroups, expandableList);
            }

            return results;
        }

        /**
         * Installs the new list and adapter, then notifies. For example, going from 20 to 12
         * visible items removes 8 items starting at 12, marks items changed from firstChange up to
         * 12, and refreshes everything if firstChange is 0.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            FilterState state = (FilterState) results.values;
            expandableList = state.groups;
            activeGroupAdapter = state.adapter;

            if (state.noResults) {
                notifyDataSetChanged();
            } else {
                int oldCount = state.oldCount;
                int newCount = state.newCount;
                int delta = oldCount - newCount;
                if (delta > 0) {
                    notifyItemRangeRemoved(newCount, delta);
                } else if (delta < 0) {
                    notifyItemRangeInserted(oldCount, -delta);
                }

                int firstChange = state.firstChange;

                if (firstChange != 0) {
                    notifyItemRangeChanged(firstChange, Math.min(oldCount, newCount) - firstChange);
                } else {
                    notifyDataSetChanged();
                }

                // Rebinds row 0 so the veg switch shows the current vegOnly value.
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Carries the results from performFiltering to publishResults.
     */
    private static class FilterState {
        ExpandableList groups;
        GroupAdapter adapter;
        int newCount;
        int oldCount;
        int firstChange;
        boolean noResults;
    }

    /**
     * Scrolls to the last position stored by scheduleScroll. It does nothing once recyclerView has
     * been cleared on detach.
     */
    private class ScrollToPositionRunnable implements Runnable {
        int position;

        @Override
        public void run() {
            if(recyclerView != null) {
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * ButterKnife binds the product row's views in the constructor.
     */
    static class ProductViewHolder extends ChildViewHolder {

        @BindView(R.id.productImage)
        ImageView mProductImage;
        @BindView(R.id.productName)
        TextView mProductName;
        @BindView(R.id.productDescription)
        TextView mProductDescription;
        @BindView(R.id.vegOrNonVeg)
        ImageView mVegOrNonVegView;
        @BindView(R.id.quantityButton)
        MultiStatedQuantityButton mQuantityButton;
        @BindView(R.id.productPrice)
        TextView mProductPrice;
        @BindView(R.id.isPopular)
        TextView isPopular;
        @BindView(R.id.rlMain)
        LinearLayout rlMain;
        @BindView(R.id.divider)
        View mDivider;

        ProductViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife binds the category title and description views.
     */
    static class CategoryViewHolder extends ExpandableGroupViewHolder {

        @BindView(R.id.category)
        AppCompatTextView mCategory;
        @BindView(R.id.categoryDescription)
        AppCompatTextView categoryDescription;

        CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A change posts the vendor id and the new state on EventBus and sends the filter analytics
     * event. The adapter's vegOnly changes only through setVegOnly.
     */
    static class VegFilterViewHolder extends ExpandableGroupViewHolder implements
            CompoundButton.OnCheckedChangeListener {

        @BindView(R.id.vegSwitch)
        SwitchCompat mSwitch;

        VegFilterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                FoodpandaApplication.showToast(R.string.only_displaying_veg);
            }

            // The untagged value is the vendor id set in onBindGroupViewHolder.
            EventBus.getDefault().post(new IntFlagHolder((Integer) buttonView.getTag(), isChecked));

            AnalyticsTracker.trackShopVegFilterClicked((Integer) buttonView.getTag(R.id.vendor_id),
                    (String)buttonView.getTag(R.id.vendor_name),
                    "Vendor Menu Screen", "shop_details", isChecked);
        }
    }

    /**
     * Message row with no bound views.
     */
    private static class NoVegViewHolder extends ExpandableGroupViewHolder {

        NoVegViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer row; onBindGroupViewHolder fills in the code or hides the layout.
     */
    public static class FSSAICodeViewHolder extends ExpandableGroupViewHolder{

        @BindView(R.id.fssaiCode)
        public TextView fssaiCode;
        @BindView(R.id.fssaiLayout)
        public ConstraintLayout fssaiLayout;

        public FSSAICodeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Compared with holder.getItemViewType() in onBindChildViewHolder and onViewRecycled. Its
     * value, 1, is distinct from the group types 2 to 5.
     */
    private static final int VIEW_TYPE_PRODUCT = 1;

    /**
     * Pixel sizes read from dimension resources in onAttachedToRecyclerView.
     */
    private int lastProductMargin;

    private int productMargin;

    private int tinyElevation;

    /**
     * Called after the user confirms replacing the cart and the cart has been switched to the
     * activity's vendor.
     */
    interface OnCartClearedCallback {
        void onConfirm();
    }

    /**
     * Dismisses the dialog on any button. Only the positive button switches the cart and calls the
     * callback.
     */
    public static class ClearCartDialogListener implements DialogInterface.OnClickListener {

        private int productId, categoryIndex, menuIndex, clickState;

        OnCartClearedCallback callback;

        ClearCartDialogListener(int productId, int categoryIndex, int menuIndex, int clickState,
                OnCartClearedCallback callback) {
            this.productId = productId;
            this.categoryIndex = categoryIndex;
            this.menuIndex = menuIndex;
            this.clickState = clickState;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();

            if(i == DialogInterface.BUTTON_POSITIVE) {
                // The casts expect the dialog to be a FullScreenDialog whose owner is a
                // FoodpandaActivity.
                FoodpandaActivity activity = (FoodpandaActivity)((FullScreenDialog)dialogInterface).getOwnerActivity();
                if(activity instanceof VendorProvider) {
                    // The returned cart is not kept here. The quantity path's callback re-reads
                    // the application cart through refreshCart.
                    FoodpandaApplication.getCartForVendor(((VendorProvider) activity).getVendor());
                    callback.onConfirm();
                } else {
                    FoodpandaApplication.showToast(R.string.something_went_wrong);
                }
            }
        }
    }
}
