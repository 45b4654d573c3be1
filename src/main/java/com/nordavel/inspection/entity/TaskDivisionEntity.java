/*
 * Describes one event record and extends BaseEntity. It holds the source fields eventFrom and
 * eventFroms, context text, the event id, class and class string, status, commit date, river name,
 * submitter name, instructions status, photo address, a photoArray string and a river segment id.
 * Every value is a String with a plain getter and setter, so no status or date is checked or
 * converted here. FragmentEntity keeps lists of these in its tasks and taskDivision fields.
 */
package com.nordavel.inspection.entity;

public class TaskDivisionEntity extends BaseEntity {

    /**
     * eventFrom and eventFroms are separate fields with their own setters, so setting one leaves
     * the other unchanged.
     */
    private String eventFrom;
    private String context;
    private String eventId;
    /**
     * eventClass and eventClassStr are also independent, so one may be set while the other stays
     * null.
     */
    private String eventClass;
    private String eventClassStr;
    private String eventStatus;
    private String eventFroms;
    private String commitDate;
    private String riverName;
    private String submitName;
    private String instructionsStatus;


    private String photoAddress;
    /**
     * Holds the photos as a single String rather than a list, and this class does no splitting of
     * it.
     */
    private String photoArray;
    /**
     * Shares its name with the RiverLakeAddressEntity field, but nothing here links the two
     * objects.
     */
    private String riversegmentId;

    public String getEventClassStr() {
        return eventClassStr;
    }

    public void setEventClassStr(String eventClassStr) {
        this.eventClassStr = eventClassStr;
    }

    public String getPhotoArray() {
        return photoArray;
    }

    public void setPhotoArray(String photoArray) {
        this.photoArray = photoArray;
    }

    public String getInstructionsStatus() {
        return instructionsStatus;
    }

    public void setInstructionsStatus(String instructionsStatus) {
        this.instructionsStatus = instructionsStatus;
    }

    public String getEventFrom() {
        return eventFrom;
    }

    public void setEventFrom(String eventFrom) {
        this.eventFrom = eventFrom;
    }

    public String getRiverName() {
        return riverName;
    }

    public void setRiverName(String riverName) {
        this.riverName = riverName;
    }

    public String getSubmitName() {
        return submitName;
    }

    public void setSubmitName(String submitName) {
        this.submitName = submitName;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventClass() {
        return eventClass;
    }

    public void setEventClass(String eventClass) {
        this.eventClass = eventClass;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getEventFroms() {
        return eventFroms;
    }

    public void setEventFroms(String eventFroms) {
        this.eventFroms = eventFroms;
    }

    public String getCommitDate() {
        return commitDate;
    }

    public void setCommitDate(String commitDate) {
        this.commitDate = commitDate;
    }

    public String getPhotoAddress() {
        return photoAddress;
    }

    public void setPhotoAddress(String photoAddress) {
        this.photoAddress = photoAddress;
    }

    public String getRiversegmentId() {
        return riversegmentId;
    }

    public void setRiversegmentId(String riversegmentId) {
        this.riversegmentId = riversegmentId;
    }
}
