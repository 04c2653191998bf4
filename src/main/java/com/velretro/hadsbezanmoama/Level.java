/*
 * Pairs one riddle's text with its answer; LevelLoader builds these from the levels asset.
 */
package com.velretro.hadsbezanmoama;

/**
 * One level of the game: the riddle and its answer.
 */
public class Level {
	String hint;
	String answer;

	Level(String hint, String answer) {
		this.hint = hint;
		this.answer = answer;
	}
}
