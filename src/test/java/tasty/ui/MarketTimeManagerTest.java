/*
 * Checks MarketTimeManager's published clock, its market open state and its one-second open and
 * close sound flags, driven by a run loop whose clock the test moves by hand. The dates are in
 * December 2026, New York time: the 16th is a Wednesday, the 19th a Saturday and the 21st a
 * Monday.
 */
package tasty.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;

class MarketTimeManagerTest {
  private final AtomicLong now = new AtomicLong();
  private final RunLoop runLoop = new RunLoop(now::get);

  /**
   * Epoch milliseconds for a December 2026 wall time in New York.
   */
  private static long eastern(int day, int hour, int minute, int second) {
    return ZonedDateTime.of(2026, 12, day, hour, minute, second, 0, ZoneId.of("America/New_York")).toInstant().toEpochMilli();
  }

  /**
   * Moves the clock a little past the given seconds, so a 33 ms tick lands in the last one.
   */
  private void advanceSeconds(int seconds) {
    // One second gives 95 steps of 11 ms, 1045 ms, so the clock passes the second by a few ticks.
    for (int i = 0; i < seconds * 1000 + 40; i += 11) {
      now.addAndGet(11);
      runLoop.runDueTasks();
    }
  }

  @Test
  void publishesTheClockAndRaisesSoundFlagsOnlyInTheOpenAndCloseSeconds() {
    // One second before the 9:30 open.
    now.set(eastern(16, 9, 29, 59));
    MarketTimeManager manager = MarketTimeManager_Factory.create(() -> runLoop).get();
    assertFalse(manager.isPlayMarketOpenSound() || manager.isPlayMarketCloseSound());
    // Start publishes the current clock at once, before any pass.
    manager.start();
    assertEquals(now.get(), manager.getCurrentDate().getTime());
    assertFalse(manager.isMarketOpen());
    assertFalse(manager.isPlayMarketOpenSound());

    advanceSeconds(1);
    assertTrue(manager.isMarketOpen());
    assertTrue(manager.isPlayMarketOpenSound());
    // The open sound flag lasts only the first second of the open.
    advanceSeconds(1);
    assertTrue(manager.isMarketOpen());
    assertFalse(manager.isPlayMarketOpenSound());

    // Jumps straight to one second before the 16:00 close.
    now.set(eastern(16, 15, 59, 59));
    advanceSeconds(1);
    assertFalse(manager.isMarketOpen());
    assertTrue(manager.isPlayMarketCloseSound());
    advanceSeconds(1);
    assertFalse(manager.isPlayMarketCloseSound());

    // Paused, the published date stops though the clock runs on.
    manager.pause();
    long paused = manager.getCurrentDate().getTime();
    advanceSeconds(3);
    assertEquals(paused, manager.getCurrentDate().getTime());
  }

  @Test
  void aWeekendMiddayIsClosed() {
    // Saturday midday is closed even within trading hours.
    now.set(eastern(19, 12, 0, 0));
    MarketTimeManager manager = MarketTimeManager_Factory.create(() -> runLoop).get();
    manager.start();
    assertFalse(manager.isMarketOpen());
    // Monday at 9:29:59; two seconds later it is open.
    now.set(eastern(21, 9, 29, 59));
    advanceSeconds(2);
    assertTrue(manager.isMarketOpen());
  }
}
