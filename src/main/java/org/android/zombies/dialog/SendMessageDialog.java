/*
 * One-to-one message dialog on the chat layout. On each send it looks up the target's session in
 * the online map, writes the typed text there and shows a sent or offline notice.
 */
package org.android.zombies.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.evdevel.net.IoSession;
import org.evdevel.qstjMM.R;
import org.evdevel.zombies.controller.Controller;

/**
 *
 * 给一个玩家发消息
 */
public class SendMessageDialog extends Dialog {

	public SendMessageDialog(Context context, int theme, final int user_id) {
		super(context, theme);
		setContentView(R.layout.chat);
		final TextView messages = findViewById(R.id.messages);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looked up on each click, so a player who logs in after the dialog opens is still
				// reached.
				IoSession session = Controller.getInstance().idSessionMapping.get(user_id);
				if (session == null) {
					messages.setText("该玩家不在线");
					return;
				}
				session.write(((EditText) findViewById(R.id.text)).getText().toString());
				messages.setText("已发送");
			}
		});
	}
}
