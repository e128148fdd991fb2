// Stand-in for the leanback ListRow, written for this project.
package android.support.v17.leanback.widget;

/** A row holding an adapter of items. */
public class ListRow extends Row {
    private final ObjectAdapter adapter;

    public ListRow(HeaderItem header, ObjectAdapter adapter) {
        super(header);
        this.adapter = adapter;
    }

    public final ObjectAdapter getAdapter() {
        return adapter;
    }
}
