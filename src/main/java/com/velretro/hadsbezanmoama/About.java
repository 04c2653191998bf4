/*
 * Shows a title-less screen built from the about layout, with Lib's font applied to it, and lets
 * the volume keys change music volume while it is in front.
 */
package com.velretro.hadsbezanmoama;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

public class About extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		Lib.applyFont((ViewGroup) this.findViewById(R.id.mainlayout), this);
	}

}
