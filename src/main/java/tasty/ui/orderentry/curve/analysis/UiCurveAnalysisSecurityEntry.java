/*
 * Formats an entry's implied volatility as a table field. It reports the theoInput key, which the
 * entry also fires when the input's implied volatility changes, so both a new input and a
 * volatility change refresh the text.
 */
package tasty.ui.orderentry.curve.analysis;

import com.dough.boule.Key;
import com.dough.util.NumberFormatUtil;

import tasty.ui.boule.UiBouleField;
import tasty.ui.boule.UiFormatter;

/**
 * The other values of a curve-analysis entry.
 */
public enum UiCurveAnalysisSecurityEntry implements UiBouleField<CurveAnalysisSecurityEntry> {
  /** With one decimal; "" while unknown. */
  IMPLIED_VOLATILITY(CurveAnalysisSecurityEntry.Property.theoInput,
      entry -> NumberFormatUtil.percent(entry.getImpliedVolatility(), 1));

  /**
   * The entry property reported by getKey for this field.
   */
  private final Key key;
  private final UiFormatter<CurveAnalysisSecurityEntry> formatter;

  /**
   * Each constant is given its key and formatter once, at enum construction.
   */
  UiCurveAnalysisSecurityEntry(Key key, UiFormatter<CurveAnalysisSecurityEntry> formatter) {
    this.key = key;
    this.formatter = formatter;
  }

  @Override
  public Key getKey() {
    return key;
  }

  @Override
  public UiFormatter<CurveAnalysisSecurityEntry> getFormatter() {
    // The same formatter instance is returned on every call.
    return formatter;
  }
}
