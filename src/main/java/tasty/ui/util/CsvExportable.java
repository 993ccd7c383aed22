package tasty.ui.util;

import com.dough.util.CsvExportHelper;
import com.dough.util.CsvWriter;

/**
 * A table the host can export as a CSV file.
 */
public interface CsvExportable {
  String createCsvExportFilename();

  CsvExportHelper exportToCsv(CsvWriter csvWriter);
}
