/*
 * Represents one line of the local shopping cart: a Product, its ProductVariation, a quantity, and
 * the CartChoice groups picked for it. buildChoicesKey lists every selected option id in sorted
 * order. getCartKey, hashCode and equals use that key with the variation, so lines with the same
 * variation and options match regardless of pick order. toJson splits options into choices and
 * toppings, compareTo orders by product id then price, and the Parcel form carries all fields in a
 * fixed order.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalShoppingCartProduct implements Parcelable, Comparable {

	private Product product;
	private ProductVariation variation;
	private int quantity;
	private ArrayList<CartChoice> choices;
	private ArrayList<CartOption> options;

	public LocalShoppingCartProduct() {
		// A default line starts at quantity 1; the other fields stay null.
		quantity = 1;
	}

	public LocalShoppingCartProduct(Product product, ProductVariation variation, ArrayList<CartChoice> choices,
			int quantity) {
		this.product = product;
		this.variation = variation;
		// Null choices become an empty list, so buildChoicesKey, getDisplayName and toJson can
		// iterate them.
		this.choices = choices == null ? new ArrayList<>(1) : choices;
		this.quantity = quantity;
	}

	public static String buildChoicesKey(ArrayList<CartChoice> choices) {
		StringBuilder builder = new StringBuilder();
		if (choices != null) {
			int length = choices.size();
			if (length > 0) {
				// Options from all choices are merged, sorted by option id, and each is appended
				// after an underscore: ids 7 and 3 give "_3_7", and null or empty choices give "".
				ArrayList<CartOption> orderedOptions = new ArrayList<>(length);
				for (CartChoice cartChoice: choices) {
					orderedOptions.addAll(cartChoice.getOptions());
				}
				Collections.sort(orderedOptions);

				for (CartOption option: orderedOptions) {
					builder.append("_").append(option.optionId);
				}
			}
		}
		return builder.toString();
	}

	public Product getProduct() {
		return product;
	}

	public ProductVariation getVariation() {
		return variation;
	}

	public ArrayList<CartChoice> getChoices() {
		return choices;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getDisplayName() {
		StringBuilder builder = new StringBuilder(TextUtils.isEmpty(variation.name) ? "" : variation.name);
		if (choices != null && choices.size() > 0) {
			// length marks where the variation name ends, so the first option follows ": " after a
			// name and later ones follow ", "; "Large" with Cheese and Ham gives "Large: Cheese,
			// Ham", and no name gives "Cheese, Ham".
			int length = builder.length();
			for (CartChoice choice: choices) {
				ArrayList<CartOption> options = choice.getOptions();
				for (CartOption option: options) {
					if (length == 0 && builder.length() == 0) {
						builder.append(option.name);
					} else if (length == builder.length()) {
						builder.append(": ").append(option.name);
					} else {
						builder.append(", ").append(option.name);
					}
				}
			}

		}
		return builder.toString();
	}

	public boolean hasCustomization() {
		// True when there is a variation name or at least one choice group, even if that group
		// holds no options.
		return !TextUtils.isEmpty(variation.name) || (choices != null && choices.size() > 0);
	}

	@Override public int hashCode() {
		// Lines without a variation fall back to identity hashing, since getCartKey has nothing to
		// build on.
		if (variation != null) {
			return getCartKey().hashCode();
		} else {
			return super.hashCode();
		}
	}

	@Override public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o instanceof LocalShoppingCartProduct) {
			LocalShoppingCartProduct other = (LocalShoppingCartProduct) o;
			// Matches on product id, variation id and the sorted option-id key; quantity is not
			// compared.
			if (other.product.productId == product.productId && other.variation.variationId == variation.variationId) {
				return buildChoicesKey(other.choices).equals(buildChoicesKey(choices));
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override public int describeContents() {
		return 0;
	}

	/**
	 * The order product, variation, quantity, choices, options must match the Parcel constructor.
	 */
	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.product, flags);
		dest.writeParcelable(this.variation, flags);
		dest.writeInt(this.quantity);
		dest.writeList(this.choices);
		dest.writeList(this.options);
	}

	public LocalShoppingCartProduct(Parcel in) {
		this.product = in.readParcelable(Product.class.getClassLoader());
		this.variation = in.readParcelable(ProductVariation.class.getClassLoader());
		this.quantity = in.readInt();
		this.choices = in.readArrayList(CartChoice.class.getClassLoader());
		this.options = in.readArrayList(CartOption.class.getClassLoader());
	}

	public static final Creator<LocalShoppingCartProduct> CREATOR = new Creator<LocalShoppingCartProduct>() {
		@Override public LocalShoppingCartProduct createFromParcel(Parcel source) {
			return new LocalShoppingCartProduct(source);
		}

		@Override public LocalShoppingCartProduct[] newArray(int size) {
			return new LocalShoppingCartProduct[size];
		}
	};

	public String getCartKey() {
		if (variation != null) {
			// For example, variation 12 with options 3 and 7 yields "12_3_7".
			return variation.getVariationId() + buildChoicesKey(choices);
		} else {
			return "";
		}
	}

	public JSONObject toJson() {

		JSONObject product = new JSONObject();
		try {
			product.put("variation_id", getVariation().getVariationId());
			product.put("quantity", getQuantity());

			JSONArray toppings = new JSONArray();
			JSONArray choices = new JSONArray();

			for (CartChoice c: this.choices) {
				for (CartOption o: c.getOptions()) {
					if (o != null) {
						// Options from a choice whose quantity is exactly 1 go to choices; options
						// from any other choice go to toppings.
						if (c.getQuantity() == 1) {
							choices.put(o.toJson());
						} else {
							toppings.put(o.toJson());
						}
					}
				}
			}

			product.put("toppings", toppings);
			product.put("choices", choices);
		} catch (JSONException e) {
		}
		return product;
	}

	@Override public int compareTo(@NonNull Object o) {
		LocalShoppingCartProduct another = (LocalShoppingCartProduct) o;
		return compareProducts(another);
	}

	public int compareProducts(@NonNull LocalShoppingCartProduct another) {
		int vendorId = this.product.getProductId();
		int otherVendorId = another.product.getProductId();
		// Sorts by product id first, then by the variation price difference cast to int, so 12.9
		// against 10.0 gives 2.
		if (vendorId != otherVendorId) {
			return vendorId - otherVendorId;
		} else {
			return (int) (this.variation.priceWithoutDeliveryCharge - another.variation.priceWithoutDeliveryCharge);
		}
	}
}
