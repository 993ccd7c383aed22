package com.dough.strategy.service.detection;

import javax.inject.Inject;

/**
 * Recognizes the strategy that a group of legs or positions forms. Only its construction is part
 * of this layer so far.
 */
public class StrategyPlayDetectionService {
  @Inject
  public StrategyPlayDetectionService() {
  }
}
