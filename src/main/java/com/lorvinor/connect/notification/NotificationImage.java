/*
 * Pairs a bitmap with a name; both fields are package-private and have no accessors.
 */
package com.lorvinor.connect.notification;

import android.graphics.Bitmap;

public class NotificationImage {
    Bitmap bitmap;

    String name;

    public NotificationImage(Bitmap bitmap, String name) {
        this.bitmap = bitmap;
        this.name = name;
    }
}
