/*
 * Drives the system-variable screen. It loads a hierarchy file into the view through the load
 * service, and it saves edited data through the save service after a confirmation dialog. On
 * save-and-export it also writes an HTML table into a directory the user picks and records that
 * directory in the hierarchy file, relative to the workspace. The session storage's workspace
 * directory is the starting point for browsing and the base for that relative path. Errors are
 * reported through the event handler rather than thrown, except for an invalid hierarchy path
 * during export.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.presenter;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;
import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.common.event.DiscardChangesEvent;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.presenter.AbstractWorkspaceAwarePresenter;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.common.view.dialogs.VariableDialogManager;
import research.ch.cern.unicos.plugins.olproc.hierarchy.service.HierarchyUpdateService;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SystemVariablesDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.table.SystemVariablesTableData;
import research.ch.cern.unicos.plugins.olproc.systemvariable.service.HTMLExportService;
import research.ch.cern.unicos.plugins.olproc.systemvariable.service.SystemVariableLoadService;
import research.ch.cern.unicos.plugins.olproc.systemvariable.service.SystemVariablesSaveService;
import research.ch.cern.unicos.plugins.olproc.systemvariable.session.SystemVariableSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.systemvariable.view.ISystemVariableView;
import research.ch.cern.unicos.plugins.olproc.systemvariable.view.SystemVariableView;
import research.ch.cern.unicos.userreport.UserReportGenerator;

@Named
public class SystemVariablePresenter extends AbstractWorkspaceAwarePresenter implements ISystemVariablePresenter {

  /**
   * Built in the field initializer, before the constructor body assigns the services. present()
   * and getExportPath() use this instance, while the other methods act on the view passed to them.
   */
  private final SystemVariableView view = new SystemVariableView(this);

  private final SystemVariableSessionDataStorage systemVariableSessionDataStorage;

  private final SystemVariableLoadService systemVariableLoadService;

  private final SystemVariablesSaveService systemVariablesSaveService;

  private final HierarchyUpdateService hierarchyUpdateService;

  private final HTMLExportService htmlExportService;

  private final IOlprocEventHandler eventHandler;

  private final WorkspacePathsResolverService workspacePathsResolverService;

  @Inject
  SystemVariablePresenter(
          final SystemVariableSessionDataStorage systemVariableSessionDataStorage,
          final SystemVariableLoadService systemVariableLoadService,
          final SystemVariablesSaveService systemVariablesSaveService,
          final HTMLExportService htmlExportService,
          final IOlprocEventHandler eventHandler,
          final HierarchyUpdateService hierarchyUpdateService,
          final WorkspacePathsResolverService workspacePathsResolverService) {
    this.systemVariableSessionDataStorage = systemVariableSessionDataStorage;
    this.systemVariableLoadService = systemVariableLoadService;
    this.systemVariablesSaveService = systemVariablesSaveService;
    this.htmlExportService = htmlExportService;
    this.eventHandler = eventHandler;
    this.hierarchyUpdateService = hierarchyUpdateService;
    this.workspacePathsResolverService = workspacePathsResolverService;
  }

  @Override
  public ISystemVariableView present() {
    view.setVisible(true);
    return view;
  }

  @Override
  protected SystemVariableSessionDataStorage getSessionStorage() {
    return systemVariableSessionDataStorage;
  }

  @Override
  public boolean save(final ISystemVariableView view, final SystemVariablesDTO variables, final boolean updated) {
    // An unmodified table returns early with an info message and counts as success, so no dialog
    // is shown and nothing is written.
    if (!updated) {
      eventHandler.handleInfo("Variable data does not contain any modifications, save operation completed.", UserReportGenerator.type.DATA);
      return true;
    }
    // Any answer other than YES, including closing the dialog, returns false without saving.
    final int selectedOption = VariableDialogManager.saveVariableDataDialog();
    if (selectedOption == JOptionPane.YES_OPTION) {
      return systemVariablesSaveService.save(view, variables);
    }
    return false;
  }

  @Override
  public void clearHierarchyLoading(final ISystemVariableView view) {
    view.clearData();
  }

  @Override
  public void loadHierarchy(final ISystemVariableView view, final String selectedFilePath) {
    try {
      final SystemVariablesDTO loaded = systemVariableLoadService.load(selectedFilePath);
      view.loadData(loaded);
    } catch (final GenericOlprocException e) {
      eventHandler.handleErrorWithPrompt(e, String.format("Loading data failed from file '%s', %s", selectedFilePath, e.getMessage()));
    }
  }

  @Override
  public void browseForHierarchy(final ISystemVariableView view, final String selectedPath) {
    // The dialog starts from the workspace directory and the current selection. Whatever path it
    // returns is stored unchecked, and the buttons are refreshed so their state follows the new
    // path.
    final String path = view.browseForHierarchy(getSessionStorage().getWorkspaceDir(), selectedPath);

    view.setHierarchyLoadPath(path);
    updateButtons(view);
  }

  @Override
  public void updateButtons(final ISystemVariableView view) {
    view.updateButtons();
  }

  @Override
  public boolean saveAndExport(final ISystemVariableView view, final SystemVariablesTableData tableData,
                               final SystemVariablesDTO variablesData, final String hierarchyFilePath) {
    // Saving comes first. If any subsystem fails to save, the directory dialog and the export are
    // skipped and false is returned.
    if (!systemVariablesSaveService.save(view, variablesData)) {
      return false;
    }

    // The export directory dialog opens here. A blank choice skips the whole export block, yet the
    // method still returns true because the save succeeded.
    getExportPath().ifPresent(exportDirectory -> {
      // A null hierarchy path, or one with no file-name part, throws IllegalArgumentException out
      // of this method after the data has already been saved.
      String outputFile = getOutputFile(hierarchyFilePath).orElseThrow(
              () -> new IllegalArgumentException("Unable to export data, hierarchy path '" + hierarchyFilePath + "' is invalid."));

      // Example: for 'dir/PlantHierarchy.xml' the base name is 'PlantHierarchy', which becomes
      // 'PlantHierarchySystemVariables.html'. Removing every 'Hierarchy' on the next line then
      // gives 'PlantSystemVariables.html'.
      outputFile = FilenameUtils.getBaseName(outputFile) + "SystemVariables.html";
      outputFile = outputFile.replaceAll("Hierarchy", "");

      export(tableData, Paths.get(exportDirectory, outputFile).toAbsolutePath().toString());

      try {
        // The directory is stored relative to the workspace directory. This step runs even if the
        // HTML write failed, because export() only reports its IOException and does not stop here.
        hierarchyUpdateService.setExportPath(hierarchyFilePath, workspacePathsResolverService.getRelativePath(getSessionStorage().getWorkspaceDir(), exportDirectory));
      } catch (final GenericOlprocException e) {
        eventHandler.handleErrorWithPrompt(e, "Error when setting new export path. Is hierarchy file selected?" + e.getMessage());
      }

      // The completion message and dialog appear even when the HTML write or the path update has
      // already reported an error.
      eventHandler.handleInfo("Export finished", UserReportGenerator.type.DATA);
      VariableDialogManager.exportCompletedDialog();
    });
    return true;
  }

  private Optional<String> getExportPath() {
    final String selectedPath = view.browseForExportPath("", getSessionStorage().getWorkspaceDir());
    // A null, empty or whitespace-only selection is treated as no directory chosen.
    return StringUtils.isNotBlank(selectedPath) ? Optional.of(selectedPath) : Optional.empty();
  }

  private Optional<String> getOutputFile(final String hierarchyFilePath) {
    if (hierarchyFilePath == null) {
      return Optional.empty();
    }

    // A malformed path string makes Paths.get throw InvalidPathException here instead of returning
    // empty.
    final Path outputPath = Paths.get(hierarchyFilePath);
    // getFileName is null for a root path such as '/', and that case gives empty.
    if (outputPath != null && outputPath.getFileName() != null) {
      return Optional.ofNullable(outputPath.getFileName().toString());
    }
    return Optional.empty();
  }

  private void export(final SystemVariablesTableData variablesData, final String selectedPath) {
    try {
      htmlExportService.export(selectedPath, variablesData);
    } catch (final IOException e) {
      eventHandler.handleErrorWithPrompt(e, "Error during export. " + e.getMessage());
    }
  }

  @Override
  public void discard(final ISystemVariableView view) {
    // Only OK confirms. The discard is signalled by posting a DiscardChangesEvent to the view; no
    // data is changed directly here.
    if (VariableDialogManager.discardChangesDialog() == JOptionPane.OK_OPTION) {
      view.post(new DiscardChangesEvent());
    }
  }
}
