package research.ch.cern.unicos.plugins.olproc.common.view.components.hierarchy;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.tree.DefaultMutableTreeNode;

import lombok.Getter;

/** A node of a hierarchy file, named by its name; the root also holds the export path. */
@Getter
public class HierarchyTreeNode extends DefaultMutableTreeNode {

  private final String variableFile;

  private final String exportPath;

  /**
   * As HierarchyLoadService builds it, exportPath is non-null only on the root, and only when the
   * root element has the attribute.
   */
  public HierarchyTreeNode(final String name, final String variableFile, final String exportPath) {
    super(name);
    this.variableFile = variableFile;
    this.exportPath = exportPath;
  }

  public List<HierarchyTreeNode> getChildrenNodes() {
    // children() yields TreeNode, so the cast fails if a child of another type was ever added.
    return Collections.list(children()).stream().map(HierarchyTreeNode.class::cast).collect(Collectors.toList());
  }
}
