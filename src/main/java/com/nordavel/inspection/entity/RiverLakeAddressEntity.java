/*
 * Describes one river segment and extends BaseEntity. It holds the segment id and name, start and
 * end values for the left and right banks, and a telephone and post string. Each value is a String
 * stored and returned unchanged, so no format for bank positions or phone numbers is checked here.
 * RiverLakeAreaEntity keeps a list of these in its riverSegment field.
 */
package com.nordavel.inspection.entity;

public class RiverLakeAddressEntity extends BaseEntity {
    private String riversegmentId;
    private String riversegmentName;
    /**
     * The four bank fields form two start and end pairs, one per bank, and nothing here makes both
     * ends of a pair be set together.
     */
    private String leftbankStart;
    private String leftbankEnd;
    private String rightbankStart;
    private String rightbankEnd;
    private String telephone;
    private String post;

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getLeftbankStart() {
        return leftbankStart;
    }

    public void setLeftbankStart(String leftbankStart) {
        this.leftbankStart = leftbankStart;
    }

    public String getLeftbankEnd() {
        return leftbankEnd;
    }

    public void setLeftbankEnd(String leftbankEnd) {
        this.leftbankEnd = leftbankEnd;
    }

    public String getRightbankStart() {
        return rightbankStart;
    }

    public void setRightbankStart(String rightbankStart) {
        this.rightbankStart = rightbankStart;
    }

    public String getRightbankEnd() {
        return rightbankEnd;
    }

    public void setRightbankEnd(String rightbankEnd) {
        this.rightbankEnd = rightbankEnd;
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
}
