/*
 * Pairs each cost getter of a curve-analysis entry with the property key it reports. The text and
 * the colour direction both apply that one getter, so they always describe the same value.
 * getFormatter passes the cost to the gain field of CostFormatUtil with "" as the second argument.
 * getDirectionGetter reads the cost's credit or debit side.
 */
package tasty.ui.orderentry.curve.analysis;

import com.dough.boule.Key;
import com.dough.trade.model.Cost;
import com.dough.trade.model.NumericDirection;
import com.dough.trade.util.CostFormatUtil;

import java.util.function.Function;

import tasty.ui.boule.UiBouleDirectionField;
import tasty.ui.boule.UiFormatter;

/**
 * The cost values of a curve-analysis entry, written as gains (a debit negative) and coloured up
 * for a credit and down for a debit. The theoretical ones follow the entry's pricing input.
 */
public enum UiCurveAnalysisSecurityEntryDirection implements UiBouleDirectionField<CurveAnalysisSecurityEntry> {
  /**
   * MARK, COST and GAIN carry a null key because none of them reads the pricing input.
   */
  MARK(null, CurveAnalysisSecurityEntry::getCurrentValuePerQuantity),
  COST(null, CurveAnalysisSecurityEntry::getCost),
  /**
   * Without an input, an option-like entry's theoretical value is NaN, which the entry turns into
   * a null cost. These fields then show as unknown and take no direction.
   */
  THEO_COST(CurveAnalysisSecurityEntry.Property.theoInput, CurveAnalysisSecurityEntry::getTheoCost),
  THEO_NET_LIQ(CurveAnalysisSecurityEntry.Property.theoInput, CurveAnalysisSecurityEntry::getTheoNetLiq),
  THEO_NET_LIQ_CHANGE(CurveAnalysisSecurityEntry.Property.theoInput, CurveAnalysisSecurityEntry::getTheoNetLiqChange),
  THEO_NET_LIQ_PER_QUANTITY(CurveAnalysisSecurityEntry.Property.theoInput,
      CurveAnalysisSecurityEntry::getTheoNetLiqPerQuantity),
  THEO_PROFIT_LOSS(CurveAnalysisSecurityEntry.Property.theoInput, CurveAnalysisSecurityEntry::getTheoProfitLoss),
  THEO_PROFIT_LOSS_PER_QUANTITY(CurveAnalysisSecurityEntry.Property.theoInput,
      CurveAnalysisSecurityEntry::getTheoProfitLossPerQuantity),
  /**
   * Built from the mark and the opening cost, both per quantity times quantity: a mark of 1.50
   * credit on 2 units with a cost of 1.00 debit gives 3.00 − 1.00 = 2.00, a credit.
   */
  GAIN(null, CurveAnalysisSecurityEntry::getGain);

  private final Key key;
  private final Function<CurveAnalysisSecurityEntry, Cost> cost;

  /**
   * The one key serves as both the text key and the direction key.
   */
  UiCurveAnalysisSecurityEntryDirection(Key key, Function<CurveAnalysisSecurityEntry, Cost> cost) {
    this.key = key;
    this.cost = cost;
  }

  @Override
  public Key getKey() {
    return key;
  }

  @Override
  public UiFormatter<CurveAnalysisSecurityEntry> getFormatter() {
    // A new formatter lambda is built on each call, and it reads the cost afresh each time it
    // formats.
    return entry -> CostFormatUtil.Field.gain.format(cost.apply(entry), "");
  }

  @Override
  public Key getDirectionKey() {
    return key;
  }

  @Override
  public Function<CurveAnalysisSecurityEntry, NumericDirection> getDirectionGetter() {
    return entry -> {
      Cost value = cost.apply(entry);
      // A credit gives UP and a debit gives DOWN. A null cost, or one that is neither credit nor
      // debit, gives NONE.
      return null == value ? NumericDirection.NONE
          : value.isCredit() ? NumericDirection.UP : value.isDebit() ? NumericDirection.DOWN : NumericDirection.NONE;
    };
  }
}
