package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import javax.swing.table.DefaultTableModel;

/** The variables table's model: every column but the Variable name is editable. */
public class VariablesContentsTableModel extends DefaultTableModel {

  public VariablesContentsTableModel(final Object[] columnNames) {
    // Starts with zero rows; the column names become the headers that the editors read as
    // subsystem names.
    super(columnNames, 0);
  }

  @Override
  public boolean isCellEditable(final int row, final int column) {
    return column != 0;
  }
}
