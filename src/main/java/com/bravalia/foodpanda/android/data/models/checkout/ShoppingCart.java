/*
 * Holds the customer's cart for a single vendor: the entry list, per-product quantity and price
 * tallies keyed by product id, a running total, and the checkout choices such as delivery or
 * pickup, address, payment type, voucher and comments. Every add, remove and quantity change goes
 * through updateProductQuantity, which keeps the entry list, both tallies and totalPrice in step
 * and reports the change to analytics. The request builders turn this state into JSONObjects,
 * starting from the cart JSON and layering order fields and the wallet flag on top. The whole
 * state, including the static session id, round-trips through a Parcel in one fixed field order.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;

import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.helpers.AddressFormatter;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.payment.ExpressPayment;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.network.helpers.PlatformInfo;
import com.bravalia.foodpanda.android.util.CartPriceCalculator;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.SparseArrayParcelUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCart implements Parcelable
{

    public static final android.os.Parcelable.Creator<ShoppingCart> CREATOR = new android.os.Parcelable.Creator() {

        public ShoppingCart create(Parcel parcel)
        {
            return new ShoppingCart(parcel);
        }

        public ShoppingCart[] createArray(int i)
        {
            return new ShoppingCart[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return create(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return createArray(i);
        }
    };
    /**
     * Static, so it is shared by every cart instance; updateVendor replaces it, and reading any
     * cart from a Parcel overwrites it with the parcelled value.
     */
    private static String sessionId = "";
    /**
     * The customer's saved addresses; setAddress moves the chosen one to the front, and
     * canChangeAddress depends on this list being non-empty.
     */
    private ArrayList<Address> addresses;
    private Address address;
    private Area area;
    /**
     * A negative value keeps change_for out of the cart JSON; the constructors start it at -1.
     */
    private double changeForAmount;
    private String customerComment;
    public String categoryType;
    private String deliveryNote;
    private String expeditionType;
    private HashMap<String, String> metadataMap;
    /**
     * Sent as outdated_order_code in the order JSON whenever it is non-null.
     */
    private String outdatedOrderCode;
    private PaymentType paymentType;
    /**
     * Both tallies are keyed by product id and summed over every variation and choice set of that
     * product; getProductQuantity reads the quantity tally.
     */
    private SparseArrayCompat<Double> productPrices;
    private SparseArrayCompat<Integer> productQuantities;
    /**
     * Cart entries in display order; callers can insert a new entry at a given index.
     */
    private ArrayList<LocalShoppingCartProduct> products;
    /**
     * Running sum of every price delta applied by updateProductQuantity, not recomputed from the
     * entries.
     */
    private double totalPrice;
    private String voucherCode;
    private PushVoucher voucher;
    // The server's pricing of the cart; recalculated on every checkout, so it is not stored with the saved cart.
    private transient ShoppingCartResponse cartResponse;
    private ArrayList<VendorCartProductResult> vendorProductResults;
    private Vendor vendor;

    public ShoppingCart()
    {
        products = new ArrayList<>();
        productQuantities = new SparseArrayCompat<>();
        productPrices = new SparseArrayCompat<>();
        expeditionType = "delivery";
        changeForAmount = -1D;
        vendorProductResults = new ArrayList<>();
        customerComment = null;
        // The area starts as the currently selected one; setAddress later replaces it with the
        // chosen address's area.
        area = CommonUtils.getSelectedArea();
    }

    public ShoppingCart(Parcel parcel)
    {
        products = new ArrayList<>();
        productQuantities = new SparseArrayCompat<>();
        productPrices = new SparseArrayCompat<>();
        expeditionType = "delivery";
        changeForAmount = -1D;
        vendorProductResults = new ArrayList<>();
        customerComment = null;
        // Fields are read in exactly the order writeToParcel writes them; paymentType appears
        // twice in that stream, so it is read twice here to stay aligned.
        vendor = (Vendor)parcel.readParcelable(Vendor.class.getClassLoader());
        products = parcel.readArrayList(LocalShoppingCartProduct.class.getClassLoader());
        productQuantities = SparseArrayParcelUtils.readSparseArray(parcel, Integer.class.getClassLoader());
        productPrices = SparseArrayParcelUtils.readSparseArray(parcel, Double.class.getClassLoader());
        totalPrice = parcel.readDouble();
        expeditionType = parcel.readString();
        paymentType = (PaymentType)parcel.readParcelable(PaymentType.class.getClassLoader());
        voucherCode = parcel.readString();
        vendorProductResults = parcel.readArrayList(VendorCartProductResult.class.getClassLoader());
        area = (Area)parcel.readParcelable(Area.class.getClassLoader());
        address = (Address)parcel.readParcelable(Address.class.getClassLoader());
        paymentType = (PaymentType)parcel.readParcelable(PaymentType.class.getClassLoader());
        // Overwrites the static session id shared by all carts with the one stored in the parcel.
        sessionId = parcel.readString();
        deliveryNote = parcel.readString();
        changeForAmount = parcel.readDouble();
        outdatedOrderCode = parcel.readString();
        customerComment = parcel.readString();
        metadataMap = (HashMap)parcel.readSerializable();
        // readArrayList yields null when a null list was written, so products is reset to an empty
        // list, because the other methods call it without null checks.
        if (products == null)
        {
            products = new ArrayList<>();
        }
        categoryType = parcel.readString();
        voucher = (PushVoucher)parcel.readParcelable(PushVoucher.class.getClassLoader());
        cartResponse = (ShoppingCartResponse)parcel.readParcelable(ShoppingCartResponse.class.getClassLoader());
    }

    /**
     * Adds a one-element vouchers array holding the code. A null or empty code leaves the object
     * untouched, and a JSONException is swallowed so the object is returned as it was.
     */
    private static JSONObject addVouchers(JSONObject jsonobject, String s)
    {
        JSONArray jsonarray = new JSONArray();
        if (s != null && s.length() > 0)
        {
            jsonarray.put(s);
            try
            {
                jsonobject.put("vouchers", jsonarray);
            }
            catch (JSONException jsonexception) { }
        }
        return jsonobject;
    }

    /**
     * Builds the cart JSON for the given voucher code, covering location, expedition type,
     * optional change_for, one entry per cart product, vouchers, integration_info from the
     * vendor's web params, products and category_type. Without a vendor or an area it returns an
     * empty object, and a JSONException stops the filling and returns whatever had been added so
     * far.
     */
    public JSONObject buildCartJson(String s)
    {
        JSONObject obj = new JSONObject();
        if (vendor != null && area != null)
        {
            try
            {
                obj.put("location", area.toJson());
                obj.put("expedition_type", expeditionType);
                // Example: a payment type with hasNeedForChange and changeForAmount 50.0 adds
                // change_for as formatted by AddressFormatter, while the default of -1 adds
                // nothing.
                if (paymentType != null && paymentType.hasNeedForChange && changeForAmount >= 0.0D)
                {
                    obj.put("change_for", AddressFormatter.formatAmount(changeForAmount));
                }
                JSONArray jsonarray = new JSONArray();
                int size = products.size();
                for (int i = 0; i < size; i++)
                {
                    JSONObject productJson = products.get(i).toJson();
                    // Each product entry is tagged with the cart's single vendor id.
                    productJson.put("vendor_id", vendor.id);
                    jsonarray.put(productJson);
                }
                if (!TextUtils.isEmpty(s))
                {
                    obj = addVouchers(obj, s);
                }
                HashMap<String, String> integrationInfo = vendor.getWebParams();
                // An empty or missing web-params map leaves integration_info out entirely.
                if (integrationInfo != null && !integrationInfo.isEmpty())
                {
                    obj.put("integration_info", new JSONObject(integrationInfo));
                }
                obj.put("products", jsonarray);
                if (categoryType != null)
                {
                    obj.put("category_type", categoryType);
                }
            }
            catch (JSONException jsonexception) { }
        }
        return obj;
    }

    /**
     * Extends the cart JSON, built with the applied voucher code, into an order. It adds buyer
     * details when the customer data is populated, then the comment, payment type, express flag,
     * expected total, source, customer coordinates, category and platform tag. A JSONException is
     * swallowed, and the fields added before it are kept.
     */
    public JSONObject buildOrderJson(double expectedTotalAmount, boolean expressDeliveryRequested)
    {
        JSONObject obj = getCartJson();
        UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
        try
        {
            if (UserData.isPopulated(userData))
            {
                obj.put("mobile_number", userData.details.get("mobile_number"));
                obj.put("mobile_country_code", userData.details.get("mobile_country_code"));
                obj.put("user_id", userData.userId);
                // The address id is sent only for delivery orders; pickup orders leave it out even
                // when an address is set.
                if (address != null && "delivery".equalsIgnoreCase(expeditionType))
                {
                    obj.put("customer_address_id", Integer.toString(address.getId()));
                }
            }
            // With org.json, putting a null value removes the key, so a null comment leaves
            // customer_comment absent.
            obj.put("customer_comment", customerComment);
            boolean expressDeliveryAvailable;
            if (paymentType != null)
            {
                obj.put("payment_type_id", Integer.toString(paymentType.id));
                expressDeliveryAvailable = paymentType.expressDeliveryEligible;
            } else
            {
                expressDeliveryAvailable = false;
            }
            if (outdatedOrderCode != null)
            {
                obj.put("outdated_order_code", outdatedOrderCode);
            }
            // Express delivery is expected only when the caller asks for it and the payment type
            // allows it; with no payment type this is always false.
            obj.put("is_express_delivery_expected", expressDeliveryAvailable && expressDeliveryRequested);
            // Amounts are sent as strings through Double.toString; for example, 12.5 becomes
            // "12.5".
            obj.put("expected_total_amount", Double.toString(expectedTotalAmount));
            obj.put("source", "android");
            obj.put("trigger_hosted_payment_page_handling", true);
            Area currentArea = CommonUtils.getSelectedArea();
            // A latitude or longitude of 0.0 is treated as having no location, so neither
            // coordinate is sent.
            if (currentArea != null && currentArea.getLatitude() != 0.0D && currentArea.getLongitude() != 0.0D)
            {
                obj.put("customer_lat", currentArea.getLatitude());
                obj.put("customer_long", currentArea.getLongitude());
            }
            if (categoryType != null)
            {
                obj.put("category_type", categoryType);
            }
            String flavor = PlatformInfo.getFlavor();
            if (!TextUtils.isEmpty(flavor))
            {
                // Example: package name "pkg" and flavor "beta" give the platform value
                // "pkg_beta"; an empty flavor leaves the platform key out.
                obj.put("platform", String.format("%s_%s", FoodpandaApplication.instance.getPackageName(), flavor));
            }
        }
        catch (JSONException jsonexception) { }
        return obj;
    }

    /**
     * Sets use_wallet on the given object and returns that same object, swallowing any
     * JSONException.
     */
    private static JSONObject addWallet(JSONObject jsonobject, boolean useWallet)
    {
        try
        {
            jsonobject.put("use_wallet", useWallet);
        }
        catch (JSONException jsonexception) { }
        return jsonobject;
    }

    // The body of CalculateCartRequest: the cart JSON with the applied voucher and the wallet choice.
    public JSONObject buildCartRequest(boolean useWallet)
    {
        return addWallet(getCartJson(), useWallet);
    }

    // As buildCartRequest, with the voucher being tried instead of the applied one.
    public JSONObject buildCartRequestWithVoucher(boolean useWallet, String voucher)
    {
        return addWallet(buildCartJson(voucher), useWallet);
    }

    // The body of OrderRequest: the order JSON (buyer, address, payment type, expected total) with the wallet
    // choice and the amount left to pay. A saved express payment instrument is charged by the server unless the
    // payment goes through the payment page.
    public JSONObject buildOrderRequest(boolean useWallet, double payableAmount, double totalValue, boolean expressDeliveryRequested,
            ExpressPayment expressPayment, boolean payOnPaymentPage)
    {
        JSONObject obj = addWallet(buildOrderJson(totalValue, expressDeliveryRequested), useWallet);
        try
        {
            // Sent as a string, in the same way as expected_total_amount.
            obj.put("expected_payable_amount", Double.toString(payableAmount));
            if (expressPayment != null && !payOnPaymentPage)
            {
                obj.put("instrument_id", expressPayment.getPaymentId());
                obj.put("instrument_type", expressPayment.getPaymentType());
            }
        }
        catch (JSONException jsonexception) { }
        return obj;
    }

    // Quantities are capped at 20; per-product and total prices are adjusted by the change.
    private void updateProductQuantity(LocalShoppingCartProduct localshoppingcartproduct, int i, int j)
    {
        // Nothing happens for a null entry, or when an entry already at zero is set to zero.
        if (localshoppingcartproduct == null || localshoppingcartproduct.getQuantity() == 0 && i == 0)
        {
            return;
        }
        // Example: a request for 25 is stored as 20.
        if (i > 20)
        {
            i = 20;
        }
        // contains uses equals, so an equal entry already in the list counts as present.
        boolean flag = products.contains(localshoppingcartproduct);
        int key = localshoppingcartproduct.getProduct().getProductId();
        int oldQuantity = localshoppingcartproduct.getQuantity();
        // The entry's price at its quantity before the change; in the branch below it becomes the
        // difference between the new and old price.
        double priceDelta = CartPriceCalculator.calculateProductTotal(localshoppingcartproduct);
        if (flag)
        {
            if (i == 0)
            {
                // A zero quantity takes the entry out of the list, but the tallies below are still
                // lowered by the negative deltas.
                products.remove(localshoppingcartproduct);
            }
            localshoppingcartproduct.setQuantity(i);
            double unitPrice;
            // Unit price for analytics: the new total over the new quantity when the old quantity
            // is zero, otherwise the old total over the old quantity. For example, an old total of
            // 30.0 at quantity 3 gives 10.0. The new quantity is at least 1 here, because the
            // early return rules out going from 0 to 0.
            if (oldQuantity == 0)
            {
                unitPrice = CartPriceCalculator.calculateProductTotal(localshoppingcartproduct) / (double)i;
            } else
            {
                unitPrice = priceDelta / oldQuantity;
            }
            // Example: 2 items totalling 20.0 raised to 3 totalling 30.0 give a price delta of
            // 10.0 and a quantity delta of 1.
            priceDelta = CartPriceCalculator.calculateProductTotal(localshoppingcartproduct) - priceDelta;
            int quantityDelta = i - oldQuantity;
            // Removals and additions are reported separately, and an unchanged quantity reports
            // nothing.
            if (oldQuantity > i)
            {
                CommonUtils.trackRemoveFromCart(localshoppingcartproduct.getProduct(), localshoppingcartproduct.getQuantity(), vendor != null ? vendor.name : null);
            } else if (i > oldQuantity)
            {
                CommonUtils.trackAddToCart(localshoppingcartproduct.getProduct(), localshoppingcartproduct.getQuantity(), vendor != null ? vendor.name : null);
                AnalyticsTracker2.trackAddToCart(vendor, unitPrice, getTotalQuantity(), i - oldQuantity);
            }
            // From here i holds the quantity change rather than the new quantity, so the tallies
            // below add the difference.
            i = quantityDelta;
        } else
        {
            // For an entry not yet in the list, the whole quantity i is the quantity delta, and
            // its price measured before setQuantity is the price delta.
            localshoppingcartproduct.setQuantity(i);
            if (i > 0)
            {
                // Any index outside 0 to size-1, such as the -1 passed by addProduct, appends the
                // entry at the end.
                if (j >= 0 && j < products.size())
                {
                    products.add(j, localshoppingcartproduct);
                } else
                {
                    products.add(localshoppingcartproduct);
                }
                AnalyticsTracker2.trackAddToCart(vendor, CartPriceCalculator.calculateProductTotal(localshoppingcartproduct) / (double)i, getTotalQuantity(), i);
                CommonUtils.trackAddToCart(localshoppingcartproduct.getProduct(), localshoppingcartproduct.getQuantity(), vendor != null ? vendor.name : null);
            }
        }
        // Missing keys count as 0; for example, a tally of 2 plus a delta of -2 stores 0 rather
        // than removing the key.
        productQuantities.put(key, Integer.valueOf(productQuantities.get(key, Integer.valueOf(0)).intValue() + i));
        productPrices.put(key, Double.valueOf(productPrices.get(key, Double.valueOf(0.0D)).doubleValue() + priceDelta));
        totalPrice += priceDelta;
        AnalyticsTracker2.resetCart();
    }

    // A new session id is generated whenever the cart switches to a different vendor.
    public void updateVendor(Vendor vendor1)
    {
        // Vendors are compared by id, so passing null or another vendor with the same id changes
        // nothing, including the session id.
        if (vendor1 != null && (vendor == null || vendor.id != vendor1.id))
        {
            // The session id is a hash of the current time in milliseconds.
            sessionId = AddressFormatter.hash("" + (new Date()).getTime());
            setVendor(vendor1);
        }
    }

    public boolean addProduct(LocalShoppingCartProduct localshoppingcartproduct)
    {
        return addProductQuantity(localshoppingcartproduct, -1);
    }

    /**
     * Merges an entry into the cart. Entries without a product or a variation, or with a quantity
     * of 0 or less, are rejected with false. If an equal entry exists, its quantity grows by the
     * new entry's quantity and the passed object is not stored; otherwise the passed object itself
     * is inserted at index i.
     */
    public boolean addProductQuantity(LocalShoppingCartProduct localshoppingcartproduct, int i)
    {
        if (localshoppingcartproduct.getProduct() != null && localshoppingcartproduct.getVariation() != null && localshoppingcartproduct.getQuantity() > 0)
        {
            // Linear search using equals; existing ends up null when no entry matches.
            Iterator<LocalShoppingCartProduct> iterator = products.iterator();
            LocalShoppingCartProduct existing;
            do
            {
                if (!iterator.hasNext())
                {
                    existing = null;
                    break;
                }
                existing = iterator.next();
            } while (!existing.equals(localshoppingcartproduct));
            if (existing == null)
            {
                updateProductQuantity(localshoppingcartproduct, localshoppingcartproduct.getQuantity(), i);
            } else
            {
                updateProductQuantity(existing, existing.getQuantity() + localshoppingcartproduct.getQuantity(), i);
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Empties the entries, tallies, total and checkout choices, but keeps the vendor, area, saved
     * addresses, expedition type, metadata map and session id.
     */
    public void clear()
    {
        products.clear();
        productQuantities.clear();
        productPrices.clear();
        totalPrice = 0.0D;
        paymentType = null;
        voucherCode = null;
        voucher = null;
        cartResponse = null;
        vendorProductResults.clear();
        address = null;
        paymentType = null;
        deliveryNote = null;
        changeForAmount = 0.0D;
        outdatedOrderCode = null;
        customerComment = null;
        categoryType = null;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the product with id k from category j of the categories the vendor returns for i. It
     * returns null when there are no categories or no product matches, and it requires a vendor
     * and a valid category index.
     */
    public Product findProduct(int i, int j, int k)
    {
        ArrayList<MenuCategory> categories = vendor.getMenuCategories(i);
        if (categories != null)
        {
            ArrayList<Product> arraylist = categories.get(j).getProducts();
            int l = arraylist.size();
            for (int m = 0; m < l; m++)
            {
                Product product = arraylist.get(m);
                if (product.productId == k)
                {
                    return product;
                }
            }
        }
        return null;
    }

    public Address getAddress()
    {
        return address;
    }

    public ArrayList<Address> getAddresses()
    {
        return addresses;
    }

    public Area getArea()
    {
        return area;
    }

    public JSONObject getCartJson()
    {
        return buildCartJson(voucherCode);
    }

    public double getTotalPrice()
    {
        return totalPrice;
    }

    /**
     * Sums the quantities in the entry list rather than the per-product tally; for example,
     * entries of 2 and 3 give 5.
     */
    public int getTotalQuantity()
    {
        int size = products.size();
        int total = 0;
        for (int i = 0; i < size; i++)
        {
            total += products.get(i).getQuantity();
        }
        return total;
    }

    public String getCustomerComment()
    {
        return customerComment;
    }

    public void setCustomerComment(String s)
    {
        customerComment = s;
    }

    public String getDeliveryNote()
    {
        return deliveryNote;
    }

    public String getExpeditionType()
    {
        return expeditionType;
    }

    public String getOrderCode()
    {
        return outdatedOrderCode;
    }

    public void setOrderCode(String s)
    {
        outdatedOrderCode = s;
    }

    public LocalShoppingCartProduct getProductAt(int i)
    {
        // An out-of-range index gives null instead of throwing.
        if (i >= 0 && i < products.size())
        {
            return products.get(i);
        } else
        {
            return null;
        }
    }

    public int getProductQuantity(Product product)
    {
        // The total across every variation of the product, read from the tally; a null or unknown
        // product gives 0.
        if (product != null)
        {
            return productQuantities.get(product.getProductId(), Integer.valueOf(0)).intValue();
        } else
        {
            return 0;
        }
    }

    public ArrayList<LocalShoppingCartProduct> getProducts()
    {
        return products;
    }

    public PaymentType getPaymentType()
    {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymenttype)
    {
        paymentType = paymenttype;
    }

    public String getVoucherCode()
    {
        return voucherCode;
    }

    public void setVoucherCode(String s)
    {
        voucherCode = s;
    }

    public PushVoucher getVoucher()
    {
        return voucher;
    }

    // The applied voucher; its code goes into the cart and order JSON.
    public void setVoucher(PushVoucher pushvoucher)
    {
        voucher = pushvoucher;
        voucherCode = pushvoucher != null ? pushvoucher.getVoucher() : null;
    }

    public ShoppingCartResponse getCartResponse()
    {
        return cartResponse;
    }

    public void setCartResponse(ShoppingCartResponse shoppingcartresponse)
    {
        cartResponse = shoppingcartresponse;
    }

    // Delivery orders go to an address; pickup orders need none.
    public boolean isAddressRequired()
    {
        return "delivery".equalsIgnoreCase(expeditionType);
    }

    // The delivery address can be swapped for another one of the customer's saved addresses.
    public boolean canChangeAddress()
    {
        return addresses != null && !addresses.isEmpty();
    }

    public Vendor getVendor()
    {
        return vendor;
    }

    /**
     * True only when the vendor's metadata says delivery is available; false when there is no
     * vendor or no metadata.
     */
    public boolean isDelivery()
    {
        boolean flag = false;
        if (vendor != null)
        {
            MetaData metadata = vendor.getMetadata();
            if (metadata != null && metadata.deliveryAvailable)
            {
                flag = true;
            }
        }
        return flag;
    }

    public boolean isEmpty()
    {
        return products.isEmpty();
    }

    public int indexOfProduct(LocalShoppingCartProduct localshoppingcartproduct)
    {
        return products.indexOf(localshoppingcartproduct);
    }

    // After a Gson restore the quantity map holds Doubles; turns them back into Integers.
    public void restoreState()
    {
        if (productQuantities != null)
        {
            int j = productQuantities.size();
            for (int i = 0; i < j; i++)
            {
                int k = productQuantities.keyAt(i);
                Object value = productQuantities.get(k);
                int l;
                // Each value is checked on its own, so a mix of Double and Integer values is
                // handled; for example, 2.0 becomes 2.
                if (value instanceof Double)
                {
                    l = ((Double) value).intValue();
                } else
                {
                    l = ((Integer) value).intValue();
                }
                productQuantities.put(k, Integer.valueOf(l));
            }

        }
    }

    /**
     * Returns the first entry that matches both the product id and the variation, ignoring
     * choices, or null if none does.
     */
    public LocalShoppingCartProduct findCartProduct(Product product, ProductVariation productvariation)
    {
        int j = products.size();
        for (int i = 0; i < j; i++)
        {
            LocalShoppingCartProduct localshoppingcartproduct = products.get(i);
            if (localshoppingcartproduct.getProduct().productId == product.productId && localshoppingcartproduct.getVariation().equals(productvariation))
            {
                return localshoppingcartproduct;
            }
        }

        return null;
    }

    /**
     * Returns null when the cart is empty but an empty list when the cart holds only other
     * products, so callers have to handle both cases.
     */
    public ArrayList<LocalShoppingCartProduct> findCartProducts(Product product)
    {
        int k = products.size();
        if (k == 0)
        {
            return null;
        }
        int l = product.productId;
        ArrayList<LocalShoppingCartProduct> arraylist = new ArrayList<>();
        for (int j = 0; j < k; j++)
        {
            LocalShoppingCartProduct localshoppingcartproduct = products.get(j);
            if (localshoppingcartproduct.getProduct().productId == l)
            {
                arraylist.add(localshoppingcartproduct);
            }
        }

        return arraylist;
    }

    // The cart entries of the product with this id (all its variations and customisations).
    public ArrayList<LocalShoppingCartProduct> getProductsById(int productId)
    {
        ArrayList<LocalShoppingCartProduct> arraylist = new ArrayList<>();
        for (LocalShoppingCartProduct localshoppingcartproduct : products)
        {
            if (localshoppingcartproduct.getProduct().productId == productId)
            {
                arraylist.add(localshoppingcartproduct);
            }
        }

        return arraylist;
    }

    /**
     * Same as findCartProduct, except the entry's choices must also give the same buildChoicesKey
     * result as the given list.
     */
    public LocalShoppingCartProduct findCartProductWithChoices(Product product, ProductVariation productvariation, ArrayList<CartChoice> arraylist)
    {
        int j = products.size();
        for (int i = 0; i < j; i++)
        {
            LocalShoppingCartProduct localshoppingcartproduct = products.get(i);
            if (localshoppingcartproduct.getProduct().productId == product.productId && localshoppingcartproduct.getVariation().equals(productvariation) && LocalShoppingCartProduct.buildChoicesKey(arraylist).equals(LocalShoppingCartProduct.buildChoicesKey(localshoppingcartproduct.getChoices())))
            {
                return localshoppingcartproduct;
            }
        }

        return null;
    }

    /**
     * Sets the entry to quantity 0 through updateProductQuantity, which drops it from the list and
     * lowers the tallies and the total by its quantity and price.
     */
    public boolean removeProduct(LocalShoppingCartProduct localshoppingcartproduct)
    {
        if (localshoppingcartproduct != null)
        {
            updateProductQuantity(localshoppingcartproduct, 0, -1);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Choosing an address always switches to delivery, even when the address is null. A non-null
     * address also sets the area and moves that address to the front of the saved list.
     */
    public void setAddress(Address address1)
    {
        address = address1;
        expeditionType = "delivery";
        if (address1 != null)
        {
            area = address1.toArea();
            if (addresses != null)
            {
                // Removing first and then adding at index 0 keeps a single copy; for example, [A,
                // B, C] with B chosen becomes [B, A, C].
                addresses.remove(address1);
                addresses.add(0, address1);
            }
        }
    }

    public void setAddresses(ArrayList<Address> arraylist)
    {
        addresses = arraylist;
    }

    public boolean setProductQuantity(LocalShoppingCartProduct localshoppingcartproduct, int i)
    {
        return setProductQuantityAt(localshoppingcartproduct, i, -1);
    }

    /**
     * Sets an entry's quantity outright, capped at 20, where 0 removes it; a new entry is inserted
     * at index j. Returns false only for a null entry.
     */
    public boolean setProductQuantityAt(LocalShoppingCartProduct localshoppingcartproduct, int i, int j)
    {
        if (localshoppingcartproduct != null)
        {
            updateProductQuantity(localshoppingcartproduct, i, j);
            return true;
        } else
        {
            return false;
        }
    }

    public void setPickup()
    {
        // Also drops the address, and isAddressRequired now reports that none is needed.
        expeditionType = "pickup";
        address = null;
    }

    public void setVendor(Vendor vendor1)
    {
        // The expedition type follows the vendor: delivery when its metadata offers delivery,
        // otherwise pickup, which also covers a null vendor or missing metadata.
        vendor = vendor1;
        if (isDelivery())
        {
            expeditionType = "delivery";
            return;
        } else
        {
            expeditionType = "pickup";
            return;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Every field is written at the position the Parcel constructor reads it from, so adding a
        // field on one side only shifts all later fields.
        parcel.writeParcelable(vendor, i);
        parcel.writeList(products);
        SparseArrayParcelUtils.writeSparseArray(parcel, productQuantities);
        SparseArrayParcelUtils.writeSparseArray(parcel, productPrices);
        parcel.writeDouble(totalPrice);
        parcel.writeString(expeditionType);
        parcel.writeParcelable(paymentType, i);
        parcel.writeString(voucherCode);
        parcel.writeList(vendorProductResults);
        parcel.writeParcelable(area, i);
        parcel.writeParcelable(address, i);
        parcel.writeParcelable(paymentType, i);
        // The static session id is written along with the cart, so restoring the cart brings it
        // back.
        parcel.writeString(sessionId);
        parcel.writeString(deliveryNote);
        parcel.writeDouble(changeForAmount);
        parcel.writeString(outdatedOrderCode);
        parcel.writeString(customerComment);
        parcel.writeSerializable(metadataMap);
        parcel.writeString(categoryType);
        parcel.writeParcelable(voucher, i);
        parcel.writeParcelable(cartResponse, i);
    }

}
