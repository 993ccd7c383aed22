package com.dough.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds CSV rows cell by cell and hands each finished row to a CsvWriter. A null cell is written
 * as an empty one.
 */
public class CsvExportHelper {
  private final CsvWriter writer;
  private final int columnCount;
  private List<String> row;

  /**
   * The column count is the expected number of cells per row and only sizes the row buffer. Rows
   * with fewer or more cells are written as they are.
   */
  public CsvExportHelper(CsvWriter writer, int columnCount) {
    this.writer = writer;
    this.columnCount = Math.max(columnCount, 0);
    this.row = new ArrayList<>(this.columnCount);
  }

  public CsvExportHelper addString(String cell) {
    row.add(null == cell ? "" : cell);
    return this;
  }

  public CsvExportHelper addStrings(List<String> cells) {
    cells.forEach(this::addString);
    return this;
  }

  public CsvExportHelper addInt(int cell) {
    return addString(Integer.toString(cell));
  }

  /** Plain digits without trailing zeros: 150.0 gives "150", 152.5 gives "152.5". NaN or infinity gives "". */
  public CsvExportHelper addDouble(double cell) {
    if (Double.isNaN(cell) || Double.isInfinite(cell)) {
      return addString("");
    }
    return addString(BigDecimal.valueOf(cell).stripTrailingZeros().toPlainString());
  }

  /** Writes the cells added since the last row and starts a new row. */
  public CsvExportHelper endRow() {
    List<String> finished = Collections.unmodifiableList(row);
    row = new ArrayList<>(columnCount);
    writer.writeRow(finished);
    return this;
  }
}
