/*
 * Adds a background colour per value to the bold-for-edited renderer: the parent sets text and
 * font, then this class replaces the background unless the cell is selected.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

/** Shows subsystem values on the background of CellColorMarker, edited ones in bold. */
public class SystemVariableCellRenderer extends UpdatedVariableCellRenderer {

  public SystemVariableCellRenderer(final Map<Integer, List<Integer>> updated) {
    super(updated);
  }

  @Override
  public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                                                 final boolean hasFocus, final int row, final int column) {
    final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Selected cells keep the table's selection background, so the selection stays visible.
    if (!isSelected) {
      // String.valueOf turns null into "null", so an empty cell still gets a colour.
      component.setBackground(CellColorMarker.getColor(String.valueOf(value)));
    }
    return component;
  }
}
