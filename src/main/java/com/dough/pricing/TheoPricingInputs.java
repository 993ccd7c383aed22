package com.dough.pricing;

import com.dough.boule.BouleArray;
import com.dough.math.util.Equation;
import com.dough.orderEntry.util.OrderEntryUtil;
import com.dough.trade.model.Cost;
import com.dough.trade.model.OptionExpiration;
import com.dough.trade.model.OptionQuote;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.Security;
import com.dough.trade.model.SecurityComparators;
import com.dough.trade.model.SecurityEntry;
import com.dough.trade.model.UnderlyingQuote;
import com.dough.trade.util.ExpirationDateDetail;
import com.dough.tw.util.TwCostUtil;
import com.dough.util.ArrayProxy;
import com.tastyworks.optiontheoretical.OptionPricingMathModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import tasty.common.Percent;
import tasty.common.Quantity;
import tasty.common.util.NullSafeUtil;

/**
 * The theoretical pricing inputs of the options of an analysis: one per option contract, found by
 * its security, or one per expiration, found by its expiration day.
 */
public class TheoPricingInputs {
  /** Inputs for nothing; every option is valued at its intrinsic value. */
  public static final TheoPricingInputs EMPTY_INPUTS = new TheoPricingInputs(true, new ArrayList<>());

  private final boolean perContract;
  private final Map<Object, TheoPricingInput> inputs = new HashMap<>();
  private final BouleArray<TheoPricingInput> sortedInputs = new ArrayProxy<>();

  private TheoPricingInputs(boolean perContract, List<TheoPricingInput> sorted) {
    this.perContract = perContract;
    sorted.forEach(input -> inputs.put(input.getLookupKey(), input));
    sortedInputs.addAll(sorted);
  }

  /** One input per option of the entries, with the implied volatility of its quote. */
  public static TheoPricingInputs forContracts(Date evaluateAt, Percent rate, UnderlyingQuote underlyingQuote,
      Map<Security, OptionQuote> optionQuotes, List<SecurityEntry> entries) {
    return new TheoPricingInputs(true, entries.stream().filter(SecurityEntry::isOptionLike).map(SecurityEntry::getSecurity)
        .distinct().sorted(SecurityComparators.SECURITY)
        .map(option -> new TheoPricingInput(option, option.getExpirationDate(),
            NullSafeUtil.apply(optionQuotes.get(option), OptionQuote::getImpliedVolatility),
            underlyingQuote.getLastOrMid(), rate, evaluateAt))
        .collect(Collectors.toList()));
  }

  /** One input per expiration, with the implied volatility of the expiration. */
  public static TheoPricingInputs forExpirations(Date evaluateAt, Percent rate, UnderlyingQuote underlyingQuote,
      List<OptionExpiration> expirations) {
    return new TheoPricingInputs(false, expirations.stream().sorted(Comparator.comparing(OptionExpiration::getExpirationDate))
        .map(expiration -> new TheoPricingInput(ExpirationDateDetail.of(expiration.getExpirationDate()),
            expiration.getExpirationDate(), expiration.getImpliedVolatility(), underlyingQuote.getLastOrMid(), rate,
            evaluateAt))
        .collect(Collectors.toList()));
  }

  public boolean isEmpty() {
    return inputs.isEmpty();
  }

  /** By expiration, then strike. */
  public BouleArray<TheoPricingInput> getSortedTheoInputs() {
    return sortedInputs;
  }

  /** Values every input at the date from now on. */
  public void setEvaluateAt(Date evaluateAt) {
    sortedInputs.forEach(input -> input.setEvaluateAt(evaluateAt));
  }

  /** The key the entry's input is found by: its security, or its expiration day. */
  public Object toLookupKey(SecurityEntry entry) {
    return perContract ? entry.getSecurity() : entry.getSecurity().getExpirationDateDetail();
  }

  /** Null for an entry that is not an option or has no input. */
  public TheoPricingInput getTheoInput(SecurityEntry entry) {
    return entry.isOptionLike() ? inputs.get(toLookupKey(entry)) : null;
  }

  public TheoPricingInput getTheoInputByLookupKey(Object lookupKey) {
    return inputs.get(lookupKey);
  }

  /**
   * The theoretical profit or loss of the entries against the underlying price: their value by the
   * model, times the notional multiplier, plus the total cost (a debit counts negative).
   */
  public Equation createEquation(OptionPricingMathModel model, Cost totalCost, BouleArray<SecurityEntry> entries,
      Quantity notional) {
    return createEquation(model, OptionPricingMathModel::price, totalCost, entries, notional);
  }

  /**
   * The sum of the formula over the entries against the underlying price, each weighted by its
   * signed units and the notional multiplier, plus the total cost.
   */
  public Equation createEquation(OptionPricingMathModel model, OptionPricingMathModel.Formula formula, Cost totalCost,
      Collection<? extends SecurityEntry> entries, Quantity notional) {
    List<SecurityEntry> held = new ArrayList<>(entries);
    double cost = TwCostUtil.toDoubleNegativeIsDebit(totalCost);
    double multiplier = notional.toDouble();
    return spot -> {
      double sum = 0;
      for (SecurityEntry entry : held) {
        sum += PricingUtil.signedUnits(entry) * evaluate(model, formula, entry, spot);
      }
      return sum * multiplier + cost;
    };
  }

  /**
   * The net price of one unit of the order at the underlying price: what the legs are worth by the
   * model, a debit when the order pays.
   */
  public Cost calcCostBasis(double underlyingPrice, List<OrderEntryLeg> legs) {
    double unit = OrderEntryUtil.getUnitQuantity(legs.get(0).getOrderEntry()).toDouble();
    double sum = 0;
    for (OrderEntryLeg leg : legs) {
      double ratio = leg.getQuantity().toDouble() / unit;
      sum -= (leg.getPositionType().isLong() ? ratio : -ratio)
          * evaluate(OptionPricingMathModel.BLACK_SCHOLES, OptionPricingMathModel::price, leg, underlyingPrice);
    }
    return TwCostUtil.toCostNegativeIsDebit(sum);
  }

  /**
   * The formula for one unit of the entry. An option without an input counts as expiring now; the
   * underlying counts as a call with strike 0 expiring now, so its price is the spot and its delta 1.
   */
  private double evaluate(OptionPricingMathModel model, OptionPricingMathModel.Formula formula, SecurityEntry entry,
      double spot) {
    Security security = entry.getSecurity();
    if (!entry.isOptionLike()) {
      return formula.apply(model, true, spot, 0, 0, 0, 0);
    }
    TheoPricingInput input = getTheoInput(entry);
    return null != input
        ? input.evaluate(model, formula, security, spot)
        : formula.apply(model, security.getCallOrPut() == OptionType.CALL, spot, security.getStrikePrice(), 0, 0, 0);
  }
}
