/*
 * Groups open vendors of the same chain under the first open vendor of that chain in list order,
 * and can later empty those groups. The first vendor is always kept as it is. Each later open
 * vendor whose chain id is not 0 and whose chain name is not empty is attached to an earlier kept
 * open vendor with a named chain of the same id; otherwise it is kept in place.
 */
package com.bravalia.foodpanda.android.util;

import android.text.TextUtils;

import com.bravalia.foodpanda.android.data.models.Chain;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

import java.util.ArrayList;

public class VendorListUtils {
    public static ArrayList<Vendor> mergeChainVendors(ArrayList<Vendor> vendors){

        if (vendors == null) {
            return null;
        }

        if (!vendors.isEmpty()) {
            ArrayList<Vendor> returnList = new ArrayList<>();

            int originalVendorListSize = vendors.size();
            // Null, empty and one-item lists are returned as the same object. Otherwise a new list
            // is built, and the grouping vendors are changed in place through addChainedVendor.
            if (originalVendorListSize == 1) { //a single entry needs no grouping
                return vendors;
            }

            // we add the first entry before looping
            returnList.add(vendors.get(0));

            if (vendors.size() > 1) {
                for (int i = 1; i < originalVendorListSize; i++) {
                    Vendor currentVendor = vendors.get(i);
                    Chain chain = currentVendor.chain;

                    if (chain == null) {
                        returnList.add(vendors.get(i));
                        continue;
                    }

                    if (chain.id == 0 || TextUtils.isEmpty(chain.name)) {
                        returnList.add(vendors.get(i));
                        continue;
                    }

                    // Closed vendors are never grouped and stay as separate entries.
                    if(!currentVendor.isOpen()){
                        returnList.add(vendors.get(i));
                        continue;
                    }

                    int currentReturnListSize = returnList.size();
                    int index = -1; // if >=0, its index from returnList
                    //check if any entry already exists with same chain id in returnList
                    for (int j = 0; j < currentReturnListSize; j++) {
                        Vendor tempVendor = returnList.get(j);

                        // Example: [A in named chain 7, open; B with no chain; C in chain 7, open;
                        // D in chain 7, closed] gives [A with C attached, B, D].
                        if (tempVendor.chain != null && !TextUtils.isEmpty(tempVendor.chain.name) && tempVendor.isOpen()) {
                            if (tempVendor.chain.id == chain.id) {
                                index = j;
                                break;
                            }
                        }
                    }

                    if(index != -1) { //grouped entry exists
                        Vendor groupingVendor = returnList.get(index);
                        //add current vendor in the groupingVendor
                        groupingVendor.addChainedVendor(vendors.get(i));
                    } else {
                        //add the current onto returnList
                        returnList.add(vendors.get(i));
                    }
                }
            }
            return returnList;
        }
        return vendors;
    }

    /**
     * Empties each vendor's chainedVendors list in place, skips null lists, and returns the same
     * list.
     */
    public static ArrayList<Vendor> clearVendorTags(ArrayList<Vendor> vendors){
        int vendorCount = vendors.size();
        for(int a=0;a<vendorCount;a++){
            if(vendors.get(a).chainedVendors != null){
                vendors.get(a).chainedVendors.clear();
            }
        }
        return vendors;
    }
}
