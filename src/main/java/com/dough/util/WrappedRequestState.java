package com.dough.util;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A RequestState that carries the value of a successful request.
 */
public class WrappedRequestState<T> extends RequestState {
  private T value;

  public static <T> WrappedRequestState<T> wrappedError(String message) {
    WrappedRequestState<T> state = new WrappedRequestState<>();
    state.setError(message);
    return state;
  }

  public T getValue() {
    return value;
  }

  public void setLoaded(T value) {
    this.value = value;
    setLoaded();
  }

  @Override
  public void resetRequestState() {
    value = null;
    super.resetRequestState();
  }

  /**
   * A new state that completes with the function's result, or with this state's error.
   */
  public <U> WrappedRequestState<U> thenApply(Function<? super T, ? extends U> function) {
    WrappedRequestState<U> mapped = new WrappedRequestState<>();
    addCompleteListener(state -> {
      if (state.isError()) {
        mapped.setError(state.getErrorMessage());
      } else {
        mapped.setLoaded(function.apply(value));
      }
    });
    return mapped;
  }

  /**
   * Runs the consumer with the value on success.
   */
  public WrappedRequestState<T> thenAccept(Consumer<? super T> consumer) {
    addCompleteListener(state -> {
      if (!state.isError()) {
        consumer.accept(value);
      }
    });
    return this;
  }

  /**
   * Runs the consumer with the failed state on error.
   */
  public WrappedRequestState<T> onError(Consumer<? super RequestState> consumer) {
    addCompleteListener(state -> {
      if (state.isError()) {
        consumer.accept(state);
      }
    });
    return this;
  }
}
