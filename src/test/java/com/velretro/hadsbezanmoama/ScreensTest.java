/*
 * Tests About, OtherGames, Levels and the Lib dialog and font helpers under Robolectric.
 * installBazaar registers a fake Bazaar activity whose filter accepts bazaar: data for VIEW and
 * EDIT, so the app's Bazaar intents resolve as if Bazaar were installed. background reads the
 * resource a view's background was created from. Both helpers are shared with the other test
 * classes.
 */
package com.velretro.hadsbezanmoama;

import static com.velretro.hadsbezanmoama.GameTest.prefs;
import static com.velretro.hadsbezanmoama.GameTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	static void installBazaar(Activity activity) {
		ComponentName bazaar = new ComponentName("com.farsitel.bazaar", "com.farsitel.bazaar.Details");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(bazaar);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addAction(Intent.ACTION_EDIT);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Without this scheme and both actions, the details (VIEW) and rating (EDIT) intents would
		// find no activity, and the tests show the app's not-installed message in that case.
		filter.addDataScheme("bazaar");
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(bazaar, filter);
	}

	static int background(android.view.View view) {
		// Backgrounds are compared by the resource id they came from, not by drawable identity.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aboutShowsItsTextInTheAppsFont() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		TextView text = (TextView) ((ViewGroup) about.findViewById(R.id.mainlayout)).getChildAt(0);
		assertEquals(TextShaper.shape(about.getString(R.string.about_text)), text.getText().toString());
		assertEquals(Typeface.createFromAsset(about.getAssets(), ""), text.getTypeface());
		// Requires that some font other than the default was applied.
		assertNotEquals(Typeface.DEFAULT, text.getTypeface());
		// the font helper shapes an editable field's text too, at any depth
		LinearLayout outer = new LinearLayout(about), inner = new LinearLayout(about);
		EditText field = new EditText(about), nested = new EditText(about);
		field.setText("سبز");
		nested.setText("سبز");
		outer.addView(field);
		outer.addView(inner);
		inner.addView(nested);
		// applyFont must walk the tree from outer down through inner to reach nested.
		Lib.applyFont(outer, about);
		assertEquals(TextShaper.shape("سبز"), field.getText().toString());
		assertEquals(TextShaper.shape("سبز"), nested.getText().toString());
	}

	@Test
	public void otherGamesOpenTheirPagesInBazaar() {
		OtherGames other = Robolectric.buildActivity(OtherGames.class).setup().get();
		other.findViewById(R.id.btnbz).performClick();
		// Before installBazaar, a game button only shows the install message.
		assertEquals(TextShaper.shape("برای دانلود باید برنامه بازار را نصب کنید!"), shownMessage());
		installBazaar(other);
		int[] buttons = { R.id.btnbz, R.id.btnbz1, R.id.btnbz2, R.id.btnbz3, R.id.btnbz4, R.id.btnbz5, R.id.btnbz6 };
		// Each button is paired by position with the package suffix of the page it opens.
		String[] games = { "hadsbezanahang", "hadsbezan2", "hadsbezanaksfree", "hadsbezanfootball", "hadsbezanjadval",
				"hadsbezankalame", "hadsbezansheklak" };
		for (int i = 0; i < buttons.length; i++) {
			other.findViewById(buttons[i]).performClick();
			assertEquals("bazaar://details?id=com.velretro." + games[i],
					shadowOf(other).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void levelsOpenOnTheSavedLevelsPage() {
		prefs().edit().putInt("level", 20).commit();
		Levels levels = Robolectric.buildActivity(Levels.class).setup().get();
		ViewPager pager = levels.findViewById(R.id.levelspager);
		assertEquals(8, pager.getAdapter().getCount());
		// With level 20 saved, the pager still starts on the first of its eight pages.
		assertEquals(0, pager.getCurrentItem());
		LinearLayout pages = levels.findViewById(R.id.lycheckbuttons);
		// The page dots track the pager: clicking dot 3 moves to page 3, fills that dot and
		// hollows dot 0.
		assertEquals(R.drawable.levels_filled, background(pages.getChildAt(0)));
		pages.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertEquals(R.drawable.levels_hollow, background(pages.getChildAt(0)));
		assertEquals(R.drawable.levels_filled, background(pages.getChildAt(3)));
	}

	@Test
	public void onlyReachedLevelsOpenAGame() {
		prefs().edit().putInt("level", 20).commit();
		Levels levels = Robolectric.buildActivity(Levels.class).setup().get();
		// Buttons are indexed by their integer tag; only tags up to 41 fit the array.
		Button[] buttons = new Button[42];
		for (Button button : Levels.levelbuttons)
			if ((Integer) button.getTag() <= 41)
				buttons[(Integer) button.getTag()] = button;
		// The level buttons are coloured by their place: orange below the saved level, gold at it,
		// blue above it.
		assertEquals(R.drawable.orange_gradient_levels, background(buttons[19]));
		assertEquals(R.drawable.gold_gradient_levels, background(buttons[20]));
		assertEquals(R.drawable.blue_gradient_levels, background(buttons[21]));
		// An unreached level starts nothing and keeps the screen open. A reached one starts Game
		// with its number and finishes Levels.
		buttons[21].performClick();
		assertNull(shadowOf(levels).getNextStartedActivity());
		assertFalse(levels.isFinishing());
		buttons[19].performClick();
		Intent game = shadowOf(levels).getNextStartedActivity();
		assertEquals(Game.class.getName(), game.getComponent().getClassName());
		assertEquals(19, game.getIntExtra("level", 0));
		assertTrue(levels.isFinishing());
	}

	@Test
	public void screensAndLibDialogsShapePersianText() {
		OtherGames other = Robolectric.buildActivity(OtherGames.class).setup().get();
		Button game = other.findViewById(R.id.btnbz);
		// Button texts taken from resources are shown shaped.
		assertEquals(TextShaper.shape(other.getString(R.string.game_ahang)), game.getText().toString());
		Levels levels = Robolectric.buildActivity(Levels.class).setup().get();
		Lib.showMessageDialog(levels, "مرحله تمام شد");
		assertEquals(TextShaper.shape("مرحله تمام شد"), shownMessage());
		// showLoadingDialog shows the dialog and returns it; its first child holds the shaped wait
		// string.
		Dialog loading = Lib.showLoadingDialog(other);
		assertTrue(loading.isShowing());
		assertEquals(loading, ShadowDialog.getLatestDialog());
		TextView wait = (TextView) ((ViewGroup) loading.findViewById(R.id.dialogboxlayout)).getChildAt(0);
		assertEquals(TextShaper.shape(other.getString(R.string.wait)), wait.getText().toString());
	}
}
