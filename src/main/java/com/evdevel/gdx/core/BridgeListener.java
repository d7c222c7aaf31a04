/*
 * Calls the platform-neutral game makes into Android: dialogs, toasts, progress, login info,
 * sound, database rows read into objects or JSON, shop purchases and exit. BaseGame keeps the
 * instance in use, set through setListener.
 */
package com.evdevel.gdx.core;

import atg.taglib.json.util.JSONObject;

import org.evdevel.zombies.abstracts.Equipment;

/**
 *
 * 游戏与Android平台之间的桥接
 */
public interface BridgeListener {

	void showToast(String text);

	void showRegister();

	void showProgress();

	void showLogin();

	void showChatRoom();

	void setInfo(String username, String password);

	void hiddenProgress();

	Object getInfo();

	void initDatabase();

	Object getObject(Object obj, String code, String table_name);

	void showSearch();

	void showSendMessage(int user_id);

	void showPause();

	Object getObject(Object obj, JSONObject jsonObject);

	JSONObject getJsonObject(String uuid, String tableName);

	void playSound(String key);

	void exit();

	void moreGame();

	void shopTo(Equipment name);
}
