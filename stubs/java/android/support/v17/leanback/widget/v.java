// Stand-in for the leanback ObjectAdapter, written for this project.
package android.support.v17.leanback.widget;

import java.util.ArrayList;

/** A list of items with the selector that picks their presenters. */
public abstract class v {
    final ac selector;
    private final ArrayList<Runnable> observers = new ArrayList<>();

    v(ac selector) {
        this.selector = selector;
    }

    /** size */
    public abstract int a();

    /** get */
    public abstract Object a(int position);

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
