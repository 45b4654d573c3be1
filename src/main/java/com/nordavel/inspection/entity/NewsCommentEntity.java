/*
 * Comment record for a news item, extending BaseEntity. It carries the commenting app user id and
 * name, the comment text, the news and comment ids, an Integer flag, the commit date kept as a
 * String and a head picture value. Each field is plain state read and written through its own
 * getter and setter, with no checks or derived values.
 */
package com.nordavel.inspection.entity;

public class NewsCommentEntity extends BaseEntity {

    private String app_user_id;
    private String comment;
    private String name;

    private String news_id;
    private String comment_id;
    /**
     * Boxed Integer, so it is null until set rather than 0.
     */
    private Integer flag;
    /**
     * Kept as a String, so no date parsing or format check happens in this class.
     */
    private String commit_date;
    private String headPicture;

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getCommit_date() {
        return commit_date;
    }

    public void setCommit_date(String commit_date) {
        this.commit_date = commit_date;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getApp_user_id() {
        return app_user_id;
    }

    public void setApp_user_id(String app_user_id) {
        this.app_user_id = app_user_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
