/*
 * Result callback for a name change sent by NameEditorActionListener. On success it shows a timed
 * "saved" alert on the settings fragment's activity; on failure it shows nothing.
 */
package com.welrovel.pop.ui.fragment;

import android.content.Context;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.VoidCallback;

class EditUserNameCallback extends VoidCallback {
    final NameEditorActionListener listener;

    EditUserNameCallback(NameEditorActionListener nameEditorActionListener, Context context) {
        super(context);
        this.listener = nameEditorActionListener;
    }

    @Override
    protected void onSuccess() {
        AppNavigator.showTimedAlert(this.listener.fragment.getActivity(), 0, R.string.text_saved);
    }

    @Override
    protected void onFailure(int errorCode) {
    }
}
