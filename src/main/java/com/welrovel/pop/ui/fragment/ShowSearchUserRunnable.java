/*
 * Runnable given to SearchUserDialog; it adds the found user as a friend by passing the original
 * search keyword to addFriend.
 */
package com.welrovel.pop.ui.fragment;

class ShowSearchUserRunnable implements Runnable {
	final SearchUserCallback searchCallback;
	
	ShowSearchUserRunnable(SearchUserCallback searchCallback) {
		this.searchCallback = searchCallback;
	}
	
	@Override
	public void run() {
		searchCallback.fragment.addFriend(searchCallback.keyword);
	}
}
