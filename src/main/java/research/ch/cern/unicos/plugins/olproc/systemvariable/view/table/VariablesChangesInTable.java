package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Marks and unmarks edited cells: a row maps to its edited columns, and goes once it has none. */
public class VariablesChangesInTable {

  private final Map<Integer, List<Integer>> updated;

  public VariablesChangesInTable(final Map<Integer, List<Integer>> updated) {
    this.updated = updated;
  }

  public void mark(final int row, final int column) {
    final List<Integer> columns = updated.computeIfAbsent(row, r -> new ArrayList<>());
    // Each column is kept once, so a cell edited twice needs only one unmark.
    if (!columns.contains(column)) {
      columns.add(column);
    }
  }

  public void unmark(final int row, final int column) {
    updated.computeIfPresent(row, (r, columns) -> {
      // Integer.valueOf selects remove(Object); remove(int) would drop the column-th element
      // instead.
      columns.remove(Integer.valueOf(column));
      // Returning null removes the row's entry, so an empty list never stays in the map.
      return columns.isEmpty() ? null : columns;
    });
  }
}
