/*
 * Declares the curve-analysis settings as fields of a nested preference group, each created with
 * this group as its parent, a Property key and a default. Boolean settings use the library
 * BooleanField. Enum settings use EnumField, defined here, which stores a constant by its name and
 * reads it back by matching that name against the enum's constants. Because BaseField parses the
 * stored state in its own constructor, EnumField reads the state a second time once its type is
 * known.
 */
package tasty.ui.orderentry.curve.analysis;

import com.dough.boule.Key;
import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;
import com.dough.preference.model.BaseField;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.preference.model.BooleanField;
import com.dough.preference.model.NestedField;
import com.dough.pricing.GreekEquationFactory;

import java.util.Arrays;

/**
 * Nested preference group stored under the "curve-analysis" key of its parent: the curve-analysis
 * settings that CurveAnalysisState follows.
 */
public class CurveAnalysisPreferences extends BaseNestedPreference {

  /**
   * One key per setting field, passed to that field's constructor.
   */
  public enum Property implements Key {
    zoneMode,
    usePerContractImpliedVolatilitySource,
    theoGreekMode,
    showTheoProfitLossLine,
    showAtExpProfitLossLine,
    showOptionStrikeQuotePrices,
    showInfoFlag,
    showAnalysisDistributionCurve,
    showDefaultDistributionCurve
  }

  public CurveAnalysisPreferences(NestedField parent) {
    super(parent, "curve-analysis");
  }

  /**
   * Defaults to THEO.
   */
  public final EnumField<CurveAnalysisZoneMode> zoneMode =
      new EnumField<>(this, Property.zoneMode, CurveAnalysisZoneMode.class, CurveAnalysisZoneMode.THEO);
  public final BooleanField usePerContractImpliedVolatilitySource =
      new BooleanField(this, Property.usePerContractImpliedVolatilitySource, true);
  /** Null for no greek. */
  public final EnumField<GreekEquationFactory> theoGreekMode =
      new EnumField<>(this, Property.theoGreekMode, GreekEquationFactory.class, null);
  public final BooleanField showTheoProfitLossLine = new BooleanField(this, Property.showTheoProfitLossLine, true);
  public final BooleanField showAtExpProfitLossLine = new BooleanField(this, Property.showAtExpProfitLossLine, true);
  public final BooleanField showOptionStrikeQuotePrices =
      new BooleanField(this, Property.showOptionStrikeQuotePrices, true);
  public final BooleanField showInfoFlag = new BooleanField(this, Property.showInfoFlag, true);
  public final BooleanField showAnalysisDistributionCurve =
      new BooleanField(this, Property.showAnalysisDistributionCurve, true);
  /**
   * The only flag that defaults to false, so the default distribution curve is hidden unless it is
   * turned on.
   */
  public final BooleanField showDefaultDistributionCurve =
      new BooleanField(this, Property.showDefaultDistributionCurve, false);

  /**
   * A stored constant of an enum, by its name; an unknown name gives the default.
   */
  public static class EnumField<E extends Enum<E>> extends BaseField<E> {
    private final Class<E> type;

    public EnumField(NestedField parent, Key key, Class<E> type, E defaultValue) {
      super(parent, key, defaultValue);
      this.type = type;
      // BaseField reads the stored state before the type is set, so it is read again here.
      if (null != parent.getSource()) {
        parseInitialState(parent.getSource());
      }
    }

    @Override
    public void serializeState(OptionalSourceBuilder builder) {
      // Writes the constant's name, or null when no constant is set, under this field's path.
      builder.putString(path, null == getValue() ? null : getValue().name());
    }

    @Override
    public void parseInitialState(OptionalSourceHelper sourceHelper) {
      // During the super constructor's call, type is still null, so that first parse returns here
      // and the constructor's second call does the real read.
      if (null == type) {
        return;
      }
      String name = sourceHelper.getString(getPropertyKey());
      // Takes the first constant whose name equals the stored string exactly, case included; when
      // nothing matches or no string is stored, setValue is given null.
      setValue(Arrays.stream(type.getEnumConstants()).filter(e -> e.name().equals(name)).findFirst().orElse(null));
    }
  }
}
