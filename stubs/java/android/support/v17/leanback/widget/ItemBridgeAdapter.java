// Stand-in for the leanback ItemBridgeAdapter, written for this project.
package android.support.v17.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Shows the items of an ObjectAdapter in a RecyclerView, each through the presenter its selector
 * picks (the selector given to the constructor, else the adapter's own). The view type is the
 * presenter's index in the presenter list. Each step runs its hook, where the adapter has one,
 * then the same method of the listener.
 */
public class ItemBridgeAdapter extends RecyclerView.Adapter<ItemBridgeAdapter.ViewHolder> {

    /** Told after each hook of the adapter; every method does nothing by default. */
    public static class AdapterListener {
        public void onAddPresenter(Presenter presenter, int type) { }
        public void onCreate(ViewHolder holder) { }
        public void onBind(ViewHolder holder) { }
        public void onUnbind(ViewHolder holder) { }
        public void onAttachedToWindow(ViewHolder holder) { }
        public void onDetachedFromWindow(ViewHolder holder) { }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final Presenter presenter;
        final Presenter.ViewHolder holder;
        Object item;
        Object extra;

        ViewHolder(Presenter presenter, Presenter.ViewHolder holder) {
            super(holder.view);
            this.presenter = presenter;
            this.holder = holder;
        }

        public final Presenter getPresenter() {
            return presenter;
        }

        public final Presenter.ViewHolder getViewHolder() {
            return holder;
        }

        public final Object getItem() {
            return item;
        }

        public final Object getExtraObject() {
            return extra;
        }

        public final void setExtraObject(Object extra) {
            this.extra = extra;
        }
    }

    private ObjectAdapter adapter;
    private PresenterSelector selector;
    private AdapterListener listener;
    private ArrayList<Presenter> presenters = new ArrayList<>();
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            // Every change rebinds all items through notifyDataSetChanged, while the leanback
            // adapter forwards range changes.
            notifyDataSetChanged();
        }
    };

    public ItemBridgeAdapter() { }

    public ItemBridgeAdapter(ObjectAdapter adapter, PresenterSelector selector) {
        this.selector = selector;
        setAdapter(adapter);
    }

    public void clear() {
        setAdapter((ObjectAdapter) null);
    }

    public void setAdapter(ObjectAdapter adapter) {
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

    /** View types become indexes in (a copy of) this list. */
    public void setPresenterMapper(ArrayList<Presenter> presenters) {
        // The leanback adapter keeps the caller's list itself; this stub copies it, so edits to
        // that list after the call are not seen.
        this.presenters = presenters == null ? new ArrayList<Presenter>() : new ArrayList<>(presenters);
    }

    public void setAdapterListener(AdapterListener listener) {
        this.listener = listener;
    }

    /** A presenter not in the list got the view type {@code type}. */
    protected void onAddPresenter(Presenter presenter, int type) { }

    protected void onBind(ViewHolder holder) { }

    protected void onUnbind(ViewHolder holder) { }

    protected void onAttachedToWindow(ViewHolder holder) { }

    @Override
    public int getItemCount() {
        return adapter == null ? 0 : adapter.size();
    }

    @Override
    public int getItemViewType(int position) {
        Presenter presenter = (selector != null ? selector : adapter.selector).getPresenter(adapter.get(position));
        int type = presenters.indexOf(presenter);
        if (type < 0) {
            presenters.add(presenter);
            type = presenters.size() - 1;
            onAddPresenter(presenter, type);
            if (listener != null) {
                listener.onAddPresenter(presenter, type);
            }
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Presenter presenter = presenters.get(viewType);
        ViewHolder holder = new ViewHolder(presenter, presenter.onCreateViewHolder(parent));
        if (listener != null) {
            // No protected onCreate hook runs before the listener, unlike leanback.
            listener.onCreate(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.item = adapter.get(position);
        holder.presenter.onBindViewHolder(holder.holder, holder.item);
        onBind(holder);
        if (listener != null) {
            listener.onBind(holder);
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        holder.presenter.onUnbindViewHolder(holder.holder);
        onUnbind(holder);
        if (listener != null) {
            listener.onUnbind(holder);
        }
        holder.item = null;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        onAttachedToWindow(holder);
        if (listener != null) {
            listener.onAttachedToWindow(holder);
        }
        holder.presenter.onViewAttachedToWindow(holder.holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.presenter.onViewDetachedFromWindow(holder.holder);
        // No protected onDetachedFromWindow hook runs here, unlike leanback.
        if (listener != null) {
            listener.onDetachedFromWindow(holder);
        }
    }
}
