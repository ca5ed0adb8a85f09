/*
 * Holds the explore listing payload: vendors, products, tags, recommended collections, banners,
 * flags, events, search settings and the user's segment status. The nested Gson deserializer fills
 * it key by key from the JSON root. Along the way it copies listing metadata onto the cart's
 * vendor, turns product ids in product collections into QuickMealVendor entries, sorts the
 * collections, and may put a crave pass collection first. The Parcelable side writes the fields in
 * one fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.cravepass.CravePassHelper;
import com.bravalia.foodpanda.android.cravepass.CravePassPopupState;
import com.bravalia.foodpanda.android.data.models.banners.Banner2;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.events.EventAction;
import com.bravalia.foodpanda.android.data.models.events.LocalEvent;
import com.bravalia.foodpanda.android.data.models.segments.UserSegmentStatus;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Tags;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.util.ExploreCollectionComparator;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Response model of the explore endpoints.
 */
public class ExploreListingResponse implements Parcelable {

	// IMPORTANT: USE
	// WITH KEYWORD TRANSIENT IF NOT TO BE DESERIALISED
	@SerializedName("flags")
	public ExploreFlags flags;
	@SerializedName("payment_types")
	public SparseArray<PaymentType> paymentTypes;
	@SerializedName("all_vendor_ids")
	public ArrayList<VlpVendors> allVendorIds;
	@SerializedName("user_status")
	public UserSegmentStatus userStatus;
	@SerializedName("events")
	public ArrayList<String> events;
	@SerializedName("recommended")
	public RecommendedResponse recommended;
	/**
	 * Stays false when the key is absent or null, because parseResponse only assigns it when a
	 * non-null value is present.
	 */
	@SerializedName("enable_vapi_search")
	public boolean vapiSearchEnabled;
	@SerializedName("show_category_view")
	public boolean showCategoryView;
	@SerializedName("search_id")
	public String searchId;
	@Expose
	@SerializedName("banners")
	private ArrayList<Banner2> banners = null;
	@SerializedName("tags")
	public Map<String, Tags> tags;
	@SerializedName("vendors")
	public SparseArray<Vendor> vendors;
	@SerializedName("products")
	public Map<String, Product> products;

	public ExploreListingResponse() {
	}

	/**
	 * Reads values back in exactly the order writeToParcel writes them, so a field added, removed
	 * or moved in one place must change in the other. Each map arrives as a count followed by key
	 * and value pairs. A products map with two entries reads as 2, key, product, key, product.
	 */
	protected ExploreListingResponse(Parcel in) {
		int i;
		events = in.createStringArrayList();
		// writeToParcel writes 0 for a null map, so a null products or tags map comes back as an
		// empty HashMap, not null.
		int size = in.readInt();
		products = new HashMap<String, Product>(size);
		for (i = 0; i < size; i++) {
			String key = in.readString();
			Product value = in.readParcelable(Product.class.getClassLoader());
			products.put(key, value);
		}
		recommended = in.readParcelable(RecommendedResponse.class.getClassLoader());
		paymentTypes = in.readSparseArray(PaymentType.class.getClassLoader());
		vendors = in.readSparseArray(Vendor.class.getClassLoader());
		allVendorIds = in.createTypedArrayList(VlpVendors.CREATOR);
		userStatus = in.readParcelable(UserSegmentStatus.class.getClassLoader());
		vapiSearchEnabled = in.readByte() != 0;
		showCategoryView = in.readByte() != 0;
		size = in.readInt();
		tags = new HashMap<String, Tags>(size);
		for (i = 0; i < size; i++) {
			String key = in.readString();
			Tags value = in.readParcelable(Tags.class.getClassLoader());
			tags.put(key, value);
		}
		flags = in.readParcelable(ExploreFlags.class.getClassLoader());
		// readList fills an existing list instead of returning one, so a fresh list must be in
		// place before the call.
		banners = new ArrayList();
		in.readList(banners, Banner2.class.getClassLoader());
	}

	public ArrayList<VlpVendors> getAllVendorIds() {
		return allVendorIds;
	}

	public boolean isVapiSearchEnabled() {
		return vapiSearchEnabled;
	}
	public boolean isShowCategoryView() { return showCategoryView; }

	public String getSearchId() {
		return searchId;
	}

	/**
	 * True only when the recommended block exists, has an items list, and that list holds at least
	 * one collection.
	 */
	public boolean hasRecommendedItems() {
		return recommended != null && recommended.items != null && recommended.items.size() > 0;
	}

