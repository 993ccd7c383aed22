/*
 * Checks each statistic option in declaration order: its short description, which options count as
 * fifty-percent-probability fields, and which of the statistics, profitability and
 * fifty-percent-POP field getters return a field for one option. It also shows that an option's
 * field formats a statistics value.
 */
package tasty.ui.orderentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.ui.orderEntry.manager.OrderEntryStatisticsState;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tasty.ui.boule.UiBouleField;
import tasty.ui.boule.UiFiftyPercentPopField;
import tasty.ui.boule.UiOrderEntryStatisticsField;

class OrderEntryStatisticConfigurableOptionTest {
  @Test
  @SuppressWarnings("unchecked")
  void listsTheOptionsWithTheirFields() {
    // The expected list follows the enum's declaration order, so reordering the constants changes
    // this result even when no description changes.
    assertEquals(List.of("POP", "EXT", "P50", "CVaR", "Delta", "β Delta", "Theta", "Gamma", "Vega"),
        Arrays.stream(OrderEntryStatisticConfigurableOption.values())
            .map(OrderEntryStatisticConfigurableOption::getDescription).collect(Collectors.toList()));
    // Only P50 and CVaR are flagged, so the filter keeps exactly those two and keeps them in
    // declaration order.
    assertEquals(List.of(OrderEntryStatisticConfigurableOption.P50, OrderEntryStatisticConfigurableOption.CVaR),
        Arrays.stream(OrderEntryStatisticConfigurableOption.values())
            .filter(OrderEntryStatisticConfigurableOption::isP50Field).collect(Collectors.toList()));

    // Beta-weighted delta is a statistics-only option: getField returns its statistics field, and
    // the other two field getters return null.
    OrderEntryStatisticConfigurableOption delta = OrderEntryStatisticConfigurableOption.BetaWeightedDelta;
    assertSame(UiOrderEntryStatisticsField.BETA_WEIGHTED_DELTA, delta.getField());
    assertSame(delta.getField(), delta.getStatisticsField());
    assertNull(delta.getProfitabilityField());
    assertNull(delta.getFiftyPercentPopField());
    assertSame(UiFiftyPercentPopField.CONDITIONAL_VALUE_AT_RISK, OrderEntryStatisticConfigurableOption.CVaR.getFiftyPercentPopField());
    assertFalse(OrderEntryStatisticConfigurableOption.POP.isP50Field());
    assertTrue(OrderEntryStatisticConfigurableOption.POP.getProfitabilityField() != null);

    // A fresh state has only the beta-weighted delta set, so the format call below reads that one
    // value.
    OrderEntryStatisticsState statistics = new OrderEntryStatisticsState();
    statistics.setBetaWeightedDelta(-12.345);
    // The cast is unchecked, which is why the method suppresses that warning; -12.345 comes out as
    // "-12.35", two decimals.
    assertEquals("-12.35", ((UiBouleField<OrderEntryStatisticsState>) delta.getField()).format(statistics));
  }
}
