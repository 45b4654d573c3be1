/*
 * Which of its two shapes an entry has is shown only by which fields are filled, since no kind
 * flag is stored; all four fields start null.
 */
package com.nordavel.inspection.entity;

import java.util.List;

/**
 * 人员信息的一组: either an organisation with its people (orgName, userList) or a region to open
 * (regionName, areaId).
 */
public class PersonInfoEntity extends BaseEntity {

    private String orgName;
    private String regionName;
    /**
     * Kept as text and never converted here; no field links a region entry back to an organisation
     * entry.
     */
    private String areaId;
    /**
     * Null when the group has no people.
     */
    private List<UserEntity> userList;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public List<UserEntity> getUserList() {
        return userList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setUserList(List<UserEntity> userList) {
        this.userList = userList;
    }
}
