package research.ch.cern.unicos.plugins.olproc.systemvariable.service;

import java.awt.Color;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.table.SystemVariablesTableData;
import research.ch.cern.unicos.plugins.olproc.systemvariable.view.table.CellColorMarker;

/**
 * Writes the system variable table as a bordered HTML table, one list entry per line.
 */
@Named
public class HTMLExportService {
  /**
   * Export the variable data
   *
   * @param selectedPath the selected path where the data should be exported
   * @param variablesData   the data to export
   * @throws IOException if for some reason can't write to the file on selected path
   */
  public void export(final String selectedPath, final SystemVariablesTableData variablesData) throws IOException {
    final List<String> htmlTable = this.convertToHtml(variablesData);
    // Files.write with no options creates the file or truncates an existing one.
    Files.write(Paths.get(selectedPath), htmlTable);
  }

  /**
   * Convert the data to HTML string
   *
   * @param variablesData the data to convert
   * @return the string of data. Each element of the list represents a row
   */
  List<String> convertToHtml(final SystemVariablesTableData variablesData) {
    final List<String> lines = new ArrayList<>();
    lines.add("<table border=\"1\">");
    lines.addAll(createHeader(variablesData.getHeader()));
    lines.addAll(createContent(variablesData.getRows()));
    lines.add("</table>");
    return lines;
  }

  /**
   * Create the header of the table.
   *
   * @param header column names
   * @return the header in HTML format. Each element of the list represents a row
   */
  private List<String> createHeader(final List<String> header) {
    // Header names are inserted as they are, without HTML escaping.
    final List<String> htmlHeader = new ArrayList<>(Collections.singletonList("<tr>"));

    htmlHeader.addAll(header.stream()
                            .map(name -> "<th>" + name + "</th>")
                            .collect(Collectors.toList()));
    htmlHeader.add("</tr>");

    return htmlHeader;
  }

  /**
   * Create the table of data
   *
   * @param rows the data
   * @return the HTML strings for each row on a new entry of the list
   */
  private List<String> createContent(final List<List<String>> rows) {
    return rows.stream().map(this::createRowEntry).collect(Collectors.toList());
  }

  /**
   * Create an entry of a row
   *
   * @param row the actual row data
   * @return a row of content in HTML format
   */
  private String createRowEntry(final List<String> row) {
    final List<String> htmlRow = new ArrayList<>(Collections.singletonList("<tr>"));

    // Rows must have at least two cells, or subList throws IndexOutOfBoundsException. The first
    // two columns are plain centred cells; every further cell gets a background colour derived
    // from its text.
    htmlRow.addAll(row.subList(0, 2).stream().map(cell -> "<td align=\"center\">" + cell + "</td>").collect(Collectors.toList()));
    htmlRow.addAll(row.subList(2, row.size()).stream()
                      .map(cell -> "<td bgcolor=\"" + toHexColor(cell) + "\" align=\"center\">" + cell + "</td>")
                      .collect(Collectors.toList()));
    htmlRow.add("</tr>");

    // Cells in a row are joined with newlines, so each list entry may span several lines of the
    // file.
    return String.join("\n", htmlRow);
  }

  /**
   * Convert the string cell to a color in hex format.
   *
   * @param cell the cell information
   * @return the color in hex
   */
  private String toHexColor(final String cell) {
    final Color color = CellColorMarker.getColor(cell);
    // Example: a colour of red 255, green 128, blue 0 gives "#ff8000"; each channel is two
    // lower-case hex digits.
    return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
  }
}
