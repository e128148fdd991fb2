// Stand-in for the leanback ArrayObjectAdapter, written for this project.
package android.support.v17.leanback.widget;

import java.util.ArrayList;
import java.util.Collection;

/** An adapter backed by an ArrayList. */
public class ArrayObjectAdapter extends ObjectAdapter {
    private final ArrayList<Object> items = new ArrayList<>();

    public ArrayObjectAdapter(PresenterSelector selector) {
        super(selector);
    }

    /** Every item gets this one presenter. */
    public ArrayObjectAdapter(final Presenter presenter) {
        super(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return presenter;
            }
        });
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object get(int position) {
        return items.get(position);
    }

    public void add(Object item) {
        items.add(item);
        notifyChanged();
    }

    public void addAll(int index, Collection<?> newItems) {
        items.addAll(index, newItems);
        notifyChanged();
    }
}
