/*
 * Checks the percent stepper's clamping and its handling of typed input. It also checks the
 * close-at-profit preset, which snaps stepped values onto multiples of its step.
 */
package tasty.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;

class PercentStepperHelperTest {
  private static Percent percent(double value) {
    return Percent.fromPercent(value);
  }

  @Test
  void stepsByTheStepAndClampsToTheRange() {
    // By the checks below, the arguments act as a start of 10%, a step of 5%, a minimum of 1% and
    // a maximum of 20%.
    PercentStepperHelper helper = PercentStepperHelper.create(percent(10), percent(5), percent(1), percent(20));
    helper.increment();
    assertEquals(percent(15), helper.getInputPercent());
    assertEquals("15%", helper.getInputPercentString());
    helper.increment();
    assertEquals(percent(20), helper.getInputPercent());
    assertFalse(helper.isIncreaseEnabled());
    assertTrue(helper.isDecreaseEnabled());

    // Input below the minimum is raised to 1%, and unreadable input falls back to the starting
    // 10%.
    helper.handleUserInput("0.5");
    assertEquals(percent(1), helper.getInputPercent());
    assertFalse(helper.isDecreaseEnabled());
    helper.handleUserInput("not a number");
    assertEquals(percent(10), helper.getInputPercent());
    assertTrue(helper.isIncreaseEnabled() && helper.isDecreaseEnabled());
  }

  @Test
  void closeAtProfitSnapsToMultiplesOfTheStep() {
    PercentStepperHelper helper = PercentStepperHelper.createCloseAtProfitHelper();
    // 23% is off the 5% grid, so a step up goes to the next multiple, 25%, and a step down goes to
    // the previous one, 20%.
    helper.setInputPercent(percent(23));
    helper.increment();
    assertEquals(percent(25), helper.getInputPercent());
    helper.increment();
    assertEquals(percent(30), helper.getInputPercent());
    helper.setInputPercent(percent(23));
    helper.decrement();
    assertEquals(percent(20), helper.getInputPercent());
    helper.decrement();
    assertEquals(percent(15), helper.getInputPercent());
    helper.setInputPercent(percent(98));
    helper.increment();
    // 98% plus a step would pass 100%, so the value stops there. Reset then returns the preset's
    // 50%.
    assertEquals(Percent.ONE_HUNDRED, helper.getInputPercent());
    helper.reset();
    assertEquals(percent(50), helper.getInputPercent());
  }
}
