package research.ch.cern.unicos.userreport;

/**
 * Stand-in for the outside user report generator, which no registry serves: only the report type
 * that the sources name.
 */
public class UserReportGenerator {

  /** The kind of a reported message. */
  public enum type {
    DATA
  }
}
