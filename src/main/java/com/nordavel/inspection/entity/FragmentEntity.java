/*
 * Serializable holder that groups a list of NewsEntity with a column id and an Integer id, plus
 * two separate TaskDivisionEntity lists, tasks and taskDivision, each with its own getter and
 * setter. The three-argument constructor fills only news, columnId and id, so both task lists stay
 * null until their setters are called.
 */
package com.nordavel.inspection.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FragmentEntity implements Serializable {
	private ArrayList<TaskDivisionEntity> taskDivision;

	public ArrayList<TaskDivisionEntity> getTasks() {
		return tasks;
	}

	public void setTasks(ArrayList<TaskDivisionEntity> tasks) {
		this.tasks = tasks;
	}

	/**
	 * Separate from taskDivision: setting one of the two lists leaves the other unchanged.
	 */
	private ArrayList<TaskDivisionEntity> tasks;

	public ArrayList<TaskDivisionEntity> getTaskDivision() {
		return taskDivision;
	}

	public void setTaskDivision(ArrayList<TaskDivisionEntity> taskDivision) {
		this.taskDivision = taskDivision;
	}

	private ArrayList<NewsEntity> news;
	private String columnId;
	private Integer id;

	public FragmentEntity() {
	}

	public FragmentEntity(ArrayList<NewsEntity> news, String columnId,
			Integer id) {
		this.news = news;
		this.columnId = columnId;
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public ArrayList<NewsEntity> getNews() {
		return news;
	}

	public void setNews(ArrayList<NewsEntity> news) {
		this.news = news;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
}
