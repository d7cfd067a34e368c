/*
 * Defines the app's SQLite schema and opens the database through Android's SQLiteOpenHelper. When
 * a database file is opened for the first time, onCreate builds four tables (stage_mst,
 * trial_record_dat, hint_dat and information_dat) plus single-column indexes on stage_mst and
 * trial_record_dat. The schema version is kept in a static field shared by all instances, so the
 * constructor that takes a version changes what later two-argument constructions pass to the
 * helper. closeDB only closes the handle it is given.
 */
package com.gartanor.iconlink.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager extends SQLiteOpenHelper{

	/**
	 * Static, so it is shared by every instance in the process; it starts at 1 and is overwritten
	 * by the three-argument constructor.
	 */
	private static int version = 1; 
	
	/*
	 * 0 : pack stage 
	 * 		-----------------------
			id 					--------| <integer> pk
			code 				--------| <text>
			pack_code			--------| <text>
			set_code			--------| <text>
			stage_number 		--------| <integer>
			stage_size 			--------| <integer>
			is_preinstall		--------| <integer, default = 0>
			is_locked 			--------| <integer, default = 0>
			unlock_stage_code 	--------| <text>
			is_complete 		--------| <integer, default = 0, 通关了设置为1,否则为0>
			is_perfect 			--------| <integer, default = 0, 完美通关了设置为1,否则为0>
			best_moves 			--------| <integer>
			file_name 			--------| <text>
			 
			-----------------------
	 */
	private final String create_stage_mst_table_sql = "CREATE TABLE stage_mst("
												+ "_id INTEGER NOT NULL PRIMARY KEY,"
												+ "code TEXT NOT NULL,"											
												+ "pack_code TEXT NOT NULL,"
												+ "set_code TEXT NOT NULL,"
												+ "stage_number INTEGER NOT NULL,"
												+ "stage_size INTEGER NOT NULL,"
												+ "is_preinstall INTEGER NOT NULL DEFAULT '0',"
												+ "is_locked INTEGER NOT NULL DEFAULT '0',"
												+ "unlock_stage_code TEXT,"
												+ "is_complete INTEGER NOT NULL DEFAULT '0',"
												+ "is_perfect INTEGER NOT NULL DEFAULT '0',"
												+ "best_moves INTEGER,"
												+ "file_name TEXT NOT NULL)";

	/**
	 * Each index covers one stage_mst column used for lookups. Every index statement must run
	 * after the CREATE TABLE it refers to, or execSQL fails because the table does not exist yet.
	 */
	private final String create_stage_mst_table_code_index_sql = "CREATE INDEX stage_mst_code_idx ON stage_mst(code);";
	
	private final String create_stage_mst_table_pack_code_index_sql = "CREATE INDEX stage_mst_pack_code_idx ON stage_mst(pack_code);";
	
	private final String create_stage_mst_table_set_code_index_sql = "CREATE INDEX stage_mst_set_code_idx ON stage_mst(set_code);";
	
	private final String create_stage_mst_table_stage_number_index_sql = "CREATE INDEX stage_mst_stage_number_idx ON stage_mst(stage_number);";
	
	private final String create_stage_mst_table_is_preinstall_index_sql = "CREATE INDEX stage_mst_is_preinstall_idx ON stage_mst(is_preinstall);";

	private final String create_stage_mst_table_is_locked_index_sql = "CREATE INDEX stage_mst_is_locked_idx ON stage_mst(is_locked);";
	
	private final String create_stage_mst_table_is_complete_index_sql = "CREATE INDEX stage_mst_is_complete_idx ON stage_mst(is_complete);";
	
	
	/*
	 * 1 : trial_record 
	 * 		-----------------------
			id -----------------------------------------------------| <integer> pk
			time_seconds --------------------------------------------| <integer>
			stage_size -------------------------------------| <integer>
			clear_count -----------------------| <integer>
			-----------------------
	 */
	private final String create_trial_record_table_sql = "CREATE TABLE trial_record_dat("
												+ "_id INTEGER NOT NULL PRIMARY KEY,"
												+ "time_seconds INTEGER NOT NULL,"											
												+ "stage_size INTEGER NOT NULL,"
												+ "clear_count INTEGER NOT NULL DEFAULT '0');";
	
	private final String create_trial_record_table_time_seconds_index_sql = "CREATE INDEX trial_record_dat_time_seconds_idx ON trial_record_dat(time_seconds);";
	
	private final String create_trial_record_table_stage_size_index_sql = "CREATE INDEX trial_record_dat_stage_size_idx ON trial_record_dat(stage_size);";
	/*
	 * 2 : hint_dat ---------------------- 
	 	last_login_date = 上一次登录的时间 
		hint_count = 当次登录后显示提示的总次数
	 */
	private final String create_hint_table_sql = "CREATE TABLE hint_dat("
												+ "_id INTEGER NOT NULL PRIMARY KEY,"
												+ "last_login_date TEXT NOT NULL,"											
												+ "hint_count INTEGER NOT NULL DEFAULT '0');";
	
	/*
	 * 3 : information_dat --------------------
			id -------------------------------| <integer> pk
			information_id -------------------| <integer>
			body -----------------| <text>
			
		information_id = 信息代码
		body = 信息内容
	 */
	private final String create_information_table_sql = "CREATE TABLE information_dat("
												+ "_id INTEGER NOT NULL PRIMARY KEY,"
												+ "information_id INTEGER,"
												+ "body TEXT);";

	/**
	 * The version is passed straight to SQLiteOpenHelper and does not touch the static field.
	 */
	public DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DBManager(Context context, String name, int version){
		this(context, name, null, version);
		// Runs after the helper has been built with the same number. For example, new
		// DBManager(ctx, name, 2) followed by new DBManager(ctx, name) opens both with version 2.
		DBManager.version = version;
	}

	
	public DBManager(Context context, String name){
	
		// Uses whatever version was last stored by the three-argument constructor, or 1 if that
		// constructor has not been called.
		this(context, name, null, DBManager.version);
	}
	
	/**
	 * SQLiteOpenHelper calls this only when the database file has no schema yet. Because _id is
	 * declared INTEGER PRIMARY KEY, SQLite treats it as the rowid and assigns it when an insert
	 * leaves it out. The '0' defaults are stored as integer 0 because the columns have INTEGER
	 * affinity.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/* create table, create index begin */
		db.execSQL(create_stage_mst_table_sql);
		db.execSQL(create_stage_mst_table_code_index_sql);
		db.execSQL(create_stage_mst_table_pack_code_index_sql);
		db.execSQL(create_stage_mst_table_set_code_index_sql);
		db.execSQL(create_stage_mst_table_stage_number_index_sql);
		db.execSQL(create_stage_mst_table_is_preinstall_index_sql);
		db.execSQL(create_stage_mst_table_is_locked_index_sql);
		db.execSQL(create_stage_mst_table_is_complete_index_sql);
		
		// The trial records table and its two indexes are created here, in the same order as
		// above: table first, then indexes.
		db.execSQL(create_trial_record_table_sql);
		db.execSQL(create_trial_record_table_time_seconds_index_sql);
		db.execSQL(create_trial_record_table_stage_size_index_sql);
		
		// hint_dat and information_dat get no indexes.
		db.execSQL(create_hint_table_sql);		
		db.execSQL(create_information_table_sql);				
				
		/* create table, create index end */
	}

	/**
	 * Leaves the existing tables as they are when the helper reports a higher version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * 关闭数据库
	 * @param db
	 */
	public static void closeDB(SQLiteDatabase db){
		// The caller must pass a non-null database; a null db throws NullPointerException here.
		db.close();
	}

}
