/*
 * Checks how stock quote values render as display text through the formatter constants of
 * UiQuoteMulti and UiStockQuote. Each test fills in the shared AAPL quote and reads the text back.
 * A plain Quote, rather than a StockQuote, gives null for the stock-only fields.
 */
package tasty.ui.boule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.Lendability;
import com.dough.trade.model.Quote;
import com.dough.trade.model.Security;
import com.dough.trade.model.StockQuote;
import com.dough.trade.model.stock.Earnings;
import com.dough.trade.model.stock.MarketTiming;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import tasty.common.Percent;

class UiStockQuoteTest {
  private final StockQuote quote = new StockQuote(new Security("AAPL", AssetType.STOCK, "Apple"));

  @Test
  void formatsQuoteValues() {
    quote.setLast(150.25);
    quote.setLastExchangeCode("Q");
    quote.setBid(150.2);
    quote.setAsk(150.3);
    // A P/E ratio of zero is shown as "--", not as a number.
    quote.setPeRatio(0);
    quote.setMarketCap(2_500_000_000L);
    // Earnings three days ahead with AFTER timing render as "After close".
    quote.setEarnings(new Earnings(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3)), MarketTiming.AFTER));
    assertEquals("150.25 Q", UiQuoteMulti.LAST_WITH_EXCHANGE.getFormatter().format(quote));
    assertEquals("150.20 / 150.30", UiQuoteMulti.BID_ASK_WITH_EXCHANGE.getFormatter().format(quote));
    assertEquals("--", UiStockQuote.PE_RATIO.format(quote));
    // 2_500_000_000 is scaled to billions with one decimal, giving "2.5B".
    assertEquals("2.5B", UiStockQuote.MARKET_CAP.format(quote));
    assertEquals("After close", UiStockQuote.EARNINGS_TIME_OF_DAY.format(quote));
    assertNull(UiStockQuote.PE_RATIO.format(new Quote(quote.getSecurity())));
  }

  @Test
  void lendabilityShowsHardToBorrowUnlessEasyOrTheRateIsInvalid() {
    // A fresh quote with no lendability set formats to null.
    assertNull(UiStockQuote.LENDABILITY.format(quote));
    quote.setLendability(Lendability.HARD_TO_BORROW);
    assertEquals(UiStockQuote.HARD_TO_BORROW, UiStockQuote.LENDABILITY.format(quote));
    quote.setLendability(Lendability.LOCATE_REQUIRED);
    // LOCATE_REQUIRED with a NaN borrow rate formats to null. With a real rate of 12% it shows the
    // same hard-to-borrow text as HARD_TO_BORROW.
    quote.setBorrowRate(Percent.fromPercent(Double.NaN));
    assertNull(UiStockQuote.LENDABILITY.format(quote));
    quote.setBorrowRate(Percent.fromPercent(12));
    assertEquals(UiStockQuote.HARD_TO_BORROW, UiStockQuote.LENDABILITY.format(quote));
  }
}
