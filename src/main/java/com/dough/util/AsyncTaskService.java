package com.dough.util;

import javax.inject.Inject;

import tasty.runloop.Debounce;
import tasty.runloop.RunLoop;
import tasty.runloop.ScheduleOnce;

/**
 * Makes run-loop tasks for managers that are given this service rather than the run loop.
 */
public class AsyncTaskService {
  private final RunLoop runLoop;

  @Inject
  public AsyncTaskService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  public Debounce createDebounce(long ms, Runnable task) {
    return runLoop.debounce(ms, task);
  }

  public ScheduleOnce createScheduleOnce(Runnable task) {
    return runLoop.scheduleOnce(task);
  }
}
