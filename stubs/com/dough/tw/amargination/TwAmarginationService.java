/*
 * Stand-in for the broker's margin service. For the accounts it was given it works out the
 * capital requirements and the SPAN scenarios of the positions the account holds, and completes on
 * the run loop; any other account fails with an error message.
 *
 * The rule: a position's value is its current value, or its opening cost while that is unknown.
 * Its requirement is the whole value for a long option, half the value for any other long
 * position, and one and a half times the value for a short one. A group holds one underlying's
 * positions; its buying power, margin and initial requirement are the sum of theirs, its
 * maintenance requirement half of that. Each position gains or loses its value times the
 * underlying's price move ("SPAN" scenarios of -15% to +15%; the expected price range is +-10%).
 */
package com.dough.tw.amargination;

import com.dough.trade.model.Cost;
import com.dough.trade.model.CostEffect;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.Security;
import com.dough.tw.model.TwAccount;
import com.dough.util.WrappedRequestState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import tasty.common.Percent;
import tasty.runloop.RunLoop;

public class TwAmarginationService {
  private static final double[] SPAN_MOVES = {-0.15, -0.1, -0.05, 0.05, 0.1, 0.15};
  private static final double EXPECTED_MOVE = 0.1;

  private final RunLoop runLoop;
  private final Set<TwAccount> accounts = new HashSet<>();

  public TwAmarginationService(RunLoop runLoop) {
    this.runLoop = runLoop;
  }

  /** Makes the account known to the service. */
  public void addAccount(TwAccount account) {
    accounts.add(account);
  }

  /** Works out the account's capital requirements and stores them on the account. */
  public WrappedRequestState<CapitalRequirements> updateCapitalRequirements(TwAccount account) {
    return answer(account, () -> {
      List<CapitalRequirementsGroup> groups = byUnderlying(account).entrySet().stream()
          .map(underlying -> group(underlying.getKey(), underlying.getValue()))
          .collect(Collectors.toList());
      double total = groups.stream().mapToDouble(group -> group.getBuyingPower().getValue()).sum();
      Cost requirement = Cost.of(total, CostEffect.CREDIT);
      account.setCapitalRequirements(new CapitalRequirements(requirement, requirement, requirement,
          Cost.of(total / 2, CostEffect.CREDIT), groups));
      return account.getCapitalRequirements();
    });
  }

  /** The profit or loss of each underlying's positions for each price move. */
  public WrappedRequestState<List<SpanScenariosUnderlyingGroup>> fetchSpanScenarios(TwAccount account) {
    return answer(account, () -> byUnderlying(account).entrySet().stream().map(underlying -> {
      Map<Percent, Cost> scenarios = new LinkedHashMap<>();
      for (double move : SPAN_MOVES) {
        scenarios.put(Percent.fromDecimal(move), profitLoss(underlying.getValue(), move));
      }
      return new SpanScenariosUnderlyingGroup(underlying.getKey().getSymbol(), scenarios);
    }).collect(Collectors.toList()));
  }

  private <T> WrappedRequestState<T> answer(TwAccount account, Supplier<T> work) {
    WrappedRequestState<T> state = new WrappedRequestState<>();
    runLoop.later(() -> {
      if (accounts.contains(account)) {
        state.setLoaded(work.get());
      } else {
        state.setError("Unknown account " + account);
      }
    }, 0);
    return state;
  }

  private static Map<Security, List<PositionEntry>> byUnderlying(TwAccount account) {
    return Stream.concat(account.getPosition().getStocks().stream(), account.getPosition().getOptions().stream())
        .filter(PositionEntry::isValid)
        .collect(Collectors.groupingBy(PositionEntry::getUnderlyingSecurity, LinkedHashMap::new, Collectors.toList()));
  }

  private static CapitalRequirementsGroup group(Security underlying, List<PositionEntry> entries) {
    double requirement = entries.stream().mapToDouble(entry -> value(entry)
        * (!entry.getPositionType().isLong() ? 1.5 : entry.getSecurity().getAssetType().isOptionLike() ? 1 : 0.5)).sum();
    Cost buyingPower = Cost.of(requirement, CostEffect.CREDIT);
    return new CapitalRequirementsGroup(underlying, underlying.getSymbol(), underlying.getSymbol(),
        underlying.getAssetType().isUnderlyingFutures() ? "SPAN" : "Reg T",
        entries.stream().map(entry -> new CapitalRequirementsPositionEntry(entry.getSecurity(), entry.getQuantity(),
            entry.getPositionType())).collect(Collectors.toList()),
        new ArrayList<>(), buyingPower, buyingPower, buyingPower, Cost.of(requirement / 2, CostEffect.CREDIT),
        null, null, null, profitLoss(entries, EXPECTED_MOVE), profitLoss(entries, -EXPECTED_MOVE), null, false, false);
  }

  private static Cost profitLoss(List<PositionEntry> entries, double move) {
    double profitLoss = entries.stream()
        .mapToDouble(entry -> (entry.getPositionType().isLong() ? 1 : -1) * value(entry) * move).sum();
    return Cost.of(profitLoss, profitLoss < 0 ? CostEffect.DEBIT : CostEffect.CREDIT);
  }

  private static double value(PositionEntry entry) {
    return (null != entry.getCurrentValue() ? entry.getCurrentValue() : entry.getCost()).getValue();
  }
}
