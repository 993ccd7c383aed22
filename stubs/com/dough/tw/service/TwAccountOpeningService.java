/*
 * Stand-in for the broker's account opening service. It answers from the applications it holds
 * in memory, or with the error it was told to fail with, and completes on the run loop.
 */
package com.dough.tw.service;

import com.dough.tw.model.TwAccountOpeningApplication;
import com.dough.util.WrappedRequestState;

import java.util.ArrayList;
import java.util.List;

import tasty.runloop.RunLoop;

public class TwAccountOpeningService {
  private final RunLoop runLoop;
  private final List<TwAccountOpeningApplication> applications = new ArrayList<>();
  private String failure;

  public TwAccountOpeningService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  /**
   * Replaces the applications that later fetches return.
   */
  public void setApplications(List<TwAccountOpeningApplication> applications) {
    this.applications.clear();
    this.applications.addAll(applications);
  }

  /**
   * Makes later fetches fail with the message; null makes them succeed again.
   */
  public void setFailure(String failure) {
    this.failure = failure;
  }

  public WrappedRequestState<List<TwAccountOpeningApplication>> fetchAccountOpeningApplications() {
    WrappedRequestState<List<TwAccountOpeningApplication>> state = new WrappedRequestState<>();
    List<TwAccountOpeningApplication> answer = new ArrayList<>(applications);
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
