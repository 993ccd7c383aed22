package tasty.ui.orderentry.util;

import javax.inject.Inject;

/**
 * Marks dates of the underlying, such as earnings and dividends, on the expirations of an option
 * table. Only the construction of its kinds is part of this layer so far.
 */
public abstract class DateIndicatorModelAdapter {
  /** The earnings dates. */
  public static class Earnings extends DateIndicatorModelAdapter {
    @Inject
    public Earnings() {
    }
  }

  /** The dividend dates. */
  public static class Dividends extends DateIndicatorModelAdapter {
    @Inject
    public Dividends() {
    }
  }
}
