/*
 * Before each test it writes a two-subsystem workspace into a temporary directory, starts the
 * application on it, and mocks JOptionPane statically. It then takes the visible frame as the view
 * under test. An interceptor runs test and after-each bodies on the Swing event thread, where the
 * static mock is registered. Button clicks there call their handlers directly, so every dialog
 * they open is answered by the mock. The helpers read and write workspace files, load a hierarchy,
 * edit cells, read the bold mark, set the dialog answer and check error messages.
 */
package research.ch.cern.unicos.plugins.olproc.systemvariable.view;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;

import java.awt.Frame;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

import research.ch.cern.unicos.plugins.olproc.SystemVariableApplication;

/** Starts the program on a temporary workspace; tests run on the event thread, where its dialogs are mocked. */
abstract class ViewTestBase {

  @RegisterExtension
  static final InvocationInterceptor ON_EVENT_THREAD = new InvocationInterceptor() {
    @Override
    public void interceptTestMethod(final Invocation<Void> invocation, final ReflectiveInvocationContext<Method> invocationContext,
                                    final ExtensionContext extensionContext) throws Throwable {
      // A one-element array carries a failure out of the lambda, because invokeAndWait would
      // otherwise wrap it and the assertion's own type would be lost.
      final Throwable[] failure = new Throwable[1];
      SwingUtilities.invokeAndWait(() -> {
        try {
          invocation.proceed();
        } catch (final Throwable e) {
          failure[0] = e;
        }
      });
      if (failure[0] != null) {
        throw failure[0];
      }
    }

    @Override
    public void interceptAfterEachMethod(final Invocation<Void> invocation, final ReflectiveInvocationContext<Method> invocationContext,
                                         final ExtensionContext extensionContext) throws Throwable {
      // After-each runs on the event thread too, so the view is disposed and the mock is closed on
      // the thread that registered it.
      interceptTestMethod(invocation, invocationContext, extensionContext);
    }
  };

  @TempDir
  Path workspace;

  MockedStatic<JOptionPane> dialogs;

  SystemVariableView view;

  /**
   * Before-each is not intercepted, so it runs on the test thread and moves only the mock creation
   * onto the event thread.
   */
  @BeforeEach
  void start() throws Exception {
    write("PlantHierarchy.xml", "<hierarchy><node name=\"Alpha\" variableFile=\"a.txt\"/><node name=\"Beta\" variableFile=\"b.txt\"/></hierarchy>");
    write("a.txt", "SPEED;10;Speed", "LIMIT;5;", "MODE;auto;Mode A");
    write("b.txt", "SPEED;12;Speed (rpm)", "MODE;auto;Mode B");
    SystemVariableApplication.main(new String[] {workspace.toString()});
    SwingUtilities.invokeAndWait(() -> dialogs = mockStatic(JOptionPane.class));
    // Views from earlier tests have been disposed and are no longer visible, so the first visible
    // frame is this test's window.
    view = (SystemVariableView) Arrays.stream(Frame.getFrames()).filter(Frame::isVisible).findFirst().get();
  }

  @AfterEach
  void stop() {
    // The window is disposed before the mock is closed, so nothing it does while closing reaches a
    // real dialog.
    view.dispose();
    dialogs.close();
  }

  void write(final String file, final String... lines) throws IOException {
    // Files.write with lines uses UTF-8 and ends every line, including the last, with the line
    // separator.
    Files.write(workspace.resolve(file), Arrays.asList(lines));
  }

  List<String> read(final String file) throws IOException {
    return Files.readAllLines(workspace.resolve(file));
  }

  void load(final String hierarchyFile) {
    view.hierarchyPathField.setText(hierarchyFile);
    // The file name is relative; the view resolves it against the workspace given at start.
    view.loadButton.doClick();
  }

  JTable table() {
    // The table sits as the viewport view of the panel.
    return (JTable) view.panel.getViewport().getView();
  }

  List<List<String>> rows() {
    return view.panel.getTableData().getRows();
  }

  void edit(final int row, final int column, final String value) {
    // Opens the text editor of a value cell, types the text and commits it, so the view reacts as
    // it would to a user edit; description cells use a combo box instead.
    table().editCellAt(row, column);
    ((JTextField) table().getEditorComponent()).setText(value);
    table().getCellEditor().stopCellEditing();
  }

  boolean bold(final int row, final int column) {
    // prepareRenderer applies the per-cell font, so the result shows whether the cell is drawn as
    // changed.
    return table().prepareRenderer(table().getCellRenderer(row, column), row, column).getFont().isBold();
  }

  void answer(final int option) {
    // Later calls replace the answer; until one is set, a confirm dialog returns 0, which equals
    // YES_OPTION and OK_OPTION.
    dialogs.when(() -> JOptionPane.showConfirmDialog(any(), any(), any(), anyInt())).thenReturn(option);
  }

  void verifyError(final String text) {
    // The default verification requires exactly one error dialog whose message contains the text.
    dialogs.verify(() -> JOptionPane.showMessageDialog(any(), contains(text), any(), eq(JOptionPane.ERROR_MESSAGE)));
  }
}
