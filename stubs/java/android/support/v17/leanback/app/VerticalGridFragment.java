// Stand-in for the leanback VerticalGridFragment, written for this project.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.VerticalGridPresenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing its adapter's items in a VerticalGridView with the columns and focus zoom of
 * its VerticalGridPresenter.
 */
public class VerticalGridFragment extends Fragment {
    private VerticalGridPresenter gridPresenter;
    private ObjectAdapter adapter;
    private OnItemViewClickedListener clickListener;
    private boolean entranceTransitionPending;
    private VerticalGridView gridView;
    private final ItemBridgeAdapter bridge = new ItemBridgeAdapter();

    public VerticalGridFragment() {
        bridge.setAdapterListener(new ItemBridgeAdapter.AdapterListener() {
            @Override
            public void onCreate(final ItemBridgeAdapter.ViewHolder holder) {
                if (gridPresenter != null) {
                    gridPresenter.zoomOnFocus(holder.getViewHolder().view);
                }
                holder.getViewHolder().view.setOnClickListener(view -> {
                    if (clickListener != null) {
                        clickListener.onItemClicked(holder.getViewHolder(), holder.getItem(), null, null);
                    }
                });
            }
        });
    }

    public void setGridPresenter(VerticalGridPresenter presenter) {
        // A null presenter is kept here, while the leanback fragment throws
        // IllegalArgumentException for it.
        gridPresenter = presenter;
        updateGrid();
    }

    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
        bridge.setAdapter(adapter);
        updateGrid();
    }

    /** A click on a card reports its holder and item, no row. */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        clickListener = listener;
    }

    /** Only a flag; there is no animation. */
    public void prepareEntranceTransition() {
        entranceTransitionPending = true;
    }

    public void startEntranceTransition() {
        entranceTransitionPending = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid view is built here directly, while the leanback fragment has its presenter's
        // onCreateViewHolder build it.
        gridView = new VerticalGridView(inflater.getContext());
        updateGrid();
        return gridView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gridView.setAdapter(null);
        gridView = null;
    }

    private void updateGrid() {
        if (gridView == null) {
            return;
        }
        if (gridPresenter != null) {
            gridView.setNumColumns(gridPresenter.getNumberOfColumns());
        }
        if (gridView.getAdapter() != (adapter == null ? null : bridge)) {
            gridView.setAdapter(adapter == null ? null : bridge);
        }
    }
}
