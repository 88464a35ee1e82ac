package research.ch.cern.unicos.plugins.olproc.common.utils;

import research.ch.cern.unicos.userreport.UserReportGenerator;

/** Reports information and errors to the user. */
public interface IOlprocEventHandler {

  void handleInfo(String message, UserReportGenerator.type type);

  /**
   * The message is what the user sees; the exception carries the details for the log.
   */
  void handleErrorWithPrompt(Exception exception, String message);
}
