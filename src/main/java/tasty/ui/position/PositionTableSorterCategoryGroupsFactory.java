package tasty.ui.position;

import dagger.assisted.AssistedFactory;

import java.util.function.Function;

import tasty.ui.position.model.BasePositionRowEntry;

/**
 * Makes a sorter that regroups the rows of the parent sorter by the category the getter gives.
 */
@AssistedFactory
public interface PositionTableSorterCategoryGroupsFactory {
    PositionTableSorterCategoryGroups create(PositionTableSortManager sortManager, PositionTableSorter parent, Function<BasePositionRowEntry, String> categoryGetter);
}
