/*
 * Declares one no-argument callback, switchToTask, for implementers to handle.
 */
package com.nordavel.inspection.ui.taskDivision.adapter;

public interface MainFragmentListener {

	//切换到任务分发
	public void switchToTask();
}
