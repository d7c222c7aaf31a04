/*
 * Process-wide holder of one read-write SQLite handle on the bundled database, which SqliteManager
 * first copies out of assets. initManager must run before getManager, which returns null until
 * then, and each initManager call opens a new handle.
 */
package org.android.zombies.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 *
 * 打开assets里数据库在应用存储中的副本
 */
public class AssetsDatabaseManager {

	private static AssetsDatabaseManager manager;
	private final SQLiteDatabase database;

	private AssetsDatabaseManager(Context context) {
		database = SQLiteDatabase.openDatabase(SqliteManager.getDataBasePath(context,
				"com.evdevel.zombies", "com.evdevel.zombies", "zieckey.db"), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public static void initManager(Context context) {
		manager = new AssetsDatabaseManager(context);
	}

	public static AssetsDatabaseManager getManager() {
		return manager;
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}
