/*
 * libGDX screen built around one Stage sized from BaseConstant. Each frame it clears the colour
 * buffer, advances the actors by delta and draws them. Showing it routes input to the stage, and
 * dispose frees the stage.
 */
package com.evdevel.gdx.core.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class BaseScreen extends ScreenAdapter {

	private final Stage gameStage = new Stage(BaseConstant.SCREEN_WIDTH, BaseConstant.SCREEN_HEIGHT, true);

	public Stage getGameStage() {
		return gameStage;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gameStage.act(delta);
		gameStage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Keeps the fixed virtual size whatever the new window size is.
		gameStage.setViewport(BaseConstant.SCREEN_WIDTH, BaseConstant.SCREEN_HEIGHT, true);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(gameStage);
	}

	@Override
	public void dispose() {
		gameStage.dispose();
	}
}
