package com.gartanor.iconlink.entity;

/**
 * @Description: pack csv 중 set 값
 */
public class SetCsv {

	private String pack_code; // set 이 소속된 pack_code
	private String code; // set 의 코드
	private int stage_number; // set 에 있는 stage 수
	private int stage_size; // 整个 set stage 盘面大小
	/**
	 * 1 locked, 0 unlocked.
	 */
	private int is_locked; // 现在 set 锁定标志符, 1-锁定, 0-解锁
	/**
	 * Code of the earlier set or stage that must be passed to unlock this set.
	 */
	private String unlock_stage_code; // 锁定此 set 要通过前面哪个 set
	private String file_name; // 保存此 set 的文件名

	/**
	 * set 에 된 pack 이름의 얻기
	 * 
	 * @return (String)
	 */
	public String getPack_code() {
		return pack_code;
	}

	/**
	 * pack_code을 설정한다
	 * 
	 * @param pack_code pack_code
	 */
	public void setPack_code(String pack_code) {
		this.pack_code = pack_code;
	}

	/**
	 * set code 이름 얻기
	 * 
	 * @return (String)
	 */
	public String getCode() {
		return code;
	}

	/**
	 * set code을 설정한다
	 * 
	 * @param code set code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * stage 수량 얻기
	 * 
	 * @return (int)
	 */
	public int getStage_number() {
		return stage_number;
	}

	/**
	 * stage 수량 설정
	 * 
	 * @param stage_number 현재 set 의 stage 수량
	 */
	public void setStage_number(int stage_number) {
		this.stage_number = stage_number;
	}

	/**
	 * stage 규모 얻기
	 * 
	 * @return (int)
	 */
	public int getStage_size() {
		return stage_size;
	}

	/**
	 * stage 盘面大小设置
	 * 
	 * @param stage_size 정사각형의 paint 크기
	 */
	public void setStage_size(int stage_size) {
		this.stage_size = stage_size;
	}

	/**
	 * 잠금여부 얻기
	 * 
	 * @return (int) ，0-해제,1-잠금
	 */
	public int getIs_locked() {
		return is_locked;
	}

	/**
	 * 잠금여부 설정
	 * 
	 * @param is_locked is_locked
	 */
	public void setIs_locked(int is_locked) {
		this.is_locked = is_locked;
	}

	/**
	 * 다음 stage의 code 받기
	 * 
	 * @return (String)
	 */
	public String getUnlock_stage_code() {
		return unlock_stage_code;
	}

	/**
	 * 코드 의 다음 stage 설정
	 * 
	 * @param unlock_stage_code 해제 stage code
	 */
	public void setUnlock_stage_code(String unlock_stage_code) {
		this.unlock_stage_code = unlock_stage_code;
	}

	/**
	 * set 에 대 한 파일 이름 얻 어 내다
	 * 
	 * @return (String)
	 */
	public String getFile_name() {
		return file_name;
	}

	/**
	 * 파일 이름을 설정한다
	 * 
	 * @param file_name 파일 이름
	 */
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	/**
	 * set 의 inf를 요 약 한다
	 * 
	 * @return (String) - 요약된 set 정보 문자열
	 */
	@Override
	public String toString() {
		String s = "pack_code:" + this.pack_code + "\n";
		s += "set_code:" + this.code + "\n";
		s += "stage_number:" + this.stage_number + "\n";
		s += "is_locked:" + this.is_locked + "\n";
		s += "unlock_stage_code:" + this.unlock_stage_code + "\n";
		s += "file_name:" + this.file_name + "\n";
		s += "-------------------------";
		return s;
	}
}
