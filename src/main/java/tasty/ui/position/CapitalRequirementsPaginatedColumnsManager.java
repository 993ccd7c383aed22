/*
 * Sets up the paginated column manager for the capital requirements table. The base class receives
 * the run loop and the column meta and text factories. Every value of the user-selectable column
 * enum and every value of the fixed column enum is then registered.
 */
package tasty.ui.position;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.BoulePaginatedColumnsManager;
import tasty.ui.boule.table.CapitalRequirementsColumnType;
import tasty.ui.boule.table.FixedCapitalRequirementsColumnType;

@Reusable
public class CapitalRequirementsPaginatedColumnsManager
        extends BoulePaginatedColumnsManager<CapitalRequirementsRow, FixedCapitalRequirementsColumnType, CapitalRequirementsColumnType> {

    @Inject
    public CapitalRequirementsPaginatedColumnsManager(
            RunLoop runLoop,
            BouleColumnMetaFactory bouleColumnMetaFactory,
            BouleColumnTextBundleFactory bouleColumnTextBundleFactory
    ) {
        super(runLoop, bouleColumnMetaFactory, bouleColumnTextBundleFactory);
        // Both setters run after the base constructor has finished, so the base state exists
        // before columns are assigned.
        setUserSelectedColumnTypes(CapitalRequirementsColumnType.values());
        setFixedColumnTypes(FixedCapitalRequirementsColumnType.values());
    }
}
