/*
 * Holds the table's sort state from the base class, plus a group mode property and one boolean
 * property for each include flag, each keyed by its Property constant. The constructor builds the
 * include properties from INCLUDES, so every constant but groupMode gets an entry in the map.
 * loadAndSaveToPositionPreferences binds each property to its preference, and the handle it
 * returns unbinds the same set.
 */
package tasty.ui.position;

import com.dough.boule.BouleBooleanProperty;
import com.dough.boule.BouleProperty;
import com.dough.boule.Key;
import com.dough.boule.TearDownable;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import tasty.ui.boule.table.BouleTableSortState;
import tasty.ui.position.model.BasePositionRowEntry;

/**
 * The position table's state: the sort column, how the rows are grouped and which kinds of rows
 * the table includes. Everything is included but closed positions.
 */
public class PositionTableState extends BouleTableSortState<BasePositionRowEntry> {

    /**
     * Order matters here: groupMode must stay first, because INCLUDES takes every constant after
     * index 0 as an include flag. A new flag gets a property here without further code, but the
     * preferences' includes map also needs an entry for it, since loadAndSaveToPositionPreferences
     * looks each flag up there.
     */
    public enum Property implements Key {
        groupMode,
        includesBonds,
        includesClosedPositions,
        includesCrypto,
        includesFutures,
        includesOptions,
        includesStocks,
        includesWorking
    }

    /** The include flags. */
    static final List<Property> INCLUDES = List.of(Property.values()).subList(1, Property.values().length);

    /**
     * Grouping by underlying until preferences are loaded.
     */
    private final BouleProperty<PositionGroupMode> groupMode = new BouleProperty<>(this, Property.groupMode, PositionGroupMode.UNDERLYING);
    /**
     * Has entries only for the INCLUDES keys, so the lookups below must be given an include flag
     * and not groupMode.
     */
    private final Map<Property, BouleBooleanProperty> includes = new EnumMap<>(Property.class);

    /**
     * Each flag starts at its default, so includesStocks starts true and includesClosedPositions
     * starts false.
     */
    @Inject
    public PositionTableState() {
        for (Property key : INCLUDES) {
            includes.put(key, new BouleBooleanProperty(this, key, isIncludedByDefault(key)));
        }
    }

    static boolean isIncludedByDefault(Property key) {
        return Property.includesClosedPositions != key;
    }

    public PositionGroupMode getGroupMode() {
        return groupMode.get();
    }

    public BouleProperty<PositionGroupMode> groupModeProperty() {
        return groupMode;
    }

    public void setGroupMode(PositionGroupMode groupMode) {
        this.groupMode.set(groupMode);
    }

    /** The value of one include flag. */
    public boolean includes(Property key) {
        return includes.get(key).getValue();
    }

    public BouleBooleanProperty includesProperty(Property key) {
        return includes.get(key);
    }

    public void setIncludes(Property key, boolean included) {
        includes.get(key).setValue(included);
    }

    public boolean includesBonds() {
        return includes(Property.includesBonds);
    }

    public boolean includesWorking() {
        return includes(Property.includesWorking);
    }

    public boolean includesClosedPositions() {
        return includes(Property.includesClosedPositions);
    }

    /**
     * Takes the stored group mode and include flags, and stores each new value until the result is
     * torn down.
     */
    public TearDownable loadAndSaveToPositionPreferences(PositionTablePreferences preferences) {
        // The group mode is bound first, then the flags in enum order; the returned handle unbinds
        // them in the same order.
        preferences.groupMode.initAndBind(groupMode);
        INCLUDES.forEach(key -> preferences.includes.get(key).initAndBind(includes.get(key)));
        // The lambda captures this preferences object, so tearing it down unbinds exactly what
        // this call bound.
        return () -> {
            preferences.groupMode.unbind();
            INCLUDES.forEach(key -> preferences.includes.get(key).unbind());
        };
    }
}
