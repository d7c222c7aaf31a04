/*
 * Runs parameterised SQL over JDBC with the driver class and URL from the running GameManager,
 * opening a new connection for each call. Queries return a JSONArray of column-to-value objects,
 * and updates return whether any row changed. Failures are printed and yield an empty array or
 * false.
 */
package org.evdevel.zombies.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.base.BaseGame;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.evdevel.zombies.GameManager;

/**
 *
 * 数据库操作，连接游戏的Sqlite驱动和地址
 */
public class BaseService {

	private PreparedStatement prepare(Connection connection, String sql, Object... params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		// JDBC parameters are 1-based, so params[0] binds the first ?.
		for (int i = 0; i < params.length; i++)
			statement.setObject(i + 1, params[i]);
		return statement;
	}

	private Connection connect() throws Exception {
		GameManager game = (GameManager) BaseGame.getIntance();
		// Loading the driver class lets it register with DriverManager before the URL is resolved.
		Class.forName(game.getSqliteDriver());
		return DriverManager.getConnection(game.getSqliteUrl());
	}

	public JSONArray get(String sql, Object... params) {
		JSONArray array = new JSONArray();
		// The result set, then the connection, are closed even when reading fails.
		try (Connection connection = connect();
				ResultSet rs = prepare(connection, sql, params).executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next()) {
				JSONObject row = new JSONObject();
				for (int i = 1; i <= meta.getColumnCount(); i++)
					row.put(meta.getColumnName(i), rs.getObject(i));
				array.put(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return array;
	}

	public JSONObject getUniqueResult(String sql, Object... params) throws JSONException {
		JSONArray array = get(sql, params);
		// An empty object, not null, means no row, so callers test length() == 0; rows after the
		// first are ignored.
		return array.length() == 0 ? new JSONObject() : array.getJSONObject(0);
	}

	public boolean set(String sql, Object... params) {
		try (Connection connection = connect()) {
			return prepare(connection, sql, params).executeUpdate() > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
