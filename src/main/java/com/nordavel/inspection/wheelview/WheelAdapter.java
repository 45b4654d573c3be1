package com.nordavel.inspection.wheelview;

/** 滚轮adapter interface. */
public interface WheelAdapter {

    /**
     * 返回 item counts.
     * @return the wheel item count
     */
    public int getItemsCount();
    
    /**
     * 返回指定索引的item
     *
     * @param index item index
     * @return the wheel item text
     */
    public String getItem(int index);
    
    /**
     * 显示的文本最大长度
     *
     * @return the maximum length of item text
     */
    public int getMaximumLength();
}
