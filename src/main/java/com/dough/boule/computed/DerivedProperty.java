package com.dough.boule.computed;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.TearDownable;

import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A value computed from other state and published under its own key on the owner. It keeps its
 * initial value until a dependency first changes.
 */
public class DerivedProperty<T, O extends BouleObject> implements ReadOnlyProperty<T> {
  private final BouleProperty<T> value;

  /**
   * Recomputed from the owner whenever one of the owner's keys changes.
   */
  public DerivedProperty(O owner, Key key, T initialValue, Function<? super O, ? extends T> compute, Key... ownerKeys) {
    this.value = new BouleProperty<>(owner, key, initialValue);
    for (Key ownerKey : ownerKeys) {
      owner.addObserver(ownerKey, event -> value.set(compute.apply(owner)));
    }
  }

  private DerivedProperty(O owner, Key key, T initialValue) {
    this.value = new BouleProperty<>(owner, key, initialValue);
  }

  /**
   * Recomputed from the source's value whenever the source changes.
   */
  public static <T, O extends BouleObject, S> DerivedProperty<T, O> derived(O owner, Key key, T initialValue,
      Function<? super S, ? extends T> compute, ReadOnlyProperty<S> source) {
    DerivedProperty<T, O> derived = new DerivedProperty<>(owner, key, initialValue);
    source.addSimpleListener(newValue -> derived.value.set(compute.apply(newValue)));
    return derived;
  }

  @Override
  public T get() {
    return value.get();
  }

  public ReadOnlyProperty<T> getReadOnlyProperty() {
    return value;
  }

  @Override
  public TearDownable addSimpleListener(Consumer<? super T> listener) {
    return value.addSimpleListener(listener);
  }

  @Override
  public TearDownable addListener(BiConsumer<? super T, ? super T> listener) {
    return value.addListener(listener);
  }
}
