/*
 * Describes each column of a sortable table of curve-analysis security entries: every constant
 * pairs a UI field with the comparator used to order rows by that column, plus a width and a text
 * alignment. Cost-valued columns pass a getter to the first constructor, which turns it into a
 * debit-before-credit comparator, while implied volatility passes a ready comparator. The
 * constructors chain, so every column shown here ends up with LARGE width and right alignment.
 */
package tasty.ui.orderentry.curve.analysis;

import androidx.annotation.Nullable;

import com.dough.trade.model.Cost;
import com.dough.trade.model.CostComparators;

import java.util.Comparator;
import java.util.function.Function;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.table.BouleColumnType;
import tasty.ui.util.TextAlignment;
import tasty.ui.util.WidthSize;

public enum CurveAnalysisEntryColumnType implements BouleColumnType<CurveAnalysisSecurityEntry> {
  MARK(UiCurveAnalysisSecurityEntryDirection.MARK, CurveAnalysisSecurityEntry::getCurrentValuePerQuantity),
  COST(UiCurveAnalysisSecurityEntryDirection.COST, CurveAnalysisSecurityEntry::getCost),
  THEO_COST(UiCurveAnalysisSecurityEntryDirection.THEO_COST, CurveAnalysisSecurityEntry::getTheoCost),
  THEO_NET_LIQ(UiCurveAnalysisSecurityEntryDirection.THEO_NET_LIQ, CurveAnalysisSecurityEntry::getTheoNetLiq),
  THEO_NET_LIQ_CHANGE(UiCurveAnalysisSecurityEntryDirection.THEO_NET_LIQ_CHANGE, CurveAnalysisSecurityEntry::getTheoNetLiqChange),
  THEO_NET_LIQ_PER_QUANTITY(UiCurveAnalysisSecurityEntryDirection.THEO_NET_LIQ_PER_QUANTITY, CurveAnalysisSecurityEntry::getTheoNetLiqPerQuantity),
  THEO_PROFIT_LOSS(UiCurveAnalysisSecurityEntryDirection.THEO_PROFIT_LOSS, CurveAnalysisSecurityEntry::getTheoProfitLoss),
  THEO_PROFIT_LOSS_PER_QUANTITY(UiCurveAnalysisSecurityEntryDirection.THEO_PROFIT_LOSS_PER_QUANTITY, CurveAnalysisSecurityEntry::getTheoProfitLossPerQuantity),
  GAIN(UiCurveAnalysisSecurityEntryDirection.GAIN, CurveAnalysisSecurityEntry::getGain),
  /**
   * Implied volatility is not a Cost, so this column supplies its own comparator, built on the
   * natural ordering of the getter's value, instead of the cost comparator.
   */
  IMPLIED_VOLATILITY(UiCurveAnalysisSecurityEntry.IMPLIED_VOLATILITY, Comparator.comparing(CurveAnalysisSecurityEntry::getImpliedVolatility));

  private final UiBouleBaseField<?, CurveAnalysisSecurityEntry> bouleField;
  private final Comparator<? super CurveAnalysisSecurityEntry> comparator;
  private final WidthSize widthSize;
  private final TextAlignment textAlignment;

  /**
   * Used by the Cost columns: the getter is handed to CostComparators.debitBeforeCredit, so rows
   * sort by each entry's Cost with debits ahead of credits.
   */
  CurveAnalysisEntryColumnType(UiBouleBaseField<?, CurveAnalysisSecurityEntry> bouleField, Function<CurveAnalysisSecurityEntry, Cost> costGetter) {
    this(bouleField, CostComparators.debitBeforeCredit(costGetter));
  }

  /**
   * Defaults the layout to LARGE width and right alignment; a column needing another layout must
   * call the four-argument constructor instead.
   */
  CurveAnalysisEntryColumnType(UiBouleBaseField<?, CurveAnalysisSecurityEntry> bouleField, Comparator<? super CurveAnalysisSecurityEntry> comparator) {
    this(bouleField, comparator, WidthSize.LARGE, TextAlignment.RIGHT);
  }

  /**
   * Full constructor that the other two end in; it only stores the values, which the
   * BouleColumnType getters below return unchanged.
   */
  CurveAnalysisEntryColumnType(UiBouleBaseField<?, CurveAnalysisSecurityEntry> bouleField, Comparator<? super CurveAnalysisSecurityEntry> comparator, WidthSize widthSize,
                               TextAlignment textAlignment) {
    this.bouleField = bouleField;
    this.comparator = comparator;
    this.widthSize = widthSize;
    this.textAlignment = textAlignment;
  }

  @Override
  public UiBouleBaseField<?, CurveAnalysisSecurityEntry> getBouleField() {
    return bouleField;
  }

  @Nullable
  @Override
  public Comparator<? super CurveAnalysisSecurityEntry> getComparator() {
    return comparator;
  }

  @Override
  public WidthSize getWidthSize() {
    return widthSize;
  }

  @Override
  public TextAlignment getTextAlignment() {
    return textAlignment;
  }
}
