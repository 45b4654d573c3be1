/*
 * Pairs a task number with its parameter map; the map is kept by reference, so later changes by
 * the caller are seen by whoever runs the task.
 */
package com.nordavel.inspection.logic;

import java.util.Map;

/**
 * 交给 MainService 执行的一个请求：任务号和参数
 */
public class Task {

	private int taskID;

	private Map<String, Object> taskParam;

	public Task(int taskID, Map<String, Object> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, Object> getTaskParam() {
		return taskParam;
	}
}
