/*
 * Stand-in for the broker's symbol search service. It searches the securities it holds: a hit is
 * a security whose symbol, or a word of whose description, starts with the text. It answers on
 * the run loop.
 */
package com.dough.service;

import com.dough.model.SymbolSearchResult;
import com.dough.model.SymbolSearchResults;
import com.dough.trade.model.Security;
import com.dough.ui.orderEntry.util.TradableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tasty.runloop.RunLoop;

public class SymbolSearchService {
  private final RunLoop runLoop;
  private final List<Security> securities = new ArrayList<>();

  public SymbolSearchService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  public void addSecurities(List<Security> securities) {
    this.securities.addAll(securities);
  }

  /**
   * The hits for the text, symbol matches first, completed on the run loop.
   */
  public SymbolSearchResults search(String text) {
    SymbolSearchResults results = new SymbolSearchResults(text);
    String prefix = text.trim().toUpperCase(Locale.ROOT);
    List<SymbolSearchResult> bySymbol = new ArrayList<>();
    List<SymbolSearchResult> byDescription = new ArrayList<>();
    for (Security security : securities) {
      if (security.getSymbol().startsWith(prefix)) {
        bySymbol.add(toResult(security));
      } else if (security.getDescription() != null
          && (" " + security.getDescription().toUpperCase(Locale.ROOT)).contains(" " + prefix)) {
        byDescription.add(toResult(security));
      }
    }
    bySymbol.addAll(byDescription);
    runLoop.later(() -> results.setLoaded(bySymbol), 0);
    return results;
  }

  private static SymbolSearchResult toResult(Security security) {
    return new SymbolSearchResult(security.getSymbol(), security.getDescription(), null, null, null,
        security.getAssetType(), security, TradableUtil.areOptionsAvailable(security));
  }
}
