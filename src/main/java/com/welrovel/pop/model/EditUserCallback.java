/*
 * After the server accepts a name change, sets the name on the in-memory user. It then re-saves
 * the stored phone, email and name together, so the two other stored fields are written back
 * unchanged beside the new name.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.data.dao.CHSettings;
import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class EditUserCallback extends RetrofitCallback {

    final Model model;
    final String name;
    final VoidCallback callback;

    EditUserCallback(Model model, BaseCallback callback, String name, VoidCallback callback1) {
        super(callback);

        this.model = model;
        this.name = name;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onUserEdited((CHRubyAPI.EditUserResponse) response);
    }

    public void onUserEdited(CHRubyAPI.EditUserResponse response) {

        model.user.name = name;

        // The settings record supplies the other two values: getWebsite is read as phone and
        // getTitle as email, then passed back with the new name.
        CHSettings info = model.entityManager.getSettings();
        String phone = info.getWebsite();
        String email = info.getTitle();
        model.entityManager.savePhoneEmailUsername(phone, email, name);

        // Called without a null check, so this class needs a non-null VoidCallback.
        callback.onSuccess();
    }
}
