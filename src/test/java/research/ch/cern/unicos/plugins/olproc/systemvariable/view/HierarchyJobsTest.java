/*
 * Drives the view through loading, saving and save-and-export on the base workspace: subsystem
 * Alpha (SPEED, LIMIT, MODE in a.txt) and Beta (SPEED, MODE in b.txt). The tests check how the
 * table is built and how load errors are shown. They also check that saving asks for confirmation
 * only after edits and writes files only on yes, and that exporting writes HTML and records the
 * export directory in the hierarchy file.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.when;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

/** Loading a hierarchy, saving the variable files, saving and exporting. */
class HierarchyJobsTest extends ViewTestBase {

  @Test
  void loadShowsEveryVariableAgainstEverySubsystem() {
    load("PlantHierarchy.xml");
    // After the two fixed columns comes one column per hierarchy node, in file order.
    assertEquals(Arrays.asList("Variable", "Description", "Alpha", "Beta"), view.panel.getTableData().getHeader());
    // Rows follow the order variables are first met; LIMIT exists only in Alpha, so Beta shows
    // "n/a", and the description is Alpha's comment when Alpha has the variable.
    assertEquals(Arrays.asList(Arrays.asList("SPEED", "Speed", "10", "12"), Arrays.asList("LIMIT", "", "5", "n/a"),
                               Arrays.asList("MODE", "Mode A", "auto", "auto")), rows());
  }

  @Test
  void loadFailuresArePrompted() throws Exception {
    load("PlantHierarchy.xml");
    // A hierarchy file that does not exist produces an error dialog and leaves the previously
    // loaded three rows in place.
    load("Missing.xml");
    verifyError("Loading data failed from file 'Missing.xml'");
    assertEquals(3, rows().size());

    write("b.txt", "SPEED;12;Speed (rpm)", "MODE;auto;Mode B", "EXTRA;1;");
    // Node Gone points at a file that is never written, so only Beta's file can load.
    write("Partial.xml", "<hierarchy><node name=\"Gone\" variableFile=\"gone.txt\"/><node name=\"Beta\" variableFile=\"b.txt\"/></hierarchy>");
    load("Partial.xml");
    // The error names the resolved variable path and the node; loading still goes on with the
    // other nodes.
    verifyError("Error when loading variable file '" + workspace.resolve("gone.txt") + "' from node 'Gone'");
    // The Gone column shows "n/a", and SPEED's description now comes from Beta because Alpha is
    // absent.
    assertEquals(Arrays.asList("SPEED", "Speed (rpm)", "n/a", "12"), rows().get(0));

    // The accented letter encoded as ISO-8859-1 is a byte sequence that is not valid UTF-8, so
    // reading a.txt fails.
    final byte[] latin = "TEMP;20;Temp\u00e9rature\n".getBytes(StandardCharsets.ISO_8859_1);
    Files.write(workspace.resolve("a.txt"), latin);
    load("PlantHierarchy.xml");
    verifyError("Error when loading variable file '" + workspace.resolve("a.txt") + "' from node 'Alpha'");
    // Row 0 is SPEED from Beta, column 3 is Beta's value.
    edit(0, 3, "13");
    answer(JOptionPane.YES_OPTION);
    view.saveButton.doClick();
    assertEquals("SPEED;13;Speed (rpm)", read("b.txt").get(0));
    // a.txt is compared byte for byte: the node that failed to load is not rewritten by the save.
    assertArrayEquals(latin, Files.readAllBytes(workspace.resolve("a.txt")));
  }

  @Test
  void saveWritesEverySubsystemAfterYesOnly() throws Exception {
    load("PlantHierarchy.xml");
    view.saveButton.doClick();
    // With nothing edited the save button asks no question.
    dialogs.verify(() -> JOptionPane.showConfirmDialog(any(), any(), any(), anyInt()), never());

    edit(0, 2, "11");
    edit(2, 3, "manual");
    // Answering no must leave a.txt as it was, so SPEED stays 10.
    answer(JOptionPane.NO_OPTION);
    view.saveButton.doClick();
    assertEquals("SPEED;10;Speed", read("a.txt").get(0));

    answer(JOptionPane.YES_OPTION);
    view.saveButton.doClick();
    // On yes every subsystem file is rewritten; LIMIT's empty comment still gives a trailing
    // semicolon.
    assertEquals(Arrays.asList("SPEED;11;Speed", "LIMIT;5;", "MODE;auto;Mode A"), read("a.txt"));
    // Beta's "n/a" cell for LIMIT is not written to b.txt.
    assertEquals(Arrays.asList("SPEED;12;Speed (rpm)", "MODE;manual;Mode B"), read("b.txt"));
    assertFalse(view.panel.isVariableDataUpdated());
  }

  @Test
  void saveAndExportWritesTheTableAndKeepsTheExportDirectory() throws Exception {
    final Path exportDir = Files.createDirectory(workspace.resolve("out"));
    final List<Object> startPaths = new ArrayList<>();
    // Each JFileChooser created is replaced by a mock that records its first constructor argument,
    // the start directory, and approves the export directory.
    try (MockedConstruction<JFileChooser> choosers = mockConstruction(JFileChooser.class, (chooser, context) -> {
      startPaths.add(context.arguments().get(0));
      when(chooser.showOpenDialog(any())).thenReturn(JFileChooser.APPROVE_OPTION);
      when(chooser.getSelectedFile()).thenReturn(exportDir.toFile());
    })) {
      load("PlantHierarchy.xml");
      view.saveAndExportButton.doClick();
      assertTrue(Files.readString(exportDir.resolve("PlantSystemVariables.html")).contains("<th>Beta</th>"));
      // The export directory is stored in the hierarchy file relative to the workspace.
      assertTrue(Files.readString(workspace.resolve("PlantHierarchy.xml")).contains("exportPath=\"out\""));

      // Reloading reads the stored exportPath, so the second chooser is expected to open there.
      load("PlantHierarchy.xml");
      view.saveAndExportButton.doClick();
    }
    // The first chooser started at the workspace, the second at the export directory saved by the
    // first export.
    assertEquals(Arrays.asList(workspace.toString(), exportDir.toString()), startPaths);
  }
}
