/*
 * Drives the Game activity under Robolectric. It checks play, coins, hints, ads and purchases
 * through the default SharedPreferences keys coins, level, advertise and buyed. The static helpers
 * are reused by the other test classes. start opens Game on a level through the level extra. type
 * clicks a matching letter button for each character. hint opens the hint dialog and presses one
 * of its buttons. shownMessage and answerReward read the latest dialog. Every test counts from the
 * starting 50 coins, so it relies on preferences not carrying over between tests.
 */
package com.velretro.hadsbezanmoama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.tapsell.plus.TapsellPlus;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static String shownMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString();
	}

	// the coins that the answer dialog shows
	static String answerReward() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bigCoin)).getText().toString();
	}

	static Game start(int level) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra("level", level);
		return Robolectric.buildActivity(Game.class, intent).setup().get();
	}

	static void type(Game game, String letters) {
		// Each character takes the first matching button that is still enabled and visible, so a
		// repeated letter uses a second button. A character with no such button is skipped without
		// failing.
		for (char c : letters.toCharArray())
			for (Button button : game.letterButtons)
				if (button.isEnabled() && button.getVisibility() == View.VISIBLE && button.getText().charAt(0) == c) {
					button.performClick();
					break;
				}
	}

	static void hint(Game game, int button) {
		game.findViewById(R.id.hint).performClick();
		// The dialog button is looked up right after the click, so this relies on the hint button
		// showing its dialog at once.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/**
	 * Joins the button labels in order, so two games can be compared for the same letters in the
	 * same places.
	 */
	static String letters(Game game) {
		String letters = "";
		for (Button button : game.letterButtons)
			letters += button.getText();
		return letters;
	}

	@Test
	public void playingALevel() {
		Game game = start(1);
		// With nothing saved, starting a level leaves 50 coins.
		assertEquals(50, prefs().getInt("coins", 0));
		Level level = LevelLoader.loadLevels(game).get(0);
		// The riddle is shown shaped, so it is compared with TextShaper's output rather than the
		// raw text.
		assertEquals(TextShaper.shape(level.hint), ((TextView) game.findViewById(R.id.question)).getText().toString());
		LinearLayout cells = game.findViewById(R.id.linWordLetters);
		assertEquals(level.answer.length(), cells.getChildCount());
		// There are twelve letter buttons whatever the answer's length.
		assertEquals(12, game.letterButtons.size());
		// The reversed answer fills every cell, but it differs from the answer unless the answer
		// is a palindrome, so no dialog may open.
		String wrong = new StringBuilder(level.answer).reverse().toString();
		type(game, wrong);
		assertNull(ShadowDialog.getLatestDialog());
		// Cells fill from the right: the first letter typed lands in the last child of the row.
		assertEquals(String.valueOf(wrong.charAt(0)), ((TextView) cells.getChildAt(cells.getChildCount() - 1)).getText().toString());
		// Clicking each filled cell gives its letter back, so every button is enabled again.
		for (TextView cell : game.answerViews)
			cell.performClick();
		for (Button button : game.letterButtons)
			assertTrue(button.isEnabled());
		// once its letter stands in another cell, a cell emptied before gives nothing back
		type(game, level.answer.substring(0, 1));
		game.answerViews.get(level.answer.length() - 1).performClick();
		int used = 0;
		for (Button button : game.letterButtons)
			used += button.isEnabled() ? 0 : 1;
		// Exactly one letter button is still in use after that click.
		assertEquals(1, used);
		type(game, level.answer.substring(1));
		Dialog answer = ShadowDialog.getLatestDialog();
		// Solving the newest level pays 10 coins, so 50 becomes 60 and the saved level moves from
		// 1 to 2.
		assertEquals("10", answerReward());
		assertEquals(60, prefs().getInt("coins", 0));
		assertEquals(2, prefs().getInt("level", 1));
		// OK on the answer dialog loads the next level in the same activity, so the question
		// becomes the riddle at index 1.
		answer.findViewById(R.id.ok).performClick();
		assertEquals(TextShaper.shape(LevelLoader.loadLevels(game).get(1).hint),
				((TextView) game.findViewById(R.id.question)).getText().toString());
		// Back leaves the game for the Levels screen.
		game.onBackPressed();
		assertEquals(Levels.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSpaceInTheAnswerWidensTheGapBetweenItsWords() {
		Game game = start(20);
		LinearLayout cells = game.findViewById(R.id.linWordLetters);
		// The space takes no cell: six letters make six cells.
		assertEquals(6, cells.getChildCount());
		int[] margins = new int[6];
		for (int i = 0; i < 6; i++)
			margins[i] = ((LinearLayout.LayoutParams) cells.getChildAt(i).getLayoutParams()).rightMargin;
		// "تخم مرغ" is written right to left: the cells of مرغ stand left of those of تخم
		assertTrue(margins[2] > margins[1]);
		// The other gaps stay equal, so only the break between the words is wider.
		assertEquals(margins[1], margins[3]);
	}

	@Test
	public void coinsOnlyForTheNewestLevel() {
		// Saved progress at level 5 makes level 1 an old level.
		prefs().edit().putInt("level", 5).commit();
		Game game = start(1);
		type(game, LevelLoader.loadLevels(game).get(0).answer);
		// Replaying an old level pays 0 and changes neither the coins nor the saved level.
		assertEquals("0", answerReward());
		assertEquals(50, prefs().getInt("coins", 0));
		assertEquals(5, prefs().getInt("level", 1));
	}

	@Test
	public void lettersRemovedAndRevealedSurviveLeavingTheLevel() {
		Game game = start(1);
		hint(game, R.id.btnRemove);
		hint(game, R.id.btnView);
		// Taken after one remove and one reveal; the restarted game must deal the same letters in
		// the same order.
		String layout = letters(game);
		game.finish();
		game = start(1);
		assertEquals(layout, letters(game));
		int hidden = 0;
		for (Button button : game.letterButtons)
			hidden += button.getVisibility() == View.INVISIBLE ? 1 : 0;
		// One button was hidden by the remove hint and one answer letter was shown by the reveal
		// hint, and both come back on restart.
		assertEquals(1, hidden);
		int shown = 0;
		for (TextView cell : game.answerViews)
			shown += cell.getText().length();
		assertEquals(1, shown);
		// the remove hint goes on from the letters already removed, and stops with a message
		assertEquals(1, game.removedCount);
		// Coins are raised so that the hint limit, not the balance, stops the presses.
		prefs().edit().putInt("coins", 1000).commit();
		game = start(1);
		// The loop runs for i from 1 to 7, so seven more removes plus the one saved reach 8 of the
		// 12 buttons.
		for (int i = 1; i < 12 - 4; i++)
			hint(game, R.id.btnRemove);
		// The seven removes cost 70, 10 each, as the single remove in
		// hintsCostCoinsAndOpenBuyCoinWhenTooFew costs (50 to 40).
		assertEquals(1000 - 70, prefs().getInt("coins", 0));
		// One more remove is refused with a message and charges nothing.
		hint(game, R.id.btnRemove);
		assertEquals(TextShaper.shape("نمی توانید از این راهنمایی استفاده کنید!"), shownMessage());
		assertEquals(1000 - 70, prefs().getInt("coins", 0));
	}

	@Test
	public void hintsCostCoinsAndOpenBuyCoinWhenTooFew() {
		Game game = start(1);
		hint(game, R.id.btnRemove);
		assertEquals(40, prefs().getInt("coins", 0));
		hint(game, R.id.btnView);
		hint(game, R.id.btnView);
		// Two reveals take the remaining 40, so each costs 20.
		assertEquals(0, prefs().getInt("coins", 0));
		// At 0 coins, every hint, skip included, opens BuyCoin instead of charging.
		for (int button : new int[] { R.id.btnRemove, R.id.btnView, R.id.btnSkip }) {
			hint(game, button);
			assertEquals(BuyCoin.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(0, prefs().getInt("coins", 0));
		prefs().edit().putInt("coins", 60).commit();
		game = start(1);
		// Skip at 60 coins costs 50 and leaves 10. It pays no answer reward but still advances the
		// saved level.
		hint(game, R.id.btnSkip);
		assertEquals("0", answerReward());
		assertEquals(10, prefs().getInt("coins", 0));
		assertEquals(2, prefs().getInt("level", 1));
	}

	@Test
	public void watchingAnAdGivesCoins() {
		Game game = start(1);
		game.findViewById(R.id.watchAds).performClick();
		assertEquals(75, prefs().getInt("coins", 0));
		assertEquals(TextShaper.shape("25 سکه گرفتی!"), shownMessage());
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		game.findViewById(R.id.watchAds).performClick();
		assertEquals(TextShaper.shape("خطایی در نمایش تبلیغ بوجود آمد!"), shownMessage());
		assertEquals(75, prefs().getInt("coins", 0));
	}

	@Test
	public void interstitialOnEveryFourthLoadUntilBought() {
		// shownAds is static and is not reset between tests, so ads are counted from its value
		// here.
		int shown = TapsellPlus.shownAds;
		prefs().edit().putInt("advertise", 3).commit();
		start(1);
		// Starting at 3, this load shows an interstitial within 15 seconds and leaves the counter
		// at 1.
		assertEquals(1, prefs().getInt("advertise", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(shown + 1, TapsellPlus.shownAds);
		// Once bought, no ad shows and the counter stays at 4.
		prefs().edit().putInt("advertise", 4).putBoolean("buyed", true).commit();
		start(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(shown + 1, TapsellPlus.shownAds);
		assertEquals(4, prefs().getInt("advertise", 0));
	}

	@Test
	public void solvingTheLastLevelLeadsToSuccessThenLevels() {
		prefs().edit().putInt("level", 160).commit();
		Game game = start(160);
		type(game, LevelLoader.loadLevels(game).get(159).answer);
		// OK on the answer dialog of level 160 opens a success dialog, which has no coin view; its
		// OK returns to Levels and finishes Game.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		Dialog success = ShadowDialog.getLatestDialog();
		assertNull(success.findViewById(R.id.bigCoin));
		success.findViewById(R.id.ok).performClick();
		assertEquals(Levels.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void buyingCoins() {
		Game game = start(1);
		game.findViewById(R.id.coinsLayout).performClick();
		// The coin bar starts BuyCoin for a result, and the test builds BuyCoin from that same
		// intent.
		Intent buy = shadowOf(game).getNextStartedActivityForResult().intent;
		BuyCoin buyCoin = Robolectric.buildActivity(BuyCoin.class, buy).setup().get();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Without a network, the purchase stops at the no-connection message.
		shadowOf(cm).setActiveNetworkInfo(null);
		buyCoin.findViewById(R.id.btnBuy500Coins).performClick();
		assertEquals(TextShaper.shape("اتصال اینترنت برقرار نیست!"), shownMessage());
		shadowOf(cm).setActiveNetworkInfo(network);
		buyCoin.findViewById(R.id.btnBuy500Coins).performClick();
		assertEquals(TextShaper.shape("خطا در خرید!"), shownMessage());
		// billingReady false stands for a device without Bazaar billing.
		buyCoin.billingReady = false;
		buyCoin.findViewById(R.id.btnBuy500Coins).performClick();
		assertEquals(TextShaper.shape("دستگاه شما سرویس پرداخت از طریق بازار را پشتیبانی نمی کند!"), shownMessage());
		assertEquals(50, prefs().getInt("coins", 0));
		assertFalse(Main.isBuyed(game));
		buyCoin.billingReady = true;
		buyCoin.billingHelper.setPaid(true);
		buyCoin.findViewById(R.id.btnBuy2000Coins).performClick();
		assertTrue(buyCoin.isFinishing());
		assertEquals(2050, prefs().getInt("coins", 0));
		assertTrue(Main.isBuyed(game));
		// Robolectric does not hand the result back on its own, so it is passed by hand. Game then
		// refreshes its coin count and shows the purchase message.
		shadowOf(game).receiveResult(buy, shadowOf(buyCoin).getResultCode(), shadowOf(buyCoin).getResultIntent());
		assertEquals("2050", ((TextView) game.findViewById(R.id.bigCoin)).getText().toString());
		assertEquals(TextShaper.shape("عملیات خریداری 2000 سکه با موفقیت انجام شد."), shownMessage());
		buyCoin = Robolectric.buildActivity(BuyCoin.class, buy).setup().get();
		// Close finishes a fresh BuyCoin without any purchase.
		buyCoin.findViewById(R.id.btnClose).performClick();
		assertTrue(buyCoin.isFinishing());
	}
}
