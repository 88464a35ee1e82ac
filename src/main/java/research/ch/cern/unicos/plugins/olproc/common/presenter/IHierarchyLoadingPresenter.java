package research.ch.cern.unicos.plugins.olproc.common.presenter;

/** A presenter of a view that loads its data from a hierarchy file. */
public interface IHierarchyLoadingPresenter<V> {

  V present();

  /**
   * Each action is given the view it acts on, so one presenter can serve any view of type V.
   */
  void clearHierarchyLoading(V view);

  void loadHierarchy(V view, String selectedFilePath);

  void browseForHierarchy(V view, String selectedPath);

  void updateButtons(V view);
}
