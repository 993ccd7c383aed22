package tasty.runloop;

/**
 * Runs its task once on the next pass of the run loop, however often it is scheduled before then.
 */
public class ScheduleOnce extends BaseLoopRunnable {
  public ScheduleOnce(RunLoop runLoop, Runnable task) {
    super(runLoop, task);
  }

  @Override
  public void schedule() {
    if (!isPending()) {
      runLater(0);
    }
  }
}
