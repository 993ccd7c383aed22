package tasty.ui.boule.table;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;
import com.dough.preference.model.BaseField;

/**
 * The column a table is sorted by, and in which direction. No column means the source order.
 */
public class BouleTableSortState<T> extends BouleObject {
  public enum Property implements Key {
    sortColumn,
    sortAscending
  }

  private final BouleProperty<BouleColumnType<T>> sortColumn = new BouleProperty<>(this, Property.sortColumn);
  private final BouleBooleanProperty sortAscending = new BouleBooleanProperty(this, Property.sortAscending, true);

  public BouleColumnType<T> getSortColumn() {
    return sortColumn.get();
  }

  public BouleProperty<BouleColumnType<T>> sortColumnProperty() {
    return sortColumn;
  }

  public void setSortColumn(BouleColumnType<T> column) {
    sortColumn.set(column);
  }

  public boolean isSortAscending() {
    return sortAscending.getValue();
  }

  public BouleBooleanProperty sortAscendingProperty() {
    return sortAscending;
  }

  public void setSortAscending(boolean ascending) {
    sortAscending.setValue(ascending);
  }

  /**
   * Takes the stored sort column, and stores each new one until the result is torn down.
   */
  public TearDownable loadAndSaveToPreference(BoulePaginatedColumnBasePreferences<T, ?, ?> preferences) {
    BaseField<BouleColumnType<T>> field = preferences.selectedColumnField();
    field.initAndBind(sortColumn);
    return field::unbind;
  }
}
