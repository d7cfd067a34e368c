package com.gartanor.iconlink.entity;

/**
 * @Description: stage 설정 각 stage : 종속 set(속해야 하는 set), 종속
 *               pack(속해야 하는 pack set), stage 크기, 잠금여부, 잠금해제할때 필요한 stage 가 종속되어 있습니다.
 */
public class StageItem {
	private int id; // 序号，stage_mst 的 _id
	private String code; // stage 코드
	private String pack_code;// stage 가 소속된 pack
	private String set_code; // stage 가 소속된 set code
	/**
	 * Position of the stage within its set, unlike SetCsv where the same name counts stages.
	 */
	private int stage_number; // set 속하는 stage 순번

	private int stage_size; // stage 盘面大小
	private int is_locked; // stage 现在锁定标志符, 1-锁定, 0-解锁
	private String unlock_stage_code; // 锁定此 set 要通过前面哪个 stage
	private String file_name; // 保存此 set 的文件名
	/**
	 * The flags below hold 0 or 1 as the schema defaults them to 0.
	 */
	private int is_complete; // 통과시 is_complete = 1, 否则 = 0
	private int is_perfect; // 完美 통과时 is_perfect = 1, 否则 = 0
	/**
	 * The column is nullable, but this int field reads 0 when unset, so a stored NULL and a zero
	 * cannot be told apart here.
	 */
	private int best_moves; // best moves 기록
	private int is_preinstall; // 是否预装的 0-不是 1-是

	/**
	 * id 序号，stage_mst 的 _id
	 * 
	 * @return (int)
	 */
	public int getId() {
		return id;
	}

	/**
	 * id 序号，stage_mst 的 _id
	 * 
	 * @param id 정수형
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 스테이지 코드 얻기
	 * 
	 * @return (String)
	 */
	public String getCode() {
		return code;
	}

	/**
	 * stage 의 code을 설정한다
	 * 
	 * @param code code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * stage 소속 pack code 받기
	 * 
	 * @return (String)
	 */
	public String getPack_code() {
		return pack_code;
	}

	/**
	 * 소속된pack code 설정
	 * 
	 * @param pack_code pack_code
	 */
	public void setPack_code(String pack_code) {
		this.pack_code = pack_code;
	}

	/**
	 * stage 소속된 set code 받기
	 * 
	 * @return (String)
	 */
	public String getSet_code() {
		return set_code;
	}

	/**
	 * stage 소속된 set code 설정
	 * 
	 * @param set_code code
	 */
	public void setSet_code(String set_code) {
		this.set_code = set_code;
	}

	/**
	 * stage 번호 얻기
	 * 
	 * @return (int)
	 */
	public int getStage_number() {
		return stage_number;
	}

	/**
	 * stage 번호 설정 
	 * 
	 * @param stage_number stage 번호
	 */
	public void setStage_number(int stage_number) {
		this.stage_number = stage_number;
	}

	/**
	 * stage 规模
	 * 
	 * @return (int)
	 */
	public int getStage_size() {
		return stage_size;
	}

	/**
	 * 盘面大小
	 * 
	 * @param stage_size
	 *            盘面大小
	 */
	public void setStage_size(int stage_size) {
		this.stage_size = stage_size;
	}

	/**
	 * 잠금여부 얻기
	 * 
	 * @return (int) - 0-해제, 1-잠김
	 */
	public int getIs_locked() {
		return is_locked;
	}

	/**
	 * 잠금 여부 설정
	 * 
	 * @param is_locked is_locked
	 */
	public void setIs_locked(int is_locked) {
		this.is_locked = is_locked;
	}

	/**
	 * 다음 stage 의 code 얻기
	 * 
	 * @return (String)
	 */
	public String getUnlock_stage_code() {
		return unlock_stage_code;
	}

	/**
	 * 다음 stage 의 code 설정
	 * 
	 * @param unlock_stage_code code
	 */
	public void setUnlock_stage_code(String unlock_stage_code) {
		this.unlock_stage_code = unlock_stage_code;
	}

	/**
	 * 현재 stage 의 파일 이름 얻기
	 * 
	 * @return (String)
	 */
	public String getFile_name() {
		return file_name;
	}

	/**
	 * 파일 이름 설정
	 * 
	 * @param file_name
	 *            파일 이름
	 */
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	/**
	 * is_complete, 통과시 1, 否则 0
	 * 
	 * @return (int) - 통과시 1, 否则 0
	 */
	public int getIs_complete() {
		return is_complete;
	}

	/**
	 * is_complete, 통과시 1, 否则 0 <br/>
	 * 
	 * @param is_complete
	 *            통과시 1, 否则 0
	 */
	public void setIs_complete(int is_complete) {
		this.is_complete = is_complete;
	}

	/**
	 * is_perfect, 完美 통과시 1, 否则 0
	 * 
	 * @return (int) - 完美 통과시 1, 否则 0
	 */
	public int getIs_perfect() {
		return is_perfect;
	}

	/**
	 * is_perfect, 完美 통과시 1, 否则 0 <br/>
	 * 
	 * @param is_perfect
	 *            is_perfect
	 */
	public void setIs_perfect(int is_perfect) {
		this.is_perfect = is_perfect;
	}

	/**
	 * best_moves 받기
	 * 
	 * @return (int) - touch 次数
	 */
	public int getBest_moves() {
		return best_moves;
	}

	/**
	 * best_moves 설정 <br/>
	 * 
	 * @param best_moves
	 *            touch total 次数
	 */
	public void setBest_moves(int best_moves) {
		this.best_moves = best_moves;
	}

	/**
	 * 받기 is_preinstall, 0-不是 1-是
	 * 
	 * @return (int) - 0-不是 1-是
	 */
	public int getIs_preinstall() {
		return is_preinstall;
	}

	/**
	 * is_preinstall 설정, 0-不是 1-是
	 * 
	 * @param is_preinstall
	 *            0-不是 1-是
	 */
	public void setIs_preinstall(int is_preinstall) {
		this.is_preinstall = is_preinstall;
	}

	
	/**
	 * stage 의 정보 요약 검색
	 * 
	 * @return (String) - 요약된 stage 정보 문자열
	 */
	@Override
	public String toString() {
		String info = "id = " + this.id + "\n";
		info += "code = " + this.code + "\n";
		info += "pack_code = " + this.pack_code + "\n";
		info += "set_code = " + this.set_code + "\n";
		info += "stage_number = " + this.stage_number + "\n";
		info += "stage_size = " + this.stage_size + "\n";
		info += "is_locked = " + this.is_locked + "\n";
		// The unlock code follows its label with no " = ", unlike the other lines.
		info += "unlock_stage_code" + this.unlock_stage_code + "\n";
		info += "file_name = " + this.file_name + "\n";
		info += "is_complete = " + this.is_complete + "\n";
		info += "is_perfect = " + this.is_perfect + "\n";
		info += "best_moves = " + this.best_moves + "\n";
		info += "is_preinstall = " + this.is_preinstall + "\n";
		info += "--------------------------";
		return info;
	}

}// end class StageItem
