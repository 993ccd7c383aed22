/*
 * Drives the stats updater and the static CalcStats.update against real quote and account services
 * on a run loop whose clock is an AtomicLong the test advances by hand. Helpers register a
 * position with a quote mark and attach per-account underlying gain bundles. The summary figures
 * are checked by hand arithmetic: gains and values scale by 100 for stock shares and for option
 * contracts. Chance of profit and beta are only expected when every entry shares one underlying.
 */
package tasty.ui.position;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.service.QuoteService;
import com.dough.trade.model.Account;
import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.OptionQuote;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingPositionEntries;
import com.dough.trade.position.SummaryPositionStatistics;
import com.dough.trade.util.TwSymbolUtil;
import com.dough.tw.net.AppTwSession;
import com.dough.ui.manager.AccountStatisticsUpdateManager;
import com.dough.ui.manager.SelectedAccountsManager;
import com.dough.util.ArrayProxy;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;
import tasty.common.Quantity;
import tasty.runloop.RunLoop;

class PositionDetailStatsUpdaterTest {
  private final AtomicLong now = new AtomicLong();
  private final RunLoop runLoop = new RunLoop(now::get);
  private final QuoteService quotes = new QuoteService();
  private final AccountStatisticsUpdateManager statistics = new AccountStatisticsUpdateManager(quotes, new SelectedAccountsManager(), new AppTwSession());
  private final Account individual = new Account("5WT1", null);
  private final Account roth = new Account("5WT2", null);
  private final Security aapl = TwSymbolUtil.INSTANCE.parse("AAPL");

  /**
   * Option-like securities need an OptionQuote stored before subscribing, so that later casts of
   * quotes.peek to OptionQuote work; the mark is set as the quote's last price.
   */
  private PositionEntry entry(Account account, String symbol, long quantity, PositionType type, double price, double mark) {
    Security security = TwSymbolUtil.INSTANCE.parse(symbol);
    if (security.getAssetType().isOptionLike()) {
      quotes.putQuote(new OptionQuote(security));
    }
    quotes.subscribe(security).setLast(mark);
    return new PositionEntry(account, security, Quantity.from(quantity), type, price);
  }

  /**
   * Each call attaches one AAPL bundle to the account; realized and year gains are credits and
   * margin is a debit.
   */
  private void gains(Account account, double realized, double year, double margin) {
    UnderlyingPositionEntries bundle = new UnderlyingPositionEntries(aapl);
    bundle.setRealizedGain(Cost.of(realized, CostEffect.CREDIT));
    bundle.setYearGain(Cost.of(year, CostEffect.CREDIT));
    bundle.setMarginRequirement(Cost.of(margin, CostEffect.DEBIT));
    account.getUnderlyingPositionsMap().add(bundle);
  }

  /**
   * Advancing the fake clock before runDueTasks is what makes timed tasks due; run(0) runs only
   * tasks already due.
   */
  private void run(long millis) {
    now.addAndGet(millis);
    runLoop.runDueTasks();
  }

  @Test
  void fillsTheSummaryOfTheBoundEntriesEverySecondAndOnChange() {
    ArrayProxy<PositionEntry> entries = new ArrayProxy<>();
    PositionDetailStatsUpdater updater = new PositionDetailStatsUpdater(statistics, runLoop);
    updater.setPositionEntries(entries);
    // Adding to the bound ArrayProxy is the change that lets run(0) fill the summary without
    // waiting for the periodic tick.
    entries.add(entry(individual, "AAPL", 100, PositionType.LONG, 150, 160));
    run(0);
    SummaryPositionStatistics summary = updater.getSummaryPositionStatistics();
    // 100 shares × (160 mark − 150 price) = 1000 credit; the delta of 100 shares is 100.
    assertEquals(Cost.of(1000, CostEffect.CREDIT), summary.getGain());
    assertEquals(100, summary.getDeltaNet());

    quotes.peek(aapl).setLast(140);
    // After 999 ms the summary still shows the old gain; only the 1000 ms tick picks up the new
    // mark: 100 × (140 − 150) = −1000, a debit.
    run(999);
    assertEquals(Cost.of(1000, CostEffect.CREDIT), summary.getGain());
    run(1);
    assertEquals(Cost.of(1000, CostEffect.DEBIT), summary.getGain());

    // Emptying the bound list leaves nothing to sum, so the same summary object is expected to
    // lose its gain.
    entries.clear();
    run(0);
    assertNull(summary.getGain());
  }

