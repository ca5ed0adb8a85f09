/*
 * Carries an int vendorId, a vendorCode string and a source string, all set by the constructor and
 * left public.
 */
package com.bravalia.foodpanda.android.util.events;

public class OpenVendorEvent {

    public int vendorId;
    public String vendorCode;
    public String source;

    public OpenVendorEvent(int vendorId, String vendorCode, String source) {
        this.vendorId = vendorId;
        this.vendorCode = vendorCode;
        this.source = source;
    }
}
