/*
 * Plain user record; apart from the int id every field is text and starts null, so screens showing
 * a user must cope with missing values. sex has a getter but no setter here.
 */
package com.nordavel.inspection.entity;

/**
 * 用户信息: the login reply's obj, the stored current user, and the people lists.
 */
public class UserEntity extends BaseEntity {

    /**
     * Pins the serialization id so a stored or passed user still reads back after fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Sent back to the server as userId; compared with == against MoveCheckEntity.userId.
     */
    private int id;
    /**
     * One field behind both getUserName and getUsername. The JSON key is userName.
     */
    private String userName;
    /**
     * "1" 河长, "2" 副河长, "3" 巡河人员, "4" 联络员.
     */
    private String userTypeId;
    /**
     * A null phone is taken as "not logged in" by the news screens.
     */
    private String phone;
    /**
     * 头像 file id, shown through ConstantsUtil.PhotoUri.
     */
    private String image;
    private String post;
    /**
     * 性别 "男"/"女", shown on the profile screen.
     */
    private String sex;
    /**
     * 河长级别 "1".."5".
     */
    private String level;
    private String riverSegmentName;

    public int getId() {
        return id;
    }

    /**
     * An int, so a user read without an id has 0, which also equals the default userId of a task.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUsername() {
        return userName;
    }

    /**
     * setUserName and setUsername write the same field, so whichever runs last wins.
     */
    public void setUsername(String username) {
        this.userName = username;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getSex() {
        return sex;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Stores any string; values outside "1".."5" are not rejected.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getRiverSegmentName() {
        return riverSegmentName;
    }

    public void setRiverSegmentName(String riverSegmentName) {
        // Free text, not tied to any task's riversegmentId by this class.
        this.riverSegmentName = riverSegmentName;
    }
}
