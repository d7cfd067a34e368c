package com.gartanor.iconlink.entity;

/**
 * @Description: csv 파일에서 추출한 Pack 의 구조, 세트 등 구성된다
 */
public class PackCsv {

	private String code; // 판 코드
	private int display_order; // 화면에 표시된다 순서
	private String title; // 제목
	private String description; // 제목 설명
	/**
	 * Stored as an int flag, 1 locked and 0 open, to match the integer columns used in the
	 * database.
	 */
	private int is_locked; // 현재 판이 잠겨있는지 여부, 1-잠겼거나, 0-열림
	private String unlock_pack_code; // 잠금을 해제할려면, 멸판을 풀어야 하는지 여부
	private int stages_total; // stage 전체 수량
	/**
	 * Comma-separated, e.g. "a,b,c,d"; set_title_list and set_description_list must hold the same
	 * number of entries in the same order.
	 */
	private String set_code_list; // set code list, a,b,c,d
	private String set_title_list; // 각 set 방문할 제목, set_code_list 을 대응
	private String set_description_list; // 각 set 의 방문 키 설명, set_code_list 을 대응
	/**
	 * Defaults to 0 when never set, as Java does for int fields.
	 */
	private int set_display_order; // set 순서, 0 기본

	/**
	 * get code 코드
	 * 
	 * @return (String) - 코드
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 코드를 설정한다
	 * 
	 * @param code 코드
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * get display_order
	 * 
	 * @return (int) - display_order
	 */
	public int getDisplay_order() {
		return display_order;
	}

	/**
	 * display_order 설정
	 * 
	 * @param display_order the display_order to set
	 */
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}

	/**
	 * 제목얻기
	 * 
	 * @return (String) - 제목
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 제목설정
	 * 
	 * @param title 제목
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 설명 받아오기
	 * 
	 * @return (String) - 제목 설명
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 설명 설정
	 * 
	 * @param description 제목 설명
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 잠금여부 얻기
	 * 
	 * @return (int) - 잠겼는지 여부 1 - 잠겨있음 ，0 - 안잠김
	 */
	public int getIs_locked() {
		return is_locked;
	}

	/**
	 * 잠금 여부 설정
	 * 
	 * @param is_locked 잠금 여부
	 */
	public void setIs_locked(int is_locked) {
		this.is_locked = is_locked;
	}

	/**
	 * 멸판을 풀어야 한다
	 * 
	 * @return (String) - unlock_pack_code
	 */
	public String getUnlock_pack_code() {
		return unlock_pack_code;
	}

	/**
	 * unlock_pack_code 설정
	 * 
	 * @param unlock_pack_code the unlock_pack_code to set
	 */
	public void setUnlock_pack_code(String unlock_pack_code) {
		this.unlock_pack_code = unlock_pack_code;
	}

	/**
	 * stage 총 수
	 * 
	 * @return (int)
	 */
	public int getStages_total() {
		return stages_total;
	}

	/**
	 * stage 총수 설정
	 * 
	 * @param stages_total stage 전체 수량
	 */
	public void setStages_total(int stages_total) {
		this.stages_total = stages_total;
	}

	/**
	 * get set code list
	 * 
	 * @return (String)
	 */
	public String getSet_code_list() {
		return set_code_list;
	}

	/**
	 * set code list 설정
	 * 
	 * @param set_code_list the set_code_list to set
	 */
	public void setSet_code_list(String set_code_list) {
		this.set_code_list = set_code_list;
	}

	/**
	 * get set title list
	 * 
	 * @return (String)
	 */
	public String getSet_title_list() {
		return set_title_list;
	}

	/**
	 * set title list 설정
	 * 
	 * @param set_title_list the set_title_list to set
	 */
	public void setSet_title_list(String set_title_list) {
		this.set_title_list = set_title_list;
	}

	/**
	 * get set descrption list
	 * 
	 * @return (String)
	 */
	public String getSet_description_list() {
		return set_description_list;
	}

	/**
	 * set description list
	 * 
	 * @param set_description_list the set_description_list to set
	 */
	public void setSet_description_list(String set_description_list) {
		this.set_description_list = set_description_list;
	}

	/**
	 * get set display order
	 * 
	 * @return (int)
	 */
	public int getSet_display_order() {
		return set_display_order;
	}

	/**
	 * set display order 설정
	 * 
	 * @param set_display_order the set_display_order to set
	 */
	public void setSet_display_order(int set_display_order) {
		this.set_display_order = set_display_order;
	}

	/**
	 * 구성 debug을 반환시한다
	 * 
	 * @return (String) - 집합된 형식 debug 이미지 문자열
	 */
	@Override
	public String toString() {
		String info = "code = " + this.code + "\n";
		info += "display_order = " + this.display_order + "\n";
		info += "title = " + this.title + "\n";
		info += "description = " + this.description + "\n";
		info += "is_locked = " + this.is_locked + "\n";
		info += "unlock_pack_code = " + this.unlock_pack_code + "\n";
		info += "stages_total = " + this.stages_total + "\n";
		info += "set_code_list = " + this.set_code_list + "\n";
		info += "set_title_list = " + this.set_title_list + "\n";
		info += "set_description_list = " + this.set_description_list + "\n";
		info += "set_display_order = " + this.set_display_order + "\n";
		info += "--------------------------";

		return info;
	}

}// end class PackCsv
