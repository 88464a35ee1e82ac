package research.ch.cern.unicos.plugins.olproc.systemvariable.dto.table;

import java.util.List;

import lombok.Getter;

/** The system variable table as shown: its header and its rows of cells. */
@Getter
public class SystemVariablesTableData {

  private final List<String> header;

  private final List<List<String>> rows;

  /**
   * Stores the given lists themselves, so later changes to them show through.
   */
  public SystemVariablesTableData(final List<String> header, final List<List<String>> rows) {
    this.header = header;
    this.rows = rows;
  }
}
