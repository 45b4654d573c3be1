/*
 * Describes one news item with its text fields, two parallel forms of its pictures and two int
 * counters. Since BaseEntity is Serializable and pictures is an ArrayList of Serializable
 * entities, a whole item can be serialized as one object.
 */
package com.nordavel.inspection.entity;

import java.util.ArrayList;

/**
 * 新闻. newsType 1 is text only, 2 has pictures.
 */
public class NewsEntity extends BaseEntity {

    /**
     * Pins the serialization id so field changes do not stop an instance from reading back.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String context;
    private String newsFrom;
    private String commitDate;
    /**
     * Comma-separated picture file ids; the first is the list thumbnail.
     */
    private String picture;
    /**
     * The same pictures for the photo viewer.
     */
    private ArrayList<NewsPictureEntity> pictures;
    /**
     * Defaults to 0 when never set, which matches neither 1 nor 2.
     */
    private int newsType;
    /**
     * Stays 0 until set; nothing here keeps it in step with any comment list.
     */
    private int commentNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getNewsFrom() {
        return newsFrom;
    }

    public void setNewsFrom(String newsFrom) {
        this.newsFrom = newsFrom;
    }

    public String getCommitDate() {
        return commitDate;
    }

    public void setCommitDate(String commitDate) {
        this.commitDate = commitDate;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * picture and pictures are set independently, so changing one leaves the other as it was.
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    public ArrayList<NewsPictureEntity> getPictures() {
        return pictures;
    }

    public void setPictures(ArrayList<NewsPictureEntity> pictures) {
        this.pictures = pictures;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
