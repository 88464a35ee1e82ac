/*
 * Parses a hierarchy XML file into a tree of HierarchyTreeNode, resolving the file path against
 * the workspace. The document element becomes the root, and each child element, recursively,
 * becomes a child node named by its name attribute. Each node's variableFile attribute is resolved
 * against the workspace as well. Only the root receives the exportPath attribute. Parser setup,
 * parse and I/O failures become GenericOlprocException.
 */
package research.ch.cern.unicos.plugins.olproc.hierarchy.service;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.view.components.hierarchy.HierarchyTreeNode;

/** Reads a hierarchy file into its tree of nodes. */
@Named
public class HierarchyLoadService {

  private final WorkspacePathsResolverService workspacePathsResolverService;

  @Inject
  HierarchyLoadService(final WorkspacePathsResolverService workspacePathsResolverService) {
    this.workspacePathsResolverService = workspacePathsResolverService;
  }

  public HierarchyTreeNode load(final String hierarchyFilePath, final String workspaceDir) throws GenericOlprocException {
    try {
      final Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
              .parse(new File(workspacePathsResolverService.getFullFilePath(workspaceDir, hierarchyFilePath))).getDocumentElement();
      // getAttribute returns an empty string for a missing attribute, so hasAttribute is checked
      // to give null instead.
      return toNode(root, workspaceDir, root.hasAttribute("exportPath") ? root.getAttribute("exportPath") : null);
    } catch (final ParserConfigurationException | SAXException | IOException e) {
      throw new GenericOlprocException(e.getMessage(), e);
    }
  }

  private HierarchyTreeNode toNode(final Element element, final String workspaceDir, final String exportPath) {
    final HierarchyTreeNode node = new HierarchyTreeNode(element.getAttribute("name"),
            workspacePathsResolverService.getFullFilePath(workspaceDir, element.getAttribute("variableFile")), exportPath);
    for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Text, comment and other non-element children, such as whitespace between tags, are
      // skipped.
      if (child instanceof Element) {
        // Only the root carries the export path, so every child gets null.
        node.add(toNode((Element) child, workspaceDir, null));
      }
    }
    return node;
  }
}
