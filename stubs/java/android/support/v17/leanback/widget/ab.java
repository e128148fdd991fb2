// Stand-in for the leanback Presenter, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/** Makes item views and binds items to them. */
public abstract class ab {

    /** Holds one item view. */
    public static class a_2 {
        public final View a;
        private HashMap<Class<?>, Object> facets;

        public a_2(View view) {
            a = view;
        }

        /** setFacet: keeps the facet; nothing in this stand-in reads it back. */
        public void a(Class<?> facetClass, Object facet) {
            if (facets == null) {
                facets = new HashMap<>();
            }
            facets.put(facetClass, facet);
        }
    }

    /** onCreateViewHolder */
    public abstract a_2 a(ViewGroup parent);

    /** onBindViewHolder */
    public abstract void a(a_2 holder, Object item);

    /** onUnbindViewHolder */
    public abstract void a(a_2 holder);

    /** onViewAttachedToWindow */
    public void b(a_2 holder) { }

    /** onViewDetachedFromWindow */
    public void c(a_2 holder) { }

    /** cancelAnimationsRecursive */
    protected static void a(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                a(group.getChildAt(i));
            }
        }
    }
}
