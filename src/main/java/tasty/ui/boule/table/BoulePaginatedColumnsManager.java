package tasty.ui.boule.table;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import tasty.runloop.RunLoop;
import tasty.ui.util.TitleType;

/**
 * The columns of a table: the fixed ones, always shown first, and the ones the user selected.
 */
public class BoulePaginatedColumnsManager<T, F extends Enum<F> & BouleColumnType<T>, C extends Enum<C> & BouleColumnType<T>>
    extends BouleObject {

  public enum Property implements Key {
    fixedColumnTypes,
    userSelectedColumnTypes
  }

  private final BouleProperty<List<BouleColumnType<T>>> fixedColumnTypes =
      new BouleProperty<>(this, Property.fixedColumnTypes, List.of());
  private final BouleProperty<List<BouleColumnType<T>>> userSelectedColumnTypes =
      new BouleProperty<>(this, Property.userSelectedColumnTypes, List.of());
  private final BouleColumnTextBundleFactory textBundleFactory;

  public BoulePaginatedColumnsManager(RunLoop runLoop, BouleColumnMetaFactory columnMetaFactory,
      BouleColumnTextBundleFactory textBundleFactory) {
    this.textBundleFactory = textBundleFactory;
  }

  public List<BouleColumnType<T>> getFixedColumnTypes() {
    return fixedColumnTypes.get();
  }

  public BouleReadOnlyProperty<List<BouleColumnType<T>>> fixedColumnTypesProperty() {
    return fixedColumnTypes;
  }

  public void setFixedColumnTypes(F[] columns) {
    fixedColumnTypes.set(List.<BouleColumnType<T>>of(columns));
  }

  public List<BouleColumnType<T>> getUserSelectedColumnTypes() {
    return userSelectedColumnTypes.get();
  }

  public BouleReadOnlyProperty<List<BouleColumnType<T>>> userSelectedColumnTypesProperty() {
    return userSelectedColumnTypes;
  }

  public void setUserSelectedColumnTypes(C[] columns) {
    userSelectedColumnTypes.set(List.<BouleColumnType<T>>of(columns));
  }

  /** The columns in the order of their normal titles, as a column chooser lists them. */
  public List<BouleColumnType<T>> sortColumns(C[] columns) {
    return Arrays.stream(columns)
        .sorted(Comparator.comparing(c -> textBundleFactory.getTitle(c).getTitle(TitleType.NORMAL)))
        .collect(Collectors.toList());
  }

  /**
   * Shows the stored selection, and stores each new selection until the result is torn down.
   */
  @SuppressWarnings("unchecked")
  public TearDownable loadAndBindToPreference(BoulePaginatedColumnBasePreferences<T, F, C> preferences) {
    userSelectedColumnTypes.set(List.<BouleColumnType<T>>copyOf(preferences.getUserSelectedColumns()));
    // Only setUserSelectedColumnTypes and the stored selection fill the list, so it holds C's.
    return userSelectedColumnTypes.addSimpleListener(
        columns -> preferences.userSelectedColumnsField().setValue((List<C>) (List<?>) columns));
  }
}
