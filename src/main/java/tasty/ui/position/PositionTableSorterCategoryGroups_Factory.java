/*
 * Builds PositionTableSorterCategoryGroups from the caller's sortManager, parent sorter and
 * category function, plus the account-statistics manager, run loop and row-manager factory taken
 * from providers. get queries each provider on every call, so each new sorter receives whatever
 * instances those providers return at that moment. newInstance is a plain constructor call for
 * callers that already hold every dependency.
 */
package tasty.ui.position;

import com.dough.ui.manager.AccountStatisticsUpdateManager;

import java.util.function.Function;

import javax.inject.Provider;

import tasty.runloop.RunLoop;
import tasty.ui.position.model.BasePositionRowEntry;

public final class PositionTableSorterCategoryGroups_Factory {
  /**
   * Providers are held instead of instances, so these dependencies are resolved only when get
   * runs.
   */
  private final Provider<AccountStatisticsUpdateManager> accountStatisticsUpdateManagerProvider;

  private final Provider<RunLoop> runLoopProvider;

  private final Provider<PositionTableCategoryRowManagerFactory> rowManagerFactoryProvider;

  public PositionTableSorterCategoryGroups_Factory(
      Provider<AccountStatisticsUpdateManager> accountStatisticsUpdateManagerProvider,
      Provider<RunLoop> runLoopProvider,
      Provider<PositionTableCategoryRowManagerFactory> rowManagerFactoryProvider) {
    this.accountStatisticsUpdateManagerProvider = accountStatisticsUpdateManagerProvider;
    this.runLoopProvider = runLoopProvider;
    this.rowManagerFactoryProvider = rowManagerFactoryProvider;
  }

  /**
   * The assisted arguments come first, in constructor order, followed by the three injected ones.
   */
  public PositionTableSorterCategoryGroups get(PositionTableSortManager sortManager,
      PositionTableSorter parent,
      Function<BasePositionRowEntry, String> categoryGetter) {
    return newInstance(sortManager, parent, categoryGetter, accountStatisticsUpdateManagerProvider.get(), runLoopProvider.get(), rowManagerFactoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same arguments.
   */
  public static PositionTableSorterCategoryGroups_Factory create(
      Provider<AccountStatisticsUpdateManager> accountStatisticsUpdateManagerProvider,
      Provider<RunLoop> runLoopProvider,
      Provider<PositionTableCategoryRowManagerFactory> rowManagerFactoryProvider) {
    return new PositionTableSorterCategoryGroups_Factory(accountStatisticsUpdateManagerProvider, runLoopProvider, rowManagerFactoryProvider);
  }

  public static PositionTableSorterCategoryGroups newInstance(PositionTableSortManager sortManager,
      PositionTableSorter parent,
      Function<BasePositionRowEntry, String> categoryGetter,
      AccountStatisticsUpdateManager accountStatisticsUpdateManager, RunLoop runLoop,
      PositionTableCategoryRowManagerFactory rowManagerFactory) {
    return new PositionTableSorterCategoryGroups(sortManager, parent, categoryGetter, accountStatisticsUpdateManager, runLoop, rowManagerFactory);
  }
}
