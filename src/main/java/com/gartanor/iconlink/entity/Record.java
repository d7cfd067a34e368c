package com.gartanor.iconlink.entity;

/**
 * @Description: 기록 구조체 trial_record_dat 테이블의 레코드
 */
public class Record {
	private int id; // 序号，trial_record_dat 的 _id
	/**
	 * Clear time in whole seconds.
	 */
	private int time_seconds; // 游戏通关时间
	/**
	 * Board size this record belongs to; the table is indexed on it, so records are grouped by
	 * size.
	 */
	private int stage_size; // 盘面大小
	private int clear_count; // 通关次数

	/**
	 * id, 序号
	 * 
	 * @return (int)
	 */
	public int getId() {
		return id;
	}

	/**
	 * id, 序号, trial_record_dat. _id
	 * 
	 * @param id 序号
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * time_seconds, 游戏通关时间, 单位:秒
	 * 
	 * @return (int) - 游戏通关时间
	 */
	public int getTime_seconds() {
		return time_seconds;
	}

	/**
	 * time_seconds, 游戏通关时间, 单位:秒 <br/>
	 * 
	 * @param time_seconds 新的游戏通关时间
	 */
	public void setTime_seconds(int time_seconds) {
		this.time_seconds = time_seconds;
	}

	/**
	 * stage_size, 盘面大小
	 * 
	 * @return 盘面大小
	 */
	public int getStage_size() {
		return stage_size;
	}

	/**
	 * stage_size, 盘面大小
	 * 
	 * @param stage_size 新的盘面大小
	 */
	public void setStage_size(int stage_size) {
		this.stage_size = stage_size;
	}

	/**
	 * clear_count, 通关次数
	 * 
	 * @return (int) - 通关次数
	 */
	public int getClear_count() {
		return clear_count;
	}

	/**
	 * clear_count, 通关次数
	 * 
	 * @param clear_count 新的通关次数
	 */
	public void setClear_count(int clear_count) {
		this.clear_count = clear_count;
	}

	/**
	 * 기록구조체 [Record] = [trial_record_dat._id, time_seconds, stage_size,
	 * clear_count] 참고
	 * 
	 * @return (String) - 요약된 기록구조체 문자열
	 */
	@Override
	public String toString() {
		String info = "id = " + this.id + "\n";
		info += "time_seconds = " + this.time_seconds + "\n";
		info += "stage_size = " + this.stage_size + "\n";
		info += "clear_count = " + this.clear_count;

		return info;
	}

}// end class Record
