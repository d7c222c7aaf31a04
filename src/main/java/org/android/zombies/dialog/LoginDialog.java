/*
 * Login form that checks the trimmed name and password against the user table. On a match the row,
 * without its password, becomes the local session's curuser. The session is then keyed by user_id
 * in the online map, the credentials go to the bridge and the dialog closes.
 */
package org.android.zombies.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.base.BaseGame;

import org.evdevel.net.IoSession;
import org.evdevel.qstjMM.R;
import org.evdevel.zombies.controller.Controller;
import org.evdevel.zombies.service.BaseService;

/**
 *
 * 登录
 */
public class LoginDialog extends Dialog {

	public LoginDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.login);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginname = ((EditText) findViewById(R.id.loginname)).getText().toString().trim();
				String password = ((EditText) findViewById(R.id.password)).getText().toString().trim();
				try {
					JSONObject user = new BaseService().getUniqueResult(
							"select * from user where user_loginname = ? and user_password = ?", loginname, password);
					// No match leaves the dialog open and the session unchanged.
					if (user.length() == 0) {
						Toast.makeText(getContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
						return;
					}
					user.remove("user_password");
					Controller controller = Controller.getInstance();
					IoSession session = controller.session;
					session.setAttribute("curuser", user);
					// Removes this session's entry under an earlier user_id first, so a second
					// login leaves only the new id mapped to it.
					controller.idSessionMapping.values().remove(session);
					controller.idSessionMapping.put(user.getInt("user_id"), session);
					BaseGame.getIntance().getListener().setInfo(loginname, password);
					dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
