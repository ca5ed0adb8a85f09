/*
 * Process-wide singleton that passes vendor lists, two single vendors and an express payment
 * between callers without serializing them. Setters keep the given references and getters return
 * them unchanged, so a change made on one side is seen on the other. Each value is null until
 * first set and stays until it is overwritten.
 */
package com.bravalia.foodpanda.android.util;

import android.util.Log;

import com.bravalia.foodpanda.android.data.models.payment.ExpressPayment;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

import java.util.ArrayList;

public class LargeDataExchanger {

    private static LargeDataExchanger instance;

    private ArrayList<Vendor> vendors;
    private Vendor firstVendor;
    private Vendor secondVendor;
    private ExpressPayment expressPayment;

    private LargeDataExchanger() {
        Log.d("LargeDataExchanger", "LargeDataExchanger Instance created");
    }

    /**
     * The instance is created lazily on the first call, without locking; every later call returns
     * the same object.
     */
    public static LargeDataExchanger getInstance() {
        if (instance == null) {
            instance = new LargeDataExchanger();
        }
        return instance;
    }

    public void setVendors(ArrayList<Vendor> items) {
        vendors = items;
    }

    public ArrayList<Vendor> getVendors() {
        return vendors;
    }

    public void setFirstVendor(Vendor item) {
        firstVendor = item;
    }

    public Vendor getFirstVendor() {
        return firstVendor;
    }

    public void setSecondVendor(Vendor item) {
        secondVendor = item;
    }

    public Vendor getSecondVendor() {
        return secondVendor;
    }

    public ExpressPayment getExpressPayment() {
        return expressPayment;
    }

    public void setExpressPayment(ExpressPayment expressPayment) {
        this.expressPayment = expressPayment;
    }
}
