package com.dough.util;

import javax.inject.Inject;

/**
 * Hands out loggers named after a class.
 */
public class DoughLoggerFactory {
  @Inject
  public DoughLoggerFactory() {}

  public DoughLogger getLogger(Class<?> type) {
    return new DoughLogger(type.getName());
  }
}
