package mm.purchasesdk;

/**
 * Stand-in (not the operator's SDK): what {@link Purchase} reports back.
 */
public interface OnPurchaseListener {

	void onInitFinish();

	void onBillingFinish(boolean paid, String paycode);
}
