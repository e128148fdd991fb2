// Stand-in for the leanback PresenterSelector, written for this project.
package android.support.v17.leanback.widget;

/** Chooses the presenter for an item. */
public abstract class PresenterSelector {
    public abstract Presenter getPresenter(Object item);
}
