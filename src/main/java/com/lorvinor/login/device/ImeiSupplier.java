/*
 * Supplies TelephonyManager.getDeviceId as a ValueSupplier, the same call as DeviceIdSupplier;
 * DeviceInfo.readImei hands it to PermissionUtils.runIfPermitted, so it runs only with
 * READ_PHONE_STATE granted.
 */
package com.lorvinor.login.device;

import android.telephony.TelephonyManager;

import functional.core.function.ValueSupplier;

final class ImeiSupplier implements ValueSupplier {
    private final TelephonyManager telephonyManager;

    private ImeiSupplier(final TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    static ValueSupplier of(final TelephonyManager telephonyManager) {
        return new ImeiSupplier(telephonyManager);
    }

    @Override
    public String get() {
        return telephonyManager.getDeviceId();
    }
}
