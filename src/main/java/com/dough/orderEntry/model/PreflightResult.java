package com.dough.orderEntry.model;

import com.dough.util.RequestState;

/**
 * The answer to a dry run of an order: loaded when the order may be placed, else failed with the
 * reason.
 */
public class PreflightResult extends RequestState {
  /** A result already failed with the message. */
  public static PreflightResult simpleError(String message) {
    PreflightResult result = new PreflightResult();
    result.setError(message);
    return result;
  }
}
