/*
 * Builds, once at construction, a list of the cart vendor's products whose cart quantity is zero,
 * and shows each as a row with its formatted name and price. The constructor walks the vendor's
 * menus, then their categories, then their products in order, so the rows follow menu order. The
 * list is never rebuilt, so a later cart change shows only in a new adapter. The nested holder
 * looks up the name and price views once per inflated row, and binding only sets their text.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

/**
 * The add-ons suggested before going to the cart: the cart vendor's products that are not in the cart yet.
 */
public class SuggestedAddOnAdapter extends RecyclerView.Adapter<SuggestedAddOnAdapter.AddOnViewHolder> {

    /**
     * Filled only by the constructor; it stays empty when there is no cart, no cart vendor or no
     * menus.
     */
    private final ArrayList<Product> products = new ArrayList<>();

    public SuggestedAddOnAdapter() {
        ShoppingCart cart = FoodpandaApplication.getCart();
        // A null cart gives a null vendor, so the early return below covers the no-cart case too,
        // and cart is non-null inside the loops.
        Vendor vendor = cart == null ? null : cart.getVendor();
        if (vendor == null || vendor.menus == null) {
            return;
        }
        for (Menu menu : vendor.menus) {
            if (menu == null || menu.getMenuCategories() == null) {
                continue;
            }
            for (MenuCategory category : menu.getMenuCategories()) {
                if (category == null || category.getProducts() == null) {
                    continue;
                }
                for (Product product : category.getProducts()) {
                    // A quantity of 0 means the product isn't in the cart yet. contains (by
                    // equals) keeps a product that is listed under two categories from appearing
                    // twice.
                    if (product != null && cart.getProductQuantity(product) == 0 && !products.contains(product)) {
                        products.add(product);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public AddOnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddOnViewHolder(UiHelper.inflateView(parent, R.layout.item_suggested_add_on));
    }

    @Override
    public void onBindViewHolder(@NonNull AddOnViewHolder holder, int position) {
        Product product = products.get(position);
        holder.name.setText(product.formatName());
        holder.price.setText(product.formatPrice());
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class AddOnViewHolder extends RecyclerView.ViewHolder {

        final TextView name;

        final TextView price;

        AddOnViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.addOnName);
            price = itemView.findViewById(R.id.addOnPrice);
        }
    }
}
