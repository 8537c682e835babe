/*
 * Handles the server's reply to accepting a friend request started by AcceptClickListener. On
 * success it finds the request fragment in the main activity and removes this friend from it. On
 * failure it clears the selected state that the click put on the row's add button.
 */
package com.welrovel.pop.ui.friendlist;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.welrovel.pop.R;
import com.welrovel.pop.model.VoidCallback;
import com.welrovel.pop.ui.activity.ActivityStack;
import com.welrovel.pop.ui.fragment.RequestFragment;

class AcceptCallback extends VoidCallback {
    AcceptCallback(AcceptClickListener listener, Context context){
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onSuccess() {
        // The fragment is looked up by container id in the main activity, not through this
        // callback's context; if that container holds no fragment, nothing is removed.
        FragmentManager fm = ActivityStack.findMainActivity().getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentById(R.id.request_view);
        if(null != fragment){
            fragment.removeRequest(listener.friend);
        }
    }

    @Override
    protected void onFailure(int errorCode) {
        // The accept button no longer shows the request as accepted.
        listener.holder.addButton.setSelected(false);
    }

    /**
     * Supplies both the accepted friend and the row holder whose button is reset.
     */
    final AcceptClickListener listener;

}
