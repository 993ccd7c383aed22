package tasty.ui.position;

import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionGroup;

import java.util.ArrayList;
import java.util.List;

import tasty.ui.position.model.PositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableRowEntry;

/**
 * How one underlying's rows were laid out with position groups.
 */
public class PositionTableSorterPositionGroupResult {
    /** The rows in table order: the ungrouped positions, then each group followed by its shares. */
    public final List<PositionTableRowEntry> filteredEntries;
    /** The positions and group shares shown. */
    public final List<PositionEntry> visiblePositionEntries;
    public final List<PositionGroup> visibleGroups;
    public final List<PositionTablePositionRowEntry> ungroupedEntries;

    public PositionTableSorterPositionGroupResult(List<PositionTableRowEntry> filteredEntries, List<PositionEntry> visiblePositionEntries,
            List<PositionGroup> visibleGroups, List<PositionTablePositionRowEntry> ungroupedEntries) {
        this.filteredEntries = filteredEntries;
        this.visiblePositionEntries = visiblePositionEntries;
        this.visibleGroups = visibleGroups;
        this.ungroupedEntries = ungroupedEntries;
    }

    /** A new result without rows; its row list can still take working-order rows. */
    public static PositionTableSorterPositionGroupResult empty() {
        return new PositionTableSorterPositionGroupResult(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }
}
