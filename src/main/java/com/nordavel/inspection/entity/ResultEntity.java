/*
 * Reply status shared by every result class; result is a boxed Integer, so it is null until a
 * reader sets it and unboxing it then throws NullPointerException.
 */
package com.nordavel.inspection.entity;

/**
 * 接口返回结果: result is the reply's reqType (0 success, 1 failure with a message, -1 no reply).
 */
public class ResultEntity {

    private Integer result;
    /**
     * The reply's msg; null when the reader did not take it.
     */
    private String resultInfo;

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
