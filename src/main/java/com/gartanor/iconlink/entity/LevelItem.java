/*
 * Plain holder for one row of the normal-mode list: a board size with its label and name, and how
 * many of its levels are cleared out of the total.
 */
package com.gartanor.iconlink.entity;

/**
 * @Description: 普通模式列表的一行，一种盘面大小
 */
public class LevelItem {
	private int stageSize; // 盘面大小
	private String state; // 说明，如"5个格子"
	/**
	 * With level_num it gives the row's progress, e.g. 3 cleared of 20.
	 */
	private int complete_num; // 通关的关卡数
	private int level_num; // 关卡总数
	private String name; // 名称，来自R.array.level

	public int getStageSize() {
		return stageSize;
	}

	public void setStageSize(int stageSize) {
		this.stageSize = stageSize;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getComplete_num() {
		return complete_num;
	}

	public void setComplete_num(int complete_num) {
		this.complete_num = complete_num;
	}

	public int getLevel_num() {
		return level_num;
	}

	public void setLevel_num(int level_num) {
		this.level_num = level_num;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
