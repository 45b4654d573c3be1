package com.nordavel.inspection.wheelview;

/** 滚轮改变监听.*/
public interface OnWheelChangedListener {

    /**
     * 回调.
     * @param wheel the wheel view whose state has changed
     * @param oldValue 旧滚轮的值item index
     * @param newValue 新滚轮的值item index
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
