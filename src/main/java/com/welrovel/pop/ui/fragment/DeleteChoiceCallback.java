/*
 * Receives the index picked on a request's action sheet and asks the user to confirm before
 * deleting. The confirmation runs a deletion of that one request or of all requests.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.CHCallback;
import com.welrovel.pop.model.Friend;

class DeleteChoiceCallback extends CHCallback {
    final RequestItemClickListener itemClick;
    final Friend friend;

    DeleteChoiceCallback(RequestItemClickListener itemClick, Context context, Friend friend) {
        super(context);
        this.itemClick = itemClick;
        this.friend = friend;
    }

    @Override
    protected void onSuccess(Object result) {
        handleChoice((Integer) result);
    }

    @Override
    protected void onFailure(int error) {
    }

    /**
     * Index 0 is "delete" and index 1 is "delete all", in the order RequestItemClickListener adds
     * them. Any other index shows nothing.
     */
    protected void handleChoice(Integer result) {
        if (result == 0) {
            // A title of 0 shows no title. The runnable runs only if the user confirms.
            AppNavigator.showAlert(itemClick.fragment.getActivity(), 0,
                    R.string.text_delete_dialog, R.string.label_alerts_ok,
                    R.string.label_alerts_cancel, new DeleteRequestRunnable(this));
        } else if (result == 1) {
            AppNavigator.showAlert(itemClick.fragment.getActivity(), 0,
                    R.string.text_delete_all_dialog, R.string.label_alerts_ok,
                    R.string.label_alerts_cancel, new DeleteAllRunnable(this));
        }
    }
}
