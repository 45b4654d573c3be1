/*
 * Filters rapid repeat taps on a web view: a touch-down arriving under 300 ms after the previous
 * one is consumed before WebView sees it, while every other action passes through unchanged.
 */
package com.nordavel.inspection.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that swallows a touch-down arriving within 300 ms of the previous one.
 */
public class CustomWebView extends WebView {

	
	
    public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	long last_time = 0;
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {  
		long currentTime = 0 ;   
        switch (event.getAction()) {   
        case MotionEvent.ACTION_DOWN:  
            currentTime = System.currentTimeMillis();  
            long d_time = currentTime - last_time ;
            System.out.println(d_time);
            if(d_time < 300){
            	// A swallowed down still resets the clock, so downs at 1000, 1200 and 1450 ms
            	// leave only the first one handled.
            	last_time = currentTime;
            	return true;
            }
            last_time = currentTime;
            break;   
        default:   
            break;   
        }   
    
        return super.onTouchEvent(event); 
        
    }  
}
