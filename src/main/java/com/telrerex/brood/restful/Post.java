/*
 * Serializable card model for a post, carrying brand, prices, report and link strings, a page
 * template name and the list of pages. getPages creates an empty list on first use so it never
 * returns null, getPoster falls back to the first page's image, and getPriceOrig falls back to the
 * current price.
 */
package com.telrerex.brood.restful;

import android.text.TextUtils;

import com.telrerex.brood.view.card.model.CardItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Post extends CardItem implements Serializable {

    private String id;
    private Date updateTime;
    private String brand;
    private String price;
    private String priceOrig;
    private String clickReport;
    private String buyReport;
    private String buyUrl;
    private String contentUrl;
    private String pageTemplate;
    private List<Page> pages;

    public String getBrand() {
        return brand;
    }

    public String getBuyReport() {
        return buyReport;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public String getClickReport() {
        return clickReport;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getId() {
        return id;
    }

    public String getPageTemplate() {
        return pageTemplate;
    }

    public List<Page> getPages() {
        // Creates and keeps an empty list when none is set, so after setPages(null) the next call
        // still returns a list, and items added to it stay on the post.
        if (pages == null) {
            pages = new ArrayList<>();
        }
        return pages;
    }

    @Override
    public String getPoster() {
        // Uses the inherited poster when it is non-empty; otherwise the first page's image URL, or
        // null when there are no pages. The getPages calls may create the empty list as a side
        // effect.
        return !TextUtils.isEmpty(super.getPoster()) ? super.getPoster() : (getPages().size() > 0 ? getPages().get(0).getImageUrl() : null);
    }

    public String getPrice() {
        return price;
    }

    public String getPriceOrig() {
        // An empty or null original price returns the current price, so a post with price 99 and
        // no original price reports 99 for both.
        return TextUtils.isEmpty(priceOrig) ? getPrice() : priceOrig;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBuyReport(String buyReport) {
        this.buyReport = buyReport;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public void setClickReport(String clickReport) {
        this.clickReport = clickReport;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageTemplate(String pageTemplate) {
        this.pageTemplate = pageTemplate;
    }

    /**
     * Stores the given list as is; null is accepted and replaced by an empty list on the next
     * getPages call.
     */
    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceOrig(String priceOrig) {
        this.priceOrig = priceOrig;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
