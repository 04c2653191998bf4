/*
 * Tests the Main menu under Robolectric: button sizes and targets, the sound toggle, the Bazaar
 * purchase check over a bound service, the delayed interstitial and the rating prompt on back.
 * startMain first makes the Bazaar bind action unbindable, so Main starts as on a device without
 * Bazaar. bazaarCheckShowsTheBuyedDialog instead binds a local BazaarBilling.Stub that answers 1
 * for this app's package.
 */
package com.velretro.hadsbezanmoama;

import static com.velretro.hadsbezanmoama.GameTest.prefs;
import static com.velretro.hadsbezanmoama.GameTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import bazaar.BazaarBilling;
import ir.tapsell.plus.TapsellPlus;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	static final String BAZAAR_BIND = "com.farsitel.bazaar.service.UpdateCheckService.BIND";

	// starts Main as on a device without Bazaar, whose service does not bind
	static Main startMain() {
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(BAZAAR_BIND);
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	@Test
	public void startOpensMainWithItsFourButtons() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof HadsBezanMoamaApp);
		Main main = startMain();
		int width = main.getResources().getDisplayMetrics().widthPixels;
		Button play = main.findViewById(R.id.btn1);
		// Integer division sets the sizes: on a 480-pixel-wide screen the play button is 320 wide
		// and the sound button 68 high.
		assertEquals(width * 2 / 3, play.getLayoutParams().width);
		assertEquals(width / 7, main.findViewById(R.id.btn4).getLayoutParams().height);
		play.performClick();
		assertEquals(Levels.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn2).performClick();
		assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn3).performClick();
		assertEquals(OtherGames.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Button sound = main.findViewById(R.id.btn4);
		// Each click flips the static soundEnabled and swaps the button's drawable, so two clicks
		// bring both back.
		sound.performClick();
		assertFalse(Main.soundEnabled);
		assertEquals(R.drawable.bsound, ScreensTest.background(sound));
		sound.performClick();
		assertTrue(Main.soundEnabled);
		assertEquals(R.drawable.bardin, ScreensTest.background(sound));
	}

	@Test
	public void bazaarCheckShowsTheBuyedDialog() {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent(BAZAAR_BIND).setPackage("com.farsitel.bazaar");
		// The binding hands back a Stub in the same process, so BazaarBilling.Stub.asInterface
		// gets it straight from queryLocalInterface.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.farsitel.bazaar", "UpdateCheckService"), new BazaarBilling.Stub() {
					@Override
					public long checkPurchase(String packageName) {
						return packageName.equals("com.velretro.hadsbezanmoama") ? 1 : 0;
					}
				});
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Dialog buyed = ShadowDialog.getLatestDialog();
		// Without Bazaar, OK only shows the install message. After installBazaar, the same dialog
		// opens this app's Bazaar details page.
		buyed.findViewById(R.id.btnOk).performClick();
		assertEquals(TextShaper.shape("برای دانلود باید برنامه بازار را نصب کنید!"), shownMessage());
		ScreensTest.installBazaar(controller.get());
		buyed.findViewById(R.id.btnOk).performClick();
		Intent details = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, details.getAction());
		assertEquals("bazaar://details?id=com.velretro.hadsbezanmoama", details.getDataString());
		// Destroying Main unbinds the one connection its check made.
		controller.destroy();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void interstitialFiveSecondsAfterStartUntilBought() {
		int shown = TapsellPlus.shownAds;
		startMain();
		// The interstitial fires at 5 seconds: there is none at 4.9 seconds and one after 100 ms
		// more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(shown, TapsellPlus.shownAds);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(shown + 1, TapsellPlus.shownAds);
		// After markBuyed, ten idle seconds show no new ad.
		Main.markBuyed(RuntimeEnvironment.getApplication());
		startMain();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(shown + 1, TapsellPlus.shownAds);
	}

	@Test
	public void backAsksForARatingUntilRated() {
		Main main = startMain();
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
		assertTrue(main.isFinishing());
		main = startMain();
		main.onBackPressed();
		// Rate without Bazaar still saves the rate flag and shows a message.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRate).performClick();
		assertEquals(TextShaper.shape("برنامه بازار نصب نیست!"), shownMessage());
		assertTrue(prefs().getBoolean("rate", false));
		Dialog message = ShadowDialog.getLatestDialog();
		// Once rated, back finishes at once without a new dialog, so the latest dialog is still
		// that message.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertEquals(message, ShadowDialog.getLatestDialog());
		prefs().edit().putBoolean("rate", false).commit();
		main = startMain();
		// With Bazaar present, rate opens this app's Bazaar page through ACTION_EDIT.
		ScreensTest.installBazaar(main);
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnRate).performClick();
		Intent rating = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, rating.getAction());
		assertEquals("bazaar://details?id=com.velretro.hadsbezanmoama", rating.getDataString());
	}
}
