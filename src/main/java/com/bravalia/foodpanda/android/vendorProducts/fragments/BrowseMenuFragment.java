/*
 * Lists one menu's categories for the menu browser and, when asked, keeps only vegetarian
 * products. onAttach reads the menu index and veg flag from the arguments and resolves the menu
 * through the activity's MenuProvider, closing the activity if there is none. onViewCreated fills
 * BrowseCategoryAdapter either directly or through CategoryFilter. Tapping the title returns the
 * menu index as the activity result and closes the browser.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.uiUtils.c.FadeItemDecoration;
import com.bravalia.foodpanda.android.vendorProducts.activities.MenuBrowserActivity;
import com.bravalia.foodpanda.android.vendorProducts.adapters.BrowseCategoryAdapter;
import com.bravalia.foodpanda.android.vendorProducts.contracts.MenuProvider;

import java.util.ArrayList;

public class BrowseMenuFragment extends BaseFragment {

    private Menu menu;

    private BrowseCategoryAdapter categoryAdapter;

    private boolean vegFilter;

    public static BrowseMenuFragment newInstance(int menuIndex, boolean vegFilter) {
        BrowseMenuFragment browseMenuFragment = new BrowseMenuFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("menu_index", menuIndex);
        arguments.putBoolean("apply_veg_filter", vegFilter);
        browseMenuFragment.setArguments(arguments);
        return browseMenuFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // Without a MenuProvider or with no menus the activity is finished and menu stays null,
        // which makes onViewCreated return early.
        if (!(activity instanceof MenuProvider)) {
            activity.finish();
            return;
        }
        ArrayList<Menu> menus = ((MenuProvider) activity).getMenus();
        if (menus == null || menus.isEmpty()) {
            activity.finish();
            return;
        }
        Bundle arguments = getArguments();
        // The argument index must fall inside the menus list, or get throws
        // IndexOutOfBoundsException.
        menu = menus.get(arguments.getInt("menu_index"));
        vegFilter = arguments.getBoolean("apply_veg_filter");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (menu == null) {
            return;
        }
        String menuName = menu.getName();
        // An empty or null menu name falls back to the generic delivery-menu string.
        setTextOnView(R.id.title, TextUtils.isEmpty(menuName) ? getString(R.string.delivery_menu) : menuName, view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        categoryAdapter = new BrowseCategoryAdapter(getArguments().getInt("menu_index"));
        if (vegFilter) {
            // The adapter is attached before filtering because Filter.filter runs performFiltering
            // off the main thread and publishResults on it later. The list starts empty and fills
            // once the result arrives.
            recyclerView.setAdapter(categoryAdapter);
            new CategoryFilter(menu.getMenuCategories()).filter("veg");
        } else {
            categoryAdapter.setCategories(menu.getMenuCategories());
            recyclerView.setAdapter(categoryAdapter);
        }
        recyclerView.addItemDecoration(new FadeItemDecoration(getResources().getDimensionPixelSize(R.dimen.fadeHeight), 0.01f));
    }

    @OnClick(R.id.title)
    void onClick(View view) {
        Intent data = new Intent();
        data.putExtra("menu_index", getArguments().getInt("menu_index"));
        // The activity result is set before onCloseClick so it is in place when the browser
        // closes; the category index is -1 here.
        data.putExtra("category_index", -1);
        MenuBrowserActivity menuBrowserActivity = (MenuBrowserActivity) getActivity();
        menuBrowserActivity.setResult(Activity.RESULT_OK, data);
        menuBrowserActivity.onCloseClick(null);
    }

    private class CategoryFilter extends Filter {

        private ArrayList<MenuCategory> categories;

        CategoryFilter(ArrayList<MenuCategory> categories) {
            this.categories = categories;
        }

        /**
         * Any constraint other than "veg" returns the original list unchanged, and a null or empty
         * category list gives an empty list.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if ((categories != null) && !categories.isEmpty()) {
                if ("veg".equals(constraint.toString())) {
                    int categoryCount = categories.size();
                    ArrayList<MenuCategory> vegOnly = new ArrayList<>(categoryCount);
                    // E.g. category A with 3 products (1 vegetarian) and category B with 2 (none)
                    // give a single new category built from A holding 1 product; B is dropped.
                    for (int i = 0; i < categoryCount; i++) {
                        MenuCategory category = categories.get(i);
                        ArrayList<Product> products = category.getProducts();
                        int productCount = products.size();
                        ArrayList<Product> vegProducts = new ArrayList<>(productCount);
                        for (int j = 0; j < productCount; j++) {
                            Product product = products.get(j);
                            if (product.isVegetarian()) {
                                vegProducts.add(product);
                            }
                        }
                        if (!vegProducts.isEmpty()) {
                            // A new MenuCategory is made with the filtered list, and this loop
                            // never changes the menu's own category or product lists.
                            vegOnly.add(new MenuCategory(category, vegProducts));
                        }
                    }
                    results.values = vegOnly;
                } else {
                    results.values = categories;
                }
            } else {
                results.values = new ArrayList<>(0);
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering stores an ArrayList of
            // MenuCategory in every branch.
            categoryAdapter.setCategories((ArrayList<MenuCategory>) results.values);
            categoryAdapter.notifyDataSetChanged();
        }
    }
}
