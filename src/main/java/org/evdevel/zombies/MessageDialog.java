/*
 * Builds a scene2d table with a text label above two buttons, all skinned from internal image
 * files. The left button calls the optional listener, and the right one removes the table from its
 * stage. make creates a table and show centres it on a stage.
 */
package org.evdevel.zombies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.evdevel.zombies.interfaces.OnClickListener;

/**
 *
 * 舞台上的提示框：一段文字和左右两个按钮，右按钮关闭
 */
public class MessageDialog extends Table {

	private OnClickListener leftClickListener;

	private MessageDialog(String left, String right, String text) {
		BitmapFont font = new BitmapFont();
		setBackground(drawable("dialog_bg.png"));
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(
				drawable("button_up.png"), drawable("button_down.png"), null, font);
		style.fontColor = Color.BLACK;
		TextButton leftButton = new TextButton(left, style);
		leftButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Without a listener the left button does nothing; the listener gets the button
				// actor itself.
				if (leftClickListener != null)
					leftClickListener.onClick(event.getListenerActor());
			}
		});
		TextButton rightButton = new TextButton(right, style);
		rightButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				remove();
			}
		});
		// The label spans both button columns, and row() puts the two buttons on a second row.
		add(new Label(text, new Label.LabelStyle(font, Color.BLACK))).colspan(2).pad(20);
		row();
		add(leftButton).pad(10);
		add(rightButton).pad(10);
		// pack sizes the table to its content, so show can centre it from getWidth and getHeight.
		pack();
	}

	private static Drawable drawable(String fileName) {
		// Each call loads a new Texture, so every dialog loads its own three images.
		return new TextureRegionDrawable(new TextureRegion(new Texture(Gdx.files.internal(fileName))));
	}

	public static MessageDialog make(String left, String right, String text) {
		return new MessageDialog(left, right, text);
	}

	public void show(Stage stage) {
		// Example: a 200 by 100 table on an 800 by 480 stage is placed at 300, 190.
		setPosition((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2);
		stage.addActor(this);
	}

	public void setLeftClickListener(OnClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}
}
