package com.dough.ui.manager;

import com.dough.math.util.DistributionHelper;
import com.dough.service.QuoteService;
import com.dough.trade.model.Account;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OptionQuote;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingPositionEntries;
import com.dough.trade.position.SimplePositionStatisticsAcc;
import com.dough.trade.position.SummaryAccountStatistics;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.net.AppTwSession;
import com.tastyworks.optiontheoretical.OptionPricingMathModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.inject.Singleton;

import tasty.common.Percent;
import tasty.common.util.Tuple;

/**
 * Works out the statistics of positions and of accounts from the positions and their quotes.
 */
@Singleton
public class AccountStatisticsUpdateManager {
  private static final Security SPY = TwSymbolUtil.INSTANCE.parse("SPY");
  private static final double DAY_MILLIS = 24 * 60 * 60 * 1000;

  private final QuoteService quoteService;
  private final SelectedAccountsManager selectedAccountsManager;
  private final AppTwSession session;

  @Inject
  public AccountStatisticsUpdateManager(QuoteService quoteService, SelectedAccountsManager selectedAccountsManager,
      AppTwSession session) {
    this.quoteService = quoteService;
    this.selectedAccountsManager = selectedAccountsManager;
    this.session = session;
  }

  /**
   * Sums the statistics of the entries from their quotes: the value at the mark, the open profit
   * and loss, the delta (an option's from its implied volatility) and the delta weighted by beta
   * in shares of SPY, and each account's realized and year gain in each underlying. When the
   * entries have one underlying, its beta is kept and the probability of profit goes to popSetter,
   * worked out again only when the underlying's last price moved from previousLast. Returns that
   * last price (NaN for several underlyings) with the sums; null when no open entry has a price.
   */
  public Tuple<Double, SimplePositionStatisticsAcc> calcSummaryStats(List<PositionEntry> entries, Consumer<Percent> popSetter,
      double previousLast) {
    SimplePositionStatisticsAcc acc = new SimplePositionStatisticsAcc();
    Set<UnderlyingPositionEntries> bundles = new HashSet<>();
    boolean priced = false;
    for (PositionEntry entry : entries) {
      UnderlyingPositionEntries bundle = entry.getAccount().getUnderlyingPositionsMap().findByKey(entry.getUnderlyingSecurity());
      if (null != bundle && bundles.add(bundle)) {
        acc.addUnderlyingStatistics(bundle);
      }
      priced |= addPosition(acc, entry);
    }
    if (!priced) {
      return null;
    }
    Security underlying = entries.get(0).getUnderlyingSecurity();
    if (entries.stream().anyMatch(entry -> !underlying.equals(entry.getUnderlyingSecurity()))) {
      popSetter.accept(null);
      return Tuple.of(Double.NaN, acc);
    }
    double last = last(underlying);
    acc.setBeta(beta(underlying));
    if (last != previousLast) {
      popSetter.accept(pop(entries, last));
    }
    return Tuple.of(last, acc);
  }

  /** The figures of the session's current account. */
  public SummaryAccountStatistics getFocusedAccountsSummary() {
    return summary(null == session.getCurrentAccount() ? List.of() : List.of(session.getCurrentAccount()));
  }

  /** The figures of the accounts the multi-account view includes. */
  public SummaryAccountStatistics getIncludedAccountsSummary() {
    return summary(selectedAccountsManager.getIncludedAccounts());
  }

  /** The figures of all the session's accounts. */
  public SummaryAccountStatistics getAllAccountsSummary() {
    return summary(session.getAccounts());
  }

  private SummaryAccountStatistics summary(Collection<? extends Account> accounts) {
    List<PositionEntry> open = new ArrayList<>();
    for (Account account : accounts) {
      account.getPosition().getStocks().stream().filter(PositionEntry::isValid).forEach(open::add);
      account.getPosition().getOptions().stream().filter(PositionEntry::isValid).forEach(open::add);
    }
    SimplePositionStatisticsAcc acc = new SimplePositionStatisticsAcc();
    open.forEach(entry -> addPosition(acc, entry));
    return new SummaryAccountStatistics(open.size(), acc.getNetLiquidity(), acc.getGain());
  }

