package com.dough.filter;

import com.dough.boule.BouleArray;
import com.dough.boule.TearDownable;
import com.dough.util.ArrayProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import tasty.runloop.Debounce;
import tasty.runloop.RunLoop;

/**
 * The quotes of a source list that pass every filter, as a live array. Filtering runs once the
 * reload requests have settled for the debounce time, and replaces the content in one change.
 */
public class DebouncedQuoteFilterCollection<T> extends ArrayProxy<T> implements TearDownable {
  private final List<Predicate<? super T>> filters = new ArrayList<>();
  private final Debounce debounce;
  private final boolean reloadOnSourceChange;
  private BouleArray<? extends T> source;
  private TearDownable sourceListener;

  /** With reloadOnSourceChange, every change of the source list requests a reload. */
  public DebouncedQuoteFilterCollection(RunLoop runLoop, long debounceMs, boolean reloadOnSourceChange) {
    this.debounce = runLoop.debounce(debounceMs, this::filter);
    this.reloadOnSourceChange = reloadOnSourceChange;
  }

  /** Replaces the list to filter and requests a reload; null leaves nothing to show. */
  public void setSource(BouleArray<? extends T> source) {
    if (null != sourceListener) {
      sourceListener.tearDown();
      sourceListener = null;
    }
    this.source = source;
    if (reloadOnSourceChange && null != source) {
      sourceListener = source.addSimpleArrayListener(changed -> reload());
    }
    reload();
  }

  /** The filters a quote must all pass; callers add and remove them, then reload. */
  public List<Predicate<? super T>> getFilters() {
    return filters;
  }

  /** Filters the source again after the debounce time; further requests restart the wait. */
  public void reload() {
    debounce.schedule();
  }

  private void filter() {
    List<T> kept = new ArrayList<>();
    if (null != source) {
      for (T item : source) {
        if (filters.stream().allMatch(filter -> filter.test(item))) {
          kept.add(item);
        }
      }
    }
    setAll(kept);
  }

  @Override
  public void tearDown() {
    debounce.tearDown();
    setSource(null);
  }
}
