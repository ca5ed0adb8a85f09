/*
 * Builds the GET URL for one vendor with its menus, narrowed by location and, when given, by
 * product ids, and parses the reply as a Vendor. How the location is sent depends on the country's
 * API configuration, read from the analytics helper when the request is constructed.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Loads a vendor with its menus (menus, categories and the products map) for the vendor menu screen.
 */
public class VendorRequest extends FoodpandaRequest<Vendor> {

	public VendorRequest(int[] productIds, int vendorId, Area area, ResponseCallback<Vendor> listener) {
		super(Method.GET, VendorRequest.buildUrl(productIds, vendorId, area), null, listener);
	}

	private static String buildUrl(int[] productIds, int vendorId, Area area) {
		StringBuilder url = new StringBuilder(String.format(Locale.ENGLISH, "%s/vendors/%d?include=menus", getBaseUrl(), vendorId));
		// A null area adds no location parameter at all.
		if (area != null) {
			CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
			// Missing country data or a missing configuration falls through to the area id branch.
			ApiConfiguration config = countryLocalData == null ? null : countryLocalData.getApiConfiguration();
			// Polygon countries look vendors up by coordinates, the others by area id
			if (config != null && config.isPolygon()) {
				url.append(String.format(Locale.ENGLISH, "&latitude=%f&longitude=%f", area.getLatitude(), area.getLongitude()));
			} else {
				url.append(String.format(Locale.ENGLISH, "&area_id=%s", area.getId()));
			}
		}
		// Example: ids {12, 7} append &product_ids=12,7; a null or empty array adds nothing.
		if (productIds != null && productIds.length > 0) {
			url.append("&product_ids=");
			for (int i = 0; i < productIds.length; i++) {
				if (i > 0) {
					url.append(',');
				}
				url.append(productIds[i]);
			}
		}
		return url.toString();
	}

	@Override
	protected Type getResponseType() {
		return Vendor.class;
	}
}
