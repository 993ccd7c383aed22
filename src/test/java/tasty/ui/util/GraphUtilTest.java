/*
 * Checks that GraphUtil samples a function over the price grid that a rendering context describes,
 * both serially and on a background executor. It also checks how each form handles a grid with no
 * points.
 */
package tasty.ui.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.util.BackgroundExecutionService;
import com.dough.util.WrappedRequestState;

import org.junit.jupiter.api.Test;

class GraphUtilTest {
  /**
   * Judging by the expected grid below, this is five prices from 10 in steps of 0.5: 10, 10.5, 11,
   * 11.5 and 12.
   */
  private final GraphRenderingUtil.Context context = new GraphRenderingUtil.Context(5, 10, 0.5);

  @Test
  void samplesTheEquationOverThePriceGrid() {
    GraphUtil.Result result = GraphUtil.simpleCalculate(context, price -> price * 2 - 21);
    assertArrayEquals(new double[] {10, 10.5, 11, 11.5, 12}, result.prices);
    // 2 * 10 - 21 = -1 at the first price and 2 * 12 - 21 = 3 at the last, which are also the
    // minimum and the maximum.
    assertArrayEquals(new double[] {-1, 0, 1, 2, 3}, result.values);
    assertEquals(3, result.maxValue);
    assertEquals(-1, result.minValue);
    assertEquals(12, result.endPrice);
  }

  @Test
  void parallelSamplingMatchesTheSimpleFormAndRejectsEmptyGrids() {
    GraphRenderingUtil.Context wide = new GraphRenderingUtil.Context(1000, 0, 0.1);
    WrappedRequestState<GraphUtil.Result> parallel =
        GraphUtil.calculateParallel(new BackgroundExecutionService(), wide, 100, price -> Math.sin(price));
    GraphUtil.Result simple = GraphUtil.simpleCalculate(wide, price -> Math.sin(price));
    // The parallel result is checked at once, so with this executor the calculation has finished
    // before calculateParallel returns.
    assertTrue(parallel.isLoaded());
    assertArrayEquals(simple.values, parallel.getValue().values);
    assertEquals(simple.maxValue, parallel.getValue().maxValue);
    assertEquals(simple.minValue, parallel.getValue().minValue);

    WrappedRequestState<GraphUtil.Result> empty = GraphUtil.calculateParallel(new BackgroundExecutionService(),
        new GraphRenderingUtil.Context(0, 0, 1), 100, price -> price);
    assertEquals("acc is null", empty.getErrorMessage());
  }

  @Test
  void anEmptyGridGivesNoResult() {
    assertNull(GraphUtil.simpleCalculate(new GraphRenderingUtil.Context(0, 10, 0.5), price -> price));
  }
}
