/*
 * Flattens a vendor's menus into one list of rows: a single "Menu" heading, then for each menu its
 * name followed by one row per category with that category's product count. The constructor can
 * first narrow the menus to vegetarian products on a Gson copy. It then records each row as an
 * OptionValue, which the adapter reads back as view type, menu index, running category index,
 * count and label. Holders are chosen by view type, and category rows carry their indexes as view
 * tags so that a tap can return them to FabMenuActivity.
 */
package com.bravalia.foodpanda.android.vendorProducts.fabMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.vendorProducts.fabMenu.options.OptionGroup;
import com.bravalia.foodpanda.android.vendorProducts.fabMenu.options.OptionValue;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FabMenuRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * View types are stored as the first value of each row; onCreateViewHolder and
     * onBindViewHolder both switch on them, so a new row kind needs a case in each.
     */
    private static final int MENU_OBJECT = 11;
    private static final int CATEGORY_OBJECT = 12;
    private static final int PRODUCT_OBJECT = 21;

    /**
     * Holds the ordered rows; getItemViewType and getItemCount read them from here, while
     * onBindViewHolder uses the items reference taken at the end of the constructor.
     */
    private OptionGroup itemBuilder;
    private ArrayList<OptionValue> items;
    Integer vendorId;

    FabMenuRecyclerAdapter(ArrayList<Menu> menus, Integer id, Boolean applyVegFilter) {
        vendorId = id;

        //init
        if (menus.size() > 1) {
            // Which OptionGroup is built depends only on whether there is more than one menu; the
            // rows added below are the same in both cases.
            itemBuilder = new OptionGroup(true);
        } else {
            itemBuilder = new OptionGroup(false);
        }

        ArrayList<Menu> filteredMenus;
        if (applyVegFilter) {
            //filter out NON-vegetarian items
            //create deep copy of menus array
            Gson gson = new Gson();
            // The JSON round trip yields fresh Menu, MenuCategory and Product objects, so the
            // filters below can replace category and product lists without changing the menus the
            // activity passed in.
            String menusJSON = GsonInstrumentation.toJson(gson, menus);
            Type type = new TypeToken<ArrayList<Menu>>() {}.getType();
            Gson gson2 = new Gson();
            ArrayList<Menu> menuObjectFromGson = GsonInstrumentation.fromJson(gson2, menusJSON, type);

            //filter it
            filteredMenus = filterMenus(menuObjectFromGson);
        } else {
            // Unfiltered, only the outer list is copied; the Menu objects are the caller's and are
            // only read here.
            filteredMenus = new ArrayList<>(menus);
        }

        //create ONE menu
        itemBuilder.addChoice(new OptionValue(MENU_OBJECT, -1, -1, -1, "Menu"));//title, index acts as viewType
        // Counts categories, not products, across all menus in order, giving each category its
        // position in one flat list. Example: a first menu with 3 categories and a second with 2
        // gives indexes 0, 1, 2, then 3, 4.
        int product_total_index = 0;
        for (int i = 0; i < filteredMenus.size(); i++) {
            //menu title at top
            Menu menu = filteredMenus.get(i);
            // i is the position in filteredMenus, so with the veg filter on it counts only menus
            // that kept at least one category.
            itemBuilder.addChoice(new OptionValue(CATEGORY_OBJECT, i, -1, -1, menu.getName()));
            ArrayList<MenuCategory> menuCategories = filteredMenus.get(i).getMenuCategories();

            //each menu will have multiple categories, create individual entries for them
            for (int j = 0; j < menuCategories.size(); j++) {
                //category holds menu index
                //category holds product count for each
                MenuCategory menuCategory = menuCategories.get(j);
                // Category row: the menu index, running category index and product count travel
                // with the label; onBindViewHolder shows the count and tags the row with both
                // indexes.
                itemBuilder.addChoice(new OptionValue(
                        PRODUCT_OBJECT,
                        i,
                        product_total_index,
                        menuCategories.get(j).getProducts().size(),
                        menuCategory.getName())
                );

                //also increment count, used for index for BUTTON on click
                product_total_index++;
            }
        }
        //set choice, reference for OptionValue Array
        items = itemBuilder.getChoices();
    }

    /**
     * Keeps each menu with at least one category holding a vegetarian product and replaces its
     * category list with the filtered one. Menus left empty are dropped, so a vendor with no
     * vegetarian products yields only the heading row.
     */
    private ArrayList<Menu> filterMenus(ArrayList<Menu> menus) {
        ArrayList<Menu> menuArray = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            Menu menu = menus.get(i);

            //get categories from menu
            ArrayList<MenuCategory> menuCategories = filterCategories(menu.getMenuCategories());

            //if categories found, set to menu, append to menuArray
            if (menuCategories.size() > 0) {
                menu.setMenuCategories(menuCategories);
                menuArray.add(menu);
            }
        }
        //send back updated array
        return menuArray;
    }

    /**
     * The same pruning one level down: a category stays only if filterProducts returns at least
     * one product, and its list is replaced by that result, so the displayed count is the
     * vegetarian count.
     */
    private ArrayList<MenuCategory> filterCategories(ArrayList<MenuCategory> menuCategories) {
        ArrayList<MenuCategory> categoryArray = new ArrayList<>();
        for (int i = 0; i < menuCategories.size(); i++) {
            MenuCategory menuCategory = menuCategories.get(i);

            //get product in category
            ArrayList<Product> products = filterProducts(menuCategory);

            //if products in category, set to category, append to categoryArray
            if (products.size() > 0) {
                menuCategory.setProducts(products);
                categoryArray.add(menuCategory);
            }
        }
        //send back updated array
        return categoryArray;
    }

    /**
     * Keeps products whose isVegetarian is true, in their original order.
     */
    private ArrayList<Product> filterProducts(MenuCategory menuCategory) {
        ArrayList<Product> productArray = new ArrayList<>();
        for (Product product: menuCategory.getProducts()) {
            if (product.isVegetarian()) {
                //if product is vegetarian, add to array
                productArray.add(product);
            }
        }
        return productArray;
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned by getQuantity is the row's view type: MENU_OBJECT, CATEGORY_OBJECT
        // or PRODUCT_OBJECT.
        return itemBuilder.getChoices().get(position).getQuantity();
    }

    @android.support.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case MENU_OBJECT:
                viewHolder = new MenuTitleViewHolder(UiHelper.inflateView(parent, R.layout.fab_menu_title));
                break;
            case CATEGORY_OBJECT:
                viewHolder = new MenuCategoryViewHolder(UiHelper.inflateView(parent, R.layout.fab_menu_category));
                break;
            case PRODUCT_OBJECT:
                viewHolder = new MenuItemViewHolder(UiHelper.inflateView(parent, R.layout.fab_menu_item));
                break;
            // Any other type falls back to the title layout, and onBindViewHolder then leaves that
            // row's text unset.
            default:
                viewHolder = new MenuTitleViewHolder(UiHelper.inflateView(parent, R.layout.fab_menu_title));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@android.support.annotation.NonNull RecyclerView.ViewHolder holder, int position) {
        OptionValue loopedOption = items.get(position);
        switch (getItemViewType(position)) {
            case MENU_OBJECT:
                ((MenuTitleViewHolder) holder).fab_menu_title_tv.setText(loopedOption.getLabel());
                break;
            case CATEGORY_OBJECT:
                ((MenuCategoryViewHolder) holder).fab_menu_category_tv.setText(loopedOption.getLabel());
                break;
            case PRODUCT_OBJECT:
                ((MenuItemViewHolder) holder).fab_menu_item_tv.setText(loopedOption.getLabel());
                ((MenuItemViewHolder) holder).fab_menu_count_tv.setText(loopedOption.getPrice() + "");//menu_item_count
                ((MenuItemViewHolder) holder).itemView.setTag(R.id.category_name, loopedOption.getLabel());
                ((MenuItemViewHolder) holder).itemView.setTag(R.id.menu_index, loopedOption.getMinValue());
                ((MenuItemViewHolder) holder).itemView.setTag(R.id.category_index, loopedOption.getMaxValue());
                ((MenuItemViewHolder) holder).itemView.setTag(R.id.vendor_id, vendorId);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemBuilder.getChoices().size();
    }

    static class MenuTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fab_menu_title_tv) AppCompatTextView fab_menu_title_tv;
        MenuTitleViewHolder(@android.support.annotation.NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class MenuCategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fab_menu_category_tv) AppCompatTextView fab_menu_category_tv;
        MenuCategoryViewHolder(@android.support.annotation.NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class MenuItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fab_menu_item_tv) AppCompatTextView fab_menu_item_tv;
        @BindView(R.id.fab_menu_count_tv) AppCompatTextView fab_menu_count_tv;

        MenuItemViewHolder(@android.support.annotation.NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.itemView)
        void onItemClick(View view) {
            Context context = view.getContext();
            // Only a FabMenuActivity receives a result; in any other context the tap does nothing.
            if (context instanceof FabMenuActivity) {
                Intent returnIntent = new Intent();
                // The indexes go back as the extras "menu_index" and "category_index", where
                // category_index is the running position across all menus, not a position inside
                // one menu.
                returnIntent.putExtra("menu_index", (Integer) view.getTag(R.id.menu_index));
                returnIntent.putExtra("category_index", (Integer) view.getTag(R.id.category_index));

                String categoryName = (String) view.getTag(R.id.category_name);
                Integer categoryIndex = (Integer) view.getTag(R.id.category_index);
                Integer vendorId = (Integer) view.getTag(R.id.vendor_id);
                // Logs the tap before finishing, using the same category index that is returned.
                FabricLogger.logCategoryExpanded("Vendor fab Menu Screen", categoryName, categoryIndex, vendorId);//menuCategories index

                //return back vendor menu and category to the caller
                FabMenuActivity menuActivity = (FabMenuActivity) context;

                // RESULT_OK carries both indexes; finishing closes the list so the caller can act
                // on the chosen menu and category.
                menuActivity.setResult(Activity.RESULT_OK, returnIntent);
                menuActivity.finish();
            }
        }
    }
}
