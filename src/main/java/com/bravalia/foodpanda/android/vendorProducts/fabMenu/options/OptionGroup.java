/*
 * Groups OptionValue choices in insertion order, with a required flag fixed at construction;
 * getChoices returns the live list, not a copy.
 */
package com.bravalia.foodpanda.android.vendorProducts.fabMenu.options;

import java.util.ArrayList;

public class OptionGroup {

  ArrayList<OptionValue> choices = new ArrayList<>();

  public OptionGroup(Boolean required) {
    this.required = required;
  }

  private Boolean required;



  public ArrayList<OptionValue> getChoices() {
    return choices;
  }

  public void addChoice(OptionValue choice) {
    this.choices.add(choice);
  }
}
