/*
 * Commits a notification setting after the server accepts it. It saves the flag, reloads settings
 * on the shared model instance and reports the same boolean to the optional CHCallback.
 */
package com.welrovel.pop.model;

import com.welrovel.pop.model.api.CHRubyAPI;

@SuppressWarnings("unchecked")
class ChangeSettingsCallback extends RetrofitCallback {

    final Model model;
    final boolean notification;
    final CHCallback callback;

    ChangeSettingsCallback(Model model, BaseCallback callback, boolean notification, CHCallback callback1) {
        super(callback);

        this.model = model;
        this.notification = notification;
        this.callback = callback1;
    }

    @Override
    public void handleSuccess(Object response) {
        onSettingsChanged((CHRubyAPI.ChangeSettingsResponse) response);
    }

    public void onSettingsChanged(CHRubyAPI.ChangeSettingsResponse response) {

        // The flag stored is the one passed to the constructor; the ChangeSettingsResponse is not
        // read.
        model.entityManager.saveNotification(notification);

        // The reload goes through the static Model.theModel rather than the model field.
        Model.theModel.reloadSettings();

        if (callback != null)
            callback.onSuccess(notification);
    }
}
