/*
 * Reads one row by its code column into a JSONObject of column name to string, then copies those
 * entries into same-named fields of any object by reflection. Errors are printed, and the partly
 * filled result is returned.
 */
package org.android.zombies.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import atg.taglib.json.util.JSONObject;

import java.lang.reflect.Field;

/**
 *
 * 按编号读表，把列填入对象的同名字段
 */
public class Dao {

	/**
	 * Taken when the Dao is built, so AssetsDatabaseManager.initManager must already have run.
	 */
	private final SQLiteDatabase database = AssetsDatabaseManager.getManager().getDatabase();

	public JSONObject getJsonObject(String code, String tableName) {
		JSONObject json = new JSONObject();
		Cursor cursor = database.rawQuery("select * from " + tableName + " where code = ?", new String[] { code });
		try {
			// Only the first matching row is used; with no match the JSON stays empty.
			if (cursor.moveToFirst())
				for (int i = 0; i < cursor.getColumnCount(); i++)
					json.put(cursor.getColumnName(i), cursor.getString(i));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return json;
	}

	public Object getObject(Object obj, String code, String tableName) {
		return getObject(obj, getJsonObject(code, tableName));
	}

	public Object getObject(Object obj, JSONObject json) {
		try {
			// Walks up the class chain so inherited fields such as Equipment.code are filled too;
			// JSON keys with no matching field are skipped.
			for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass())
				for (Field field : c.getDeclaredFields()) {
					String key = field.getName();
					if (!json.has(key))
						continue;
					field.setAccessible(true);
					Class<?> type = field.getType();
					field.set(obj, type == int.class ? json.getInt(key)
							: type == String.class ? json.getString(key) : json.get(key));
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
