package com.nordavel.inspection.entity;

/**
 * Pairs an Integer is_like value with a collectionStatue string on top of BaseEntity, each read
 * and written through its own getter and setter.
 */
public class NewsLikeCollectEntity extends BaseEntity {
    private Integer is_like;
    private String collectionStatue;

    public String getCollectionStatue() {
        return collectionStatue;
    }

    public void setCollectionStatue(String collectionStatue) {
        this.collectionStatue = collectionStatue;
    }

    public Integer getIs_like() {
        return is_like;
    }

    public void setIs_like(Integer is_like) {
        this.is_like = is_like;
    }
}
