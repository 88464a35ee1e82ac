package research.ch.cern.unicos.plugins.olproc.common.view.events.hierarchy;

/** Asks the views to drop the loaded hierarchy data. */
public class ClearHierarchyDataEvent {
}
