/*
 * Describes the vendor of a past order: identity, logo and CMS content, tax and fee flags with
 * their percentages, chain and coordinates, mostly filled by Gson. Instances can be built empty,
 * from an id, from a full argument list, through the copy constructor or through copy(), and are
 * parceled field by field. getDisplayLogo picks which logo to show, and hasServiceTax combines the
 * two service tax flags.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.Chain;
import com.bravalia.foodpanda.android.data.models.vendors.CmsContent;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class VendorOrderHistory implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("logo")
    public String logo;

    @SerializedName("cms_content")
    public CmsContent cmsContent;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    @SerializedName("is_vat_disabled")
    public boolean vatDisabled;

    @SerializedName("is_vat_visible")
    public boolean vatVisible;

    @SerializedName("is_service_tax_enabled")
    public boolean serviceTaxEnabled;

    @SerializedName("is_service_tax_visible")
    public boolean serviceTaxVisible;

    @SerializedName("is_service_fee_enabled")
    public boolean serviceFeeEnabled;

    /**
     * Percentages are kept as given; nothing here checks their range or converts them.
     */
    @SerializedName("vat_percentage_amount")
    public double vatPercentage;

    @SerializedName("service_fee_percentage_amount")
    public double serviceFeePercentage;

    @SerializedName("service_tax_percentage_amount")
    public double serviceTaxPercentage;

    /**
     * This field has no SerializedName, so Gson maps it to a JSON key with the field's own name,
     * minDeliveryTime.
     */
    public int minDeliveryTime;

    @SerializedName("chain")
    public Chain chain;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    /**
     * Only id, logo and cmsContent get values here, while code, name and chain stay null and the
     * numbers and flags stay zero or false. logo starts empty and cmsContent starts at
     * CmsContent.EMPTY rather than null.
     */
    public VendorOrderHistory(int id) {
        super();
        this.id = id;
        this.logo = "";
        this.cmsContent = CmsContent.EMPTY;
    }

    /**
     * Sets every field except latitude and longitude, which keep 0.0.
     */
    public VendorOrderHistory(int id,
                              String code,
                              String name,
                              String logo,
                              boolean isVatDisabled,
                              boolean isVatVisible,
                              boolean isServiceTaxEnabled,
                              boolean isServiceTaxVisible,
                              boolean isServiceFeeEnabled,
                              double vatPercent,
                              double serviceFeePercent,
                              double serviceTaxPercent,
                              CmsContent cmsContent,
                              int minDeliveryTime,
                              Chain chain) {
        super();
        this.id = id;
        this.code = code;
        this.name = name;
        this.logo = logo;
        this.vatDisabled = isVatDisabled;
        this.vatVisible = isVatVisible;
        this.serviceTaxEnabled = isServiceTaxEnabled;
        this.serviceTaxVisible = isServiceTaxVisible;
        this.serviceFeeEnabled = isServiceFeeEnabled;
        this.vatPercentage = vatPercent;
        this.serviceFeePercentage = serviceFeePercent;
        this.serviceTaxPercentage = serviceTaxPercent;
        this.cmsContent = cmsContent;
        this.minDeliveryTime = minDeliveryTime;
        this.chain = chain;
    }

    /**
     * Copies field by field, but cmsContent and chain are assigned as shared references, so
     * changes made inside those objects show through both vendors.
     */
    public VendorOrderHistory(VendorOrderHistory other) {
        this.id = other.id;
        this.code = other.code;
        this.name = other.name;
        this.logo = other.logo;
        this.vatDisabled = other.vatDisabled;
        this.vatVisible = other.vatVisible;
        this.serviceTaxEnabled = other.serviceTaxEnabled;
        this.serviceTaxVisible = other.serviceTaxVisible;
        this.serviceFeeEnabled = other.serviceFeeEnabled;
        this.vatPercentage = other.vatPercentage;
        this.serviceFeePercentage = other.serviceFeePercentage;
        this.serviceTaxPercentage = other.serviceTaxPercentage;
        this.cmsContent = other.cmsContent;
        this.minDeliveryTime = other.minDeliveryTime;
        this.chain = other.chain;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
    }

    public VendorOrderHistory() {
        // Delegates to the id constructor with 0, so a new vendor has id 0, an empty logo and
        // CmsContent.EMPTY.
        this(0);
    }

    public static VendorOrderHistory create(int id, String name) {
        // Starts from the no-argument constructor, so logo is empty and cmsContent is
        // CmsContent.EMPTY, while code and the tax fields keep their defaults.
        VendorOrderHistory vendor = new VendorOrderHistory();
        vendor.id = id;
        vendor.name = name;
        return vendor;
    }

    public String getDisplayLogo() {
        String vendorLogo = null;
        // A non-empty vendorLogo in cmsContent wins. A null cmsContent or an empty vendorLogo
        // falls through to the plain logo field, passed through CommonUtils.nullToEmpty.
        if (cmsContent != null) {
            vendorLogo = cmsContent.vendorLogo;
            if (!TextUtils.isEmpty(vendorLogo)) {
                return vendorLogo;
            }
        }
        vendorLogo = CommonUtils.nullToEmpty(logo);
        return vendorLogo;
    }

    public boolean hasServiceTax() {
        // Service tax counts only when it is both enabled and visible, so an enabled but hidden
        // tax gives false.
        return (serviceTaxEnabled && serviceTaxVisible);
    }


    public VendorOrderHistory copy() {
        // Copies the same fields as the copy constructor but starts from the no-argument
        // constructor, whose logo and cmsContent values are then overwritten. cmsContent and chain
        // are shared references here too.
        VendorOrderHistory vendor = new VendorOrderHistory();
        vendor.id = id;
        vendor.code = code;
        vendor.name = name;
        vendor.logo = logo;
        vendor.vatDisabled = vatDisabled;
        vendor.vatVisible = vatVisible;
        vendor.serviceTaxEnabled = serviceTaxEnabled;
        vendor.serviceTaxVisible = serviceTaxVisible;
        vendor.serviceFeeEnabled = serviceFeeEnabled;
        vendor.vatPercentage = vatPercentage;
        vendor.serviceFeePercentage = serviceFeePercentage;
        vendor.serviceTaxPercentage = serviceTaxPercentage;
        vendor.cmsContent = cmsContent;
        vendor.minDeliveryTime = minDeliveryTime;
        vendor.chain = chain;
        vendor.latitude = latitude;
        vendor.longitude = longitude;

        return vendor;
    }

    @Override
    public String toString() {
        // Joins the fields into a brace-wrapped key:value string for logs. String values are
        // single-quoted but not escaped.
        return "{" +
                "id:" + id +
                ",code:'" + code + '\'' +
                ",name:'" + name + '\'' +
                ",logo:'" + logo + '\'' +
                ",isVatDisabled:" + vatDisabled +
                ",isVatVisible:" + vatVisible +
                ",isServiceTaxEnabled:" + serviceTaxEnabled +
                ",isServiceTaxVisible:" + serviceTaxVisible +
                ",isServiceFeeEnabled:" + serviceFeeEnabled +
                ",vatPercent:" + vatPercentage +
                ",serviceFeePercent:" + serviceFeePercentage +
                ",serviceTaxPercent:" + serviceTaxPercentage +
                ",cmsContent:" + cmsContent +
                ",minDeliveryTime:" + minDeliveryTime +
                ",chain:" + chain +
                ",cmsContent:" + cmsContent +
                ",latitude:" + latitude +
                ",longitude:" + longitude +
                "}";
    }

    protected VendorOrderHistory(Parcel in) {
        // Reads in the exact order writeToParcel writes, which differs from the field declaration
        // order: latitude and longitude come right after cmsContent, before minDeliveryTime and
        // chain.
        id = in.readInt();
        code = in.readString();
        name = in.readString();
        logo = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        vatDisabled = in.readByte() != 0;
        vatVisible = in.readByte() != 0;
        serviceTaxEnabled = in.readByte() != 0;
        serviceTaxVisible = in.readByte() != 0;
        serviceFeeEnabled = in.readByte() != 0;
        vatPercentage = in.readDouble();
        serviceFeePercentage = in.readDouble();
        serviceTaxPercentage = in.readDouble();
        cmsContent = in.readParcelable(CmsContent.class.getClassLoader());
        latitude = in.readDouble();
        longitude = in.readDouble();
        minDeliveryTime = in.readInt();
        chain = in.readParcelable(Chain.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(logo);
        dest.writeByte(vatDisabled ? (byte) 1 : (byte) 0);
        dest.writeByte(vatVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(serviceTaxEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(serviceTaxVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(serviceFeeEnabled ? (byte) 1 : (byte) 0);
        dest.writeDouble(vatPercentage);
        dest.writeDouble(serviceFeePercentage);
        dest.writeDouble(serviceTaxPercentage);
        // cmsContent and chain go through writeParcelable, which records their class so
        // readParcelable can rebuild them with the given class loader. A null value is written and
        // read back as null.
        dest.writeParcelable(cmsContent, flags);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(minDeliveryTime);
        dest.writeParcelable(chain, flags);
    }

    public static final Creator<VendorOrderHistory> CREATOR = new Creator<VendorOrderHistory>() {
        @Override
        public VendorOrderHistory createFromParcel(Parcel in) {
            return new VendorOrderHistory(in);
        }

        @Override
        public VendorOrderHistory[] newArray(int size) {
            return new VendorOrderHistory[size];
        }
    };
}
