/*
 * Gathers tear-downables through chained register calls and, when torn down, tears each down in
 * registration order, leaving the registry empty and ready to reuse.
 */
package com.dough.boule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects tear-downables so they are torn down together.
 */
public class TearDownRegistry implements TearDownable {
  private final List<TearDownable> items = new ArrayList<>();

  public TearDownRegistry register(TearDownable... items) {
    Collections.addAll(this.items, items);
    return this;
  }

  @Override
  public void tearDown() {
    // Copying and clearing first means a tear-down that registers more items, or tears this
    // registry down again, neither disturbs the loop nor repeats an item.
    List<TearDownable> registered = new ArrayList<>(items);
    items.clear();
    registered.forEach(TearDownable::tearDown);
  }
}
