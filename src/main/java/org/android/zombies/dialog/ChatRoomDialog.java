/*
 * Chat dialog over the local player's session. While it is open, String messages written to that
 * session are appended to the text view. The send button writes the typed text to every session in
 * the online map.
 */
package org.android.zombies.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.evdevel.net.IoSession;
import org.evdevel.qstjMM.R;
import org.evdevel.zombies.controller.Controller;

/**
 *
 * 聊天室：发给所有在线玩家，显示收到的消息
 */
public class ChatRoomDialog extends Dialog {

	public ChatRoomDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.chat);
		final TextView messages = findViewById(R.id.messages);
		final IoSession session = Controller.getInstance().session;
		session.setReceiver(new IoSession.Receiver() {
			@Override
			public void messageReceived(Object message) {
				if (message instanceof String)
					messages.append(message + "\n");
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing the receiver on dismiss stops writes from reaching the closed view; it
				// also drops whatever receiver the session had before the dialog.
				session.setReceiver(null);
			}
		});
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = ((EditText) findViewById(R.id.text)).getText().toString();
				for (IoSession player : Controller.getInstance().idSessionMapping.values())
					player.write(text);
			}
		});
	}
}
