/*
 * Holds one subsystem's variables as read from one variable file: the file path, the subsystem
 * name, and the variables turned into a map at construction. A null path marks a subsystem whose
 * file failed to load, and the save service skips it.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.dto;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.common.utils.ExtendedCollectors;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

@Getter
public class SubsystemDataDTO {

  private final String variableFilePath;

  private final String subsystemName;

  private final Map<String, VariableDTO> variables;

  public SubsystemDataDTO(String variableFilePath, String subsystemName, List<VariableDTO> variables) {
    this.variableFilePath = variableFilePath;
    this.subsystemName = subsystemName;
    // The list is collected into a map with VariableDTO::getName as key and each variable as
    // value. An empty list gives an empty map, and a null list throws here.
    this.variables = variables.stream().collect(ExtendedCollectors.toLinkedMap(VariableDTO::getName, Function.identity()));
  }
}
