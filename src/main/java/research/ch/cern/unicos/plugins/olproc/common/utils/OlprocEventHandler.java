/*
 * Reports to the user through java.util.logging: information is logged at INFO, prefixed by its
 * report type. Errors are logged at SEVERE with their exception, and their message is shown in a
 * modal error dialog.
 */
package research.ch.cern.unicos.plugins.olproc.common.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.inject.Named;
import javax.swing.JOptionPane;

import research.ch.cern.unicos.userreport.UserReportGenerator;

/** Logs information and errors, and shows each error's message in an error dialog. */
@Named
public class OlprocEventHandler implements IOlprocEventHandler {

  private static final Logger LOGGER = Logger.getLogger(OlprocEventHandler.class.getName());

  @Override
  public void handleInfo(final String message, final UserReportGenerator.type type) {
    LOGGER.info(type + ": " + message);
  }

  @Override
  public void handleErrorWithPrompt(final Exception exception, final String message) {
    LOGGER.log(Level.SEVERE, message, exception);
    // A null parent centres the dialog on the screen, and the call blocks until the user closes
    // it.
    JOptionPane.showMessageDialog(null, message, "Error", JOptionPane.ERROR_MESSAGE);
  }
}
