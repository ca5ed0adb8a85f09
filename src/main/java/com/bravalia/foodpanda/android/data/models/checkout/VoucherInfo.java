package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "voucher_info" block of a calculated cart; kept as it came so it can travel with the cart response.
 */
public class VoucherInfo implements Parcelable {

    public VoucherInfo() {
    }

    protected VoucherInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<VoucherInfo> CREATOR = new Creator<VoucherInfo>() {
        @Override
        public VoucherInfo createFromParcel(Parcel in) {
            return new VoucherInfo(in);
        }

        @Override
        public VoucherInfo[] newArray(int size) {
            return new VoucherInfo[size];
        }
    };
}
