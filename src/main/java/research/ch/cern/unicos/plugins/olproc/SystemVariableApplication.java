/*
 * Launches the system variable editor: the workspace directory is fixed as an absolute path, then
 * on the Swing event thread a Spring context scans this package, its presenter gets the workspace
 * and presents the window.
 */
package research.ch.cern.unicos.plugins.olproc;

import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import research.ch.cern.unicos.plugins.olproc.systemvariable.presenter.ISystemVariablePresenter;

/** Starts the editor on a workspace directory: the first argument, else the current directory. */
public final class SystemVariableApplication {

  private SystemVariableApplication() {
  }

  public static void main(final String[] args) {
    // An empty string resolves to the current directory, so with no argument toAbsolutePath yields
    // the working directory.
    final String workspaceDir = Paths.get(args.length > 0 ? args[0] : "").toAbsolutePath().toString();
    SwingUtilities.invokeLater(() -> {
      final ISystemVariablePresenter presenter = new AnnotationConfigApplicationContext(
              SystemVariableApplication.class.getPackage().getName()).getBean(ISystemVariablePresenter.class);
      presenter.setWorkspaceDir(workspaceDir);
      presenter.present();
    });
  }
}
