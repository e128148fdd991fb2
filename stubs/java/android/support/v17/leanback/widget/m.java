// Stand-in for the leanback HeaderItem, written for this project.
package android.support.v17.leanback.widget;

/** A row's header: its name. */
public class m {
    private final String name;

    public m(long id, String name) {
        this.name = name;
    }

    /** getName */
    public final String a() {
        return name;
    }
}
