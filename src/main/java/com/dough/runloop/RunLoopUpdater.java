/*
 * Turns change notifications from properties, keyed fields of objects, arrays and eventers into
 * triggers of one run-loop runnable. Each on() builds a Source for the target and key and
 * subscribes only if the map lacks that Source, storing the TearDownable that ends the
 * subscription. off() looks up the same Source, drops it and tears it down. tearDown() ends every
 * remaining subscription before tearing down the runnable.
 */
package com.dough.runloop;

import com.dough.boule.BouleArray;
import com.dough.boule.BouleObject;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.boule.Observer;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.TearDownable;
import com.dough.ui.manager.BaseChangedEventer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import tasty.runloop.BaseLoopRunnable;

/**
 * Wraps one run-loop runnable and triggers it whenever a source listed with on() changes. off()
 * with the same arguments stops that; tearDown() drops every source and the runnable.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RunLoopUpdater implements TearDownable {
  private final BaseLoopRunnable runnable;
  // One shared observer instance, so the removeObserver calls pass the exact object that
  // addObserver registered.
  private final Observer<Object> trigger;
  private final Map<Source, TearDownable> sources = new HashMap<>();

  public RunLoopUpdater(BaseLoopRunnable runnable) {
    this.runnable = runnable;
    this.trigger = event -> runnable.trigger();
  }

  public static RunLoopUpdater wrap(BaseLoopRunnable runnable) {
    return new RunLoopUpdater(runnable);
  }

  public RunLoopUpdater on(ReadOnlyProperty<?> property) {
    // The listener call's result is the TearDownable that off(property) and tearDown() later run.
    return add(new Source(property, null), () -> property.addSimpleListener(value -> runnable.trigger()));
  }

  public RunLoopUpdater on(ReadOnlyProperty<?>... properties) {
    for (ReadOnlyProperty<?> property : properties) {
      on(property);
    }
    return this;
  }

  public RunLoopUpdater on(BouleObject source, Key... keys) {
    for (Key key : keys) {
      add(new Source(source, key), () -> {
        // The raw cast reuses the single shared trigger as a ChangeEvent observer.
        Observer<ChangeEvent> observer = (Observer) trigger;
        source.addObserver(key, observer);
        // The returned closure captures the same key and observer, so removal undoes exactly this
        // registration.
        return () -> source.removeObserver(key, observer);
      });
    }
    return this;
  }

  public RunLoopUpdater on(Collection<? extends BouleObject> sources, Key... keys) {
    for (BouleObject source : sources) {
      on(source, keys);
    }
    return this;
  }

  public RunLoopUpdater on(BouleArray<?> array) {
    return add(new Source(array, null), () -> array.addSimpleArrayListener(changed -> runnable.trigger()));
  }

  public RunLoopUpdater on(BaseChangedEventer<?> eventer) {
    return add(new Source(eventer, null), () -> {
      eventer.addObserver(trigger);
      return () -> eventer.removeObserver(trigger);
    });
  }

  public RunLoopUpdater off(ReadOnlyProperty<?> property) {
    return remove(new Source(property, null));
  }

  public RunLoopUpdater off(ReadOnlyProperty<?>... properties) {
    for (ReadOnlyProperty<?> property : properties) {
      off(property);
    }
    return this;
  }

  public RunLoopUpdater off(BouleObject source, Key... keys) {
    for (Key key : keys) {
      remove(new Source(source, key));
    }
    return this;
  }

  public RunLoopUpdater off(Collection<? extends BouleObject> sources, Key... keys) {
    for (BouleObject source : sources) {
      off(source, keys);
    }
    return this;
  }

  public RunLoopUpdater off(BouleArray<?> array) {
    return remove(new Source(array, null));
  }

  public RunLoopUpdater off(BaseChangedEventer<?> eventer) {
    return remove(new Source(eventer, null));
  }

  public void schedule() {
    runnable.schedule();
  }

  public void cancel() {
    runnable.cancel();
  }

  @Override
  public void tearDown() {
    // Iterates over a copy because remove() deletes from the map, which would otherwise change it
    // during iteration.
    new ArrayList<>(sources.keySet()).forEach(this::remove);
    runnable.tearDown();
  }

  private RunLoopUpdater add(Source source, Supplier<TearDownable> subscribe) {
    // A repeated on() for the same Source never calls subscribe, so one change still gives one
    // trigger and one off() fully undoes it.
    if (!sources.containsKey(source)) {
      sources.put(source, subscribe.get());
    }
    return this;
  }

  private RunLoopUpdater remove(Source source) {
    // A Source that was never added, or was already removed, gives null and nothing is torn down.
    TearDownable subscription = sources.remove(source);
    if (subscription != null) {
      subscription.tearDown();
    }
    return this;
  }

  /**
   * One subscription: a source compared by identity, and the key observed on it, if any.
   */
  private static final class Source {
    private final Object target;
    private final Key key;

    Source(Object target, Key key) {
      this.target = target;
      this.key = key;
    }

    @Override
    public boolean equals(Object other) {
      // Targets and keys compare by reference, so two distinct objects that are equal by equals()
      // are tracked as separate sources.
      return other instanceof Source && ((Source) other).target == target && ((Source) other).key == key;
    }

    @Override
    public int hashCode() {
      // Identity hashing matches the reference equality above; a null key adds 0, so on(property)
      // hashes to the target's identity hash times 31.
      return System.identityHashCode(target) * 31 + Objects.hashCode(key);
    }
  }
}
