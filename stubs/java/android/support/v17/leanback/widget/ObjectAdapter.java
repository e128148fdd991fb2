// Stand-in for the leanback ObjectAdapter, written for this project.
package android.support.v17.leanback.widget;

import java.util.ArrayList;

/** A list of items with the selector that picks their presenters. */
public abstract class ObjectAdapter {
    final PresenterSelector selector;
    private final ArrayList<Runnable> observers = new ArrayList<>();

    ObjectAdapter(PresenterSelector selector) {
        this.selector = selector;
    }

    public abstract int size();

    public abstract Object get(int position);

    final void registerObserver(Runnable observer) {
        observers.add(observer);
    }

    final void unregisterObserver(Runnable observer) {
        observers.remove(observer);
    }

    final void notifyChanged() {
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }
}
