package com.dough.boule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * A writable property. set() passes the value through validate(), and when it differs from the
 * current one (collections by identity) reports the change through the owner's key and to this
 * property's own observers and listeners.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BouleProperty<T> implements BouleReadOnlyProperty<T> {
  private final BouleObject owner;
  private final Key key;
  private final List<Observer<ChangeEvent>> beforeObservers = new ArrayList<>();
  private final List<Observer<ChangeEvent>> observers = new ArrayList<>();
  private T value;
  private TearDownable binding;

  public BouleProperty(BouleObject owner, Key key) {
    this(owner, key, null);
  }

  public BouleProperty(BouleObject owner, Key key, T initialValue) {
    this.owner = owner;
    this.key = key;
    this.value = initialValue;
  }

  @Override
  public T get() {
    return value;
  }

  public void set(T newValue) {
    newValue = validate(newValue);
    T oldValue = value;
    // Collections are held by reference: a different list with equal contents still replaces it.
    if (oldValue == newValue || (!(oldValue instanceof Collection) && Objects.equals(oldValue, newValue))) {
      return;
    }
    ChangeEvent<T> event = owner != null ? owner.willTrigger(key, oldValue, newValue) : new ChangeEvent<>(null, key, oldValue, newValue);
    notify(beforeObservers, event);
    value = newValue;
    if (owner != null) {
      owner.trigger(event);
    }
    notify(observers, event);
  }

  /**
   * Hook for subclasses that check or adjust a value before it is stored.
   */
  protected T validate(T value) {
    return value;
  }

  /**
   * The property itself, seen through its read-only type.
   */
  public BouleReadOnlyProperty<T> getReadOnlyProperty() {
    return this;
  }

  @Override
  public TearDownable addObserver(Observer<ChangeEvent> observer) {
    observers.add(observer);
    return () -> observers.remove(observer);
  }

  @Override
  public TearDownable addBeforeObserver(Observer<ChangeEvent> observer) {
    beforeObservers.add(observer);
    return () -> beforeObservers.remove(observer);
  }

  @Override
  public TearDownable addSimpleListener(Consumer<? super T> listener) {
    return addObserver(event -> listener.accept((T) event.getNewValue()));
  }

  @Override
  public TearDownable addListener(BiConsumer<? super T, ? super T> listener) {
    return addObserver(event -> listener.accept((T) event.getOldValue(), (T) event.getNewValue()));
  }

  /**
   * Copies the source's value now and follows it until unbind().
   */
  public void bind(ReadOnlyProperty<T> source) {
    unbind();
    set(source.get());
    binding = source.addSimpleListener(this::set);
  }

  /**
   * Takes the other property's value now; afterwards each side follows the other until unbind().
   */
  public void bindBothWays(BouleProperty<T> other) {
    unbind();
    set(other.get());
    TearDownable fromOther = other.addSimpleListener(this::set);
    TearDownable toOther = addSimpleListener(other::set);
    binding = () -> {
      fromOther.tearDown();
      toOther.tearDown();
    };
  }

  public void unbind() {
    if (binding != null) {
      binding.tearDown();
      binding = null;
    }
  }

  private static void notify(List<Observer<ChangeEvent>> list, ChangeEvent event) {
    for (Observer<ChangeEvent> observer : new ArrayList<>(list)) {
      observer.onEvent(event);
    }
  }
}
