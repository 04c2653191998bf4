/*
 * Sells coin packs through an in-app billing helper. onCreate sizes four buy buttons, builds the
 * key and starts billing setup, whose callback sets billingReady. Each buy button checks the
 * network and calls purchaseCoin, which shows a loading dialog and launches the purchase flow. A
 * successful purchase goes straight to consume, and only a successful consume adds the pack's
 * coins to the "coins" preference, calls Main.markBuyed, returns RESULT_OK with a "coins_bought"
 * extra and closes the screen. progressDialog is shared state, so showProgress(true) has to run
 * before any showProgress(false).
 */
package com.velretro.hadsbezanmoama;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import billing.BillingHelper;
import billing.BillingResult;
import billing.Purchase;

public class BuyCoin extends Activity {
	/**
	 * Set to this activity in onCreate; the listeners and the Lib dialogs use it as their host.
	 */
	Context context;
	Dialog progressDialog;
	/**
	 * Stays false until setup reports success and is set back to false when setup fails, so
	 * purchaseCoin then only shows a message.
	 */
	boolean billingReady;
	BillingHelper billingHelper;
	
	// Assembles the billing public key from XOR-masked parts
	private String buildKey(){
		String key = "";

		// Passes the stored string through JA with mask 39, and the billing helper is created with
		// whatever comes back.
		return JA(key, "", "", 39);
	}    
	
	/**
	 * XORs every char with the low 16 bits of m, so applying it twice with the same mask restores
	 * the input: 'A' (65) ^ 39 gives 'f' (102), and 'f' ^ 39 gives 'A' again.
	 */
	static String JAD (String s, int m) {
		char[] c = s.toCharArray();
		for (int i=0;i<c.length;i++)
			c[i]^=m;
		return String.valueOf(c);
	}
	
	// The middle part comes last: k1 + e + k2
	static String JA (String k1, String k2, String e, int m) {
		// Each piece is unmasked on its own; because XOR works char by char, the result equals
		// unmasking the joined string.
		return JAD(k1,m)+JAD(e,m)+JAD(k2,m);
	}

