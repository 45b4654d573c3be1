/*
 * Combines the task fields sent by the server with progress fields kept on the phone. Everything
 * is text except taskType and userId, so status codes and counts are compared and parsed as
 * strings. The event list is created empty with the object and can be grown through the list the
 * getter returns.
 */
package com.nordavel.inspection.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡查任务 (dailyTask / historyTask). The phone also keeps it as JSON in SdCardTaskPath/taskId.txt
 * while the task runs, with the events recorded so far in taskInfoList.
 */
public class MoveCheckEntity extends BaseEntity {

    /**
     * Fixed so that adding or removing fields does not change the version id Java serialization
     * compares when reading an instance back from a Bundle.
     */
    private static final long serialVersionUID = 1L;

    private String taskId;
    private String taskNo;
    private String taskName;
    private String taskContent;
    private String riversegmentId;
    private String riversegmentName;
    /**
     * taskStartTime and taskEndTime are separate fields from startTime and endTime further down;
     * setting one pair never changes the other.
     */
    private String taskStartTime;
    private String taskEndTime;
    /**
     * 任务状态: "2" started on this phone, "5" finished or expired (see ConstantsUtil.moveCheckCode*).
     */
    private String taskStatue;
    /**
     * 1 日常巡查, 2 事件巡查.
     */
    private int taskType;
    /**
     * An int defaulting to 0, so a task whose user id was never set matches only a user whose id
     * is also 0 in an == test.
     */
    private int userId;
    /**
     * Number of events recorded, as text; the next event's id is this plus one.
     */
    private String eventNum;
    /**
     * Start and end as done on the phone.
     */
    private String startTime;
    private String endTime;
    /**
     * Phone-only flag: "0" once the photos are encoded for upload.
     */
    private String upLoadStatue;
    /**
     * Never null on a new instance; the getter returns this live list, so adding to it changes the
     * task directly, and only setTaskInfoList can make it null.
     */
    private List<TaskInfoEntity> taskInfoList = new ArrayList<TaskInfoEntity>();

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getRiversegmentId() {
        return riversegmentId;
    }

    public void setRiversegmentId(String riversegmentId) {
        this.riversegmentId = riversegmentId;
    }

    public String getRiversegmentName() {
        return riversegmentName;
    }

    public void setRiversegmentName(String riversegmentName) {
        this.riversegmentName = riversegmentName;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getTaskStatue() {
        return taskStatue;
    }

    public void setTaskStatue(String taskStatue) {
        this.taskStatue = taskStatue;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getEventNum() {
        return eventNum;
    }

    /**
     * Stored as text, so deriving the next event id means parsing it first; a null or non-numeric
     * value cannot be parsed.
     */
    public void setEventNum(String eventNum) {
        this.eventNum = eventNum;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUpLoadStatue() {
        return upLoadStatue;
    }

    public void setUpLoadStatue(String upLoadStatue) {
        this.upLoadStatue = upLoadStatue;
    }

    public List<TaskInfoEntity> getTaskInfoList() {
        return taskInfoList;
    }

    public void setTaskInfoList(List<TaskInfoEntity> taskInfoList) {
        this.taskInfoList = taskInfoList;
    }
}
