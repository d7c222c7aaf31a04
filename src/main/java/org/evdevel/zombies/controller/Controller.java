/*
 * Process-wide singleton holding the local player's session and a thread-safe map from logged-in
 * user_id to session; send writes a JSON message to a session's current receiver.
 */
package org.evdevel.zombies.controller;

import atg.taglib.json.util.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.evdevel.net.IoSession;

public class Controller {

	private static final Controller instance = new Controller();
	// 已登录玩家：user_id -> 会话
	public final Map<Integer, IoSession> idSessionMapping = new ConcurrentHashMap<Integer, IoSession>();
	// 本机玩家的会话
	public final IoSession session = new IoSession();

	public static Controller getInstance() {
		return instance;
	}

	public void send(IoSession session, JSONObject json) {
		session.write(json);
	}
}
