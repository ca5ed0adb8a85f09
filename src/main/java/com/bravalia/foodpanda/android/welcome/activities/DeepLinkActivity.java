package com.bravalia.foodpanda.android.welcome.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.UrlUtils;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Entry point of push notifications, in-app messages and banner links (data = http://app.example/push?...).
 * Turns the link's query keys into the extras home reads ("from_deeplink", c, s, cn, op, f, fc, qf) and opens
 * home through the splash screen, or the vendor named by "v" (vendor id) directly.
 */
public class DeepLinkActivity extends FoodpandaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Map<String, String> params = UrlUtils.parseQuery(uri != null ? uri.toString() : "");

        Bundle extras = new Bundle();
        extras.putBoolean("from_deeplink", true);
        putString(extras, params, "c");
        putString(extras, params, "s");
        if (params.containsKey("cn")) {
            extras.putInt("cn", parseInt(params.get("cn")));
        }
        if (params.containsKey("op")) {
            extras.putBoolean("op", true);
        }
        putList(extras, params, "f");
        putList(extras, params, "fc");
        putList(extras, params, "qf");

        int vendorId = parseInt(params.get("v"));
        Intent intent;
        if (vendorId > 0) {
            Vendor vendor = CommonUtils.findVendorById(vendorId);
            extras.putParcelable("v", vendor != null ? vendor : new Vendor(vendorId));
            intent = new Intent(this, VendorProductsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            // home reads the filters only when it is created, so it starts afresh (the splash loads the configuration)
            intent = new Intent(this, SplashScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    private static void putString(Bundle extras, Map<String, String> params, String key) {
        if (params.containsKey(key)) {
            extras.putString(key, params.get(key));
        }
    }

    private static void putList(Bundle extras, Map<String, String> params, String key) {
        String value = params.get(key);
        if (!TextUtils.isEmpty(value)) {
            extras.putStringArrayList(key, new ArrayList<>(Arrays.asList(value.split(","))));
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
