// Stand-in for the leanback ArrayObjectAdapter, written for this project.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.Collection;

/** An adapter backed by an ArrayList. */
public class a_2 extends v {
    private final ArrayList<Object> items = new ArrayList<>();

    public a_2(ac selector) {
        super(selector);
    }

    /** Every item gets this one presenter. */
    public a_2(final ab presenter) {
        super(new ac() {
            @Override
            public ab a(Object item) {
                return presenter;
            }
        });
    }

    @Override
    public int a() {
        return items.size();
    }

    @Override
    public Object a(int position) {
        return items.get(position);
    }

    /** add */
    public void a(Object item) {
        items.add(item);
        notifyChanged();
    }

    /** addAll */
    public void a(int index, Collection<?> newItems) {
        items.addAll(index, newItems);
        notifyChanged();
    }
}
