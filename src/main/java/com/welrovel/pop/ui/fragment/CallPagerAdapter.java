/*
 * Provides the two pages of the call screen's pager: a LocalVideoFragment at position 0 and a
 * RemoteVideoFragment at 1. Each page is kept in a field so it is created only once. Each time a
 * page is attached, it is also told the container's measured size.
 */
package com.welrovel.pop.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class CallPagerAdapter extends FragmentPagerAdapter {
	final CallFragment fragment;
	private LocalVideoFragment firstPage;
	private RemoteVideoFragment secondPage;

	public CallPagerAdapter(CallFragment callFragment, FragmentManager fm) {
		super(fm);
		fragment = callFragment;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		switch (position) {
		case 0:
			// getCount is 2, so only positions 0 and 1 are requested, and any other position would
			// return null.
			if (firstPage == null) {
				firstPage = new LocalVideoFragment();
			}
			result = firstPage;
			break;
		case 1:
			if (secondPage == null) {
				secondPage = new RemoteVideoFragment();
			}
			result = secondPage;
			break;
		}
		return result;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass can return a fragment that its manager already holds instead of one from
		// getItem. The cached fields are therefore replaced with whatever it returns before the
		// page is scaled to the container.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		if (position == 0) {
			firstPage = (LocalVideoFragment) fragment;
			firstPage.updateScale(container.getMeasuredWidth(), container.getMeasuredHeight());
		} else if (position == 1) {
			secondPage = (RemoteVideoFragment) fragment;
			secondPage.updateScale(container.getMeasuredWidth(), container.getMeasuredHeight());
		}
		return fragment;
	}
}
