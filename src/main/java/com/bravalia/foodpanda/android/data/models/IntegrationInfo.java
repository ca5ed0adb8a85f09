/*
 * Holds string key/value pairs in a HashMap, handed out and replaced as a whole through its getter
 * and setter.
 */
package com.bravalia.foodpanda.android.data.models;

import java.util.HashMap;

public class IntegrationInfo {
    private HashMap<String, String> values;

    public HashMap<String, String> getValues() {
        return this.values;
    }

    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }
}
