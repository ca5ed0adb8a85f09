package com.bravalia.foodpanda.android.data.models;

import com.google.android.gms.tagmanager.b_2;

public class ContainerHolder {
    private static b_2 container;

    public static b_2 getContainer() {
        return container;
    }

    public static void setContainer(b_2 c) {
        container = c;
    }
}
