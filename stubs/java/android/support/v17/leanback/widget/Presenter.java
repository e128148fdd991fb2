// Stand-in for the leanback Presenter, written for this project.
package android.support.v17.leanback.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/** Makes item views and binds items to them. */
public abstract class Presenter {

    /** Holds one item view. */
    public static class ViewHolder {
        public final View view;
        private HashMap<Class<?>, Object> facets;

        public ViewHolder(View view) {
            this.view = view;
        }

        /** Keeps the facet; nothing in this stand-in reads it back. */
        public void setFacet(Class<?> facetClass, Object facet) {
            if (facets == null) {
                facets = new HashMap<>();
            }
            facets.put(facetClass, facet);
        }
    }

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(ViewHolder holder, Object item);

    public abstract void onUnbindViewHolder(ViewHolder holder);

    public void onViewAttachedToWindow(ViewHolder holder) { }

    public void onViewDetachedFromWindow(ViewHolder holder) { }

    protected static void cancelAnimationsRecursive(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cancelAnimationsRecursive(group.getChildAt(i));
            }
        }
    }
}
