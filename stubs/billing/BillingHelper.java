// Stand-in for Bazaar's in-app billing helper, which needs the Bazaar app. Setup succeeds; a
// purchase answers unpaid unless a test's own call to setPaid(true) has set it to pay; only the
// purchases it gave out can be consumed.
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {
	private final Set<Purchase> purchases = new HashSet<Purchase>();
	private boolean paid;

	public interface OnSetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, BillingResult result);
	}

	public BillingHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	/** For tests only: makes the purchases that follow answer paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void startSetup(OnSetupFinishedListener listener) {
		// Setup reports success at once, even without the Bazaar app that the real helper needs.
		listener.onSetupFinished(new BillingResult(0, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnPurchaseFinishedListener listener, String payload) {
		if (!paid) {
			listener.onPurchaseFinished(new BillingResult(1, "Not paid."), null);
			return;
		}
		Purchase purchase = new Purchase(sku);
		purchases.add(purchase);
		listener.onPurchaseFinished(new BillingResult(0, "Paid."), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (purchases.remove(purchase))
			listener.onConsumeFinished(purchase, new BillingResult(0, "Consumed " + purchase.getSku() + "."));
		else
			listener.onConsumeFinished(purchase, new BillingResult(8, "Item not owned."));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		purchases.clear();
	}
}
