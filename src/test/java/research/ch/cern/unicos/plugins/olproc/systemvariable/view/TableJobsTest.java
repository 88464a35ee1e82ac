/*
 * Checks editing in the table: values that differ from the loaded original are shown bold, and the
 * description column offers a choice that can keep the current text. Saving writes a new
 * description as the comment in every subsystem file, discarding restores originals only on OK,
 * and the HTML export colours cells by their value.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import research.ch.cern.unicos.plugins.olproc.systemvariable.service.HTMLExportService;
import research.ch.cern.unicos.plugins.olproc.systemvariable.view.table.CellColorMarker;

/** Editing values and descriptions, discarding, and the exported colours. */
class TableJobsTest extends ViewTestBase {

  @Test
  void editedValueIsMarkedUntilItIsTheOriginalAgain() {
    load("PlantHierarchy.xml");
    // Column 2 is Alpha, so only Alpha's SPEED cell is marked, not Beta's next to it.
    edit(0, 2, "11");
    assertTrue(bold(0, 2));
    assertFalse(bold(0, 3));
    edit(0, 2, "10");
    // Bold follows the difference from the original, not the fact of an edit: typing back "10"
    // clears the mark and the updated flag.
    assertFalse(bold(0, 2));
    assertFalse(view.panel.isVariableDataUpdated());
    // LIMIT is absent from Beta, and its "n/a" cell cannot be edited.
    assertFalse(table().editCellAt(1, 3));
  }

  @Test
  void descriptionBecomesTheCommentInEverySubsystemUnlessKept() throws Exception {
    load("PlantHierarchy.xml");
    table().editCellAt(2, 1);
    ((JComboBox<?>) table().getEditorComponent()).setSelectedItem("#keep current#");
    assertEquals("Mode A", table().getValueAt(2, 1));
    assertFalse(bold(2, 1));

    table().editCellAt(0, 1);
    ((JComboBox<?>) table().getEditorComponent()).setSelectedItem("Shared speed");
    // Any other choice replaces the description and marks it as changed.
    assertTrue(bold(0, 1));
    answer(JOptionPane.YES_OPTION);
    view.saveButton.doClick();
    // The new description is written as SPEED's comment in both files, while other variables keep
    // their own comments.
    assertEquals(Arrays.asList("SPEED;10;Shared speed", "LIMIT;5;", "MODE;auto;Mode A"), read("a.txt"));
    assertEquals(Arrays.asList("SPEED;12;Shared speed", "MODE;auto;Mode B"), read("b.txt"));
  }

  @Test
  void discardRestoresTheOriginalsAfterOkOnly() {
    load("PlantHierarchy.xml");
    edit(0, 2, "11");
    // Cancel keeps the edit and the updated flag.
    answer(JOptionPane.CANCEL_OPTION);
    view.discardButton.doClick();
    assertEquals("11", table().getValueAt(0, 2));
    assertTrue(view.panel.isVariableDataUpdated());

    answer(JOptionPane.OK_OPTION);
    // OK puts back the values loaded from the files and clears the flag.
    view.discardButton.doClick();
    assertEquals(Arrays.asList("SPEED", "Speed", "10", "12"), rows().get(0));
    assertFalse(view.panel.isVariableDataUpdated());
  }

  @Test
  void exportColoursEqualValuesAlike() throws Exception {
    load("PlantHierarchy.xml");
    final Path html = workspace.resolve("table.html");
    // The exporter is called directly on the table data loaded from PlantHierarchy.xml.
    new HTMLExportService().export(html.toString(), view.panel.getTableData());
    final String content = Files.readString(html);
    // Splitting on "<tr>" gives one more piece than there are rows: the header row plus three
    // variable rows makes 4.
    assertEquals(4, content.split("<tr>").length - 1);
    final String autoCell = "<td bgcolor=\"" + hex(CellColorMarker.getColor("auto")) + "\" align=\"center\">auto</td>";
    // Both MODE cells hold "auto" and must carry the same colour, so the exact cell markup appears
    // twice.
    assertEquals(2, content.split(autoCell).length - 1);
    assertTrue(content.contains("<td bgcolor=\"" + hex(CellColorMarker.getColor("n/a")) + "\" align=\"center\">n/a</td>"));
    // Different values, here 10, 12 and "n/a", get different colours.
    assertNotEquals(CellColorMarker.getColor("10"), CellColorMarker.getColor("12"));
    assertNotEquals(CellColorMarker.getColor("10"), CellColorMarker.getColor("n/a"));
  }

  private static String hex(final Color color) {
    // Formats the colour as lowercase "#rrggbb", e.g. red 255, green 0, blue 16 gives "#ff0010",
    // the form the expected cell markup must match.
    return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
