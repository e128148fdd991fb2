/*
 * Keeps released BaseViewHolders in a separate stack for each view type, for later reuse.
 */
package com.telrerex.brood.home.effects;

import android.util.SparseArray;

import com.telrerex.brood.home.commodity.BasePresenter;

import java.util.ArrayList;

public class ViewHolderPool {
    SparseArray<ArrayList<BasePresenter.BaseViewHolder>> pool = new SparseArray<>();

    /**
     * Removes and returns the most recently released holder of that type, or returns null when
     * none is pooled.
     */
    public BasePresenter.BaseViewHolder acquire(int viewType) {
        if(pool.get(viewType) != null &&
                pool.get(viewType).size() > 0) {
            return pool.get(viewType).remove(pool.get(viewType).size() - 1);
        }

        return null;
    }

    /**
     * Creates the type's list on first release. There is no size limit, and a holder released
     * twice is stored twice.
     */
    public void release(BasePresenter.BaseViewHolder holder, int viewType) {
        if(pool.get(viewType) == null) {
            pool.put(viewType, new ArrayList<BasePresenter.BaseViewHolder>());
        }
        pool.get(viewType).add(holder);
    }
}
