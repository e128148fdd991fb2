// Stand-in for the leanback VerticalGridFragment, written for this project.
package android.support.v17.leanback.app;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v17.leanback.widget.ay;
import android.support.v17.leanback.widget.r;
import android.support.v17.leanback.widget.v;
import android.support.v17.leanback.widget.z;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment showing its adapter's items in a VerticalGridView with the columns and focus zoom of its ay. */
public class d extends Fragment {
    private ay gridPresenter;
    private v adapter;
    private z clickListener;
    private boolean entranceTransitionPending;
    private VerticalGridView gridView;
    private final r bridge = new r();

    public d() {
        bridge.a(new r.a_2() {
            @Override
            public void a(final r.c_2 holder) {
                if (gridPresenter != null) {
                    gridPresenter.zoomOnFocus(holder.b().a);
                }
                holder.b().a.setOnClickListener(view -> {
                    if (clickListener != null) {
                        clickListener.a(holder.b(), holder.c(), null, null);
                    }
                });
            }
        });
    }

    /** setGridPresenter */
    public void a(ay presenter) {
        gridPresenter = presenter;
        updateGrid();
    }

    /** setAdapter */
    public void a(v adapter) {
        this.adapter = adapter;
        bridge.a(adapter);
        updateGrid();
    }

    /** setOnItemViewClickedListener: a click on a card reports its holder and item, no row. */
    public void a(z listener) {
        clickListener = listener;
    }

    /** prepareEntranceTransition: only a flag; there is no animation. */
    public void b() {
        entranceTransitionPending = true;
    }

    /** startEntranceTransition */
    public void j() {
        entranceTransitionPending = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
