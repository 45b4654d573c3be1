/*
 * Adds an untyped payload to the reply status; since getEntity returns Object, a wrong cast fails
 * only at runtime with ClassCastException.
 */
package com.nordavel.inspection.entity;

/**
 * 单个对象的返回结果. The entity is whatever class the request asked for; callers cast it.
 */
public class OneResultEntity extends ResultEntity {

    private Object entity;
    /**
     * Only the SOAP reader sets it.
     */
    private String msg;

    public Object getEntity() {
        return entity;
    }

    public void setEntity(Object entity) {
        this.entity = entity;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
