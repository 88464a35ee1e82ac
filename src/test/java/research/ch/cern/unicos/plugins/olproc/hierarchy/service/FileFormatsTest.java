/*
 * Writes small hierarchy and variable files into a fresh temporary workspace and loads them
 * through the services. The hierarchy test checks nesting, node order, path resolution and failure
 * on malformed XML. The variable test checks how blank lines, missing comments and extra
 * semicolons are handled.
 */
package research.ch.cern.unicos.plugins.olproc.hierarchy.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.view.components.hierarchy.HierarchyTreeNode;
import research.ch.cern.unicos.plugins.olproc.variable.dto.VariableDTO;
import research.ch.cern.unicos.plugins.olproc.variable.service.FileVariableLoadService;

/** The hierarchy and variable files as the services read them. */
class FileFormatsTest {

  @TempDir
  Path workspace;

  /**
   * The loader gets a real path resolver, so the relative and absolute variable paths below go
   * through the same rules CommonRulesTest checks.
   */
  private final HierarchyLoadService hierarchyLoadService = new HierarchyLoadService(new WorkspacePathsResolverService());

  @Test
  void hierarchyNodesKeepTheirOrderAndNesting() throws Exception {
    // Node A holds a nested node A1; A's variable path is relative and A1's is absolute.
    Files.writeString(workspace.resolve("h.xml"),
                      "<h><n name=\"A\" variableFile=\"a.txt\"><n name=\"A1\" variableFile=\"/abs/a1.txt\"/></n><n name=\"B\" variableFile=\"b.txt\"/></h>");
    final HierarchyTreeNode root = hierarchyLoadService.load("h.xml", workspace.toString());
    // The root element has no exportPath attribute, so none is reported.
    assertNull(root.getExportPath());
    // Only direct children of the root are listed, A then B in document order; A1 stays under A.
    assertEquals("[A, B]", root.getChildrenNodes().toString());
    // The relative "a.txt" is resolved against the workspace directory passed to load.
    assertEquals(workspace.resolve("a.txt").toString(), root.getChildrenNodes().get(0).getVariableFile());
    // An absolute variable path is kept as written.
    assertEquals("/abs/a1.txt", root.getChildrenNodes().get(0).getChildrenNodes().get(0).getVariableFile());

    // The n element is never closed, so the XML is malformed and the parse failure must surface as
    // the plugin's own exception type.
    Files.writeString(workspace.resolve("bad.xml"), "<h><n></h>");
    assertThrows(GenericOlprocException.class, () -> hierarchyLoadService.load("bad.xml", workspace.toString()));
  }

  @Test
  void variableLinesSkipBlanksAndMayLackAComment() throws Exception {
    // The empty middle line checks that blank lines are skipped rather than turned into an unnamed
    // variable.
    Files.write(workspace.resolve("v.txt"), Arrays.asList("A;1", "", "B;2;x;y"));
    final List<VariableDTO> variables = new FileVariableLoadService().loadVariables(workspace.resolve("v.txt").toString());
    assertEquals(2, variables.size());
    // "A;1" has no third field, so the comment becomes an empty string, not null.
    assertEquals("", variables.get(0).getComment());
    // Only the first two semicolons split a line; everything after the second, here "x;y", stays
    // in the comment.
    assertEquals("x;y", variables.get(1).getComment());
    // The value read from the file is also kept as the original value, against which later edits
    // are compared.
    assertEquals("2", variables.get(1).getOriginalValue());
  }
}
