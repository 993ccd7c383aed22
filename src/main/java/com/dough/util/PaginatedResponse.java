package com.dough.util;

import java.util.Collection;
import java.util.List;

/**
 * The state of one page request: once loaded, the page's items and where the page sits.
 */
public class PaginatedResponse<T> extends RequestState {
  private Collection<T> items = List.of();
  private Pagination pagination;

  public void setLoaded(Collection<T> items, Pagination pagination) {
    this.items = items;
    this.pagination = pagination;
    setLoaded();
  }

  public Collection<T> getItems() {
    return items;
  }

  public Pagination getPagination() {
    return pagination;
  }

  /**
   * True once a loaded page reaches the end of the list.
   */
  public boolean isLastPage() {
    return pagination != null && pagination.getItemOffset() + pagination.getCurrentItemCount() >= pagination.getTotalItems();
  }
}
