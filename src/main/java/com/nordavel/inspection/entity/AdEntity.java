package com.nordavel.inspection.entity;

/**
 * 首页广告. ad_type holds the drawable shown on the page.
 */
public class AdEntity extends BaseEntity {

    private int ad_type;

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }
}
