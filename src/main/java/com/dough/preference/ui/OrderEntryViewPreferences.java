package com.dough.preference.ui;

import com.dough.boule.Key;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.preference.model.IntegerField;
import com.dough.preference.model.NestedField;

/**
 * How the order ticket behaves, stored under "order-entry-view" of its parent.
 */
public class OrderEntryViewPreferences extends BaseNestedPreference {
  public enum Property implements Key {
    confirmationPauseLength
  }

  /** How long, in milliseconds, the confirm button stays disabled after a confirmation opens. */
  public final IntegerField confirmationPauseLength = new IntegerField(this, Property.confirmationPauseLength, 1000);

  public OrderEntryViewPreferences(NestedField parent) {
    super(parent, "order-entry-view");
  }

  public int getConfirmationPauseLength() {
    return confirmationPauseLength.getValue();
  }
}
