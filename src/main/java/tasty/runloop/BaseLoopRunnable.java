package tasty.runloop;

import com.dough.boule.TearDownable;

/**
 * A task that runs on the run loop when scheduled. schedule() never runs it at once; cancel()
 * drops a pending run; after tearDown() it never runs again.
 */
public abstract class BaseLoopRunnable implements TearDownable {
  protected final RunLoop runLoop;
  private final Runnable task;
  private TearDownable pending;
  private boolean dead;

  protected BaseLoopRunnable(RunLoop runLoop, Runnable task) {
    this.runLoop = runLoop;
    this.task = task;
  }

  public abstract void schedule();

  /**
   * Called when a source that an updater listens to changes. Schedules by default.
   */
  public void trigger() {
    schedule();
  }

  public void cancel() {
    dropPending();
  }

  private void dropPending() {
    if (pending != null) {
      pending.tearDown();
      pending = null;
    }
  }

  protected boolean isPending() {
    return pending != null;
  }

  /**
   * Queues one run delayMs from now, replacing any pending one.
   */
  protected void runLater(long delayMs) {
    dropPending();
    if (!dead) {
      pending = runLoop.later(this::fire, delayMs);
    }
  }

  private void fire() {
    pending = null;
    if (!dead) {
      beforeRun();
      task.run();
    }
  }

  protected void beforeRun() {
  }

  @Override
  public void tearDown() {
    cancel();
    dead = true;
  }
}
