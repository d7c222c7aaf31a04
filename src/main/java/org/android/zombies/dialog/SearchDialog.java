/*
 * Player search. The button runs a LIKE query for nicknames containing the trimmed keyword and
 * lists the matches. Tapping a row opens the bridge's send-message dialog for that user_id and
 * closes the search.
 */
package org.android.zombies.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;

import com.evdevel.gdx.core.base.BaseGame;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.qstjMM.R;
import org.evdevel.zombies.service.BaseService;

/**
 *
 * 按昵称查找玩家，选中后发消息
 */
public class SearchDialog extends Dialog {

	/**
	 * Rows of the latest search; list positions index into it, so it is replaced together with the
	 * adapter.
	 */
	private JSONArray users = new JSONArray();

	public SearchDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.search);
		final ListView list = findViewById(R.id.list);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = ((EditText) findViewById(R.id.keyword)).getText().toString().trim();
				// The % on both sides match anywhere in the nickname, e.g. da finds dan; an empty
				// keyword matches every non-null nickname.
				users = new BaseService().get("select user_id,user_nickname from user where user_nickname like ?",
						"%" + keyword + "%");
				List<String> names = new ArrayList<String>();
				for (int i = 0; i < users.length(); i++)
					names.add(users.optJSONObject(i).optString("user_nickname"));
				// An empty result still sets an empty adapter below, clearing the previous list.
				if (names.isEmpty())
					Toast.makeText(getContext(), "没有找到该玩家", Toast.LENGTH_SHORT).show();
				list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					BaseGame.getIntance().getListener().showSendMessage(users.getJSONObject(position).getInt("user_id"));
					dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
