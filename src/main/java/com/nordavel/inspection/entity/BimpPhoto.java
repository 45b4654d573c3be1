/*
 * Holds a list of BaseListEntity items together with a pathType string, filled either by the
 * two-argument constructor or by setters after the empty constructor.
 */
package com.nordavel.inspection.entity;

import java.util.List;

public class BimpPhoto extends BaseEntity {

    private List<BaseListEntity> img;
    private String pathType;

    public BimpPhoto() {
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getImg.
     */
    public BimpPhoto(List<BaseListEntity> img, String pathType) {
        this.img = img;
        this.pathType = pathType;
    }

    public List<BaseListEntity> getImg() {
        return img;
    }

    public void setImg(List<BaseListEntity> img) {
        this.img = img;
    }

    public String getPathType() {
        return pathType;
    }

    public void setPathType(String pathType) {
        this.pathType = pathType;
    }
}
