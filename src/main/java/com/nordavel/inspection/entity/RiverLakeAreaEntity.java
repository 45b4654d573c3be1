/*
 * Describes a river or lake area with its name, id, an image string, a content text and a list of
 * RiverLakeAddressEntity segments.
 */
package com.nordavel.inspection.entity;

import java.util.List;

public class RiverLakeAreaEntity extends BaseEntity {

    private String riverName;
    private String riverId;
    private String image;
    private String content;
    /**
     * setRiverSegment stores the caller's list reference, so later edits to that list show through
     * getRiverSegment. The field stays null until it is set.
     */
    private List<RiverLakeAddressEntity> riverSegment;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getRiverId() {
        return riverId;
    }

    public void setRiverId(String riverId) {
        this.riverId = riverId;
    }

    public List<RiverLakeAddressEntity> getRiverSegment() {
        return riverSegment;
    }

    public void setRiverSegment(List<RiverLakeAddressEntity> riverSegment) {
        this.riverSegment = riverSegment;
    }
}
