package com.dough.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A named logger. Messages use "{}" placeholders, filled in order from the arguments.
 */
public class DoughLogger {
  private final Logger logger;

  DoughLogger(String name) {
    this.logger = Logger.getLogger(name);
  }

  public void warn(String format, Object... args) {
    if (logger.isLoggable(Level.WARNING)) {
      logger.warning(fill(format, args));
    }
  }

  /** Replaces each "{}" with the next argument. Placeholders without an argument stay as they are. */
  static String fill(String format, Object... args) {
    if (null == format || null == args || 0 == args.length) {
      return format;
    }
    StringBuilder text = new StringBuilder();
    int from = 0;
    for (Object arg : args) {
      int at = format.indexOf("{}", from);
      if (at < 0) {
        break;
      }
      text.append(format, from, at).append(arg);
      from = at + 2;
    }
    return text.append(format.substring(from)).toString();
  }
}
