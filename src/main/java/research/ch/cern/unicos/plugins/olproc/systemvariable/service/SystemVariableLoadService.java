/*
 * Builds a SystemVariablesDTO from a hierarchy file. The hierarchy is loaded against the session's
 * workspace directory, and each direct child of its root becomes one subsystem whose variable file
 * is read. The root's export path is resolved to a full directory against the same workspace. A
 * variable file that fails to load is reported and replaced by an empty subsystem, so one bad file
 * does not abort the whole load, while errors from the hierarchy load itself go to the caller.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.service;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.inject.Inject;
import javax.inject.Named;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.utils.ExtendedCollectors;
import research.ch.cern.unicos.plugins.olproc.common.utils.IOlprocEventHandler;
import research.ch.cern.unicos.plugins.olproc.common.view.components.hierarchy.HierarchyTreeNode;
import research.ch.cern.unicos.plugins.olproc.hierarchy.service.HierarchyLoadService;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SubsystemDataDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SystemVariablesDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.session.SystemVariableSessionDataStorage;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.service.FileVariableLoadService;

@Named
public class SystemVariableLoadService {

  private final HierarchyLoadService hierarchyLoadService;

  private final SystemVariableSessionDataStorage systemVariableSessionDataStorage;

  private final FileVariableLoadService fileVariableLoadService;

  private final IOlprocEventHandler eventHandler;

  private final WorkspacePathsResolverService workspacePathsResolverService;

  @Inject
  SystemVariableLoadService(final HierarchyLoadService hierarchyLoadService,
                            final SystemVariableSessionDataStorage systemVariableSessionDataStorage,
                            final FileVariableLoadService fileVariableLoadService,
                            final IOlprocEventHandler eventHandler,
                            final WorkspacePathsResolverService workspacePathsResolverService) {
    this.hierarchyLoadService = hierarchyLoadService;
    this.systemVariableSessionDataStorage = systemVariableSessionDataStorage;
    this.fileVariableLoadService = fileVariableLoadService;
    this.eventHandler = eventHandler;
    this.workspacePathsResolverService = workspacePathsResolverService;
  }

  public SystemVariablesDTO load(final String currentPath) throws GenericOlprocException {
    final HierarchyTreeNode hierarchyRoot = hierarchyLoadService.load(currentPath, systemVariableSessionDataStorage.getWorkspaceDir());

    // Only the root's direct children are treated as subsystems; deeper nodes are not visited
    // here.
    final List<HierarchyTreeNode> subsystems = hierarchyRoot.getChildrenNodes();
    // Each subsystem is keyed by its node's toString(), the same text used as its subsystemName. A
    // root with no children gives an empty map.
    final Map<String, SubsystemDataDTO> data =
            subsystems.stream()
                      .map(this::loadSubsystemData)
                      .collect(ExtendedCollectors.toLinkedMap(SubsystemDataDTO::getSubsystemName, Function.identity()));
    // The export path read from the root is resolved against the workspace directory. The DTO then
    // exposes the result as an Optional.
    return new SystemVariablesDTO(data, workspacePathsResolverService.getFullDirPath(systemVariableSessionDataStorage.getWorkspaceDir(), hierarchyRoot.getExportPath()));
  }

  private SubsystemDataDTO loadSubsystemData(final HierarchyTreeNode hierarchyTreeNode) {
    final String variableFilePath = hierarchyTreeNode.getVariableFile();
    // Starts empty, so a failed read still produces a subsystem that simply has no variables.
    List<VariableDTO> loadedVariables = Collections.emptyList();
    try {
      loadedVariables = fileVariableLoadService.loadVariables(variableFilePath);
    } catch (final GenericOlprocException e) {
      // The error is shown to the user, and loading goes on with the remaining subsystems.
      eventHandler.handleErrorWithPrompt(e, String.format("Error when loading variable file '%s' from node '%s'. %s", variableFilePath,
              hierarchyTreeNode.toString(), e.getMessage()));
      // No file path is kept, so a later save leaves the file that failed to load untouched.
      return new SubsystemDataDTO(null, hierarchyTreeNode.toString(), loadedVariables);
    }
    // The path is kept as the node gives it; the save service resolves it against the workspace
    // directory when writing.
    return new SubsystemDataDTO(variableFilePath, hierarchyTreeNode.toString(), loadedVariables);
  }
}
