/*
 * Chooses the presenter for one DisplayItem from two fixed presenters, keyed 0 for the
 * ItemPresenter and 1 for the CommodityItemPresenter, based on the item's ui_type name. The same
 * two instances serve every item, and allPresenters keeps them in key order so list position and
 * key agree.
 */
package com.telrerex.brood.home.selector;

import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.telrerex.brood.R;
import com.telrerex.brood.home.api.DisplayItem;
import com.telrerex.brood.home.commodity.BasePresenter;
import com.telrerex.brood.home.commodity.CommodityItemPresenter;
import com.telrerex.brood.home.commodity.ItemPresenter;

import java.util.ArrayList;

public class DisplayItemSelector extends BasePresenterSelector {
    private SparseArray<Presenter> presenterMap = new SparseArray<>();
    private ArrayList<Presenter> allPresenters = new ArrayList<>();

    private ItemPresenter morePresenter = new ItemPresenter();
    private CommodityItemPresenter commodityPresenter = new CommodityItemPresenter();

    public DisplayItemSelector() {
        presenterMap.put(0, morePresenter);
        allPresenters.add(morePresenter);

        presenterMap.put(1, commodityPresenter);
        allPresenters.add(commodityPresenter);
    }

    @Override
    public Presenter getPresenterAt(int index) {
        return presenterMap.get(index);
    }

    /**
     * The item must be a DisplayItem or the cast throws. Only the name "commondity_block_grid"
     * picks key 1; a missing or empty ui_type name (which is logged) and any other name both fall
     * back to the ItemPresenter.
     */
    @Override
    public Presenter getPresenter(Object item) {
        DisplayItem displayItem = (DisplayItem) item;
        DisplayItem.UI uiParam = displayItem.ui_type;
        BasePresenter presenter;
        if (uiParam == null || TextUtils.isEmpty(uiParam.name)) {
            Log.d("DisplayItemSelector", displayItem.title + " doesn't has ui_type");
            presenter = morePresenter;
        } else if (uiParam.name.equals("commondity_block_grid")) {
            presenter = (BasePresenter) presenterMap.get(1, morePresenter);
        } else {
            presenter = (BasePresenter) presenterMap.get(0, morePresenter);// 默认
        }

        if (presenter instanceof ItemPresenter) {
            ItemPresenter itemPresenter = (ItemPresenter) presenter;
            // For an item without images or without a poster, the shared ItemPresenter's fallback
            // is set to the def_item_more_bg drawable before the presenter is returned.
            if (displayItem.images == null || displayItem.images.poster() == null) {
                itemPresenter.posterFallbackSize = R.drawable.def_item_more_bg;
            }
        }

        return presenter;
    }

    @Override
    public ArrayList<Presenter> getPresenters() {
        return allPresenters;
    }

    @Override
    public int getPresenterCount() {
        return presenterMap.size();
    }

    /**
     * Returns -1 for an object that is not one of the two presenters.
     */
    @Override
    public int indexOfPresenter(Object presenter) {
        return allPresenters.indexOf(presenter);
    }
}
