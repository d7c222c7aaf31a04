/*
 * Per-player session: a string-keyed attribute map plus one optional receiver. write hands each
 * message to that receiver directly, on the caller's thread.
 */
package org.evdevel.net;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 玩家的会话：属性，以及写给客户端的消息
 */
public class IoSession {

	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private Receiver receiver;

	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}

	public void write(Object message) {
		// With no receiver set, a written message is dropped.
		if (receiver != null)
			receiver.messageReceived(message);
	}

	/**
	 * 客户端收消息
	 */
	public interface Receiver {
		void messageReceived(Object message);
	}
}
