/*
 * Two-string record with a getter and setter each; nothing here checks that operateType lies in
 * the icon range, so an unknown code reaches the screen as given.
 */
package com.nordavel.inspection.entity;

/**
 * 事件处理记录: operateType "0".."8" picks the icon, operateDetail is the text shown.
 */
public class EventHandlingEntity extends BaseEntity {

    private String operateType;
    private String operateDetail;

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getOperateDetail() {
        return operateDetail;
    }

    public void setOperateDetail(String operateDetail) {
        this.operateDetail = operateDetail;
    }
}
