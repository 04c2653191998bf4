/*
 * Adds a form offset to each shaped letter's isolated code point: 0 isolated, 1 final, 2 initial,
 * 3 medial. Characters not in LETTERS pass through untouched and break the joining. A letter joins
 * backward when the character before it joins forward. It joins forward when it is not
 * right-joining and the next character is a shaped letter.
 */
package com.velretro.hadsbezanmoama;

/**
 * Gives each Arabic-script letter of a text the presentation form for its place in the word:
 * isolated, final, initial or medial, by whether the letters beside it join it.
 */
public class TextShaper {
	// The letters that are shaped, and the isolated presentation form of each. The final, initial
	// and medial forms follow the isolated one in that order.
	private static final String LETTERS = "آأؤإئابةتثجحخدذرزسشصضطظعغفقكلمنهوىيپچژکگی";
	/**
	 * Must stay index-aligned with LETTERS: entry k is the isolated form of LETTERS' kth
	 * character, and k plus the offset gives the other forms.
	 */
	private static final char[] ISOLATED = { '\uFE81', '\uFE83', '\uFE85', '\uFE87', '\uFE89',
			'\uFE8D', '\uFE8F', '\uFE93', '\uFE95', '\uFE99', '\uFE9D', '\uFEA1', '\uFEA5', '\uFEA9',
			'\uFEAB', '\uFEAD', '\uFEAF', '\uFEB1', '\uFEB5', '\uFEB9', '\uFEBD', '\uFEC1', '\uFEC5',
			'\uFEC9', '\uFECD', '\uFED1', '\uFED5', '\uFED9', '\uFEDD', '\uFEE1', '\uFEE5', '\uFEE9',
			'\uFEED', '\uFEEF', '\uFEF1', '\uFB56', '\uFB7A', '\uFB8A', '\uFB8E', '\uFB92', '\uFBFC' };
	// Letters that join only the letter before them, so they have no initial or medial form.
	private static final String RIGHT_JOINING = "آأؤإادذرزةوىژ";

	public static String shape(String text) {
		StringBuilder shaped = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int letter = LETTERS.indexOf(c);
			if (letter < 0) {
				shaped.append(c);
				continue;
			}
			// Only the one character before is checked, so a space, digit or mark ends the word.
			boolean joinsBefore = i > 0 && joinsNext(text.charAt(i - 1));
			// Any shaped letter can join the one before it, so the next character only has to be
			// in LETTERS.
			boolean joinsAfter = joinsNext(c) && i + 1 < text.length()
					&& LETTERS.indexOf(text.charAt(i + 1)) >= 0;
			// For باب, the first ب has nothing before it and joins the ا, so it takes 2 (U+FE91).
			// The ا follows a joining ب but is right-joining, so it takes 1 (U+FE8E). The last ب
			// follows ا, which does not join forward, and has nothing after it, so it takes 0
			// (U+FE8F).
			int form = joinsBefore ? (joinsAfter ? 3 : 1) : (joinsAfter ? 2 : 0);
			shaped.append((char) (ISOLATED[letter] + form));
		}
		return shaped.toString();
	}

	public static String reshape(String text) {
		// Gives exactly what shape gives.
		return shape(text);
	}

	private static boolean joinsNext(char c) {
		return LETTERS.indexOf(c) >= 0 && RIGHT_JOINING.indexOf(c) < 0;
	}
}
