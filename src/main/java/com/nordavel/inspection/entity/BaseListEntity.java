/*
 * Wraps one string; the no-arg constructor leaves base64 null, and both the constructor and the
 * setter store the value without checking it.
 */
package com.nordavel.inspection.entity;

/**
 * 一张图片: a file path or id while stored locally, Base64 text when uploaded. JSON key "base64".
 */
public class BaseListEntity extends BaseEntity {

    private String base64;

    public BaseListEntity() {
    }

    public BaseListEntity(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }
}
