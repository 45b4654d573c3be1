/*
 * Only ad_type can be changed through this class; ad_picture has a getter but no setter, so the
 * picture file name is read as it arrived.
 */
package com.nordavel.inspection.entity;

/**
 * 广告. ad_type holds the drawable shown on the page; a server ad (ad_type 0) shows the picture file ad_picture.
 */
public class AdEntity extends BaseEntity {

    private int ad_type;

    private String ad_picture;

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_picture() {
        return ad_picture;
    }
}
