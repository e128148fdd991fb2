// Stand-in for the leanback Row, written for this project.
package android.support.v17.leanback.widget;

/** A row with a header. */
public class Row {
    private final HeaderItem header;

    public Row(HeaderItem header) {
        this.header = header;
    }

    public final HeaderItem getHeaderItem() {
        return header;
    }
}
