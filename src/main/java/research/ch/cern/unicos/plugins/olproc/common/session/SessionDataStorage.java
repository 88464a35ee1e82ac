package research.ch.cern.unicos.plugins.olproc.common.session;

import lombok.Getter;
import lombok.Setter;

/** What a view's session keeps: the workspace directory. */
@Getter
@Setter
public class SessionDataStorage {

  /**
   * Set from main as an absolute path; null until then.
   */
  private String workspaceDir;
}
