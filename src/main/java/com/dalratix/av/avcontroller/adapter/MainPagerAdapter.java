/*
 * Supplies pager pages from a caller-owned list of fragments in which page 1 can be swapped at run
 * time. replaceFragment removes the old page 1 from the fragment manager, puts the new fragment in
 * the list and records the old one as currentFragment. getItemPosition then reports that fragment
 * as gone, so the pager rebuilds page 1 from getItem.
 */
package com.dalratix.av.avcontroller.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

/**
 * Main view pager adapter
 *
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {
	private List pages;
	private FragmentManager fragmentManager;

	/**
	 * Fragment last removed by replaceFragment; null until then.
	 */
	private Fragment currentFragment;

	public MainPagerAdapter(FragmentManager fm, List pages) {
		super(fm);
		this.pages = pages;
		this.fragmentManager = fm;

		this.currentFragment = null;
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) pages.get(position);
	}

	public final void replaceFragment(Fragment newFragment) {
		try {
			// With one page or none, the new fragment is appended as page 1 or page 0, and
			// currentFragment is left unchanged.
			if (pages.size() > 1) {
				currentFragment = getItem(1);
				if (currentFragment != null) {
					fragmentManager.beginTransaction().remove(currentFragment).commitNow();
					pages.remove(1);
					pages.add(1, newFragment);
				}
			} else {
				pages.add(newFragment);
			}
			notifyDataSetChanged();
		} catch (Exception ex) {
			Log.e("MainPagerAdapter", new StringBuilder("replaceFragment ").append(ex.getLocalizedMessage()).toString(), ex);
		}
	}

	public final void attachToPager(ViewPager pager) {
		// remove old adapter
		pager.setAdapter((android.support.v4.view.PagerAdapter) null);
		// Needs at least two pages; otherwise remove(1) throws IndexOutOfBoundsException. The page
		// leaves the manager as in replaceFragment, so a later page 1 is not its fragment reattached.
		fragmentManager.beginTransaction().remove((Fragment) pages.remove(1)).commitNowAllowingStateLoss();
		// set new adapter
		pager.setAdapter(this);
		notifyDataSetChanged();
	}

	@Override
	public final void destroyItem(ViewGroup collection, int position, Object view) {
		super.destroyItem(collection, position, view);
		new StringBuilder("MainPageAdapter destroyItem position=").append(
				position).append("  object=").append(view);
	}

	@Override
	public final int getItemPosition(Object object) {
		if (currentFragment != null) {
			if (object.equals(currentFragment)) {
				// POSITION_NONE
				return -2;
			}
		}
		// POSITION_UNCHANGED
		return -1;
	}
	
	@Override
	public final int getCount() {
		return pages.size();
	}
}
