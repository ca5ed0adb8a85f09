/*
 * Carries one option choice's quantity, minimum, maximum, price and label. All five are set only
 * in the constructor and read through getters, with no setters. Nothing checks that minimum stays
 * at or below maximum, or that any value is non-null.
 */
package com.bravalia.foodpanda.android.vendorProducts.fabMenu.options;

public class OptionValue {

  private Integer quantity;


  private Integer minValue;
  private Integer maxValue;
  private Integer price;
  private String label;

  public OptionValue(Integer quantity, Integer minValue, Integer maxValue, Integer price, String label) {
    this.quantity = quantity;
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.price = price;
    this.label = label;
  }


  public Integer getQuantity() {
    return quantity;
  }

  public Integer getMinValue() {
    return minValue;
  }

  public Integer getMaxValue() {
    return maxValue;
  }

  public String getLabel() {
    return label;
  }

  public Integer getPrice() {
    return price;
  }
}
