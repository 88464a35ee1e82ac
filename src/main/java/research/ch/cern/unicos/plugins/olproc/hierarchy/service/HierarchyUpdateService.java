/*
 * Rewrites the exportPath attribute on a hierarchy file's root element. The file path is resolved
 * against the workspace directory held in the session storage, and the file is parsed into a DOM.
 * The attribute is then set, and the whole document is serialised back over the same file by a
 * default Transformer. Any configuration, parse, I/O or transform failure becomes
 * GenericOlprocException.
 */
package research.ch.cern.unicos.plugins.olproc.hierarchy.service;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

import research.ch.cern.unicos.plugins.olproc.common.exception.GenericOlprocException;
import research.ch.cern.unicos.plugins.olproc.common.service.WorkspacePathsResolverService;
import research.ch.cern.unicos.plugins.olproc.common.session.SessionDataStorage;

/** Writes changes back into a hierarchy file; a relative path is taken in the workspace, as on load. */
@Named
public class HierarchyUpdateService {

  private final SessionDataStorage sessionDataStorage;

  private final WorkspacePathsResolverService workspacePathsResolverService;

  @Inject
  HierarchyUpdateService(final SessionDataStorage sessionDataStorage, final WorkspacePathsResolverService workspacePathsResolverService) {
    this.sessionDataStorage = sessionDataStorage;
    this.workspacePathsResolverService = workspacePathsResolverService;
  }

  public void setExportPath(final String hierarchyFilePath, final String exportPath) throws GenericOlprocException {
    // The workspace directory is read from session storage at call time, so it has to be set
    // before this call.
    final File file = new File(workspacePathsResolverService.getFullFilePath(sessionDataStorage.getWorkspaceDir(), hierarchyFilePath));
    try {
      final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
      // setAttribute replaces an existing exportPath or adds a new one.
      document.getDocumentElement().setAttribute("exportPath", exportPath);
      // The default transformer copies the DOM unchanged, writing the modified document over the
      // file it was read from.
      TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(file));
    } catch (final ParserConfigurationException | SAXException | IOException | TransformerException e) {
      throw new GenericOlprocException(e.getMessage(), e);
    }
  }
}
