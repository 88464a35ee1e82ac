package research.ch.cern.unicos.plugins.olproc.common.service;

import java.nio.file.Paths;

import javax.inject.Named;

import org.apache.commons.lang.StringUtils;

/** Resolves paths against the workspace directory; an absolute path stays as it is. */
@Named
public class WorkspacePathsResolverService {

  /**
   * Path.resolve keeps an absolute path unchanged, and an empty path yields workspaceDir itself.
   */
  public String getFullFilePath(final String workspaceDir, final String path) {
    return Paths.get(workspaceDir).resolve(path).toString();
  }

  /** Null for a null or blank path. */
  public String getFullDirPath(final String workspaceDir, final String path) {
    return StringUtils.isBlank(path) ? null : getFullFilePath(workspaceDir, path);
  }

  public String getRelativePath(final String workspaceDir, final String dir) {
    // Both sides are made absolute first, because relativize needs paths of the same kind; for
    // example, /ws and /ws/a/h.xml give a/h.xml.
    return Paths.get(workspaceDir).toAbsolutePath().relativize(Paths.get(dir).toAbsolutePath()).toString();
  }
}
