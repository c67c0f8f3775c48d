/*
 * Holds the state of one project item: a status, a name, whether an image is needed, final advice
 * and post text, a saved flag, a chosen option, choice and fill results, new image strings and an
 * attention value. Three constructors fill different subsets of these fields, and the rest are set
 * through setters.
 */
package com.dorlenor.gateway.bean;

import com.dorlenor.bean.ChoiceResultDTO;
import com.dorlenor.bean.FillResultDTO;

import java.io.Serializable;
import java.util.List;

public class ItemProjectDTO implements Serializable {

	private int projectStatus;
	private String proName;
	private boolean isNeedImg;
	private String finallAdvice;
	private String finallPostTxt;

	private boolean isSave = false;
	/**
	 * Starts at -1 instead of 0, so an item whose choice was never set keeps -1.
	 */
	private int finallChoice = -1;
	private List<ChoiceResultDTO> resultDTOs;
	private List<FillResultDTO> fillResultDTOs;
	private String[] newImages;

	private Integer attention;

	/**
	 * Leaves the status at 0, strings and lists null, isSave false and finallChoice at -1.
	 */
	public ItemProjectDTO() {
	}

	public ItemProjectDTO(int projectStatus, String proName) {
		this.projectStatus = projectStatus;
		this.proName = proName;
	}

	/**
	 * The argument order puts isNeedImg before proName, unlike the field order. Swapping them
	 * fails to compile only because the types differ.
	 */
	public ItemProjectDTO(int projectStatus, boolean isNeedImg, String proName, String finallAdvice) {
		this.projectStatus = projectStatus;
		this.isNeedImg = isNeedImg;
		this.proName = proName;
		this.finallAdvice = finallAdvice;
	}

	public String getFinallPostTxt() {
		return finallPostTxt;
	}

	public void setFinallPostTxt(String finallPostTxt) {
		this.finallPostTxt = finallPostTxt;
	}

	public String getFinallAdvice() {
		return finallAdvice;
	}

	public void setFinallAdvice(String finallAdvice) {
		this.finallAdvice = finallAdvice;
	}

	public int getFinallChoice() {
		return finallChoice;
	}

	public void setFinallChoice(int finallChoice) {
		this.finallChoice = finallChoice;
	}

	public boolean isNeedImg() {
		return isNeedImg;
	}

	public void setIsNeedImg(boolean isNeedImg) {
		this.isNeedImg = isNeedImg;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setIsSave(boolean isSave) {
		this.isSave = isSave;
	}

	public int getProjectStatus() {
		return projectStatus;
	}

	public void setProjectStatus(int projectStatus) {
		this.projectStatus = projectStatus;
	}

	public List<ChoiceResultDTO> getResultDTOs() {
		return resultDTOs;
	}

	public void setResultDTOs(List<ChoiceResultDTO> resultDTOs) {
		this.resultDTOs = resultDTOs;
	}

	public List<FillResultDTO> getFillResultDTOs() {
		return fillResultDTOs;
	}

	public void setFillResultDTOs(List<FillResultDTO> fillResultDTOs) {
		this.fillResultDTOs = fillResultDTOs;
	}

	public String[] getNewImages() {
		return newImages;
	}

	/**
	 * The array is kept by reference, so changes the caller makes afterwards show up here.
	 */
	public void setNewImages(String[] newImages) {
		this.newImages = newImages;
	}

	public Integer getAttention() {
		// Boxed, so it stays null until set, unlike the int status.
		return attention;
	}

	public void setAttention(Integer attention) {
		this.attention = attention;
	}
}
