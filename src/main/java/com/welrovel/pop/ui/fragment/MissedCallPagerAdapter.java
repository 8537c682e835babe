/*
 * Builds one page per missed call from the fragment's copy of the list. Each page shows the
 * caller's photo, name and time, a count of later entries, and a call button. The pager owns the
 * page views; items are the views themselves, and no state is saved or restored.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovel.pop.Fonts;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.model.web.common.helper.CHPicassoHelper;
import com.welrovel.pop.ui.helper.TimeFormatter;

class MissedCallPagerAdapter extends PagerAdapter {
    final MissedCallFragment fragment;

    MissedCallPagerAdapter(MissedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Reads the fragment's copy, so the count changes only when refreshMissed replaces the
        // list.
        return fragment.missedList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View callView = inflater.inflate(R.layout.ch_layout_missed_view, null);
        // The view returned here is also the pager's key object, which isViewFromObject and
        // destroyItem rely on.
        container.addView(callView, 0);

        final Friend friend = fragment.missedList.get(position);
        ImageView callPhotoImageView = (ImageView) callView.findViewById(R.id.call_iv);
        // The photo loads asynchronously by uid and time, and CallPhotoCallback sets it into this
        // page's image view.
        CHPicassoHelper.loadCallPhoto(friend.uid, friend.time,
                new CallPhotoCallback(this, fragment.getActivity(), callPhotoImageView));

        TextView nameText = (TextView) callView.findViewById(R.id.name_tv);
        nameText.setTypeface(Fonts.fontRegular);
        nameText.setText(friend.name);

        TextView timeText = (TextView) callView.findViewById(R.id.time_tv);
        timeText.setTypeface(Fonts.fontRegular);
        timeText.setText(TimeFormatter.formatTimestamp(fragment.getActivity(), friend.time, false));

        TextView countText = (TextView) callView.findViewById(R.id.missed_call_count_tv);
        countText.setTypeface(Fonts.fontRegular);
        // Counts the entries after this page. With 3 entries, page 0 shows 2, page 1 shows 1, and
        // page 2 hides the badge.
        int missedCount = fragment.missedList.size() - position - 1;
        if (missedCount <= 0)
            countText.setVisibility(View.GONE);
        else {
            countText.setVisibility(View.VISIBLE);
            // The count is turned into a string first, because setText(int) would treat the number
            // as a resource id.
            countText.setText(missedCount + "");
        }

        ImageButton callButton = (ImageButton) callView.findViewById(R.id.call_button);
        callButton.setOnClickListener(new CallClickListener(this, friend));
        return callView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
