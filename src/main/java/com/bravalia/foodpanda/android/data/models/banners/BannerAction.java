/*
 * Gson model for a banner's call-to-action: a type string, an ActionMetadata, and an
 * ExploreCollection parsed from the "data" field; Banner2 holds one as its cta.
 */
package com.bravalia.foodpanda.android.data.models.banners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;

public class BannerAction {
	@SerializedName("type")
	@Expose
	private String type;

	@SerializedName("action_metadata")
	@Expose
	private ActionMetadata actionMetadata;

	@SerializedName("data")
	@Expose
	private ExploreCollection data;

	public String getType() {
		return type;
	}

	public ActionMetadata getActionMetadata() {
		return actionMetadata;
	}

	public ExploreCollection getData() {
		return data;
	}
}
