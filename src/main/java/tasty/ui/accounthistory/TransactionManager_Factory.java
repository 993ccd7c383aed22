/*
 * Dagger factory for TransactionManager that holds one Provider per constructor dependency. get
 * resolves each provider and passes the results to newInstance in the constructor's parameter
 * order. The columns manager is wrapped with DoubleCheck.lazy instead, so it is not built until
 * TransactionManager.getColumnsManager first asks for it, and later calls reuse that instance. The
 * constructor and create only store the providers.
 */
package tasty.ui.accounthistory;

import com.dough.trade.model.TradeSession;
import com.dough.trade.service.TransactionService;
import com.dough.tw.net.AppTwSession;
import com.dough.util.AsyncTaskService;
import com.dough.util.DoughLoggerFactory;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import tasty.ui.boule.table.BouleColumnTextBundleFactory;

public final class TransactionManager_Factory implements Factory<TransactionManager> {
  private final Provider<TransactionService> transactionServiceProvider;

  private final Provider<AsyncTaskService> asyncTaskServiceProvider;

  private final Provider<TradeSession> tradeSessionProvider;

  private final Provider<SelectedTransactionsManager> selectedTransactionsManagerProvider;

  private final Provider<DoughLoggerFactory> loggerFactoryProvider;

  /**
   * Kept unresolved, so get never builds the columns manager eagerly.
   */
  private final Provider<TransactionPaginatedColumnsManager> columnsManagerProvider;

  private final Provider<AppTwSession> twSessionProvider;

  private final Provider<BouleColumnTextBundleFactory> columnTextBundleFactoryProvider;

  public TransactionManager_Factory(
      Provider<TransactionService> transactionServiceProvider,
      Provider<AsyncTaskService> asyncTaskServiceProvider,
      Provider<TradeSession> tradeSessionProvider,
      Provider<SelectedTransactionsManager> selectedTransactionsManagerProvider,
      Provider<DoughLoggerFactory> loggerFactoryProvider,
      Provider<TransactionPaginatedColumnsManager> columnsManagerProvider,
      Provider<AppTwSession> twSessionProvider,
      Provider<BouleColumnTextBundleFactory> columnTextBundleFactoryProvider) {
    this.transactionServiceProvider = transactionServiceProvider;
    this.asyncTaskServiceProvider = asyncTaskServiceProvider;
    this.tradeSessionProvider = tradeSessionProvider;
    this.selectedTransactionsManagerProvider = selectedTransactionsManagerProvider;
    this.loggerFactoryProvider = loggerFactoryProvider;
    this.columnsManagerProvider = columnsManagerProvider;
    this.twSessionProvider = twSessionProvider;
    this.columnTextBundleFactoryProvider = columnTextBundleFactoryProvider;
  }

  @Override
  public TransactionManager get() {
    // Every call asks each provider again and builds a new TransactionManager. Whether its
    // dependencies are shared depends on the providers' scopes.
    return newInstance(
        transactionServiceProvider.get(),
        asyncTaskServiceProvider.get(),
        tradeSessionProvider.get(),
        selectedTransactionsManagerProvider.get(),
        loggerFactoryProvider.get(),
        DoubleCheck.lazy(columnsManagerProvider),
        twSessionProvider.get(),
        columnTextBundleFactoryProvider.get());
  }

  /**
   * Static entry point that stores the providers without resolving any of them.
   */
  public static TransactionManager_Factory create(
      Provider<TransactionService> transactionServiceProvider,
      Provider<AsyncTaskService> asyncTaskServiceProvider,
      Provider<TradeSession> tradeSessionProvider,
      Provider<SelectedTransactionsManager> selectedTransactionsManagerProvider,
      Provider<DoughLoggerFactory> loggerFactoryProvider,
      Provider<TransactionPaginatedColumnsManager> columnsManagerProvider,
      Provider<AppTwSession> twSessionProvider,
      Provider<BouleColumnTextBundleFactory> columnTextBundleFactoryProvider) {
    return new TransactionManager_Factory(
        transactionServiceProvider,
        asyncTaskServiceProvider,
        tradeSessionProvider,
        selectedTransactionsManagerProvider,
        loggerFactoryProvider,
        columnsManagerProvider,
        twSessionProvider,
        columnTextBundleFactoryProvider);
  }

  /**
   * Arguments must stay in the TransactionManager constructor's order, with the columns manager
   * passed as a Lazy rather than an instance.
   */
  public static TransactionManager newInstance(
      TransactionService transactionService,
      AsyncTaskService asyncTaskService,
      TradeSession tradeSession,
      SelectedTransactionsManager selectedTransactionsManager,
      DoughLoggerFactory loggerFactory,
      Lazy<TransactionPaginatedColumnsManager> columnsManager,
      AppTwSession twSession,
      BouleColumnTextBundleFactory columnTextBundleFactory) {
    return new TransactionManager(
        transactionService,
        asyncTaskService,
        tradeSession,
        selectedTransactionsManager,
        loggerFactory,
        columnsManager,
        twSession,
        columnTextBundleFactory);
  }
}
