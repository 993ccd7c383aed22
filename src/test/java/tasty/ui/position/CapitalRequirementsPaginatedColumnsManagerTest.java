/*
 * Builds a capital-requirements column manager through its generated factory and checks its column
 * lists before and after it is bound to a preference store. Before binding, every fixed and every
 * user-selectable column type is reported in declaration order. After binding, the user selection
 * is expected to equal the preference class's defaults.
 */
package tasty.ui.position;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dough.preference.model.BaseNestedPreference;

import java.util.List;

import org.junit.jupiter.api.Test;

import tasty.runloop.RunLoop;
import tasty.ui.boule.table.BouleColumnMetaFactory;
import tasty.ui.boule.table.BouleColumnTextBundleFactory;
import tasty.ui.boule.table.CapitalRequirementsColumnType;
import tasty.ui.boule.table.FixedCapitalRequirementsColumnType;

class CapitalRequirementsPaginatedColumnsManagerTest {
  @Test
  void startsWithEveryColumnAndTakesTheNineStoredDefaults() {
    // The run loop's clock always returns zero, so no scheduled work becomes due during this test.
    CapitalRequirementsPaginatedColumnsManager manager = CapitalRequirementsPaginatedColumnsManager_Factory.create(
        () -> new RunLoop(() -> 0L), BouleColumnMetaFactory::new, BouleColumnTextBundleFactory::new).get();
    assertEquals(List.of(FixedCapitalRequirementsColumnType.values()), manager.getFixedColumnTypes());
    assertEquals(List.of(CapitalRequirementsColumnType.values()), manager.getUserSelectedColumnTypes());

    // A nested preference built from null stands for a store with nothing saved, so loading must
    // fall back to the defaults array rather than keep the full list.
    CapitalRequirementsColumnPreferences preferences =
        new CapitalRequirementsColumnPreferences(new BaseNestedPreference(null), "capital-requirements");
    manager.loadAndBindToPreference(preferences);
    assertEquals(List.of(CapitalRequirementsColumnPreferences.defaultColumnTypes), manager.getUserSelectedColumnTypes());
  }
}
