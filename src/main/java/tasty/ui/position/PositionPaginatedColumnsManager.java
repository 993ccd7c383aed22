/*
 * Sets up the paginated columns of the position table on the shared base manager, offering every
 * selectable column type and every fixed column type in their declared order.
 */
package tasty.ui.position;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BoulePaginatedColumnsManager;
import tasty.ui.boule.table.FixedPositionColumnType;
import tasty.ui.boule.table.PositionRowColumnType;
import tasty.ui.position.model.BasePositionRowEntry;

/**
 * The columns of the position table; every column is shown until a stored selection is bound.
 */
@Reusable
public class PositionPaginatedColumnsManager
        extends BoulePaginatedColumnsManager<BasePositionRowEntry, FixedPositionColumnType, PositionRowColumnType> {

    @Inject
    public PositionPaginatedColumnsManager(RunLoop runLoop, BouleColumnMetaFactory bouleColumnMetaFactory,
                                           BouleColumnTextBundleFactory bouleColumnTextBundleFactory) {
        super(runLoop, bouleColumnMetaFactory, bouleColumnTextBundleFactory);
        // The selectable list starts as every PositionRowColumnType value, so a new table shows
        // all of them.
        setUserSelectedColumnTypes(PositionRowColumnType.values());
        // Fixed columns are all FixedPositionColumnType values.
        setFixedColumnTypes(FixedPositionColumnType.values());
    }
}
