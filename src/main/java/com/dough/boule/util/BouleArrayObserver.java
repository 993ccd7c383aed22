package com.dough.boule.util;

import com.dough.boule.ArrayEvent;
import com.dough.boule.BouleArray;
import com.dough.boule.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Reports the items removed from and added to one source array at a time. Switching the source can
 * report the old source's items as removed and the new one's as added.
 */
public class BouleArrayObserver<T> {
  public interface Callback<T> {
    void removedItems(List<T> items, int fromIndex, int toIndex);

    void addedItems(List<T> items, int fromIndex, int toIndex);
  }

  private final Callback<T> callback;
  private final Observer<ArrayEvent<T>> observer = this::onArrayEvent;
  private BouleArray<T> source;

  public BouleArrayObserver(Callback<T> callback) {
    this.callback = callback;
  }

  /**
   * An observer of the source (which may be null) that has already reported its items as added.
   */
  public static <T> BouleArrayObserver<T> from(BouleArray<T> source, Consumer<List<T>> onRemoved, Consumer<List<T>> onAdded) {
    BouleArrayObserver<T> arrayObserver = new BouleArrayObserver<>(new Callback<T>() {
      @Override
      public void removedItems(List<T> items, int fromIndex, int toIndex) {
        onRemoved.accept(items);
      }

      @Override
      public void addedItems(List<T> items, int fromIndex, int toIndex) {
        onAdded.accept(items);
      }
    });
    arrayObserver.setSource(source, true);
    return arrayObserver;
  }


  /**
   * Follows the new source from now on. With notifyExisting, the old source's items are reported
   * as removed and the new source's as added, at once.
   */
  public void setSource(BouleArray<T> newSource, boolean notifyExisting) {
    if (source != null) {
      source.removeArrayObserver(observer);
      if (notifyExisting && !source.isEmpty()) {
        callback.removedItems(new ArrayList<>(source), 0, source.size());
      }
    }
    source = newSource;
    if (source != null) {
      if (notifyExisting && !source.isEmpty()) {
        callback.addedItems(new ArrayList<>(source), 0, source.size());
      }
      source.addArrayObserver(observer);
    }
  }

  private void onArrayEvent(ArrayEvent<T> event) {
    int from = event.getFromIndex();
    if (!event.getRemoved().isEmpty()) {
      callback.removedItems(event.getRemoved(), from, from + event.getRemoved().size());
    }
    if (!event.getAdded().isEmpty()) {
      callback.addedItems(event.getAdded(), from, from + event.getAdded().size());
    }
  }
}
