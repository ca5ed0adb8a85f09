/*
 * Carries an Integer value or a Volley error from a request; the value is boxed, so it stays null
 * when no number was set.
 */
package com.bravalia.foodpanda.android.data.models;

import com.android.volley.VolleyError;

public class IntegerResult {
    private Integer value;
    private VolleyError error;

    public Integer getValue() {
        return this.value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public VolleyError getError() {
        return this.error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }
}
