/*
 * Wraps one path string; nothing here records whether it holds a file id or a local path.
 */
package com.nordavel.inspection.entity;

/**
 * 一张图片 for the photo viewer: a server file id, or a local path.
 */
public class NewsPictureEntity extends BaseEntity {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
