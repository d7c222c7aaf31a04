/*
 * Registration form. A trimmed login name already in the user table is refused with a toast.
 * Otherwise the name, nickname and password are inserted, and the dialog closes on success.
 */
package org.android.zombies.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import atg.taglib.json.util.JSONException;

import org.evdevel.qstjMM.R;
import org.evdevel.zombies.service.BaseService;

/**
 *
 * 注册
 */
public class RegistDialog extends Dialog {

	public RegistDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.regist);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String loginname = text(R.id.loginname);
				BaseService service = new BaseService();
				try {
					// A taken name keeps the dialog open; if the insert changes no row, set
					// returns false and neither toast nor dismiss happens.
					if (service.getUniqueResult("select user_id from user where user_loginname = ?", loginname).length() > 0) {
						Toast.makeText(getContext(), "用户名已存在", Toast.LENGTH_SHORT).show();
					} else if (service.set("insert into user(user_loginname,user_nickname,user_password) values(?,?,?)",
							loginname, text(R.id.nickname), text(R.id.password))) {
						Toast.makeText(getContext(), "注册成功", Toast.LENGTH_SHORT).show();
						dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Trimmed text of the EditText with this id in the dialog's layout.
	 */
	private String text(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}
}
