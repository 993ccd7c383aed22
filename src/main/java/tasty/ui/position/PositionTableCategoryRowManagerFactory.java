package tasty.ui.position;

import dagger.assisted.AssistedFactory;

/**
 * Makes the row manager of one category.
 */
@AssistedFactory
public interface PositionTableCategoryRowManagerFactory {
    PositionTableCategoryRowManager create(PositionTableSortManager sortManager);
}
