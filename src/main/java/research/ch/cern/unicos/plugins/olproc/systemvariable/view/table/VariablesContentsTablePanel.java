/*
 * A scrolling Swing table that shows every distinct variable of the loaded subsystems as one row,
 * with its name, a chosen description and one value column per subsystem. Event-bus handlers for
 * load, clear, discard and save reset or refill the shared data and updated maps, then rebuild the
 * whole table through repaintUI. The cell editors and renderers receive these same map instances,
 * so what they record is what isVariableDataUpdated reports and what the save and discard handlers
 * reset. getVariablesData copies the table's current cells back into the subsystem variables.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.ArrayUtils;

import research.ch.cern.unicos.plugins.olproc.common.event.DiscardChangesEvent;
import research.ch.cern.unicos.plugins.olproc.common.event.SaveVariablesEvent;
import research.ch.cern.unicos.plugins.olproc.common.view.IOlprocView;
import research.ch.cern.unicos.plugins.olproc.common.view.events.hierarchy.ClearHierarchyDataEvent;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SubsystemDataDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SystemVariablesDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.table.SystemVariablesTableData;
import research.ch.cern.unicos.plugins.olproc.systemvariable.view.event.LoadSystemVariablesEvent;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.ui.utils.JTableUtils;

public class VariablesContentsTablePanel extends JScrollPane {
  private static final String VARIABLE_NAME_COLUMN = "Variable";
  private static final String VARIABLE_DESCRIPTION_COLUMN = "Description";
  private static final int VARIABLE_NAME_INDEX = 0;
  private static final int VARIABLE_DESCRIPTION_INDEX = 1;
  private static final int VARIABLE_MODULE_INDEX = 2;

  /**
   * Subsystem name to its data; insertion order fixes the order of the value columns after the two
   * fixed ones.
   */
  private final Map<String, SubsystemDataDTO> data = new LinkedHashMap<>();
  private final JTable variablesTable = new JTable();
  /**
   * Change record shared with every renderer and editor built in setupTable; this class only tests
   * it for emptiness and clears it.
   */
  private final Map<Integer, List<Integer>> updated = new ConcurrentHashMap<>();

  /**
   * Registering first lets the event handlers receive events; the initial repaint builds a table
   * with only the Variable and Description columns, since data is still empty.
   */
  public VariablesContentsTablePanel(final IOlprocView view) {
    view.register(this);
    repaintUI();
  }

  /**
   * Merges the values shown in the table into the variables of all subsystems.
   * 
   * @return the system variables dto.
   */
  public SystemVariablesDTO getVariablesData() {
    return mergeSystemVariablesDTOWithVariablesTableData();
  }

  /**
   * Determines whether some variables have been updated or not.
   * 
   * @return true if there is at least one changed variable.
   */
  public boolean isVariableDataUpdated() {
    return !updated.isEmpty();
  }

  private SystemVariablesDTO mergeSystemVariablesDTOWithVariablesTableData() {
    SystemVariablesTableData systemVariablesTableData = getTableData();

    // for all columns starting with the third one.
    for (int moduleIndex = VARIABLE_MODULE_INDEX; moduleIndex < systemVariablesTableData
        .getHeader().size(); moduleIndex++) {
      // get column name which is the name of the module.
      String module = systemVariablesTableData.getHeader().get(moduleIndex);
      // Header names match the keys of data because setupTable built them from keySet and column
      // reordering is turned off.
      SubsystemDataDTO subsystemDataDTO = data.get(module);
      for (int variableIndex = 0;
          variableIndex < systemVariablesTableData.getRows().size(); variableIndex++) {
        String variable = systemVariablesTableData.getRows().get(variableIndex).get(VARIABLE_NAME_INDEX);
        VariableDTO variableDTO = subsystemDataDTO.getVariables().get(variable);
        // Subsystems without this variable show "n/a" in their cell; they are skipped here, so
        // that text is never written into a variable.
        if (variableDTO != null) {
          variableDTO.setValue(systemVariablesTableData.getRows().get(variableIndex)
              .get(moduleIndex));
        }
      }
    }
    // The VariableDTOs in data were updated in place above, so the result reflects the table's
    // current contents.
    return new SystemVariablesDTO(data);
  }

  /**
   * Get the data which is interpreted in this class.
   * 
   * @return the system variables table dto.
   */
  public SystemVariablesTableData getTableData() {
    return new SystemVariablesTableData(getTableHeader(), getTableContent());
  }

  private List<String> getTableHeader() {
    return Collections.list(variablesTable.getTableHeader().getColumnModel().getColumns())
        .stream()
        .map(TableColumn::getHeaderValue)
        .map(Object::toString)
        .collect(Collectors.toList());
  }

  private List<List<String>> getTableContent() {
    return JTableUtils.getAllRows(variablesTable);
  }

  /**
   * setupTable must run first: it installs a fresh model, and fillVariableData appends rows to it.
   */
  private void repaintUI() {
    List<VariableDTO> allVariables = getUniqueVariables();
    setupTable(allVariables);
    fillVariableData(allVariables);
  }

  private void setupTable(List<VariableDTO> allVariables) {
    Object[] columnNames = ArrayUtils.addAll(
        new Object[] {VARIABLE_NAME_COLUMN, VARIABLE_DESCRIPTION_COLUMN},
        data.keySet().toArray());
    // A new model drops all earlier rows, so every repaint rebuilds the table from data.
    variablesTable.setModel(new VariablesContentsTableModel(columnNames));
    variablesTable.setRowHeight(22);
    variablesTable.getTableHeader().setReorderingAllowed(false);
    setViewportView(variablesTable);

    // One renderer serves all module columns, while each column gets its own editor; all of them
    // share data and updated.
    SystemVariableCellRenderer variableDisplayRenderer = new SystemVariableCellRenderer(updated);
    for (int moduleIndex = VARIABLE_MODULE_INDEX;
        moduleIndex < variablesTable.getColumnCount(); moduleIndex++) {
      TableColumn tableColumn = variablesTable.getColumnModel().getColumn(moduleIndex);
      tableColumn.setCellRenderer(variableDisplayRenderer);
      tableColumn.setCellEditor(new TextCellEditor(variablesTable, allVariables,
          new SubsystemsVariableExtractor(data),
          new VariablesChangesInTable(updated),
          new SubsystemsVariableUpdater(data.entrySet().stream()
              .map(entry -> new AbstractMap.SimpleEntry<>(entry.getKey(),
                  new SubsystemVariableUpdater(entry.getValue().getVariables())))
              .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue)))));
    }
  }

  private void fillVariableData(List<VariableDTO> variables) {
    List<List<String>> allDescriptionOptions = new ArrayList<>();
    for (VariableDTO variable : variables) {
      // The LinkedHashSet drops repeated comments and keeps them in first-seen order.
      Set<String> singleVariableDescriptions = new LinkedHashSet<>();
      List<String> variableValues = new ArrayList<>();
      for (SubsystemDataDTO subsystemData : data.values()) {
        if (subsystemData.getVariables().containsKey(variable.getName())) {
          VariableDTO variableDTO = subsystemData.getVariables().get(variable.getName());
          variableValues.add(variableDTO.getValue());
          singleVariableDescriptions.add(variableDTO.getComment());
        } else {
          variableValues.add("n/a");
        }
      }
      // Example: A has comment "x", B has "x", C lacks the variable, giving values [vA, vB, "n/a"]
      // and options ["x", "#keep current#"].
      singleVariableDescriptions.add("#keep current#");
      allDescriptionOptions.add(Lists.newArrayList(singleVariableDescriptions));

      // Inserting at index 0 and then 1 shifts the subsystem values to start at column 2, which
      // matches VARIABLE_MODULE_INDEX.
      variableValues.add(VARIABLE_NAME_INDEX, variable.getName());
      // The set always holds at least the keep-current entry, so the "" default is never used.
      variableValues.add(VARIABLE_DESCRIPTION_INDEX,
          Iterables.getFirst(singleVariableDescriptions, ""));
      JTableUtils.addNewRow(variablesTable, variableValues.toArray());
    }

    TableColumn descriptionTableColumn = variablesTable.getColumnModel().getColumn(VARIABLE_DESCRIPTION_INDEX);
    descriptionTableColumn.setCellEditor(new ComboboxComplexCellEditor(allDescriptionOptions,
        variablesTable, data, variables, updated));
    descriptionTableColumn.setCellRenderer(new UpdatedVariableCellRenderer(updated));
  }

  private List<VariableDTO> getUniqueVariables() {
    Map<String, VariableDTO> variables = new LinkedHashMap<>();
    for (SubsystemDataDTO subsystemData : data.values()) {
      // For a name shared by several subsystems, a later subsystem's VariableDTO replaces the
      // earlier one. The name keeps its first position, so row order follows first appearance.
      variables.putAll(subsystemData.getVariables());
    }
    return new ArrayList<>(variables.values());
  }

  private void removeAllData() {
    // Rows are dropped when repaintUI installs a new model. With data empty, that repaint leaves
    // only the two fixed columns.
    variablesTable.removeAll();
    updated.clear();
    data.clear();
  }

  @Subscribe
  public void discardChanges(DiscardChangesEvent event) {
    // Resetting values to their originals before repainting makes the rebuilt cells show the
    // restored values.
    updated.clear();
    data.values().stream().forEach(s -> 
        s.getVariables().values().stream().forEach(v -> v.setValue(v.getOriginalValue())));
    repaintUI();
  }

  @Subscribe
  public void loadData(LoadSystemVariablesEvent event) {
    removeAllData();
    // Takes over the loaded subsystem objects, so later edits change those same objects.
    data.putAll(event.getLoaded().getData());
    repaintUI();
  }

  @Subscribe
  public void saveData(SaveVariablesEvent event) {
    // Storing the current values as the new originals means a later discard returns to this saved
    // state.
    updated.clear();
    data.values().stream().forEach(s -> 
        s.getVariables().values()
            .stream().forEach(v -> v.setOriginalValue(v.getValue())));
    repaintUI();
  }

  @Subscribe
  public void clear(ClearHierarchyDataEvent clearHierarchyDataEvent) {
    removeAllData();
    repaintUI();
  }
}
