/*
 * Checks the RunLoop schedulers against a clock that starts at 1,000,000 ms and moves only when a
 * test says so. advance steps it one millisecond at a time and runs due tasks at each step, so a
 * task runs at the first millisecond it is due.
 */
package tasty.runloop;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class RunLoopTest {
  private final AtomicLong now = new AtomicLong(1_000_000);
  private final RunLoop runLoop = new RunLoop(now::get);
  private final AtomicInteger runs = new AtomicInteger();

  private void advance(long ms) {
    for (long i = 0; i < ms; i++) {
      now.incrementAndGet();
      runLoop.runDueTasks();
    }
  }

  @Test
  void scheduleOnceCoalescesAPassAndNeverRunsAtOnce() {
    // Two schedules before a pass give one run, and schedule itself never runs the task.
    ScheduleOnce once = runLoop.scheduleOnce(runs::incrementAndGet);
    once.schedule();
    once.schedule();
    assertEquals(0, runs.get());
    runLoop.runDueTasks();
    assertEquals(1, runs.get());
    once.schedule();
    // cancel drops the pending run.
    once.cancel();
    runLoop.runDueTasks();
    assertEquals(1, runs.get());
  }

  @Test
  void throttleRunsAtMostOncePerPeriod() {
    Throttle throttle = runLoop.throttle(100, runs::incrementAndGet);
    throttle.schedule();
    // The first schedule runs on the next pass with no wait.
    runLoop.runDueTasks();
    assertEquals(1, runs.get());
    throttle.schedule();
    throttle.schedule();
    // The runs asked for inside the period collapse into one, held until 100 ms after the last
    // run.
    advance(99);
    assertEquals(1, runs.get());
    advance(1);
    assertEquals(2, runs.get());
  }

  @Test
  void initialDelayThrottleWaitsAFullPeriodFirst() {
    // Unlike throttle, even the first run waits the 33 ms period, and a schedule at 32 ms does not
    // restart it.
    InitialDelayThrottle throttle = new InitialDelayThrottle(runLoop, 33, runs::incrementAndGet);
    throttle.schedule();
    advance(32);
    throttle.schedule();
    assertEquals(0, runs.get());
    advance(1);
    assertEquals(1, runs.get());
  }

  @Test
  void debounceRestartsOnEverySchedule() {
    Debounce debounce = runLoop.debounce(200, runs::incrementAndGet);
    debounce.schedule();
    advance(150);
    // Rescheduling at 150 ms restarts the 200 ms wait, so the run comes at 350 ms, not 200.
    debounce.schedule();
    advance(199);
    assertEquals(0, runs.get());
    advance(1);
    assertEquals(1, runs.get());
  }

  @Test
  void intervalTicksUntilCancelledAndTearDownSilencesIt() {
    Interval interval = runLoop.interval(50, runs::incrementAndGet);
    interval.schedule();
    // A second schedule adds no ticks and does not reset the period.
    interval.schedule();
    advance(49);
    assertEquals(0, runs.get());
    // Ticks at 50, 100 and 150 ms.
    advance(101);
    assertEquals(3, runs.get());
    interval.cancel();
    advance(200);
    assertEquals(3, runs.get());
    interval.schedule();
    // After tearDown, a schedule is ignored.
    interval.tearDown();
    interval.schedule();
    advance(200);
    assertEquals(3, runs.get());
  }
}
