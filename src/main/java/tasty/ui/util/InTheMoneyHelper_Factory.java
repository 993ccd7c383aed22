/*
 * Dagger factory for InTheMoneyHelper. Each get call pulls a RunLoop from the provider and
 * constructs a new helper with it.
 */
package tasty.ui.util;

import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.runloop.RunLoop;

public final class InTheMoneyHelper_Factory implements Factory<InTheMoneyHelper> {
  private final Provider<RunLoop> runLoopProvider;

  public InTheMoneyHelper_Factory(Provider<RunLoop> runLoopProvider) {
    this.runLoopProvider = runLoopProvider;
  }

  @Override
  public InTheMoneyHelper get() {
    return newInstance(runLoopProvider.get());
  }

  public static InTheMoneyHelper_Factory create(Provider<RunLoop> runLoopProvider) {
    return new InTheMoneyHelper_Factory(runLoopProvider);
  }

  public static InTheMoneyHelper newInstance(RunLoop runLoop) {
    return new InTheMoneyHelper(runLoop);
  }
}
