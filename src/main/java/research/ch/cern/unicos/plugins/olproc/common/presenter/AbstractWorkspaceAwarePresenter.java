/*
 * Base for presenters that keep the workspace directory in a session storage each subclass
 * supplies; setWorkspaceDir writes straight into it.
 */
package research.ch.cern.unicos.plugins.olproc.common.presenter;

import research.ch.cern.unicos.plugins.olproc.common.session.SessionDataStorage;

/** Keeps the workspace directory in the presenter's session storage. */
public abstract class AbstractWorkspaceAwarePresenter implements IWorkspaceAwarePresenter {

  protected abstract SessionDataStorage getSessionStorage();

  @Override
  public void setWorkspaceDir(final String workspaceDir) {
    getSessionStorage().setWorkspaceDir(workspaceDir);
  }
}
