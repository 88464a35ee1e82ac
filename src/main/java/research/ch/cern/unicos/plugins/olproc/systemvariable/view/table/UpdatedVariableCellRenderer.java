/*
 * Renders each cell with the default label and sets its font to bold when the shared
 * row-to-columns map lists the cell as edited, and plain otherwise. The map is read on every
 * paint, so marks the editors add show at the next repaint.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.awt.Component;
import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows edited cells in bold. */
public class UpdatedVariableCellRenderer extends DefaultTableCellRenderer {

  private final Map<Integer, List<Integer>> updated;

  public UpdatedVariableCellRenderer(final Map<Integer, List<Integer>> updated) {
    this.updated = updated;
  }

  @Override
  public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                 final boolean hasFocus, final int row, final int column) {
    final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // A row without marks has no entry, and getOrDefault gives an empty list; e.g. with {3=[2]},
    // row 3 is bold only in column 2.
    final boolean edited = updated.getOrDefault(row, Collections.emptyList()).contains(column);
    // deriveFont keeps the family and size of the current font and changes only its style.
    component.setFont(component.getFont().deriveFont(edited ? Font.BOLD : Font.PLAIN));
    return component;
  }
}
