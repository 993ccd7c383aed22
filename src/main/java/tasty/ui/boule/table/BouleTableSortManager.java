package tasty.ui.boule.table;

import com.dough.boule.BouleArray;
import com.dough.runloop.RunLoopUpdater;
import com.dough.util.ArrayProxy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tasty.runloop.RunLoop;

/**
 * Keeps a copy of the source entries sorted by the table's sort column and direction. It sorts
 * again on the next pass of the run loop after the source or the sort state changes.
 */
public class BouleTableSortManager<T> {
  private final BouleTableSortState<T> tableState;
  private final BouleArray<T> sourceEntries;
  private final BouleArray<T> sortedEntries = new ArrayProxy<>();

  public BouleTableSortManager(RunLoop runLoop, BouleTableSortState<T> tableState, BouleArray<T> sourceEntries) {
    this.tableState = tableState;
    this.sourceEntries = sourceEntries;
    RunLoopUpdater.wrap(runLoop.scheduleOnce(this::sort))
        .on(sourceEntries)
        .on(tableState, BouleTableSortState.Property.values())
        .schedule();
  }

  public BouleArray<T> getSortedEntries() {
    return sortedEntries;
  }

  private void sort() {
    List<T> sorted = new ArrayList<>(sourceEntries);
    BouleColumnType<T> column = tableState.getSortColumn();
    Comparator<? super T> comparator = null == column ? null : column.getComparator();
    if (null != comparator) {
      Comparator<T> ascending = comparator::compare;
      sorted.sort(tableState.isSortAscending() ? ascending : ascending.reversed());
    }
    sortedEntries.setAll(sorted);
  }
}
