package tasty.runloop;

/**
 * Runs its task every period once scheduled, until cancelled. schedule() waits a full period before
 * the first run; a change seen by an updater runs it on the next pass and keeps the period.
 */
public class Interval extends BaseLoopRunnable {
  private final long ms;
  private boolean running;

  public Interval(RunLoop runLoop, long ms, Runnable task) {
    super(runLoop, task);
    this.ms = ms;
  }

  @Override
  public void schedule() {
    if (!running) {
      running = true;
      runLater(ms);
    }
  }

  @Override
  public void trigger() {
    running = true;
    runLater(0);
  }

  @Override
  public void cancel() {
    running = false;
    super.cancel();
  }

  @Override
  protected void beforeRun() {
    runLater(ms);
  }
}
