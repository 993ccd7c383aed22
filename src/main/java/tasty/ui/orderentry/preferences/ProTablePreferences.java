/*
 * Stores pro table preferences under the "pro-table" node of a parent preference: the visible
 * strike count, four selectable quote columns and strike sort direction. Each quote column is
 * saved as the key name of its field and restored by looking that name up in a static map built
 * from ProTableManager.QUOTE_FIELDS, so only fields listed there can be restored.
 */
package tasty.ui.orderentry.preferences;

import com.dough.boule.Key;
import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;
import com.dough.preference.model.BaseField;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.preference.model.BooleanField;
import com.dough.preference.model.IntegerField;
import com.dough.preference.model.NestedField;
import com.dough.trade.model.Quote;

import java.util.Map;
import java.util.stream.Collectors;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiOptionQuote;
import tasty.ui.boule.UiQuote;
import tasty.ui.orderentry.table.ProTableManager;

public class ProTablePreferences extends BaseNestedPreference {

  public enum Property implements Key {
    visibleStrikes,
    customQuoteFieldOne,
    customQuoteFieldTwo,
    customQuoteFieldThree,
    customQuoteFieldFour,
    strikePricesAscending
  }


  public ProTablePreferences(NestedField parent){
    super(parent, "pro-table");
  }

  /**
   * Defaults to -1.
   */
  public final IntegerField visibleStrikes =
          new IntegerField(this, Property.visibleStrikes, -1);

  /**
   * Column defaults are volume, probability ITM, probability OTM and probability of touch, in slot
   * order.
   */
  public final SelectableQuoteColumn customQuoteFieldOne =
          new SelectableQuoteColumn(this, Property.customQuoteFieldOne, UiQuote.VOLUME);

  public final SelectableQuoteColumn customQuoteFieldTwo =
          new SelectableQuoteColumn(this, Property.customQuoteFieldTwo, UiOptionQuote.PROB_ITM);

  public final SelectableQuoteColumn customQuoteFieldThree =
          new SelectableQuoteColumn(this, Property.customQuoteFieldThree, UiOptionQuote.PROB_OTM);

  public final SelectableQuoteColumn customQuoteFieldFour =
          new SelectableQuoteColumn(this, Property.customQuoteFieldFour, UiOptionQuote.PROB_TOUCH);

  public final BooleanField strikePricesAscending =
          new BooleanField(this, Property.strikePricesAscending, true);

  /**
   * Built once at class load, keyed by each field's key name; Collectors.toMap throws
   * IllegalStateException if two fields in QUOTE_FIELDS share a key name.
   */
  private final static Map<String, UiBouleBaseField<?, ? extends Quote>> QUOTE_FIELD_MAPPING =
          ProTableManager.QUOTE_FIELDS.stream()
                  .collect(Collectors.toMap(
                          field -> field.getKey().name(),
                          field -> field));


  /**
   * A preference field whose value is a quote column, stored as a string.
   */
  public static class SelectableQuoteColumn
          extends BaseField<UiBouleBaseField<?, ? extends Quote>> {

    public SelectableQuoteColumn(NestedField parentField,
                                 Key property,
                                 UiBouleBaseField<?, ? extends Quote> defaultValue) {
      super(parentField, property, defaultValue);
    }

    public void serializeState(OptionalSourceBuilder builder) {
      // Writes only the key name, at this field's path.
      builder.putString(path, getValue().getKey().name());
    }

    public void parseInitialState(OptionalSourceHelper sourceHelper) {
      // Reads the string under the property key and maps it back to a field; a name absent from
      // the mapping passes null to setValue.
      setValue(QUOTE_FIELD_MAPPING.get(sourceHelper.getString(getPropertyKey())));
    }
  }
}
