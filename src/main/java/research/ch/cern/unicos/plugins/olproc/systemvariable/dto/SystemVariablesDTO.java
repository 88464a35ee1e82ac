/*
 * Carries all loaded subsystems, keyed by subsystem name, together with an export directory that
 * may be null and so is only handed out wrapped in an Optional.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.dto;

import java.util.Map;
import java.util.Optional;

import lombok.Getter;

@Getter
public class SystemVariablesDTO {

  private final Map<String, SubsystemDataDTO> data;

  private final String exportPath;

  public SystemVariablesDTO(Map<String, SubsystemDataDTO> data, String exportPath) {
    this.data = data;
    this.exportPath = exportPath;
  }

  /**
   * Used when no export directory is known; getExportPath then returns empty.
   */
  public SystemVariablesDTO(Map<String, SubsystemDataDTO> data) {
    this(data, null);
  }

  /**
   * @return the export path if contained in the DTO
   */
  public Optional<String> getExportPath() {
    return Optional.ofNullable(exportPath);
  }

}
