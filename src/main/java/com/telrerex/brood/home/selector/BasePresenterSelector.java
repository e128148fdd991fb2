/*
 * PresenterSelector base with empty defaults: no presenter for any item, a null presenter list, a
 * count of 0, and index 0 for every presenter. DisplayItemSelector overrides these with real
 * lookups.
 */
package com.telrerex.brood.home.selector;

import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;

import java.util.ArrayList;

public class BasePresenterSelector extends PresenterSelector {

    @Override
    public Presenter getPresenter(Object item) {
        return null;
    }

    public ArrayList<Presenter> getPresenters() {
        return null;
    }

    public int getPresenterCount() {
        return 0;
    }

    public int indexOfPresenter(Object presenter) {
        return 0;
    }

    public Presenter getPresenterAt(int position) {
        return null;
    }
}
