/*
 * Loads the game's pack and set tables from CSV files into lists of PackCsv and SetCsv objects.
 * Each method opens dir/fileName with the configured charset, reads the header row so cells can be
 * fetched by column name, and builds one object per record in file order. Any exception is printed
 * and empties the list, and an opened reader is closed either way. The two methods differ on blank
 * cells: pack rows inherit values from earlier rows, set rows do not.
 */
package com.gartanor.iconlink.handler;

import com.csvreader.CsvReader;
import com.gartanor.iconlink.entity.PackCsv;
import com.gartanor.iconlink.entity.SetCsv;
import com.gartanor.iconlink.setting.GameSetting;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class ReadCSV {
	
	/**
	 * Returns one PackCsv per data row; a file with only a header gives an empty list.
	 */
	public static List<PackCsv> getPackItems(String dir, String fileName){
		List<PackCsv> itemList = new ArrayList<PackCsv>();
		CsvReader reader = null;
		try {
			File file=new File(dir + File.separator + fileName);			
			reader=new CsvReader(new FileInputStream(file), GameSetting.CSV_CHARSET);
			reader.readHeaders();
			// These holders live outside the loop and change only on non-blank cells, so a blank
			// cell repeats the nearest earlier value: if row 1 has pack_code "P1" and row 2 leaves
			// it empty, both items get "P1". A column blank from the first row on leaves its field
			// unset.
			String pack_code_text = null;
			String display_order_text = null;
			String pack_title_text = null;
			String description_text = null;
			String is_locked_text = null;
			String unlock_pack_code_text = null;
			String stages_total_text = null;
			String set_code_list_text = null;
			String set_title_list_text = null;
			String set_description_list_text = null;
			String set_display_order_text = null;
			while (reader.readRecord()) {
				PackCsv item = new PackCsv();
				
				if(reader.get("pack_code") != null && !reader.get("pack_code").trim().equals("")){
					pack_code_text = reader.get("pack_code").trim();
				}
				if(pack_code_text != null){
					// 构成ID
					item.setCode(pack_code_text);
				}
				
				if(reader.get("display_order") != null && !reader.get("display_order").trim().equals("")){
					display_order_text = reader.get("display_order").trim();
				}
				// A non-numeric display order throws NumberFormatException, which ends the read
				// through the catch below.
				if(display_order_text != null){
					// 显示顺序
					item.setDisplay_order(Integer.parseInt(display_order_text));
				}
				
				if(reader.get("pack_title") != null && !reader.get("pack_title").trim().equals("")){
					pack_title_text = reader.get("pack_title").trim();
				}
				if(pack_title_text != null){
					// 标题
					item.setTitle(pack_title_text);
				}
				
				if(reader.get("pack_description") != null && !reader.get("pack_description").trim().equals("")){
					description_text = reader.get("pack_description").trim();
				}
				if(description_text != null){
					// 描述
					item.setDescription(description_text);
				}
				
				if(reader.get("pack_locked") != null && !reader.get("pack_locked").trim().equals("")){
					is_locked_text = reader.get("pack_locked").trim();
				}
				// Any non-blank value other than "false" in any letter case locks the pack, so
				// "TRUE", "yes" or "0" all give 1; since the value carries over, a blank cell
				// copies the previous row's lock state.
				if(is_locked_text != null && !is_locked_text.equals("") && !is_locked_text.toUpperCase().equals("FALSE")){
					// 是否已锁定
					item.setIs_locked(1);
				}else{
					item.setIs_locked(0);
				}
				
				if(reader.get("unlock_pack_code") != null && !reader.get("unlock_pack_code").trim().equals("")){
					unlock_pack_code_text = reader.get("unlock_pack_code").trim();
				}
				if(unlock_pack_code_text != null){
					// 前置解锁ID
					item.setUnlock_pack_code(unlock_pack_code_text);
				}
				
				if(reader.get("stages_total") != null && !reader.get("stages_total").trim().equals("")){
					stages_total_text = reader.get("stages_total").trim();
				}
				if(stages_total_text != null){
					// 关卡总数
					item.setStages_total(Integer.parseInt(stages_total_text));
				}
				
				if(reader.get("set_code_list") != null && !reader.get("set_code_list").trim().equals("")){
					set_code_list_text = reader.get("set_code_list").trim();
				}
				if(set_code_list_text != null){
					//关卡ID列表
					item.setSet_code_list(set_code_list_text);
				}
				
				if(reader.get("set_title_list") != null && !reader.get("set_title_list").trim().equals("")){
					set_title_list_text = reader.get("set_title_list").trim();
				}
				if(set_title_list_text != null){
					//关卡名列表
					item.setSet_title_list(set_title_list_text);
				}
				
				if(reader.get("set_description_list") != null && !reader.get("set_description_list").trim().equals("")){
					set_description_list_text = reader.get("set_description_list").trim();
				}
				if(set_description_list_text != null){
					//关卡描述列表
					item.setSet_description_list(set_description_list_text);
				}
				
				if(reader.get("set_display_order") != null && !reader.get("set_display_order").trim().equals("")){
					set_display_order_text = reader.get("set_display_order").trim();
				}
				if(set_display_order_text != null){
					//关卡显示顺序
					item.setSet_display_order(Integer.parseInt(set_display_order_text));
				}				
				
				itemList.add(item);				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// A file that can't be read whole gives no items, so the caller sees the failure.
			itemList.clear();
		} finally {
			// Runs whether the loop finished or threw; reader is still null if the file could not
			// be opened.
			if (reader != null)
				reader.close();
		}
		return itemList;
	}

	/**
	 * Reads the per-stage table; unlike getPackItems, each cell is read for its own row only, so
	 * blanks never inherit earlier values.
	 */
	public static List<SetCsv> getSetItems(String dir, String fileName){
		List<SetCsv> itemList = new ArrayList<SetCsv>();
		CsvReader reader = null;
		try {
			File file=new File(dir + File.separator + fileName);
			reader=new CsvReader(new FileInputStream(file), GameSetting.CSV_CHARSET);
			reader.readHeaders();
			while (reader.readRecord()) {
				// Text columns are stored trimmed even when empty; only the numeric and lock
				// columns give blanks special handling.
				SetCsv item = new SetCsv();
				// 构成ID
				item.setPack_code(reader.get("pack_code").trim());
				// 关卡ID
				item.setCode(reader.get("set_code").trim());
				String stage_number_text = reader.get("stage_number").trim();
				// A blank stage number or size leaves that field unset, while a non-numeric one
				// throws and empties the result.
				if(stage_number_text != null && !stage_number_text.equals("")){
					item.setStage_number(Integer.parseInt(stage_number_text));
				}
				
				String stage_size_text = reader.get("stage_size").trim();
				if(stage_size_text != null && !stage_size_text.equals("")){
					item.setStage_size(Integer.parseInt(stage_size_text));
				}
				
				String is_locked_text = reader.get("is_locked").trim();
				// Same lock rule as for packs: anything but blank or case-insensitive "false" sets
				// 1.
				if(is_locked_text != null && !is_locked_text.equals("") && !is_locked_text.toUpperCase().equals("FALSE")){
					item.setIs_locked(1);
				}else{
					item.setIs_locked(0);
				}
				
				item.setUnlock_stage_code(reader.get("unlock_stage_code").trim());
				item.setFile_name(reader.get("file_name").trim());
				itemList.add(item);				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// A file that can't be read whole gives no items, so the caller sees the failure.
			itemList.clear();
		} finally {
			if (reader != null)
				reader.close();
		}
		return itemList;
	}
}
