/*
 * Stand-in for the broker's order-chain history service. It holds order chains in memory, filters
 * them by account, underlying, winners/losers, open/closed and date range, newest first, and
 * answers in pages of the size asked, or with the error it was told to fail with, on the run loop.
 * A next page runs its query again, so it reports the total as it is now.
 */
package com.dough.tw.orderchain;

import com.dough.trade.model.Account;
import com.dough.trade.model.Security;
import com.dough.util.PaginatedResponse;
import com.dough.util.Pagination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import tasty.runloop.RunLoop;

public class OrderChainService {
  private final RunLoop runLoop;
  private final List<OrderChain> chains = new ArrayList<>();
  private String failure;

  public OrderChainService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  public void addOrderChains(Collection<OrderChain> chains) {
    this.chains.addAll(chains);
  }

  /**
   * Makes later requests fail with the message; null makes them succeed again.
   */
  public void setFailure(String failure) {
    this.failure = failure;
  }

  /**
   * The first page of the chains of the accounts, on the security's underlying (any when null),
   * last changed between startAt and endAt.
   */
  public PaginatedResponse<OrderChain> getOrderChains(Collection<Account> accounts, Security security,
      boolean includeWinners, boolean includeLosers, boolean includeOpen, boolean includeClosed,
      int perPage, Date startAt, Date endAt) {
    Set<String> accountNumbers = new HashSet<>();
    accounts.forEach(account -> accountNumbers.add(account.getAccountId()));
    Predicate<OrderChain> query = chain -> accountNumbers.contains(chain.getAccountNumber())
        && (security == null || security.getUnderlyingSecurity().equals(chain.getUnderlyingSecurity()))
        && (chain.isWinner() ? includeWinners : includeLosers)
        && (chain.isOpen() ? includeOpen : includeClosed)
        && !chain.getUpdatedAt().before(startAt) && !chain.getUpdatedAt().after(endAt);
    return answer(new Page(query, perPage, 0));
  }

  /**
   * The page after the given one, of the same query.
   */
  public PaginatedResponse<OrderChain> getOrderChainsNextPage(PaginatedResponse<OrderChain> previous) {
    Page page = (Page) previous;
    return answer(new Page(page.query, page.perPage, page.offset + page.perPage));
  }

  private PaginatedResponse<OrderChain> answer(Page page) {
    List<OrderChain> matching = chains.stream().filter(page.query)
        .sorted(Comparator.comparing(OrderChain::getUpdatedAt).reversed()).collect(Collectors.toList());
    List<OrderChain> items = new ArrayList<>(matching.subList(Math.min(page.offset, matching.size()),
        Math.min(page.offset + page.perPage, matching.size())));
    String error = failure;
    runLoop.later(() -> {
      if (error != null) {
        page.setError(error);
      } else {
        page.setLoaded(items, new Pagination(page.offset, items.size(), matching.size()));
      }
    }, 0);
    return page;
  }

  /**
   * A response that keeps its query and offset, for its next page.
   */
  private static final class Page extends PaginatedResponse<OrderChain> {
    final Predicate<OrderChain> query;
    final int perPage;
    final int offset;

    Page(Predicate<OrderChain> query, int perPage, int offset) {
      this.query = query;
      this.perPage = perPage;
      this.offset = offset;
    }
  }
}
