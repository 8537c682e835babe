package com.welrovel.pop.ui.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the page dots and the camera switch of the call page in step with the video pager.
 */
class CallPageChangeListener implements ViewPager.OnPageChangeListener {
	final CallFragment fragment;

	CallPageChangeListener(CallFragment callFragment) {
		fragment = callFragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.updatePagerIndicator();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
