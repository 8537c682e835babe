/*
 * Shows the model's missed calls as swipeable pages. It works from a copy of the list, so the page
 * count stays fixed while the model changes. Entries are removed from the model by two paths:
 * paging past an entry (MissedPageListener) and dragging left on the last page
 * (MissedGestureListener). Only refreshMissed rebuilds the copy and the adapter.
 */
package com.welrovel.pop.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.Model;

import java.util.ArrayList;

public class MissedCallFragment extends BaseFragment {
    public ViewPager pager;
    public ArrayList<Friend> missedList;


    /**
     * Built once per fragment instance, and fed touch events by the detector created in
     * onCreateView.
     */
    private OnGestureListener gestureListener = new MissedGestureListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ch_fragment_missed, container, false);
        // A copy, so that model deletions during paging do not shift positions or counts under the
        // adapter.
        missedList = new ArrayList<Friend>();
        missedList.addAll(Model.sharedModel().missedList);
        pager = (ViewPager) rootView.findViewById(R.id.view_pager);
        pager.setAdapter(new MissedCallPagerAdapter(this));

        GestureDetector detector = new GestureDetector(getActivity(), gestureListener);

        // The touch listener passes events to the gesture detector without consuming them, so
        // paging still works.
        pager.setOnTouchListener(new MissedTouchListener(this, detector));
        pager.setOnPageChangeListener(new MissedPageListener(this));
        return rootView;
    }

    /**
     * This does nothing before onCreateView, because missedList is still null. It also does
     * nothing when the copy equals the model's list element by element.
     */
    public void refreshMissed() {
        if (missedList != null && !missedList.equals(Model.sharedModel().missedList)) {
            missedList.clear();
            missedList.addAll(Model.sharedModel().missedList);
            // A new adapter is set because the count changed. The pager then returns to the first
            // page.
            pager.setAdapter(new MissedCallPagerAdapter(this));
            pager.setCurrentItem(0);
        }
    }

}
