/*
 * Robolectric tests that start the app through Start.start, reach it through the bridge listener,
 * and drive its dialogs as a player would by typing into EditTexts and clicking ok. Shared
 * singletons are reset before each test: the online map is cleared, curuser is removed, the local
 * session's receiver is pointed at received and billing is set to unpaid. Assertions then read
 * back toasts, dialog state, sound playback and database rows through BaseService.
 */
package org.evdevel.qstjMM;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import atg.taglib.json.util.JSONObject;

import com.evdevel.gdx.core.BridgeListener;
import com.evdevel.gdx.core.base.BaseGame;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mm.purchasesdk.Purchase;

import org.android.zombies.dialog.AndroidLoadingDialog;
import org.evdevel.net.IoSession;
import org.evdevel.zombies.abstracts.Medical;
import org.evdevel.zombies.assets.PubAssets;
import org.evdevel.zombies.controller.Controller;
import org.evdevel.zombies.service.BaseService;
import org.evdevel.zombies.service.StoreService;
import org.evdevel.zombies.vo.HCoinGift;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** What the started app does, through its bridge; the player types into the dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	MainActivity activity;
	BridgeListener bridge;
	final IoSession session = Controller.getInstance().session;
	final List<Object> received = new ArrayList<Object>();

	@Before
	public void start() {
		// Controller and its session are process-wide, so without this reset state from an earlier
		// test would leak in; received then captures every message written to the local session.
		Controller.getInstance().idSessionMapping.clear();
		session.setAttribute("curuser", null);
		session.setReceiver(received::add);
		Purchase.getInstance().setPaid(false);
		activity = Start.start();
		bridge = BaseGame.getIntance().getListener();
		bridge.initDatabase();
	}

	/** Types the texts into the latest dialog (id, text, ...) and clicks its button. */
	static Dialog fill(Object... idsAndTexts) {
		// Runs pending main-looper work so a dialog opened by a bridge call exists, and runs it
		// again after the click so its toasts and dismissals take effect.
		idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Arguments alternate view id and text, so i steps by two.
		for (int i = 0; i < idsAndTexts.length; i += 2)
			((EditText) dialog.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
		dialog.findViewById(R.id.ok).performClick();
		idleMainLooper();
		return dialog;
	}

	/**
	 * Every account gets the password pw, which login relies on.
	 */
	Dialog register(String name, String nickname) {
		bridge.showRegister();
		return fill(R.id.loginname, name, R.id.nickname, nickname, R.id.password, "pw");
	}

	/**
	 * Registers with the name as nickname, logs in, and returns the user_id from the session's
	 * curuser.
	 */
	int login(String name) throws Exception {
		register(name, name);
		bridge.showLogin();
		fill(R.id.loginname, name, R.id.password, "pw");
		return ((JSONObject) session.getAttribute("curuser")).getInt("user_id");
	}

	static JSONObject user(int id) throws Exception {
		return new BaseService().getUniqueResult("select * from user where user_id = ?", id);
	}

	/**
	 * Counts bag rows per equip code for a user, with extra SQL starting with and; quotes are
	 * stripped so results compare as [{equip:JX101,n:2}].
	 */
	static String bag(int id, String where) {
		return new BaseService().get("select equip, count(*) n from bag where user_id = ? " + where
				+ " group by equip order by equip", id).toString().replace("\"", "");
	}

	static String messages(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.messages)).getText().toString();
	}

	/**
	 * Buys through the bridge with an anonymous Medical carrying only a code, then lets the
	 * billing result reach the main thread.
	 */
	void shop(String code) {
		Medical item = new Medical() {
		};
		item.code = code;
		bridge.shopTo(item);
		idleMainLooper();
	}

	@Test
	public void startsWithBillingReadyAndGameViewShown() {
		// Startup registers exactly one receiver for SENT_SMS_ACTION.
		assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("SENT_SMS_ACTION")).size());
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof ProgressDialog);
		// The first dialog shown is the progress dialog, which is already closed when start
		// returns.
		assertFalse(progress.isShowing());
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof GLSurfaceView);
		assertNotNull(bridge);
	}

	@Test
	public void showsToast() {
		bridge.showToast("hello");
		idleMainLooper();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsAndHidesProgress() {
		bridge.showProgress();
		idleMainLooper();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof AndroidLoadingDialog && loading.isShowing());
		bridge.hiddenProgress();
		idleMainLooper();
		assertFalse(loading.isShowing());
	}

	@Test
	public void pauseClosesOnContinue() {
		bridge.showPause();
		idleMainLooper();
		// The continue button is the only content view, so it is child 0 of the content frame, and
		// clicking it must dismiss the dialog.
		assertTrue(activity.dialog.isShowing());
		((ViewGroup) activity.dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		assertFalse(activity.dialog.isShowing());
	}

	@Test
	public void playsEachSoundAtEffectVolume() throws Exception {
		// soundPool is private, so it is read by reflection.
		Field field = MainActivity.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) field.get(activity));
		for (Field key : PubAssets.class.getFields())
			bridge.playSound((String) key.get(null));
		// Every raw resource must have been played by some PubAssets key at left volume 1, the
		// default effect volume.
		for (Field raw : R.raw.class.getFields())
			assertEquals(1f, pool.getResourcePlaybacks(raw.getInt(null)).get(0).leftVolume, 0);
		pool.clearPlayed();
		// An unknown key must play no resource.
		bridge.playSound("none");
		for (Field raw : R.raw.class.getFields())
			assertFalse(pool.wasResourcePlayed(raw.getInt(null)));
	}

	@Test
	public void uncaughtExceptionsPassOnUnlessHandled() {
		Throwable[] passed = new Throwable[1];
		// This default records whatever is passed on to it; init then saves it as the previous
		// handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passed[0] = e);
		GlobalExceptionsHandler handler = GlobalExceptionsHandler.getInstance();
		handler.init(activity);
		RuntimeException error = new RuntimeException();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
		assertSame(error, passed[0]);
		passed[0] = null;
		// A listener returning true consumes the exception, so the previous handler is not called.
		handler.setHandleGlobalExceptionListener(exception -> true);
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
		assertNull(passed[0]);
	}

	@Test
	public void fillsObjectsFromDatabaseRows() throws Exception {
		// Looking up HC301 is expected to find the row whose code reads hc301.
		assertEquals("hc301", bridge.getJsonObject("HC301", "medical").getString("code"));
		Medical item = new Medical() {
		};
		bridge.getObject(item, "HC401", "medical");
		// A second fill sets only its own keys: position and name change, and code from the row
		// stays.
		bridge.getObject(item, new JSONObject("{position: 7, name: 'x'}"));
		assertEquals("hc401", item.code);
		assertEquals(7, item.position);
		assertEquals("x", item.name);
	}

	@Test
	public void makesHCoinGifts() {
		Set<String> names = new HashSet<String>();
		// For codes 1 to 6, e.g. HC301 gives code hc301, image hc3 and position 3; the six name
		// plus desc strings must all differ.
		for (int code = 1; code <= 6; code++) {
			HCoinGift gift = HCoinGift.make(code, "HC" + code + "01");
			assertEquals("hc" + code + "01", gift.code);
			assertEquals("hc" + code, gift.image);
			assertEquals(code, gift.position);
			names.add(gift.name + gift.desc);
		}
		assertEquals(6, names.size());
	}

	@Test
	public void buyItemFromMallAndWarehouse() throws Exception {
		int id = login("buyer");
		// Both currencies start at 100 so the deductions can be read off.
		new BaseService().set("update user set user_hcoin = 100, user_mcoin = 100 where user_id = ?", id);
		String[] buys = { "equip_code: 'jx101', isMall: 'true', equip_buyHcion: 10, buy_count: 2",
				"equip_code: 'jx201', isMall: 'false', equip_buyMcion: 5, buy_count: 3",
				"equip_code: 'hc101', isMall: 'true', equip_buyHcion: 1, isHurl: 1",
				"equip_code: 'hc201', isMall: 'false', equip_buyMcion: 1, isHurl: 1" };
		for (String buy : buys)
			new StoreService().buyItem(new JSONObject("{" + buy + "}"), session);
		// hcoin 100 - 10*2 - 1 = 79 and mcoin 100 - 5*3 - 1 = 84, so price times buy_count is
		// charged, and each isHurl buy is charged once.
		assertEquals(79, user(id).getInt("user_hcoin"));
		assertEquals(84, user(id).getInt("user_mcoin"));
		// The plain buys are stored unequipped under upper-case codes; hc101 leaves no bag row,
		// while hc201 is stored equipped.
		assertEquals("[{equip:JX101,n:2},{equip:JX201,n:3}]", bag(id, "and isequiped = 0"));
		assertEquals("[{equip:HC201,n:1}]", bag(id, "and isequiped = 1"));
		// Each of the four buys writes one reply with type 110 and code 0 to the buyer's session.
		assertEquals(4, received.size());
		for (Object reply : received)
			assertEquals("110 0", ((JSONObject) reply).getInt("type") + " " + ((JSONObject) reply).getInt("code"));
	}

	@Test
	public void chongzhiItemAddsEachPack() throws Exception {
		int id = login("payer");
		// Credits ids 1 to 11 straight through StoreService, without billing.
		for (int item = 1; item <= 11; item++)
			new StoreService().chongzhiItem(new JSONObject("{id: " + item + ", userid: " + id + "}"), session);
		JSONObject user = user(id);
		// The hcoin packs add up: 1+5+15+60+150+220 = 451.
		assertEquals(1 + 5 + 15 + 60 + 150 + 220, user.getInt("user_hcoin"));
		assertEquals(31000, user.getInt("user_mcoin"));
		assertEquals(500, user.getInt("user_energy"));
		assertEquals("[{equip:JX301,n:90},{equip:JY501,n:3},{equip:jx101,n:1}]", bag(id, ""));
		// One reply per credit; the eleventh has type 9996.
		assertEquals(11, received.size());
		assertEquals(9996, ((JSONObject) received.get(10)).getInt("type"));
	}

	@Test
	public void unpaidOrdersChangeNothing() throws Exception {
		int id = login("nopay");
		String before = user(id).toString();
		ShadowToast.reset();
		String[] codes = "lb101 lb201 lb301 lb401 jx101 hc101 hc201 hc301 hc401 hc501 hc601".split(" ");
		for (String code : codes)
			shop(code);
		// Each of the eleven known codes gives exactly one toast while unpaid, the failure text.
		assertEquals(codes.length, ShadowToast.shownToastCount());
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		// zz101 adds no toast, so no billing result comes back for it.
		shop("zz101");
		assertEquals(codes.length, ShadowToast.shownToastCount());
		// Unpaid orders leave the user row and the bag as they were.
		assertEquals(before, user(id).toString());
		assertEquals("[]", bag(id, ""));
	}

	@Test
	public void paidOrdersTopUpThePlayer() throws Exception {
		int id = login("paid");
		// With payment succeeding, hc601 adds 220 hcoin and lb301 adds 90 JX301 rows.
		Purchase.getInstance().setPaid(true);
		shop("hc601");
		shop("lb301");
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		assertEquals(220, user(id).getInt("user_hcoin"));
		assertEquals("[{equip:JX301,n:90}]", bag(id, ""));
	}

	@Test
	public void registerRefusesTakenName() {
		assertFalse(register("ann", "Ann").isShowing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The same login name with another nickname is refused and the dialog stays open.
		assertTrue(register("ann", "Other").isShowing());
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginNeedsTheRightPasswordAndSavesInfo() throws Exception {
		register("bob", "Bob");
		bridge.showLogin();
		// A wrong password keeps the dialog open and records neither curuser nor bridge info.
		Dialog login = fill(R.id.loginname, "bob", R.id.password, "bad");
		assertTrue(login.isShowing());
		assertNull(session.getAttribute("curuser"));
		assertNull(bridge.getInfo());
		// The same dialog is filled again, now with the right password.
		fill(R.id.loginname, "bob", R.id.password, "pw");
		assertFalse(login.isShowing());
		// getInfo returns the saved name and password as a String array.
		assertEquals(Arrays.asList("bob", "pw"), Arrays.asList((String[]) bridge.getInfo()));
		JSONObject user = (JSONObject) session.getAttribute("curuser");
		assertEquals("Bob", user.getString("user_nickname"));
		// The local session is now the online entry for this user_id.
		assertSame(session, Controller.getInstance().idSessionMapping.get(user.getInt("user_id")));
	}

	@Test
	public void searchFindsPlayersToMessage() throws Exception {
		login("dan");
		bridge.showSearch();
		// No nickname contains nobody, so the not-found toast shows.
		Dialog search = fill(R.id.keyword, "nobody");
		assertEquals("没有找到该玩家", ShadowToast.getTextOfLatestToast());
		// da matches only dan, as a substring.
		fill(R.id.keyword, "da");
		ListView list = search.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		// Row 0 opens a send-message dialog for dan's id; dan is logged in on the local session,
		// so the text reaches received.
		list.performItemClick(null, 0, 0);
		fill(R.id.text, "hi dan");
		assertEquals(Arrays.asList("hi dan"), received);
	}

	@Test
	public void messageReachesOnlyOnlinePlayers() throws Exception {
		// The online map was cleared at start, so id 1 is offline.
		bridge.showSendMessage(1);
		assertEquals("该玩家不在线", messages(fill(R.id.text, "lost")));
		// After login the new id maps to the local session, so the write lands in received.
		bridge.showSendMessage(login("eve"));
		assertEquals("已发送", messages(fill(R.id.text, "hello")));
		assertEquals(Arrays.asList("hello"), received);
	}

	@Test
	public void chatRoomShowsWhatOnlinePlayersGet() throws Exception {
		bridge.showChatRoom();
		// With nobody online no session is written to, and the view stays blank.
		assertEquals("", messages(fill(R.id.text, "nobody here")));
		// Dismissing clears the session's receiver; the next chat room sets its own.
		ShadowDialog.getLatestDialog().dismiss();
		login("fay");
		bridge.showChatRoom();
		// fay's entry is the local session, whose receiver is now this dialog, so the text appears
		// once with a newline.
		assertEquals("hi all\n", messages(fill(R.id.text, "hi all")));
	}
}
