/*
 * Handles store purchases and top-ups for a connected player by building SQL on the bag and user
 * tables, run through the inherited set, get and getUniqueResult helpers, then sending one JSON
 * reply over the session. buyItem either equips the item in place of an equipped one of the same
 * kind, or adds buy_count unequipped rows. In buyItem, H coins are charged when isMall is true and
 * M coins otherwise. chongzhiItem switches on a numeric id to grant an item, coins, energy or a
 * batch of items. After a successful buy_count purchase, or id 1, the fresh user row replaces the
 * session's curuser and is put in the controller's id-to-session map.
 */
package org.evdevel.zombies.service;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import org.evdevel.net.IoSession;
import org.evdevel.zombies.controller.Controller;

/**
 *
 * 商城和仓库操作
 */
public class StoreService extends BaseService {
	/**
	 * 转义SQL字符串字面量中的特殊字符
	 */
	private static String escapeSql(String value) {
		// Doubles each backslash, then each single quote, so a'b becomes a''b and stays inside the
		// single-quoted literal it is spliced into.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * 购买商城装备
	 *
	 * @param parameters 请求所带参数
	 * @param session    该玩家的服务器端代理对象
	 */
	public void buyItem(JSONObject parameters, IoSession session) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", 110);

			// Upper-casing lets the first two characters serve as the kind prefix for the
			// equipped-item lookup; a missing field throws JSONException, which ends the call with
			// no reply.
			String equip_code = parameters.getString("equip_code").toUpperCase();
			int currentUserId = ((JSONObject) session.getAttribute("curuser")).getInt("user_id");
			// parseBoolean gives true only for "true" in any case, so any other text pays with M
			// coins.
			boolean isMall = Boolean.parseBoolean(parameters.getString("isMall"));// 是否是商城购买（商城：true；仓库：false）
			// 购买后直接处于装备状态，同类型已装备的则替换
			if (parameters.has("isHurl")) {
				String skillType = escapeSql(equip_code.substring(0, 2));
				// The LIKE pattern matches the prefix anywhere in the stored code, e.g. JX matches
				// JX301; a result of length 0 is taken to mean nothing of that kind is equipped.
				JSONObject equippedItem = getUniqueResult("select * from bag where user_id=" + currentUserId + " and  isequiped=1 and equip like '%" + skillType + "%'");
				if (equippedItem.length() == 0) {
					set(
							"insert into bag(user_id,equip,isequiped) values(" +
									currentUserId + ",'" + escapeSql(equip_code)
									+ "',1)");
				} else {
					set("update bag set equip = '" + escapeSql(equip_code) + "' where id="
							+ equippedItem.getInt("id"));
				}
				if (isMall) {
					// The price is subtracted inside SQL, so the charge applies to the balance
					// stored at update time; the update's result only decides code.
					int equip_buyHcion = parameters.getInt("equip_buyHcion");
//					更新的是H币；
					boolean result = set(
							"update user  set user_hcoin = user_hcoin-"
									+ equip_buyHcion + " where user_id ="
									+ currentUserId);
					if (result) {
						obj.put("code", 0);
					} else {
						obj.put("code", 1);
					}
				} else {
					int equip_buyMcion = parameters.getInt("equip_buyMcion");
//					更新的是M币
					boolean result = set(
							"update user  set user_mcoin = user_mcoin-"
									+ equip_buyMcion + " where user_id ="
									+ currentUserId);
					if (result) {
						obj.put("code", 0);
					} else {
						obj.put("code", 1);
					}
				}
//				背包数据；
				JSONArray bagData = get("select equip,isequiped from bag where  user_id="
						+ currentUserId);
				obj.put("data", bagData);
//				玩家信息；
				JSONObject data = getUniqueResult(
						"select user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach,user_level,user_exp from user where user_id='"
								+ currentUserId + "'");
				obj.put("data", data);
				obj.put("isHurl", bagData);
			} else {
				// Here the balance is read first and the new value computed in Java: 100 H coins,
				// price 10, buy_count 3 gives user_hcoin=70.
				int buy_count = parameters.getInt("buy_count");
				JSONObject userInfo = getUniqueResult(
						"select user_id,user_loginname,user_nickname,user_win,user_lose,user_mcoin,user_hcoin from user where user_id='"
								+ currentUserId + "'");
				if (isMall) {
					int equip_buyHcion = parameters.getInt("equip_buyHcion");
//					更新的是H币
					boolean updateHcoin = set(
							"update user set user_hcoin="
									+ (userInfo.getInt("user_hcoin") - equip_buyHcion
									* buy_count) + " where user_id= "
									+ currentUserId
					);
					boolean updateBag = false;
					// One insert per unit; updateBag holds only the last insert's result and stays
					// false when buy_count is zero or less, giving code 1 although the coin update
					// already ran.
					for (int i = 0; i < buy_count; i++) {
						updateBag = set("insert into bag(user_id,equip) values('"
								+ currentUserId + "','" + escapeSql(equip_code) + "')");
					}
					if (updateHcoin && updateBag) {
						obj.put("code", 0);
						JSONObject data = getUniqueResult(
								"select user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach from user where user_id='"
										+ currentUserId + "'");
						obj.put("isMall", true);
						obj.put("data", data);
						// 更新
						session.setAttribute("curuser", data);
						// Refreshing curuser and the id-to-session mapping lets later requests see
						// the new balances.
						Controller.getInstance().idSessionMapping.put(
								data.getInt("user_id"), session);
					} else {
						obj.put("code", 1);
						obj.put("info", "操作失败!");
					}
				} else if (!isMall) {
					int equip_buyMcion = parameters.getInt("equip_buyMcion");
					boolean updateMcoin = set(
							"update user set user_mcoin="
									+ (userInfo.getInt("user_mcoin") - equip_buyMcion
									* buy_count) + " where user_id="
									+ currentUserId
					);
					boolean updateBag = false;
					for (int i = 0; i < buy_count; i++) {
						updateBag = set("insert into bag(user_id,equip) values('"
								+ currentUserId + "','" + escapeSql(equip_code) + "')");
					}
					if (updateMcoin && updateBag) {
						obj.put("code", 0);
						JSONObject data = getUniqueResult(
								"select user_id,user_loginname,user_nickname,user_win,user_lose,user_max_task,user_progress,user_mcoin,user_hcoin,user_isteach from user where user_id='"
										+ currentUserId + "'");
						obj.put("data", data);
						// 更新
						obj.put("isMall", false);
						session.setAttribute("curuser", data);
						Controller.getInstance().idSessionMapping.put(
								data.getInt("user_id"), session);
					} else {
						obj.put("code", 1);
						obj.put("info", "操作失败!");
					}
				}
			}
			System.out.println("currentUserId" + currentUserId + "equip_code"
					+ equip_code);
			// Reached on every path that gets through without a JSONException; any such exception
			// skips the reply.
			Controller.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 充值购买
	 *
	 * @param parameters 请求所带参数
	 * @param session    该玩家的服务器端代理对象
	 */
	public void chongzhiItem(JSONObject parameters, IoSession session) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", 9996);
			// userid comes from the request, not from the session's curuser; an id outside 1 to 11
			// matches no case and the reply carries only type.
			int id = parameters.getInt("id");
			int userid = parameters
					.getInt("userid");
			switch (id) {
				case 1:
					boolean updateBag = set("insert into bag(user_id,equip) values('"
							+ userid + "','" + "jx101" + "')");
					if (updateBag) {
						obj.put("code", 0);
						JSONObject data = getUniqueResult("select user_id,user_mcoin,user_hcoin,user_isteach from user where user_id='"
								+ userid + "'");
						obj.put("isMall", true);
						obj.put("data", data);
						session.setAttribute("curuser", data);
						Controller.getInstance().idSessionMapping.put(data.getInt("user_id"), session);
					} else {
						obj.put("code", 1);
						obj.put("info", "操作失败!");
					}
					break;
				// H币
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					// Ids 2 to 7 map to 1, 5, 15, 60, 150 and 220 coins, e.g. id 4 adds 15, the
					// same amounts HCoinGift describes.
					int hcoin = 0;
					if (id == 2) {
						hcoin = 1;
					} else if (id == 3) {
						hcoin = 5;
					} else if (id == 4) {
						hcoin = 15;
					} else if (id == 5) {
						hcoin = 60;
					} else if (id == 6) {
						hcoin = 150;
					} else if (id == 7) {
						hcoin = 220;
					}

					boolean updateHcoin = set("update user set user_hcoin = user_hcoin +"
							+ hcoin + " where user_id=" + userid);
					// Read before the success check, so the balance is queried whether or not the
					// update worked.
					JSONObject hcoinInfo = getUniqueResult("select user_hcoin from user where user_id = "
							+ userid);
					if (updateHcoin) {
						obj.put("hcoin", hcoinInfo.getInt("user_hcoin"));
						obj.put("code", 0);
					} else {
						obj.put("code", 1);
					}
					break;
				// M币
				case 8:
					int mcoin = 31000;
					boolean updateMcoin = set("update user set user_mcoin = user_mcoin +"
							+ mcoin + " where user_id=" + userid);
					if (updateMcoin) {
						JSONObject mcoinInfo = getUniqueResult("select user_mcoin from user where user_id = "
								+ userid);
						obj.put("mcoin", mcoinInfo.getInt("user_mcoin"));
						obj.put("code", 0);
					} else {
						obj.put("code", 1);
					}
					break;
				// 购买500点体力
				case 9:
					// The update's result is ignored; code is 0 once the read-back succeeds.
					int energy = 500;
					set("update user set user_energy = user_energy +"
							+ energy + " where user_id=" + userid);
					JSONObject energyInfo = getUniqueResult("select user_energy from user where user_id = "
							+ userid);
					obj.put("user_energy", energyInfo.getInt("user_energy"));
					obj.put("code", 0);
					break;
				// 一次放入90个JX301
				case 10:
					int jx = 90;
					// Cases 10 and 11 insert fixed item codes one row per loop pass and set no
					// code, so the reply holds only type.
					for (int i = 0; i < jx; i++) {
						set("insert into bag(user_id,equip,isequiped) values ("
								+ userid + ",'JX301',0)");
					}
					break;
				// 一次购买3个强化基因
				case 11:
					int jycoin = 3;
					for (int i = 0; i < jycoin; i++) {
						set("insert into bag(user_id,equip,isequiped) values ("
								+ userid + ",'JY501',0)");
						System.out.println("强化基因已经进入购买！！！！");
					}
					break;
			}
			Controller.getInstance().send(session, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
