/*
 * Looks up a variable's DTO by subsystem name and variable name in the subsystem map it wraps.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.util.Map;
import java.util.Optional;

import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SubsystemDataDTO;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/** Finds a variable by name in a named subsystem. */
public class SubsystemsVariableExtractor {

  private final Map<String, SubsystemDataDTO> data;

  public SubsystemsVariableExtractor(final Map<String, SubsystemDataDTO> data) {
    this.data = data;
  }

  public Optional<VariableDTO> getVariable(final String subsystem, final String variable) {
    // Empty when either name is absent: an unknown subsystem gives empty before its variables are
    // read, and Optional.map turns a missing variable's null into empty.
    return Optional.ofNullable(data.get(subsystem)).map(subsystemData -> subsystemData.getVariables().get(variable));
  }
}
