/*
 * A CardItem that carries one extra banner string, which can only be read through its getter.
 */
package com.telrerex.brood.restful;

import com.telrerex.brood.view.card.model.CardItem;

import java.io.Serializable;

public class AlbumCollection extends CardItem implements Serializable {
    private String banner;

    public String getBanner() {
        return banner;
    }
}
