package tasty.runloop;

/**
 * A throttle whose every run waits a full period after the first schedule, so at most one run
 * happens per period.
 */
public class InitialDelayThrottle extends BaseLoopRunnable {
  private final long ms;

  public InitialDelayThrottle(RunLoop runLoop, long ms, Runnable task) {
    super(runLoop, task);
    this.ms = ms;
  }

  @Override
  public void schedule() {
    if (!isPending()) {
      runLater(ms);
    }
  }
}
