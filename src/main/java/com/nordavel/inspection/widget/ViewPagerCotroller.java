/*
 * Abstract activity page: subclasses supply its view and title, and react in onshow.
 */
package com.nordavel.inspection.widget;

import android.app.Activity;
import android.view.View;

/*
活动用页面管理器
 */
public abstract class ViewPagerCotroller {
    public ViewPagerCotroller(Activity ctx){

    }
    public abstract View getView();
    public abstract void onshow();
    public abstract String getTitle();
}
