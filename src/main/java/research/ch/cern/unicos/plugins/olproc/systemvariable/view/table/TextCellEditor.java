/*
 * A text field editor for the subsystem value cells. On commit, it writes the text into the
 * subsystem's VariableDTO through the updater, then compares it with that variable's original
 * value to mark or unmark the cell. The row picks the variable from the full variables list, and
 * the column name picks the subsystem, so column headers have to match the subsystem keys.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/** Edits subsystem values; "n/a" cells don't open, and a value that differs from the original is marked. */
public class TextCellEditor extends DefaultCellEditor {

  private final JTable table;

  private final List<VariableDTO> allVariables;

  private final SubsystemsVariableExtractor extractor;

  private final VariablesChangesInTable changes;

  private final SubsystemsVariableUpdater updater;

  public TextCellEditor(final JTable table, final List<VariableDTO> allVariables, final SubsystemsVariableExtractor extractor,
                        final VariablesChangesInTable changes, final SubsystemsVariableUpdater updater) {
    super(new JTextField());
    this.table = table;
    this.allVariables = allVariables;
    this.extractor = extractor;
    this.changes = changes;
    this.updater = updater;
  }

  @Override
  public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
                                               final int row, final int column) {
    // JTable opens no editor when it gets no component.
    return "n/a".equals(value) ? null : super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  @Override
  public boolean stopCellEditing() {
    // Row and column are read before super.stopCellEditing, which ends the edit and resets both to
    // -1.
    final int row = table.getEditingRow();
    final int column = table.getEditingColumn();
    final String subsystem = table.getColumnName(column);
    final String variable = allVariables.get(row).getName();
    final String value = (String) getCellEditorValue();
    // Writing first and comparing second means a value edited back, e.g. typing the original "5"
    // over "7", is stored and then unmarked.
    updater.update(subsystem, variable, value);
    // When the lookup finds nothing, the cell's mark stays as it was.
    extractor.getVariable(subsystem, variable).ifPresent(variableDTO -> {
      if (value.equals(variableDTO.getOriginalValue())) {
        changes.unmark(row, column);
      } else {
        changes.mark(row, column);
      }
    });
    // The superclass commits the text to the table model, which then shows the new value.
    return super.stopCellEditing();
  }
}
