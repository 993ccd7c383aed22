/*
 * Defines the stored fields of the position table settings under a parent preference node. The
 * base class holds the column selection, the group mode is stored by its enum name, and each
 * include property gets its own boolean field whose default comes from PositionTableState.
 */
package tasty.ui.position;

import com.dough.preference.deser.OptionalSourceBuilder;
import com.dough.preference.deser.OptionalSourceHelper;
import com.dough.preference.model.BaseField;
import com.dough.preference.model.BooleanField;
import com.dough.preference.model.NestedField;

import java.util.EnumMap;
import java.util.Map;

import tasty.ui.boule.table.BoulePaginatedColumnBasePreferences;
import tasty.ui.boule.table.FixedPositionColumnType;
import tasty.ui.boule.table.PositionRowColumnType;
import tasty.ui.position.model.BasePositionRowEntry;

/**
 * The stored settings of the position table: its columns, the group mode and the include flags.
 */
public class PositionTablePreferences extends BoulePaginatedColumnBasePreferences<BasePositionRowEntry, FixedPositionColumnType, PositionRowColumnType> {

    /**
     * Starts as UNDERLYING before any stored value is read.
     */
    public final BaseField<PositionGroupMode> groupMode = new GroupModeField();
    /**
     * Filled in the constructor, so only the keys in PositionTableState.INCLUDES are present and a
     * lookup of any other property returns null.
     */
    public final Map<PositionTableState.Property, BooleanField> includes = new EnumMap<>(PositionTableState.Property.class);

    /** Every column is shown by default. */
    public PositionTablePreferences(NestedField parent, String name) {
        super(parent, name, FixedPositionColumnType.values(), PositionRowColumnType.values(), PositionRowColumnType.values());
        for (PositionTableState.Property key : PositionTableState.INCLUDES) {
            // Each flag is stored under the property's own key, starting from PositionTableState's
            // default for that property.
            includes.put(key, new BooleanField(this, key, PositionTableState.isIncludedByDefault(key)));
        }
    }

    /**
     * The group mode by name.
     */
    private class GroupModeField extends BaseField<PositionGroupMode> {
        GroupModeField() {
            super(PositionTablePreferences.this, PositionTableState.Property.groupMode, PositionGroupMode.UNDERLYING);
        }

        @Override
        public void serializeState(OptionalSourceBuilder builder) {
            // Written as the constant's name, which parseInitialState maps back with valueOf;
            // valueOf throws IllegalArgumentException for a name with no matching constant.
            builder.putString(path, getValue().name());
        }

        @Override
        public void parseInitialState(OptionalSourceHelper sourceHelper) {
            // Reads the value stored under the groupMode key; a missing key gives null, which is
            // passed on to setValue as is.
            String name = sourceHelper.getString(getPropertyKey());
            setValue(null == name ? null : PositionGroupMode.valueOf(name));
        }
    }
}
