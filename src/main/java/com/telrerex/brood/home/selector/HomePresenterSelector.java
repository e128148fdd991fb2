/*
 * Picks the row presenter for a DisplayItem: items whose ui_type is unitary get the
 * VerticalBlockPresenter, and all others get the GridBlockPresenter. Both row presenters are given
 * the same DisplayItemSelector as their source, so the items inside either kind of row go through
 * one selector.
 */
package com.telrerex.brood.home.selector;

import android.app.Activity;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.PresenterSelector;
import android.util.SparseArray;

import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.commodity.GridBlockPresenter;
import com.telrerex.brood.home.commodity.VerticalBlockPresenter;

public class HomePresenterSelector extends PresenterSelector {
    private Activity activity;
    DisplayItemSelector selector = new DisplayItemSelector();
    SparseArray<Presenter> presenters = new SparseArray<>();

    VerticalBlockPresenter unitaryPresenter = new VerticalBlockPresenter();
    GridBlockPresenter gridPresenter = new GridBlockPresenter();

    public HomePresenterSelector(Activity activity) {
        this.activity = activity;

        unitaryPresenter.setSource(selector);
        gridPresenter.setSource(selector);

        presenters.put(0, unitaryPresenter);
        presenters.put(1, gridPresenter);
    }

    @Override
    public Presenter getPresenter(Object item) {
        if (item instanceof DisplayItem) {
            DisplayItem displayItem = (DisplayItem) item;
            DisplayItem.UI uiParam = displayItem.ui_type;
            // Objects that are not DisplayItems, and items without a ui_type, get no presenter
            // (null).
            if (uiParam == null) return null;

            return presenters.get(uiParam.unitary ? 0 : 1, unitaryPresenter);
        }
        return null;
    }
}
