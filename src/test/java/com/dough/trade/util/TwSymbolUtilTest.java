/*
 * Checks how TwSymbolUtil.INSTANCE turns typed text into a Security and back into display text,
 * and which input it rejects with null.
 */
package com.dough.trade.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Security;

import org.junit.jupiter.api.Test;

class TwSymbolUtilTest {
  private static Security parse(String text) {
    return TwSymbolUtil.INSTANCE.parse(text);
  }

  @Test
  void typedTextBecomesASecurityOfItsAssetType() {
    // Lowercase input is accepted; the root comes back uppercased with its slash.
    Security future = parse("/esz4");
    assertEquals(AssetType.FUTURES, future.getAssetType());
    assertEquals("/ES", future.getRootSymbol());

    // An OCC-style option symbol: padded root, expiry as yymmdd, P or C, then the strike in
    // thousandths, here 00152500 for 152.5.
    Security option = parse("AAPL  240119P00152500");
    assertEquals(AssetType.OPTION, option.getAssetType());
    assertEquals(new Security("AAPL", AssetType.STOCK, null), option.getUnderlyingSecurity());
    assertEquals(152.5, option.getStrikePrice());
    assertEquals(OptionType.PUT, option.getCallOrPut());
    assertEquals("2024-01-19", ExpirationDateFormat.YYYYMMDD_DASHED.format(option.getExpirationDate()));
    assertEquals("AAPL 1/19/24 152.5 P", TwSymbolUtil.INSTANCE.translate(option));

    assertEquals(AssetType.CRYPTO, parse("BTC/USD").getAssetType());
    // Surrounding spaces are trimmed, the case is raised, and the dot stays in the symbol.
    assertEquals(new Security("BRK.B", AssetType.STOCK, null), parse(" brk.b "));
    // Month 13 is not a valid expiry, so the whole symbol is rejected.
    assertNull(parse("AAPL  241399C00150000"));
    // A slash with no root is not a future.
    assertNull(parse("/"));
  }
}
