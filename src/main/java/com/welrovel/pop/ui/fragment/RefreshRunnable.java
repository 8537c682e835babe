/*
 * Reloads the invite fragment's contacts when run.
 */
package com.welrovel.pop.ui.fragment;

class RefreshRunnable implements Runnable {
	final InviteFragment fragment;

	RefreshRunnable(InviteFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void run() {
		fragment.loadContacts();
	}
}
