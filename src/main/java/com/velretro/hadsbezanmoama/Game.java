/*
 * Runs one level of a word puzzle: a hint, a row of answer cells and a pool of twelve letter
 * buttons in two rows, where tapping a button fills the first empty cell and tapping a filled cell
 * sends the letter back. Each level's state is kept in the default SharedPreferences under keys
 * ending in the level number: the pool letters, where each answer letter was placed, which letters
 * a hint revealed and which decoys were removed. The coin balance and the highest unlocked level
 * are kept there too. After every tap checkAnswer runs; a full correct answer or a paid skip shows
 * a result dialog, clears the level's keys and moves currentLevel on, and its OK button calls
 * loadLevel to rebuild the screen. A hint dialog spends coins to remove a decoy, reveal a letter
 * or skip, and a rewarded video ad adds coins.
 */
package com.velretro.hadsbezanmoama;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import java.util.ArrayList;
import java.util.Random;

public class Game extends Activity {
	// Grid layout
	public static int gridHalf = 6;

	/**
	 * Set when the loading dialog for a rewarded ad opens, and cleared when its OK button is
	 * pressed.
	 */
	boolean adPending = false;
	/**
	 * Total letter buttons, two rows of gridHalf, so 12. It is also the length of the saved pool
	 * string and the range of the removed-letter keys.
	 */
	int poolSize = (gridHalf * 2);
	/**
	 * Upper bound on answer cells; it sets cellSize and bounds the shownletter and wordletterindex
	 * keys.
	 */
	int maxWordLength = 10;
	int densityDpi, screenHeight, screenWidth, letterSize, cellSize, textSize;
	/**
	 * Tag for the BuyCoin activity, matched again in onActivityResult.
	 */
	int requestCode = 101;
	/**
	 * currentLevel is 1-based, so levelList is read at currentLevel - 1. wordLength counts letters
	 * without the space. coins is an in-memory copy of the stored "coins" value, and every spend
	 * updates both.
	 */
	int currentLevel, wordLength,
			removedCount, hintCost = 10, revealCost = 20, skipCost = 50, coins,
			maxLevel = 160;
	/**
	 * answer has any space removed so each char maps to one cell; originalWord keeps the space for
	 * the result dialog.
	 */
	String answer, originalWord;
	float density;
	ArrayList<Level> levelList;
	/**
	 * Cells in answer order: entry i holds answer letter i, the reverse of the order they sit in
	 * the layout.
	 */
	ArrayList<TextView> answerViews;
	/**
	 * Index matches the pool position in the letters array and in the removed-letter keys.
	 */
	ArrayList<Button> letterButtons;
	/**
	 * Letter placed in each answer slot, where 0 means the slot is empty. A full and equal array
	 * is what checkAnswer accepts.
	 */
	char[] typedLetters;
	Context context;
	// Sounds
	MediaPlayer clickSound, tapSound, removeSound, winSound, wrongSound;
	/**
	 * Loading dialog shown while a rewarded ad loads; every ad callback dismisses it.
	 */
	Dialog ad;
	/**
	 * Runs the delayed interstitial requests; onDestroy clears it.
	 */
	Handler handler = new Handler();

