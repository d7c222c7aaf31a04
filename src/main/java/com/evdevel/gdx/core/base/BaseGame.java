package com.evdevel.gdx.core.base;

import com.badlogic.gdx.Game;
import com.evdevel.gdx.core.BridgeListener;

public abstract class BaseGame extends Game {

	private static BaseGame intance;
	private BridgeListener listener;
	protected BaseScreen baseScreen;
	// 音效音量
	protected float effect = 1;

	public BaseGame() {
		intance = this;
	}

	public static BaseGame getIntance() {
		return intance;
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
