/*
 * Stand-in for the broker's bond reference-data service. It answers with the bonds it holds, or
 * with the error it was told to fail with, and completes on the run loop.
 */
package com.dough.service;

import com.dough.model.BondDetails;
import com.dough.util.WrappedRequestState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tasty.runloop.RunLoop;

public class BondDetailsService {
  private final RunLoop runLoop;
  private final List<BondDetails> bonds = new ArrayList<>();
  private String failure;

  public BondDetailsService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  public void addBondDetails(Collection<BondDetails> bonds) {
    this.bonds.addAll(bonds);
  }

  /**
   * Makes later fetches fail with the message; null makes them succeed again.
   */
  public void setFailure(String failure) {
    this.failure = failure;
  }

  /**
   * The details of every bond held.
   */
  public WrappedRequestState<List<BondDetails>> fetchBondDetails() {
    WrappedRequestState<List<BondDetails>> state = new WrappedRequestState<>();
    List<BondDetails> answer = new ArrayList<>(bonds);
    String error = failure;
    runLoop.later(() -> {
      if (error != null) {
        state.setError(error);
      } else {
        state.setLoaded(answer);
      }
    }, 0);
    return state;
  }
}
