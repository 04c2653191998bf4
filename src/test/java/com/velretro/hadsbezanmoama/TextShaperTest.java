/*
 * Checks shape against exact presentation-form code points: a Persian word, a word broken by a
 * right-joining letter, and text mixed with a space, digits and a mark.
 */
package com.velretro.hadsbezanmoama;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextShaperTest {
	@Test
	public void lettersTakeTheFormOfTheirPlaceInTheWord() {
		// Persian letters at a word's start, middle and end
		assertEquals("\uFB58\uFBFF\uFB8F", TextShaper.shape("پیک"));
		// ا joins only the letter before it, so the ب after it stands alone
		assertEquals("\uFE91\uFE8E\uFE8F", TextShaper.shape("باب"));
		// spaces, digits and marks break the joining and stay as they are
		assertEquals("\uFEB3\uFE92\uFEB0 \uFB92 12!", TextShaper.shape("سبز گ 12!"));
	}
}
