// Stands in for the food-delivery API: a local HTTP server that computes each answer from the request and data.json.
package com.bravalia.foodpanda.stubs.foodapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The food-delivery API the app's Volley requests call, on 127.0.0.1 at a free port.
 *
 * <p>{@link #configUrl()} answers the global config (HealthCheckAndGlobalConfigRequest). Its
 * {@code webserviceroute} names this server for every base URL, each with its own path prefix
 * ({@link #BASES}); a request under any prefix reaches the same set of endpoints ({@link #routes()}).
 * Every answer is computed from the request and the data of data.json, which a test may edit
 * through {@link #data()} before the request it is about.
 */
public final class FoodApiServer implements AutoCloseable {

    /** Country field of the global config (Country's @SerializedName) and the path prefix it gets. */
    private static final String[][] BASES = {
            {"url", "/country"},
            {"public_api_url_v6", "/api/v6"},
            {"public_api_url_v7", "/api/v7"},
            {"india_apis_url", "/india"},
            {"explore_reload_url", "/reload"},
            {"lbs_url", "/lbs"},
            {"catalog_url", "/catalog"},
            {"vapi_url", "/vapi"},
            {"cms_url", "/cms"},
            {"self_help_url", "/self-help"},
            {"dish_search_url", "/dish-search"},
            {"customer_rule_info_url", "/customer-rules"},
            {"logistics_socket_url", "/logistics"},
            {"google_login_url", "/google-login"},
            {"location_url", "/location"},
            {"banners_url", "/banners"},
            {"amazon_pay_url", "/amazon-pay"},
            {"ola_login_authbridge_url", "/authbridge"},
    };
    /** Served too: GlobalPaymentRequest asks the v6 base as v9. */
    private static final String[] EXTRA_PREFIXES = {"/api/v9"};

    private static final String CONFIG_PATH = "/android/v4/app-serve.json";
    /** The colours of the stand-in's images, one picked by each image's path: light, as dark texts sit beside them. */
    private static final int[] IMAGE_COLOURS = {0x4FC3F7, 0xFFB74D, 0x81C784, 0xBA68C8, 0xE57373, 0x4DB6AC, 0xFFD54F,
            0x7986CB, 0xF06292, 0xA1887F, 0xAED581, 0x90A4AE};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> prefixes = new ArrayList<>();
    private final List<Failure> failures = new ArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final JsonObject data;

    private FoodApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        data = loadData(baseUrl);
        for (String[] base : BASES) {
            prefixes.add(base[1]);
        }
        Collections.addAll(prefixes, EXTRA_PREFIXES);
        prefixes.sort(Comparator.comparingInt(String::length).reversed());
        routes();
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "food-api-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
    }

    // ------------------------------------------------------------------ public API

    /** Starts a server with a fresh copy of data.json. */
    public static FoodApiServer start() {
        try {
            FoodApiServer apiServer = new FoodApiServer();
            apiServer.server.start();
            return apiServer;
        } catch (IOException e) {
            throw new IllegalStateException("food API stand-in did not start", e);
        }
    }

    /** e.g. "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return baseUrl;
    }

    /** The global config's URL (the app's fixed https://config.service.example/android/v4/app-serve.json). */
    public String configUrl() {
        return baseUrl + CONFIG_PATH;
    }

    /** The base URL the config gives for a Country field, e.g. baseUrl("catalog_url") = baseUrl()+"/catalog". */
    public String baseUrl(String countryField) {
        for (String[] base : BASES) {
            if (base[0].equals(countryField)) {
                return baseUrl + base[1];
            }
        }
        throw new IllegalArgumentException("no base URL " + countryField);
    }

    /** The live data (data.json parsed): edit it before the request a test is about. */
    public JsonObject data() {
        return data;
    }

    /** Data edit: no vendor delivers to the area any more (the area itself stays valid). */
    public synchronized void clearArea(String areaId) {
        for (JsonElement vendor : data.getAsJsonArray("vendors")) {
            JsonArray areaIds = vendor.getAsJsonObject().getAsJsonArray("area_ids");
            for (Iterator<JsonElement> it = areaIds.iterator(); it.hasNext(); ) {
                if (it.next().getAsString().equals(areaId)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * The next request whose path (without its base prefix, e.g. "/explore/v10") starts with
     * {@code pathPrefix} gets this answer instead, once.
     */
    public synchronized void failNext(String pathPrefix, int status, String jsonBody) {
        failures.add(new Failure(pathPrefix, status, jsonBody));
    }

    /** Requests received so far, as "METHOD /path?query". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void close() {
        stop();
    }

    // ------------------------------------------------------------------ routes

    /** Logical endpoints, the same under every base prefix; adding one is a line here and a method. */
    private void routes() {
        route("GET", Pattern.quote(CONFIG_PATH), this::config);
        route("GET", "/configuration", this::countryConfiguration);
        route("GET", "/areas/geocoding_reverse", this::reverseGeocodingAreas);
        route("GET", "/addresses/geocoding_reverse", this::reverseGeocodingAddresses);
        route("GET", "/lbs/locations/reverse_geocode", this::lbsReverseGeocode);
        route("GET", "/explore/v10", this::explore);
        route("GET", "/([^/]+)/products\\.json", this::productDetails);
        route("GET", "/([^/]+)/vendors\\.json", this::vendorDetails);
        route("GET", "/vendors/(\\d+)", this::vendor);
        route("GET", "/images/.+", this::image);
        route("POST", "/dishes/search", this::dishSearch);
        route("POST", "/events/v2/insert", this::events);
        new AccountApi(this).routes();
        route("POST", "/search", r -> ok(VendorApi.search(data, r.body)));
        route("GET", "/android/crave-pass-android\\.html", r -> new Reply(200, "text/html; charset=utf-8",
                CravePassPage.html(data.getAsJsonObject("crave_pass"), r.query.get("cp_status")).getBytes(StandardCharsets.UTF_8)));
        new OrderApi(this).routes();
        new AddressApi(this).routes();
        new TrackingApi(this).routes();
    }

    /** GET /android/v4/app-serve.json: the global config; webserviceroute = Country IN pointing here. */
    private Reply config(Req r) {
        JsonObject out = data.getAsJsonObject("app_config").deepCopy();
        JsonObject country = data.getAsJsonObject("country").deepCopy();
        for (String[] base : BASES) {
            country.addProperty(base[0], baseUrl + base[1]);
        }
        out.add("webserviceroute", country);
        return ok(out);
    }

    /**
     * POST dishes/search {query, vendor_ids} (DishSearchRequest): per vendor of vendor_ids, the products whose
     * name holds the query, as VendorDishes (vendorId, items of productId/title, dish_names).
     */
    private Reply dishSearch(Req r) {
        JsonObject request = new JsonParser().parse(r.body).getAsJsonObject();
        String query = request.get("query").getAsString().trim().toLowerCase();
        Set<String> vendorIds = new HashSet<>();
        for (JsonElement id : request.getAsJsonArray("vendor_ids")) {
            vendorIds.add(id.getAsString());
        }
        JsonArray out = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("vendors")) {
            JsonObject vendor = element.getAsJsonObject();
            if (!vendorIds.contains(vendor.get("id").getAsString())) {
                continue;
            }
            JsonArray items = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonObject product : productsOf(vendor)) {
                String name = product.get("name").getAsString();
                if (name.toLowerCase().contains(query)) {
                    JsonObject dish = new JsonObject();
                    dish.addProperty("productId", product.get("id").getAsString());
                    dish.addProperty("title", name);
                    items.add(dish);
                    names.add(name);
                }
            }
            if (items.size() > 0) {
                JsonObject result = new JsonObject();
                result.add("vendorId", vendor.get("id"));
                result.add("items", items);
                result.addProperty("dish_names", String.join(", ", names));
                out.add(result);
            }
        }
        return ok(out);
    }

    /** POST events/v2/insert: the event sink of the app's batched analytics events; it keeps each batch in "event_batches". */
    private Reply events(Req r) {
        JsonArray batch = new JsonParser().parse(r.body).getAsJsonArray();
        data.getAsJsonArray("event_batches").add(batch);
        JsonObject out = new JsonObject();
        out.addProperty("inserted", batch.size());
        return json(200, out);
    }

    /** GET configuration?brand: the country's ApiConfiguration (formats, filters, features). */
    private Reply countryConfiguration(Req r) {
        return ok(data.getAsJsonObject("api_configuration"));
    }

    /** GET areas/geocoding_reverse?latitude&longitude&limit: PagedResponse of ReverseResponse (city + main_area). */
    private Reply reverseGeocodingAreas(Req r) {
        double[] position = position(r, "latitude", "longitude");
        if (position == null) {
            return invalidPosition(r);
        }
        JsonArray items = new JsonArray();
        for (JsonObject area : nearestAreas(position[0], position[1], r.intQuery("limit", 1))) {
            JsonObject city = city(area.get("city_id").getAsInt()).deepCopy();
            JsonObject mainArea = new JsonObject();
            mainArea.add("id", area.get("id"));
            mainArea.add("name", area.get("name"));
            mainArea.add("city_id", area.get("city_id"));
            city.add("main_area", mainArea);
            city.add("city_id", area.get("city_id"));
            items.add(city);
        }
        return ok(paged(items));
    }

    /** GET addresses/geocoding_reverse?latitude&longitude&limit: PagedResponse of Area. */
    private Reply reverseGeocodingAddresses(Req r) {
        double[] position = position(r, "latitude", "longitude");
        if (position == null) {
            return invalidPosition(r);
        }
        JsonArray items = new JsonArray();
        for (JsonObject area : nearestAreas(position[0], position[1], r.intQuery("limit", 1))) {
            items.add(areaJson(area));
        }
        return ok(paged(items));
    }

    /** GET lbs/locations/reverse_geocode?lat&lng: a LocalityAddress as the whole body, status SUCCESS. */
    private Reply lbsReverseGeocode(Req r) {
        double[] position = position(r, "lat", "lng");
        List<JsonObject> found = position == null ? Collections.<JsonObject>emptyList()
                : nearestAreas(position[0], position[1], 1);
        if (found.isEmpty()) {
            JsonObject body = new JsonObject();
            body.addProperty("status", "NOT_FOUND");
            body.addProperty("message", "No locality near " + r.query.get("lat") + "," + r.query.get("lng"));
            return json(404, body);
        }
        JsonObject area = found.get(0);
        JsonObject city = city(area.get("city_id").getAsInt());
        JsonObject body = new JsonObject();
        body.addProperty("status", "SUCCESS");
        body.add("sublocality_level_1", named(area.get("sublocality_level_1")));
        body.add("sublocality", named(area.get("name")));
        body.add("city", named(city.get("name")));
        body.add("administrative_area_level_2", named(city.get("district")));
        body.addProperty("formatted_address", formattedAddress(area));
        body.addProperty("latitude", position[0]);
        body.addProperty("longitude", position[1]);
        body.add("area_id", area.get("id"));
        body.add("city_id", area.get("city_id"));
        return json(200, body);
    }

    /** GET explore/v10?areaId&cityId&refresh: ExploreListingResponse for the vendors delivering to the area. */
    private Reply explore(Req r) {
        JsonObject area = requestedArea(r.query.get("areaId"), r.query.get("cityId"));
        if (area == null) {
            return locationInvalid(r.query.get("areaId"), r.query.get("cityId"));
        }
        String areaId = area.get("id").getAsString();
        JsonObject settings = data.getAsJsonObject("explore");
        List<JsonObject> vendors = vendorsOf(areaId);

        JsonObject out = new JsonObject();
        out.add("flags", settings.get("flags"));
        out.add("enable_vapi_search", settings.get("enable_vapi_search"));
        out.add("show_category_view", settings.get("show_category_view"));
        out.add("events", settings.get("events"));
        out.add("tags", data.get("tags"));

        JsonObject vendorMap = new JsonObject();
        Map<String, JsonArray> byState = new LinkedHashMap<>();
        byState.put("open", new JsonArray());
        byState.put("temporaryClosed", new JsonArray());
        byState.put("closed", new JsonArray());
        for (JsonObject vendor : vendors) {
            vendorMap.add(vendor.get("id").getAsString(), listingVendor(vendor));
            byState.get(state(vendor)).add(vendor.get("id"));
        }
        out.add("vendors", vendorMap);

        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : byState.entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("key", entry.getKey());
            section.addProperty("title", "open".equals(entry.getKey())
                    ? String.format(settings.get("open_title").getAsString(), area.get("name").getAsString())
                    : settings.get("temporaryClosed".equals(entry.getKey()) ? "temporary_closed_title" : "closed_title").getAsString());
            section.addProperty("desc", "");
            section.add("vendors", entry.getValue());
            section.addProperty("disabled", !"open".equals(entry.getKey()));
            sections.add(section);
        }
        out.add("all_vendor_ids", sections);

        JsonObject products = new JsonObject();
        JsonArray collections = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("collections")) {
            JsonObject collection = collection(element.getAsJsonObject(), vendors, products);
            if (collection != null) {
                collections.add(collection);
            }
        }
        JsonObject recommended = new JsonObject();
        recommended.add("features", settings.get("features"));
        recommended.add("items", collections);
        out.add("recommended", recommended);
        out.add("products", products);

        JsonArray banners = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject().deepCopy();
            // a collection's banner carries the collection (its "collection_id" in data.json) as the area has it
            JsonObject cta = banner.getAsJsonObject("cta");
            for (JsonElement collection : data.getAsJsonArray("collections")) {
                if (collection.getAsJsonObject().get("id").equals(cta.get("collection_id"))) {
                    cta.add("data", collection(collection.getAsJsonObject(), vendors, products));
                }
            }
            // an area nobody delivers to gets no offers; a vendor's banner needs its vendor
            if (vendors.size() > 0 && (!banner.has("vendor_id") || containsId(vendors, banner.get("vendor_id").getAsString()))) {
                banners.add(banner);
            }
        }
        out.add("banners", banners);

        if (r.loggedIn() && data.has("customer")) {
            out.add("user_status", data.getAsJsonObject("customer").get("segment_status"));
        } else {
            out.add("user_status", data.getAsJsonObject("crave_pass").get("guest_segment_status"));
        }
        return ok(out);
    }

    /** GET {areaId}/products.json: ProductDetailsResponse of the products the area's vendors sell. */
    private Reply productDetails(Req r) {
        JsonObject area = requestedArea(r.match.group(1), null);
        if (area == null) {
            return locationInvalid(r.match.group(1), null);
        }
        JsonObject products = new JsonObject();
        JsonObject variants = new JsonObject();
        for (JsonObject vendor : vendorsOf(area.get("id").getAsString())) {
            for (JsonObject product : productsOf(vendor)) {
                if (!product.has("product_details")) {
                    continue;
                }
                JsonObject details = product.getAsJsonObject("product_details");
                products.add(product.get("id").getAsString(), details);
                for (JsonElement variation : product.getAsJsonArray("product_variations")) {
                    JsonObject variant = details.deepCopy();
                    variant.addProperty("name", product.get("name").getAsString() + " ("
                            + variation.getAsJsonObject().get("name").getAsString() + ")");
                    variants.add(variation.getAsJsonObject().get("id").getAsString(), variant);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("images", data.get("catalog_images"));
        out.add("products", products);
        out.add("variants", variants);
        return ok(out);
    }

    /** GET {areaId}/vendors.json: VendorDetailsResponse of the area's vendors, keyed by vendor id. */
    private Reply vendorDetails(Req r) {
        JsonObject area = requestedArea(r.match.group(1), null);
        if (area == null) {
            return locationInvalid(r.match.group(1), null);
        }
        JsonObject vendors = new JsonObject();
        for (JsonObject vendor : vendorsOf(area.get("id").getAsString())) {
            if (vendor.has("vendor_details")) {
                vendors.add(vendor.get("id").getAsString(), vendor.get("vendor_details"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("images", data.get("catalog_images"));
        out.add("vendors", vendors);
        return ok(out);
    }

    /**
     * GET vendors/{id}?include=menus[&area_id|&latitude&longitude][&product_ids]: the Vendor with its state and,
     * when included, its menus (categories carry product_ids) and the products_map of their products.
     */
    private Reply vendor(Req r) {
        JsonObject vendor = null;
        for (JsonElement element : data.getAsJsonArray("vendors")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(r.match.group(1))) {
                vendor = element.getAsJsonObject();
            }
        }
        if (vendor == null) {
            return error(404, "ApiObjectNotFoundException", "Restaurant not found", "Unknown vendor " + r.match.group(1));
        }
        JsonObject out = listingVendor(vendor);
        String state = state(vendor);
        out.addProperty("state", "open".equals(state) ? "OPEN" : "temporaryClosed".equals(state) ? "TEMPORARILY_CLOSED" : "CLOSED");
        out.add("state_message", VendorApi.stateMessage(data, vendor, state));
        JsonArray menus = new JsonArray();
        JsonObject productsMap = new JsonObject();
        String include = r.query.get("include");
        if (include != null && include.contains("menus") && vendor.has("menus")) {
            for (JsonElement element : vendor.getAsJsonArray("menus")) {
                JsonObject menu = element.getAsJsonObject().deepCopy();
                for (JsonElement category : menu.getAsJsonArray("menu_categories")) {
                    JsonArray productIds = new JsonArray();
                    for (JsonElement product : category.getAsJsonObject().remove("products").getAsJsonArray()) {
                        productIds.add(product.getAsJsonObject().get("id").getAsString());
                        productsMap.add(product.getAsJsonObject().get("id").getAsString(), listingProduct(product.getAsJsonObject(), vendor));
                    }
                    category.getAsJsonObject().add("product_ids", productIds);
                }
                menus.add(menu);
            }
        }
        out.add("menus", menus);
        out.add("products_map", productsMap);
        return ok(out);
    }

    /** GET images/**: every image URL of the data is a PNG of one colour, as large as its kind is shown. */
    private Reply image(Req r) {
        String path = r.path.substring(r.path.indexOf("/images/") + "/images/".length());
        int width = 96;
        int height = 96;
        if (path.startsWith("banners/")) {
            width = 640;
            height = 160;
        } else if (path.endsWith("-hero.png")) {
            width = 480;
            height = 270;
        } else if (path.startsWith("products/")) {
            width = 320;
            height = 240;
        } else if (path.startsWith("onboarding/")) {
            width = 360;
            height = 640;
        } else if (path.startsWith("tags/") || path.startsWith("icons/")) {
            width = 24;
            height = 24;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(IMAGE_COLOURS[Math.floorMod(path.hashCode(), IMAGE_COLOURS.length)]));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", png.toByteArray());
    }

    // ------------------------------------------------------------------ data helpers

    JsonObject city(int cityId) {
        for (JsonElement city : data.getAsJsonArray("cities")) {
            if (city.getAsJsonObject().get("id").getAsInt() == cityId) {
                return city.getAsJsonObject();
            }
        }
        throw new IllegalStateException("data.json has no city " + cityId);
    }

    JsonObject area(String areaId) {
        for (JsonElement area : data.getAsJsonArray("areas")) {
            if (area.getAsJsonObject().get("id").getAsString().equals(areaId)) {
                return area.getAsJsonObject();
            }
        }
        return null;
    }

    /** The area asked for, or null when the data doesn't know it (or it lies in another city). */
    private JsonObject requestedArea(String areaId, String cityId) {
        JsonObject area = areaId == null ? null : area(areaId);
        if (area == null || (cityId != null && !cityId.equals(area.get("city_id").getAsString()))) {
            return null;
        }
        return area;
    }

    private JsonObject areaJson(JsonObject area) {
        JsonObject out = new JsonObject();
        out.add("id", area.get("id"));
        out.add("area_id", area.get("id"));
        out.add("name", area.get("name"));
        out.add("city_id", area.get("city_id"));
        out.add("city", city(area.get("city_id").getAsInt()).get("name"));
        out.add("post_code", area.get("post_code"));
        out.add("latitude", area.get("latitude"));
        out.add("longitude", area.get("longitude"));
        out.addProperty("formatted_address", formattedAddress(area));
        return out;
    }

    String formattedAddress(JsonObject area) {
        return area.get("name").getAsString() + ", " + city(area.get("city_id").getAsInt()).get("name").getAsString()
                + " " + area.get("post_code").getAsString();
    }

    /** Areas within area_radius_km of the position, nearest first. */
    private List<JsonObject> nearestAreas(double latitude, double longitude, int limit) {
        double radiusKm = data.get("area_radius_km").getAsDouble();
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distances = new HashMap<>();
        for (JsonElement element : data.getAsJsonArray("areas")) {
            JsonObject area = element.getAsJsonObject();
            double km = distanceKm(latitude, longitude, area.get("latitude").getAsDouble(), area.get("longitude").getAsDouble());
            if (km <= radiusKm) {
                found.add(area);
                distances.put(area, km);
            }
        }
        found.sort(Comparator.comparingDouble(distances::get));
        return found.subList(0, Math.min(Math.max(limit, 0), found.size()));
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private List<JsonObject> vendorsOf(String areaId) {
        List<JsonObject> vendors = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("vendors")) {
            JsonObject vendor = element.getAsJsonObject();
            for (JsonElement id : vendor.getAsJsonArray("area_ids")) {
                if (id.getAsString().equals(areaId)) {
                    vendors.add(vendor);
                    break;
                }
            }
        }
        return vendors;
    }

    static List<JsonObject> productsOf(JsonObject vendor) {
        List<JsonObject> products = new ArrayList<>();
        if (vendor.has("menus")) {
            for (JsonElement menu : vendor.getAsJsonArray("menus")) {
                for (JsonElement category : menu.getAsJsonObject().getAsJsonArray("menu_categories")) {
                    for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                        products.add(product.getAsJsonObject());
                    }
                }
            }
        }
        return products;
    }

    private static boolean containsId(List<JsonObject> objects, String id) {
        for (JsonObject object : objects) {
            if (object.get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** "open", "temporaryClosed" or "closed" (the keys of all_vendor_ids). */
    private static String state(JsonObject vendor) {
        if (vendor.has("temporarily_closed") && vendor.get("temporarily_closed").getAsBoolean()) {
            return "temporaryClosed";
        }
        return vendor.get("is_open").getAsBoolean() ? "open" : "closed";
    }

    /** A vendor as the listing carries it: no menus or data-only keys, a computed metadata. */
    private static JsonObject listingVendor(JsonObject vendor) {
        JsonObject out = vendor.deepCopy();
        for (String key : new String[]{"area_ids", "is_open", "temporarily_closed", "menus", "vendor_details", "tag_ids"}) {
            out.remove(key);
        }
        boolean open = "open".equals(state(vendor));
        JsonObject metadata = new JsonObject();
        metadata.add("tag_ids", vendor.has("tag_ids") ? vendor.get("tag_ids") : new JsonArray());
        metadata.addProperty("is_delivery_available", open);
        metadata.addProperty("is_open", open);
        metadata.addProperty("is_preorder_available", false); // a vendor that is not open takes no orders here
        metadata.addProperty("is_pickup_available", false);
        metadata.addProperty("is_express_delivery_available", false);
        metadata.addProperty("has_discount", vendor.has("discounts") && vendor.getAsJsonArray("discounts").size() > 0);
        JsonObject menu = vendor.has("menus") && vendor.getAsJsonArray("menus").size() > 0
                ? vendor.getAsJsonArray("menus").get(0).getAsJsonObject() : null;
        metadata.addProperty("opening_times", menu == null ? ""
                : menu.get("opening_time").getAsString() + "-" + menu.get("closing_time").getAsString());
        metadata.addProperty("timezone", "Asia/Kolkata");
        metadata.add("events", new JsonArray());
        out.add("metadata", metadata);
        return out;
    }

    /** A product as the listing carries it: with its vendor_id, without the catalog details. */
    private static JsonObject listingProduct(JsonObject product, JsonObject vendor) {
        JsonObject out = product.deepCopy();
        out.remove("product_details");
        out.add("vendor_id", vendor.get("id"));
        return out;
    }

    /**
     * A collection of data.json filled for the area's vendors (open ones only), or null when nothing
     * of it is available there. Product collections add their products to {@code products}.
     */
    private JsonObject collection(JsonObject template, List<JsonObject> vendors, JsonObject products) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject vendor : vendors) {
            if ("open".equals(state(vendor))) {
                open.add(vendor);
            }
        }
        JsonArray items = new JsonArray();
        String type = template.get("collection_type").getAsString();
        if ("cuisines".equals(type)) {
            Set<Integer> seen = new HashSet<>();
            for (JsonObject vendor : open) {
                for (JsonElement element : vendor.getAsJsonArray("cuisines")) {
                    JsonObject cuisine = element.getAsJsonObject();
                    if (seen.add(cuisine.get("id").getAsInt())) {
                        JsonObject item = new JsonObject();
                        item.add("id", cuisine.get("id"));
                        item.add("title", cuisine.get("name"));
                        items.add(item);
                    }
                }
            }
        } else if ("products".equals(type)) {
            for (JsonElement id : template.getAsJsonArray("product_ids")) {
                for (JsonObject vendor : open) {
                    for (JsonObject product : productsOf(vendor)) {
                        if (product.get("id").getAsString().equals(id.getAsString())) {
                            items.add(id.getAsString());
                            products.add(id.getAsString(), listingProduct(product, vendor));
                        }
                    }
                }
            }
        } else if ("collections".equals(type)) {
            // a nested collection: its sub collections, each filled as a collection of its own
            for (JsonElement sub : template.getAsJsonArray("collections")) {
                JsonObject filled = collection(sub.getAsJsonObject(), vendors, products);
                if (filled != null) {
                    items.add(filled);
                }
            }
        } else if ("vendors".equals(type)) {
            for (JsonElement id : template.getAsJsonArray("vendor_ids")) {
                if (containsId(open, id.getAsString())) {
                    items.add(id.getAsInt());
                }
            }
        }
        if (items.size() == 0) {
            return null;
        }
        JsonObject out = template.deepCopy();
        out.remove("product_ids");
        out.remove("vendor_ids");
        out.remove("collections");
        out.add("data", items);
        return out;
    }

    private static JsonObject named(JsonElement name) {
        JsonObject out = new JsonObject();
        out.add("name", name);
        return out;
    }

    private static JsonObject paged(JsonArray items) {
        JsonObject out = new JsonObject();
        out.addProperty("total_count", items.size());
        out.add("items", items);
        return out;
    }

    private static double[] position(Req r, String latKey, String lngKey) {
        try {
            return new double[]{Double.parseDouble(r.query.get(latKey)), Double.parseDouble(r.query.get(lngKey))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject loadData(String baseUrl) throws IOException {
        try (InputStream in = FoodApiServer.class.getResourceAsStream("data.json")) {
            if (in == null) {
                throw new IllegalStateException("data.json is not on the class path next to FoodApiServer");
            }
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{{base}}", baseUrl);
            JsonObject data = new JsonParser().parse(text).getAsJsonObject();
            addItemPrices(data);
            return data;
        }
    }

    /** Menu prices carry no delivery charge here: the app reads them under both names. */
    private static void addItemPrices(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                addItemPrices(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("price") && object.has("price_before_discount") && !object.has("price_without_delivery_charge")) {
                object.add("price_without_delivery_charge", object.get("price"));
                object.add("price_before_discount_without_delivery_charge", object.get("price_before_discount"));
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                addItemPrices(entry.getValue());
            }
        }
    }

    // ------------------------------------------------------------------ replies

    Reply ok(JsonElement payload) {
        JsonObject body = new JsonObject();
        body.addProperty("status_code", 200);
        body.add("data", payload);
        return json(200, body);
    }

    Reply error(int status, String exceptionType, String message, String developerMessage) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("developer_message", developerMessage);
        error.addProperty("exception_type", exceptionType);
        JsonObject body = new JsonObject();
        body.addProperty("status_code", status);
        body.add("data", error);
        return json(status, body);
    }

    private Reply locationInvalid(String areaId, String cityId) {
        return error(400, "ApiLocationInvalidException", "We don't deliver to this location yet",
                "Unknown area " + areaId + (cityId == null ? "" : " in city " + cityId));
    }

    private Reply invalidPosition(Req r) {
        return error(400, "ApiValidationException", "Invalid location", "latitude/longitude missing or not numbers: " + r.query);
    }

    Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ HTTP plumbing

    interface Handler {
        Reply handle(Req request);
    }

    void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
        Reply reply;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            synchronized (this) {
                reply = dispatch(exchange.getRequestMethod(), decode(rawPath), parseQuery(rawQuery),
                        exchange.getRequestHeaders(), new String(body, StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = error(500, "ApiStandInException", "Stand-in failure", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(String method, String path, Map<String, String> query, Headers headers, String body) {
        String logical = path;
        for (String prefix : prefixes) {
            if (path.startsWith(prefix + "/")) {
                logical = path.substring(prefix.length());
                break;
            }
        }
        for (Iterator<Failure> it = failures.iterator(); it.hasNext(); ) {
            Failure failure = it.next();
            if (logical.startsWith(failure.pathPrefix) || path.startsWith(failure.pathPrefix)) {
                it.remove();
                return new Reply(failure.status, "application/json; charset=utf-8",
                        failure.body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // the logical path first; the full one when a base was pointed at the server's root
        for (String candidate : logical.equals(path) ? new String[]{path} : new String[]{logical, path}) {
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(candidate);
                if (route.method.equals(method) && matcher.matches()) {
                    return route.handler.handle(new Req(method, candidate, query, headers, body, matcher));
                }
            }
        }
        return error(404, "ApiObjectNotFoundException", "Not found", "The stand-in has no " + method + " " + path);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    /** A request as handlers see it: the path without its base prefix, the decoded query. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query;
        final Headers headers;
        final String body;
        final Matcher match;

        Req(String method, String path, Map<String, String> query, Headers headers, String body, Matcher match) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.match = match;
        }

        int intQuery(String key, int fallback) {
            try {
                return Integer.parseInt(query.get(key));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The app adds "Authorization: Bearer <token>" only when logged in. */
        boolean loggedIn() {
            String authorization = headers.getFirst("Authorization");
            return authorization != null && authorization.startsWith("Bearer ") && authorization.length() > 7;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static final class Failure {
        final String pathPrefix;
        final int status;
        final String body;

        Failure(String pathPrefix, int status, String body) {
            this.pathPrefix = pathPrefix;
            this.status = status;
            this.body = body;
        }
    }
}
