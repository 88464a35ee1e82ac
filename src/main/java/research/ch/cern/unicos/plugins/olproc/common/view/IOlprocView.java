package research.ch.cern.unicos.plugins.olproc.common.view;

/** A view that owns an event bus: its parts register on it and receive what is posted. */
public interface IOlprocView {

  /**
   * A subscriber receives only events posted after it registers.
   */
  void register(Object subscriber);

  void post(Object event);
}
