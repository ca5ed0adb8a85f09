// Stand-in for com.appboy.models.IInAppMessage (Appboy/Braze in-app message).
package com.appboy.models;

import android.net.Uri;

/** An in-app message; only its click-through uri is used here. */
public interface IInAppMessage {
    Uri getUri();
}
