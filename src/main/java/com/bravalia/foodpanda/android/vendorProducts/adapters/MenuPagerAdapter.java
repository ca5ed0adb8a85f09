/*
 * Builds the pages of a FragmentStatePagerAdapter from a list of menus. The list supplies the page
 * count and titles, while each page fragment is created from just its index and the veg filter
 * flag.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.vendorProducts.fragments.BrowseMenuFragment;

import java.util.ArrayList;

/**
 * One BrowseMenuFragment page per menu of the vendor, with the veg filter applied or not.
 */
public class MenuPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The list is kept, not copied. The page count follows its size when the adapter is asked.
     */
    private final ArrayList<Menu> menus;

    private final boolean vegFilter;

    public MenuPagerAdapter(FragmentManager fragmentManager, ArrayList<Menu> menus, boolean vegFilter) {
        super(fragmentManager);
        this.menus = menus;
        this.vegFilter = vegFilter;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the index and filter flag reach the fragment, so the fragment must find its menu by
        // position itself. The flag is fixed for the adapter's lifetime.
        return BrowseMenuFragment.newInstance(position, vegFilter);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getPageTitle is never asked for a position in that
        // case.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null menu name gives a page with no title.
        return menus.get(position).getName();
    }
}
