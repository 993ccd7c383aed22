/*
 * Round-trips the pro table preferences through a stored key-value map. Quote columns are written
 * by their key name under the pro-table prefix and read back from there, and a field that was
 * never set returns its default.
 */
package tasty.ui.orderentry.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;
import com.dough.preference.model.BaseNestedPreference;

import java.util.Map;

import org.junit.jupiter.api.Test;

import tasty.ui.boule.UiOptionQuote;
import tasty.ui.boule.UiQuote;

class ProTablePreferencesTest {
  @Test
  void storesTheQuoteColumnsByKeyNameAndReadsThemBack() {
    // With no source, every field starts from its default.
    ProTablePreferences saved = new ProTablePreferences(new BaseNestedPreference(null));
    assertEquals(UiQuote.VOLUME, saved.customQuoteFieldOne.getValue());
    saved.customQuoteFieldOne.setValue(UiOptionQuote.PROB_TOUCH);
    saved.customQuoteFieldFour.setValue(UiQuote.VOLUME);
    saved.strikePricesAscending.setValue(false);
    saved.visibleStrikes.setValue(12);
    OptionalSourceBuilder builder = new OptionalSourceBuilder();
    saved.serializeState(builder);
    Map<String, String> stored = builder.build();
    assertEquals("probabilityTouch", stored.get("pro-table.customQuoteFieldOne"));

    ProTablePreferences read = new ProTablePreferences(new BaseNestedPreference(new OptionalSourceHelper(stored)));
    assertEquals(UiOptionQuote.PROB_TOUCH, read.customQuoteFieldOne.getValue());
    // Field two was never set, so it reads back as its default.
    assertEquals(UiOptionQuote.PROB_ITM, read.customQuoteFieldTwo.getValue());
    assertEquals(UiQuote.VOLUME, read.customQuoteFieldFour.getValue());
    assertFalse(read.strikePricesAscending.getValue());
    assertEquals(12, read.visibleStrikes.getValue());
  }
}
