package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the operator's billing SDK: init reports back on the main thread; every order answers
 * unpaid, unless a test calls setPaid(true).
 */
public class Purchase {

	private static Purchase instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean paid;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, final OnPurchaseListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onInitFinish();
			}
		});
	}

	public void order(Context context, final String paycode, final OnPurchaseListener listener) {
		final boolean result = paid;
		handler.post(new Runnable() {
			public void run() {
				listener.onBillingFinish(result, paycode);
			}
		});
	}

	/** For tests only. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}
}
