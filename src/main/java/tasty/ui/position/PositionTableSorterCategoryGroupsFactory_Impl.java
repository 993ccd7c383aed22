/*
 * Implements the assisted-injection factory interface by forwarding the three per-call arguments
 * to the delegate factory, which supplies the injected dependencies. The static create wraps one
 * instance in a Provider for the Dagger graph.
 */
package tasty.ui.position;

import dagger.internal.InstanceFactory;

import java.util.function.Function;

import javax.inject.Provider;

import tasty.ui.position.model.BasePositionRowEntry;

public final class PositionTableSorterCategoryGroupsFactory_Impl implements PositionTableSorterCategoryGroupsFactory {
  private final PositionTableSorterCategoryGroups_Factory delegateFactory;

  PositionTableSorterCategoryGroupsFactory_Impl(
      PositionTableSorterCategoryGroups_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PositionTableSorterCategoryGroups create(PositionTableSortManager sortManager,
      PositionTableSorter parent,
      Function<BasePositionRowEntry, String> categoryGetter) {
    return delegateFactory.get(sortManager, parent, categoryGetter);
  }

  /**
   * Each call returns a Provider bound to a new Impl over the given delegate.
   */
  public static Provider<PositionTableSorterCategoryGroupsFactory> create(
      PositionTableSorterCategoryGroups_Factory delegateFactory) {
    return InstanceFactory.create(new PositionTableSorterCategoryGroupsFactory_Impl(delegateFactory));
  }
}
