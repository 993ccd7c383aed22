package com.dough.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The status of an asynchronous request: pending, loaded or failed with a message. Complete
 * listeners run once when it completes either way, or at once if it already has. A state can be
 * reset and used for the next request.
 */
public class RequestState {
  private boolean loaded;
  private String errorMessage;
  private List<Consumer<? super RequestState>> completeListeners = new ArrayList<>();

  public static RequestState error(String message) {
    RequestState state = new RequestState();
    state.setError(message);
    return state;
  }

  public static RequestState success() {
    RequestState state = new RequestState();
    state.setLoaded();
    return state;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public boolean isError() {
    return errorMessage != null;
  }

  public boolean isComplete() {
    return loaded || errorMessage != null;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * The error message of a failed request, else a word for its status.
   */
  public String getDetailedStatus() {
    return isError() ? errorMessage : loaded ? "Loaded" : "Pending";
  }

  public void setLoaded() {
    loaded = true;
    errorMessage = null;
    complete();
  }

  public void setError(String message) {
    loaded = false;
    errorMessage = message == null ? "Unknown error" : message;
    complete();
  }

  /**
   * Back to pending. Listeners added before the reset that have not run yet are dropped.
   */
  public void resetRequestState() {
    loaded = false;
    errorMessage = null;
    completeListeners = new ArrayList<>();
  }

  public RequestState addCompleteListener(Consumer<? super RequestState> listener) {
    if (isComplete()) {
      listener.accept(this);
    } else {
      completeListeners.add(listener);
    }
    return this;
  }

  private void complete() {
    List<Consumer<? super RequestState>> listeners = completeListeners;
    completeListeners = new ArrayList<>();
    listeners.forEach(listener -> listener.accept(this));
  }
}
