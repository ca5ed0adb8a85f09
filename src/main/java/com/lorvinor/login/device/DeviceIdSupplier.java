/*
 * Wraps TelephonyManager.getDeviceId as a ValueSupplier, so PermissionUtils.runIfPermitted calls
 * it only after READ_PHONE_STATE is checked; instances come only from the of factory.
 */
package com.lorvinor.login.device;

import android.telephony.TelephonyManager;

import functional.core.function.ValueSupplier;

final class DeviceIdSupplier implements ValueSupplier {
    private final TelephonyManager telephonyManager;

    private DeviceIdSupplier(final TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    static ValueSupplier of(final TelephonyManager telephonyManager) {
        return new DeviceIdSupplier(telephonyManager);
    }

    @Override
    public String get() {
        return telephonyManager.getDeviceId();
    }
}
