/*
 * Groups position entries under one underlying and derives a second live list of those whose
 * isValid() holds. Entries joining or leaving getEntries() gain or lose a quantity observer, and
 * both that observer and a list listener rebuild the valid list. A list change and a quantity
 * change therefore both refresh it.
 */
package com.dough.ui.manager;

import com.dough.boule.BouleArray;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Observer;
import com.dough.boule.util.BouleArrayObserver;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.util.ArrayProxy;
import com.dough.util.KeyAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The position entries of one underlying, across accounts, and the valid ones among them: those
 * with a quantity. The valid list follows the entries and each entry's quantity.
 */
public class UniquePositionEntries {
  /** Keys the groups by their underlying; the key cannot be changed. */
  public static final KeyAccessor<Security, UniquePositionEntries> KEY_ACCESSOR = new KeyAccessor<Security, UniquePositionEntries>() {
    @Override
    public Security get(UniquePositionEntries entries) {
      return entries.getUnderlyingSecurity();
    }

    @Override
    public void set(UniquePositionEntries entries, Security key) {
      // Throws, so a group's underlying set in the constructor stays its key.
      throw new UnsupportedOperationException();
    }
  };

  private final Security underlyingSecurity;
  private final BouleArray<PositionEntry> entries = new ArrayProxy<>();
  private final BouleArray<PositionEntry> validEntries = new ArrayProxy<>();
  /**
   * One observer instance for every entry, so the same reference can be removed from an entry that
   * leaves the list.
   */
  private final Observer<ChangeEvent> quantityObserver = event -> updateValidEntries();

  public UniquePositionEntries(Security underlyingSecurity) {
    this.underlyingSecurity = underlyingSecurity;
    // The removed and added callbacks keep observers only on entries still in the list, so a
    // dropped entry's quantity changes stop causing rebuilds.
    BouleArrayObserver.from(entries,
        removed -> removed.forEach(entry -> entry.removeObserver(PositionEntry.Property.quantity, quantityObserver)),
        added -> added.forEach(entry -> entry.addObserver(PositionEntry.Property.quantity, quantityObserver)));
    entries.addSimpleArrayListener(changed -> updateValidEntries());
  }

  public Security getUnderlyingSecurity() {
    return underlyingSecurity;
  }

  public BouleArray<PositionEntry> getEntries() {
    return entries;
  }

  public BouleArray<PositionEntry> getValidEntries() {
    return validEntries;
  }

  private void updateValidEntries() {
    List<PositionEntry> valid = new ArrayList<>();
    for (PositionEntry entry : entries) {
      if (entry.isValid()) {
        valid.add(entry);
      }
    }
    // Skips setAll when the contents already match, so observers of validEntries fire only on a
    // real change. For example, a quantity going from 2 to 3 that leaves every entry's validity as
    // it was fires nothing.
    if (!validEntries.equals(valid)) {
      validEntries.setAll(valid);
    }
  }
}
