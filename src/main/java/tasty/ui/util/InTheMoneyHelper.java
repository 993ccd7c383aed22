package tasty.ui.util;

import javax.inject.Inject;

import tasty.runloop.RunLoop;

/**
 * Tells whether options are in the money. Only its construction is part of this layer so far.
 */
public class InTheMoneyHelper {
  private final RunLoop runLoop;

  @Inject
  public InTheMoneyHelper(RunLoop runLoop) {
    this.runLoop = runLoop;
  }
}
