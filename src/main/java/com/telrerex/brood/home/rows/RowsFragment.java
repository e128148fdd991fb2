/*
 * Hosts a VerticalGridView whose adapter is an ItemBridgeAdapter built from the rows adapter
 * passed to setRowsAdapter. The bridge can be built before the view exists; onViewCreated then
 * attaches it, and onDestroyView detaches it and drops the grid. Selection changes reach
 * onChildSelected, which subclasses override, and view creation and destruction are reported to
 * callback. A grid lock requested without a grid is held in pendingGridLock and applied in
 * onCreateView.
 */
package com.telrerex.brood.home.rows;

import android.os.Bundle;
import android.support.v17.leanback.widget.ItemBridgeAdapter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnChildViewHolderSelectedListener;
import android.support.v17.leanback.widget.PresenterSelector;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A Leanback rows fragment which handles the row creation,
 * and reports the view lifecycle to a callback.
 */
public class RowsFragment extends Fragment {

    private ItemBridgeAdapter bridgeAdapter;
    private ObjectAdapter rowsAdapter;
    private VerticalGridView gridView;
    /**
     * -1 means no position to restore when the adapter is attached.
     */
    private int selectedPosition = -1;
    /**
     * Set when lockGrid runs without a grid; onCreateView applies the lock once the grid exists.
     */
    private boolean pendingGridLock;
    Callback callback;

    public static interface Callback {
        public void onViewReady(View view);
        public void onViewDestroyed();
    }
    /**
     * Layout inflated as the fragment's view; subclasses supply their own.
     */
    public int getLayoutResource() {
        // 0 is not a valid layout id, so a subclass must override this for onCreateView to inflate
        // a view.
        return 0;
    }


    /**
     * Routes grid selection changes to onChildSelected so subclasses can react.
     */
    private final OnChildViewHolderSelectedListener childSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            onChildSelected(parent, child, position, subposition);
        }
    };

    /**
     * Gets the {@link v} instance for the fragment.
     */
    public final ObjectAdapter getRowsAdapter() {
        return rowsAdapter;
    }

    /**
     * Gets the {@link r} instance for the fragment.
     */
    final ItemBridgeAdapter getBridgeAdapter() {
        return bridgeAdapter;
    }

    /**
     * Gets the {@link android.support.v17.leanback.widget.VerticalGridView} instance for the fragment.
     */
    public final VerticalGridView getGridView() {
        return gridView;
    }

    /**
     * Rebuilds the bridge adapter from rowsAdapter. The old bridge has clear() called and is dropped
     * first, so a null rowsAdapter leaves the grid with no adapter.
     */
    void updateAdapter() {
        if (bridgeAdapter != null) {
            bridgeAdapter.clear();
            bridgeAdapter = null;
        }
        if (rowsAdapter != null) {
            bridgeAdapter = new ItemBridgeAdapter(rowsAdapter, presenterSelector);
        }
        if (this.gridView != null) {
            this.gridView.setAdapter(this.bridgeAdapter);
            // Selection is restored only when there is an adapter to select within.
            if (bridgeAdapter != null && this.selectedPosition != -1) {
                this.gridView.setSelectedPosition(this.selectedPosition);
            }
        }
    }

    /**
     * Disables child layout animation and scrolling; returns true only when the grid existed and
     * was locked now.
     */
    boolean lockGrid() {
        if (this.gridView != null) {
            this.gridView.setAnimateChildLayout(false);
            this.gridView.setScrollEnabled(false);
            return true;
        } else {
            this.pendingGridLock = true;
            return false;
        }
    }

    public VerticalGridView findGridView(View view) {
        // The base treats the inflated root itself as the grid.
        return (VerticalGridView)view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);

        this.gridView = findGridView(view);
        // Runs the deferred lock through lockGrid, so a subclass override also takes part.
        if (this.pendingGridLock) {
            this.pendingGridLock = false;
            this.lockGrid();
        }

        return view;
    }

    private PresenterSelector presenterSelector;

    /**
     * Sets the rows adapter for the fragment.
     */
    public void setRowsAdapter(ObjectAdapter adapter) {
        this.rowsAdapter = adapter;
        this.updateAdapter();
    }

    void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Attaches a bridge built before the view existed; gridView must be non-null here, so
        // findGridView must have found the grid.
        if (this.bridgeAdapter != null) {
            this.gridView.setAdapter(this.bridgeAdapter);
            if (this.selectedPosition != -1) {
                this.gridView.setSelectedPosition(this.selectedPosition);
            }
        }

        this.gridView.setOnChildViewHolderSelectedListener(this.childSelectedListener);
        if (callback != null) {
            callback.onViewReady(view);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before the grid is dropped; with gridView null, later
        // updateAdapter calls skip the grid and lockGrid defers again.
        this.gridView.setAdapter(null);
        this.gridView = null;
        if (callback != null) {
            callback.onViewDestroyed();
        }
    }
}
