/*
 * Serializable card model for an album, adding an id, update time, report string, banner and two
 * flags to the inherited CardItem fields, each with a plain getter and setter.
 */
package com.telrerex.brood.restful;

import com.telrerex.brood.view.card.model.CardItem;

import java.io.Serializable;
import java.util.Date;

public class Album extends CardItem implements Serializable{

    private String id;
    private Date updateTime;
    private String pvReport;
    /**
     * False until set, so an album whose data lacks this value reads as offline.
     */
    private boolean online = false;
    /**
     * Defaults to true, the opposite default from online, so an unset album reads as a preview.
     */
    private boolean preview = true;
    private String banner;

    public String getBanner() {
        return banner;
    }

    public String getId() {
        return id;
    }

    public boolean getOnline() {
        return online;
    }

    public boolean getPreview() {
        return preview;
    }

    public String getPvReport() {
        return pvReport;
    }

    public Date getUpdateTime() {
        return updateTime;
    }


    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setPvReport(String pvReport) {
        this.pvReport = pvReport;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
