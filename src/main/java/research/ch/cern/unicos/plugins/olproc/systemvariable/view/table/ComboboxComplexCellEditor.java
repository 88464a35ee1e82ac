/*
 * A table cell editor whose editable combo box lists a separate set of options for each row. The
 * options are swapped in each time a cell opens, and the value in place is remembered. The data
 * map, the variables list and the edited-cells map belong to the caller and are changed in place,
 * so the renderers reading that map see the marks.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SubsystemDataDTO;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/**
 * Edits a description with the row's options or typed text, which becomes the variable's comment in
 * every subsystem that holds it; "#keep current#" changes nothing.
 */
public class ComboboxComplexCellEditor extends DefaultCellEditor {

  private static final String KEEP_CURRENT = "#keep current#";

  private final List<List<String>> options;

  private final JTable table;

  private final Map<String, SubsystemDataDTO> data;

  private final List<VariableDTO> variables;

  private final VariablesChangesInTable changes;

  private final JComboBox<String> comboBox;

  /**
   * The cell's value when editing began, given back in place of the keep-current entry.
   */
  private Object current;

  public ComboboxComplexCellEditor(final List<List<String>> options, final JTable table, final Map<String, SubsystemDataDTO> data,
                                   final List<VariableDTO> variables, final Map<Integer, List<Integer>> updated) {
    super(new JComboBox<String>());
    this.options = options;
    this.table = table;
    this.data = data;
    this.variables = variables;
    // Marks go through VariablesChangesInTable into the caller's map, the same one the renderers
    // read.
    this.changes = new VariablesChangesInTable(updated);
    // DefaultCellEditor holds the combo box as its editor component; the cast recovers its type.
    this.comboBox = (JComboBox<String>) getComponent();
    // Editable, so text not among the options can be typed.
    comboBox.setEditable(true);
  }

  @Override
  public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
                                               final int row, final int column) {
    current = value;
    // Row r takes entry r of options, so options needs an entry for every table row; a fresh model
    // keeps one row's options out of another's.
    comboBox.setModel(new DefaultComboBoxModel<>(options.get(row).toArray(new String[0])));
    return super.getTableCellEditorComponent(table, value, isSelected, row, column);
  }

  @Override
  public Object getCellEditorValue() {
    // Reading the editor item picks up typed text as well as an entry picked from the list.
    final Object chosen = comboBox.getEditor().getItem();
    return KEEP_CURRENT.equals(chosen) ? current : chosen;
  }

  @Override
  public boolean stopCellEditing() {
    final Object chosen = comboBox.getEditor().getItem();
    // The combo box also fires while the editor is prepared, before the table edits with it.
    if (table.getCellEditor() == this && !KEEP_CURRENT.equals(chosen)) {
      // The editing row indexes variables directly, so row 2 edits the third variable of the list.
      final int row = table.getEditingRow();
      final String name = variables.get(row).getName();
      // Every subsystem that defines the name gets the comment; the null filter skips the
      // subsystems without it.
      data.values().stream()
          .map(subsystemData -> subsystemData.getVariables().get(name))
          .filter(Objects::nonNull)
          .forEach(variableDTO -> variableDTO.setComment(String.valueOf(chosen)));
      changes.mark(row, table.getEditingColumn());
    }
    // Runs in every case, keep current included, so the table leaves edit mode.
    return super.stopCellEditing();
  }
}