  private boolean addPosition(SimplePositionStatisticsAcc acc, PositionEntry entry) {
    Quote quote = quoteService.peek(entry.getSecurity());
    double mark = null == quote ? Double.NaN : quote.getMidOrLast();
    if (Double.isNaN(mark) || !entry.isValid()) {
      return false;
    }
    Security security = entry.getSecurity();
    double price = last(entry.getUnderlyingSecurity());
    double units = units(entry);
    double delta = units * (security.getAssetType().isOptionLike() ? optionDelta(security, quote, price) : 1);
    acc.addPosition(Cost.of(mark * units, units > 0 ? CostEffect.CREDIT : CostEffect.DEBIT), entry.getCost(), delta,
        delta * beta(entry.getUnderlyingSecurity()) * price / last(SPY));
    return true;
  }

  /**
   * The chance that the positions gain at the first option expiration, the underlying's price
   * lognormal from last at the options' mean implied volatility, options valued at what they are
   * in the money by; null without an option with a volatility, or without a price.
   */
  private Percent pop(List<PositionEntry> entries, double last) {
    long expiration = Long.MAX_VALUE;
    double volatility = 0;
    int options = 0;
    for (PositionEntry entry : entries) {
      Percent optionVolatility = entry.isValid() ? volatility(quoteService.peek(entry.getSecurity())) : null;
      if (null != optionVolatility) {
        expiration = Math.min(expiration, entry.getSecurity().getExpirationDate().getTime());
        volatility += optionVolatility.getPercent();
        options++;
      }
    }
    if (0 == options || Double.isNaN(last)) {
      return null;
    }
    DistributionHelper distribution = new DistributionHelper(last, Percent.fromPercent(volatility / options),
        (expiration - System.currentTimeMillis()) / DAY_MILLIS);
    DistributionHelper.Bounds bounds = distribution.createBounds(6);
    double step = (bounds.getUpperBound() - bounds.getLowerBound()) / 1000;
    double chance = 0;
    for (double low = bounds.getLowerBound(); low < bounds.getUpperBound(); low += step) {
      double gain = 0;
      for (PositionEntry entry : entries) {
        Cost cost = entry.isValid() ? entry.getCost() : Cost.ZERO;
        gain += units(entry) * valueAt(entry.getSecurity(), low + step / 2) + (cost.isDebit() ? -cost.getValue() : cost.getValue());
      }
      chance += gain > 0 ? distribution.getProbabilityBetween(low, low + step) : 0;
    }
    return Percent.fromDecimal(chance);
  }

  private double last(Security security) {
    Quote quote = quoteService.peek(security);
    return null == quote ? Double.NaN : quote.getLast();
  }

  private double beta(Security security) {
    Quote quote = quoteService.peek(security);
    return null == quote ? Double.NaN : quote.getBeta();
  }

  /** The quantity in units of the underlying, negative when short. */
  private static double units(PositionEntry entry) {
    double units = entry.getQuantity().toDouble() * entry.getSecurity().getMultiplier();
    return entry.getPositionType().isLong() ? units : -units;
  }

  private static double valueAt(Security security, double price) {
    if (!security.getAssetType().isOptionLike()) {
      return price;
    }
    return Math.max(0, OptionType.CALL == security.getCallOrPut() ? price - security.getStrikePrice() : security.getStrikePrice() - price);
  }

  /** The delta of one unit of the option; in or out of the money without a volatility. */
  private static double optionDelta(Security option, Quote quote, double price) {
    Percent volatility = volatility(quote);
    return OptionPricingMathModel.BLACK_SCHOLES.delta(OptionType.CALL == option.getCallOrPut(), price, option.getStrikePrice(),
        (option.getExpirationDate().getTime() - System.currentTimeMillis()) / (365 * DAY_MILLIS), 0,
        null == volatility ? 0 : volatility.getPercent() / 100);
  }

  private static Percent volatility(Quote quote) {
    return quote instanceof OptionQuote ? ((OptionQuote) quote).getImpliedVolatility() : null;
  }
}
