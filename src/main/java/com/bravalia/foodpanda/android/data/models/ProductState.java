/*
 * Mutable state for one Product with a quantity and an availability flag; a new instance has a
 * null product, zero quantity and available set to false until the setters run.
 */
package com.bravalia.foodpanda.android.data.models;

import com.bravalia.foodpanda.android.data.models.vendors.Product;

public class ProductState {
    private Product product;
    private int quantity;
    private boolean available;

    public boolean isAvailable() {
        return this.available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Product getProduct() {
        return this.product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
