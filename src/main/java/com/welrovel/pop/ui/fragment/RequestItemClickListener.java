/*
 * Opens a two-option action sheet when a request row is tapped, and passes the picked index and
 * the tapped friend to DeleteChoiceCallback.
 */
package com.welrovel.pop.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.welrovel.pop.R;
import com.welrovel.pop.model.Friend;
import com.welrovel.pop.ui.dialog.ActionSheet;

import java.util.ArrayList;

class RequestItemClickListener implements OnItemClickListener {
    final RequestFragment fragment;

    RequestItemClickListener(RequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 skips the header view, which occupies list position 0 and holds no request.
        if (position == 0) {
            return;
        }
        Friend friend = (Friend) fragment.adapter.getItem(position - 1);
        // The order matters: DeleteChoiceCallback reads index 0 as delete and index 1 as delete
        // all.
        ArrayList<String> data = new ArrayList<String>();
        data.add(fragment.getString(R.string.text_action_delete));
        data.add(fragment.getString(R.string.text_action_delete_all));
        ActionSheet.showListActionSheet(fragment.getActivity(), data,
                new DeleteChoiceCallback(this, fragment.getActivity(), friend));
    }
}
