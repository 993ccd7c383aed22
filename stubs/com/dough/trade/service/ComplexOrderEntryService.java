/*
 * Stand-in for the broker's complex-order service, which dry-runs and places brackets. It knows
 * the accounts it is given and checks a bracket against the account's positions: the account is
 * known, every leg has a quantity, every order its prices, and the closing orders close no more
 * than the account holds or the trigger opens. Answers complete on the run loop.
 */
package com.dough.trade.service;

import com.dough.orderEntry.model.PreflightResult;
import com.dough.trade.model.Account;
import com.dough.trade.model.ComplexOrderEntry;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.OrderType;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.PositionType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import tasty.common.Quantity;
import tasty.runloop.RunLoop;

public class ComplexOrderEntryService {
  private final RunLoop runLoop;
  private final Set<Account> accounts = new HashSet<>();
  private int placedCount;

  @Inject
  public ComplexOrderEntryService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  public void addAccount(Account account) {
    accounts.add(account);
  }

  /** Loaded when the bracket may be placed, else failed with its problems, one a line. */
  public PreflightResult preflight(Account account, ComplexOrderEntry bracket) {
    PreflightResult result = new PreflightResult();
    List<String> problems = check(account, bracket);
    runLoop.later(() -> complete(result, problems), 0);
    return result;
  }

  /** A placed copy of the bracket with a new id, or failed with its problems. */
  public ComplexOrderEntry place(Account account, ComplexOrderEntry bracket) {
    ComplexOrderEntry placed = new ComplexOrderEntry();
    placed.setType(bracket.getType());
    placed.setTriggerOrder(bracket.getTriggerOrder());
    placed.getOrders().addAll(bracket.getOrders());
    List<String> problems = check(account, bracket);
    if (problems.isEmpty()) {
      placed.setId("B" + ++placedCount);
    }
    runLoop.later(() -> complete(placed, problems), 0);
    return placed;
  }

  private static void complete(com.dough.util.RequestState state, List<String> problems) {
    if (problems.isEmpty()) {
      state.setLoaded();
    } else {
      state.setError(String.join("\n", problems));
    }
  }

  private List<String> check(Account account, ComplexOrderEntry bracket) {
    List<String> problems = new ArrayList<>();
    if (!accounts.contains(account)) {
      problems.add("Unknown account " + account);
      return problems;
    }
    List<OrderEntry> orders = new ArrayList<>(bracket.getOrders());
    if (bracket.hasTriggerOrder()) {
      orders.add(0, bracket.getTriggerOrder());
    }
    for (OrderEntry order : orders) {
      String name = order == bracket.getTriggerOrder() ? "The trigger order" : "The " + order.getOrderType() + " order";
      if (order.getLegs().isEmpty() || order.getLegs().stream().anyMatch(leg -> !leg.getQuantity().isGreaterThanZero())) {
        problems.add(name + " needs a quantity on every leg");
      }
      if (!isPriced(order)) {
        problems.add(name + " needs its prices");
      }
    }
    for (OrderEntry order : bracket.getOrders()) {
      for (OrderEntryLeg leg : order.getLegs()) {
        if (!leg.getAction().isOpening() && leg.getQuantity().isGreaterThan(available(account, bracket.getTriggerOrder(), leg))) {
          problems.add("The " + order.getOrderType() + " order closes more " + leg.getSecurity().getSymbol() + " than is held or opened");
        }
      }
    }
    return problems;
  }

  /** A limit price unless a market or stop market order, and a stop trigger for a stop order. */
  private static boolean isPriced(OrderEntry order) {
    OrderType type = order.getOrderType();
    boolean limit = type != OrderType.MARKET && type != OrderType.STOP_MARKET;
    return (!limit || order.getLimitPrice() > 0) && (!OrderType.isStopLike(type) || order.getStopTriggerPrice() > 0);
  }

  /** What the closing leg may close: the account's positions on the other side, plus what the trigger opens there. */
  private static Quantity available(Account account, OrderEntry trigger, OrderEntryLeg closing) {
    PositionType held = closing.getPositionType().isLong() ? PositionType.SHORT : PositionType.LONG;
    Quantity sum = Quantity.ZERO;
    List<PositionEntry> positions = new ArrayList<>(account.getPosition().getStocks());
    positions.addAll(account.getPosition().getOptions());
    for (PositionEntry position : positions) {
      if (position.getSecurity().equals(closing.getSecurity()) && position.getPositionType() == held) {
        sum = sum.add(position.getQuantity());
      }
    }
    for (OrderEntryLeg leg : null == trigger ? List.<OrderEntryLeg>of() : trigger.getLegs()) {
      if (leg.getAction().isOpening() && leg.getSecurity().equals(closing.getSecurity()) && leg.getPositionType() == held) {
        sum = sum.add(leg.getQuantity());
      }
    }
    return sum;
  }
}
