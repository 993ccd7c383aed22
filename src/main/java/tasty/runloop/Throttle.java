package tasty.runloop;

/**
 * Runs its task at most once per period. When idle, a schedule runs on the next pass; otherwise the
 * run waits until a period has passed since the last one. Schedules while a run is pending merge
 * into it.
 */
public class Throttle extends BaseLoopRunnable {
  private final long ms;
  private long lastRun = Long.MIN_VALUE;

  public Throttle(RunLoop runLoop, long ms, Runnable task) {
    super(runLoop, task);
    this.ms = ms;
  }

  @Override
  public void schedule() {
    if (!isPending()) {
      long now = runLoop.getCurrentTimeMillis();
      runLater(lastRun == Long.MIN_VALUE ? 0 : Math.max(0, lastRun + ms - now));
    }
  }

  @Override
  protected void beforeRun() {
    lastRun = runLoop.getCurrentTimeMillis();
  }
}
