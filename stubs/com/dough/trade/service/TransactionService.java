/*
 * Stand-in for the broker's transaction history service. It answers from the transactions it holds
 * in memory for each account, newest first, filtered and paged as asked, and completes on the run
 * loop.
 */
package com.dough.trade.service;

import com.dough.trade.model.Account;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.Security;
import com.dough.trade.model.Transaction;
import com.dough.trade.model.TransactionFilter;
import com.dough.util.PaginatedResponse;
import com.dough.util.Pagination;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tasty.runloop.RunLoop;

public class TransactionService {
  private final RunLoop runLoop;
  private final Map<Account, List<Transaction>> byAccount = new HashMap<>();

  public TransactionService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  /**
   * Adds transactions that later queries for the account return.
   */
  public void addTransactions(Account account, List<Transaction> transactions) {
    byAccount.computeIfAbsent(account, a -> new ArrayList<>()).addAll(transactions);
  }

  /**
   * The page of the account's matching transactions, newest first, that starts at the offset and
   * holds at most perPage of them. The filter matches the type as the server names it ("Money
   * Movement" for MONEY_MOVEMENT); the security matches its own and its derivatives' transactions;
   * the dates are inclusive. A null criterion, or the filter ANY, matches everything.
   */
  public PaginatedResponse<Transaction> getTransactions(Account account, TransactionFilter filter, AssetType assetType,
      Security security, Date startDate, Date endDate, int offset, int perPage) {
    List<Transaction> matching = new ArrayList<>();
    for (Transaction transaction : byAccount.getOrDefault(account, List.of())) {
      Security traded = transaction.getSecurity();
      Date executedAt = transaction.getExecutedAt();
      if ((null == filter || TransactionFilter.ANY == filter
              || filter.name().equals(transaction.getTransactionTypeRaw().toUpperCase().replace(' ', '_')))
          && (null == assetType || (null != traded && assetType == traded.getAssetType()))
          && (null == security || (null != traded && (security.equals(traded) || security.equals(traded.getUnderlyingSecurity()))))
          && (null == startDate || !executedAt.before(startDate))
          && (null == endDate || !executedAt.after(endDate))) {
        matching.add(transaction);
      }
    }
    matching.sort(Comparator.comparing(Transaction::getExecutedAt).reversed());
    List<Transaction> page = new ArrayList<>(matching.subList(Math.min(offset, matching.size()),
        Math.min(offset + perPage, matching.size())));
    PaginatedResponse<Transaction> response = new PaginatedResponse<>();
    runLoop.later(() -> response.setLoaded(page, new Pagination(offset, page.size(), matching.size())), 0);
    return response;
  }
}