	public SparseArray<Vendor> getVendors() {
		return vendors;
	}

	public ArrayList<Banner2> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<Banner2> banners) {
		this.banners = banners;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(events);
		// A null map is written as size 0 and iterated as an empty map, so the reader gets a
		// matching count and no entries.
		dest.writeInt(products == null ? 0 : products.size());
		for (Map.Entry<String, Product> entry : (products == null ? Collections.<String, Product>emptyMap() : products).entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeParcelable(entry.getValue(), flags);
		}
		dest.writeParcelable(recommended, flags);
		dest.writeSparseArray(paymentTypes);
		dest.writeSparseArray(vendors);
		dest.writeTypedList(allVendorIds);
		dest.writeParcelable(userStatus, flags);
		dest.writeByte(vapiSearchEnabled ? (byte) 1 : (byte) 0);
		dest.writeByte(showCategoryView ? (byte) 1 : (byte) 0);
		dest.writeInt(tags == null ? 0 : tags.size());
		for (Map.Entry<String, Tags> entry : (tags == null ? Collections.<String, Tags>emptyMap() : tags).entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeParcelable(entry.getValue(), flags);
		}
		// The field needs the this prefix here because the int parameter named flags shadows it.
		dest.writeParcelable(this.flags, flags);
		dest.writeList(banners);
	}

	public static final Parcelable.Creator<ExploreListingResponse> CREATOR = new Parcelable
			.Creator<ExploreListingResponse>() {
		@Override
		public ExploreListingResponse createFromParcel(Parcel in) {
			return new ExploreListingResponse(in);
		}

		@Override
		public ExploreListingResponse[] newArray(int size) {
			return new ExploreListingResponse[size];
		}
	};

	public static class ExploreListingResponseDeserializer implements JsonDeserializer<ExploreListingResponse> {
		@Override
		public ExploreListingResponse deserialize(final JsonElement json, Type typeOfT,
												  JsonDeserializationContext context) throws
				JsonParseException {
			return parseResponse(json, typeOfT, context);
		}

		/**
		 * Looks up the cart vendor's id in the freshly parsed vendors. If it is found and carries
		 * metadata, that metadata replaces the cart vendor's. In every other case with a cart
		 * vendor, the cart vendor's existing pickup and delivery flags are cleared: an empty
		 * listing, an absent id, or a listed vendor without metadata. For example, a cart vendor
		 * with id 42 that is missing from the listing ends up with both flags false.
		 */
		private static void applyCartVendorMetaData(SparseArray<Vendor> vendors) {
			ShoppingCart cart = FoodpandaApplication.getCart();
			if (cart != null) {
				Vendor vendor = cart.getVendor();
				if (vendor != null) {
					if (vendors != null && vendors.size() > 0) {
						Vendor currentVendor = vendors.get(vendor.id);
						if (currentVendor != null) {
							MetaData metaData = currentVendor.getMetadata();
							if (metaData != null) {
								vendor.setMetadata(metaData);
								// Returning here skips the reset below, which would otherwise undo
								// the metadata just copied.
								return;
							}
						}
					}
					resetVendorMetaData(vendor);
				}
			}
		}

		/**
		 * Flattens the message-type actions of all events into one list of messages, in event
		 * order and then action order. A null or empty array yields null. Events that contain no
		 * message actions yield an empty list.
		 */
		private static ArrayList<String> collectEventActions(LocalEvent[] events) {
			if (events != null && events.length != 0) {
				ArrayList<String> eventsList = new ArrayList<>(events.length);
				for (LocalEvent event : events) {
					EventAction[] actions = event.getActions();
					if (actions != null) {
						for (EventAction action : actions) {
							if (action != null && action.isMessageType()) {
								eventsList.add(action.getMessage());
							}
						}
					}
				}
				return eventsList;
			}
			return null;
		}

		/**
		 * Expects the vendor to already carry metadata, since both flags are written onto it
		 * directly.
		 */
		private static void resetVendorMetaData(Vendor vendor) {
			MetaData metaData = vendor.getMetadata();
			metaData.pickupAvailable = false;
			metaData.deliveryAvailable = false;
		}

		/**
		 * Acts only when userStatus, recommended and its items are all present. In that case it
		 * always stores the popup state under "cp_state" in cart storage. It inserts the
		 * collection at index 0 only when the popup title is non-empty. It runs after sorting, so
		 * that position comes from the insertion, not from the comparator.
		 */
		private static void addCravePassCollection(ExploreListingResponse toReturn) {
			if (toReturn != null && toReturn.userStatus != null && toReturn.recommended != null
					&& toReturn.recommended.items != null) {
				// Add crave pass state
				ArrayList<ExploreCollection> collections = toReturn.recommended.items;
				UserSegmentStatus status = toReturn.userStatus;
				CravePassPopupState cpState = CravePassHelper.createCravePassPopupState(
						FoodpandaApplication.instance, status, 1,
						false);
				FoodpandaApplication.getCartStorage().putInt("cp_state", cpState.getState());
				if (!TextUtils.isEmpty(cpState.getTitle())) {
					collections.add(0, createCravePassCollection(cpState));
				}
			}
		}

		/**
		 * Builds the crave pass collection with the highest priority, its id taken from the popup state.
		 */
		private static ExploreCollection createCravePassCollection(CravePassPopupState cpState) {
			ExploreCollection ec = new ExploreCollection(String.valueOf(cpState
					.isFinishOnResult()));
			ec.setProductDimensionConfig("s1");
			ec.title = cpState.getTitle();
			ec.priority = Integer.MAX_VALUE;
			return ec;
		}

		/**
		 * Returns null for anything that isn't a JSON object. Each key is read only when present
		 * and not JSON null, so missing keys leave the fields at null or false. A new Gson is
		 * built on each call with the ExploreCollection deserializer registered, so nested
		 * collections use that custom parsing. The context and typeOfT parameters are not used.
		 */
		public ExploreListingResponse parseResponse(final JsonElement json, Type typeOfT,
													JsonDeserializationContext context) throws
				JsonParseException {
			if (!json.isJsonObject()) {
				return null;
			}
			Gson gson = new GsonBuilder().registerTypeAdapter(ExploreCollection.class, new ExploreCollection
					.ExploreCollectionDeserializer()).create();
			ExploreListingResponse toReturn = new ExploreListingResponse();
			JsonObject root = json.getAsJsonObject();

			if (root.has("vendors")) {
				toReturn.vendors = NetworkUtils.parseSparseArray(gson, root.getAsJsonObject("vendors"),
						Vendor.class);
				// Runs right after the vendors are parsed, so the cart's vendor is synced with
				// this listing before anything else is read.
				applyCartVendorMetaData(toReturn.vendors);
			}
			if (root.has("all_vendor_ids")) {
				final JsonElement allVendorIds = root.get("all_vendor_ids");
				if (!allVendorIds.isJsonNull()) {
					Type type = new TypeToken<ArrayList<VlpVendors>>() {
					}.getType();
					toReturn.allVendorIds = (ArrayList<VlpVendors>) GsonInstrumentation.fromJson(gson, allVendorIds, type);
				}
			}
			if (root.has("events") && !root.get("events").isJsonNull()) {
				JsonArray events = root.getAsJsonArray("events");
				toReturn.events = collectEventActions((LocalEvent[]) GsonInstrumentation.fromJson(gson, events, LocalEvent[].class));
			}
			// Products have to be parsed before recommended, because linkProductsToCollections
			// looks up collection ids in toReturn.products.
			if (root.has("products") && !root.get("products").isJsonNull()) {
				JsonObject products = root.getAsJsonObject("products");
				Type type = new TypeToken<Map<String, Product>>() {
				}.getType();
				toReturn.products = (Map<String, Product>) GsonInstrumentation.fromJson(gson, products, type);
			}
			if (root.has("tags") && !root.get("tags").isJsonNull()) {
				JsonObject tags = root.getAsJsonObject("tags");
				Type type = new TypeToken<Map<String, Tags>>() {
				}.getType();
				toReturn.tags = (Map<String, Tags>) GsonInstrumentation.fromJson(gson, tags, type);
			}
			if (root.has("enable_vapi_search") && !root.get("enable_vapi_search").isJsonNull()) {
				final JsonElement vapiSearchEnabled = root.get("enable_vapi_search");
				Type type = new TypeToken<Boolean>() {
				}.getType();
				toReturn.vapiSearchEnabled = (Boolean) GsonInstrumentation.fromJson(gson, vapiSearchEnabled, type);
			}
			if (root.has("search_id") && !root.get("search_id").isJsonNull()) {
				// Read as a plain string, with no Gson conversion.
				toReturn.searchId = root.get("search_id").getAsString();
			}
			if (root.has("show_category_view") && !root.get("show_category_view").isJsonNull()) {
				final JsonElement showCategoryView = root.get("show_category_view");
				Type type = new TypeToken<Boolean>() {
				}.getType();
				toReturn.showCategoryView = (Boolean) GsonInstrumentation.fromJson(gson, showCategoryView, type);
			}
			// Once the key exists, even with a null value, recommended is guaranteed non-null. For
			// "recommended": null, an empty RecommendedResponse is stored and items stays unset,
			// so the crave pass step skips it.
			if (root.has("recommended")) {
				final JsonElement recommended = root.get("recommended");
				if (!recommended.isJsonNull()) {
					toReturn.recommended = GsonInstrumentation.fromJson(gson, root.getAsJsonObject("recommended"), RecommendedResponse.class);
				}
				if (toReturn.recommended == null) {
					toReturn.recommended = new RecommendedResponse();
				}
				// Parse all collections
				final JsonElement items = recommended.isJsonNull() ? null : recommended.getAsJsonObject().get("items");
				if (items != null && !items.isJsonNull()) {
					Type type = new TypeToken<ArrayList<ExploreCollection>>() {
					}.getType();
					toReturn.recommended.items = (ArrayList<ExploreCollection>) (!(gson instanceof
							Gson) ? gson
							.fromJson(items, type) : GsonInstrumentation.fromJson(gson, items,
							type));
					ArrayList<ExploreCollection> collections = toReturn.recommended.items;
					// Only the first collection's config picks the mode. With "coc2", the sub
					// collections of every collection are linked. Otherwise the top-level
					// collections are linked directly.
					if (collections != null && collections.size() > 0 && "coc2".equals(collections.get(0)
									.productDimensionConfig)) {
						// with the "coc2" config each ec holds its own sub collections
						for (ExploreCollection ec : collections) {
							linkProductsToCollections(ec.subCollections, toReturn.products);
						}
					} else {
						linkProductsToCollections(collections, toReturn.products);
					}
					// Sorting is skipped for zero or one collection. The order itself comes from
					// ExploreCollectionComparator.
					if (collections != null && collections.size() > 1) {
						Collections.sort(collections, new ExploreCollectionComparator());
					}
				}
			}
			// Parsed before the final crave pass step, which reads userStatus.
			if (root.has("user_status")) {
				final JsonElement userStatus = root.get("user_status");
				if (!userStatus.isJsonNull()) {
					toReturn.userStatus = GsonInstrumentation.fromJson(gson,
							userStatus, UserSegmentStatus.class);
				}
			}
			if (root.has("banners") && !root.get("banners").isJsonNull()) {
				final JsonArray banners = root.getAsJsonArray("banners");
				Type type = new TypeToken<ArrayList<Banner2>>() {
				}.getType();
				toReturn.setBanners((ArrayList<Banner2>) GsonInstrumentation.fromJson(gson, banners, type));
			}
			if (root.has("flags")) {
				final JsonElement flagsJson = root.get("flags");
				if (!flagsJson.isJsonNull()) {
					toReturn.flags = GsonInstrumentation.fromJson(gson, flagsJson,
							ExploreFlags.class);
				}
			}
			// Must stay last, because it needs both userStatus and the sorted recommended items
			// already in place.
			addCravePassCollection(toReturn);
			return toReturn;
		}

		/**
		 * Applies only to collections of type "products" that have stringItems. Each id is
		 * resolved against the products map, and ids with no product are dropped. For example,
		 * stringItems ["7", "9"] with only "7" in products gives one QuickMealVendor, whose id is
		 * product 7's vendorId. The vendors list is replaced even when it ends up empty.
		 * Collections of other types are left as they are.
		 */
		private void linkProductsToCollections(ArrayList<ExploreCollection> collections, Map
				products) {
			for (ExploreCollection ec : collections) {
				if (ec != null && ec.stringItems != null && "products".equals(ec.collectionType)) {
					ArrayList<QuickMealVendor> qmVendors = new ArrayList<>();
					for (String id : ec.stringItems) {
						QuickMealVendor qmVendor = new QuickMealVendor();
						// The map parameter is raw, so the value has to be cast back to Product.
						qmVendor.product = (Product) products.get(id);
						if (qmVendor.product != null) {
							qmVendor.id = qmVendor.product.vendorId;
							qmVendors.add(qmVendor);
						}
					}
					ec.vendors = qmVendors;
				}
			}
		}
	}
}
