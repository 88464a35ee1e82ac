/*
 * Writes each subsystem's variables back to its own variable file, resolving every stored path
 * against the session's workspace directory. Subsystems whose file failed to load carry a null
 * path and count as saved without writing. Every subsystem is tried even after a failure. A
 * SaveVariablesEvent is posted to the view only when all writes succeed, and an info message
 * reports the overall outcome in both cases.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.service;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.event.SaveVariablesEvent;
import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.common.view.IOlprocView;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SubsystemDataDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SystemVariablesDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.session.SystemVariableSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.variable.service.FileVariableSaveService;
import research.ch.cern.unicos.userreport.UserReportGenerator;

@Named
public class SystemVariablesSaveService {

  private final FileVariableSaveService fileVariableSaveService;

  private final WorkspacePathsResolverService workspacePathsResolverService;

  private final SystemVariableSessionDataStorage systemVariableSessionDataStorage;

  private final IOlprocEventHandler eventHandler;

  @Inject
  SystemVariablesSaveService(
          final FileVariableSaveService fileVariableSaveService,
          final WorkspacePathsResolverService workspacePathsResolverService,
          final SystemVariableSessionDataStorage systemVariableSessionDataStorage,
          final IOlprocEventHandler eventHandler) {
    this.fileVariableSaveService = fileVariableSaveService;
    this.workspacePathsResolverService = workspacePathsResolverService;
    this.systemVariableSessionDataStorage = systemVariableSessionDataStorage;
    this.eventHandler = eventHandler;
  }

  public boolean save(final IOlprocView view, final SystemVariablesDTO variables) {
    boolean success = true;
    // There is no early exit: a failing subsystem sets the result to false, but the loop still
    // writes the rest. An empty map counts as success.
    for (final SubsystemDataDTO subsystemDataDTO : variables.getData().values()) {
      if (!saveData(subsystemDataDTO)) {
        success = false;
      }
    }

    if (success) {
      // The view hears about the save only when no file failed.
      view.post(new SaveVariablesEvent());
    }
    eventHandler.handleInfo("Save operation completed " + (success ? "successfully." : "with a failure."), UserReportGenerator.type.DATA);
    return success;
  }

  private boolean saveData(final SubsystemDataDTO subsystemDataDTO) {
    final String outputPath = subsystemDataDTO.getVariableFilePath();
    if (outputPath == null) {
      // Its variable file failed to load, so there is nothing to write back.
      return true;
    }
    try {
      // The map values are copied into a new list in the map's iteration order. The stored path is
      // turned into a full file path before writing.
      fileVariableSaveService.save(new ArrayList<>(subsystemDataDTO.getVariables().values()), workspacePathsResolverService.getFullFilePath(systemVariableSessionDataStorage.getWorkspaceDir(), outputPath));
      return true;
    } catch (final GenericOlprocException e) {
      // A write failure is shown to the user and returned as false rather than thrown, so the loop
      // in save can go on to the next subsystem.
      eventHandler.handleErrorWithPrompt(e,
              String.format("Error when saving system variables data to file '%s', %s", outputPath, e.getMessage()));
      return false;
    }
  }
}
