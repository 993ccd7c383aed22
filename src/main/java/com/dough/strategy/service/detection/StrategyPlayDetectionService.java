package com.dough.strategy.service.detection;

import com.dough.strategy.model.StrategyPlay;
import com.dough.trade.model.SecurityEntry;

import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Recognizes the strategy that a group of legs or positions forms.
 */
public class StrategyPlayDetectionService {
  @Inject
  public StrategyPlayDetectionService() {
  }

  /**
   * One entry is a single leg. Two options on one underlying and expiration, of one quantity, are
   * a vertical (one type, two strikes, opposite sides), a straddle (a call and a put at one
   * strike, one side) or a strangle (the same at two strikes); anything else is custom. Null for
   * no entries.
   */
  public StrategyPlay detect(List<? extends SecurityEntry> entries) {
    if (entries.size() < 2) {
      return entries.isEmpty() ? null : StrategyPlay.SINGLE_LEG;
    }
    SecurityEntry first = entries.get(0);
    SecurityEntry second = entries.get(1);
    if (entries.size() > 2 || !first.isOptionLike() || !second.isOptionLike()
        || !first.getSecurity().getUnderlyingSecurity().equals(second.getSecurity().getUnderlyingSecurity())
        || !Objects.equals(first.getExpirationDate(), second.getExpirationDate()) || !first.getQuantity().equals(second.getQuantity())) {
      return StrategyPlay.CUSTOM;
    }
    boolean oneSide = first.getPositionType() == second.getPositionType();
    boolean oneStrike = first.getStrikePrice() == second.getStrikePrice();
    if (first.getSecurity().getCallOrPut() == second.getSecurity().getCallOrPut()) {
      return oneSide || oneStrike ? StrategyPlay.CUSTOM : StrategyPlay.VERTICAL;
    }
    if (!oneSide) {
      return StrategyPlay.CUSTOM;
    }
    return oneStrike ? StrategyPlay.STRADDLE : StrategyPlay.STRANGLE;
  }
}
