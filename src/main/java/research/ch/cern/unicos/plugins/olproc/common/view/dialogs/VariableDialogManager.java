/*
 * Static helpers that show the save and discard confirmations and the export-completed message,
 * each as a modal JOptionPane with no parent window.
 */
package research.ch.cern.unicos.plugins.olproc.common.view.dialogs;

import javax.swing.JOptionPane;

/** The confirmation and message dialogs of the variable views. */
public final class VariableDialogManager {

  private VariableDialogManager() {
  }

  /**
   * Returns JOptionPane.YES_OPTION, NO_OPTION or CLOSED_OPTION.
   */
  public static int saveVariableDataDialog() {
    return JOptionPane.showConfirmDialog(null, "Save the variable data to every variable file?", "Save", JOptionPane.YES_NO_OPTION);
  }

  public static int discardChangesDialog() {
    return JOptionPane.showConfirmDialog(null, "Discard every change?", "Discard", JOptionPane.OK_CANCEL_OPTION);
  }

  public static void exportCompletedDialog() {
    JOptionPane.showMessageDialog(null, "Export completed.");
  }
}
