package com.dough.boule.util;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleBooleanReadOnlyProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.boule.Observer;
import com.dough.boule.ReadOnlyProperty;
import com.dough.boule.TearDownable;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Helpers that compute, bind and tear down properties.
 */
@SuppressWarnings("rawtypes")
public final class BouleUtil {
  private BouleUtil() {
  }

  /**
   * A boolean computed now and again whenever a dependency changes, published under the key.
   */
  public static BouleBooleanReadOnlyProperty calculatedBoolean(BouleObject owner, Key key, BooleanSupplier compute,
      ReadOnlyProperty<?>... dependencies) {
    BouleBooleanProperty property = new BouleBooleanProperty(owner, key, compute.getAsBoolean());
    for (ReadOnlyProperty<?> dependency : dependencies) {
      dependency.addSimpleListener(value -> property.setValue(compute.getAsBoolean()));
    }
    return property.getReadOnlyProperty();
  }

  /**
   * A value computed now and again whenever a dependency changes, published under the key.
   */
  public static <T> ReadOnlyProperty<T> calculated(BouleObject owner, Key key, Supplier<T> compute,
      ReadOnlyProperty<?>... dependencies) {
    BouleProperty<T> property = new BouleProperty<>(owner, key, compute.get());
    for (ReadOnlyProperty<?> dependency : dependencies) {
      dependency.addSimpleListener(value -> property.set(compute.get()));
    }
    return property.getReadOnlyProperty();
  }

  /**
   * One TearDownable that tears all the parts down.
   */
  public static TearDownable multiTearDown(TearDownable... parts) {
    return () -> {
      for (TearDownable part : parts) {
        part.tearDown();
      }
    };
  }

  /**
   * Pushes the getter's value to the setter now and on every change of the key. The returned
   * observer is registered on the source; removing it ends the binding.
   */
  public static <S extends BouleObject, T> Observer<ChangeEvent> bind(S source, Key key, Function<? super S, T> getter,
      Consumer<? super T> setter) {
    Observer<ChangeEvent> observer = event -> setter.accept(getter.apply(source));
    source.addObserver(key, observer);
    setter.accept(getter.apply(source));
    return observer;
  }

  /**
   * The value of the inner property of whatever the outer property holds; null while the outer
   * one is null. It follows both the outer and the current inner property.
   */
  public static <O, T> ReadOnlyProperty<T> nestedProperty(ReadOnlyProperty<O> outer,
      Function<? super O, ? extends ReadOnlyProperty<T>> inner) {
    BouleProperty<T> nested = new BouleProperty<>(null, null);
    TearDownable[] innerListener = new TearDownable[1];
    Consumer<O> follow = outerValue -> {
      if (innerListener[0] != null) {
        innerListener[0].tearDown();
        innerListener[0] = null;
      }
      ReadOnlyProperty<T> innerProperty = outerValue == null ? null : inner.apply(outerValue);
      if (innerProperty != null) {
        innerListener[0] = innerProperty.addSimpleListener(nested::set);
      }
      nested.set(innerProperty == null ? null : innerProperty.get());
    };
    follow.accept(outer.get());
    outer.addSimpleListener(follow);
    return nested.getReadOnlyProperty();
  }
}
