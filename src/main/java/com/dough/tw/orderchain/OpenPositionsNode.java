package com.dough.tw.orderchain;

import com.dough.boule.BouleArray;
import com.dough.util.ArrayProxy;

import java.util.Collection;

/**
 * The node of an order chain that lists the positions the chain still holds open.
 */
public class OpenPositionsNode {
  private final BouleArray<OpenPositionsEntry> positionsNodeEntries = new ArrayProxy<>();

  public OpenPositionsNode(Collection<OpenPositionsEntry> entries) {
    positionsNodeEntries.addAll(entries);
  }

  public BouleArray<OpenPositionsEntry> getPositionsNodeEntries() {
    return positionsNodeEntries;
  }
}
