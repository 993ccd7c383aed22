package tasty.runloop;

/**
 * Runs its task once the schedules have settled: every schedule restarts the wait.
 */
public class Debounce extends BaseLoopRunnable {
  private final long ms;

  public Debounce(RunLoop runLoop, long ms, Runnable task) {
    super(runLoop, task);
    this.ms = ms;
  }

  @Override
  public void schedule() {
    runLater(ms);
  }
}
