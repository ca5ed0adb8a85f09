// Stand-in for com.appboy.AppboyUser (Appboy/Braze SDK): user attributes are accepted and dropped.
package com.appboy;

import com.appboy.models.outgoing.AttributionData;

/** Appboy user stand-in: every setter accepts its value and reports success. */
public class AppboyUser {
    public boolean setFirstName(String firstName) {
        return true;
    }

    public boolean setLastName(String lastName) {
        return true;
    }

    public boolean setEmail(String email) {
        return true;
    }

    public boolean setCustomUserAttribute(String key, String value) {
        return true;
    }

    public boolean setCustomUserAttribute(String key, int value) {
        return true;
    }

    public boolean setCustomUserAttribute(String key, float value) {
        return true;
    }

    public boolean setCustomAttributeArray(String key, String[] values) {
        return true;
    }

    public boolean setAttributionData(AttributionData attributionData) {
        return true;
    }
}
