/*
 * Gives access to a list of menus; MenuBrowserActivity implements it.
 */
package com.bravalia.foodpanda.android.vendorProducts.contracts;

import com.bravalia.foodpanda.android.data.models.vendors.Menu;

import java.util.ArrayList;

public interface MenuProvider {

    ArrayList<Menu> getMenus();

}
