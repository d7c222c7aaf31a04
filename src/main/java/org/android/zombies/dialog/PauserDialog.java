/*
 * Pause dialog whose whole content is one continue button; clicking it only dismisses the dialog.
 */
package org.android.zombies.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 *
 * 游戏暂停
 */
public class PauserDialog extends Dialog {

	public PauserDialog(Context context) {
		super(context);
		setTitle("游戏暂停");
		Button button = new Button(context);
		button.setText("继续");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(button);
	}
}
