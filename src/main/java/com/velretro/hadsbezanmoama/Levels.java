/*
 * Hosts a ViewPager of eight LevelsFragment pages, each given its page number and the saved
 * "level" value, with a row of indicator buttons below that jump to a page and show which one is
 * current. The static levelbuttons list is created before paging starts because every fragment
 * adds its level buttons to it, and onDestroy empties it. On start the pager moves to the page
 * that holds the saved level.
 */
package com.velretro.hadsbezanmoama;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Levels extends FragmentActivity {

	private PagerAdapter mPagerAdapter;
	ViewPager pager;
	int pages;
	/**
	 * Index of the filled indicator; onPageSelected moves the filled background from this page to
	 * the new one.
	 */
	int currentpage;
	ArrayList<Button> pagebuttons;

	public static ArrayList<Button> levelbuttons;

	private void initialisePaging() {

		List<Fragment> fragments = new Vector<Fragment>();

		for (int i = 0; i < pages; i++) {
			LevelsFragment fragment = new LevelsFragment();
			Bundle arguments = new Bundle();
			arguments.putInt("pagenumber", i);
			// Reads the preference once per page, and every fragment gets the same value.
			arguments.putInt("lockedlevel", loadLevel());
			fragment.setArguments(arguments);
			fragments.add(fragment);
		}

		this.mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager(),
				fragments);

		((ViewPager) super.findViewById(R.id.levelspager)).setAdapter(this.mPagerAdapter);

	}

	private int loadLevel() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(Levels.this);

		// Defaults to 1 when nothing is saved, so only level 1 accepts taps in LevelsFragment.
		int level = preferences.getInt("level", 1);

		return level;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slideinleftfade, R.anim.slideoutleftfade);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		super.setContentView(R.layout.levels);
		Lib.applyFont((ViewGroup) this.findViewById(R.id.mainlayout), this);

		pages = 8;
		currentpage = 0;
		levelbuttons = new ArrayList<Button>();

		initialisePaging();

		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		float screenDensity = this.getResources().getDisplayMetrics().density;

		// Indicators are a twentieth of the width, or a twenty-fourth on large screens: 1080 px
		// gives 54 px or 45 px.
		int smallbuttonwidth = (int) (screenWidth / (pages * 2.5f));

		if (Lib.isLargeScreen(this)) {
			smallbuttonwidth = screenWidth / (pages * 3);
		}
		
		LinearLayout lycheckbuttons = (LinearLayout) findViewById(R.id.lycheckbuttons);
		pagebuttons = new ArrayList<Button>();
		LinearLayout.LayoutParams pagebtnsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pagebtnsParams.rightMargin = (int) (4f * screenDensity);

		for (int i = 0; i < pages; i++) {
			Button btn = new Button(this);
			// Page 0 starts filled to match currentpage = 0.
			btn.setBackgroundResource(i > 0 ? R.drawable.levels_hollow
					: R.drawable.levels_filled);
			btn.setTag(i);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int page = (Integer) v.getTag();

					pager.setCurrentItem(page, true);
				}
			});
			// Every indicator except the last gets a 4 dp right gap.
			if (i != pages - 1) {
				lycheckbuttons.addView(btn, pagebtnsParams);
			} else {
				lycheckbuttons.addView(btn);
			}

			btn.getLayoutParams().width = smallbuttonwidth;
			btn.getLayoutParams().height = smallbuttonwidth;

			pagebuttons.add(btn);
		}

		pager = (ViewPager) super.findViewById(R.id.levelspager);

		// Sized for five rows of fragment buttons, each a sixth of the width plus an 18 dp bottom
		// margin: width 1080 at density 3 gives (180 + 54) * 5 = 1170 px.
		pager.getLayoutParams().height = (int)( ( (screenWidth/6 + 18f * screenDensity) * 5 ) );
				
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				pagebuttons.get(currentpage)
						.setBackgroundResource(R.drawable.levels_hollow);
				pagebuttons.get(position)
						.setBackgroundResource(R.drawable.levels_filled);
				currentpage = position;
			}

			public void onPageScrolled(int pos, float posoff,
					int posoffpixels) {
			}

			public void onPageScrollStateChanged(int state) {

			}
		});

		int level = loadLevel();

		// Twenty levels per page, so level 20 maps to page 0 and level 41 to page 2. The listener
		// is already set, so selecting a non-zero page also moves the filled indicator.
		int page = (level - 1) / 20;

		pager.setCurrentItem(page, true);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Sets the exit slide animation, the counterpart of the entry animation set in onCreate.
		overridePendingTransition(R.anim.slideinrightfade, R.anim.slideoutrightfade);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		levelbuttons.clear();
	}

	
}
