package tasty.ui.orderentry.curve.analysis;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.boule.Observer;
import com.dough.pricing.PricingUtil;
import com.dough.pricing.TheoPricingInput;
import com.dough.trade.model.Cost;
import com.dough.trade.model.Security;
import com.dough.trade.model.SecurityEntry;
import com.dough.tw.util.TwCostUtil;
import com.tastyworks.optiontheoretical.OptionPricingMathModel;

import tasty.common.Percent;

/**
 * A row of the curve-analysis table: an order leg or a position, with its values now and by
 * theory. Theoretical values are those at the evaluate date of its pricing input, with the
 * underlying at the input's price; an underlying is worth its mark. Values are costs: what is held
 * is a credit, what is paid a debit. Unknown values are null.
 */
public abstract class CurveAnalysisSecurityEntry extends BouleObject {
  enum Property implements Key {
    theoInput
  }

  private final SecurityEntry securityEntry;
  private final BouleProperty<TheoPricingInput> theoInput = new BouleProperty<>(this, Property.theoInput);
  @SuppressWarnings("rawtypes")
  private final Observer<ChangeEvent> volatilityObserver =
      event -> trigger(willTrigger(Property.theoInput, getTheoInput(), getTheoInput()));

  protected CurveAnalysisSecurityEntry(SecurityEntry securityEntry) {
    this.securityEntry = securityEntry;
    registerForTearDown(() -> setTheoInput(null));
  }

  public SecurityEntry getSecurityEntry() {
    return securityEntry;
  }

  public Security getSecurity() {
    return securityEntry.getSecurity();
  }

  /** The mark of one unit of the quantity. */
  public abstract Cost getCurrentValuePerQuantity();

  /** What opening the entry cost. */
  public abstract Cost getCost();

  public TheoPricingInput getTheoInput() {
    return theoInput.get();
  }

  /** Changes to the input's implied volatility are reported as changes of the input. */
  public void setTheoInput(TheoPricingInput input) {
    if (null != getTheoInput()) {
      getTheoInput().removeObserver(TheoPricingInput.Property.impliedVolatility, volatilityObserver);
    }
    theoInput.set(input);
    if (null != input) {
      input.addObserver(TheoPricingInput.Property.impliedVolatility, volatilityObserver);
    }
  }

  /** The input's implied volatility; NaN without one. */
  public Percent getImpliedVolatility() {
    Percent volatility = null == getTheoInput() ? null : getTheoInput().getImpliedVolatility();
    return null == volatility ? Percent.fromPercent(Double.NaN) : volatility;
  }

  public Cost getTheoNetLiqPerQuantity() {
    return cost(theoValuePerQuantity());
  }

  public Cost getTheoNetLiq() {
    return cost(theoValuePerQuantity() * quantity());
  }

  /** What the entry would cost at its theoretical price. */
  public Cost getTheoCost() {
    return cost(-theoValuePerQuantity() * quantity());
  }

  /** The theoretical net liquidating value less the current one. */
  public Cost getTheoNetLiqChange() {
    return cost((theoValuePerQuantity() - markPerQuantity()) * quantity());
  }

  public Cost getTheoProfitLoss() {
    return cost(theoValuePerQuantity() * quantity() + signedCost());
  }

  public Cost getTheoProfitLossPerQuantity() {
    return cost(theoValuePerQuantity() + signedCost() / quantity());
  }

  /** The profit or loss at the mark. */
  public Cost getGain() {
    return cost(markPerQuantity() * quantity() + signedCost());
  }

  private double theoValuePerQuantity() {
    TheoPricingInput input = getTheoInput();
    if (null == input) {
      return securityEntry.isOptionLike() ? Double.NaN : markPerQuantity();
    }
    return PricingUtil.signedUnits(securityEntry) / quantity() * input.evaluate(OptionPricingMathModel.BLACK_SCHOLES,
        OptionPricingMathModel::price, getSecurity(), input.getUnderlyingPrice());
  }

  private double markPerQuantity() {
    Cost mark = getCurrentValuePerQuantity();
    return null == mark ? Double.NaN : TwCostUtil.toDoubleNegativeIsDebit(mark);
  }

  private double signedCost() {
    Cost cost = getCost();
    return null == cost ? Double.NaN : TwCostUtil.toDoubleNegativeIsDebit(cost);
  }

  private double quantity() {
    return securityEntry.getQuantity().toDouble();
  }

  private static Cost cost(double value) {
    return Double.isNaN(value) ? null : TwCostUtil.toCostNegativeIsDebit(value);
  }
}
