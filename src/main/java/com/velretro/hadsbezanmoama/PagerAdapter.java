/*
 * Serves a caller-owned list of fragments to a ViewPager through FragmentPagerAdapter. Page n is
 * the list's nth fragment, and the page count is the list's size.
 */
package com.velretro.hadsbezanmoama;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Gives the Levels pager its pages, one fragment each.
 */
public class PagerAdapter extends FragmentPagerAdapter {
	/**
	 * The list is stored as given, not copied, so the caller's list is the one the pager reads.
	 */
	private final List<Fragment> fragments;

	public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
