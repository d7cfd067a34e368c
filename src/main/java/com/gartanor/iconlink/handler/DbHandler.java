/*
 * Keeps a puzzle game's local state in an SQLite database opened through DBManager. Stage
 * definitions and progress live in stage_mst, time-trial results in trial_record_dat, a hint
 * counter in hint_dat and a notice text in information_dat. saveData fills stage_mst from parsed
 * CSV sets, the query methods read stages back as StageItem objects, counts or flags, and the two
 * completion setters mark a stage done and unlock every stage whose unlock_stage_code names it.
 * clearRecord undoes that progress and resets hints, while addHint grants at most one hint per
 * call against a daily hour cutoff. Each method gets its own database handle from dbManager and
 * closes it in finally, and exceptions inside the try blocks are printed, so callers get empty
 * lists, null, zero or false instead of an exception.
 */
package com.gartanor.iconlink.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartanor.iconlink.db.DBManager;
import com.gartanor.iconlink.entity.PackCsv;
import com.gartanor.iconlink.entity.Record;
import com.gartanor.iconlink.entity.SetCsv;
import com.gartanor.iconlink.entity.StageItem;
import com.gartanor.iconlink.setting.Setting;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DbHandler {
	/**
	 * Supplies the database handles that every method below opens and then closes in its own
	 * finally block.
	 */
	private DBManager dbManager;
	private Context context;

	public DbHandler(Context context) {
		// The database file sits in the app's external files directory under the name DB_BATHBOMB.
		// getExternalFilesDir(null) can return null when shared storage is unavailable, and then
		// this line throws before any field is set.
		String dbPath = context.getExternalFilesDir(null).getAbsolutePath()+File.separator+"DB_BATHBOMB";
		this.context = context;
		// The path and the number 1 are handed to DBManager, which is then used only through
		// getReadableDatabase and getWritableDatabase.
		dbManager = new DBManager(context, dbPath, 1);

	}

	// 从csv获取数据后，保存到数据库中
	public void saveData(List<PackCsv> packCsvList, List<SetCsv> setCsvList,int is_preinstall) {
		System.out.println("--------------insert--------------");
		// Rows are inserted one at a time with no surrounding transaction, so an exception part
		// way through leaves the rows already inserted in place and skips the rest.
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			for(SetCsv set : setCsvList){
				String set_pack_code = set.getPack_code();
				String set_code = set.getCode();
				int stage_number = set.getStage_number();
				int stage_size = set.getStage_size();
				int set_is_locked = set.getIs_locked();
				String set_unlock_stage_code = set.getUnlock_stage_code();
				String file_name = set.getFile_name();

				ContentValues values = new ContentValues();
				// The stage code is built from the set's pack code, set code and stage number, so
				// pack "A", set "2" and stage 3 give "stage_A_2_3". Other rows point at this code
				// through unlock_stage_code, and the completion setters compare against it.
				values.put("code", "stage_"+set_pack_code+"_"+set_code+"_"+stage_number);
				values.put("pack_code", set_pack_code);
				values.put("set_code", set_code);
				values.put("stage_number", stage_number);
				values.put("stage_size", stage_size);
				// The same is_preinstall flag is written to every row of this call, so a
				// preinstalled batch and a later batch have to be saved in separate calls.
				values.put("is_preinstall", is_preinstall);
				values.put("is_locked", set_is_locked);
				// A null or empty unlock code leaves the column out of the insert, so the row
				// takes the column's table default. Only rows given a code here end up matching
				// clearRecord's relock rule.
				if(set_unlock_stage_code !=null && !set_unlock_stage_code.equals("")) {
					values.put("unlock_stage_code", set_unlock_stage_code);
				}

				// New stages start with zero best moves. is_complete and is_perfect are not
				// written, so they take their table defaults.
				values.put("best_moves", 0);
				values.put("file_name", file_name);

				// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and
				// that return value is ignored, so a rejected row is skipped silently.
				db.insert("stage_mst", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 获取画卷里面包含的所有关卡
	public List<StageItem> getStageItems(String packCode, String setCode) {
		List<StageItem> itemList = new ArrayList<StageItem>();
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Rows come back sorted by stage_number, so the list follows play order within the
			// set. No match, or any exception, yields an empty list rather than null.
			cursor = db.query("stage_mst",new String[] {"_id", "code", "pack_code", "set_code", "stage_number", "stage_size", "is_preinstall", "is_locked", "unlock_stage_code", "is_complete", "is_perfect", "best_moves","file_name" },
					"pack_code = ? AND set_code = ?", new String[] { packCode, setCode }, null, null, "stage_number");
			while (cursor.moveToNext()) {
				StageItem item = new StageItem();
				// Column indexes are looked up by name on every row, so the mapping keeps working
				// if the projection order changes, as long as each name stays in the projection.
				item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setCode(cursor.getString(cursor.getColumnIndex("code")));
				item.setPack_code(cursor.getString(cursor.getColumnIndex("pack_code")));
				item.setSet_code(cursor.getString(cursor.getColumnIndex("set_code")));
				item.setStage_number(cursor.getInt(cursor.getColumnIndex("stage_number")));
				item.setStage_size(cursor.getInt(cursor.getColumnIndex("stage_size")));
				item.setIs_preinstall(cursor.getInt(cursor.getColumnIndex("is_preinstall")));
				item.setIs_locked(cursor.getInt(cursor.getColumnIndex("is_locked")));
				item.setUnlock_stage_code(cursor.getString(
						cursor.getColumnIndex("unlock_stage_code")));
				item.setIs_complete(cursor.getInt(
						cursor.getColumnIndex("is_complete")));
				item.setIs_perfect(cursor.getInt(
						cursor.getColumnIndex("is_perfect")));
				item.setBest_moves(cursor.getInt(
						cursor.getColumnIndex("best_moves")));
				item.setFile_name(cursor.getString(
						cursor.getColumnIndex("file_name")));
				itemList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return itemList;
	}

	// 获取stage_size相同的关卡
	public List<StageItem> getStageItems(int stage_size) {
		// Matches stage_size across all packs and sets. Ordering is by stage_number only, so
		// stages from different sets that share a number come back in an order SQLite does not
		// fix.
		List<StageItem> itemList = new ArrayList<StageItem>();
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst",new String[] {"_id", "code", "pack_code", "set_code", "stage_number", "stage_size", "is_preinstall", "is_locked", "unlock_stage_code", "is_complete", "is_perfect", "best_moves","file_name" },
					"stage_size = ? ", new String[] { stage_size+"" }, null, null, "stage_number");
			while (cursor.moveToNext()) {
				StageItem item = new StageItem();
				item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setCode(cursor.getString(cursor.getColumnIndex("code")));
				item.setPack_code(cursor.getString(cursor.getColumnIndex("pack_code")));
				item.setSet_code(cursor.getString(cursor.getColumnIndex("set_code")));
				item.setStage_number(cursor.getInt(cursor.getColumnIndex("stage_number")));
				item.setStage_size(cursor.getInt(cursor.getColumnIndex("stage_size")));
				item.setIs_preinstall(cursor.getInt(cursor.getColumnIndex("is_preinstall")));
				item.setIs_locked(cursor.getInt(cursor.getColumnIndex("is_locked")));
				item.setUnlock_stage_code(cursor.getString(
						cursor.getColumnIndex("unlock_stage_code")));
				item.setIs_complete(cursor.getInt(
						cursor.getColumnIndex("is_complete")));
				item.setIs_perfect(cursor.getInt(
						cursor.getColumnIndex("is_perfect")));
				item.setBest_moves(cursor.getInt(
						cursor.getColumnIndex("best_moves")));
				item.setFile_name(cursor.getString(
						cursor.getColumnIndex("file_name")));
				itemList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return itemList;
	}

	// 检查包里面的关卡是否全部通过了
	public boolean checkComplete(String packCode) {
		// Returns true only when the pack has at least one stage and none of them has is_complete
		// = 0. An unknown or empty pack gives false, not true.
		boolean result = true;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst", new String[] { "_id" }, "pack_code = ?", new String[] { packCode }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				// A second query looks only for an unfinished row, and finding one is enough. For
				// a pack with 10 stages and 1 unfinished, the first query counts 10 and this one
				// returns a row, so the result is false.
				Cursor completeCursor = db.query("stage_mst", new String[] { "_id" }, "pack_code = ? AND is_complete = 0", new String[] { packCode }, null, null, null);
				if (completeCursor.moveToNext()) {
					result = false; // 如果有一个没完成 就跳出
				}
				if (completeCursor != null)
					completeCursor.close();
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}


	// 检查指定单元内的所有关卡是否通过
	public boolean checkComplete(int stage_size) {
		// Same two-step test as the pack version, applied to every stage of the given size. When
		// no stage has that size the result is false.
		boolean result = true;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst", new String[] { "_id" }, "stage_size = ?", new String[] { stage_size+"" }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				Cursor completeCursor = db.query("stage_mst", new String[] { "_id" }, "stage_size = ? AND is_complete = 0", new String[] { stage_size+"" }, null, null, null);
				if (completeCursor.moveToNext()) {
					result = false; // 如果有一个没完成 就跳出
				}
				if (completeCursor != null)
					completeCursor.close();
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 检查指定关卡是否通过
	public boolean checkStageComplete(String code) {
		// Checks a single stage by its code string. A code with no row gives false, and a matching
		// row gives true unless its is_complete is 0.
		boolean result = true;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst", new String[] { "_id" }, "code = ?", new String[] { code }, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				Cursor completeCursor = db.query("stage_mst", new String[] { "_id" }, "code = ? AND is_complete = 0", new String[] { code }, null, null, null);
				if (completeCursor.moveToNext()) {
					result = false; // 如果有一个没完成 就跳出
				}
				if (completeCursor != null)
					completeCursor.close();
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 获取该包里面 通过的关卡数量
	public int getComplete(String packCode) {
		// Counts rows with is_complete = 1, which is the flag the completion setters write.
		// checkComplete instead tests for 0, so a value other than 0 or 1 would count as finished
		// there and as unfinished here.
		int result = 0;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst", new String[] { "COUNT(*) AS count" }, "pack_code = ? AND is_complete = 1", new String[] { packCode }, null, null, null);
			if (cursor.moveToNext()) {
				// COUNT(*) always returns exactly one row, so the column is read through its alias
				// "count". An empty pack gives 0.
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 获取指定单元关卡总数
	public int getNum(int stage_size) {
		// Total stages of a size. Paired with getCompletetNum it gives a progress ratio, for
		// example 7 cleared out of 20.
		int result = 0;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst", new String[] { "COUNT(*) AS count" }, "stage_size = ? ", new String[] { stage_size+"" }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 获取指定单元通过的关卡总数
	public int getCompletetNum(int stage_size) {
		int result = 0;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Same filter as getNum plus is_complete = 1, so the result never exceeds getNum for
			// the same size.
			cursor = db.query("stage_mst", new String[] { "COUNT(*) AS count" }, "stage_size = ?  AND is_complete = 1", new String[] { stage_size+"" }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 获取该集里面 通过的关卡数量
	public int getComplete(String packCode, String setCode) {
		int result = 0;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Number of cleared stages within one pack and set. Together with getStages it gives
			// progress such as 3 of 12.
			cursor = db.query("stage_mst", new String[] { "COUNT(*) AS count" }, "pack_code = ? AND set_code = ? AND is_complete = 1", new String[] { packCode, setCode }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 获取该集里面 关卡总数
	public int getStages(String packCode, String setCode) {
		int result = 0;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Counts every stage in the pack and set, whatever its lock or completion state.
			cursor = db.query("stage_mst", new String[] { "COUNT(*) AS count" }, "pack_code = ? AND set_code = ?", new String[] { packCode, setCode }, null, null, null);
			if (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 根据id获取关卡的相关简单信息
	public StageItem getStageItem(String id) {
		// Stays null when no row has this _id or a query error is caught, so callers must check
		// for null.
		StageItem item = null;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst",new String[] {"_id", "code", "pack_code", "set_code", "stage_number", "stage_size", "is_preinstall", "is_locked", "unlock_stage_code", "is_complete", "is_perfect", "best_moves","file_name" },
					"_id = ? ", new String[] { id }, null, null, null);
			// The loop overwrites item on each row, so if several rows matched, the last one read
			// would be returned.
			while (cursor.moveToNext()) {
				item = new StageItem();
				item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setCode(cursor.getString(cursor.getColumnIndex("code")));
				item.setPack_code(cursor.getString(cursor.getColumnIndex("pack_code")));
				item.setSet_code(cursor.getString(cursor.getColumnIndex("set_code")));
				item.setStage_number(cursor.getInt(cursor.getColumnIndex("stage_number")));
				item.setStage_size(cursor.getInt(cursor.getColumnIndex("stage_size")));
				item.setIs_preinstall(cursor.getInt(cursor.getColumnIndex("is_preinstall")));
				item.setIs_locked(cursor.getInt(cursor.getColumnIndex("is_locked")));
				item.setUnlock_stage_code(cursor.getString(
                        cursor.getColumnIndex("unlock_stage_code")));
				item.setIs_complete(cursor.getInt(
                        cursor.getColumnIndex("is_complete")));
				item.setIs_perfect(cursor.getInt(
                        cursor.getColumnIndex("is_perfect")));
				item.setBest_moves(cursor.getInt(
                        cursor.getColumnIndex("best_moves")));
				item.setFile_name(cursor.getString(
                        cursor.getColumnIndex("file_name")));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return item;
	}

	// 根据size随机获取关卡的相关简单信息
	public StageItem randomGetStageItem(int stage_size) {
		// Picks one unlocked stage of the given size at random, or returns null when every stage
		// of that size is locked or none exists.
		StageItem item = null;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst", new String[] {"_id", "code", "pack_code", "set_code", "stage_number", "stage_size", "is_preinstall", "is_locked", "unlock_stage_code", "is_complete", "is_perfect", "best_moves","file_name" },
					"is_locked = 0 AND stage_size = ?", new String[] { stage_size+"" }, null, null, "RANDOM() limit 1");
			while (cursor.moveToNext()) {
				item = new StageItem();
				item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setCode(cursor.getString(cursor.getColumnIndex("code")));
				item.setPack_code(cursor.getString(cursor.getColumnIndex("pack_code")));
				item.setSet_code(cursor.getString(cursor.getColumnIndex("set_code")));
				item.setStage_number(cursor.getInt(cursor.getColumnIndex("stage_number")));
				item.setStage_size(cursor.getInt(cursor.getColumnIndex("stage_size")));
				item.setIs_preinstall(cursor.getInt(cursor.getColumnIndex("is_preinstall")));
				item.setIs_locked(cursor.getInt(cursor.getColumnIndex("is_locked")));
				item.setUnlock_stage_code(cursor.getString(
						cursor.getColumnIndex("unlock_stage_code")));
				item.setIs_complete(cursor.getInt(
						cursor.getColumnIndex("is_complete")));
				item.setIs_perfect(cursor.getInt(
						cursor.getColumnIndex("is_perfect")));
				item.setBest_moves(cursor.getInt(
						cursor.getColumnIndex("best_moves")));
				item.setFile_name(cursor.getString(
						cursor.getColumnIndex("file_name")));

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return item;
	}

	// 根据stage_size获取关卡的ID列表
	public List<Integer> getStageList(int stage_size) {
		// Returns only the _id values, in stage_number order. Callers can step through them and
		// fetch each stage with getStageItem, which takes the id as a string.
		List<Integer> result = new ArrayList<Integer>();
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst", new String[] { "_id" }, "stage_size = ?", new String[] { stage_size+"" }, null, null, "stage_number");
			while (cursor.moveToNext()) {
				result.add(cursor.getInt(cursor.getColumnIndex("_id")));
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 获取存在的stage_size
	public Map<Integer, String> getStageSize() {
		// The map is used as a set of distinct sizes: each stage row writes its size as a key with
		// an empty value, so duplicates collapse. HashMap does not keep the ascending order the
		// query asked for.
		Map<Integer, String> map = new HashMap<Integer, String>();
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("stage_mst", new String[] { "stage_size" }, null, null, null, null, "stage_size");
			while (cursor.moveToNext()) {
				int stage_size = cursor.getInt(cursor.getColumnIndex("stage_size"));
				map.put(stage_size, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return map;
	}

	// 通关信息保存到数据库中
	public void setStageIsPerfect(StageItem stage) {
		// Marks the stage both perfect and complete, then unlocks its dependants. is_perfect is
		// only ever set here, so setStageIsComplete never clears it.
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			//更新当前关卡为通关状态
			ContentValues values = new ContentValues();
			values.put("is_perfect", 1);
			values.put("is_complete", 1);
			// best_moves is written exactly as the caller supplies it, with no comparison to the
			// stored value, so any keep-the-best logic must happen before this call.
			values.put("best_moves", stage.getBest_moves());
			db.update("stage_mst", values, "_id = ?", new String[] { "" + stage.getId() });

			//解锁以当前关卡为解锁条件的关卡
			ContentValues values_stage = new ContentValues();
			values_stage.put("is_locked", 0);
			// Clears the lock on every row whose unlock_stage_code equals this stage's code, for
			// example every row pointing at "stage_A_2_3". The two updates run separately with no
			// transaction, so a failure here leaves the stage marked complete while its dependants
			// stay locked.
			db.update("stage_mst", values_stage, "unlock_stage_code = ?", new String[] { "" + stage.getCode()});


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 通关信息保存到数据库中
	public void setStageIsComplete(StageItem stage) {
		// Same as setStageIsPerfect except that is_perfect is left as it was, so an earlier
		// perfect clear is kept.
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			//更新当前关卡为通关状态
			ContentValues values = new ContentValues();
			values.put("is_complete", 1);
			values.put("best_moves", stage.getBest_moves());
			db.update("stage_mst", values, "_id = ?", new String[] { "" + stage.getId() });


			//解锁以当前关卡为解锁条件的关卡
			ContentValues values_stage = new ContentValues();
			values_stage.put("is_locked", 0);
			db.update("stage_mst", values_stage, "unlock_stage_code = ?", new String[] { "" + stage.getCode()});


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 记录信息保存到数据库中
	public void saveRecord(Record record) {
		// Always inserts a new row and never looks for an existing one. Callers that want one row
		// per time and size should check getRecord first and use updateRecord when a row exists.
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("time_seconds", record.getTime_seconds());
			values.put("stage_size", record.getStage_size());
			values.put("clear_count", record.getClear_count());

			db.insert("trial_record_dat", null,values);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 根据时间和stage_size获取记录
	public Record getRecord(int time, int size) {
		Record result = null;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			// Rows are matched on both the time limit in seconds and the stage size. Only the
			// first matching row is used, and null means no record exists yet.
			cursor = db.query("trial_record_dat",new String[] {"_id", "time_seconds", "stage_size", "clear_count" },
					"time_seconds = ? and stage_size = ?", new String[] { time+"", size+"" }, null, null, null);
			while (cursor.moveToNext()) {
				Record item = new Record();
				item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				item.setTime_seconds(cursor.getInt(cursor.getColumnIndex("time_seconds")));
				item.setStage_size(cursor.getInt(cursor.getColumnIndex("stage_size")));
				item.setClear_count(cursor.getInt(cursor.getColumnIndex("clear_count")));

				// item was just created, so this check always passes, and the loop stops after the
				// first row.
				if(item != null){
					result = item;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return result;
	}

	// 根据时间和stage_size获取通关次数
	public int getClearCount(int time, int size) {
		// Returns 0 both when no record exists and when one exists with a zero count, so callers
		// cannot tell the two apart from this value.
		int count = 0;
		SQLiteDatabase db = this.dbManager.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("trial_record_dat",new String[] {"clear_count" },
					"time_seconds = ? and stage_size = ?", new String[] { time+"", size+"" }, null, null, null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("clear_count"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return count;
	}

	// 更新记录的通关次数
	public void updateRecord(int id, int clear_count) {
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("clear_count", clear_count);

			// The target row is chosen by the _id from getRecord, and clear_count is replaced with
			// the given number rather than added to it.
			db.update("trial_record_dat", values, "_id = ?", new String[] { id+"" });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 初始化关卡信息
	public void clearRecord() {
		Cursor cursor = null;
		//获取当前日期
		Date date=new Date();
		// The date is formatted in GMT as yyyy-MM-dd with no hour part. addHint later compares
		// this value with strings of the form "yyyy-MM-dd HH", and a bare date sorts before any
		// such string with the same date, so the next cutoff after a reset counts as passed.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		TimeZone gtm = TimeZone.getTimeZone("GMT-0");
		df.setTimeZone(gtm);
		String loginDate = df.format(date);
		System.out.println("loginDate:"+loginDate);
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {

			//更新锁定状态
			ContentValues update_lock = new ContentValues();
			update_lock.put("is_locked", 1);
			// Relocks every stage that has an unlock condition. Stages saved without one keep
			// their lock flag, so the first stages stay playable after a reset.
			db.update("stage_mst", update_lock, "unlock_stage_code IS NOT NULL", null);


			// 重置所有关卡的通关状态
			ContentValues values = new ContentValues();
			values.put("is_complete", 0);
			values.put("is_perfect", 0);
			values.put("best_moves", 0);
			// The condition 1=1 matches every row, so all stages lose their completion, perfect
			// flag and best moves.
			db.update("stage_mst", values, "1=1", null);

			//清空记录
			db.execSQL("DELETE FROM trial_record_dat");

			// 重置提示数目
			cursor = db.query("hint_dat", new String[]{"last_login_date"}, "1=1", null, null, null, null);
			ContentValues hint_values = new ContentValues();
			hint_values.put("last_login_date",loginDate);
			// A reset sets the hint count to 5, the same starting value addHint uses when it finds
			// no row.
			hint_values.put("hint_count",5);
			if (cursor != null && cursor.getCount() > 0) {
				// A null WHERE clause updates every row, because hint_dat is used as a single-row
				// table.
				db.update("hint_dat", hint_values, null, null);
			} else {
				db.insert("hint_dat",null,hint_values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
	}

	// 判断提示奖励
	public void addHint() {
		Cursor cursor = null;
		//根据系统时间判断本天是否登录
		Date date=new Date();
		// The stamp is taken in Tokyo time with an hour part, unlike clearRecord's GMT date. In
		// yyyy-MM-dd HH the hour starts at index 11, so substring(11) is the two-digit hour and
		// substring(0,11) is the date plus its trailing space.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
		TimeZone gtm = TimeZone.getTimeZone("Asia/Tokyo");
		df.setTimeZone(gtm);
		String loginDate = df.format(date);
		System.out.println("loginDate:"+loginDate);
		// Setting.HINT_HOUR is compared with this hour as a string, so it must be written the same
		// way, as two digits, for the comparison to follow the hour order.
		System.out.println("hint hour:"+loginDate.substring(11));
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			// 获取当前提示数目和上次登录时间
			cursor = db.query("hint_dat", new String[]{"hint_count","last_login_date"}, "1=1", null, null, null, null);
			if (cursor != null && cursor.getCount() > 0) {
				int hint_count = 0;
				String lastLoginDate = null;
				//获取前一天的登录时间
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				//设置为前一天
				c.set(Calendar.DATE, c.get(Calendar.DATE) - 1);

				String beforeDate = df.format(c.getTime());
				System.out.println("beforeDate:"+beforeDate);

				// Only the first row is read, and hint_count stays 0 if moveToNext fails.
				if(cursor.moveToNext()){
					hint_count = cursor.getInt(cursor.getColumnIndex("hint_count"));
					lastLoginDate = cursor.getString(cursor.getColumnIndex("last_login_date"));
				}

				System.out.println("Current Hint:"+hint_count);
				System.out.println("lastLoginDate:"+lastLoginDate);

				// Before the hint hour, today's window opened at yesterday's HINT_HOUR. From the
				// hint hour on, it opened today. A hint is added only when the last grant is older
				// than the window's start and the count is below Setting.MAX_HINT_COUNT. So the
				// player gains at most one hint per window, however often this runs.
				if((loginDate.substring(11).compareTo(Setting.HINT_HOUR)>= 0 && lastLoginDate.compareTo(loginDate.substring(0,11)+Setting.HINT_HOUR) < 0 && hint_count<Setting.MAX_HINT_COUNT)||
						(loginDate.substring(11).compareTo(Setting.HINT_HOUR)< 0 && lastLoginDate.compareTo(beforeDate.substring(0,11)+Setting.HINT_HOUR) < 0 && hint_count<Setting.MAX_HINT_COUNT)) {
					System.out.println("Add Hint:"+(hint_count+1));
					ContentValues hint_values = new ContentValues();
					// The stamp moves only when a hint is granted. Calls that grant nothing leave
					// last_login_date alone, so a player at the cap gets the next hint on the
					// first call after a hint has been spent, if its window has not yet been used.
					hint_values.put("last_login_date", loginDate);
					hint_values.put("hint_count", hint_count + 1);
					db.update("hint_dat", hint_values, null, null);
				}
			} else {
				//初始化
				ContentValues hint_values = new ContentValues();
				hint_values.put("last_login_date",loginDate);
				// A missing row is created with 5 hints and the current stamp, so no extra hint is
				// granted until the next window begins.
				hint_values.put("hint_count",5);

				db.insert("hint_dat",null,hint_values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}

	}

	// 获取提示数目
	public int getHint() {
		int hint_count = 0;
		Cursor cursor = null;
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			// Reads the first row of hint_dat. Before addHint or clearRecord has created that row,
			// the result is 0.
			cursor = db.query("hint_dat", new String[]{"hint_count"}, "1=1", null, null, null, null);
			if(cursor.moveToNext()){
				hint_count = cursor.getInt(cursor.getColumnIndex("hint_count"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return hint_count;
	}

	// 更新提示数目
	public void updateHint(int hint_count) {
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			ContentValues hint_values = new ContentValues();
			hint_values.put("hint_count", hint_count);
			// Overwrites the count on every row with no WHERE clause. When hint_dat is still empty
			// nothing is written, so the row has to be created first by addHint or clearRecord.
			db.update("hint_dat", hint_values, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	// 保存公告
	public void updateInformation(String information_id,String body) {
		Cursor cursor = null;
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			// 判断当前是否有公告信息
			cursor = db.query("information_dat", new String[]{"body"}, "1=1", null, null, null, null);
			ContentValues infor_value = new ContentValues();
			// Null arguments become empty strings, so the stored columns never hold null and
			// trim() cannot throw.
			if(body == null){
				body = "";
			}
			if(information_id == null){
				information_id = "";
			}
			infor_value.put("information_id", information_id.trim());
			infor_value.put("body",body.trim());
			// information_dat is used as a single-row table: an existing row is overwritten in
			// place with no WHERE clause, otherwise one row is inserted.
			if (cursor != null && cursor.getCount() > 0) {
				db.update("information_dat", infor_value, null, null);
			} else {
				db.insert("information_dat",null,infor_value);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
	}

	// 获取公告
	public String getInformation() {
		// Returns null when no notice has been saved yet, but an empty string when one was saved
		// with a null or blank body, so callers can tell the two cases apart.
		String infor = null;
		Cursor cursor = null;
		SQLiteDatabase db = this.dbManager.getWritableDatabase();
		try {
			cursor = db.query("information_dat", new String[]{"body"}, "1=1", null, null, null, null);
			if(cursor.moveToNext()){
				infor = cursor.getString(cursor.getColumnIndex("body"));

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return infor;
	}

}