  @Test
  void sumsValueGainAndDeltasAndTakesOneUnderlyingsGainsAcrossAccounts() {
    gains(individual, 200, 500, 3000);
    gains(roth, 50, 100, 1000);
    quotes.subscribe(aapl).setBeta(1.2);
    quotes.subscribe(TwSymbolUtil.INSTANCE.parse("SPY")).setLast(500);
    SummaryPositionStatistics summary = new SummaryPositionStatistics(aapl, false);
    // Two entries on AAPL from different accounts; the returned value is expected to be the
    // underlying's last price, 160.
    double last = CalcStats.update(Double.NaN, List.of(entry(individual, "AAPL", 100, PositionType.LONG, 150, 160),
        entry(roth, "AAPL  300621C00200000", 2, PositionType.SHORT, 3, 1.5)), summary, statistics, true);

    assertEquals(160, last);
    // 100 × 160 = 16000 for the stock, less 2 short calls × 1.5 × 100 = 300, gives 15700.
    assertEquals(Cost.of(15700, CostEffect.CREDIT), summary.getNetLiquidity());
    // Stock gain 1000 plus the short calls' gain 2 × (3 − 1.5) × 100 = 300 gives 1300.
    assertEquals(Cost.of(1300, CostEffect.CREDIT), summary.getGain());
    // 38.4 equals 100 × 1.2 beta × 160 / 500 SPY price, the stock's delta weighted by beta against
    // SPY.
    assertEquals(38.4, summary.getDeltaNet(), 1e-9);
    assertEquals(1.2, summary.getBeta());
    assertEquals(Cost.of(200, CostEffect.CREDIT), summary.getRealizedGain());
    // Year gains are expected summed across both accounts (500 + 100) and margin likewise (3000 +
    // 1000), while realized gain is expected to be the individual account's 200.
    assertEquals(Cost.of(600, CostEffect.CREDIT), summary.getYearGain());
    assertEquals(Cost.of(4000, CostEffect.DEBIT), summary.getMarginRequirement());
    assertNull(summary.getPop());
  }

  @Test
  void givesTheChanceOfProfitOfOneUnderlyingsOptionsAndNoneForSeveral() {
    quotes.subscribe(aapl).setLast(160);
    // With AAPL at 160 and 20% implied volatility, a short 100-strike put is expected above 75%
    // chance of profit and a long 300-strike call below 25%.
    PositionEntry shortPut = entry(individual, "AAPL  300621P00100000", 1, PositionType.SHORT, 4, 4);
    ((OptionQuote) quotes.peek(shortPut.getSecurity())).setImpliedVolatility(Percent.fromPercent(20));
    PositionEntry longCall = entry(individual, "AAPL  300621C00300000", 1, PositionType.LONG, 4, 4);
    ((OptionQuote) quotes.peek(longCall.getSecurity())).setImpliedVolatility(Percent.fromPercent(20));
    SummaryPositionStatistics summary = new SummaryPositionStatistics(aapl, false);

    CalcStats.update(Double.NaN, List.of(shortPut), summary, statistics);
    assertTrue(summary.getPop().getPercent() > 75, summary.getPop().toString());
    CalcStats.update(Double.NaN, List.of(longCall), summary, statistics);
    assertTrue(summary.getPop().getPercent() < 25, summary.getPop().toString());

    // Mixing AAPL and SPY entries gives no single underlying, so both chance of profit and beta
    // are expected to be unset.
    CalcStats.update(Double.NaN, List.of(longCall, entry(individual, "SPY", 1, PositionType.LONG, 400, 500)), summary, statistics);
    assertNull(summary.getPop());
    assertTrue(Double.isNaN(summary.getBeta()));
  }

  @Test
  void totalsAddTheMarginRequirementOfEachUnderlyingOfAnAccount() {
    gains(individual, 0, 0, 3000);
    UnderlyingPositionEntries spy = new UnderlyingPositionEntries(TwSymbolUtil.INSTANCE.parse("SPY"));
    spy.setMarginRequirement(Cost.of(1000, CostEffect.DEBIT));
    individual.getUnderlyingPositionsMap().add(spy);
    // A summary built with a null underlying and true is used as an account total, which must add
    // the margin of every underlying bundle: 3000 for AAPL + 1000 for SPY = 4000.
    SummaryPositionStatistics totals = new SummaryPositionStatistics(null, true);
    CalcStats.update(Double.NaN, List.of(entry(individual, "AAPL", 100, PositionType.LONG, 150, 160),
        entry(individual, "SPY", 1, PositionType.LONG, 400, 500)), totals, statistics);
    assertEquals(Cost.of(4000, CostEffect.DEBIT), totals.getMarginRequirement());
  }
}
