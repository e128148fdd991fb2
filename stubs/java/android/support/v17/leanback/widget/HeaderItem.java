// Stand-in for the leanback HeaderItem, written for this project.
package android.support.v17.leanback.widget;

/** A row's header: its name. */
public class HeaderItem {
    private final String name;

    public HeaderItem(long id, String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
