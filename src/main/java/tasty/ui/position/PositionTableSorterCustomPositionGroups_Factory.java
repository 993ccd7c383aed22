/*
 * Supplies PositionTableSorterCustomPositionGroups instances for dependency injection, taking the
 * CustomPositionGroupManager from its provider on every get, so each call constructs a new sorter.
 */
package tasty.ui.position;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PositionTableSorterCustomPositionGroups_Factory implements Factory<PositionTableSorterCustomPositionGroups> {
  private final Provider<CustomPositionGroupManager> customPositionGroupManagerProvider;

  public PositionTableSorterCustomPositionGroups_Factory(
      Provider<CustomPositionGroupManager> customPositionGroupManagerProvider) {
    this.customPositionGroupManagerProvider = customPositionGroupManagerProvider;
  }

  @Override
  public PositionTableSorterCustomPositionGroups get() {
    return newInstance(customPositionGroupManagerProvider.get());
  }

  /**
   * Static equivalent of the constructor.
   */
  public static PositionTableSorterCustomPositionGroups_Factory create(
      Provider<CustomPositionGroupManager> customPositionGroupManagerProvider) {
    return new PositionTableSorterCustomPositionGroups_Factory(customPositionGroupManagerProvider);
  }

  /**
   * Direct construction for callers that already hold the manager, with no provider involved.
   */
  public static PositionTableSorterCustomPositionGroups newInstance(
      CustomPositionGroupManager customPositionGroupManager) {
    return new PositionTableSorterCustomPositionGroups(customPositionGroupManager);
  }
}
