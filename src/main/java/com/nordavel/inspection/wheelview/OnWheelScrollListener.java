/*
 * Receives the wheel view when its scrolling starts and when it finishes.
 */
package com.nordavel.inspection.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
