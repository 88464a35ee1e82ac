package research.ch.cern.unicos.plugins.olproc.common.exception;

/** The checked exception of a failed olproc operation. */
public class GenericOlprocException extends Exception {

  /**
   * Callers pass the low-level exception as cause so its stack trace stays in the log.
   */
  public GenericOlprocException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
