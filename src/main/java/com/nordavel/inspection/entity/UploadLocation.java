/*
 * Write-only here: only setters exist. A single point sets taskId, coordinates and time, while the
 * wrapper sets just locusList; a point never given setLocusList keeps locusList null, and a null
 * field is left out of the JSON.
 */
package com.nordavel.inspection.entity;

import java.util.List;

/**
 * 轨迹点 for patrolTask/recordMoreTrack. The request body is a wrapper holding only locusList, so
 * every field is boxed and a null one is left out of the JSON.
 */
public class UploadLocation {

    private String taskId;
    private Double latitude;
    private Double longitude;
    private String submitTime;
    private List<UploadLocation> locusList;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setLocusList(List<UploadLocation> locusList) {
        this.locusList = locusList;
    }
}
