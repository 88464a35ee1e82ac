package research.ch.cern.unicos.plugins.olproc.systemvariable.view;

import research.ch.cern.unicos.plugins.olproc.common.view.IOlprocView;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SystemVariablesDTO;

/** The system variable window as its presenter sees it. */
public interface ISystemVariableView extends IOlprocView {

  /**
   * Only the shown data is dropped; the hierarchy path field keeps its text.
   */
  void clearData();

  void loadData(SystemVariablesDTO loaded);

  /** Returns the chosen hierarchy file, or selectedPath when cancelled. */
  String browseForHierarchy(String workspaceDir, String selectedPath);

  void setHierarchyLoadPath(String path);

  void updateButtons();
}
