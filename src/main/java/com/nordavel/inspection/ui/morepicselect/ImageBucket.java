/*
 * Groups album images by folder, with a name, a count and the items.
 */
package com.nordavel.inspection.ui.morepicselect;

import java.util.List;

public class ImageBucket {
    //图片数量
    public int count = 0;
    //文件夹名
    public String bucketName;
    //图片列表
    public List<ImageItem> imageList;
}
