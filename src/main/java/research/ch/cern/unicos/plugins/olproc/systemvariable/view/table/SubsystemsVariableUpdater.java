package research.ch.cern.unicos.plugins.olproc.systemvariable.view.table;

import java.util.Map;

/** Hands a value update to the updater of its subsystem. */
public class SubsystemsVariableUpdater {

  private final Map<String, SubsystemVariableUpdater> updaters;

  public SubsystemsVariableUpdater(final Map<String, SubsystemVariableUpdater> updaters) {
    this.updaters = updaters;
  }

  public void update(final String subsystem, final String variable, final String value) {
    // An unknown subsystem throws NullPointerException, unlike the extractor, which returns empty.
    updaters.get(subsystem).update(variable, value);
  }
}
