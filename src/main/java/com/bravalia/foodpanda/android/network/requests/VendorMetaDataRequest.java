/*
 * Fetches one vendor's metadata and merges it into the Vendor object the caller passed in. The URL
 * queries by latitude and longitude when the country's API configuration is in polygon mode, and
 * by area id otherwise. On success, the metadata, integration service settings and custom location
 * URL are copied onto that vendor. They are also copied onto the cart's vendor when its id
 * matches, and the same instance is delivered to the callback.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.MetaDataParent;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;

public class VendorMetaDataRequest extends FoodpandaRequest<Vendor> {
	/**
	 * Held so the parsed response can be written into it; it is also the value a successful
	 * response returns.
	 */
	private Vendor vendor;

	public VendorMetaDataRequest(Vendor vendor, Area area, ResponseCallback<Vendor> listener) {
		// The URL comes from a static helper because it must exist before the super constructor
		// runs; vendor must be non-null here since its id is read.
		super(Method.GET, VendorMetaDataRequest.buildUrl(vendor.id, area), null, listener);
		this.vendor = vendor;
	}

	private static String buildUrl(int vendorId, Area area) {
		CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
		if (countryLocalData != null) {
			ApiConfiguration config = countryLocalData.getApiConfiguration();
			// Coordinate-based lookup when the API configuration enables it, area id otherwise
			if (config != null && config.isPolygon()) {
				// Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals,
				// so a latitude of 1.5 becomes 1.500000.
				return String.format(Locale.ENGLISH, "%s/vendors/%s/metadata?latitude=%f&longitude=%f", getBaseUrl(), vendorId, area.getLatitude(), area.getLongitude());
			}
		}
		return String.format(Locale.ENGLISH, "%s/vendors/%s/metadata?area_id=%d", getBaseUrl(), vendorId, area.getId());
	}

	@Override
	protected Response<Vendor> parseNetworkResponse(NetworkResponse response) {
		Response<Vendor> retValue;
		try {
			final JsonObject jsonResponse = NetworkUtils.parseResponse(response);
			if (isSuccessResponse(jsonResponse)) {
				final MetaDataParent metaDataParent = (MetaDataParent) parseData(jsonResponse);
				// If either is null, the vendor is returned unchanged but the response still
				// counts as a success.
				if (metaDataParent != null && this.vendor != null) {
					final MetaData metaData = metaDataParent.getMetaData();
					this.vendor.setMetadata(metaData);
					this.vendor.setIntegrationServiceSettings(metaDataParent.getIntegrationServiceSettings());
					this.vendor.customLocationUrl = metaDataParent.getCustomLocationUrl();

					// The cart may hold its own Vendor instance for this vendor; copying the same
					// values keeps the two in step, matched by id only.
					ShoppingCart shoppingCart = FoodpandaApplication.getCart();
					if (shoppingCart != null) {
						Vendor shopVendor = shoppingCart.getVendor();
						if (shopVendor != null && shopVendor.id == this.vendor.id) {
							shopVendor.setMetadata(metaData);
							shopVendor.setIntegrationServiceSettings(metaDataParent.getIntegrationServiceSettings());
							shopVendor.customLocationUrl = metaDataParent.getCustomLocationUrl();
						}
					}
				}
				retValue = Response.success(this.vendor, HttpHeaderParser.parseCacheHeaders(response));
			} else {
				retValue = Response.error(new ApiError(response));
			}
		} catch (UnsupportedEncodingException e) {
			retValue = Response.error(new ParseError(e));
		}
		return retValue;
	}

	@Override
	protected Type getResponseType() {
		// The cast on the parsed data in parseNetworkResponse assumes this type.
		return MetaDataParent.class;
	}

}
