package com.dough.util;

import java.util.List;

/**
 * Receives CSV output one row at a time. The cells are plain text; quoting and line endings are
 * the writer's job.
 */
public interface CsvWriter {
  void writeRow(List<String> cells);
}
