/*
 * Models one section of the explore screen: a keyed collection whose payload may be banners,
 * cuisines, integer ids, strings or nested collections, plus display settings.
 * ExploreCollectionDeserializer builds it from JSON. It reads key and product_dimension_config,
 * picks a parser for the data array, then fills the shared attributes and calls
 * setProductDimensionConfig, which derives the card size and layoutType from whichever payload was
 * loaded. The parcel round trip writes plain fields directly and packs properties, banners and
 * cuisines as Gson JSON strings, so the writer and the parcel constructor must keep the same
 * order. Nested collections go back through the same deserializer and the same CREATOR,
 * recursively.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.data.models.ExploreCuisine;
import com.bravalia.foodpanda.android.data.models.QuickMealFeature;
import com.bravalia.foodpanda.android.data.models.UnavailableBannerLabel;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ExploreCollection implements Parcelable {

    public static final Creator<ExploreCollection> CREATOR = new Creator<ExploreCollection>() {
        @Override
        public ExploreCollection createFromParcel(Parcel in) {
            return new ExploreCollection(in);
        }

        @Override
        public ExploreCollection[] newArray(int size) {
            return new ExploreCollection[size];
        }
    };
    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("imageWidth")
    public int imageWidth;

    @SerializedName("imageHeight")
    public int imageHeight;

    @SerializedName("key")
    public String key;

    @SerializedName("priority")
    public int priority;

    /**
     * Config code such as c1, c7 or coc2. Besides the card size, it chooses both the parser used
     * for the data array and the layoutType.
     */
    @SerializedName("product_dimension_config")
    public String productDimensionConfig;

    @SerializedName("horizontalCount")
    public int horizontalCount;

    @SerializedName("backgroundImg")
    public String backgroundImage;

    @SerializedName("group_id")
    public String groupId;

    @SerializedName("vendor_id")
    public int vendorId;

    @SerializedName("collectionId")
    public String collectionId;

    @SerializedName("features")
    public QuickMealFeature features;
    @SerializedName("unavailableBanner")
    public QuickMealUnavailableBanner unavailableBanner;
    @SerializedName("properties")
    public CollectionProperties properties;
    /**
     * The deserializer does not read this from JSON. It is set only by setProductDimensionConfig
     * or restored from a parcel, and it keeps its old value, 0 on a fresh object, when no branch
     * there matches.
     */
    protected int layoutType;
    /**
     * The deserializer fills at most one of banners, cuisines, intItems, stringItems or
     * subCollections, chosen by key and config; it leaves the others null.
     */
    public ArrayList<Banner> banners;
    public ArrayList<ExploreCuisine> cuisines;
    public int[] intItems;
    public ArrayList<String> stringItems;
    public ArrayList<QuickMealVendor> vendors;
    public ArrayList<OrderStatusListResponse> orderStatuses;

    @SerializedName("collection_type")
    public String collectionType;

    /**
     * Used for coc1 and coc2 configs; each element is a full collection with its own payload and
     * layoutType.
     */
    public ArrayList<ExploreCollection> subCollections;
    // set by CommonUtils.tagCollections, read by the impression tracking (not serialised)
    public transient String trackingId;
    /**
     * Sets only the key. The deserializer creates every collection through this constructor and
     * fills in everything else afterwards.
     */
    public ExploreCollection(String key) {
        this.key = key;
    }

    // Sets the card size and picks the layout type from the loaded data and the config.
    public void setProductDimensionConfig(String productDimensionConfig) {
        this.productDimensionConfig = productDimensionConfig;

        // Width and height come from UiHelper for the same config code, so they are recomputed on
        // every call.
        imageWidth = UiHelper.getCardWidth(productDimensionConfig);
        imageHeight = UiHelper.getCardHeight(productDimensionConfig);

        // The first matching branch wins, so the order matters. A non-empty banners list gives 1
        // whatever the config. c1 gives 2 only when intItems is set, and any other config with
        // intItems gives 3 before the config-only branches are tested. Example: c7 with non-null
        // intItems yields 3, not 5. Because the checks read the payload fields, those fields must
        // be set before this call.
        if (banners != null && banners.size() > 0) {
            layoutType = 1;
        } else if ("c1".equalsIgnoreCase(productDimensionConfig) && intItems != null) {
            layoutType = 2;
        } else if ("c9".equalsIgnoreCase(productDimensionConfig)) {
            // c9 is tested before the intItems check, so without banners it yields 10 whatever the
            // payload.
            layoutType = 10;
        } else if (intItems != null) {
            layoutType = 3;
        } else if (cuisines != null) {
            layoutType = 4;
        } else if ("c7".equalsIgnoreCase(productDimensionConfig) && unavailableBanner != null) {
            layoutType = 6;
        } else if ("c7".equalsIgnoreCase(productDimensionConfig)) {

            layoutType = 5;
        } else if ("c11".equalsIgnoreCase(productDimensionConfig)) {
            layoutType = 7;
        } else if ("c8".equalsIgnoreCase(productDimensionConfig)) {
            layoutType = 8;
        } else if ("c12".equalsIgnoreCase(productDimensionConfig)) {
            layoutType = 9;
        } else if ("s1".equalsIgnoreCase(productDimensionConfig)) {
            layoutType = 11;
        } else if ("coc1".equalsIgnoreCase(productDimensionConfig)) {
            layoutType = 12;
        } else if ("coc2".equalsIgnoreCase(productDimensionConfig)) {
            layoutType = 13;
        } else if("cp1".equalsIgnoreCase(productDimensionConfig)){
            layoutType=14;
        }
    }

    /**
     * Reads in the exact order writeToParcel writes: layoutType comes second, right after id, and
     * the last three strings are Gson JSON for properties, banners and cuisines. A list or array
     * written as null comes back null, and a null JSON field is written as the text null and read
     * back as null.
     */
    protected ExploreCollection(Parcel in) {
        id = in.readString();
        layoutType = in.readInt();
        title = in.readString();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        key = in.readString();
        priority = in.readInt();
        productDimensionConfig = in.readString();
        horizontalCount = in.readInt();
        backgroundImage = in.readString();
        features = in.readParcelable(QuickMealFeature.class.getClassLoader());
        unavailableBanner = in.readParcelable(QuickMealUnavailableBanner.class.getClassLoader());
        groupId = in.readString();
        collectionId = in.readString();
        stringItems = in.createStringArrayList();
        vendors = in.createTypedArrayList(QuickMealVendor.CREATOR);
        vendorId = in.readInt();
        collectionType = in.readString();
        intItems = in.createIntArray();
        // Nested collections are rebuilt through this same CREATOR, recursing to any depth.
        subCollections = in.createTypedArrayList(ExploreCollection.CREATOR);
        Gson gson = new Gson();
        properties = gson.fromJson(in.readString(), CollectionProperties.class);
        banners = gson.fromJson(in.readString(), new TypeToken<ArrayList<Banner>>() {
        }.getType());
        cuisines = gson.fromJson(in.readString(), new TypeToken<ArrayList<ExploreCuisine>>() {
        }.getType());
    }

    /**
     * True only for a c7 or c8 config, and never when the key is cuisines or banners (case
     * ignored). These are the configs whose data the deserializer parses as strings.
     */
    public boolean isProductList() {
        if (!"cuisines".equalsIgnoreCase(key) && !"banners".equalsIgnoreCase(key)) {
            return "c7".equalsIgnoreCase(productDimensionConfig) || "c8".equalsIgnoreCase(productDimensionConfig);
        }
        return false;
    }

    /**
     * Requires a non-empty intItems and a key other than cuisines or banners; an empty array
     * counts as no items.
     */
    public boolean hasIntItems() {
        return !"cuisines".equalsIgnoreCase(key) && !"banners".equalsIgnoreCase(key) && intItems != null && intItems.length != 0;
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must mirror the parcel constructor field by field. A new field has to be added at
     * the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(layoutType);
        dest.writeString(title);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeString(key);
        dest.writeInt(priority);
        dest.writeString(productDimensionConfig);
        dest.writeInt(horizontalCount);
        dest.writeString(backgroundImage);
        dest.writeParcelable(features, flags);
        dest.writeParcelable(unavailableBanner, flags);
        dest.writeString(groupId);
        dest.writeString(collectionId);
        dest.writeStringList(stringItems);
        dest.writeTypedList(vendors);
        dest.writeInt(vendorId);
        dest.writeString(collectionType);
        dest.writeIntArray(intItems);
        dest.writeTypedList(subCollections);
        // Gson turns these three into JSON text, so their types need no Parcelable code here.
        Gson gson = new Gson();
        dest.writeString(gson.toJson(properties));
        dest.writeString(gson.toJson(banners));
        dest.writeString(gson.toJson(cuisines));
    }

    /**
     * Raw Gson deserializer for ExploreCollection. It returns what parseCollection builds, which
     * is null when the element is not a JSON object.
     */
    public static class ExploreCollectionDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return parseCollection(json, typeOfT, context);
        }

        /**
         * Returns null when features is absent or JSON null, or when parsing throws; a failure is
         * logged to Crashlytics and not rethrown. A non-empty color is replaced in the source JSON
         * by UiHelper.parseColorSafe's result before Gson reads the object, so the model receives
         * the converted value.
         */
        @Nullable
        private static QuickMealFeature parseFeatures(Gson gson, JsonObject response) {
            try {
                if (response.has("features")) {
                    JsonElement featureObject = response.get("features");
                    if (!featureObject.isJsonNull()) {
                        JsonObject object = featureObject.getAsJsonObject();
                        String color = NetworkUtils.optString(object, "color");
                        if (!TextUtils.isEmpty(color)) {
                            object.addProperty("color", UiHelper.parseColorSafe(color));
                        }
                        return GsonInstrumentation.fromJson(gson, (JsonElement) object, QuickMealFeature.class);
                    }
                }
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
            return null;
        }

        /**
         * Works like parseFeatures but for unavailableBanner and its themeColor, with no catch. An
         * unavailableBanner that is not an object makes getAsJsonObject throw up into
         * parseCollection, whose catch then skips the fields not yet assigned.
         */
        private static QuickMealUnavailableBanner parseUnavailableBanner(Gson gson, JsonObject response) {
            if (response.has("unavailableBanner")) {
                JsonElement jsonElement = response.get("unavailableBanner");
                if (!jsonElement.isJsonNull()) {
                    JsonObject object = jsonElement.getAsJsonObject();
                    String color = NetworkUtils.optString(object, "themeColor");
                    if (!TextUtils.isEmpty(color)) {
                        object.addProperty("themeColor", UiHelper.parseColorSafe(color));
                    }
                    if (!object.isJsonNull()) {
                        return (QuickMealUnavailableBanner) GsonInstrumentation.fromJson(gson, (JsonElement) object, QuickMealUnavailableBanner.class);
                    }
                }
            }
            return null;
        }

        /**
         * Gson reads the whole data array as int[]. A non-numeric element throws, parseCollection
         * catches it, and a bare collection with just the key is used instead.
         */
        @NonNull
        private static ExploreCollection parseIntItems(Gson gson, JsonArray jsonArray, String key) {
            ExploreCollection header = new ExploreCollection(key);

            header.intItems = GsonInstrumentation.fromJson(gson, (JsonElement) jsonArray, int[].class);
            return header;
        }

        /**
         * Serializes the array to text and reparses it into a Banner list, using the TypeToken to
         * keep the generic element type.
         */
        @NonNull
        private static ExploreCollection parseBanners(Gson gson, JsonArray jsonArray, String key) {
            ExploreCollection header = new ExploreCollection(key);

            Type type = new TypeToken<ArrayList<Banner>>() {

            }.getType();
            String json = jsonArray.toString();

            header.banners = (ArrayList) GsonInstrumentation.fromJson(gson, json, type);
            return header;
        }

        /**
         * Same approach as parseBanners, producing an ExploreCuisine list.
         */
        @NonNull
        private static ExploreCollection parseCuisines(Gson gson, JsonArray jsonArray, String key) {
            ExploreCollection exploreCollection = new ExploreCollection(key);

            Type type = new TypeToken<ArrayList<ExploreCuisine>>() {

            }.getType();
            String json = jsonArray.toString();

            exploreCollection.cuisines = (ArrayList) GsonInstrumentation.fromJson(gson, json, type);
            return exploreCollection;
        }

        /**
         * Returns null for non-object JSON. For an object, data is parsed only when it is a
         * non-empty array. Dispatch goes by key first (cuisines, banners), then by config (cp1
         * strings, coc1 or coc2 nested collections, c7 or c8 strings, anything else ints). If data
         * is missing, null, empty or fails to parse, an empty collection holding just the key is
         * used, so the common fields are still filled.
         */
        public ExploreCollection parseCollection(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ExploreCollection header = null;
            if (json.isJsonObject()) {
                JsonObject response = (JsonObject) json;
                // This Gson can read UnavailableBannerLabel. Every payload parser uses it except
                // parseSubCollections, which builds its own.
                Gson gson = new GsonBuilder().registerTypeAdapter(UnavailableBannerLabel.class, new UnavailableBannerLabel.UnavailableBannerLabelDeserializer()).create();

                // A missing key or config defaults to empty text, which matches no named branch.
                String key = NetworkUtils.optString(response, "key", "");
                String productDimensionConfig = NetworkUtils.optString(response, "product_dimension_config", "");

                if (response.has("data")) {
                    JsonElement jsonElement = response.get("data");
                    try {

                        if (!jsonElement.isJsonNull()) {
                            // getAsJsonArray throws if data is an object or a primitive; the catch
                            // below logs it and leaves header null.
                            JsonArray jsonArray = jsonElement.getAsJsonArray();
                            if (jsonArray.size() > 0) {
                                if ("cuisines".equalsIgnoreCase(key)) {
                                    header = parseCuisines(gson, jsonArray, key);
                                } else if ("banners".equalsIgnoreCase(key)) {
                                    header = parseBanners(gson, jsonArray, key);
                                } else if ("cp1".equalsIgnoreCase(productDimensionConfig)) {
                                    header = parseStringItems(gson, jsonArray, key);
                                } else if ("coc2".equalsIgnoreCase(productDimensionConfig)) {
                                    header = parseSubCollections(gson, jsonArray, key);
                                } else if ("coc1".equalsIgnoreCase(productDimensionConfig)) {
                                    header = parseSubCollections(gson, jsonArray, key);
                                } else if ("c7".equalsIgnoreCase(productDimensionConfig) || "c8".equalsIgnoreCase(productDimensionConfig)) {
                                    header = parseStringItemsNonNull(gson, jsonArray, key);
                                } else {
                                    header = parseIntItems(gson, jsonArray, key);
                                }

                            }

                        }
                    } catch (Exception e) {
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }

                if (header == null) {
                    header = new ExploreCollection(key);
                }

                // layoutType is computed here from the payload parsed above, before features and
                // unavailableBanner are read, so reordering these lines changes which layout a c7
                // collection gets. Any exception in this block stops the remaining assignments but
                // still returns the header.
                try {
                    header.setProductDimensionConfig(productDimensionConfig);
                    header.id = NetworkUtils.optString(response, "id", "");
                    header.title = NetworkUtils.optString(response, "title", "");
                    header.collectionType = NetworkUtils.optString(response, "collection_type", "");
                    header.vendorId = NetworkUtils.optInt(response, "vendor_id");
                    header.priority = NetworkUtils.optInt(response, "priority");
                    header.horizontalCount = NetworkUtils.optInt(response, "horizontalCount");
                    header.backgroundImage = NetworkUtils.optString(response, "backgroundImg", "");
                    header.features = parseFeatures(gson, response);
                    header.unavailableBanner = parseUnavailableBanner(gson, response);
                    header.groupId = NetworkUtils.optString(response, "group_id", "");
                    header.collectionId = NetworkUtils.optString(response, "collectionId", "");
                    // properties is parsed only when it is a JSON object; any other form leaves it
                    // null.
                    if (response.has("properties") && response.get("properties").isJsonObject()) {
                        header.properties = gson.fromJson(response.get("properties"), CollectionProperties.class);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return header;
        }

        /**
         * Uses a raw ArrayList type, so Gson chooses each element's Java type from the JSON value
         * itself.
         */
        private ExploreCollection parseStringItems(Gson gson, JsonArray jsonArray, String key) {
            ExploreCollection exploreCollection = new ExploreCollection(key);
            Type type = new TypeToken<ArrayList>() {

            }.getType();
            exploreCollection.stringItems = (ArrayList) GsonInstrumentation.fromJson(gson, (JsonElement) jsonArray, type);
            return exploreCollection;
        }

        /**
         * Builds stringItems the same way parseStringItems does; parseCollection uses it for c7
         * and c8 configs.
         */
        @NonNull
        private ExploreCollection parseStringItemsNonNull(Gson gson, JsonArray jsonArray, String key) {
            ExploreCollection header = new ExploreCollection(key);
            Type type = new TypeToken<ArrayList>() {

            }.getType();
            header.stringItems = (ArrayList) GsonInstrumentation.fromJson(gson, (JsonElement) jsonArray, type);
            return header;
        }

        /**
         * Ignores the Gson passed in and builds one that sends every element back through
         * ExploreCollectionDeserializer, so each nested collection gets its own dispatch and
         * layoutType. An element that is not an object becomes a null entry. A thrown exception is
         * logged and leaves subCollections null on an otherwise usable header.
         */
        @NonNull
        private ExploreCollection parseSubCollections(Gson safeGson, JsonArray jsonArray, String key) {
            ExploreCollection header = new ExploreCollection(key);
            try {
                Gson gson = new GsonBuilder().registerTypeAdapter(ExploreCollection.class, new ExploreCollectionDeserializer()).create();

                Type type = new TypeToken<ArrayList<ExploreCollection>>() {

                }.getType();


                header.subCollections = (ArrayList) GsonInstrumentation.fromJson(gson, (JsonElement) jsonArray, type);
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.logException(e);
            }
            return header;
        }
    }
}
