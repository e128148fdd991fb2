// Stand-in for the leanback ListRow, written for this project.
package android.support.v17.leanback.widget;

/** A row holding an adapter of items. */
public class t extends af {
    private final v adapter;

    public t(m header, v adapter) {
        super(header);
        this.adapter = adapter;
    }

    /** getAdapter */
    public final v a() {
        return adapter;
    }
}
