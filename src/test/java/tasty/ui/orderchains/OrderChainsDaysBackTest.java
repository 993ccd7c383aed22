/*
 * Checks that OrderChainsDaysBack turns an end date into a range start, and that constants can be
 * looked up by day count or by label.
 */
package tasty.ui.orderchains;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.junit.jupiter.api.Test;

class OrderChainsDaysBackTest {
  /**
   * Converts a local date-time in the system zone, so the expected values follow calendar
   * arithmetic.
   */
  private static Date at(LocalDateTime time) {
    return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
  }

  @Test
  void eachRangeStartsFromTheEndDate() {
    Date endAt = at(LocalDateTime.of(2026, 3, 31, 10, 15));
    assertEquals(at(LocalDateTime.of(2026, 3, 30, 10, 15)), OrderChainsDaysBack.YESTERDAY.toStartAt(endAt));
    // One month back from March 31 gives February 28 in 2026, clamped to the month's end. Six
    // months back gives September 30.
    assertEquals(at(LocalDateTime.of(2026, 2, 28, 10, 15)), OrderChainsDaysBack.ONE_MONTH.toStartAt(endAt));
    assertEquals(at(LocalDateTime.of(2025, 9, 30, 10, 15)), OrderChainsDaysBack.SIX_MONTHS.toStartAt(endAt));
    assertEquals(at(LocalDateTime.of(2025, 3, 31, 10, 15)), OrderChainsDaysBack.ONE_YEAR.toStartAt(endAt));
    // TODAY and YEAR_TO_DATE ignore endAt and start at midnight of the current date or of January
    // 1.
    assertEquals(at(LocalDate.now().atStartOfDay()), OrderChainsDaysBack.TODAY.toStartAt(endAt));
    assertEquals(at(LocalDate.now().withDayOfYear(1).atStartOfDay()), OrderChainsDaysBack.YEAR_TO_DATE.toStartAt(endAt));
  }

  @Test
  void looksUpByDaysAndByLabel() {
    assertEquals(OrderChainsDaysBack.ONE_YEAR, OrderChainsDaysBack.fromDays(365));
    // 60 days maps to TWO_MONTHS and 365 maps to ONE_YEAR.
    assertEquals(OrderChainsDaysBack.TWO_MONTHS, OrderChainsDaysBack.fromDays(60));
    assertEquals(OrderChainsDaysBack.YEAR_TO_DATE, OrderChainsDaysBack.fromLabel("Year to Date"));
    // An unknown label gives null.
    assertNull(OrderChainsDaysBack.fromLabel("90 days"));
  }
}
