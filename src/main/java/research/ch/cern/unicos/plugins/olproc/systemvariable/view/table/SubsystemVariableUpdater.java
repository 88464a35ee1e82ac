/*
 * Writes a new value into one subsystem's name-to-variable map, changing the VariableDTO in place
 * so its original value stays available for comparison.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.util.Map;

import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;

/** Sets the values of one subsystem's variables. */
public class SubsystemVariableUpdater {

  private final Map<String, VariableDTO> variables;

  public SubsystemVariableUpdater(final Map<String, VariableDTO> variables) {
    this.variables = variables;
  }

  public void update(final String variable, final String value) {
    // The name has to be in the map; an absent one makes get return null and the call throw
    // NullPointerException.
    variables.get(variable).setValue(value);
  }
}
