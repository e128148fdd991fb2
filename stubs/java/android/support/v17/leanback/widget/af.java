// Stand-in for the leanback Row, written for this project.
package android.support.v17.leanback.widget;

/** A row with a header. */
public class af {
    private final m header;

    public af(m header) {
        this.header = header;
    }

    /** getHeaderItem */
    public final m b() {
        return header;
    }
}
