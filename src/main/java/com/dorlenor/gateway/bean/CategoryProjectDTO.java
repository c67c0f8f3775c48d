/*
 * A category with its order and a list of item projects, plus a finish flag that starts false. The
 * list stays null until setProjectDTOs is called.
 */
package com.dorlenor.gateway.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车辆检测大类及其项目
 */
public class CategoryProjectDTO implements Serializable {
	/**
	 * Fixes the stream version; changing it makes copies serialized earlier fail to read.
	 */
	private static final long serialVersionUID = 1L;

	private int order; // 从1开始
	private String category;
	private List<ItemProjectDTO> projectDTOs;
	private boolean finish;

	public CategoryProjectDTO(int order, String category) {
		this.order = order;
		this.category = category;
	}

	public int getOrder() {
		return order;
	}

	public String getCategory() {
		return category;
	}

	public List<ItemProjectDTO> getProjectDTOs() {
		return projectDTOs;
	}

	public void setProjectDTOs(List<ItemProjectDTO> projectDTOs) {
		this.projectDTOs = projectDTOs;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setIsFinish(boolean finish) {
		this.finish = finish;
	}
}
