/*
 * Built in one step by its constructor and then only read: there are no setters, so a changed grid
 * cell needs a new instance.
 */
package com.nordavel.inspection.entity;

/**
 * 首页功能格子. description is the key the home page matches to open a screen; sign is the icon's
 * drawable id (0 = none).
 */
public class ServiceCategory {

    private String id;
    private String serviceName;
    private String servicePhoto;
    private String description;
    private int sign;

    /**
     * sortId, state, url and children are accepted as the home page passes them but not kept: no
     * screen reads them.
     */
    public ServiceCategory(String id, String serviceName, String servicePhoto, String sortId,
            Integer state, String description, Integer sign, String url, Object children) {
        // id, name and photo are stored as given, with no null check.
        this.id = id;
        this.serviceName = serviceName;
        this.servicePhoto = servicePhoto;
        this.description = description;
        // Unboxes sign, so a null Integer throws NullPointerException here; pass 0 for a cell
        // without an icon.
        this.sign = sign;
    }

    public String getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServicePhoto() {
        return servicePhoto;
    }

    public String getDescription() {
        return description;
    }

    public int getSign() {
        return sign;
    }
}
