/*
 * Lists one menu's categories, showing each category's name and product count, or a single "no
 * items" row when the list is empty. Row views carry their data as tags: the menu index is set as
 * the plain tag when the row is created, and the category and its name are set under keyed tags
 * when the row is bound. A tap inside MenuBrowserActivity reads those tags and returns the menu
 * index, row position and category name as the activity result. setCategories only swaps the list
 * reference and does not notify the RecyclerView itself.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.vendorProducts.activities.MenuBrowserActivity;

import java.util.ArrayList;

public class BrowseCategoryAdapter extends RecyclerView.Adapter {

    private int menuIndex;
    private ArrayList<MenuCategory> categories;

    public BrowseCategoryAdapter(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    public void setCategories(ArrayList<MenuCategory> categories) {
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryViewHolder holder = new CategoryViewHolder(UiHelper.inflateView(parent, R.layout.item_menu_category));
        // The unkeyed tag is set once per holder, and the keyed tags set in onBindViewHolder do
        // not replace it. onItemClick reads it back and unboxes it to an int.
        holder.itemView.setTag(menuIndex);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) rawHolder;

        // A null list gives a count of 0, so this branch binds only position 0 of an empty list.
        // It clears the category tag and makes the row not clickable.
        if (categories == null || categories.isEmpty()) {
            holder.mName.setText(R.string.no_items);
            holder.mCount.setText("");
            holder.itemView.setTag(R.id.category, null);
            holder.itemView.setClickable(false);
        } else {
            MenuCategory menuCategory = categories.get(position);
            String categoryName = menuCategory.getName();
            // Only a name that equals this literal exactly is shown as "Items". Every other name
            // is shown unchanged, and the tag below keeps the raw name.
            holder.mName.setText("категория".equals(categoryName) ? "Items" : categoryName);
            // Shows the product total as text, for example a category with 3 products shows "3".
            // getProducts() must not return null.
            holder.mCount.setText(String.valueOf(menuCategory.getProducts().size()));
            holder.itemView.setTag(R.id.category, menuCategory);
            holder.itemView.setTag(R.id.category_name, categoryName);
            holder.itemView.setClickable(true);
        }
    }

    @Override
    public int getItemCount() {
        if (categories == null) {
            return 0;
        }
        // An empty list still shows a single "no items" row
        int size = categories.size();
        // For example, a null list gives 0, an empty list gives 1 (the "no items" row), and 5
        // categories give 5.
        return size == 0 ? 1 : size;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        AppCompatTextView mName;
        @BindView(R.id.count)
        AppCompatTextView mCount;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.itemView)
        void onItemClick(View view) {
            Context context = view.getContext();
            // Outside MenuBrowserActivity a tap does nothing.
            if (context instanceof MenuBrowserActivity) {
                Intent intent = new Intent();
                // Unboxing the tag throws if the clicked view has no integer plain tag, so the
                // clicked view must be the one tagged in onCreateViewHolder.
                intent.putExtra("menu_index", (int) view.getTag());
                // RecyclerView returns NO_POSITION (-1) here while the holder's position is not
                // yet known.
                intent.putExtra("category_index", getAdapterPosition());
                intent.putExtra("category_name", (String) view.getTag(R.id.category_name));
                MenuBrowserActivity menuBrowserActivity = (MenuBrowserActivity) context;
                // The result is stored before onCloseClick(null) runs.
                menuBrowserActivity.setResult(Activity.RESULT_OK, intent);
                menuBrowserActivity.onCloseClick(null);
            }
        }
    }
}
