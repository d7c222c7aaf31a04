/*
 * Adds the SQLite driver, URL and asset streams the platform supplies. create needs the bridge
 * listener already set; it sets up the database, then shows a new BaseScreen.
 */
package org.evdevel.zombies;

import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.gdx.core.base.BaseScreen;

import java.io.InputStream;

public abstract class GameManager extends BaseGame {

	public abstract String getSqliteUrl();

	public abstract String getSqliteDriver();

	public abstract InputStream getAssetsResourceAsStream(String fileName);

	@Override
	public void create() {
		getListener().initDatabase();
		baseScreen = new BaseScreen();
		setScreen(baseScreen);
	}
}
