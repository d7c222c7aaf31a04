/*
 * libGDX Game base that stores the most recently constructed instance in a static for global
 * lookup. It also carries the Android bridge listener, the current BaseScreen and the sound effect
 * volume, which is 1 by default.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.Game;
import com.evdevel.gdx.core.BridgeListener;

public abstract class BaseGame extends Game {

	private static BaseGame instance;
	private BridgeListener listener;
	protected BaseScreen baseScreen;
	// 音效音量
	protected float effect = 1;

	public BaseGame() {
		instance = this;
	}

	public static BaseGame getIntance() {
		return instance;
	}

	public BridgeListener getListener() {
		return listener;
	}

	public void setListener(BridgeListener listener) {
		this.listener = listener;
	}

	public BaseScreen getBaseScreen() {
		return baseScreen;
	}

	public float getEffect() {
		return effect;
	}
}
