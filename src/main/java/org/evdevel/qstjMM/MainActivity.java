/*
 * Hosts a libGDX game in an Android activity and serves the game's requests for native UI,
 * settings storage, database access, sound and in-app purchase. onCreate registers an SMS-result
 * receiver, loads sounds, stores the screen size in BaseConstant and sets up the purchase SDK. It
 * then builds a GameManager whose BridgeListener carries each game request to dialogs,
 * SharedPreferences, the Dao, the SoundPool or a purchase order. The static instance and purchase
 * fields, the "userinfo" preferences and soundPoolMap are shared by these callbacks, and onDestroy
 * unregisters the receiver and releases the sound pool.
 */
package org.evdevel.qstjMM;

import MM.IAPHandler;
import MM.IAPListener;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.gdx.core.base.BaseConstant;
import com.evdevel.gdx.core.base.BaseGame;
import com.evdevel.yidong.Buydialog;
import com.evdevel.yidong.SMSCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import mm.purchasesdk.Purchase;

import org.android.zombies.database.AssetsDatabaseManager;
import org.android.zombies.database.Dao;
import org.android.zombies.database.SqliteManager;
import org.android.zombies.dialog.AndroidLoadingDialog;
import org.android.zombies.dialog.ChatRoomDialog;
import org.android.zombies.dialog.LoginDialog;
import org.android.zombies.dialog.PauserDialog;
import org.android.zombies.dialog.RegistDialog;
import org.android.zombies.dialog.SearchDialog;
import org.android.zombies.dialog.SendMessageDialog;
import org.android.zombies.dialog.ShoppingDialog;
import org.evdevel.zombies.GameManager;
import org.evdevel.zombies.MessageDialog;
import org.evdevel.zombies.abstracts.Equipment;
import org.evdevel.zombies.assets.PubAssets;
import org.evdevel.zombies.interfaces.OnClickListener;

/**
 * Activity whose onCreate must finish the purchase init step before initialize() starts the game.
 */
public class MainActivity extends AndroidApplication {

	/**
	 * Log tag used by onCreate.
	 */
	public static String Tag = "Main";
	MessageDialog exitdialog;
	/**
	 * Pause dialog built in onCreate and shown by the bridge's showPause.
	 */
	public PauserDialog dialog;
	/**
	 * Opened in onCreate on the "userinfo" file; setInfo and getInfo store and read the login pair
	 * here.
	 */
	private SharedPreferences share;
	/**
	 * Stays null until the bridge's initDatabase runs, so the bridge's getObject and getJsonObject
	 * calls depend on initDatabase being called first.
	 */
	private Dao dao;
	/**
	 * Loading dialog that the game shows and hides through showProgress and hiddenProgress.
	 */
	private AndroidLoadingDialog progressDialog;
	public boolean isChat;
	private Context context;
	private IAPListener mListener;
	/**
	 * Startup "please wait" dialog, shown at the end of SDK setup and closed through
	 * dismissProgressDialog.
	 */
	private ProgressDialog mProgressDialog;
	IAPHandler iapHandler;
	/**
	 * index and codeString are set by shopTo and read inside its nested Runnable, so they hold the
	 * values of the last item chosen.
	 */
	int index;
	String codeString;

	private SoundPool soundPool;
	/**
	 * Maps each PubAssets sound key to the id that SoundPool.load returned.
	 */
	private HashMap<String, Integer> soundPoolMap = new HashMap<String, Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the SMS-sent receiver first, so it is live before anything else in onCreate
		// runs.
		regist();
		Log.i(Tag, "start");
        Log.i(Tag, "end");
		// Set before the game starts, so getInstance returns this activity from then on.
		instance = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadSound();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		progressDialog = new AndroidLoadingDialog(MainActivity.this,
				R.style.selectorDialog);
		// Screen size stored globally; the bridge uses it to size the register, login and message
		// dialogs.
		BaseConstant.SCREEN_WIDTH = dm.widthPixels;
		BaseConstant.SCREEN_HEIGHT = dm.heightPixels;

