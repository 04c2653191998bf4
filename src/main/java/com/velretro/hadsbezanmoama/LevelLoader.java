/*
 * Reads the levels asset as UTF-8, one line at a time, and turns each line into a Level, keeping
 * the file's order. Index 0 is therefore level 1, and the tests read level n at index n - 1.
 */
package com.velretro.hadsbezanmoama;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads the levels from assets/levels.txt: one level a line, the riddle and its answer
 * separated by '|'.
 */
public class LevelLoader {
	public static ArrayList<Level> loadLevels(Context context) {
		ArrayList<Level> levels = new ArrayList<Level>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				context.getAssets().open("levels.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// split takes a regex, so the bar is escaped. A line with no bar throws
				// ArrayIndexOutOfBoundsException at parts[1], and any text after a second bar is
				// dropped.
				String[] parts = line.split("\\|");
				levels.add(new Level(parts[0], parts[1]));
			}
		} catch (IOException e) {
			// A missing or unreadable asset comes out as an unchecked exception, so a caller never
			// gets a partial list.
			throw new RuntimeException(e);
		}
		return levels;
	}
}
