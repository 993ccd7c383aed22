package tasty.ui.boule.table;

import com.dough.boule.Key;
import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;
import com.dough.preference.model.BaseField;
import com.dough.preference.model.BaseNestedPreference;
import com.dough.preference.model.NestedField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The stored columns of a table: the columns the user selected, stored by name among the allowed
 * ones, and the column the table is sorted by. Stored values are read when it is created.
 */
public class BoulePaginatedColumnBasePreferences<T, F extends Enum<F> & BouleColumnType<T>, C extends Enum<C> & BouleColumnType<T>>
    extends BaseNestedPreference {

  public enum Property implements Key {
    userSelectedColumns,
    selectedColumn
  }

  private final F[] fixedColumns;
  private final C[] allowedColumns;
  private final ColumnsField userSelectedColumns;
  private final ColumnField selectedColumn;

  @SafeVarargs
  public BoulePaginatedColumnBasePreferences(NestedField parent, String key, F[] fixedColumns, C[] allowedColumns,
      C... defaultColumns) {
    super(parent, key);
    this.fixedColumns = fixedColumns;
    this.allowedColumns = allowedColumns;
    this.userSelectedColumns = new ColumnsField(List.of(defaultColumns));
    this.selectedColumn = new ColumnField();
  }

  /** A copy the caller may change; store it back through userSelectedColumnsField(). */
  public List<C> getUserSelectedColumns() {
    return new ArrayList<>(userSelectedColumns.getValue());
  }

  public BaseField<List<C>> userSelectedColumnsField() {
    return userSelectedColumns;
  }

  public BaseField<BouleColumnType<T>> selectedColumnField() {
    return selectedColumn;
  }

  /** Null clears the sort column. */
  public void setSelectedColumn(BouleColumnType<T> column) {
    selectedColumn.setValue(column);
  }

  private BouleColumnType<T> find(String name, Stream<? extends BouleColumnType<T>> columns) {
    return columns.filter(c -> ((Enum<?>) c).name().equals(name)).findFirst().orElse(null);
  }

  /**
   * The selected columns as their names joined by commas; names that are not allowed are dropped
   * when read.
   */
  private class ColumnsField extends BaseField<List<C>> {
    ColumnsField(List<C> defaultColumns) {
      super(BoulePaginatedColumnBasePreferences.this, Property.userSelectedColumns, defaultColumns);
    }

    @Override
    public void serializeState(OptionalSourceBuilder builder) {
      builder.putString(path, getValue().stream().map(Enum::name).collect(Collectors.joining(",")));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void parseInitialState(OptionalSourceHelper sourceHelper) {
      String text = sourceHelper.getString(getPropertyKey());
      setValue(null == text ? null : Arrays.stream(text.split(","))
          .map(name -> (C) find(name, Arrays.stream(allowedColumns)))
          .filter(c -> null != c)
          .collect(Collectors.toList()));
    }
  }

  /**
   * The sort column by name, among the fixed and the allowed columns; "" when there is none.
   */
  private class ColumnField extends BaseField<BouleColumnType<T>> {
    ColumnField() {
      super(BoulePaginatedColumnBasePreferences.this, Property.selectedColumn, null);
    }

    @Override
    public void serializeState(OptionalSourceBuilder builder) {
      builder.putString(path, null == getValue() ? "" : ((Enum<?>) getValue()).name());
    }

    @Override
    public void parseInitialState(OptionalSourceHelper sourceHelper) {
      String name = sourceHelper.getString(getPropertyKey());
      setValue(find(name, Stream.concat(Arrays.stream(fixedColumns), Arrays.stream(allowedColumns))));
    }
  }
}
