/*
 * Wraps a single City, stored by the constructor in a public, reassignable field.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.City;

public class CityHolder {
    public City city;

    public CityHolder(City city) {
        this.city = city;
    }
}
