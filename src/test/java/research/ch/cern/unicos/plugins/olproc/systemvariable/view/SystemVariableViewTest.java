/*
 * Checks the window's own actions on the base workspace: its state right after start, the browse
 * button that fills the hierarchy path field, and the clear button.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

/** The window's own jobs: start, browse for a hierarchy file, clear. */
class SystemVariableViewTest extends ViewTestBase {

  @Test
  void startOpensTheWindowWithAnEmptyTable() {
    assertTrue(view.isVisible());
    // Closing this window ends the program.
    assertEquals(JFrame.EXIT_ON_CLOSE, view.getDefaultCloseOperation());
    // With nothing loaded the table has only the two fixed columns.
    assertEquals(Arrays.asList("Variable", "Description"), view.panel.getTableData().getHeader());
    // Load stays disabled at start, with no hierarchy path chosen.
    assertFalse(view.loadButton.isEnabled());
  }

  @Test
  void browseFillsThePathAndEnablesLoad() {
    final List<Object> startPaths = new ArrayList<>();
    final String chosen = workspace.resolve("PlantHierarchy.xml").toString();
    try (MockedConstruction<JFileChooser> choosers = mockConstruction(JFileChooser.class, (chooser, context) -> {
      startPaths.add(context.arguments().get(0));
      // The first chooser approves and any later one cancels; both report the same selected file.
      when(chooser.showOpenDialog(any())).thenReturn(startPaths.size() == 1 ? JFileChooser.APPROVE_OPTION : JFileChooser.CANCEL_OPTION);
      when(chooser.getSelectedFile()).thenReturn(new File(chosen));
    })) {
      view.browseButton.doClick();
      // The field receives the chosen file's absolute path.
      assertEquals(chosen, view.hierarchyPathField.getText());
      assertTrue(view.loadButton.isEnabled());
      view.browseButton.doClick();
      // A cancelled browse leaves the field unchanged.
      assertEquals(chosen, view.hierarchyPathField.getText());
    }
    // The second chooser starts from the file chosen the first time, not from the workspace.
    assertEquals(Arrays.asList(workspace.toString(), chosen), startPaths);
  }

  @Test
  void clearEmptiesTheTable() {
    load("PlantHierarchy.xml");
    assertEquals(3, table().getRowCount());
    // Clearing removes every row and every subsystem column, leaving the two fixed columns.
    view.clearButton.doClick();
    assertEquals(0, table().getRowCount());
    assertEquals(2, table().getColumnCount());
  }
}
