package research.ch.cern.unicos.ui.utils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Stand-in for the outside table helpers, which no registry serves: only the members that the
 * sources call.
 */
public final class JTableUtils {

  private JTableUtils() {
  }

  public static void addNewRow(final JTable table, final Object[] row) {
    ((DefaultTableModel) table.getModel()).addRow(row);
  }

  public static List<List<String>> getAllRows(final JTable table) {
    final List<List<String>> rows = new ArrayList<>();
    for (int row = 0; row < table.getRowCount(); row++) {
      final List<String> cells = new ArrayList<>();
      for (int column = 0; column < table.getColumnCount(); column++) {
        cells.add(String.valueOf(table.getModel().getValueAt(row, column)));
      }
      rows.add(cells);
    }
    return rows;
  }
}
