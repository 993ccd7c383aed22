package com.dough.util;

/**
 * Where one fetched page sits in a paged list: the offset of its first item, the number of items it
 * holds and the total number of items in the list.
 */
public final class Pagination {
  private final int itemOffset;
  private final int currentItemCount;
  private final int totalItems;

  public Pagination(int itemOffset, int currentItemCount, int totalItems) {
    this.itemOffset = itemOffset;
    this.currentItemCount = currentItemCount;
    this.totalItems = totalItems;
  }

  public int getItemOffset() {
    return itemOffset;
  }

  public int getCurrentItemCount() {
    return currentItemCount;
  }

  public int getTotalItems() {
    return totalItems;
  }
}
