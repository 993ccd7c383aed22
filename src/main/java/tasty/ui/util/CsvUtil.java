package tasty.ui.util;

import com.dough.trade.model.Account;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * File names for CSV exports.
 */
public final class CsvUtil {
  private CsvUtil() {}

  /**
   * "brokerapp_positions_5WX12345_2024-03-15.csv": the label with spaces as underscores, the
   * account number ("" without an account) and today's date.
   */
  public static String createExportCsvFilename(Account account, String label) {
    return prefix(account, label) + "_" + format(new Date()) + ".csv";
  }

  /** As above, with the start and end dates of the exported range instead of today's date. */
  public static String createExportCsvFilename(Account account, String label, Date start, Date end) {
    return prefix(account, label) + "_" + format(start) + "_" + format(end) + ".csv";
  }

  private static String prefix(Account account, String label) {
    return "brokerapp_" + label.replace(' ', '_') + "_" + (null == account ? "" : account.getAccountId());
  }

  private static String format(Date date) {
    // The device's calendar day, as the exported ranges are.
    return new SimpleDateFormat("yyyy-MM-dd").format(date);
  }
}
