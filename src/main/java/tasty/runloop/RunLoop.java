package tasty.runloop;

import com.dough.boule.TearDownable;

import java.util.PriorityQueue;
import java.util.function.LongSupplier;

/**
 * The program's one run loop. It queues timed tasks, reads the time from its clock and runs what is
 * due. The host runs it against the system clock; tests move its clock forward by hand and call
 * {@link #runDueTasks()}.
 */
public class RunLoop {
  /**
   * Guards against a task that keeps queueing zero-delay tasks within one pass.
   */
  private static final int MAX_TASKS_PER_PASS = 100_000;

  private final LongSupplier clock;
  private final PriorityQueue<Task> tasks = new PriorityQueue<>();
  private long sequence;

  public RunLoop() {
    this(System::currentTimeMillis);
  }

  public RunLoop(LongSupplier clock) {
    this.clock = clock;
  }

  public long getCurrentTimeMillis() {
    return clock.getAsLong();
  }

  /**
   * Runs the task once, delayMs from now, on a later pass; never at once. Tearing the result down
   * cancels it.
   */
  public TearDownable later(Runnable task, long delayMs) {
    Task queued = new Task(getCurrentTimeMillis() + Math.max(0, delayMs), sequence++, task);
    tasks.add(queued);
    return () -> tasks.remove(queued);
  }

  public Throttle throttle(long ms, Runnable task) {
    return new Throttle(this, ms, task);
  }

  public Debounce debounce(long ms, Runnable task) {
    return new Debounce(this, ms, task);
  }

  public ScheduleOnce scheduleOnce(Runnable task) {
    return new ScheduleOnce(this, task);
  }

  public Interval interval(long ms, Runnable task) {
    return new Interval(this, ms, task);
  }

  /**
   * Runs every task that is due, in due order, including those the tasks queue for now.
   *
   * @return the number of tasks run
   */
  public int runDueTasks() {
    int count = 0;
    long now = getCurrentTimeMillis();
    while (!tasks.isEmpty() && tasks.peek().dueMillis <= now && count < MAX_TASKS_PER_PASS) {
      tasks.poll().task.run();
      count++;
    }
    return count;
  }

  /**
   * Runs the loop against its clock for the given time, sleeping until the next task is due.
   */
  public void runFor(long millis) throws InterruptedException {
    long end = getCurrentTimeMillis() + millis;
    while (getCurrentTimeMillis() < end) {
      runDueTasks();
      long next = tasks.isEmpty() ? end : Math.min(end, tasks.peek().dueMillis);
      Thread.sleep(Math.max(1, next - getCurrentTimeMillis()));
    }
    runDueTasks();
  }

  private static final class Task implements Comparable<Task> {
    final long dueMillis;
    final long sequence;
    final Runnable task;

    Task(long dueMillis, long sequence, Runnable task) {
      this.dueMillis = dueMillis;
      this.sequence = sequence;
      this.task = task;
    }

    @Override
    public int compareTo(Task other) {
      int byDue = Long.compare(dueMillis, other.dueMillis);
      return byDue != 0 ? byDue : Long.compare(sequence, other.sequence);
    }
  }
}
