/*
 * Describes a sewage outfall and extends BaseEntity. It holds the area id and name, the river
 * name, a drain outlet type with a separate type string, an other field, and address and amount
 * pairs for drain outlet, living water and agricultural entry. Each value is a String, so no
 * amount is parsed as a number here.
 */
package com.nordavel.inspection.entity;

public class SewageOutfallEntity extends BaseEntity {
    private String areaId;
    private String drainoutletType;
    /**
     * Stored apart from drainoutletType, and setting the type does not fill it, so a caller who
     * wants both has to set each one.
     */
    private String drainoutletTypeStr;
    private String other;
    private String drainoutletAddress;
    /**
     * Amounts are kept as text, so any sum or comparison needs parsing first, and a non-numeric
     * value fails there rather than here.
     */
    private String drainoutletAmount;
    private String livingwaterAddress;
    private String livingwaterAmount;
    private String agrienterAddress;
    private String agrienterAmount;


    /**
     * These names sit beside areaId, and none of them is looked up from another.
     */
    private String areaName;
    private String riverName;



    public String getAreaId() {
        return areaId;
    }

    public String getDrainoutletType() {
        return drainoutletType;
    }

    public void setDrainoutletType(String drainoutletType) {
        this.drainoutletType = drainoutletType;
    }

    public String getDrainoutletTypeStr() {
        return drainoutletTypeStr;
    }

    public void setDrainoutletTypeStr(String drainoutletTypeStr) {
        this.drainoutletTypeStr = drainoutletTypeStr;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getDrainoutletAddress() {
        return drainoutletAddress;
    }

    public void setDrainoutletAddress(String drainoutletAddress) {
        this.drainoutletAddress = drainoutletAddress;
    }

    public String getDrainoutletAmount() {
        return drainoutletAmount;
    }

    public void setDrainoutletAmount(String drainoutletAmount) {
        this.drainoutletAmount = drainoutletAmount;
    }

    public String getLivingwaterAddress() {
        return livingwaterAddress;
    }

    public void setLivingwaterAddress(String livingwaterAddress) {
        this.livingwaterAddress = livingwaterAddress;
    }

    public String getLivingwaterAmount() {
        return livingwaterAmount;
    }

    public void setLivingwaterAmount(String livingwaterAmount) {
        this.livingwaterAmount = livingwaterAmount;
    }

    public String getAgrienterAmount() {
        return agrienterAmount;
    }

    public String getAgrienterAddress() {
        return agrienterAddress;
    }

    public void setAgrienterAddress(String agrienterAddress) {
        this.agrienterAddress = agrienterAddress;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }
}
