/*
 * Runs a dish and vendor search over the vendors of the application-wide explore listing and
 * publishes each outcome through one LiveData. search stores the query and, when the explore
 * listing is loaded, enqueues a DishSearchRequestV2 carrying every listed vendor id. It returns
 * the same LiveData on every call. The inner listener later writes either an error-marked response
 * or the list rebuilt by buildState into that LiveData, and logs every finished search with its
 * request id, result count and the stored query.
 */
package com.bravalia.foodpanda.android.vendorList.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.SearchResultResponse;
import com.bravalia.foodpanda.android.data.models.vendors.SearchVendor;
import com.bravalia.foodpanda.android.data.models.vendors.VendorDetails2;
import com.bravalia.foodpanda.android.data.models.vendors.VendorListResponse;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.DishSearchRequestV2;

import java.util.ArrayList;

public class SearchVendorViewModel extends AndroidViewModel {

    /**
     * One listener instance serves every request; its callbacks write into results and read query,
     * so they depend on this object's state at the moment the response arrives.
     */
    private SearchResponseListener responseListener;

    /**
     * The single LiveData handed to every caller of search; each finished request replaces its
     * value.
     */
    private MutableLiveData<VendorListResponse> results;

    private Context appContext = null;

    /**
     * Vendor ids sent with the latest request, rebuilt from the explore listing on every request.
     */
    private ArrayList<Integer> vendorIds;

    /**
     * Most recent text passed to search; the listener reads it only for logging, so a response is
     * logged with whatever query was set last.
     */
    private String query = "";

    public SearchVendorViewModel(@NonNull Application application) {
        super(application);
        results = new MutableLiveData<>();
        responseListener = new SearchResponseListener();
        vendorIds = new ArrayList<>();
        appContext = application.getApplicationContext();
    }


    /**
     * The result arrives asynchronously through the returned LiveData, not as the return value;
     * when no request can be sent the LiveData keeps its previous value, or stays unset on the
     * first call.
     */
    public MutableLiveData<VendorListResponse> search(String searchText) {
        this.query = searchText;
        requestSearch(searchText);
        return results;
    }

    private void requestSearch(String searchText) {
        // Without a loaded explore listing there are no vendor ids to search within, so nothing is
        // enqueued and no callback fires.
        if (FoodpandaApplication.exploreListing != null) {
            vendorIds = new ArrayList<>();
            // keyAt(i) reads the i-th key of the listing's vendors map, so the list holds vendor
            // ids in the map's index order rather than vendor objects.
            for (int i = 0; i < FoodpandaApplication.exploreListing.getVendors().size(); i++) {
                vendorIds.add(FoodpandaApplication.exploreListing.vendors.keyAt(i));
            }
            DishSearchRequestV2 dishSearchRequest = new DishSearchRequestV2(vendorIds, searchText, responseListener);
            dishSearchRequest.enqueue();
        }
    }

    /**
     * Copies every search hit into a VendorDetails2 in server order, then keeps it only if it
     * resolves against the explore listing. For example, results of a vendor present in the
     * listing, a collection none of whose product ids are found, and a header give two items.
     * Result types other than vendor, collection and header fall through every branch and are
     * dropped.
     */
    private VendorListResponse buildState(SearchResultResponse response) {
        ArrayList<SearchVendor> searchResults = response.getResults();

        VendorListResponse listResponse = new VendorListResponse();
        listResponse.setRequestId(response.getRequestId());
        ArrayList<VendorDetails2> arrangedResult = new ArrayList<>();

        for (int index = 0; index < searchResults.size(); index++) {
            VendorDetails2 vendorDetails2 = new VendorDetails2();
            SearchVendor searchVendor = searchResults.get(index);
            vendorDetails2.setVendorId(searchVendor.getVendorId());
            vendorDetails2.setResultType(searchVendor.getResultType());
            vendorDetails2.setVendorName(searchVendor.getVendorName());
            vendorDetails2.setProducts(searchVendor.getProducts());
            vendorDetails2.setCuisines(searchVendor.getCuisines());
            vendorDetails2.setProductDimensionConfig(searchVendor.getProductDimensionConfig());
            vendorDetails2.setState(searchVendor.getState());
            vendorDetails2.setTitle(searchVendor.getTitle());
            vendorDetails2.setDescription(searchVendor.getDescription());

            // A vendor hit is kept only when its id maps to a vendor in the listing, so hits for
            // vendors the listing lacks disappear.
            if (searchVendor.getResultType().equalsIgnoreCase("vendor")) {
                vendorDetails2.setVendor(FoodpandaApplication.exploreListing.vendors.get(searchVendor.getVendorId()));
                if (vendorDetails2.getVendor() != null) {
                    arrangedResult.add(vendorDetails2);
                }
            } else if (searchVendor.getResultType().equalsIgnoreCase("collection")) {
                ArrayList<Product> products = new ArrayList<>();
                // A collection's data holds product ids; each is looked up in the listing's
                // products and unresolved ids are skipped.
                for (int productIndex = 0; productIndex < searchVendor.getData().size(); productIndex++) {
                    Product product = FoodpandaApplication.exploreListing.products.get(searchVendor.getData().get(productIndex));
                    if (product != null) {
                        products.add(product);
                    }
                }
                // A collection whose ids all fail to resolve is dropped instead of being shown
                // empty.
                if (products.size() > 0) {
                    vendorDetails2.setCollectionProducts(products);
                    arrangedResult.add(vendorDetails2);
                }

            } else if (searchVendor.getResultType().equalsIgnoreCase("header")) {
                vendorDetails2.setTitle(searchVendor.getTitle());
                arrangedResult.add(vendorDetails2);
            }
        }

        listResponse.setItems(arrangedResult);
        // The success path sets the complete flag, and so do both error paths in the listener.
        listResponse.setComplete(true);
        return listResponse;
    }

    /**
     * Receives the request outcome and converts it into the VendorListResponse pushed to results.
     */
    private class SearchResponseListener implements ResponseCallback<SearchResultResponse> {
        @Override
        public void onError(VolleyError error) {
            // A network failure yields a response with only the error and the complete flag; it is
            // logged with no request id and a count of 0.
            VendorListResponse response = new VendorListResponse();
            response.setError(error);
            response.setComplete(true);
            results.setValue(response);
            FabricLogger.logSearch(null, FoodpandaApplication.getCart(), 0, query);
        }

        @Override
        public void onSuccess(SearchResultResponse response) {
            // A null body or null result list counts as 0 results, so logging never dereferences a
            // missing list.
            final int resultCount = (response == null || response.getResults() == null) ? 0 : response.getResults().size();
            FabricLogger.logSearch(response == null ? null : response.getRequestId(), FoodpandaApplication.getCart(), resultCount, query);
            // A missing body or result list is reported like a network failure, using an empty
            // VolleyError, so observers handle both cases through the error field.
            if (response == null || response.getResults() == null) {
                VendorListResponse listResponse = new VendorListResponse();
                listResponse.setError(new VolleyError());
                listResponse.setComplete(true);
                results.setValue(listResponse);
            } else {
                results.setValue(buildState(response));
            }
        }
    }
}
