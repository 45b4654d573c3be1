package com.nordavel.inspection.ui.morepicselect;

import java.io.Serializable;

/**
 * 相册图片项
 *
 */
public class ImageItem implements Serializable {
    //图片ID
    public String imageId;
    //原图路径
    public String imagePath;
    //缩略图路径
    public String thumbnailPath;
    /**
     * 是否选中
     */
    public boolean isSelected = false;
}
