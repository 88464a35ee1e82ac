package research.ch.cern.unicos.plugins.olproc.common.event;

/** Asks the views to return every edited value to its original. */
public class DiscardChangesEvent {
}
