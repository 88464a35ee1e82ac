package research.ch.cern.unicos.plugins.olproc.systemvariable.presenter;

import research.ch.cern.unicos.plugins.olproc.common.presenter.IHierarchyLoadingPresenter;
import research.ch.cern.unicos.plugins.olproc.common.presenter.IWorkspaceAwarePresenter;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SystemVariablesDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.table.SystemVariablesTableData;
import research.ch.cern.unicos.plugins.olproc.systemvariable.view.ISystemVariableView;

/**
 * Presenter for the system variable view: loads a hierarchy, saves every subsystem's variable file
 * and exports the table as HTML.
 */
public interface ISystemVariablePresenter extends IWorkspaceAwarePresenter, IHierarchyLoadingPresenter<ISystemVariableView> {

  /**
   * Save the subsystem variable data.
   *
   * @param view             the view
   * @param variables        the variable data
   * @param tableDataUpdated true if the table data has been modified, false otherwise
   * @return true if operation has successfully completed, false otherwise
   */
  boolean save(ISystemVariableView view, SystemVariablesDTO variables, boolean tableDataUpdated);

  /**
   * Save and export the subsystem variable data.
   *
   * @param view               the view
   * @param savedVariablesData the variable data to save
   * @param tableData          the table data
   * @param hierarchyFilePath  the path of the hierarchy file. This is needed for the export file name generation
   * @return true if operation is successfully completed, false otherwise
   */
  boolean saveAndExport(ISystemVariableView view, SystemVariablesTableData tableData, SystemVariablesDTO savedVariablesData,
                        String hierarchyFilePath);

  /**
   * Discard current changes for the given view.
   *
   * @param view the view to discard changes
   */
  void discard(ISystemVariableView view);

}
