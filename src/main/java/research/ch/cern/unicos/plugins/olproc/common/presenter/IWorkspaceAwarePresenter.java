package research.ch.cern.unicos.plugins.olproc.common.presenter;

/** A presenter that works inside a workspace directory. */
public interface IWorkspaceAwarePresenter {

  /**
   * The session later resolves relative file paths against this directory.
   */
  void setWorkspaceDir(String workspaceDir);
}
