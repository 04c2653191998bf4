package com.velretro.hadsbezanmoama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void startOpensMainWithItsFourButtons() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof HadsBezanMoamaApp);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		int width = main.getResources().getDisplayMetrics().widthPixels;
		Button play = main.findViewById(R.id.btn1);
		assertEquals(width * 2 / 3, play.getLayoutParams().width);
		play.performClick();
		assertEquals(Levels.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		((Button) main.findViewById(R.id.btn2)).performClick();
		assertEquals(About.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		((Button) main.findViewById(R.id.btn3)).performClick();
		assertEquals(OtherGames.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Button sound = main.findViewById(R.id.btn4);
		sound.performClick();
		assertFalse(Main.soundEnabled);
		assertEquals(R.drawable.bsound, shadowOf(sound.getBackground()).getCreatedFromResId());
		sound.performClick();
		assertTrue(Main.soundEnabled);
		assertEquals(R.drawable.bardin, shadowOf(sound.getBackground()).getCreatedFromResId());
	}
}
