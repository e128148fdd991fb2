// Stand-in for the leanback ItemBridgeAdapter, written for this project.
package android.support.v17.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows the items of a v in a RecyclerView, each through the presenter its selector picks (the
 * selector given to the constructor, else the adapter's own). The view type is the presenter's
 * index in the presenter list. Each step runs its hook, then the same method of the listener.
 */
public class r extends RecyclerView.Adapter<r.c_2> {

    /** AdapterListener: a(ab,int) onAddPresenter, a onCreate, b onBind, c onUnbind, d attached, e detached. */
    public static class a_2 {
        public void a(ab presenter, int type) { }
        public void a(c_2 holder) { }
        public void b(c_2 holder) { }
        public void c(c_2 holder) { }
        public void d(c_2 holder) { }
        public void e(c_2 holder) { }
    }

    /** ItemBridgeAdapter.ViewHolder */
    public static class c_2 extends RecyclerView.ViewHolder {
        final ab presenter;
        final ab.a_2 holder;
        Object item;
        Object extra;

        c_2(ab presenter, ab.a_2 holder) {
            super(holder.a);
            this.presenter = presenter;
            this.holder = holder;
        }

        /** getPresenter */
        public final ab a() {
            return presenter;
        }

        /** getViewHolder */
        public final ab.a_2 b() {
            return holder;
        }

        /** getItem */
        public final Object c() {
            return item;
        }

        /** getExtraObject */
        public final Object d() {
            return extra;
        }

        /** setExtraObject */
        public final void a(Object extra) {
            this.extra = extra;
        }
    }

    private v adapter;
    private ac selector;
    private a_2 listener;
    private ArrayList<ab> presenters = new ArrayList<>();
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    public r() { }

    public r(v adapter, ac selector) {
        this.selector = selector;
        a(adapter);
    }

    /** clear */
    public void a() {
        a((v) null);
    }

    /** setAdapter */
    public void a(v adapter) {
        if (adapter == this.adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        notifyDataSetChanged();
    }

    /** setPresenterMapper: view types become indexes in (a copy of) this list. */
    public void a(ArrayList<ab> presenters) {
        this.presenters = presenters == null ? new ArrayList<ab>() : new ArrayList<>(presenters);
    }

    /** setAdapterListener */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** onAddPresenter: a presenter not in the list got the view type {@code type}. */
    protected void a(ab presenter, int type) { }

    /** onCreate */
    protected void a(c_2 holder) { }

    /** onBind */
    protected void b(c_2 holder) { }

    /** onUnbind */
    protected void c(c_2 holder) { }

    /** onAttachedToWindow */
    protected void d(c_2 holder) { }

    /** onDetachedFromWindow */
    protected void e(c_2 holder) { }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.a();
    }

    @Override
    public int getItemViewType(int position) {
        ab presenter = (selector != null ? selector : adapter.selector).a(adapter.a(position));
        int type = presenters.indexOf(presenter);
        if (type < 0) {
            presenters.add(presenter);
            type = presenters.size() - 1;
            a(presenter, type);
            if (listener != null) {
                listener.a(presenter, type);
            }
        }
        return type;
    }

    @Override
    public c_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        ab presenter = presenters.get(viewType);
        c_2 holder = new c_2(presenter, presenter.a(parent));
        a(holder);
        if (listener != null) {
            listener.a(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(c_2 holder, int position) {
        holder.item = adapter.a(position);
        holder.presenter.a(holder.holder, holder.item);
        b(holder);
        if (listener != null) {
            listener.b(holder);
        }
    }

    @Override
    public void onViewRecycled(c_2 holder) {
        holder.presenter.a(holder.holder);
        c(holder);
        if (listener != null) {
            listener.c(holder);
        }
        holder.item = null;
    }

    @Override
    public void onViewAttachedToWindow(c_2 holder) {
        d(holder);
        if (listener != null) {
            listener.d(holder);
        }
        holder.presenter.b(holder.holder);
    }

    @Override
    public void onViewDetachedFromWindow(c_2 holder) {
        holder.presenter.c(holder.holder);
        e(holder);
        if (listener != null) {
            listener.e(holder);
        }
    }
}
