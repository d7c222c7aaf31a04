/*
 * Billing SDK callbacks that never touch the UI directly: each result is posted to IAPHandler as a
 * message. On a paid bill with a logged-in player, meaning curuser is set on the local session,
 * the item is credited through StoreService and success is reported. Otherwise the reply is the
 * failure text or a request to log in.
 */
package MM;

import android.content.Context;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import mm.purchasesdk.OnPurchaseListener;

import org.evdevel.net.IoSession;
import org.evdevel.qstjMM.MainActivity;
import org.evdevel.zombies.controller.Controller;
import org.evdevel.zombies.service.StoreService;

/**
 *
 * 计费回调：支付成功后按计费点给当前玩家充值
 */
public class IAPListener implements OnPurchaseListener {

	private final IAPHandler iapHandler;

	public IAPListener(Context context, IAPHandler iapHandler) {
		this.iapHandler = iapHandler;
	}

	@Override
	public void onInitFinish() {
		iapHandler.obtainMessage(MainActivity.INIT_FINISH).sendToTarget();
	}

	@Override
	public void onBillingFinish(boolean paid, String paycode) {
		String result = "购买失败";
		IoSession session = Controller.getInstance().session;
		JSONObject curuser = (JSONObject) session.getAttribute("curuser");
		// Paid with nobody logged in credits nothing; an unpaid bill keeps the failure text
		// whatever the login state.
		if (paid && curuser == null) {
			result = "请先登录";
		} else if (paid) {
			try {
				JSONObject parameters = new JSONObject();
				// 计费点的后两位是道具编号
				parameters.put("id", Integer.parseInt(paycode.substring(paycode.length() - 2)));
				parameters.put("userid", curuser.getInt("user_id"));
				new StoreService().chongzhiItem(parameters, session);
				// Reached only if both puts and the credit call return normally; a JSONException
				// leaves the failure text.
				result = "购买成功";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		iapHandler.obtainMessage(MainActivity.BILL_FINISH, result).sendToTarget();
	}
}
