package com.bravalia.foodpanda.android.data.models;

import com.google.android.gms.tagmanager.b_2;

public class TagCallbackHandler implements b_2.a_2 {

    @Override
    public void a(b_2 container, String key) {
        container.a();
    }
}
