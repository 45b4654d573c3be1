/*
 * Describes a sand extraction area and extends BaseEntity. It holds the area's id and name, a
 * managing company, an area name, and a person and telephone string for extraction. Each value is
 * a String stored and returned as given, and the telephone's format is not checked.
 */
package com.nordavel.inspection.entity;

public class SandManagerEntity extends BaseEntity {

    private String sandextractionareaId;
    private String sandextractionareaName;
    private String manageCompany;
    /**
     * Separate from sandextractionareaName, with its own setter, so setting one name leaves the
     * other unchanged.
     */
    private String areaName;
    private String sandextractionMan;
    private String sandextractionTel;


    public String getSandextractionareaId() {
        return sandextractionareaId;
    }

    public void setSandextractionareaId(String sandextractionareaId) {
        this.sandextractionareaId = sandextractionareaId;
    }

    public String getSandextractionareaName() {
        return sandextractionareaName;
    }

    public void setSandextractionareaName(String sandextractionareaName) {
        this.sandextractionareaName = sandextractionareaName;
    }

    public String getSandextractionMan() {
        return sandextractionMan;
    }

    public void setSandextractionMan(String sandextractionMan) {
        this.sandextractionMan = sandextractionMan;
    }

    public String getManageCompany() {
        return manageCompany;
    }

    public void setManageCompany(String manageCompany) {
        this.manageCompany = manageCompany;
    }

    public String getSandextractionTel() {
        return sandextractionTel;
    }

    public void setSandextractionTel(String sandextractionTel) {
        this.sandextractionTel = sandextractionTel;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
