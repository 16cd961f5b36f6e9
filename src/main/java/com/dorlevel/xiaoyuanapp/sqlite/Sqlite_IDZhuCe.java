/*
 * SQLiteOpenHelper for the zhuce table that holds the logged-in user; onCreate makes the table on
 * first open and onUpgrade leaves it as it is.
 */
package com.dorlevel.xiaoyuanapp.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// 登录用户表：一行即当前登录的用户
public class Sqlite_IDZhuCe extends SQLiteOpenHelper {

	public Sqlite_IDZhuCe(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 不用autoincrement：注销删光后id重新从1开始
		db.execSQL("create table zhuce(id integer primary key, userid varchar(20), student_id varchar(20), password varchar(20))");
	}

	/**
	 * A higher version passed to the constructor calls this, which leaves the existing table and
	 * rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
