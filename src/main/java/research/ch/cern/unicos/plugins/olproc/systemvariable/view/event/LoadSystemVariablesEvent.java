package research.ch.cern.unicos.plugins.olproc.systemvariable.view.event;

import lombok.Getter;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SystemVariablesDTO;

/** Carries freshly loaded system variables to the table. */
@Getter
public class LoadSystemVariablesEvent {

  private final SystemVariablesDTO loaded;

  public LoadSystemVariablesEvent(final SystemVariablesDTO loaded) {
    this.loaded = loaded;
  }
}
