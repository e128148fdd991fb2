// Stand-in for the leanback VerticalGridPresenter, written for this project.
package android.support.v17.leanback.widget;

/** Holds the column count of a vertical grid fragment. */
public class ay {
    private int columns = 1;
    private boolean shadowEnabled = true;

    public ay(int zoomFactor, boolean useFocusDimmer) { }

    /** setNumberOfColumns */
    public void a(int columns) {
        this.columns = columns;
    }

    /** setShadowEnabled: kept only. */
    public void a(boolean enabled) {
        shadowEnabled = enabled;
    }

    public int getNumberOfColumns() {
        return columns;
    }
}