		share = getSharedPreferences("userinfo", MODE_PRIVATE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

		// Asks the libGDX backend for OpenGL ES 1.x rather than 2.0.
		cfg.useGL20 = false;
		mProgressDialog = new ProgressDialog(MainActivity.this);

		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		context = this;
		iapHandler = new IAPHandler(MainActivity.this);
		mListener = new IAPListener(MainActivity.this, iapHandler);
		purchase = Purchase.getInstance();
		// A setAppInfo failure is only logged, and setup goes on.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// If init throws, onCreate returns here: the progress dialog, pause dialog, exception
		// handler and game are never set up.
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// mProgressDialog was created a few lines up, so only the show branch of
		// showProgressDialog applies here.
		showProgressDialog();

		dialog = new PauserDialog(this);
		GlobalExceptionsHandler exceptionsHandler = GlobalExceptionsHandler
				.getInstance();
		exceptionsHandler
				.setHandleGlobalExceptionListener(new GlobalExceptionsHandler.HandleExceptionListener() {

					@Override
					public boolean handleException(Throwable exception) {
						// Prints the throwable and hands false back to GlobalExceptionsHandler.
						System.out.println(exception);
						return false;
					}
				});
		exceptionsHandler.init(this);
		GameManager gameManager = new GameManager() {

			@Override
			public String getSqliteUrl() {
				// Builds the JDBC URL for the SQLDroid driver named in getSqliteDriver from the
				// path that SqliteManager returns.
				return "jdbc:sqldroid:"
						+ SqliteManager.getDataBasePath(getApplication(),
								"com.evdevel.zombies", "com.evdevel.zombies", // assets下面存放的db的名字，
								"zieckey.db"); // 如果存放在子目录下，请同时写上子目录，比如test/test.db
			}

			@Override
			public String getSqliteDriver() {
				return "org.sqldroid.SQLDroidDriver";
			}

			@Override
			public InputStream getAssetsResourceAsStream(String fileName) {
				// Returns null when the asset cannot be opened, so callers must check the stream.
				InputStream is = null;
				try {
					is = getAssets().open(fileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return is;

			}
		};
		// Most callbacks are posted to the backend's handler, so their dialog and toast work runs
		// on the Android UI thread and not on the calling thread.
		gameManager.setListener(new BridgeListener() {
			@Override
			public void showToast(final String text) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(MainActivity.this, text,
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void showRegister() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						RegistDialog registDialog = new RegistDialog(
								MainActivity.this, R.style.chdialog);
						registDialog.show();
						WindowManager.LayoutParams params = registDialog
								.getWindow().getAttributes();
						params.width = BaseConstant.SCREEN_WIDTH;
						// Full width and 80% of the height; on a 1280x720 screen this gives
						// 1280x576.
						params.height = (int) (BaseConstant.SCREEN_HEIGHT * 0.8);
						registDialog.getWindow().setAttributes(params);

					}
				});
			}

			@Override
			public void showProgress() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						progressDialog.show();
					}
				});
			}

			@Override
			public void showLogin() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						LoginDialog login = new LoginDialog(MainActivity.this,
								R.style.chdialog);
						login.show();
						WindowManager.LayoutParams params = login
								.getWindow().getAttributes();
						// 80% of each side; on 1280x720 the login dialog is 1024x576.
						params.width = (int) (BaseConstant.SCREEN_WIDTH * 0.8);
						params.height = (int) (BaseConstant.SCREEN_HEIGHT * 0.8);
						login.getWindow().setAttributes(params);
					}
				});
			}

			@Override
			public void showChatRoom() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						ChatRoomDialog room = new ChatRoomDialog(
								MainActivity.this, R.style.chdialog);
						room.show();
					}
				});
			}

			@Override
			public void setInfo(String username, String password) {
				SharedPreferences.Editor edit = share.edit();
				// The separate editor clears and commits first, then the editor held in edit
				// writes and commits the new pair, so every other key in "userinfo" is wiped.
				share.edit().clear().commit();
				edit.putString("username", username);
				edit.putString("password", password);
				edit.commit();
			}

			@Override
			public void hiddenProgress() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						progressDialog.dismiss();
					}
				});
			}

			@Override
			public Object getInfo() {
				String username = share.getString("username", null);
				String password = share.getString("password", null);
				// Returns a trimmed {username, password} pair only when both were stored;
				// otherwise it returns null.
				if (username != null && password != null) {
					return new String[] { username.trim(), password.trim() };
				}
				return null;
			}

			@Override
			public void initDatabase() {
				// Creates dao, which every later getObject and getJsonObject call goes through.
				AssetsDatabaseManager.initManager(getApplication());
				dao = new Dao();
			}

			@Override
			public Object getObject(Object obj, String code, String table_name) {
				return dao.getObject(obj, code, table_name);
			}

			@Override
			public void showSearch() {
				handler.post(new Runnable() {

					@Override
					public void run() {
						SearchDialog searchDialog = new SearchDialog(
								MainActivity.this, R.style.chdialog);
						searchDialog.show();
					}
				});
			}

			@Override
			public void showSendMessage(final int user_id) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						SendMessageDialog room = new SendMessageDialog(
								MainActivity.this, R.style.chdialog, user_id);
						room.show();
						// The message dialog is stretched to the full screen size.
						WindowManager.LayoutParams params = room.getWindow().getAttributes();
						params.width = BaseConstant.SCREEN_WIDTH;
						params.height = BaseConstant.SCREEN_HEIGHT;
						room.getWindow().setAttributes(params);
					}
				});
			}

			@Override
			public void showPause() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.show();
					}
				});
			}

			@Override
			public Object getObject(Object obj, JSONObject jsonObject) {
				return dao.getObject(obj, jsonObject);
			}

			@Override
			public JSONObject getJsonObject(String uuid, String tableName) {
				return dao.getJsonObject(uuid, tableName);
			}

			@Override
			public void playSound(String key) {
				MainActivity.this.playEffect(key);
			}

			@Override
			public void exit() {
				// Opens the exit confirmation instead of closing at once.
				onExit();
			}

			@Override
			public void moreGame() {
				moreGames();
			}

			@Override
			public void shopTo(final Equipment name) {
				handler.post(new Runnable() {
					public void run() {
						new ShoppingDialog(MainActivity.this);
						index = -1;
						// Maps each known equipment code to an item number from 1 to 11; any other
						// code leaves index at -1.
						if (name.code.equals("lb101")) {
							index = 8;
						} else if (name.code.equals("lb201")) {
							index = 9;
						} else if (name.code.equals("lb301")) {
							index = 10;
						} else if (name.code.equals("lb401")) {
							index = 11;
						} else if (name.code.equals("jx101")) {
							index = 1;
						} else if (name.code.equals("hc101")) {
							index = 2;
						} else if (name.code.equals("hc201")) {
							index = 3;
						} else if (name.code.equals("hc301")) {
							index = 4;
						} else if (name.code.equals("hc401")) {
							index = 5;
						} else if (name.code.equals("hc501")) {
							index = 6;
						} else if (name.code.equals("hc601")) {
							index = 7;
						}
						// Stops on an unknown code, or while the buy dialog d is showing.
						if (index == -1 || d != null && d.isShowing())
							return;
						// pay codes are the app id followed by a two-digit item number
						codeString = APPID + "0";
						// Worked example: hc101 gives index 2, so the order code is APPID + "0" +
						// "2"; lb301 gives index 10, so it is APPID + "10".
						if (index >= 10) {
							codeString = APPID;
						}
						if (mListener != null) {
							// This already runs on the UI thread, so runOnUiThread runs the order
							// right away and reads the codeString and index just set.
							runOnUiThread(new Runnable() {
								public void run() {
									try {
										purchase.order(context, codeString + index, mListener);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							});
						}

					}
				});
			}
		});
		// Starts the libGDX game with the bridge-wired GameManager and the GL configuration.
		initialize(gameManager, cfg);
	}

	/**
	 * Shows a yes/no dialog on the current game stage; only the left button has a listener here.
	 */
	private void onExit() {
		// 退出程序
		MessageDialog messageDialog = MessageDialog.make("是", "否", "是否退出游戏?");
		messageDialog.show(BaseGame.getIntance().getBaseScreen().getGameStage());
		messageDialog.setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(Actor actor) {
				// Killing the process ends the app at once, without the normal activity teardown.
				Process.killProcess(Process.myPid());

			}
		});
	}

	/**
	 * Passed to setAppInfo; APPID is also the prefix of every pay code built in shopTo.
	 */
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";

	/**
	 * Creates the dialog again if it is missing, and skips show() when it is already on screen.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(MainActivity.this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog is null or already hidden.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	// 购买道具
	private Buydialog d;
	/**
	 * SDK singleton shared across instances; shopTo places orders through it.
	 */
	private static Purchase purchase;

	private void moreGames() {

	}

	private static MainActivity instance;

	/**
	 * Returns the most recently created activity, or null before any onCreate has run.
	 */
	public static MainActivity getInstance() {
		return instance;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back opens the exit dialog and is consumed; repeat events from a
		// held key go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			onExit();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void loadSound() {
		// Loads sounds only on the first call; the pool plays up to 5 streams at once on the music
		// stream.
		if (soundPool == null) {
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
			soundPoolMap.put(PubAssets.sound_baozha, soundPool.load(this,
					R.raw.baozha, 1));
			soundPoolMap.put(PubAssets.sound_huidao, soundPool.load(this,
					R.raw.huidao, 1));
			soundPoolMap.put(PubAssets.sound_jiangshi, soundPool.load(this,
					R.raw.jiangshigongji, 1));
			soundPoolMap.put(PubAssets.sound_jiaobu, soundPool.load(this,
					R.raw.jiaobu, 1));
			soundPoolMap.put(PubAssets.sound_rengshoulei, soundPool.load(this,
					R.raw.rengshoulei, 1));
			soundPoolMap.put(PubAssets.sound_shengli, soundPool.load(this,
					R.raw.shengli, 1));
			soundPoolMap.put(PubAssets.sound_shibai, soundPool.load(this,
					R.raw.shibai, 1));
			soundPoolMap.put(PubAssets.sound_shouqiang, soundPool.load(this,
					R.raw.shouqiang, 1));
			soundPoolMap.put(PubAssets.sound_zhongdan, soundPool.load(this,
					R.raw.zhongdan, 1));
		}
	}

	public void playEffect(String id) {
		// Uses the game's effect volume for both channels, so a volume of 0 or less plays nothing.
		float rate = BaseGame.getIntance().getEffect();
		if (rate <= 0)
			return;
		// The map is locked because calls can come from the game thread as well as the UI thread.
		synchronized (soundPoolMap) {
			try {
				Integer soundId = soundPoolMap.get(id);
				if (soundId != null) {
					// Plays once with priority 1, no loop and normal speed; ids of 0 or less are
					// skipped.
					if (soundId > 0) {
						soundPool.play(soundId, rate, rate, 1, 0, 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static final int INIT_FINISH = 10000;
	public static final int BILL_FINISH = 10001;
	private SMSCallback callback;
	/**
	 * Action name that regist's filter matches.
	 */
	private String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	
	/**
	 * Sends the SMS result to callback once: RESULT_OK calls onOk, any other code calls onFaild
	 * with it. callback is then set to null, so a later broadcast reaches no one.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				if(callback!=null)
					callback.onOk();
				callback = null;
				
				break;
			default:
				if(callback!=null)
					callback.onFaild(getResultCode());
				callback = null;
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes the registerReceiver call made in regist during onCreate.
		unregisterReceiver(receiver);
		soundPool.release();
		super.onDestroy();
	}

	private void regist() {
		registerReceiver(receiver, new IntentFilter(SENT_SMS_ACTION));
	}
}