	/**
	 * A failed purchase ends here with an error dialog; a successful one goes straight to
	 * consumeAsync, whose result decides whether coins are granted.
	 */
	BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(
				BillingResult result, Purchase purchase) {
			if (result.isFailure()) {
				Lib.showMessageDialog(context, "خطا در خرید!");
				showProgress(false);
			} else {
				billingHelper.consumeAsync(purchase, consumeFinishedListener);
			}
		}
	};

	BillingHelper.OnConsumeFinishedListener consumeFinishedListener = new BillingHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase,
				BillingResult result) {
			if (result.isSuccess()) {
				int coins = 0;
				// Maps the product id to a coin count; an id outside these four leaves coins at 0,
				// so the stored total is unchanged but the result is still RESULT_OK.
				if (purchase.getSku().equals("hadsbezanmoama_coin_500")) {
					coins = 500;
				} else if (purchase.getSku().equals("hadsbezanmoama_coin_1000")) {
					coins = 1000;
				} else if (purchase.getSku().equals("hadsbezanmoama_coin_2000")) {
					coins = 2000;
				} else if (purchase.getSku().equals("hadsbezanmoama_coin_4000")) {
					coins = 4000;
				}

				addCoins(coins);

				showProgress(false);

				// Closes only after a successful consume; when consume fails, the screen stays
				// open behind the error dialog.
				finish();
			} else{
				Lib.showMessageDialog(context, "خطا در هنگام مصرف سکه ها: " + result);
			}

			showProgress(false);
		}
	};

	/**
	 * Before setup has finished successfully this only shows an error dialog; otherwise the
	 * loading dialog stays up until one of the listeners closes it.
	 */
	public void purchaseCoin(String productId) {
		if (billingReady) {
			showProgress(true);

			// The activity result of this flow comes back through onActivityResult, which hands it
			// to the helper along with the 101011 request code.
			billingHelper.launchPurchaseFlow((Activity) context, productId, 101011, purchaseFinishedListener, "");
			
		} else {
			Lib.showMessageDialog(context, "دستگاه شما سرویس پرداخت از طریق بازار را پشتیبانی نمی کند!");
		}
	}

	void addCoins(int coins) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(BuyCoin.this);

		// Adds to the stored total: 120 stored plus a 500 pack writes 620, and a missing key
		// counts as 0. commit writes synchronously, before finish runs.
		int sharedPreferencesCoins = preferences.getInt("coins", 0);

		preferences.edit().putInt("coins", (sharedPreferencesCoins + coins))
				.commit();

		Main.markBuyed(context);
		
		// Reuses the launching intent as the result data, so the caller gets back its own extras
		// plus "coins_bought".
		Intent intent = getIntent();
		intent.putExtra("coins_bought", coins);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Relies on an earlier showProgress(true) having set progressDialog; each true call creates a
	 * new dialog and replaces the reference.
	 */
	void showProgress(boolean show) {
		if (show) {
			progressDialog = Lib.showLoadingDialog(context);
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results the billing helper recognises are handled there; anything else goes to the
		// default handling.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, which fixes the window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buycoin);

		Lib.applyFont((ViewGroup) this.findViewById(R.id.dialogboxlayout), this);

		context = this;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenWidth = metrics.widthPixels;

		// Integer maths on pixels, multiplying before dividing: a 1080 px wide screen gives 720 by
		// 216 px buttons.
		final int buttonWidth = screenWidth * 2 / 3;
		final int buttonHeight = screenWidth * 1 / 5;

		Button button500Coins = (Button) findViewById(R.id.btnBuy500Coins);
		Button button1000Coins = (Button) findViewById(R.id.btnBuy1000Coins);
		Button button2000Coins = (Button) findViewById(R.id.btnBuy2000Coins);
		Button button4000Coins = (Button) findViewById(R.id.btnBuy4000Coins);

		// These params are changed before the first layout pass, so the new sizes take effect
		// without a requestLayout call.
		button500Coins.getLayoutParams().width = buttonWidth;
		button500Coins.getLayoutParams().height = buttonHeight;
		button1000Coins.getLayoutParams().width = buttonWidth;
		button1000Coins.getLayoutParams().height = buttonHeight;
		button2000Coins.getLayoutParams().width = buttonWidth;
		button2000Coins.getLayoutParams().height = buttonHeight;
		button4000Coins.getLayoutParams().width = buttonWidth;
		button4000Coins.getLayoutParams().height = buttonHeight;

		String base64EncodePublicKey = buildKey();

		billingHelper = new BillingHelper(this,
				base64EncodePublicKey);
		billingHelper
				.enableDebugLogging(true);
		billingHelper
				.startSetup(new BillingHelper.OnSetupFinishedListener() {
					@Override
					public void onSetupFinished(BillingResult result) {
						// Set first and cleared on failure, so only a successful setup leaves
						// purchases enabled; response code 3 gets its own message, and other
						// failures show the whole result.
						billingReady = true;

						if (!result.isSuccess()) {
							if (result.getResponse()==3) {
								Lib.showMessageDialog(context, "دستگاه شما سرویس پرداخت از طریق بازار را پشتیبانی نمی کند!");
							} else {
								Lib.showMessageDialog(context, "اشکال در راه اندازی پرداخت درون برنامه ای: " + result);
							}
							billingReady = false;
						}
					}
				});

		button500Coins.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// isNetworkAvailable shows its own offline message, so a failed check just skips
				// the purchase.
				if (Lib.isNetworkAvailable(context))
					purchaseCoin("hadsbezanmoama_coin_500");
			}
		});

		button1000Coins.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Lib.isNetworkAvailable(context))
					purchaseCoin("hadsbezanmoama_coin_1000");
			}
		});

		button2000Coins.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Lib.isNetworkAvailable(context))
					purchaseCoin("hadsbezanmoama_coin_2000");
			}
		});

		button4000Coins.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Lib.isNetworkAvailable(context))
					purchaseCoin("hadsbezanmoama_coin_4000");
			}
		});

		Button buttonOK = (Button) findViewById(R.id.btnClose);

		buttonOK.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the billing helper when the screen is destroyed.
		if (billingHelper != null) billingHelper.dispose();
		billingHelper = null;
	}
	
}
