/*
 * Editor-action handler for the settings name field that checks and saves a new user name. The
 * text is trimmed first. An empty result shows a timed invalid-name alert and consumes the action.
 * Otherwise the keyboard is hidden, and a request is sent with an EditUserNameCallback only when
 * the name differs from the model's current user name.
 */
package com.welrovel.pop.ui.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welrovel.pop.AppNavigator;
import com.welrovel.pop.R;
import com.welrovel.pop.model.Model;
import com.welrovel.pop.ui.helper.KeyboardHelper;

class NameEditorActionListener implements TextView.OnEditorActionListener {

    final SettingsFragment fragment;

    NameEditorActionListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean z;
        String name = this.fragment.nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppNavigator.showTimedAlert(this.fragment.getActivity(), 0, R.string.text_invalid_user_name_dialog);
            // True marks the action as handled, so the editor's default action is skipped while
            // the user fixes the name.
            z = true;
        } else {
            KeyboardHelper.hideKeyboard(this.fragment.getActivity());
            // The trimmed text is compared, so "  abc " typed over a stored "abc" sends no
            // request.
            if (!name.equals(Model.sharedModel().user.name)) {
                Model.sharedModel().editUserName(name, new EditUserNameCallback(this, this.fragment.getActivity()));
            }
            z = false;
        }
        return z;
    }

}
