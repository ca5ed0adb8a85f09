/*
 * Keeps one Tag Manager container holder in a static field shared by all callers; it is null until
 * setContainer runs, and each call replaces it.
 */
package com.bravalia.foodpanda.android.data.models;

public class ContainerHolder {
    private static com.google.android.gms.tagmanager.ContainerHolder container;

    public static com.google.android.gms.tagmanager.ContainerHolder getContainer() {
        return container;
    }

    public static void setContainer(com.google.android.gms.tagmanager.ContainerHolder c) {
        container = c;
    }
}