	/**
	 * Reads the stored balance, adds amount (negative to spend) and writes it back. It does not
	 * touch the coins field, so callers adjust that themselves. Example: stored 50, amount -10
	 * gives 40 stored and shown.
	 */
	private void addCoins(int amount) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		int currentCoins = pref.getInt("coins", 0);
		pref.edit().putInt("coins", currentCoins + amount).apply();
		((TextView) findViewById(R.id.bigCoin)).setText(String
				.valueOf(currentCoins + amount));
	}

	/**
	 * Appends one button per letter. Indexes carry on from the list size, so the second row's
	 * buttons get 6 to 11 and stay aligned with pool positions.
	 */
	private void addLetterButtons(LinearLayout lin, char[] letters) {
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.rightMargin = (int) (4 * density);
		int firstButtonIndex;
		if (letterButtons.size() != 0)
			firstButtonIndex = letterButtons.size();
		else
			firstButtonIndex = 0;
		for (int i = 0; i < letters.length; i++) {
			// Fixed per button so the cell it fills can point back to it.
			final int buttonIndex = i + firstButtonIndex;
			Button letterButton = new Button(Game.this);
			letterButton.setBackgroundResource(R.drawable.button_shape);
			letterButton.setText(String.valueOf(letters[i]));
			letterButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Finds the leftmost empty slot in answer order; if every slot is full the tap
					// places nothing.
					int emptySlot = -1;

					for (int slot = 0; slot < wordLength; slot++) {
						if (typedLetters[slot] == 0) {
							emptySlot = slot;
							break;
						}
					}
					if (emptySlot >= 0) {
						TextView answerView = answerViews.get(emptySlot);
						answerView.setText(letterButton.getText());
						typedLetters[emptySlot] = letterButton.getText()
								.charAt(0);
						letterButton.setEnabled(false);
						letterButton.setBackgroundResource(R.drawable.button_disabled_shape);
						// Cross-links the pair: the button's tag is its slot and the cell's tag is
						// its button index. The cell tap and the hints use these links to undo a
						// placement.
						letterButton.setTag(emptySlot);
						answerView.setTag(buttonIndex);
						if (tapSound != null) {
							tapSound.start();
						}
					}
					// Called even when nothing was placed; it returns at once unless every slot is
					// filled.
					checkAnswer(false);
				}
			});
			letterButton.setTextSize(textSize);
			letterButton.setPadding(0, 0, 0, 0);
			lin.addView(letterButton, param);
			letterButtons.add(letterButton);
			letterButton.getLayoutParams().width = letterSize;
			letterButton.getLayoutParams().height = letterSize;
		}
	}

	/**
	 * With skip false, it acts only when no slot is empty. With skip true, it passes both checks
	 * and goes straight to the win path, which is how a paid skip finishes a level.
	 */
	private void checkAnswer(boolean skip) {
		int index = -1;
		if (!skip) {
			for (int i = 0; i < wordLength; i++) {
				if (typedLetters[i] == 0) {
					index = i;
					break;
				}
			}
		}
		if (index == -1) {
			boolean success = true;

			for (int i = 0; i < wordLength; i++) {
				char c = typedLetters[i];
				if (c != answer.charAt(i)) {
					success = false;
					break;
				}
			}
			// A full but wrong answer only plays a sound; the letters stay so the player can tap
			// cells to take them back.
			if (!success && !skip) {
				if (wrongSound != null)
					wrongSound.start();
				return;
			} else {
				if (winSound != null)
					winSound.start();
			}
			Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.answer);
			dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			dialog.setCancelable(false);
			Lib.applyFont(
					(ViewGroup) dialog.findViewById(R.id.rootanswerlayout),
					dialog.getContext());

			RelativeLayout coinLayout = (RelativeLayout) dialog
					.findViewById(R.id.coinsLayout);
			coinLayout.setBackgroundResource(R.drawable.button_enabled_shape);
			coinLayout.getLayoutParams().width = letterSize * 2;
			coinLayout.getLayoutParams().height = letterSize;
			TextView bigCoins = (TextView) dialog.findViewById(R.id.bigCoin);
			bigCoins.setTextSize(textSize);
			// coins are only rewarded when the newest level is solved without skipping
			int coinValue = 0;
			// getLevel is the highest unlocked level, so replaying an earlier level earns 0 here.
			if (currentLevel == getLevel() && !skip)
				coinValue = 10;
			// Even a reward of 0 goes through addCoins so the main screen's counter is rewritten
			// from storage.
			addCoins(coinValue);
			bigCoins.setText(String.valueOf(coinValue));
			TextView title = (TextView) dialog.findViewById(R.id.wrong);
			title.setText(TextShaper.reshape(originalWord));
			title.setTextSize(textSize);

			// Example on a 1080 px wide screen: 540 by 180, or 360 by 120 on a large screen.
			int buttonWidth = screenWidth * 1 / 2;
			int buttonHeight = screenWidth * 1 / 6;
			if (Lib.isLargeScreen(context)) {
				buttonWidth = screenWidth * 1 / 3;
				buttonHeight = screenWidth * 1 / 9;
			}
			Button btnOk = (Button) dialog.findViewById(R.id.ok);
			btnOk.getLayoutParams().width = buttonWidth;
			btnOk.getLayoutParams().height = buttonHeight;
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentLevel was already advanced below while the dialog was open, so this
					// loads the next level.
					loadLevel();
					dialog.dismiss();
				}
			});
			dialog.show();

			// These clear keys built from currentLevel, so they must run before it is incremented,
			// or another level's saved state would be wiped.
			clearLetters();
			clearShownLetters();
			clearRemovedLetters();
			clearWordLetterIndexes();
			removedCount = 0;
			// Only solving the highest unlocked level stores new progress; a replay moves on in
			// memory only.
			if (currentLevel == getLevel()) {
				saveLevel(++currentLevel);
			} else {
				currentLevel++;
			}

		}
	}

	private void clearLetters() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		Editor edit = pref.edit();
		edit.remove("letters_" + String.valueOf(currentLevel)).apply();
	}

	private void clearRemovedLetters() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		Editor edit = pref.edit();
		String prefLetterKey = "removedletter_" + String.valueOf(currentLevel)
				+ "_";
		// Removed-letter keys run over pool positions 0 to poolSize - 1.
		for (int i = 0; i < poolSize; i++)
			edit.remove(prefLetterKey + String.valueOf(i));
		edit.apply();
	}

	private void clearShownLetters() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		Editor edit = pref.edit();
		String prefLetterKey = "shownletter_" + String.valueOf(currentLevel)
				+ "_";
		// Shown-letter keys are per answer slot, so maxWordLength covers every possible slot.
		for (int i = 0; i < maxWordLength; i++)
			edit.remove(prefLetterKey + String.valueOf(i));
		edit.apply();
	}

	private void clearWordLetterIndexes() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		Editor edit = pref.edit();
		String prefLetterKey = "wordletterindex_"
				+ String.valueOf(currentLevel) + "_";
		for (int i = 0; i < maxWordLength; i++)
			edit.remove(prefLetterKey + String.valueOf(i));
		edit.apply();
	}

	private int getCoins() {
		return PreferenceManager.getDefaultSharedPreferences(Game.this).getInt(
				"coins", 0);
	}

	private int getLevel() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		// A new player starts at level 1.
		return pref.getInt("level", 1);
	}

	/**
	 * Returns the pool button index a reveal placed into answer slot index, or -1 if that slot was
	 * never revealed.
	 */
	private int getShownLetter(int index) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		String prefLetterKey = "shownletter_" + String.valueOf(currentLevel)
				+ "_";
		return pref.getInt(prefLetterKey + String.valueOf(index), -1);
	}

	/**
	 * Returns the pool position where answer letter index was placed on the level's first visit,
	 * or -1.
	 */
	private int getWordLetterIndex(int index) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		String prefLetterKey = "wordletterindex_"
				+ String.valueOf(currentLevel) + "_";
		return pref.getInt(prefLetterKey + String.valueOf(index), -1);
	}

	private boolean isLetterRemoved(int index) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		String prefLetterKey = "removedletter_" + String.valueOf(currentLevel)
				+ "_";
		return pref.getBoolean(prefLetterKey + String.valueOf(index), false);
	}

	/**
	 * When nothing is stored the string is empty and the array stays all zeros, which loadLevel
	 * reads as a first visit.
	 */
	private char[] loadLetters() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		String s = pref.getString("letters_" + String.valueOf(currentLevel), "");
		char[] letters = new char[poolSize];
		for (int i = 0; i < s.length(); i++) {
			letters[i] = s.charAt(i);
		}
		return letters;
	}

	private void loadLevel() {
		// Past the last level, the game area is hidden and a final dialog leads back to the level
		// list.
		if (currentLevel > maxLevel) {
			((LinearLayout) findViewById(R.id.mainLayout))
					.setVisibility(View.GONE);
			((RelativeLayout) findViewById(R.id.watchads))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.linWordLetters))
					.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.LinearLayout01))
					.setVisibility(View.GONE);

			Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.success);
			dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			dialog.setCancelable(false);
			Lib.applyFont(
					(ViewGroup) dialog.findViewById(R.id.rootanswerlayout),
					dialog.getContext());
			Button btnOk = (Button) dialog.findViewById(R.id.ok);
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Game.this, Levels.class);
					startActivity(i);
					finish();
				}
			});
			dialog.show();
			return;
		}
		if (!Main.isBuyed(context)) {
			final SharedPreferences pref = PreferenceManager
					.getDefaultSharedPreferences(Game.this);
			// The counter starts at 1 and rises on every load. Example: reads of 1, 2 and 3 do
			// nothing; a read of 4 schedules the ad and resets the counter to 1. onCreate bumps
			// the same counter too.
			int numberofadvertising = pref.getInt("advertise", 1);
			pref.edit().putInt("advertise", numberofadvertising + 1).apply();
			// show the interstitial only every fourth time
			if (numberofadvertising % 4 == 0) {
				handler.postDelayed(new Runnable() {
					public void run() {
						Lib.requestAndShowInterstitial(context);
					}
				}, 5000);
				pref.edit().putInt("advertise", 1).apply();
			}
		}
		TextView level = (TextView) findViewById(R.id.level);
		level.setText(TextShaper.reshape("مرحله " + String.valueOf(currentLevel)));
		coins = getCoins();
		((TextView) findViewById(R.id.bigCoin)).setText(String.valueOf(coins));
		TextView hintView = (TextView) findViewById(R.id.question);
		hintView.setText(TextShaper
				.reshape(levelList.get(currentLevel - 1).hint));
		hintView.setTextColor(Color.BLACK);
		hintView.getLayoutParams().width = (screenWidth * 5 / 6);
		answer = levelList.get(currentLevel - 1).answer;
		originalWord = answer;
		wordLength = answer.length();
		// For a two-word answer, spaceIndex is the layout index of the cell that gets the wide
		// margin. Example: "ab cd" has length 5 and the space at 2, so spaceIndex is 5 - 2 - 2 = 1
		// and wordLength becomes 4. Layout cell 1 holds 'c', and its 16 dp right margin opens the
		// gap before 'b'.
		int spaceIndex = -1;
		if (answer.contains(" ")) {
			spaceIndex = (wordLength - answer.indexOf(" ") - 2);
			answer = answer.replace(" ", "");
			wordLength--;
		}
		typedLetters = new char[wordLength];
		answerViews = new ArrayList<TextView>();
		ArrayList<TextView> cells = new ArrayList<TextView>();
		LinearLayout linWordLetters = (LinearLayout) findViewById(R.id.linWordLetters);
		// Drops the previous level's cells, since the method also runs for each next level.
		linWordLetters.removeAllViews();
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.rightMargin = (int) (4 * density);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param2.rightMargin = (int) (16 * density);
		for (int i = 0; i < wordLength; i++) {
			final TextView cell = new TextView(Game.this);
			cell.setBackgroundResource(R.drawable.cube);
			cell.setTextSize(textSize - 2);
			cell.setPadding(0, 0, 0, 0);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.WHITE);
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// A cell that was never filled has no tag, so unboxing throws and the
						// catch turns the tap into a no-op. Revealed cells carry -1, so the index
						// check keeps them fixed.
						int index = (Integer) cell.getTag();
						if (index >= 0 && cell.getText().length() > 0) {
							cell.setText("");
							Button button = letterButtons.get(index);
							button.setBackgroundResource(R.drawable.button_shape);
							button.setEnabled(true);
							// index now becomes the slot, read from the button's own tag, so the
							// matching typed letter is cleared.
							index = (Integer) button.getTag();
							typedLetters[index] = 0;

							if (removeSound != null)
								removeSound.start();
						}
					} catch (Exception e) {
					}
				}
			});
			if (spaceIndex == i)
				linWordLetters.addView(cell, param2);
			else
				linWordLetters.addView(cell, param);
			cells.add(cell);
			cell.getLayoutParams().width = cellSize;
			cell.getLayoutParams().height = cellSize;
		}
		// the word is written right to left, so the cells are taken in reverse order
		for (int i = 0; i < wordLength; i++) {
			answerViews.add(cells.get(wordLength - i - 1));
		}
		// Filler alphabet for the decoy buttons.
		final char[] letters4buttons = { 'ض', 'ص', 'ث', 'ق', 'ف', 'غ', 'ع', 'ه',
				'خ', 'ح', 'ج', 'چ', 'ش', 'س', 'ی', 'ب', 'ل', 'ا', 'آ', 'ت', 'ن',
				'م', 'ک', 'گ', 'ظ', 'ط', 'ز', 'ژ', 'ر', 'ذ', 'د', 'ئ', 'و', 'پ', };

		Random random = new Random();
		int r;
		char[] letters = loadLetters();

		// first visit of the level: scatter the answer letters and fill the rest randomly
		if (letters[0] == 0) {
			// Each answer letter goes into a random free pool slot. The retry loop needs
			// wordLength to be no larger than poolSize to end.
			for (int i = 0; i < wordLength; i++) {
				boolean done = false;
				while (!done) {
					r = random.nextInt(poolSize);
					if (letters[r] == 0) {
						letters[r] = answer.charAt(i);
						// Called in answer order, so the i-th stored key is the pool position of
						// answer letter i.
						saveWordLetterIndex(r);
						done = true;
					}
				}
			}

			// Decoys may repeat answer letters; the stored positions still tell which buttons
			// belong to the answer.
			for (int i = 0; i < poolSize; i++) {
				if (letters[i] == 0) {
					letters[i] = letters4buttons[random.nextInt(letters4buttons.length)];
				}
			}
			// Saving the pool keeps the same button layout when the level is reopened.
			saveLetters(letters);
		}

		letterButtons = new ArrayList<Button>();
		// Pool positions 0 to 5 form the first row and 6 to 11 the second.
		char[] row1 = new char[gridHalf];
		char[] row2 = new char[gridHalf];
		for (int i = 0; i < gridHalf; i++) {
			row1[i] = letters[i];
			row2[i] = letters[gridHalf + i];
		}

		LinearLayout lin1 = (LinearLayout) findViewById(R.id.LinearLayout3);
		LinearLayout lin2 = (LinearLayout) findViewById(R.id.LinearLayout4);
		lin1.removeAllViews();
		lin2.removeAllViews();
		addLetterButtons(lin1, row1);
		addLetterButtons(lin2, row2);

		// Re-applies saved reveals: each one puts the right letter in its slot, disables the
		// recorded button and locks the cell with tag -1.
		for (int i = 0; i < maxWordLength; i++) {
			int letterindex = getShownLetter(i);
			if (letterindex >= 0) {
				TextView answerView = answerViews.get(i);
				answerView.setText(String.valueOf(answer.charAt(i)));
				typedLetters[i] = answer.charAt(i);
				Button letterButton = letterButtons.get(letterindex);
				letterButton.setEnabled(false);
				letterButton.setBackgroundResource(R.drawable.button_disabled_shape);
				letterButton.setTag(i);
				answerView.setTag(-1);
			}
		}

		// Hides buttons removed by hints and recounts them, so the remove-hint limit holds after a
		// reload.
		removedCount = 0;
		for (int i = 0; i < poolSize; i++)
			if (isLetterRemoved(i)) {
				letterButtons.get(i).setVisibility(View.INVISIBLE);
				removedCount++;
			}
		Lib.applyFont(linWordLetters, Game.this);
		Lib.applyTypefaceOnly(lin1, Game.this);
		Lib.applyTypefaceOnly(lin2, Game.this);
	}

	private void openBuyCoin() {
		Intent i = new Intent(Game.this, BuyCoin.class);
		// letterSize is passed on, and the result comes back through onActivityResult.
		i.putExtra("letterSize", letterSize);
		startActivityForResult(i, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			if (resultCode == RESULT_OK) {
				((TextView) findViewById(R.id.bigCoin)).setText(String
						.valueOf(coins = getCoins()));
				int count = data.getIntExtra("coins_bought", 500);
				Lib.showMessageDialog(context,
						"عملیات خریداری " + String.valueOf(count)
								+ " سکه با موفقیت انجام شد.");
				return;
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back always returns to the level list and closes this screen.
		Intent i = new Intent(Game.this, Levels.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		setContentView(R.layout.game);
		context = this;
		Lib.applyFont((ViewGroup) findViewById(R.id.rootgamelayout),
				Game.this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// With sound off the players stay null, and every start call checks for that.
		if (Main.soundEnabled) {
			clickSound = MediaPlayer.create(context, R.raw.click);
			tapSound = MediaPlayer.create(context, R.raw.typeword2);
			removeSound = MediaPlayer.create(context, R.raw.uncover);
			winSound = MediaPlayer.create(context, R.raw.win);
			wrongSound = MediaPlayer.create(context, R.raw.wrong);
		}
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		densityDpi = metrics.densityDpi;
		density = metrics.density;
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		// Example for 1080 px wide: letterSize 1080 / 8 = 135 and cellSize 1080 / 10 = 108.
		letterSize = (screenWidth / (gridHalf + 2));
		cellSize = (screenWidth / maxWordLength);
		textSize = 19;

		if (Lib.isLargeScreen(context) && density < 1)
			textSize = 38;

		if (Lib.isLargeScreen(context) && screenHeight > 1700)
			textSize = 38;
		((TextView) findViewById(R.id.bigCoin)).setTextSize(textSize);
		((TextView) findViewById(R.id.level)).setTextSize(textSize);
		((TextView) findViewById(R.id.question)).setTextSize(textSize);
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// commit writes at once, so the gift flag is saved before anything else runs.
		if (!pref.getBoolean("freecoins", false)) {// first run of a new user
			addCoins(50);// gift of 50 coins
			pref.edit().putBoolean("freecoins", true).commit();
		}

		LinearLayout coinsLayout = (LinearLayout) findViewById(R.id.coinsLayout);
		coinsLayout.setBackgroundResource(R.drawable.button_enabled_shape);
		// 2.2 times a letter button, e.g. 297 px when letterSize is 135.
		coinsLayout.getLayoutParams().width = ((letterSize * 22) / 10);
		coinsLayout.getLayoutParams().height = letterSize;
		coinsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openBuyCoin();
			}
		});// for buying coins

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tvcoins);
		relativeLayout.setBackgroundResource(R.drawable.button_enabled_shape);
		relativeLayout.getLayoutParams().width = letterSize * 22 / 10;
		relativeLayout.getLayoutParams().height = letterSize;

		ImageView emojiImage = (ImageView) findViewById(R.id.imduck);
		emojiImage.setImageResource(R.drawable.emoji);
		emojiImage.getLayoutParams().width = screenWidth * 3 / 3;
		emojiImage.getLayoutParams().height = screenWidth * 2 / 3;

		// levelList must be loaded before loadLevel reads the level's hint and answer.
		currentLevel = getIntent().getIntExtra("level", 1);
		levelList = LevelLoader.loadLevels(context);
		loadLevel();
		Button btnHint = (Button) findViewById(R.id.hint);
		btnHint.getLayoutParams().width = letterSize;
		btnHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.hint);
				dialog.setCancelable(true);
				dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				Lib.applyFont((ViewGroup) dialog.findViewById(R.id.rootanswerlayout),
						dialog.getContext());
				Button btnRemove = (Button) dialog.findViewById(R.id.btnRemove);
				Button btnView = (Button) dialog.findViewById(R.id.btnView);
				Button btnSkip = (Button) dialog.findViewById(R.id.btnSkip);
				int lw = screenWidth * 2 / 3;
				int lh = screenWidth * 1 / 5;
				btnRemove.getLayoutParams().width = lw;
				btnRemove.getLayoutParams().height = lh;
				btnView.getLayoutParams().width = lw;
				btnView.getLayoutParams().height = lh;
				btnSkip.getLayoutParams().width = lw;
				btnSkip.getLayoutParams().height = lh;
				btnRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Allowed only while more buttons are visible than the answer needs.
						// Example: 12 - 7 removed = 5 is not more than a 5-letter answer, so the
						// message is shown.
						if (poolSize - removedCount > wordLength)
							if (coins >= hintCost) {
								Random random = new Random();
								int r;
								boolean done = false;
								// pick a random letter that is not part of the answer and not removed yet
								while (!done) {
									r = random.nextInt(poolSize);
									boolean found = false;
									for (int i = 0; i < wordLength; i++) {
										// Checks the stored answer positions so a needed button is
										// never hidden.
										if (getWordLetterIndex(i) == r) {
											found = true;
											break;
										}
									}
									if (!found && !isLetterRemoved(r)) {
										letterButtons.get(r).setVisibility(
												View.INVISIBLE);
										saveRemovedLetter(r);
										removedCount++;
										// If the hidden button had been typed into a cell, that
										// cell and its typed letter are cleared too.
										if (!letterButtons.get(r).isEnabled()) {
											int index = (Integer) letterButtons
													.get(r).getTag();
											answerViews.get(index).setText("");
											typedLetters[index] = 0;

										}
										done = true;
									}
								}
								coins -= hintCost;
								addCoins(-1 * hintCost);
								dialog.dismiss();
							} else
								openBuyCoin();
						else
							Lib.showMessageDialog(context,
									"نمی توانید از این راهنمایی استفاده کنید!");
					}
				});
				btnView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (coins >= revealCost) {
							Random random = new Random();
							int r;
							boolean done = false;
							// reveal a random answer letter that is not shown yet
							while (!done) {
								r = random.nextInt(wordLength);
								if (getShownLetter(r) < 0) {
									// Pool position of the correct button for slot r, recorded on
									// the first visit.
									int index = getWordLetterIndex(r);
									char letter = answer.charAt(r);
									TextView answerView = answerViews
											.get(r);
									// A wrong letter already in this slot gives its button back to
									// the pool.
									if (answerView.getText().length() > 0) {
										int oldLetterButtonIndex = (Integer) answerView
												.getTag();
										Button oldLetterButton = letterButtons
												.get(oldLetterButtonIndex);
										oldLetterButton.setEnabled(true);
										oldLetterButton
												.setBackgroundResource(R.drawable.button_shape);
									}
									answerView.setText(String.valueOf(letter));
									typedLetters[r] = letter;
									Button letterButton = letterButtons
											.get(index);
									// If the correct button sits in another slot, that slot is
									// emptied before the button moves.
									if (!letterButton.isEnabled()) {
										int oldAnswerIndex = (Integer) letterButton
												.getTag();
										answerViews.get(oldAnswerIndex)
												.setText("");
										typedLetters[oldAnswerIndex] = 0;
									}
									letterButton.setEnabled(false);
									letterButton
											.setBackgroundResource(R.drawable.button_disabled_shape);
									letterButton.setTag(r);
									// Tag -1 stops a cell tap from removing the revealed letter.
									answerView.setTag(-1);
									// Saved so loadLevel can restore the reveal.
									saveShownLetter(r, index);
									// A reveal may complete the word and finish the level.
									checkAnswer(false);
									done = true;
								}
							}
							coins -= revealCost;
							addCoins(-1 * revealCost);
							dialog.dismiss();
						} else
							openBuyCoin();
					}
				});
				btnSkip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (coins >= skipCost) {
							coins -= skipCost;
							addCoins(-1 * skipCost);
							// Coins are taken first; checkAnswer(true) then shows the result
							// dialog with a reward of 0 and advances the level.
							checkAnswer(true);
							dialog.dismiss();
						} else
							openBuyCoin();
					}
				});
				Button btnOk = (Button) dialog.findViewById(R.id.ok);
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		Button watchAds = (Button) findViewById(R.id.watchAds);
		watchAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading dialog stays up until an ad callback or its OK button dismisses it.
				adPending = true;
				ad = new Dialog(context);
				ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
				ad.setContentView(R.layout.loading);
				ad.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				ad.setCancelable(false);
				Lib.applyFont((ViewGroup) ad.findViewById(R.id.rootanswerlayout),
						ad.getContext());
				Button btnOk = (Button) ad.findViewById(R.id.ok);
				btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						adPending = false;
						ad.dismiss();
					}
				});
				ad.show();
				showRewardAd();
			}

		});
		if (!Main.isBuyed(context)) {
			int numberofadvertising = pref.getInt("advertise", 1);
			pref.edit().putInt("advertise", numberofadvertising + 1).apply();
			// show the interstitial only every fourth time
			if (numberofadvertising % 4 == 0) {
				// Same counter as in loadLevel, but with a 15 second delay.
				handler.postDelayed(new Runnable() {
					public void run() {
						Lib.requestAndShowInterstitial(context);
					}
				}, 15000);
				pref.edit().putInt("advertise", 1).apply();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending interstitial requests so none runs after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		for (MediaPlayer sound : new MediaPlayer[] { clickSound, tapSound, removeSound, winSound, wrongSound })
			if (sound != null)
				sound.release();
	}

	private void saveLetters(char[] letters) {
		// Joins all poolSize chars into one string, one char per pool position.
		String s = "";
		for (int i = 0; i < letters.length; i++) {
			s += letters[i];
		}

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		pref.edit().putString("letters_" + String.valueOf(currentLevel), s)
				.apply();

	}

	private void saveLevel(int level) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		pref.edit().putInt("level", level).apply();
	}

	private void saveRemovedLetter(int index) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		String prefLetterKey = "removedletter_" + String.valueOf(currentLevel)
				+ "_";

		pref.edit().putBoolean(prefLetterKey + String.valueOf(index), true)
				.apply();
	}

	private void saveShownLetter(int wordindex, int letterindex) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		String prefLetterKey = "shownletter_" + String.valueOf(currentLevel)
				+ "_";

		pref.edit()
				.putInt(prefLetterKey + String.valueOf(wordindex), letterindex)
				.apply();
	}

	/**
	 * Writes index into the first key from 0 to maxWordLength - 1 that is still unset. Reading
	 * through pref works across calls because each earlier apply has already updated the in-memory
	 * map.
	 */
	private void saveWordLetterIndex(int index) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(Game.this);
		Editor edit = pref.edit();
		String prefLetterKey = "wordletterindex_"
				+ String.valueOf(currentLevel) + "_";
		for (int i = 0; i < maxWordLength; i++)
			if (pref.getInt(prefLetterKey + String.valueOf(i), -1) < 0) {
				edit.putInt(prefLetterKey + String.valueOf(i), index);
				break;
			}
		edit.apply();
	}

	// Requests a rewarded video ad and grants 25 coins once it has been watched
	private void showRewardAd()
	{
		TapsellPlus.requestRewardedVideoAd(
				this,
				"YOUR_TAPSELL_REWARDED_ZONE_ID",
				new AdRequestCallback()
				{
					@Override
					public void error(String message) 
					{
						ad.dismiss();
						Lib.showMessageDialog(context, "خطایی در نمایش تبلیغ بوجود آمد!");
					}

					@Override
					public void response(TapsellPlusAdModel tapsellPlusAdModel)
					{
						super.response(tapsellPlusAdModel);
						String responseId = tapsellPlusAdModel.getResponseId();
						// The response id ties this show call to the ad that just loaded.
						TapsellPlus.showRewardedVideoAd(
								Game.this,
								responseId,
								new AdShowListener()
								{
	
									@Override
									public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) 
									{
										super.onClosed(tapsellPlusAdModel);
										ad.dismiss();
									}
	
									@Override
									public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) 
									{
										super.onError(tapsellPlusErrorModel);
										ad.dismiss();
										Lib.showMessageDialog(context, "خطایی در نمایش تبلیغ بوجود آمد!");
									}
	
									@Override
									public void onOpened(TapsellPlusAdModel tapsellPlusAdModel)
									{
										super.onOpened(tapsellPlusAdModel);
									}
	
									@Override
									public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) 
									{
										super.onRewarded(tapsellPlusAdModel);
										ad.dismiss();
										// Both the field and the stored balance go up, so later
										// hint checks see the new coins.
										coins += 25;
										addCoins(25);
										if(context != null)
											Lib.showMessageDialog(context, "25 سکه گرفتی!");
									}
								});
					}
				});
	}
}
