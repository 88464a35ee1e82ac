package research.ch.cern.unicos.plugins.olproc.common.event;

/** Tells the views that every variable file was saved. */
public class SaveVariablesEvent {
}
