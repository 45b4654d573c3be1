/*
 * One patrol event whose filled fields depend on where it came from: an event recorded on the
 * phone has photo and, before upload, base64List, while one read from the server has pictures and
 * the type name in eventType. Coordinates and times are kept as text, so no number or date is
 * checked here.
 */
package com.nordavel.inspection.entity;

import java.util.List;

/**
 * 巡查中记录的一个事件. Recorded on the phone with photo (local paths), sent in eventListJson with
 * base64List; the server's reply (serachEventByTaskId) gives pictures as comma-separated file ids.
 */
public class TaskInfoEntity extends BaseEntity {

    /**
     * Pins the serialization id so the saved form still reads back after fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No getter here; as an int it reads 0 until setId is called.
     */
    private int id;
    /**
     * 情况反馈.
     */
    private String context;
    /**
     * Type value when sent; the server's reply gives the type name here.
     */
    private String eventType;
    /**
     * Separate from eventType; setting one never changes the other.
     */
    private String eventTypeStr;
    /**
     * Coordinates as text.
     */
    private String longitude;
    private String latitude;
    /**
     * 拍摄地点.
     */
    private String photoAddress;
    private String eventTime;
    /**
     * Comma-separated file ids of the stored photos.
     */
    private String pictures;
    /**
     * Java serialization of this entity also writes photo, so a non-null photo must be
     * Serializable or writing fails with NotSerializableException.
     */
    private BimpPhoto photo;
    /**
     * The photos as Base64, filled just before submitting.
     */
    private List<BaseListEntity> base64List;

    public void setId(int id) {
        this.id = id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTypeStr() {
        return eventTypeStr;
    }

    public void setEventTypeStr(String eventTypeStr) {
        this.eventTypeStr = eventTypeStr;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getPhotoAddress() {
        return photoAddress;
    }

    public void setPhotoAddress(String photoAddress) {
        this.photoAddress = photoAddress;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getPictures() {
        return pictures;
    }

    public BimpPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(BimpPhoto photo) {
        this.photo = photo;
    }

    public void setBase64List(List<BaseListEntity> base64List) {
        this.base64List = base64List;
    }
}
