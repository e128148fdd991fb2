/*
 * Serializable holder for one page of a post: id, image scale, image URL, monitor string and text,
 * all strings with plain getters and setters. The detail fragments read only getImageUrl and
 * getText, and Post.getPoster reads the first page's image URL.
 */
package com.telrerex.brood.restful;

import java.io.Serializable;

public class Page implements Serializable {

    private String id;
    private String imageScale;
    private String imageUrl;
    private String pvMonitor;
    private String text;

    public String getId() {
        return id;
    }

    public String getImageScale() {
        return imageScale;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPvMonitor() {
        return pvMonitor;
    }

    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageScale(String imageScale) {
        this.imageScale = imageScale;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPvMonitor(String pvMonitor) {
        this.pvMonitor = pvMonitor;
    }

    public void setText(String text) {
        this.text = text;
    }
}
