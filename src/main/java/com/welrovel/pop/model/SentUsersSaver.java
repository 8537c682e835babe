/*
 * VoidCallback that, on success, turns every invited ListItem in the stored list into a selected,
 * non-invited one. It then saves the list through the model and reports true to the CHCallback;
 * failures are ignored.
 */
package com.welrovel.pop.model;

import android.content.Context;

import com.welrovel.pop.ui.contact.item.ListItem;

import java.util.List;

class SentUsersSaver extends VoidCallback {


    final Model model;
    /**
     * Raw List; onSuccess treats it as List<ListItem>, so an element of another type throws
     * ClassCastException in the loop.
     */
    final List users;
    final CHCallback callback;

    SentUsersSaver(Model model, Context c, List users, CHCallback callback) {
        super(c);

        this.model = model;
        this.users = users;
        this.callback = callback;
    }

    @Override
    public void onFailure(int errorCode) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess() {
        List<ListItem> items = this.users;
        int count = 0;
        // Invited items become selected ones before the list is saved
        for (ListItem item : items) {
            if (item.isInvited()) {
                item.setSelected(true);
                item.setInvited(false);
                count++;
            }
        }

        // The same list object, changed in place above, is what gets saved.
        model.saveSentUsers(this.users);

        callback.onSuccess(true);
    }

}
