/*
 * The Swing window of the system variable editor. Each button and every edit to the hierarchy path
 * field only calls into the presenter, which in turn drives the window through the
 * ISystemVariableView methods. Data reaches the table panel through the window's own Guava
 * EventBus: clearData and loadData post events to whatever subscribers registered. Apart from its
 * widgets, the window keeps one piece of state: the export path of the last loaded data, which is
 * where the export directory chooser starts.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view;

import com.google.common.eventbus.EventBus;

import java.awt.BorderLayout;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.commons.lang.StringUtils;

import research.ch.cern.unicos.plugins.olproc.common.view.events.hierarchy.ClearHierarchyDataEvent;
import research.ch.cern.unicos.plugins.olproc.systemvariable.dto.SystemVariablesDTO;
import research.ch.cern.unicos.plugins.olproc.systemvariable.presenter.ISystemVariablePresenter;
import research.ch.cern.unicos.plugins.olproc.systemvariable.view.event.LoadSystemVariablesEvent;
import research.ch.cern.unicos.plugins.olproc.systemvariable.view.table.VariablesContentsTablePanel;

/** The window: the hierarchy file to load, the variables table and the buttons that act on it. */
public class SystemVariableView extends JFrame implements ISystemVariableView {

  /**
   * Subscribers registered here receive each event on the thread that posts it.
   */
  private final EventBus eventBus = new EventBus();

  final JTextField hierarchyPathField = new JTextField(40);

  final JButton browseButton = new JButton("Browse...");

  final JButton loadButton = new JButton("Load");

  final JButton clearButton = new JButton("Clear");

  final JButton saveButton = new JButton("Save");

  final JButton saveAndExportButton = new JButton("Save and Export");

  final JButton discardButton = new JButton("Discard");

  /**
   * Built during field initialisation, so it exists before the constructor lays it out and the
   * save handlers read from it.
   */
  final VariablesContentsTablePanel panel = new VariablesContentsTablePanel(this);

  /**
   * Null until loadData runs, and again after loading data without an export path.
   */
  private String exportPath;

  public SystemVariableView(final ISystemVariablePresenter presenter) {
    super("System Variables");
    // Each handler reads the path field's text at click time, not when it is wired.
    onClick(browseButton, () -> presenter.browseForHierarchy(this, hierarchyPathField.getText()));
    onClick(loadButton, () -> presenter.loadHierarchy(this, hierarchyPathField.getText()));
    onClick(clearButton, () -> presenter.clearHierarchyLoading(this));
    // Save passes the panel's variable data together with its flag telling whether anything was
    // edited.
    onClick(saveButton, () -> presenter.save(this, panel.getVariablesData(), panel.isVariableDataUpdated()));
    onClick(saveAndExportButton,
            () -> presenter.saveAndExport(this, panel.getTableData(), panel.getVariablesData(), hierarchyPathField.getText()));
    onClick(discardButton, () -> presenter.discard(this));
    // Any insertion, removal or attribute change in the path text lets the presenter re-evaluate
    // the buttons, including when setHierarchyLoadPath replaces the text.
    hierarchyPathField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(final DocumentEvent e) {
        presenter.updateButtons(SystemVariableView.this);
      }

      @Override
      public void removeUpdate(final DocumentEvent e) {
        presenter.updateButtons(SystemVariableView.this);
      }

      @Override
      public void changedUpdate(final DocumentEvent e) {
        presenter.updateButtons(SystemVariableView.this);
      }
    });

    final JPanel hierarchyPanel = new JPanel();
    hierarchyPanel.add(new JLabel("Hierarchy file:"));
    hierarchyPanel.add(hierarchyPathField);
    hierarchyPanel.add(browseButton);
    hierarchyPanel.add(loadButton);
    hierarchyPanel.add(clearButton);
    final JPanel buttonsPanel = new JPanel();
    buttonsPanel.add(saveButton);
    buttonsPanel.add(saveAndExportButton);
    buttonsPanel.add(discardButton);
    // A JFrame's content pane uses BorderLayout by default, so these constraints place the three
    // panels at the top, centre and bottom.
    add(hierarchyPanel, BorderLayout.NORTH);
    add(panel, BorderLayout.CENTER);
    add(buttonsPanel, BorderLayout.SOUTH);
    // Closing this window ends the whole program.
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(1000, 600);
    // Starts with Load disabled, since the path field is still empty.
    updateButtons();
  }

  private static void onClick(final JButton button, final Runnable action) {
    button.addActionListener(e -> action.run());
  }

  @Override
  public void register(final Object subscriber) {
    eventBus.register(subscriber);
  }

  @Override
  public void post(final Object event) {
    eventBus.post(event);
  }

  @Override
  public void clearData() {
    post(new ClearHierarchyDataEvent());
  }

  @Override
  public void loadData(final SystemVariablesDTO loaded) {
    // An empty Optional stores null here, so a later export browse starts from the workspace.
    exportPath = loaded.getExportPath().orElse(null);
    post(new LoadSystemVariablesEvent(loaded));
  }

  @Override
  public String browseForHierarchy(final String workspaceDir, final String selectedPath) {
    // A relative selected path is taken inside the workspace, while an absolute one replaces it
    // under Path.resolve; a blank selection starts at the workspace root.
    final String startPath = StringUtils.isNotBlank(selectedPath) ? Paths.get(workspaceDir).resolve(selectedPath).toString() : workspaceDir;
    return choose(startPath, JFileChooser.FILES_ONLY, selectedPath);
  }

  /** Opens at the export path of the last load, else the workspace; null when cancelled. */
  public String browseForExportPath(final String selectedPath, final String workspaceDir) {
    return choose(exportPath != null ? exportPath : workspaceDir, JFileChooser.DIRECTORIES_ONLY, null);
  }

  private String choose(final String startPath, final int selectionMode, final String cancelled) {
    final JFileChooser chooser = new JFileChooser(startPath);
    chooser.setFileSelectionMode(selectionMode);
    // Approval returns the absolute path of the chosen file or directory; cancel, close or error
    // return the caller's fallback.
    return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getAbsolutePath() : cancelled;
  }

  @Override
  public void setHierarchyLoadPath(final String path) {
    hierarchyPathField.setText(path);
  }

  @Override
  public void updateButtons() {
    // Only Load depends on the path text; the other buttons keep their state.
    loadButton.setEnabled(StringUtils.isNotBlank(hierarchyPathField.getText()));
  }
}
